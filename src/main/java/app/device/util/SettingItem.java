/*
 * One settings entry of a device table. Every constructor goes through the five-argument one,
 * which sets key, group, value type and title and hint resource ids. The other constructors add
 * choices, labels, texts or a value. options and labels are given together as parallel arrays, or
 * labels alone.
 */
package app.device.util;

/** One entry of a device settings table: key, group, value type, title/hint and its choices. */
public class SettingItem {
    public String key;
    public int group;
    public int valueType;
    public int titleRes;
    public int hintRes;
    public String title;
    public String hint;
    public String[] options;
    public String[] labels;
    public String minLabel;
    public String maxLabel;
    public String value;
    /**
     * No constructor sets index, so it stays at -1 until other code assigns it.
     */
    public int index = -1;

    public SettingItem(String key, int group, int valueType, int titleRes, int hintRes) {
        this.key = key;
        this.group = group;
        this.valueType = valueType;
        this.titleRes = titleRes;
        this.hintRes = hintRes;
    }

    public SettingItem(String key, int group, int valueType, int titleRes, int hintRes,
                       String[] options, String[] labels) {
        this(key, group, valueType, titleRes, hintRes);
        this.options = options;
        this.labels = labels;
    }

    public SettingItem(String key, int group, int valueType, int titleRes, int hintRes, String[] labels) {
        this(key, group, valueType, titleRes, hintRes);
        this.labels = labels;
    }

    public SettingItem(String key, int group, int valueType, String title, String hint,
                       String[] options, String[] labels) {
        // Both resource ids are passed as -1 here, so this item's title and hint come only from
        // the strings.
        this(key, group, valueType, -1, -1, options, labels);
        this.title = title;
        this.hint = hint;
    }

    /**
     * This constructor takes value second, before group, unlike the others.
     */
    public SettingItem(String key, String value, int group, int valueType, int titleRes, int hintRes) {
        this(key, group, valueType, titleRes, hintRes);
        this.value = value;
    }
}
