package app.drawable.xml;

public final class DrawableIdHolder {
    /**
     * A fixed resource identifier, so it will not follow resource recompilation.
     */
    public static final int resourceId = 2131230805;
}
