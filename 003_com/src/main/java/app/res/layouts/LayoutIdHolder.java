package app.res.layouts;

public final class LayoutIdHolder {
    /**
     * firstId and secondId equal the last two tintAttrs entries.
     */
    public static final int firstId = 2130968620;
    public static final int secondId = 2130969115;
    public static final int thirdId = 2130969315;
}
