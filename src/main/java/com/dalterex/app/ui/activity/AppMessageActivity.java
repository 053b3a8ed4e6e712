/*
 * Loads the user's messages in a background task and lists their titles in a ListView. Tapping a
 * row looks up the message's event type. A crash alarm, or a fence drive-in or drive-out, starts
 * the matching detail activity by class name and passes the message through IntentExtras. Any
 * other event opens nothing. The messages list and the row titles keep the same order, and the
 * click listener relies on that.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

import app.timer.IntentExtras;
import task.AsyncTask;

/** The user's messages from the cloud, newest first; a crash or fence alarm opens its detail. */
@RouterAnno(host = "app", path = "app_message")
public class AppMessageActivity extends BaseActivity {

    /**
     * The detail screens are named as strings and started with setClassName, not by class
     * reference.
     */
    static final String CRASH_DETAIL = "com.dalterex.app.ui.activity.message.MessageCrashAlarmDetailActivity";
    static final String FENCE_DETAIL = "com.dalterex.app.ui.activity.message.MessageFenceAlarmDetailActivity";

    /**
     * Filled once, when the load succeeds. Index i holds the message shown in row i.
     */
    public final List<UserMessage> messages = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        // position indexes messages directly. This is valid because the titles are built from
        // messages in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> open(messages.get(position)));
        new AsyncTask<Object, List<UserMessage>>() {
            @Override
            public List<UserMessage> doInBackground(Object param) {
                // Runs off the main thread. onPostExecute treats a null result as a network
                // failure.
                return DalterexSDK.getModule(MsgerService.class).messageNao.getMessages();
            }

            @Override
            public void onPostExecute(List<UserMessage> result) {
                // On null, a network-error toast is shown and the list stays empty.
                if (result == null) {
                    showToast(R.string.comm_network_err);
                    return;
                }
                messages.addAll(result);
                List<String> titles = new ArrayList<>();
                for (UserMessage message : messages) {
                    titles.add(message.title);
                }
                listView.setAdapter(new ArrayAdapter<>(AppMessageActivity.this,
                        android.R.layout.simple_list_item_1, titles));
            }
        }.execute();
    }

    /** Opens the message's detail screen, when its event has one. */
    public void open(UserMessage message) {
        EventType type = EventType.get(message.event);
        // A crash alarm maps to the crash detail and either fence direction maps to the fence
        // detail. Everything else maps to null, so nothing opens.
        String screen = type == EventType.ALARM_CRASH ? CRASH_DETAIL
                : type == EventType.FENCE_DRIVE_IN || type == EventType.FENCE_DRIVE_OUT ? FENCE_DETAIL : null;
        if (screen != null) {
            Intent intent = new Intent().setClassName(this, screen);
            // The message object travels through IntentExtras, not as an ordinary extra.
            IntentExtras.put(intent, message);
            startActivity(intent);
        }
    }
}
