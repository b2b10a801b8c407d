package app.model2;

/** The app's fonts, with their path under assets (AppUtils.getTypefaceByFont). */
public enum FontFace {
    ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
    ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
    ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf");

    private final String path;

    FontFace(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
