package com.dalterex.app.core.fw.msg;

/**
 * Event-bus message for camera and device events; the sender chooses the payload type T.
 */
public class CameraEBusMsg<T> extends EventBusMsg<T> {
  public CameraEBusMsg(int what, T msgObj) {
    super(what, msgObj);
  }
}
