package app.res.attrs;

public final class StyleIdHolder {
    /**
     * A fixed style identifier, so keep it aligned with compiled resources.
     */
    public static final int resourceId = 2131887100;
}
