/*
 * Defines three video sizes by code, each with a width and a height.
 */
package app.model2;

import java.util.HashMap;
import java.util.Map;

public enum VideoQuality {
    /**
     * Arguments are code, width, height, so BAIXA is 854 wide and 480 high even though height is
     * declared first below.
     */
    BAIXA(1, 854, 480),
    MEDIA(2, 1280, 720),
    ALTA(3, 1920, 1080);

    private final int code;

    private final int height;

    private final int width;

    private static Map<Integer, VideoQuality> map;

    VideoQuality(int code, int width, int height) {
        this.code = code;
        this.width = width;
        this.height = height;
    }

    public static VideoQuality byCode(int code) {
        if(map == null) {
            initMapping();
        }
        // Never returns null: an unknown code such as 4 falls back to BAIXA.
        return map.get(code) == null ? BAIXA : map.get(code);
    }

    private static void initMapping() {
        map = new HashMap<>();
        for (VideoQuality s : values()) {
            map.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
