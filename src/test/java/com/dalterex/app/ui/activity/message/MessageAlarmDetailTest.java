/*
 * Checks MessageCrashAlarmDetailActivity and MessageFenceAlarmDetailActivity, each built from a
 * UserMessage placed in its intent through IntentExtras. The crash tests sign in against the
 * CloudServer, store files there and list their ids in the detail's "cfids". They then wait until
 * the screen has loaded and shown those files. The fence test signs in to no server, and its
 * checks read only what comes from the detail map.
 */
package com.dalterex.app.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import app.timer.IntentExtras;
import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class MessageAlarmDetailTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * Creates the account on the server and logs in through userNao, where 0 is the expected
     * result. The returned server userid ties the files and messages to this user.
     */
    private long signIn() {
        long userid = cloud.server.addAccount("owner@example.com", "pw1234").userid;
        User user = new User();
        user.username = "owner@example.com";
        user.password = "pw1234";
        assertEquals(0, DalterexSDK.getModule(AccountService.class).userNao.login(user, null));
        return userid;
    }

    private static Intent intentFor(Class<?> screen, UserMessage message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // IntentExtras.put attaches the message so that the screen can read it back when it is
        // created.
        IntentExtras.put(intent, message);
        return intent;
    }

    /**
     * Builds a message whose event is the enum's code and whose title is its name, with a fixed
     * time in ms and the given detail map.
     */
    private static UserMessage message(long userid, EventType event, HashMap<String, Object> detail) {
        UserMessage message = new UserMessage();
        message.userid = userid;
        message.event = event.code;
        message.title = event.name();
        message.time = 1700000000000L;
        message.detail = detail;
        return message;
    }

    @Test
    public void crashAlarmShowsItsFilesAndOpensAVideo() throws Exception {
        long userid = signIn();
        // The video comes from the outside_rear lens and the photo from the outside_front lens.
        long video = cloud.server.addFile(userid, FileType.video.type, DeviceLens.outside_rear.camid, 30, "crash.mp4", new byte[]{1, 2});
        long photo = cloud.server.addFile(userid, FileType.image.type, DeviceLens.outside_front.camid, 0, "crash.jpg", new byte[]{3});
        HashMap<String, Object> detail = new HashMap<>();
        detail.put("devName", "X9 4G");
        detail.put("address", "Harbour Road");
        // Three comma-separated fields, the second of which becomes location.latitude, as checked
        // below.
        detail.put("gps", "1700000000000,22.54321,114.05432");
        // The ids are comma-joined with the video first, so the video becomes the first child of
        // the file container.
        detail.put("cfids", video + "," + photo);

        MessageCrashAlarmDetailActivity screen = Robolectric.buildActivity(MessageCrashAlarmDetailActivity.class,
                intentFor(MessageCrashAlarmDetailActivity.class, message(userid, EventType.ALARM_CRASH, detail))).setup().get();
        CloudServerRule.await(() -> screen.fileContainer.getChildCount() == 2);

        assertEquals("X9 4G", screen.devNameText.getText().toString());
        assertEquals(22.54321, screen.location.latitude, 1e-9);
        TextView lens = screen.fileContainer.getChildAt(0).findViewById(R.id.position_ind);
        // The first child is the video, so its lens label is the rear-position string.
        assertEquals(screen.getString(R.string.file_pos_rear), lens.getText().toString());
        screen.fileContainer.getChildAt(0).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(CloudVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<CloudFile> files = (List<CloudFile>) IntentExtras.getTempObj(play.getStringExtra("intent_extras_key"));
        assertEquals(1, files.size());
        assertEquals(video, files.get(0).id);
    }

    @Test
    public void crashAlarmWithoutFilesShowsThePlaceholder() throws Exception {
        long userid = signIn();
        HashMap<String, Object> detail = new HashMap<>();
        detail.put("gps", "1700000000000,22.54321,114.05432");
        // An empty cfids leads to no file tiles; the container instead holds a single ImageView
        // placeholder.
        detail.put("cfids", "");
        MessageCrashAlarmDetailActivity screen = Robolectric.buildActivity(MessageCrashAlarmDetailActivity.class,
                intentFor(MessageCrashAlarmDetailActivity.class, message(userid, EventType.ALARM_CRASH, detail))).setup().get();

        CloudServerRule.await(() -> screen.fileContainer.getChildCount() == 1);
        assertTrue(screen.fileContainer.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void fenceAlarmShowsTheFenceAndTheDevice() {
        HashMap<String, Object> fence = new HashMap<>();
        fence.put("id", 7);
        fence.put("name", "Home");
        fence.put("latitude", 22.5);
        fence.put("longitude", 114.0);
        // A radius of 2000 is shown with an "m" suffix, giving "2000m".
        fence.put("radius", 2000);
        fence.put("alarmType", 1);
        fence.put("address", "Harbour Road");
        HashMap<String, Object> detail = new HashMap<>();
        detail.put("devName", "X9 4G");
        detail.put("devTime", 1700000000000L);
        detail.put("gps", "1700000000000,22.52,114.01");
        detail.put("fence", fence);

        MessageFenceAlarmDetailActivity screen = Robolectric.buildActivity(MessageFenceAlarmDetailActivity.class,
                intentFor(MessageFenceAlarmDetailActivity.class, message(1, EventType.FENCE_DRIVE_OUT, detail))).setup().get();

        assertEquals("Home", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2000m", ((TextView) screen.findViewById(R.id.tv_radius)).getText().toString());
        assertEquals(screen.getString(R.string.devnet_fence_drive_out_notify),
                ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("Harbour Road", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
    }
}
