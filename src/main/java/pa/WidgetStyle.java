package pa;

/** Text and icon style of a GPS template widget. */
public class WidgetStyle {
    public int textColor = 0xFFFFFFFF;
    public float textSize = 32f;
    public int subTextColor = 0xFFCCCCCC;
    public float subTextSize = 24f;
    public int iconSize = 64;
}
