package app.res.extra;

public final class ExtraIdHolder2 {
    /**
     * A hardcoded identifier; it must track the compiled resources.
     */
    public static final int resourceId = 2131296836;
}
