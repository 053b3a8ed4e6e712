package app.custom;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.Logger;

/**
 * Display texts a device model replaces: a JSON object (label to text) stored in the app's files
 * as custom_strings/&lt;model&gt;.json. applyCustomStrings loads the connected device's set;
 * getDisplayText answers a label with its replacement, else the label itself.
 */
public final class CustomDevStringHelper {
    private static final String TAG = "CustomDevStringHelper";
    private static final Map<String, String> TEXTS = new HashMap<>();

    private CustomDevStringHelper() {
    }

    public static File getStringsFile(Context context, Device device) {
        return new File(new File(context.getFilesDir(), "custom_strings"), device.model + ".json");
    }

    public static synchronized void applyCustomStrings(Context context, Device device) {
        TEXTS.clear();
        if (context == null || device == null || device.model == null) {
            return;
        }
        File file = getStringsFile(context, device);
        if (!file.isFile()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                TEXTS.put(key, json.optString(key));
            }
        } catch (Exception e) {
            Logger.warn(TAG, "custom strings of " + device.model + ": " + e);
        }
    }

    /** Forgets the loaded texts (after a language change they are loaded again). */
    public static synchronized void init(Context context) {
        TEXTS.clear();
    }

    public static synchronized String getDisplayText(String label) {
        String text = TEXTS.get(label);
        return text != null ? text : label;
    }
}
