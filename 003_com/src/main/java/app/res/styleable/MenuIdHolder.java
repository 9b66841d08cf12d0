package app.res.styleable;

public final class MenuIdHolder {
    /**
     * Three hardcoded identifiers that resource rebuilds do not update automatically.
     */
    public static final int firstId = 2131296757;
    public static final int secondId = 2131297176;
    public static final int thirdId = 2131297603;
}
