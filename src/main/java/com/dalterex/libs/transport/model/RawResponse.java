package com.dalterex.libs.transport.model;

import org.json.JSONObject;

/** A JSON reply: the body text and its data object (hides the text data of CmdResult). */
public class RawResponse extends CmdResult {
    public String responseText;
    public JSONObject data;
}
