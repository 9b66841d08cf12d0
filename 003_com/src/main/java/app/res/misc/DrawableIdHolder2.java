package app.res.misc;

public final class DrawableIdHolder2 {
    /**
     * A fixed resource identifier, so keep it aligned with compiled resources.
     */
    public static final int resourceId = 2131165278;
}
