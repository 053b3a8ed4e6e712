/*
 * Abstract base for album tab lists. It holds the tab's title and index, selection state and edit
 * flag, plus two listener slots, while subclasses implement select-all, refresh, file counting,
 * clearing, edit, intent and click handling.
 */
package com.dalterex.app.ui.handler.album;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dalterex.app.ui.handler.AbsHandlerViewLayout;

public abstract class AlbumListLayout extends AbsHandlerViewLayout {
    //tab索引位置
    public static final int INDEX_TAB_VIDEO_OR_RECYCLE = 0;
    public static final int INDEX_TAB_IMAGE_OR_EVENT = 1;
    public static final int INDEX_TAB_URGENT = 2;
    public static final int INDEX_TAB_PARK = 3;
    /**
     * PIP and race tabs share index 4, so a tabIndex of 4 equals both constants.
     */
    public static final int INDEX_TAB_PIP = 4;
    public static final int INDEX_TAB_RACE = 4;
    public static final int INDEX_TAB_AUDIO = 5;

    public String title;
    public int tabIndex;
    /**
     * Starts at -1, outside any list position.
     */
    public int selectedIndex = -1;
    public OnFileSelectListener fileSelectListener;
    public OnFileSelectTypeListener fileSelectTypeListener;
    public boolean editMode = false;

    public AlbumListLayout(Context context) {
        super(context);
    }

    public AlbumListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //全选
    public abstract void onSelectAll();

    /**
     * Reports a selected index along with flags saying whether download and delete are allowed.
     */
    public interface OnFileSelectListener {
        void onFileSelected(int selectedIndex, boolean allowDownload, boolean allowDelete);
    }

    /**
     * Reports dcim, alarm and parking counts for a type selection; onTypeCleared signals that the
     * selection was cleared.
     */
    public interface OnFileSelectTypeListener {
        void onTypeSelected(int dcimCount, int alarmCount, int parkingCount);
        void onTypeCleared();
    }

    //刷新
    public abstract void onRefresh();

    //接口方法，用于获取当前选项卡的文件数量
    public abstract int getFileCount();

    //取消全选
    public abstract void onClearSelection();

    //取消选择
    public abstract void onCancelSelect();

    //接收intent
    public abstract void onIntentResult(Intent intent);

    public abstract void onEdit();

    public abstract void onViewClick(View v);

    /**
     * Both listener fields stay null until these setters are called.
     */
    public void setOnFileSelectListener(OnFileSelectListener listener) {
        this.fileSelectListener = listener;
    }

    public void setOnFileSelectTypeListener(OnFileSelectTypeListener listener) {
        this.fileSelectTypeListener = listener;
    }
}
