package com.dalterex.app.core.fw.msg;

/**
 * Base event-bus message: an int code, an optional description and a payload of type T.
 */
public class EventBusMsg<T> {
  public final int msgId;
  public final String msgDesc;
  public final T param;

  public EventBusMsg(int msgId, T param) {
    this(msgId, null, param);
  }

  public EventBusMsg(int msgId, String msgDesc, T param) {
    this.msgId = msgId;
    this.msgDesc = msgDesc;
    this.param = param;
  }
}
