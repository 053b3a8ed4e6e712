/*
 * Drives the feedback form with Robolectric and checks what reaches the rule's cloud server. form
 * builds the activity and clicks one option button. send then fills the content, contact type and
 * contact on that form, submits it, and returns the first feedback the server recorded after the
 * submit. One test sends a suggestion and then an issue and checks their fields and uploaded log;
 * the other submits an empty issue and expects a toast and no request.
 */
package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppFeedbackFragmentTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for each test; both tests read its
     * server's feedbacks list.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private AppFeedbackOptionActivity form(int optionId) {
        AppFeedbackOptionActivity screen = Robolectric.buildActivity(AppFeedbackOptionActivity.class).setup().get();
        screen.findViewById(optionId).performClick();
        return screen;
    }

    private JsonObject send(int optionId, String content, int contactRadio, String contact) throws Exception {
        AppFeedbackOptionActivity screen = form(optionId);
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
        ((RadioButton) screen.findViewById(contactRadio)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_contact)).setText(contact);
        // The count before submitting is where this submission will land: after the suggestion the
        // size is 1, so the issue is read at index 1.
        int before = cloud.server.feedbacks.size();
        screen.findViewById(R.id.app_feedback_submit).performClick();
        // Submitting is asynchronous, so the test waits for the list to grow before reading from
        // it.
        CloudServerRule.await(() -> cloud.server.feedbacks.size() > before);
        return cloud.server.feedbacks.get(before);
    }

    @Test
    public void aSuggestionAndAnIssueReachTheServerWithTheirContactAndLog() throws Exception {
        JsonObject suggestion = send(R.id.btn_feedback_suggest, "Add a dark map", R.id.rb_mail, "me@example.com");
        assertEquals(AppFeedbackOptionActivity.CATALOG_SUGGEST, suggestion.get("catalog").getAsInt());
        assertEquals("Add a dark map", suggestion.get("content").getAsString());
        assertEquals(Feedback.CONTACT_MAIL, suggestion.get("contactType").getAsInt());
        String log = suggestion.get("logUrl").getAsString();
        // The log URL is the server's base URL plus a path; cutting off the base leaves the path
        // the log was stored under, and that file must hold bytes.
        assertTrue(cloud.server.stored(log.substring(cloud.server.baseUrl().length())).length > 0);

        JsonObject issue = send(R.id.btn_feedback_issue, "Video stops", R.id.rb_phone, "5551234");
        assertEquals(AppFeedbackOptionActivity.CATALOG_ISSUE, issue.get("catalog").getAsInt());
        assertEquals(Feedback.CONTACT_PHONE, issue.get("contactType").getAsInt());
        assertEquals("5551234", issue.get("contact").getAsString());
    }

    @Test
    public void anEmptyContentIsRefused() {
        AppFeedbackOptionActivity screen = form(R.id.btn_feedback_issue);
        screen.findViewById(R.id.app_feedback_submit).performClick();

        // An empty content shows the issue hint as a toast, and nothing is sent.
        assertEquals(screen.getString(R.string.feedback_hint_edit_issue), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.server.feedbacks.isEmpty());
    }
}
