package app.ar.detect;

import android.media.MediaCodecInfo;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import utils.JsonUtil;

/** JSON text of media objects for the log: a codec's info as its name, kind and types; anything else through Gson. */
final class MediaJsonUtils {

    private MediaJsonUtils() {
    }

    static String toJson(Object obj) {
        if (!(obj instanceof MediaCodecInfo)) {
            return JsonUtil.toJson(obj);
        }
        MediaCodecInfo info = (MediaCodecInfo) obj;
        JSONObject json = new JSONObject();
        try {
            json.put("name", info.getName());
            json.put("encoder", info.isEncoder());
            json.put("types", new JSONArray(Arrays.asList(info.getSupportedTypes())));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                json.put("hardware", info.isHardwareAccelerated());
                json.put("software", info.isSoftwareOnly());
            }
        } catch (JSONException e) {
            // the values above are all valid JSON values
        }
        return json.toString();
    }
}
