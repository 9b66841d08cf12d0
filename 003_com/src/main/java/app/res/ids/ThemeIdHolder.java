package app.res.ids;

public final class ThemeIdHolder {
    /**
     * A fixed resource identifier, which rebuilding resources does not update.
     */
    public static final int resourceId = 2131886355;
}
