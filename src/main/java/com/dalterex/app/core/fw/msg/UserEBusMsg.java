/*
 * Event-bus message for account events, generic in its payload type T so a sender can attach a
 * typed object; both constructors forward the code, the optional description and the payload to
 * EventBusMsg. Login and logout use 0x50001–0x50002, and the other account actions use
 * 0x50101–0x50106.
 */
package com.dalterex.app.core.fw.msg;

public class UserEBusMsg<T> extends EventBusMsg<T> {
  public UserEBusMsg(int what, T msgObj) {
    super(what, msgObj);
  }

  public UserEBusMsg(int what, String msgDesc, T msgObj) {
    super(what, msgDesc, msgObj);
  }

  /**
   * 用户登录
   */
  public final static int USER_LOGIN = 0x50001;
  /**
   * 用户注销
   */
  public final static int USER_LOGOUT = 0x50002;

  /**
   * [用户]注册
   */
  public final static int USER_REGISTER = 0x50101;
  /**
   * [用户]删除用户
   */
  public final static int USER_DELETE = 0x50102;
  /**
   * [用户]pushToken提交
   */
  public final static int USER_PUSH_TOKEN = 0x50103;
  /**
   * [用户]账户信息刷新
   */
  public final static int USER_INFO_REFRESH = 0x50104;
  /**
   * [用户]pushToken获取
   */
  public final static int USER_PUSH_TOKEN_FETCH = 0x50105;
  /**
   * [用户]修改密码
   */
  public final static int USER_PASSWORD_CHANGE = 0x50106;
}
