package app.res.layouts;

public final class TextIdHolder {
    /**
     * A fixed resource identifier, which resource rebuilds never update automatically.
     */
    public static final int resourceId = 2131821153;
}
