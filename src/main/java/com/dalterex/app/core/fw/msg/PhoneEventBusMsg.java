package com.dalterex.app.core.fw.msg;

/**
 * Event-bus message for phone events (network state, locale); the sender chooses the payload type T.
 */
public class PhoneEventBusMsg<T> extends EventBusMsg<T> {
  public PhoneEventBusMsg(int what, T msgObj) {
    super(what, msgObj);
  }
}
