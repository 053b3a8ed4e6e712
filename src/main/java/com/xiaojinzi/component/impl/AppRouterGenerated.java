/*
 * Registers the pages of the "app" host with the routing component. initMap fills the inherited
 * routerBeanMap with one RouterBean per activity. Each bean is keyed by the configured default
 * scheme, "://app/" and a path, and holds an empty description, the target activity class and a
 * page-interceptor list. That list is empty for every route except user_info. The base initMap
 * runs before any entry is added, and getHost returns the same host that is written into every
 * key.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.pdf.LocalPDFPreviewActivity;
import com.dalterex.app.phone.track.GPSSportRecordActivity;
import com.dalterex.app.ui.activity.AlbumSimpleActivity;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.ui.activity.AppMessageActivity;
import com.dalterex.app.ui.activity.AppPolicyActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.CameraGuideActivity;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.NewUserIntroActivity;
import com.dalterex.app.ui.activity.OfflineGoogleMapActivity;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.dalterex.app.ui.activity.UserVerifyActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * 给App模块提供的,存放组件中的所有页面路由信息
 **/
@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class AppRouterGenerated extends ModuleRouterImpl {

    /**
     * Adds nineteen routes with nineteen distinct paths. Callers look routes up by path, and
     * several paths do not follow the class names, so check the path string here before relying on
     * a route.
     */
    @Override
    public void initMap() {

        // Calls the base version first, so whatever it sets up is done before the entries below
        // are stored.
        super.initMap();

        // One variable is reused for every route, but each block assigns it a new RouterBean
        // before filling it, so no two keys share a bean.
        RouterBean routerBean;
        final String scheme = Component.getConfig().getDefaultScheme();

        // ---- MainActivity
        routerBean = new RouterBean();
        // Every route in this file gets an empty description.
        routerBean.setDesc("");
        routerBean.setTargetClass(MainActivity.class);
        // Capacity 0 matches the empty list; routes without interceptors still get a list object
        // rather than none.
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/main"
                , routerBean);

        // ---- OfflineGoogleMapActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(OfflineGoogleMapActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/offline_google"
                , routerBean);

        // ---- UserInfoActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(UserInfoActivity.class);
        // Capacity 1 sizes the list for the one interceptor added on the next line.
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // user_info is the only route here with a page interceptor. Its name "user_login" is the
        // same string as the path of the UserLoginActivity route registered further down.
        routerBean.getPageInterceptors().add(new PageInterceptorBean(0, "user_login"));
        routerBeanMap.put(scheme + "://app/user_info"
                , routerBean);

        // ---- AppSettingActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppSettingActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/app_setting"
                , routerBean);

        // ---- AppAboutActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppAboutActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/app_about"
                , routerBean);

        // ---- LocalPDFPreviewActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(LocalPDFPreviewActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/local_pdf_preview"
                , routerBean);

        // ---- AlbumSimpleActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AlbumSimpleActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // AlbumSimpleActivity is reached through the path select_album, not a path derived from
        // its class name.
        routerBeanMap.put(scheme + "://app/select_album"
                , routerBean);

        // ---- LocalAlbumActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(LocalAlbumActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/local_album"
                , routerBean);

        // ---- CameraPreviewActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CameraPreviewActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // The three camera activities use paths beginning with device_ (device_preview,
        // device_guide, device_list).
        routerBeanMap.put(scheme + "://app/device_preview"
                , routerBean);

        // ---- AppFeedbackOptionActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppFeedbackOptionActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/app_feedback"
                , routerBean);

        // ---- BtSearchActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(BtSearchActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/bt_search"
                , routerBean);

        // ---- CameraGuideActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CameraGuideActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/device_guide"
                , routerBean);

        // ---- CameraListActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CameraListActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/device_list"
                , routerBean);

        // ---- NewUserIntroActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(NewUserIntroActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/new_user"
                , routerBean);

        // ---- UserLoginActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(UserLoginActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/user_login"
                , routerBean);

        // ---- AppPolicyActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppPolicyActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/app_policy"
                , routerBean);

        // ---- UserVerifyActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(UserVerifyActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/user_verify"
                , routerBean);

        // ---- GPSSportRecordActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(GPSSportRecordActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/gps_sport_record"
                , routerBean);

        // ---- AppMessageActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppMessageActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://app/app_message"
                , routerBean);

    }

    /**
     * Returns the host string that is also written literally into every key in initMap, so
     * changing one without the other leaves the host and the stored keys out of step.
     */
    @Override
    public String getHost() {
        return "app";
    }

}
