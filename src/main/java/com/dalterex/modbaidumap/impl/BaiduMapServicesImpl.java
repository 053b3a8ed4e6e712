/*
 * Registered under the name "baidu" as a MapService. Each call builds a new Baidu-backed location
 * client, SDK initializer or BaiduMapAdapter, and the adapter still needs attach before it is
 * used.
 */
package com.dalterex.modbaidumap.impl;

import android.content.Context;

import com.xiaojinzi.component.anno.ServiceAnno;

import baiduservice.BaiduLocationClient;
import baiduservice.BaiduMapSdkInit;

import map.MapContextAware;
import map.MapView2;

import location.LocationClient;

import mapservice.MapService;

@ServiceAnno(value = MapService.class, name = "baidu")
public class BaiduMapServicesImpl implements MapService {

    @Override
    public LocationClient getMapLocation(Context context) throws Exception {
        return new BaiduLocationClient(context);
    }

    @Override
    public MapContextAware getMapSDKInit() {
        return new BaiduMapSdkInit();
    }

    @Override
    public MapView2 getMapView(Context context) {
        return new BaiduMapAdapter(context);
    }

}
