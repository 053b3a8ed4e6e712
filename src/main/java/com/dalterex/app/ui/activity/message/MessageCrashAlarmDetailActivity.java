/*
 * Shows one crash alarm message. The message and its crash detail come from the launching intent,
 * and the device name, time and address fill text views. Once the map is attached, it is set up
 * and centered on the crash position. The related cloud files are fetched into cloudFiles and then
 * laid out as square thumbnail tiles, and tapping a tile opens a viewer with all files of the same
 * type. A missing detail closes the screen before any of this happens.
 */
package com.dalterex.app.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceCrashDetail;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.base.ui.activity.InternetActivity;

import app.membership.DensityUtil;
import app.timer.DateParser;
import app.timer.IntentExtras;
import util.format.SizeTimeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import util.Logger;

import camera.CameraUpdate;

import overlaymodel.MarkerModel;

import com.bumptech.glide.Glide;

import task.AsyncTask;

public class MessageCrashAlarmDetailActivity extends InternetActivity {
    /**
     * Number of tiles that fit across the screen; the usable width is divided by it to get the
     * tile size.
     */
    public static final int MAX_SHOW_NUM = 4;
    public final static String TAG = MessageCrashAlarmDetailActivity.class.getSimpleName();
    public UserMessage userMessage;
    public DeviceCrashDetail crashDetail;
    public MapView mapView;
    public TextView devNameText, timeText, addressText;
    public LinearLayout fileContainer;
    public NetdevService netdevService;
    public List<CloudFile> cloudFiles;
    public VLatlng location;
    public int itemWidth, itemHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_crash_alarm);
        initTitleBar(true);

        // The cast assumes the message carries a crash detail; bindDetail handles the case where
        // that detail is null.
        userMessage = (UserMessage) IntentExtras.get(this);
        crashDetail = (DeviceCrashDetail) userMessage.optDetail();
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // findViews must run first, because bindDetail writes into the views it looks up.
        findViews();
        bindDetail();
    }

    public final void findViews() {
        mapView = (MapView) findViewById(R.id.mapview);
        devNameText = (TextView) findViewById(R.id.tv_dev);
        timeText = (TextView) findViewById(R.id.tv_time);
        addressText = (TextView) findViewById(R.id.tv_address);
        fileContainer = (LinearLayout) findViewById(R.id.filelist_container);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Tiles are square: the screen width minus twice the 10dp margin, split into MAX_SHOW_NUM
        // parts with integer division. For example, 1080px wide at density 3 gives (1080 - 60) / 4
        // = 255px.
        itemWidth = itemHeight = ( dm.widthPixels- DensityUtil.dp2px(getContext(), 10) * 2 ) / MAX_SHOW_NUM; // 10为间距
    }

    public final void bindDetail() {
        if (crashDetail == null) {
            Logger.warn(TAG, "eventData is null");
            finish();
            return;
        }

        // 标题
        ((TextView) findViewById(R.id.tv_title_ver)).setText(userMessage.title);

        // 定位...
        location = crashDetail.optGpsPoint().getLatlng();
        // location is assigned above, before attach, because the initMap callback reads it to
        // place the marker and the camera.
        devNameText.setText(crashDetail.devName);
        // Shows the message time rather than a time taken from the detail.
        timeText.setText(DateParser.formatTime(userMessage.time, true));
        addressText.setText(crashDetail.address);

        // initMap is passed as the callback of the lifecycle-bound attach, so the map settings are
        // applied only when the map calls back.
        mapView.attach(getLifecycle(), this::initMap);

        loadFiles();
    }

    /**
     * 地图界面初始化
     */
    private void initMap() {
        // Turns off the zoom buttons, scale bar, compass, and tilt and rotation gestures, leaving
        // a flat, north-up map.
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);


        // 标记位置点
        MarkerModel locMarker = new MarkerModel()
                .position(location)
                .icon(R.drawable.map_ic_sign_location)
                .anchor(0.5f, 1.0f);
        mapView.addMarker(locMarker);
        // Centers on the crash position at zoom 15, with 100 as the animation duration argument.
        mapView.animateCamera(CameraUpdate.create()
                .zoom(15f)
                .target(location),100);
    }


    public void onActionLocation(View view) {
        try {
            // Recenters on the crash position and keeps the current zoom; any map error is logged,
            // not thrown.
            mapView.animateCamera(
                    CameraUpdate.create().target(location),
                    100
            );
        } catch (Exception e) {
            Logger.error(TAG, "onActionLocation", e);
        }
    }


    /**
     * Fetching and rendering are split. doInBackground fills cloudFiles with the files whose ids
     * the crash detail lists, and onPostExecute renders them afterward.
     */
    public final void loadFiles() {
        new AsyncTask<Object, Object>() {

            @Override
            public Object doInBackground(Object x) {
                cloudFiles = netdevService.clouddevNao.
                        getFiles(userMessage.userid, crashDetail.cfids);
                return null;
            }

            @Override
            public void onPostExecute(Object x) {
                onFilesLoaded(MessageCrashAlarmDetailActivity.this);
            }
        }.execute();
    }

    public static void onFilesLoaded(MessageCrashAlarmDetailActivity activity) {
        activity.renderFiles();
    }

    public final void renderFiles() {

        // Clears earlier tiles so that a repeated render does not append duplicates.
        fileContainer.removeAllViews();

        // A null or empty result shows a single placeholder tile of the same size in place of the
        // list.
        if (cloudFiles == null || cloudFiles.isEmpty()) {


            ImageView img = new ImageView(getContext());
            LayoutParams lParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            // The end margin is the density plus 0.2, truncated to int: a density of 3.0 gives
            // 3px, and 2.75 gives 2px.
            lParams.setMarginEnd((int) (getResources().getDisplayMetrics().density + 0.2f));

            // These values overwrite the WRAP_CONTENT size with the square tile size.
            lParams.width = itemWidth;
            lParams.height = itemHeight;


            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_26);
            img.setPadding(padding, padding, padding, padding);
            img.setBackgroundColor(getResources().getColor(R.color.color_table_head_bg));
            img.setImageResource(R.drawable.empty_data_album_no_file1);
            fileContainer.addView(img, lParams);
            return;
        }

        for (int i = 0; i < cloudFiles.size(); i++) {
            CloudFile file = cloudFiles.get(i);
            View child = View.inflate(getContext(), R.layout.album_grid_list_item, null);

            ImageView img = child.findViewById(R.id.file_cover_img);
            TextView durtv = child.findViewById(R.id.video_duration_txt);
            TextView sizeTxt = child.findViewById(R.id.video_size_txt);
            ImageView videoInd = child.findViewById(R.id.video_type_ind);
            TextView posInd = child.findViewById(R.id.position_ind);

            // The RESOURCE strategy keeps the decoded, transformed thumbnail in the disk cache.
            Glide.with(getContext()).load(file.getRemoteThumb()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img);

            // Videos show the type icon, duration and file size; other types hide the icon and the
            // duration.
            if (file.type == FileType.video.type) {
                videoInd.setVisibility(View.VISIBLE);
                durtv.setVisibility(View.VISIBLE);

                // duration is multiplied by 1000 as a long, so seconds become milliseconds without
                // int overflow.
                durtv.setText(DateParser.formatDuration(file.duration * 1000L));
                sizeTxt.setVisibility(View.VISIBLE);
                sizeTxt.setText(SizeTimeFormat.formatSize(file.size));
            } else {
                durtv.setVisibility(View.GONE);
                videoInd.setVisibility(View.GONE);
            }
            // The camera id picks the label: outside front shows front, outside rear shows rear,
            // and inside front shows center; any other lens hides the label.
            if (file.camid == DeviceLens.outside_front.camid) {
                posInd.setVisibility(View.VISIBLE);
                posInd.setText(getString(R.string.file_pos_front));
            } else if (file.camid == DeviceLens.outside_rear.camid) {
                posInd.setVisibility(View.VISIBLE);
                posInd.setText(getString(R.string.file_pos_rear));
            } else if (file.camid == DeviceLens.inside_front.camid) {
                posInd.setVisibility(View.VISIBLE);
                posInd.setText(getString(R.string.file_pos_center));
            } else {
                posInd.setVisibility(View.GONE);
            }

            LayoutParams lParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            lParams.setMarginEnd((int) (getResources().getDisplayMetrics().density + 0.2f));

            lParams.width = itemWidth;
            lParams.height = itemHeight;
            fileContainer.addView(child, lParams);


            // The tag carries the file to fileClickListener, which reads it back from the clicked
            // view.
            child.setTag(file);
            child.setOnClickListener(fileClickListener);
        }
    }

    /**
     * Opens a viewer for the tapped file that holds only the files of its type: videos go to the
     * video player and everything else to the image pager.
     */
    public View.OnClickListener fileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CloudFile file = (CloudFile) v.getTag();
            if (file == null) {
                return;
            }
            if ((cloudFiles == null || cloudFiles.isEmpty())) {
                return;
            }
            // Keeps the files of the tapped file's type, in list order. For example, with [image
            // A, video B, image C], tapping C gives [A, C].
            List<CloudFile> typeFiles = new ArrayList<>();
            for (CloudFile temFile : cloudFiles) {
                if (temFile.type == file.type) {
                    typeFiles.add(temFile);
                }
            }

            Intent intent = new Intent(getContext(),
                    file.type == FileType.video.type?
                            CloudVideoPlayerActivity.class:
                            CloudImagePagerActivity.class);
            // The position is the tapped file's index in the filtered list (1 in the example
            // above), not its index in cloudFiles.
            intent.putExtra("img_pos", typeFiles.indexOf(file));
            // The filtered list travels through IntentExtras, and the position travels as a
            // regular extra.
            IntentExtras.put(intent, typeFiles);
            getContext().startActivity(intent);
        }
    };


}
