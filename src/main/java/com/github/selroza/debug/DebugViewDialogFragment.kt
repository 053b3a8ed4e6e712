/*
 * Shows a dialog listing the fragment records of the host activity, drawn by
 * DebugHierarchyViewContainer. Showing it again under a tag already in use first removes the
 * earlier instance.
 */
package com.github.selroza.debug

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import debugtree.getFragmentRecords

internal class DebugViewDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Filtering is by simple class name, so any fragment whose class has the same simple name
        // is left out too.
        val name = javaClass.simpleName
        val activity = requireActivity()
        // Leave this dialog itself out of the listed hierarchy
        val viewList = activity.getFragmentRecords { name != it.javaClass.simpleName }
        val view = DebugHierarchyViewContainer(requireContext()).apply {
            bindFragmentRecords(viewList)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The only button is labelled cancel and has no listener, so it just dismisses the dialog.
        return AlertDialog.Builder(requireContext()).setView(view)
            .setPositiveButton(android.R.string.cancel, null)
            .setCancelable(true)
            .create()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val existingFragment = manager.findFragmentByTag(tag)

        // Replace an instance already shown under the same tag
        if (existingFragment != null) {
            // Removal and the new show share one transaction, which the transaction overload of
            // DialogFragment.show commits, so the old and new instances never both stay.
            manager.beginTransaction().remove(existingFragment).run {
                super.show(this, tag)
            }
        } else {
            super.show(manager, tag)
        }
    }
}
