package app.device.util;

/** Paths and command codes of the Novatek-style camera protocol (HTTP "?custom=1&cmd=NNNN"). */
public final class NvtConstants {
    /** Where a Novatek camera serves its recorded videos. */
    public static final String NVT_VIDEO_PATH_FRAGMENT = "/CARDV/MOVIE/";

    public static final String CMD_RECORD = "2001";
    public static final String CMD_MOVIE_AUDIO = "2007";
    /** A photo taken while in movie mode. */
    public static final String CMD_SNAPSHOT = "2017";
    /** The address of the live picture (MovieLiveViewLink). */
    public static final String CMD_LIVE_URL = "2019";
    /** Mode: 1 movie (record and preview), 2 playback. */
    public static final String CMD_MODE = "3001";
    public static final String CMD_COMMAND_LIST = "3002";
    public static final String CMD_SET_DATE = "3005";
    public static final String CMD_SET_TIME = "3006";
    public static final String CMD_FORMAT = "3010";
    public static final String CMD_FW_VERSION = "3012";
    public static final String CMD_FW_UPDATE = "3013";
    public static final String CMD_ALL_STATUS = "3014";
    public static final String CMD_FILE_LIST = "3015";
    public static final String CMD_HEARTBEAT = "3016";
    public static final String CMD_DISK_SPACE = "3017";
    public static final String CMD_BATTERY = "3019";
    public static final String CMD_CARD_STATUS = "3024";
    public static final String CMD_DEVICE_INFO = "3025";
    public static final String CMD_CERT_INFO = "3051";
    public static final String CMD_THUMBNAIL = "4001";
    public static final String CMD_DELETE_FILE = "4003";

    private NvtConstants() {
    }
}
