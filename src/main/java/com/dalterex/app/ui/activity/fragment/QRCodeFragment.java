/*
 * Shows QR codes for a camera device inside the camera settings activity. One image is loaded from
 * a local file path stored in the device params, and two codes are generated from the device's
 * IMEI and ICCID. setup must run first to store the activity and device. initView binds the three
 * image views, and initData then fills them.
 */
package com.dalterex.app.ui.activity.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

import java.io.File;

import app.timer.BitmapUtils;
import app.timer.StringUtils;

public class QRCodeFragment extends AbsFragment {
    public CameraSettingActivity activity;
    public Device device;
    public ImageView miniProgramQrView;
    public ImageView imeiQrView;
    public ImageView iccidQrView;

    public QRCodeFragment setup(CameraSettingActivity activity, Device device) {
        super.init(activity);
        this.activity = activity;
        this.device = device;
        return this;
    }

    @Override
    public void initData() {
        // The file image and its caption stay visible only if the path is non-empty and the file
        // exists when initData runs.
        boolean showQrFlag = false;
        if (!StringUtils.isEmpty(device.params.xiaoCHXLocalPath)) {
            File file = new File(device.params.xiaoCHXLocalPath);
            if (file.exists()){
                // Glide loads the image from the path into the view, with disk caching set to
                // RESOURCE.
                Glide.with(getContext()).load(device.params.xiaoCHXLocalPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(miniProgramQrView);
                showQrFlag = true;
            }
        }

        if (!showQrFlag){
            miniProgramQrView.setVisibility(View.GONE);
            findViewById(R.id.xiaochengxu_tv).setVisibility(View.GONE);
        }

        // Both codes are built as 500 by 500 pixel bitmaps, black on white, with the same encoding
        // arguments, and are set on their views directly.
        imeiQrView.setImageBitmap(BitmapUtils.createQrCode(device.params.imei, 500, 500, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
        iccidQrView.setImageBitmap(BitmapUtils.createQrCode(device.params.iccid, 500, 500, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
    }

    @Override
    public void initView() {
        miniProgramQrView = findViewById(R.id.xiaochengxu_iv);
        iccidQrView = findViewById(R.id.iccid_iv);
        imeiQrView = findViewById(R.id.imei_iv);
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.setting_fragment_qrcodel_layout, null);
    }
}
