/*
 * Event-bus message for configuration and main-page events; it pairs a code from 1 to 3 with an
 * optional description and an untyped payload, all passed through to EventBusMsg.
 */
package com.dalterex.app.core.fw.msg;

public class ConfigEBusMsg extends EventBusMsg<Object> {
  public ConfigEBusMsg(int what, Object msgObj) {
    super(what, msgObj);
  }

  public ConfigEBusMsg(int what, String msgDesc, Object msgObj) {
    super(what, msgDesc, msgObj);
  }

  /**
   * 重新刷新web链接
   */
  public final static int WEB_RELOAD = 1;

  /**
   * 主页面Tab刷新
   */
  public final static int MAIN_PAGE_TAB_RELOAD = 2;

  /**
   * 切换Tab页面
   */
  public final static int SWITCH_TAB_POS = 3;
}
