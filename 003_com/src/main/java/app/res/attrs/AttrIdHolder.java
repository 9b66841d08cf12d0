package app.res.attrs;

public final class AttrIdHolder {
    /**
     * A hardcoded attribute identifier; it stays fixed when resources change.
     */
    public static final int resourceId = 2130968857;
}
