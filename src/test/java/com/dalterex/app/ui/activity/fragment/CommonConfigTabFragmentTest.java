/*
 * Checks under Robolectric that CommonConfigTabFragment draws one row for each ConfigItem in its
 * arguments, and that clicking the row with a URL starts WebActivity. The fragment reads its list
 * from the serializable CONFIG_LIST argument and gets AppAboutActivity through init before it is
 * committed into the host's content view. The list is then measured and laid out by hand so that
 * its rows can be read and clicked.
 */
package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.web.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.device.util.ConfigItem;

@RunWith(RobolectricTestRunner.class)
public class CommonConfigTabFragmentTest {

    @Test
    public void listsItsItemsAndAWebItemOpensItsPage() {
        AppAboutActivity host = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        ArrayList<ConfigItem> items = new ArrayList<>();
        // The first item has a URL and the second has the text "1.0" and a null URL, so a click on
        // each can be told apart by whether an activity starts.
        items.add(new ConfigItem("Manual", "", 1, "https://example.com/manual"));
        items.add(new ConfigItem("Version", "1.0", 0, null));
        Bundle args = new Bundle();
        args.putSerializable(CommonConfigTabFragment.CONFIG_LIST, items);
        CommonConfigTabFragment tab = new CommonConfigTabFragment();
        tab.setArguments(args);
        tab.init(host);
        // commitNow runs the transaction at once, so the fragment's rootView exists on the next
        // lines. init is called first, so the fragment has its host before its view is created.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView list = tab.rootView.findViewById(R.id.rv_list);
        // The list gets a fixed width of 1000 px and an unspecified height, and is then laid out
        // in a 1000 by 2000 box that has room for both rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // Child 1 is the second item, so its ConfigTableView shows that item's "1.0".
        ConfigTableView version = list.getChildAt(1).findViewById(R.id.config_tab_view);
        assertEquals("1.0", version.getText().toString());

        version.performClick();
        // The row without a URL starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.config_tab_view).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The item's URL reaches WebActivity as the "web_url" string extra.
        assertEquals("https://example.com/manual", page.getStringExtra("web_url"));
    }
}
