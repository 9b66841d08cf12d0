package app.res.layouts;

public final class DimenIdHolder {
    /**
     * Three consecutive identifiers, so keep them aligned if resources renumber.
     */
    public static final int firstId = 2131492995;
    public static final int secondId = 2131492996;
    public static final int thirdId = 2131492997;
}
