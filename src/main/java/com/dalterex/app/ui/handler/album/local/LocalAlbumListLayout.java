/*
 * The base for one phone-album tab. onIntentResult fetches the local-file service, and onEdit
 * builds the grid, the empty view and the delete-only bottom bar and registers on EventBus.
 * onRefresh then calls reloadFiles, which loads the subclass's files in the background and swaps
 * them into fileList. A long press enters select mode (editMode), selectedFiles tracks the picks,
 * and notifySelection reports each change to the listeners. Deleting runs in the background, posts
 * a deleted message for the other tabs, leaves select mode and reloads. The destroyed flag keeps
 * late results away from the views.
 */
package com.dalterex.app.ui.handler.album.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.RemoteImagePagerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.base.ui.customview.ActionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.DialogFactory;
import popup.BottomMenuController;
import task.AsyncTask;
import toast.ToastUtils;
import util.format.SizeTimeFormat;

/**
 * One tab of the phone's album: a 4-column grid of the files the subclass lists, newest first.
 * A click opens the file (videos in the player with the tab's list, images in the image pager);
 * a long press enters select mode with a bottom bar that deletes the selected files.
 */
public abstract class LocalAlbumListLayout extends AlbumListLayout {

    /**
     * Each cell is a square whose side is the screen width divided by this value: a
     * 1080-pixel-wide screen gives 270-pixel cells.
     */
    public static final int NUM_COLUMN = 4;

    /**
     * Null until onIntentResult runs, and the subclasses' loadFiles read it, so that call must
     * happen before the first reload.
     */
    public LocalResService localResService;
    /**
     * The list the adapter shows; each reload clears it and refills it.
     */
    public final List<VBaseFile> fileList = new ArrayList<>();
    /**
     * A HashSet, so a file's membership depends on VBaseFile's equals and hashCode; this is what
     * lets retainAll keep the picks that are still present after a reload.
     */
    public final Set<VBaseFile> selectedFiles = new HashSet<>();
    public GridView gridView;
    public View emptyLayout;
    public TextView emptyText;
    public View bottomMenuPlaceholder;
    public View bottomMenuView;
    public BottomMenuController bottomMenu;
    public FileAdapter adapter;
    /**
     * Set in onDestroy; both background callbacks check it and drop their results once it is true.
     */
    public boolean destroyed;

    public LocalAlbumListLayout(Context context) {
        super(context);
        // Inflates the shared tab layout into this view; onEdit later looks up its children.
        inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    /** The files of this tab (read from the local-file service). */
    public abstract List<? extends VBaseFile> loadFiles();

    /** The player's list for this tab ("from" extra of LocalVideoPlayerActivity); 0 for images. */
    public abstract int getPlayerFrom();

    @Override
    public void onIntentResult(Intent intent) {
        localResService = ((AlbumService) DalterexSDK.getModule(AlbumService.MODULE_NAME)).localResService;
    }

    @Override
    public void onEdit() {
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.tv_album_list_display_empty);
        // This tab never shows the wait progress view.
        findViewById(R.id.wait_progress).setVisibility(View.GONE);
        gridView = findViewById(R.id.gridview);
        adapter = new FileAdapter();
        gridView.setAdapter(adapter);
        bottomMenuPlaceholder = findViewById(R.id.bottom_menu_placehold);
        // Inflated without a parent; the BottomMenuController built below shows and dismisses it.
        bottomMenuView = inflate(getContext(), R.layout.album_bottom_menu_layout, null);
        // Of the bar's buttons, only delete stays visible.
        for (int id : new int[]{R.id.file_share_btn_lay, R.id.file_edit_btn_lay, R.id.file_down_btn_lay, R.id.file_copy_btn_lay}) {
            bottomMenuView.findViewById(id).setVisibility(View.GONE);
        }
        bottomMenuView.findViewById(R.id.file_delete_btn_lay).setOnClickListener(v -> showDeleteDialog());
        bottomMenu = new BottomMenuController((Activity) getContext(), bottomMenuView);
        // In this class the bar is dismissed only by onCancelSelect and onDestroy.
        bottomMenu.setCancelable(false);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // A plain reload: no folder rescan, and the selection is only pruned.
        reloadFiles(false, false);
    }

    /** Lists the files again (rescan reads the folders first); clearSelection leaves select mode. */
    public void reloadFiles(boolean rescan, boolean clearSelection) {
        new AsyncTask<Void, List<VBaseFile>>() {
            @Override
            public List<VBaseFile> doInBackground(Void param) {
                if (rescan) {
                    localResService.scan();
                }
                // A copy, so later changes to the service's list, such as pipVideoFiles, cannot
                // reach the result before it is applied.
                return new ArrayList<>(loadFiles());
            }

            @Override
            public void onPostExecute(List<VBaseFile> files) {
                if (destroyed) {
                    return;
                }
                fileList.clear();
                fileList.addAll(files);
                // Drops picks whose files are gone: three selected and one deleted elsewhere
                // leaves two selected.
                selectedFiles.retainAll(files);
                if (clearSelection) {
                    // Runs after the list is replaced; outside select mode it changes nothing.
                    onCancelSelect();
                }
                adapter.notifyDataSetChanged();
                notifySelection();
            }
        }.execute();
    }

    @Override
    public int getFileCount() {
        return fileList.size();
    }

    /** Selects every file. */
    @Override
    public void onSelectAll() {
        // Because the set ignores duplicates, selecting all twice still gives fileList.size()
        // picks.
        selectedFiles.addAll(fileList);
        adapter.notifyDataSetChanged();
        notifySelection();
    }

    /** Clears the selection (select mode stays). */
    @Override
    public void onClearSelection() {
        selectedFiles.clear();
        adapter.notifyDataSetChanged();
        notifySelection();
    }

    @Override
    public void onCancelSelect() {
        // Outside select mode nothing changes, so reloads and deletes can call this without
        // checking first.
        if (!editMode) {
            return;
        }
        editMode = false;
        selectedFiles.clear();
        bottomMenu.dismiss();
        // GONE releases the space that onViewClick kept for the bar.
        bottomMenuPlaceholder.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        notifySelection();
    }

    /** Enters select mode (when there are files); a long-pressed item becomes the first selection. */
    @Override
    public void onViewClick(@Nullable View view) {
        // A long press does nothing while already selecting or when the grid is empty.
        if (editMode || fileList.isEmpty()) {
            return;
        }
        editMode = true;
        bottomMenu.show();
        // INVISIBLE keeps the placeholder's space while the bar is shown.
        bottomMenuPlaceholder.setVisibility(View.INVISIBLE);
        if (view != null) {
            // performClick runs the item's click listener with editMode already true, so
            // onItemClick adds the long-pressed file as the first pick; a null view enters select
            // mode with nothing selected.
            view.performClick();
        }
        adapter.notifyDataSetChanged();
        notifySelection();
    }

    public void notifySelection() {
        if (fileSelectListener != null) {
            // The third argument is "all selected". It is false for an empty list, so zero of zero
            // is not reported as all.
            fileSelectListener.onFileSelected(selectedFiles.size(), editMode,
                    !fileList.isEmpty() && selectedFiles.size() == fileList.size());
        }
        if (fileSelectTypeListener != null) {
            if (editMode) {
                // In select mode the type listener gets the pick count, and its other two counts
                // are zero.
                fileSelectTypeListener.onTypeSelected(selectedFiles.size(), 0, 0);
            } else {
                fileSelectTypeListener.onTypeCleared();
            }
        }
    }

    public void showDeleteDialog() {
        // With no picks, a toast appears instead of the confirm dialog.
        if (selectedFiles.isEmpty()) {
            ToastUtils.show(R.string.album_msg_select_zero);
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), getString(R.string.comm_confirm_delete), "delete_local_file");
        dialog.setCancelText(getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(getString(R.string.comm_btn_delete));
        dialog.setOnConfirmListener(v -> {
            dialog.dismiss();
            deleteSelected();
        });
        dialog.show();
    }

    /** Deletes the selected files from the phone and tells the other tabs (198914). */
    public void deleteSelected() {
        // A copy of the picks taken now, so the background delete and the posted message use the
        // same files even if the selection changes meanwhile.
        List<VBaseFile> files = new ArrayList<>(selectedFiles);
        new AsyncTask<Void, Integer>() {
            @Override
            public Integer doInBackground(Void param) {
                return localResService.deleteFiles(files);
            }

            @Override
            public void onPostExecute(Integer count) {
                if (destroyed) {
                    return;
                }
                // editMode is still set at this point, so this tab's own onReceiveMsg skips the
                // delete message; the reload below updates this tab instead.
                EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_LOCAL_FILE_DELETED, files));
                onCancelSelect();
                reloadFiles(false, false);
            }
        }.execute();
    }

    public void openFile(int position) {
        // A VVideo opens in the local player, and anything else opens in the image pager.
        VBaseFile file = fileList.get(position);
        Intent intent;
        Bundle bundle = new Bundle();
        if (file instanceof VVideo) {
            intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
            // The player gets only the tab's list number and the position, not the file list.
            bundle.putInt("from", getPlayerFrom());
        } else {
            intent = new Intent(getContext(), RemoteImagePagerActivity.class);
            // The pager gets a copy of the whole list and opens at the position: tapping the
            // fourth of ten images opens the pager at index 3.
            bundle.putSerializable("filelist", (Serializable) new ArrayList<>(fileList));
        }
        bundle.putInt("img_pos", position);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        // A download finished or another tab deleted files: list again.
        if (msg.msgId == AlbumEBusMsg.LOACL_RESOURCE_DOWNLOAD_FINISH
                || (msg.msgId == AlbumEBusMsg.RESOURCE_LOCAL_FILE_DELETED && !editMode)) {
            reloadFiles(false, false);
        }
    }

    @Override
    public void onDestroy() {
        // Set before unregistering, so any background callback still in flight drops its result.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        // Null when onEdit never ran.
        if (bottomMenu != null) {
            bottomMenu.dismiss();
        }
    }

    public class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public VBaseFile getItem(int position) {
            return fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflate(getContext(), R.layout.album_grid_list_item, null);
                // Size and listeners are set only when a cell is first inflated; recycled cells
                // keep them.
                int size = getResources().getDisplayMetrics().widthPixels / NUM_COLUMN;
                View imageLayout = view.findViewById(R.id.item_image_layout);
                ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                params.width = size;
                params.height = size;
                imageLayout.setLayoutParams(params);
                // Both listeners read the position from the cell's tag instead of capturing it,
                // because the cell may be reused for another row.
                view.setOnLongClickListener(v -> {
                    onViewClick(v);
                    return true;
                });
                view.setOnClickListener(v -> onItemClick(v, (Integer) v.getTag()));
            }
            // The tag is updated on every bind, so a recycled cell reports its current position.
            view.setTag(position);
            VBaseFile file = getItem(position);
            ImageView cover = view.findViewById(R.id.file_cover_img);
            String thumb = file.getThumbnailPath();
            // Uses the thumbnail file when it exists on disk, and otherwise loads the file's local
            // URL.
            Glide.with(getContext()).load(new File(thumb).exists() ? thumb : file.getLocalUrl()).into(cover);
            view.findViewById(R.id.video_type_ind).setVisibility(file instanceof VVideo ? View.VISIBLE : View.GONE);
            TextView sizeText = view.findViewById(R.id.video_size_txt);
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(SizeTimeFormat.formatSize(file.getFileSize()));
            view.findViewById(R.id.video_duration_txt).setVisibility(View.GONE);
            view.findViewById(R.id.tv_file_item_download).setVisibility(View.GONE);
            view.findViewById(R.id.position_ind).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_time)).setText(file.getName());
            ImageView select = view.findViewById(R.id.select_tag_img_new);
            select.setVisibility(editMode ? View.VISIBLE : View.GONE);
            select.setBackgroundResource(selectedFiles.contains(file) ? R.drawable.album_btn_sel_on : R.drawable.album_btn_sel_off);
            // Keeps the empty view in step with the list on every bind as well.
            emptyLayout.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Null before onEdit has looked it up.
            if (emptyLayout != null) {
                emptyLayout.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            super.notifyDataSetChanged();
        }
    }

    private void onItemClick(View view, int position) {
        if (!editMode) {
            openFile(position);
            return;
        }
        VBaseFile file = fileList.get(position);
        // remove returns false when the file was not picked, and then it is added, so each tap
        // toggles the file.
        if (!selectedFiles.remove(file)) {
            selectedFiles.add(file);
        }
        adapter.notifyDataSetChanged();
        notifySelection();
    }
}
