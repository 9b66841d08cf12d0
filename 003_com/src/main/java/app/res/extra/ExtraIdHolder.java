package app.res.extra;

public final class ExtraIdHolder {
    /**
     * A fixed resource identifier, which resource rebuilds never update automatically.
     */
    public static final int resourceId = 2130969383;
}
