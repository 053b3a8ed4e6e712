package debugtree

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** One fragment in the hierarchy: its class name and the fragments it holds. */
class FragmentRecord(val name: String, val children: List<FragmentRecord>)

/** The activity's fragment tree, leaving out the fragments that [keep] rejects (and what they hold). */
fun FragmentActivity.getFragmentRecords(keep: (Fragment) -> Boolean): List<FragmentRecord> =
    supportFragmentManager.records(keep)

private fun FragmentManager.records(keep: (Fragment) -> Boolean): List<FragmentRecord> =
    fragments.filter(keep).map { FragmentRecord(it.javaClass.simpleName, it.childFragmentManager.records(keep)) }
