package com.dalterex.app.core.modules.msger.db;

import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.account.model.WechatPushStatus;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import utils.JsonUtil;

/** The signed-in user's messages and WeChat push binding on the server. */
public class MessageNao {

    /** The user's WeChat push binding, null when the server cannot be asked. */
    public WechatPushStatus getWechatPushStatus() {
        ServerApi.Reply reply = ServerApi.post("/msger/wechat/status", null, token());
        return reply.object() != null ? JsonUtil.fromJson(WechatPushStatus.class, reply.object().toString()) : null;
    }

    /** The user's messages, newest first; null when the server cannot be asked. */
    public List<UserMessage> getMessages() {
        ServerApi.Reply reply = ServerApi.post("/msger/messages", null, token());
        JSONArray array = reply.array();
        if (!reply.isOk() || array == null) {
            return null;
        }
        List<UserMessage> messages = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            messages.add(JsonUtil.fromJson(UserMessage.class, array.optString(i)));
        }
        return messages;
    }

    private static String token() {
        AccountService account = DalterexSDK.getModule(AccountService.class);
        return account != null ? account.token() : null;
    }
}
