package parser;

import com.dalterex.libs.transport.model.CmdResponse;
import com.dalterex.libs.transport.model.CmdResult;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import response.ResponseHandler;

/**
 * Parses a Novatek-style XML reply into a CmdResponse. A non-200 status gives faultNo 4114, a body
 * that is not XML code -1; the device's Status element is left for NvtUtils to read.
 */
public class ResponseParser implements ResponseHandler {

    public CmdResult parse(String body, int httpCode) {
        return parseResponse(body, httpCode);
    }

    @Override
    public CmdResult parseResponse(String body, int httpCode) {
        CmdResponse response = new CmdResponse();
        response.data = body;
        if (httpCode != 200) {
            response.faultNo = CmdResult.FAULT_HTTP;
            return response;
        }
        try {
            response.document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            response.code = -1;
        }
        return response;
    }
}
