/*
 * Shows the offline-map hint bubble to the right of the offline map button until the user taps it.
 * A ParamStore flag, read with a default of true, gates showOfflineTip. Tapping the tip text
 * writes false and dismisses the bubble, so later calls return at once. createTipPopup builds a
 * separate focusable tip popup from a layout and a string resource.
 */
package ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gku.gkugo.R;
import com.dalterex.app.core.fw.db.ParamStore;

import app.ui.bubble.BubblePopupWindow;

public class OfflineMapTips {
    public static void dismissOfflineTip(BubblePopupWindow popupWindow, View view) {
        // The flag is cleared as the bubble is dismissed, so the tip is not shown on later calls.
        ParamStore.put("tips_offline_map_tagboolean", false);
        popupWindow.dismiss();
    }

    public static PopupWindow createTipPopup(Context context, int layoutResId, int stringResId) {
        PopupWindow popupWindow = new PopupWindow(context);
        View popupView = LayoutInflater.from(context).inflate(layoutResId, null);
        // The layout must contain a TextView with the id tv_tips, which receives the tip string.
        TextView tipTitleView = (TextView) popupView.findViewById(R.id.tv_tips);
        tipTitleView.setText(stringResId);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        return popupWindow;
    }

    public static void showOfflineTip(Context context, View offlineMapBtn) {
        boolean isOfflineDownloadChecked = ParamStore.get("tips_offline_map_tagboolean", true).booleanValue();
        if (!isOfflineDownloadChecked) {
            return;
        }
        BubblePopupWindow downloadTip = new BubblePopupWindow.Builder(context)
                .setAnchorView(offlineMapBtn)
                .setContentLayout(R.layout.preview_offline_map_download_hit)
                .build();
        // The click listener is set on the tip text only, so taps elsewhere in the bubble leave
        // the flag set.
        TextView tipTitleView = (TextView) downloadTip.getContentView().findViewById(R.id.tv_tips);
        tipTitleView.setOnClickListener(v -> {
            dismissOfflineTip(downloadTip, v);
        });
        downloadTip.setTouchable(true);
        downloadTip.setFocusable(true);
        downloadTip.showAt(BubblePopupWindow.Direction.RIGHT, BubblePopupWindow.Alignment.CENTER);
    }
}
