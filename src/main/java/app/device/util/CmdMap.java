package app.device.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cmd.CmdEntry;

/** A device's command table, keyed by AbsApi name, plus the settings the device reported. */
public class CmdMap {
    public final String TAG = getClass().getSimpleName();
    public Map<String, CmdEntry> commands = new HashMap<>();
    public final Map<String, SettingItem> settings = new LinkedHashMap<>();

    public Map<String, CmdEntry> getEntries() {
        return commands;
    }

    public void addSetting(SettingItem item) {
        settings.put(item.key, item);
    }
}
