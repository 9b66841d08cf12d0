package app.res.misc;

public final class IntegerIdHolder {
    /**
     * A hardcoded identifier that stays constant regardless of resource recompilation.
     */
    public static final int resourceId = 2130968925;
}
