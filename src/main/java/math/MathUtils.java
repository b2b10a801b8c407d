package math;

public final class MathUtils {

    private MathUtils() {
    }

    /** The nearest whole number (halves round up). */
    public static int round(float value) {
        return Math.round(value);
    }
}
