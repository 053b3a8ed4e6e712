/*
 * Uploads local files to cloud storage and forwards arbitrary HTTP requests, both through one
 * lazily built OkHttpClient with 5-second connect, read and write timeouts. An upload first asks
 * NetdevService for a storage signature for a generated file name. It then sends the file as the
 * request body, using the URL, method and headers from the signature's upload form, and returns
 * the signed URL on HTTP 200. Every failure along the way ends in null rather than an exception.
 */
package com.dalterex.app.core.modules.cloud.service;

import upload.UploadForm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import signature.SignatureResult;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.timer.FileUtils;
import app.timer.MimeTypes;

import org.json.JSONObject;

import util.IoUtils;
import util.Logger;

public class CloudService extends AbsService {

    /**
     * Created on the first getGlobalOkhttp call and reused for every later request.
     */
    private OkHttpClient globalOkhttp;

    public CloudService(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }

    @Override
    public void initDelay() {

    }

    @Override
    public void onDestroy() {

    }

    private OkHttpClient buildGlobalOkHttpClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns null when the NetdevService module is absent, the signature has no data, the status
     * is not 200, or any step throws.
     */
    private String uploadFile(long userId,EventType eventType,File localFile){
        NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        if(netdevService==null){
            return null;
        }
        String extension = "."+FileUtils.getExtension(localFile);
        // nextInt(9000) gives 0..8999, so rnd is always four digits, 1000..9999. This gives names
        // like android_<millis>_1000.jpg.
        int rnd = new Random().nextInt(9000) + 1000;
        String cloudFile = "android_"+System.currentTimeMillis()+"_"+rnd+extension;
        SignatureResult<CloudSignature> signatureRsp = netdevService.clouddevNao.getStorageSignature(userId,eventType,cloudFile,0L);
        if(signatureRsp.data==null){
            return null;
        }

        //-------------------------------上传文件--------------------------------------------------
        OkHttpClient okHttpClient = getGlobalOkhttp();
        try {
            UploadForm uploadForm = new UploadForm(signatureRsp.data.cfinfo);
            // A Content-Type supplied by the upload form wins. If it is absent or empty, the MIME
            // type is looked up from the extension.
            String mediaType = uploadForm.headers!=null ? uploadForm.headers.optString("Content-Type"):null;
            RequestBody requestBody = RequestBody.create(localFile, MediaType.parse(TextUtils.isEmpty(mediaType)? MimeTypes.getMimeType(extension):mediaType));
            Request.Builder requestBuilder = new Request.Builder()
                    .url(uploadForm.url)
                    .method(uploadForm.method,requestBody);
            // Every form header is copied onto the request, including Content-Type.
            if(uploadForm.headers!=null){
                Iterator<String> it = uploadForm.headers.keys();
                while (it.hasNext()){
                    String key = it.next();
                    requestBuilder.addHeader(key,uploadForm.headers.optString(key));
                }
            }
            Response response = okHttpClient.newCall(requestBuilder.build()).execute();
            int rsp = response.code();
            // The body is read fully into a string before the response is closed, so that it can
            // be logged.
            String rbody = response.body()!=null ? new String(response.body().bytes()):"";
            Logger.debug(TAG,String.format("url:%s|rsp:%s|rbody:%s",uploadForm.url,rsp,rbody));
            IoUtils.closeQuietly(response);
            // Only exactly 200 counts as success. A 201 or 204 still returns null.
            if(rsp==200){
                return signatureRsp.data.url;
            }
        }catch (Exception e){
            Logger.logException(TAG,e);
        }
        return null;
    }

    @Nullable
    public String uploadNormalFile(EventType eventType, File localFile){
        // Passes -1 as the user id for uploads that belong to no user.
        return uploadFile(-1L,eventType,localFile);
    }

    @Nullable
    public String uploadUserFile(long userId,EventType eventType,File localFile){
        return uploadFile(userId,eventType,localFile);
    }

    @Nullable
    public String forwardUrl(JSONObject param){
        if(param==null){
            return null;
        }
        // org.json's optString yields an empty string for a missing key. A missing method
        // therefore reaches OkHttp as "", is rejected, and ends in the catch with null.
        String url = param.optString("url");
        String body = param.optString("body");
        String method = param.optString("method");
        JSONObject headerObj = param.optJSONObject("header");
        OkHttpClient okHttpClient = getGlobalOkhttp();
        try {
            // GET and HEAD carry no body because OkHttp forbids one for them. Every other method
            // sends the body string as JSON, even when it is empty. The comparison is
            // case-sensitive.
            RequestBody requestBody = !("GET".equals(method) || "HEAD".equals(method)) ?
                    RequestBody.create(body, MediaType.parse("application/json")) : null;
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .method(method,requestBody);
            if(headerObj!=null){
                Iterator<String> it = headerObj.keys();
                while (it.hasNext()){
                    String key = it.next();
                    requestBuilder.addHeader(key,headerObj.optString(key));
                }
            }
            Response response = okHttpClient.newCall(requestBuilder.build()).execute();
            int rsp = response.code();
            String rbody = response.body()!=null ? new String(response.body().bytes()):"";
            Logger.debug(TAG,String.format("url:%s|rsp:%s|rbody:%s",url,rsp,rbody));
            IoUtils.closeQuietly(response);
            if(rsp==200){
                // The response text is returned only on status 200.
                return rbody;
            }
        }catch (Exception e){
            Logger.logException(TAG,e);
        }
        return null;
    }

    public OkHttpClient getGlobalOkhttp() {
        if(globalOkhttp==null){
            globalOkhttp = buildGlobalOkHttpClient();
        }
        return globalOkhttp;
    }
}
