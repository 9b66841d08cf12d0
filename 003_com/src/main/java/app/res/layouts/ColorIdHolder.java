package app.res.layouts;

public final class ColorIdHolder {
    /**
     * A hardcoded resource identifier; it must track the compiled resources.
     */
    public static final int resourceId = 2131361837;
}
