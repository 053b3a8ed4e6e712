/*
 * Builds two parallel lists, image paths and names, in initParams, taken either from the camera
 * file list or from a serialized phone file list. The phone list skips videos and shifts the start
 * index to match. initView then pages through the paths with a ViewPager whose pages Glide loads,
 * keeps the title on the current name, and clamps the start position into range.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through images, starting at extra "img_pos". With "from" 3 they are the camera images of
 * RemoteResService.tmpDownFileList (the phone copy when downloaded, else the camera's file);
 * otherwise the phone files of the "filelist" extra.
 */
public class RemoteImagePagerActivity extends BaseActivity {

    /**
     * imagePaths and imageNames always grow together, so index i in each refers to the same file.
     * The pager and the title depend on this.
     */
    public final List<String> imagePaths = new ArrayList<>();
    public final List<String> imageNames = new ArrayList<>();
    public int startIndex;
    public ViewPager viewPager;
    public TextView titleText;

    @Override
    public boolean initParams(Bundle extras) {
        // Without extras there is nothing to show, so the start is rejected.
        if (extras == null) {
            return false;
        }
        startIndex = extras.getInt("img_pos", 0);
        if (extras.getInt("from", 0) == 3) {
            Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
            for (RemoteFile file : DalterexSDK.getModule(AlbumService.class).remoteResService.tmpDownFileList) {
                // For each camera file the source is the phone copy if downloaded, else the camera
                // URL while a device is connected, else the big thumbnail on the phone. Every file
                // gets an entry, so positions match tmpDownFileList and "img_pos".
                if (file.isDownloaded()) {
                    imagePaths.add(file.localFile.getLocalUrl());
                } else if (device != null) {
                    imagePaths.add("http://" + device.ipAddrStr + (file.remoteUrl.startsWith("/") ? "" : "/") + file.remoteUrl);
                } else {
                    imagePaths.add(file.getBigThumbnailLocalPath());
                }
                imageNames.add(file.name);
            }
        } else {
            @SuppressWarnings("unchecked")
            List<VBaseFile> files = (List<VBaseFile>) extras.getSerializable("filelist");
            if (files != null) {
                for (VBaseFile file : files) {
                    // Videos get no page. Each video before the requested position moves
                    // startIndex back by one so it still points at the same image. For example,
                    // with [image, video, image] and img_pos 2, startIndex becomes 1, which is the
                    // second image.
                    if (!(file instanceof com.dalterex.app.core.modules.album.model.VVideo)) {
                        imagePaths.add(file.getLocalUrl());
                        imageNames.add(file.getName());
                    } else if (files.indexOf(file) < extras.getInt("img_pos", 0)) {
                        startIndex--;
                    }
                }
            }
        }
        // Returns false when no image was found in either source.
        return !imagePaths.isEmpty();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_image_title);
        findViewById(R.id.iv_image_back).setOnClickListener(v -> finish());
        viewPager = findViewById(R.id.vp_image_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagePaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built on demand, and Glide loads either a local path or an HTTP URL
                // into each one.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(imageView).load(imagePaths.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view removed here is the same ImageView returned by instantiateItem, which
                // is why isViewFromObject compares by identity.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleText.setText(imageNames.get(position));
            }
        });
        // Clamps the start position into the list. A startIndex of -1 gives 0, and a startIndex of
        // 9 with 4 images gives 3.
        int index = Math.max(0, Math.min(startIndex, imagePaths.size() - 1));
        viewPager.setCurrentItem(index, false);
        // onPageSelected does not fire when the index is already current (for example 0), so the
        // title is set directly.
        titleText.setText(imageNames.get(index));
    }
}
