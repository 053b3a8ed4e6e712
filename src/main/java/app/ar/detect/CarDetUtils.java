package app.ar.detect;

/** Car and plate detection flags for the current app mode and device. */
public final class CarDetUtils {

    public static boolean isSupportPlateDet;
    public static boolean isSupportPlateImgDet;
    /** Only the car plate is shown, without the AR view. */
    public static boolean isOnlySupportShowCarPlate;

    private CarDetUtils() {
    }
}
