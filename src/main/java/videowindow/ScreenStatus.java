package videowindow;

/**
 * Layout state handed to VideoWindowView.setScreenStatus.
 */
public enum ScreenStatus {
    STATUE_NORMAL,//正常
    STATUE_FULL_SCREEN,//全屏
}
