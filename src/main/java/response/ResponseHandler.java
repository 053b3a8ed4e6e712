/*
 * Turns a raw response body and HTTP status code into a CmdResult.
 */
package response;

import com.dalterex.libs.transport.model.CmdResult;

/**
 * 返回处理器
 */
public interface ResponseHandler {
    CmdResult parseResponse(String respString, int code);
}
