/*
 * Holds the colours and image names of the car overlay in public fields that callers set directly.
 * getFilePath joins an image name to the style folder.
 */
package pa;

import java.io.File;

/** Colours and image files of the AR car overlay; image names are files in the style's folder. */
public class CarStyleConfig {
    public String dir = "";
    public int mainColor = 0xFF2074FF;
    /**
     * Alpha 0x80 gives a half-transparent black background.
     */
    public int bgColor = 0x80000000;
    public int borderColor = 0xFFFFFFFF;
    public int lineColor = 0xFF2074FF;
    public int speedTextColor = 0xFFFFFFFF;
    public int distanceTextColor = 0xFFFFFFFF;
    /**
     * Near, mid and far get red, amber and green themes; the ring colours of mid and far repeat
     * their theme colours.
     */
    public int nearThemeColor = 0xFFF44336;
    public int midThemeColor = 0xFFFFC107;
    public int farThemeColor = 0xFF4CAF50;
    public int midRingColor = 0xFFFFC107;
    public int farRingColor = 0xFF4CAF50;
    public String carNearImage;
    public String carMidImage;
    public String carFarImage;
    public String plateNearImage;
    public String plateMidImage;
    public String plateFarImage;
    public String plateNearLightImage;
    public String plateMidLightImage;
    public String plateFarLightImage;
    public String mphIconImage;
    public String kmhIconImage;
    public boolean rotateEnabled;

    public String getFilePath(String name) {
        // A null name gives null rather than a path, so unset images can be passed straight
        // through.
        return name == null ? null : new File(dir, name).getPath();
    }
}
