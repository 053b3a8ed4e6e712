/*
 * Shows the signed-in user's profile and closes at once if nobody is signed in. The background and
 * the avatar share the changePicture flow. A bottom dialog chooses the source, ImageCropLauncher
 * crops the picture, the result is renamed onto the destination file, and showPictures reloads
 * both views. The background file is named after the username under APP_IMG_THUMB_PATH; the avatar
 * lives at user.getLocalAvatar.
 */
package com.dalterex.app.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.xiaojinzi.component.anno.RouterAnno;

import java.io.File;
import java.util.Arrays;

import app.media.ImageCropLauncher;
import app.util.ImageLoadUtil;
import callback.BitmapCallback;

/**
 * The signed-in user's page: background, avatar, name and account; it closes when nobody is
 * signed in. A tap on the avatar or the background crops a new one from the camera or the album
 * (kept on the phone: User.getLocalAvatar, the background beside it).
 */
@RouterAnno(host = "app", path = "user_info")
public class UserInfoActivity extends BaseActivity {

    public User user;
    public ImageView backgroundView;
    public ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountService account = DalterexSDK.getModule(AccountService.class);
        // If the service is missing or nobody is signed in, the method returns before any view is
        // built, so user and the views stay null.
        if (account == null || !account.isLogon()) {
            finish();
            return;
        }
        user = account.user;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        backgroundView = new ImageView(this);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundView.setBackgroundColor(Color.LTGRAY);
        // There is one launcher per target, created once here and reused by every tap.
        ImageCropLauncher backgroundCrop = new ImageCropLauncher(this, this, ImageCropLauncher.CropTarget.BG);
        backgroundView.setOnClickListener(v -> changePicture(backgroundCrop, backgroundFile()));
        avatarView = new ImageView(this);
        ImageCropLauncher avatarCrop = new ImageCropLauncher(this, this, ImageCropLauncher.CropTarget.AVATAR);
        avatarView.setOnClickListener(v -> changePicture(avatarCrop, new File(user.getLocalAvatar())));
        TextView name = new TextView(this);
        name.setTextSize(22);
        name.setText(user.getShowname());
        TextView username = new TextView(this);
        username.setText(user.username);
        // Width is the screen width minus 48 + 48 px of padding, and the height keeps a 375:270
        // ratio. For a 1080 px screen that gives 984 px wide and 984 * 270 / 375 = 708 px high
        // after integer division.
        int width = getResources().getDisplayMetrics().widthPixels - 96;
        root.addView(backgroundView, new LinearLayout.LayoutParams(width, width * 270 / 375));
        // Converts 72 dp to pixels. At density 3 this gives a 216 px square.
        int avatarSize = (int) (72 * getResources().getDisplayMetrics().density);
        root.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        root.addView(name);
        root.addView(username);
        setContentView(root);
        showPictures();
    }

    public File backgroundFile() {
        // One background file per user. Username "u1" maps to APP_IMG_THUMB_PATH + "u1_bg.jpg".
        return new File(StorageMgr.APP_IMG_THUMB_PATH + user.username + "_bg.jpg");
    }

    /** Offers the camera or the album; the cropped picture replaces the one at dest and is shown. */
    public void changePicture(ImageCropLauncher launcher, File dest) {
        // Only items[1] and items[2] are offered. Dialog index 0 (items[1]) crops from the camera
        // or the gallery; any other index crops from the gallery only.
        String[] items = getResources().getStringArray(R.array.user_avatar_item);
        BitmapCallback<Uri> cropped = uri -> {
            // The cropped file is moved onto dest. A null uri or a failed rename leaves the old
            // picture showing.
            if (uri != null && new File(uri.getPath()).renameTo(dest)) {
                showPictures();
            }
        };
        new BottomSelectDialog(this, (BottomSelectDialog.OnItemSelectListener<String>) (dialog, options, index) -> {
            dialog.dismiss();
            if (index == 0) {
                launcher.cropFromCameraOrGallery(cropped);
            } else {
                launcher.cropFromGallery(cropped);
            }
        }, -1, Arrays.asList(items[1], items[2])).showDialog();
    }

    public void showPictures() {
        File avatar = new File(user.getLocalAvatar());
        // A local avatar file takes precedence over the avatar value stored on the user.
        ImageLoadUtil.loadAvatar(this, avatar.exists() ? avatar.getPath() : user.avatar, avatarView);
        // The signature uses the file's modification time, so Glide treats a freshly written
        // background as a new image instead of serving its cached copy.
        Glide.with(this).load(backgroundFile()).signature(new ObjectKey(backgroundFile().lastModified())).into(backgroundView);
    }
}
