package app.ar.detect;

/** Car and plate detection flags for the current app mode and device. */
public final class CarDetUtils {

    public static boolean isSupportPlateDet;
    public static boolean isSupportPlateImgDet;
    /** Only the car plate is shown, without the AR view. */
    public static boolean isOnlySupportShowCarPlate;

    /** Local video files the car detection is still analysing. */
    public static final java.util.Set<String> analyzingFiles = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    private CarDetUtils() {
    }

    public static boolean isAnalyzing(String path) {
        return analyzingFiles.contains(path);
    }
}
