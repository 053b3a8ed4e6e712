/*
 * Checks the tree view of DebugViewDialogFragment: an activity holds Outer with a child Inner, the
 * dialog is shown twice under the tag "debug", and the test searches the shown dialog's views for
 * the tree container and reads its rows. The rows must hold exactly Outer then Inner, with no row
 * for the dialog itself. The activity's manager must end with two fragments, Outer and a single
 * dialog, which shows that the second show replaced the first.
 */
package com.github.selroza.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalterex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugViewDialogFragmentTest {

    /**
     * Empty subclasses exist only to give the rows two distinct simple class names to compare.
     */
    public static class Outer extends Fragment {
    }

    public static class Inner extends Fragment {
    }

    @Test
    public void listsTheFragmentTreeWithoutItselfAndReplacesAnEarlierCopy() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Outer outer = new Outer();
        // commitNow runs each transaction at once, so Inner is attached under Outer's child
        // manager before the dialog reads the tree.
        activity.getSupportFragmentManager().beginTransaction().add(outer, "outer").commitNow();
        outer.getChildFragmentManager().beginTransaction().add(new Inner(), "inner").commitNow();

        new DebugViewDialogFragment().show(activity.getSupportFragmentManager(), "debug");
        // Idling after each show lets the pending dialog transaction run, so the first dialog is
        // in the manager when the second is shown.
        shadowOf(Looper.getMainLooper()).idle();
        new DebugViewDialogFragment().show(activity.getSupportFragmentManager(), "debug");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ScrollView tree = findTree(dialog.getWindow().getDecorView());
        LinearLayout lines = (LinearLayout) tree.getChildAt(0);
        assertEquals(2, lines.getChildCount());
        assertEquals("Outer", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("Inner", ((TextView) lines.getChildAt(1)).getText().toString());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Depth-first search for the first DebugHierarchyViewContainer, cast to ScrollView; it returns
     * null when none exists, so a missing tree makes the test fail on the next line.
     */
    private static ScrollView findTree(android.view.View view) {
        if (view instanceof DebugHierarchyViewContainer) {
            return (ScrollView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ScrollView found = findTree(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
