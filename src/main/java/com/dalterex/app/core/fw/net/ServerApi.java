package com.dalterex.app.core.fw.net;

import com.dalterex.app.core.fw.db.ParamStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.Logger;

/**
 * The app's own server: JSON posted to base URL + path, answered with {"code":0,"data":...}.
 * The base URL is the setting KEY_BASE_URL; a logged-in call sends the user's token as
 * the "token" header. A call that cannot reach the server gets code CODE_NETWORK.
 */
public final class ServerApi {

    private static final String TAG = "ServerApi";

    public static final String KEY_BASE_URL = "server_base_url_tagstring";
    public static final int CODE_OK = 0;
    public static final int CODE_NETWORK = -3;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private ServerApi() {
    }

    public static String baseUrl() {
        return ParamStore.get(KEY_BASE_URL, "");
    }

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Posts body (null = {}) to path; never throws. */
    public static Reply post(String path, JSONObject body, String token) {
        String base = baseUrl();
        if (base == null || base.isEmpty()) {
            return new Reply(CODE_NETWORK, null);
        }
        Request.Builder builder = new Request.Builder()
                .url(base + path)
                .post(RequestBody.create(String.valueOf(body == null ? new JSONObject() : body), JSON));
        if (token != null) {
            builder.header("token", token);
        }
        try (Response response = client().newCall(builder.build()).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                Logger.warn(TAG, path + " http " + response.code());
                return new Reply(CODE_NETWORK, null);
            }
            JSONObject json = new JSONObject(text);
            return new Reply(json.optInt("code", CODE_NETWORK), json.opt("data"));
        } catch (Exception e) {
            Logger.warn(TAG, path + " " + e);
            return new Reply(CODE_NETWORK, null);
        }
    }

    /** A JSON object from key, value, key, value, ... (null values are left out). */
    public static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (org.json.JSONException ignored) {
            // keys are never null
        }
    }

    /** A server answer: its code and its data (a JSONObject, JSONArray, value or null). */
    public static final class Reply {
        public final int code;
        public final Object data;

        public Reply(int code, Object data) {
            this.code = code;
            this.data = data;
        }

        public boolean isOk() {
            return code == CODE_OK;
        }

        public JSONObject object() {
            return data instanceof JSONObject ? (JSONObject) data : null;
        }

        public JSONArray array() {
            return data instanceof JSONArray ? (JSONArray) data : null;
        }
    }
}
