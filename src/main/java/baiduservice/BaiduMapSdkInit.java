package baiduservice;

import android.content.Context;

import map.MapContextAware;

/** Starts the Baidu map SDK with the application context. */
public class BaiduMapSdkInit implements MapContextAware {
    public static Context appContext;

    @Override
    public void setContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
