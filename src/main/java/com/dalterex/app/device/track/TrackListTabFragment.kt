/*
 * Shows a tab of device tracks in a pager fed by the view model's live data. It reloads the data
 * whenever the tab appears. It passes destroy, pause and resume to the pager, and a tapped track
 * opens through MapNavigator.
 */
package com.dalterex.app.device.track

import android.view.View
import androidx.fragment.app.viewModels
import com.dalterex.app.core.modules.netdev.model.DevTrack
import com.dalterex.app.databinding.FragmentTabTrackListBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import navigation.MapNavigator
import track.statistics.TrackStatisticsViewModel

class TrackListTabFragment : AbsViewBindingFragment<FragmentTabTrackListBinding>() {

    private val viewModel by viewModels<TrackStatisticsViewModel>()

    override fun initView() {
        super.initView()
        binding.pagerTrack.setListener { track: DevTrack ->
            MapNavigator.openTrack(baseActivity, track);
        }

        // Each emission replaces the pager's data, passing null as the first argument.
        viewModel.trackListLiveData.observe(viewLifecycleOwner) {
            binding.pagerTrack.setData(null, it)
        }

        // The progress indicator is removed from layout with GONE, not just hidden, while nothing
        // is loading.
        viewModel.loadingData.observe(viewLifecycleOwner) {
            binding.waitProgress.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        // The pager is torn down before super.onDestroyView releases the view binding.
        binding.pagerTrack.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        binding.pagerTrack.onPause()
        super.onPause()
    }

    override fun onResume() {
        binding.pagerTrack.onResume()
        super.onResume()
    }

    private fun loadTracks() {
        viewModel.refreshTrackData();
    }

    /**
     * Tracks are refreshed each time the tab appears, not once at creation.
     */
    override fun onTabFragmentAppear() {
        loadTracks()
    }
}
