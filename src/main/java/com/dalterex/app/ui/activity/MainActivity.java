/*
 * Main screen with three tabs, created by MainHomeTabFactory and mirrored in a TabLayout.
 * Switching tabs shows one fragment in fl_main_content and hides the others; each fragment is
 * added on its first showing under the tag "tab" + index. On recreation, the fragments the system
 * restored are removed, because the tabs list holds fresh instances from the factory. onStop sets
 * the static isHasSwitchToBg flag that other code reads.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.home.tabs.HomeTabFactory;
import app.home.tabs.MainHomeTabFactory;

/** The main screen: the home tabs of the HomeTabFactory, one fragment shown at a time. */
public class MainActivity extends BaseActivity {

    /** Set when the app went to the background; the camera tab clears it when it reconnects. */
    public static boolean isHasSwitchToBg = false;

    /**
     * List order gives each tab's position in the TabLayout and the index used in its fragment
     * tag.
     */
    public final List<FragmentCommonTab> tabs = new ArrayList<>();
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tl_main_tabs);
        HomeTabFactory factory = new MainHomeTabFactory();
        tabs.add(factory.createFirstTab(this));
        tabs.add(factory.createSecondTab(this));
        tabs.add(factory.createThirdTab(this));
        // After recreation, the FragmentManager brings back the old tab fragments as "tab0" to
        // "tab2". The factory has just made new ones, so the old ones are removed to avoid
        // duplicate, overlapping views.
        if (savedInstanceState != null) {
            androidx.fragment.app.FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.size(); i++) {
                Fragment old = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (old != null) {
                    restored.remove(old);
                }
            }
            restored.commitNowAllowingStateLoss();
        }
        for (FragmentCommonTab tab : tabs) {
            // A text title takes precedence; otherwise the tab uses the title's string resource.
            tabLayout.addTab(tab.title != null
                    ? tabLayout.newTab().setText(tab.title) : tabLayout.newTab().setText(tab.titleResId));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // addTab already selected the first tab before the listener was registered, so no callback
        // fires for it. It is therefore shown here directly.
        showTab(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that does not close the activity counts as going to the background.
        if (!isFinishing()) {
            isHasSwitchToBg = true;
        }
    }

    /** Shows the tab's fragment, adding it the first time, and tells it that it appears. */
    public void showTab(int position) {
        // One transaction adds the chosen fragment if needed, shows it, and hides every other
        // fragment that has been added. Tabs never selected stay unadded.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = tabs.get(i).fragment;
            if (i == position) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fl_main_content, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Committing now means the fragment is attached before onTabFragmentAppear runs. Allowing
        // state loss lets a switch happen even after the state has been saved.
        transaction.commitNowAllowingStateLoss();
        // Every selection, including the first one, notifies the tab, but only tabs that are
        // BaseTabFragment receive the notification.
        if (tabs.get(position).fragment instanceof BaseTabFragment) {
            ((BaseTabFragment) tabs.get(position).fragment).onTabFragmentAppear();
        }
    }

    /** The empty theme (no device yet) has a plain background instead of the home picture. */
    public void setEmptyTheme(boolean isEmpty) {
        findViewById(R.id.fl_main_content).setBackgroundColor(ContextCompat.getColor(this,
                isEmpty ? R.color.main_empty_background : R.color.main_background));
    }
}
