package upload;

import org.json.JSONException;
import org.json.JSONObject;

/** The upload form of a signature (its cfinfo JSON): where and how to send the file, and the signed headers. */
public class UploadForm {
    public final String url;
    public final String method;
    public final JSONObject headers;

    public UploadForm(String cfinfo) throws JSONException {
        JSONObject json = new JSONObject(cfinfo);
        url = json.getString("url");
        method = json.optString("method", "PUT");
        headers = json.optJSONObject("headers");
    }
}
