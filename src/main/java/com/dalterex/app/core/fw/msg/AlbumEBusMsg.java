/*
 * Event-bus message for album and resource events; each message carries an int code in what, an
 * optional description and an untyped payload, all handed straight to EventBusMsg. The static
 * constants are the codes used as what, in separate numeric ranges: 197633–197638 for local album
 * work, 197893–197897 for remote lists, 198144 for images to download, 198657 and 199169–199170
 * for remote and cloud notices, and 198913–198921 for counts, deletions and cloud transfers.
 */
package com.dalterex.app.core.fw.msg;

public class AlbumEBusMsg extends EventBusMsg<Object> {
  /**
   * Builds a message with no description; the payload is an Object, so a receiver casts it
   * according to the what code.
   */
  public AlbumEBusMsg(int what, Object msgObj) {
    super(what, msgObj);
  }

  public AlbumEBusMsg(int what, String msgDesc, Object msgObj) {
    super(what, msgDesc, msgObj);
  }


  /**
   * [本地]资源列表压缩图下载任务开始
   */
  public static final int LOACL_RESOURCE_DOWNLOAD_START = 197633;

  /**
   * [本地]资源列表压缩图下载任务完成
   */
  public static final int LOACL_RESOURCE_DOWNLOAD_FINISH = 197634;

  /**
   * [本地]资源缓存缩略图下载完成
   */
  public static final int LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH = 197635;

  /**
   * [本地]资源gps和gyro数据解析完成
   */
  public static final int LOACL_RESOURCE_GPS_OR_GYRO_FINISH = 197636;

  /**
   * [本地]过滤视频完成
   */
  public static final int LOACL_RESOURCE_FILTER_VIDEO_FINISH = 197637;

  /**
   * [本地]本地相册的资源算法处理完成
   */
  public static final int LOCAL_RESOURCE_ALG_FINISH = 197638;

  /**
   * [资源]远端有新资源
   */
  public static final int RESOURCE_HAS_NEW_REMOTE_FILE = 197895;

  /**
   * [资源]资源自动刷新数据
   */
  public static final int RESOURCE_AUTO_REFRESH_DATA = 197896;

  /**
   * [资源]远程相册列表数据发生改变
   */
  public static final int RESOURCE_REMOTE_FILE_LIST_CHANGE = 197893;

  /**
   * Code for starting automatic image download; its value falls between
   * RESOURCE_REMOTE_FILE_LIST_CHANGE and RESOURCE_HAS_NEW_REMOTE_FILE, so the codes are not in
   * declaration order.
   */
  public static final int START_AUTO_DOWNLOAD_IMAGE = 197894;
  /**
   * One above RESOURCE_AUTO_REFRESH_DATA; each code must stay unique, since the int value is all
   * that tells these events apart within this message type.
   */
  public static final int RESOURCE_REMOTE_FILE_LIST_CHANGE_MORE = 197897;

  /**
   * [资源]需要下载的图像资源
   */
  public static final int RESOURCE_IMG_NEED_DOWNLOAD = 198144;

  /**
   * [资源]资源数量发生变化
   */
  public static final int RESOURCE_COUNT_CHANGED = 198913;

  /**
   * [资源]本地资源已删除
   */
  public static final int RESOURCE_LOCAL_FILE_DELETED = 198914;

  /**
   * [资源]远程资源已删除
   */
  public static final int RESOURCE_REMOTE_FILE_DELETED = 198915;
  /**
   * [资源]上报图像删除
   */
  public static final int RESOURCE_REPORT_IMAGE_DELETE = 198916;
  /**
   * [资源]远程文件复制状态
   */
  public static final int RESOURCE_REMOTE_FILE_COPY_STATUS = 198917;
  /**
   * [资源]本地相册文件在系统中被删除
   */
  public static final int RESOURCE_LOCAL_FILE_DELETE_IN_SYSTEM = 198918;
  /**
   * [资源]云端文件删除成功
   */
  public static final int RESOURCE_CLOUD_FILE_DELETED = 198919;
  /**
   * [资源]云端文件下载成功
   */
  public static final int RESOURCE_CLOUD_FILE_DOWNLOAD_SUCCESS = 198920;
  /**
   * [资源]云端文件上传成功
   */
  public static final int RESOURCE_CLOUD_FILE_UPLOAD_SUCCESS = 198921;

  /**
   * [远程]所有资源缩略图已创建
   */
  public static final int RESOURCE_ALL_THUMB_CRETED = 198657;

  /**
   * [远程]云端文件缩略图的通知
   */
  public static final int CLOUD_REMOTE_FILE_THUMB = 199169;

  /**
   * [远程]云端文件下载的通知
   */
  public static final int CLOUD_REMOTE_FILE_DOWNLOAD = 199170;
}
