/*
 * Checks that the offline-map tip pops up over a button and that tapping its text closes it and
 * saves a false flag in ParamStore. A second show call after the tap then opens no new popup.
 */
package ui.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline-map tip shows until its text is tapped once. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTipsTest {

    @Test
    public void theTipIsShownUntilItIsTapped() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        Button offlineButton = new Button(screen);
        root.addView(offlineButton, 100, 100);
        screen.setContentView(root);
        // Runs pending main-thread work, such as the first layout, before the tip is anchored to
        // the button.
        shadowOf(Looper.getMainLooper()).idle();

        OfflineMapTips.showOfflineTip(screen, offlineButton);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.tv_tips).performClick();
        assertFalse(tip.isShowing());
        // Passing true as the default shows that the tap itself stored false under this key.
        assertFalse(ParamStore.get("tips_offline_map_tagboolean", true));

        OfflineMapTips.showOfflineTip(screen, offlineButton);
        // The latest popup is still the first one, so this call opened nothing new.
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
