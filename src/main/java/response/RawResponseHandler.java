/*
 * Turns an HTTP status and body into a RawResponse whose data is a JSON object. The result code
 * starts from the status, can be replaced by the body's errcode, and becomes 4115 if parsing
 * fails; data is the body's data field when present, else the whole body.
 */
package response;

import android.text.TextUtils;

import com.dalterex.libs.transport.model.CmdResult;
import com.dalterex.libs.transport.model.RawResponse;

import org.json.JSONObject;

import util.Logger;

/**
 * 处理data为JSONObject类型的返回
 */
public class RawResponseHandler implements ResponseHandler{
    public static final String TAG = "VYRawRspHandler";
    @Override
    public CmdResult parseResponse(String respString, int code) {
        RawResponse rsp = new RawResponse();
        // A non-200 status sets 4114, but a non-empty body with errcode below overwrites it.
        if (code != 200) {
            Logger.info(TAG, "http getResponseCode():" + code);
            rsp.resultCode = 4114;
        } else {
            rsp.resultCode = 0;
        }
        rsp.responseText = respString;
        // Stays an empty object when the body is empty or fails to parse.
        rsp.data = new JSONObject();
        if (!TextUtils.isEmpty(rsp.responseText)) {
            try {
                JSONObject rootObj = new JSONObject(rsp.responseText);
                // A missing errcode keeps the code set from the HTTP status above.
                rsp.resultCode = rootObj.optInt("errcode", rsp.resultCode);
                String dataObj = rootObj.optString("data");
                if (TextUtils.isEmpty(dataObj)) {
                    rsp.data = rootObj;
                } else {
                    // data is re-parsed from its string form, so a data value that is not a JSON
                    // object throws and yields 4115.
                    rsp.data = new JSONObject(dataObj);
                }
            } catch (Exception e) {
                rsp.resultCode = 4115;
                Logger.logException(TAG, e);
            }
        }
        return rsp;
    }
}
