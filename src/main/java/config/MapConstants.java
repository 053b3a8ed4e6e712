package config;

/** Zoom ranges {min, max} of the maps. */
public final class MapConstants {
    public static final float[] GOOGLE_MAP_ZOOM = {2f, 20f};
    public static final float[] BAIDU_MAP_ZOOM = {4f, 21f};

    private MapConstants() {
    }
}
