package app.res.layouts;

public final class BoolIdHolder {
    /**
     * A fixed resource identifier, which resource rebuilds never update automatically.
     */
    public static final int resourceId = 2131100219;
}
