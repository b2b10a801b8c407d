package mask;

/** Characters of a MaskEditText mask: '#' stands for one typed letter or digit, others are literals. */
public final class MaskChars {

    private MaskChars() {
    }

    public static boolean isMask(char c) {
        return c == '#';
    }
}
