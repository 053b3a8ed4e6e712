package com.lanterel.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import dvtool.DVToolCore;

/**
 * Static entry points. Each call forwards to the DVToolCore singleton, and int results are passed
 * back unchanged.
 */
public class W18DVToolApi {
    /**
     * 初始化工具，需要传入一个Activity变量作为参数。
     * @param application 调用的Activity
     */
    public static void initTool(Activity application) {
        // The Activity variant. The Application overload below calls a different initialiser.
        DVToolCore.getInstance().initWithActivity(application);
    }

    /**
     * 使用Application初始化工具。
     * @param application Application
     */
    public static void initTool(Application application) {
        DVToolCore.getInstance().initWithApplication(application);
    }
    /**
     * 设置视频流播放的界面，传入视频流的宽度和高度，按此比例适配父布局。
     * @param application 播放视频的Context
     * @param surfaceViewContainerViewGroup 播放视频的父容器布局。
     * @param str_videoWidth 视频流的宽度
     * @param str_videoHeight 视频流的高度
     * @return 调用结果
     */
    public static int initVideoView (Context application,RelativeLayout surfaceViewContainerViewGroup,int str_videoWidth, int str_videoHeight) {
        // Per the doc, the view follows the stream's width-to-height ratio inside the given
        // container.
        return  DVToolCore.getInstance().setupVideoView(application,surfaceViewContainerViewGroup,str_videoWidth,str_videoHeight);
    }

    public static int initVideoView (Context application,RelativeLayout surfaceViewContainerViewGroup,int str_videoWidth, int str_videoHeight, int renderWidth, int renderHeight) {
        // Same as above, plus an explicit render width and height passed straight through.
        return DVToolCore.getInstance().setupVideoViewWithSize(application,surfaceViewContainerViewGroup,str_videoWidth,str_videoHeight, renderWidth, renderHeight);
    }
    /**
     * 用于改变视频流播放界面的长宽比，调用前需先调用initVideoView函数。
     * @param long_ratioWidth  长宽比的长
     * @param short_ratioHeight 长宽比的短
     * @return 调用结果
     */
    public static int changeVideoViewRatio (int long_ratioWidth, int short_ratioHeight) {
        // Must come after initVideoView.
        return DVToolCore.getInstance().changeVideoViewRatio(long_ratioWidth,short_ratioHeight);
    }
    /**
     * 设置render窗口显示的背景颜色。
     * @param color_r 红色
     * @param color_g 绿色
     * @param color_b 蓝色
     * @param color_alpha 透明度
     */
    public static int setClearColor(float color_r, float color_g, float color_b, float color_alpha){
        // The four components are forwarded as given, with no range check here.
        return DVToolCore.getInstance().setClearColor(color_r,color_g,color_b,color_alpha);
    }
    /**
     * 设置拍照保存的图片尺寸
     * @param ShotWidth 宽
     * @param ShotHeight 高
     */
    public static int setShotCutSize(int ShotWidth,int ShotHeight){
        return DVToolCore.getInstance().setShotCutSize(ShotWidth,ShotHeight);
    }
    /**
     * 获取当前拍照的图片尺寸
     */
    public static int getShotCut(){
        return DVToolCore.getInstance().getShotCut();
    }
    /**
     * 获取渲染界面长宽比的高
     */
    public static int getRenderViewRatioHeight(){
        return DVToolCore.getInstance().getRenderViewRatioHeight();
    }
    /**
     * 获取渲染界面长宽比的宽
     */
    public static int getRenderViewRatioWidth(){
        return DVToolCore.getInstance().getRenderViewRatioWidth();
    }
    /**
     * 请求连接视频流
     */
    public static int startVideoStream(){
        return DVToolCore.getInstance().startVideoStream();
    }
    /**
     * 请求断开视频流
     */
    public static int stopVideoStream(){
        return DVToolCore.getInstance().stopVideoStream();
    }
    /**
     * 断开设备连接
     */
    public static void disConnectDevice(){
        DVToolCore.getInstance().disconnectDevice();
    }
    /**
     * 搜索设备
     */
    public static void searchDevice(){
        DVToolCore.getInstance().searchDevice();
    }
    /**
     * 更新设备的连接状态
     */
    public static int updateDevStatus(){
        return DVToolCore.getInstance().updateDevStatus();
    }
    /**
     * 获取当前设备连接的状态
     */
    public static boolean isDeviceConnected(){
        return DVToolCore.getInstance().isDeviceConnected();
    }
    /**
     * 获取设备信息
     */
    public static JSONObject getDevInfos(){
        // Reads through DVToolCore's deviceManager field directly, not through a DVToolCore
        // method.
        return DVToolCore.getInstance().deviceManager.getDevInfos();
    }
    /**
     *  获取所有设置信息函数
     * @return  jsonarray类型数组
     */
    public static JSONArray getAllSetData(){
        // Goes straight to settingManager. key_name lookups below use the same manager.
        return DVToolCore.getInstance().settingManager.getAllSetData();
    }
    /**
     *  获取某一个设置信息函数
     * @param key_name   项的名称
     */
    public static JSONObject getSetData(String key_name){
        return DVToolCore.getInstance().settingManager.getSetData(key_name);
    }
    /**
     * 获取连接的设备中文件数量
     */
    public static int getAllFileCount(){
        return DVToolCore.getInstance().fileManager.getAllFileCount();
    }
    /**
     * 刷新文件数据
     */
    public static int refreshFileData(){
        return DVToolCore.getInstance().refreshFileData();
    }
    /**
     * 删除设备文件
     * @param dir 文件路径
     */
    public static int deleteDevFile(String dir){
        return DVToolCore.getInstance().deleteDevFile(dir);
    }
    /**
     * 获取带长度的文件列表
     * @param fileLen  长度值
     * @return   文件名数据
     */
    public static JSONArray getFilesOrderByTimeWithLength(int fileLen){
        // Ordering by time, as the method name says, is left entirely to fileManager.
        return DVToolCore.getInstance().fileManager.getFilesWithLength(fileLen);
    }
    /**
     * 获取一定偏移量的文件
     * @param start_id 偏移量的值
     * @param need_size 获取文件的数量
     * @return  jsonarray文件列表
     */
    public static JSONArray getFilesOrderByTimeIndexAndLength(int start_id,int need_size){
        // start_id is an offset into that list and need_size a count. Neither is checked here.
        return DVToolCore.getInstance().fileManager.getFilesByIndexAndLength(start_id,need_size);
    }
    /**
     * 按时间倒序获取所有文件列表
     */
    public static JSONArray getAllFilesOrderByTimeDESC(){
        return DVToolCore.getInstance().fileManager.getAllFilesOrderByTimeDesc();
    }
    /**
     * 获取DVCtrl的操作工具类实例
     * @return DVCtrlApi，未创建时返回null
     */
    public static DVCtrlApi getDVCtrl(){
        // Returns null while ctrlHolder has not been created, otherwise whatever the holder
        // provides.
        if(DVToolCore.getInstance().ctrlHolder == null)
            return null;
        return DVToolCore.getInstance().ctrlHolder.getCtrlApi();
    }
    /**
     *获取请求某个文件的缩略图
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param reqType 请求类型
     * @param reqTF  区分该文件的存储位置
     */
    public static void getFileExtInfos(String filePath,String fileName,String reqType, String reqTF){
        // The thumbnail request overload without a byte range. The offset/length overload below
        // asks for part of the data.
        DVToolCore.getInstance().thumbManager.requestFileExtInfos(filePath,fileName,reqType,reqTF);
    }
    /**
     *获取缓存的文件缩略图的长度
     * @param key_filename  键值
     * @param string_reqlen 数值的字符串
     */
    public static void getFileExtInfosFileSize(String key_filename,String string_reqlen){
        // The requested length is passed on as a string, not parsed here.
        DVToolCore.getInstance().thumbManager.requestFileSize(key_filename,string_reqlen);
    }

    /**
     * 以字节流的形式请求缓存的文件数据
     * @param   offset  开始获取的位置
     * @param   length  数据的长度
     * @param   filePath 文件路径
     * @param   fileName 文件名
     * @param   reqType 请求类型
     * @param   reqTF 区分该文件的存储位置
     */
    public static void getFileExtInfos(int offset,int length,String filePath,String fileName,String reqType,String reqTF){
        DVToolCore.getInstance().thumbManager.requestFileExtInfosWithRange(offset,length,filePath,fileName,reqType,reqTF);
    }
    /**
     * 清除所有的缓存图片
     */
    public static int cleanCache(){
        return DVToolCore.getInstance().thumbManager.cleanCache();
    }
    /**
     *  停止获取所有缩略图缓存
     */
    public static int stopGetThumbs(){
        return DVToolCore.getInstance().thumbManager.stopGetThumbs();
    }
    /**
     *  设置文件下载的进度回调
     * @param downloadCallbackListener  监听接口
     */
    public static void setDownloadCallbackListener(W18DLToolCallbackListener downloadCallbackListener){
        // The listener is stored in DVToolCore. Per its doc, it receives download progress, so set
        // it before downloadFile.
        DVToolCore.getInstance().setDownloadCallbackListener(downloadCallbackListener);
    }
    /**
     *  下载文件
     * @param downloadUrl 下载的url
     * @param saveFileDir 文件保存的目录
     * @param saveFileName 文件保存的文件名
     */
    public static void downloadFile(String downloadUrl,String saveFileDir,String saveFileName){
        DVToolCore.getInstance().downloader.download(downloadUrl,saveFileDir,saveFileName);
    }
    /**
     * 停止下载
     */
    public static void downloadCancel(){
        // Goes to the same downloader that downloadFile uses.
        DVToolCore.getInstance().downloader.cancel();
    }
}
