/*
 * Represents one message-center entry whose event code selects how its raw detail map becomes a
 * typed detail object. optDetail turns the map into JSON text and parses it into the detail class
 * for that event's group.
 */
package com.dalterex.app.core.modules.account.model;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceBinderDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceCrashDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceFenceDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceStatusDetail;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.DevFence;

import java.util.HashMap;

import org.json.JSONObject;

import utils.JsonUtil;

/**
 * 标题： UserMessage
 * <p>
 * 描述：平台消息中心
 */
public class UserMessage {
    /**
     * 消息uid
     */
    public long userid;
    /**
     * 消息id
     */
    public long msgid;
    /**
     * 消息类别
     */
    public int category;
    /**
     * 打开方式
     */
    public int openas;
    /**
     * 类型id[EventType]
     */
    public int event;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 事件发生时间
     */
    public long time;
    /**
     * 封面
     */
    public String cover;
    /**
     * 事件详细
     */
    public HashMap detail;

    /**
     * The generic result is an unchecked cast, so callers must expect the class that matches
     * event, or the assignment fails with ClassCastException. Returns null when detail is null or
     * the event is in no listed case.
     */
    public <T extends BaseDetail> T optDetail() {
        if (null == detail) {
            return null;
        } else {
            // The map is wrapped as a JSONObject so it can be turned into text for JsonUtil.
            JSONObject json = new JSONObject(detail);
            switch (EventType.get(event)) {
                case ALARM_CRASH:
                    return (T) JsonUtil.fromJson(DeviceCrashDetail.class, json.toString());
                case STATUS_ACC_ON:
                case STATUS_ACC_OFF:
                case STATUS_SILENT_PARKING:
                case STATUS_ACTIVITY_WORKING:
                case ALARM_LOW_VOLTAGE:
                case ALARM_HYPERTHERMY_STANBY:
                case ALARM_HYPERTHERMY_SHUTDOWN:
                    //状态通报和报警信息处理
                    return (T) JsonUtil.fromJson(DeviceStatusDetail.class, json.toString());
                // Both fence events parse the whole detail first, then parse the nested fence
                // value from its own string and store it in dfd.fence.
                case FENCE_DRIVE_IN:
                case FENCE_DRIVE_OUT: {
                    DeviceFenceDetail dfd = JsonUtil.fromJson(DeviceFenceDetail.class, json.toString());
                    dfd.fence = JsonUtil.fromJson(DevFence.class, json.optString("fence"));
                    return (T) dfd;
                }
                case BINDER_REPLACED: {
                    return (T) JsonUtil.fromJson(DeviceBinderDetail.class, json.toString());
                }
            }
        }
        // Reached by every event code not handled above.
        return null;
    }
}
