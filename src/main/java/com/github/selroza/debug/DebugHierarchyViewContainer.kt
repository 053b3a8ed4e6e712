/*
 * Shows a fragment tree as a vertical list inside a scroll view. bindFragmentRecords clears the
 * list, then add walks the records depth-first, so each fragment's line sits just above its
 * children's lines.
 */
package com.github.selroza.debug

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import debugtree.FragmentRecord

/** Lists a fragment tree, one line per fragment, indented by depth. */
internal class DebugHierarchyViewContainer(context: Context) : ScrollView(context) {

    private val lines = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(lines)
    }

    fun bindFragmentRecords(records: List<FragmentRecord>) {
        lines.removeAllViews()
        add(records, 0)
    }

    private fun add(records: List<FragmentRecord>, depth: Int) {
        for (record in records) {
            lines.addView(TextView(context).apply {
                text = record.name
                // The indent starts at 24 px and grows 32 px per level, so depth 2 starts at 88
                // px.
                setPadding(24 + depth * 32, 8, 8, 8)
            })
            add(record.children, depth + 1)
        }
    }
}
