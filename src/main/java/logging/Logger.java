package logging;

import timber.log.Timber;

/**
 * The app's one logging facade; every call goes to Timber, which logs through the trees the
 * Application plants.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void logError(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logException(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warning(String message) {
        Timber.w(message);
    }

    /** The next message is logged under this tag. */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static final class Tagged {
        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            Timber.tag(tag).d(message);
        }
    }
}
