/*
 * Base class for file viewers built on view binding. initView calls loadData, initViews and
 * createPagerAdapter in that order, then sets the counter and moves the pager to currentIndex.
 * Every page change goes through onPageChanged, which updates the title, counter and thumbnail
 * highlight, and then through the onFilePageSelected hook. Most hooks default to no-ops or fixed
 * values for subclasses to override. A main-looper Handler forwards messages to handleMessage.
 */
package com.dalterex.app.ui.activity.abs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.databinding.ActivityFilePagerLayoutBinding;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialog.LoadingDialog;

/**
 * Pager screen over a list of files (paths in filePaths, one page each) with a thumbnail strip,
 * a page counter and the action bars the players show or hide. Subclasses supply the data
 * (loadData), the pages (createPagerAdapter) and the actions.
 */
public abstract class AbsFilePagerActivity extends BaseActivity implements View.OnClickListener {

    /** 0: files on the phone; the remote player sets 1 before onCreate. */
    public int sourceType;
    public int initialIndex;
    /**
     * Index of the page on screen. onPageChanged keeps it current, and the thumbnail strip uses it
     * for the highlight.
     */
    public int currentIndex;
    /**
     * One entry per page. The title shows the path's file name, the counter shows the size, and
     * the strip shows one thumbnail per entry.
     */
    public List<String> filePaths = new ArrayList<>();
    public PhotoViewPager fileViewPager;
    public View playerView;
    public DisplayMetrics displayMetrics;
    public boolean skipResume;
    public LoadingDialog dialog;
    public AlbumService albumService;
    public final FileOperator fileOperator = new FileOperator();
    public PagerAdapter pagerAdapter;
    public ThumbAdapter thumbAdapter;
    public PageIndicator pageIndicator;
    public ActivityFilePagerLayoutBinding binding;
    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread, whichever thread
     * sends the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AbsFilePagerActivity.this.handleMessage(msg);
        }
    };

    /**
     * Filled in by initViews; they are null until it has run.
     */
    public View hideView, shareGroup, landscapeBar, snapshotButton, convertButton, bottomBar, reportButton,
            portraitBar, arButton, shareEntry, uploadButton, controlBar, bottomControls, topBar;
    public View downloadButton, downloadBtnLayout, resHitButton, fileInfoLayout, convertLayout;
    public boolean isDownloading;
    public TextView titleText;
    public ImageView backButton;

    /** Fills filePaths, currentIndex and initialIndex; runs before initViews (the remote player reads its list there). */
    public abstract void loadData();

    public abstract PagerAdapter createPagerAdapter();

    public abstract String getThumbnailPath(int i);

    /**
     * By default no duration text and a size of 0; subclasses that know these values override
     * them.
     */
    public String getDurationText(int i) {
        return "";
    }

    public long getFileSizeAt(int i) {
        return 0;
    }

    public void onFilePageSelected(int position) {
    }

    public void onDeleteClicked() {
    }

    public void onSendItemClicked() {
    }

    public void onShareItemClicked() {
    }

    public void handleMessage(Message msg) {
    }

    public boolean isDeviceSupported() {
        return false;
    }

    /**
     * By default every file counts as downloaded, which suits files already on the phone.
     */
    public boolean isFileDownloaded(int position) {
        return true;
    }

    public boolean isFileOpsSupported() {
        return true;
    }

    public boolean isConvertAvailable() {
        return false;
    }

    public void onPlayClicked() {
    }

    public void onStopPlayback() {
    }

    public boolean isFullscreenCapable() {
        return false;
    }

    public boolean isSharingEnabled() {
        return true;
    }

    @Override
    protected boolean setContent() {
        // The binding must exist before initViews reads its fields.
        binding = ActivityFilePagerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so they are ready before any of the base class's creation
        // steps run.
        displayMetrics = getResources().getDisplayMetrics();
        albumService = DalterexSDK.getModule(AlbumService.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // loadData must fill filePaths first, because the adapter, the counter total and the
        // thumbnail count are all based on it.
        loadData();
        initViews();
        pagerAdapter = createPagerAdapter();
        fileViewPager.setAdapter(pagerAdapter);
        pageIndicator.setTotal(filePaths.size());
        // false jumps straight to the page without a scroll animation.
        fileViewPager.setCurrentItem(currentIndex, false);
        // Called directly because the pager does not report a page that is already current, such
        // as index 0. onFilePageSelected is not called for this first page.
        onPageChanged(currentIndex);
    }

    public void initViews() {
        fileViewPager = binding.pager;
        titleText = findViewById(R.id.file_title);
        backButton = findViewById(R.id.file_back);
        topBar = findViewById(R.id.acitonbar_layout);
        downloadButton = binding.landscapeFileDownload;
        downloadBtnLayout = binding.fileDownloadBtnLay;
        resHitButton = findViewById(R.id.iv_res_hit);
        fileInfoLayout = findViewById(R.id.file_info_lay);
        convertLayout = findViewById(R.id.file_convert_lay);
        hideView = findViewById(R.id.file_hide_view);
        shareGroup = findViewById(R.id.file_share_group);
        landscapeBar = binding.landscapeCtrlMenu;
        snapshotButton = binding.fileSnapshotBtnLay;
        convertButton = binding.fileTomp4Lay;
        bottomBar = findViewById(R.id.file_bottom_bar);
        reportButton = binding.fileReportFileBtnLay;
        portraitBar = binding.protraitCtrlMenu;
        arButton = findViewById(R.id.file_ar_btn);
        shareEntry = binding.fileShareBtnLay;
        uploadButton = binding.fileUploadCloudAlbum;
        controlBar = binding.imgCtrlMenuLayout;
        bottomControls = findViewById(R.id.file_bottom_controls);
        pageIndicator = new PageIndicator(findViewById(R.id.file_page_indicator));
        RecyclerView thumbs = binding.imageHorListview;
        thumbs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        thumbs.setAdapter(thumbAdapter = new ThumbAdapter());
        // The back button behaves like the system back press.
        backButton.setOnClickListener(v -> onBackPressed());
        binding.fileDeleteBtnLay.setOnClickListener(v -> onDeleteClicked());
        findViewById(R.id.file_send_btn).setOnClickListener(v -> onSendItemClicked());
        shareEntry.setOnClickListener(v -> onShareItemClicked());
        convertButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        fileViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageChanged runs first, so currentIndex is already updated when the subclass
                // hook runs.
                onPageChanged(position);
                onFilePageSelected(position);
            }
        });
    }

    /** Takes the page as current: title, counter and thumbnail strip follow it. */
    public void onPageChanged(int position) {
        currentIndex = position;
        // The title changes only for an index inside the list; the counter and the strip update
        // either way.
        if (position >= 0 && position < filePaths.size()) {
            titleText.setText(new java.io.File(filePaths.get(position)).getName());
        }
        pageIndicator.setCurrent(position);
        // Rebinding the whole strip refreshes both the previously highlighted thumbnail and the
        // new one.
        thumbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    public void setTopBarVisible(boolean visible) {
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the system status bar; color 0 keeps the current colour. */
    public void setStatusBarVisible(int color, boolean visible) {
        View decor = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so showing the status bar also clears every other system UI
        // flag on the decor view.
        decor.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (color != 0) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void enterPortrait() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void enterLandscape() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void showMessage(String message) {
        showToastMessage(message);
    }

    /** "current / total" counter. */
    public static class PageIndicator {
        private final TextView view;
        private int total;
        private int current;

        public PageIndicator(TextView view) {
            this.view = view;
        }

        public void setTotal(int total) {
            this.total = total;
            show();
        }

        public void setCurrent(int current) {
            this.current = current;
            show();
        }

        private void show() {
            // Shows a one-based position. For example, current 0 with total 5 shows "1/5", and a
            // total of 0 shows nothing.
            view.setText(total == 0 ? "" : (current + 1) + "/" + total);
        }
    }

    /** Deletes local files through the album's local service, so its list follows. */
    public class FileOperator {
        public boolean deleteFile(String path, int type) {
            // Without the album service the file is deleted directly. Otherwise the local service
            // deletes it, wrapped as a VVideo, and success means it reports exactly one file
            // deleted.
            if (albumService == null) {
                return new java.io.File(path).delete();
            }
            return albumService.localResService.deleteFiles(Collections.singletonList(new VVideo(path))) == 1;
        }

        public String getFileThumbnail(String path, int type) {
            return new VVideo(path).getThumbnailPath();
        }
    }

    /** One thumbnail per file; tapping one moves the pager there. */
    public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // 56 dp square thumbnails. At density 2 this is 112 px.
            int size = (int) (56 * displayMetrics.density);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            // The current page's thumbnail is fully opaque and the others are at half opacity.
            image.setAlpha(position == currentIndex ? 1f : 0.5f);
            Glide.with(image).load(getThumbnailPath(position)).into(image);
            // The adapter position is read at click time, so the tap goes to the right page even
            // if the holder was rebound since.
            image.setOnClickListener(v -> fileViewPager.setCurrentItem(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // With no list the strip is empty.
            return filePaths == null ? 0 : filePaths.size();
        }
    }
}
