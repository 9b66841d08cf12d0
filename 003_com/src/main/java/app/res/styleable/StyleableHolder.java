package app.res.styleable;

public final class StyleableHolder {
    /**
     * These are fixed attribute id lists. Reordering or removing entries would shift any lookup
     * made by position.
     */
    public static final int[] tintAttrs = {16843173, 16843551, 16844359, 2130968620, 2130969115};
    public static final int[] iconAttrs = {2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023};
    public static final int[] viewAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969015, 2130969024, 2130969025, 2130969026, 2130969639};
    public static final int[] textAttrs = {16842755, 16842960, 16842961};
    public static final int[] frameAttrs = {16842755, 16842961};
    public static final int[] ratingAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] padAttrs = {16843173, 16844052};
    /**
     * The mode values 0 to 2 and the size values 0 to 1 are distinct only within their own group.
     */
    public static final int modeNone = 0;
    public static final int modeSingle = 1;
    public static final int modeMulti = 2;
    public static final int sizeSmall = 0;
    public static final int sizeLarge = 1;
}
