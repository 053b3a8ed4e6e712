/*
 * Shows the remote album files of one category, either all of them or only those from one
 * position, by hosting an inner RemoteAlbumListLayout subclass. The file type and position come
 * from the fragment arguments and drive both the list filtering and the title, empty text and
 * button setup in onEdit. Selection changes flow from the layout through the select listener into
 * editMode and allSelected, then out to selectionListener. Back presses are decided from those two
 * fields, and lifecycle calls are passed on to the layout.
 */
package com.dalterex.app.device.custom.xc

import android.view.View
import androidx.core.os.bundleOf
import com.dalterex.app.R
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.databinding.FragmentAlbumFileListBinding
import com.dalterex.app.ui.activity.fragment.AlbumFragment
import com.dalterex.app.ui.handler.album.AlbumListLayout
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import app.device.util.SocUtils

class AlbumFileListByPositionFragment: AbsViewBindingFragment<FragmentAlbumFileListBinding>() {

    /**
     * Read once, on first access; a missing bundle or key gives 0, the recorded-video category.
     */
    private val fileType: Int by lazy {
        arguments?.getInt("FILE_TYPE") ?: 0
    }
    private val position: Int by lazy {
        arguments?.getInt("POSITION") ?: 0
    }
    /**
     * Copies of the layout's last reported state, kept by the select listener; handleSelectAll and
     * onBackPressed branch on them.
     */
    var editMode = false
    var allSelected = false
    /**
     * Built on first use; its init reads fileType and the fragment's context, so the arguments
     * must already be set and the fragment attached.
     */
    private val adapter: RemoteFileListLayoutAdapter by lazy { RemoteFileListLayoutAdapter() }
    var selectionListener: AlbumFragment.SelectionCallback? = null

    companion object {
        // fileType: 0 recorded videos, 1 events, 2 urgent events, 3 park files; position 0 means all positions
        fun newInstance(fileType: Int, position: Int): AlbumFileListByPositionFragment {
            val list = AlbumFileListByPositionFragment()
            list.arguments = bundleOf("FILE_TYPE" to fileType, "POSITION" to position)
            return list
        }
    }

    override fun initData() {
        super.initData()
        adapter.onRefresh()
    }

    override fun initView() {
        super.initView()
        binding!!.fileListContainer.addView(adapter)
        adapter.onIntentResult(baseActivity.intent)
        adapter.onEdit()
        // The fields are updated before the host is told, so a host that calls back into this
        // fragment sees the new state.
        adapter.setOnFileSelectListener { selectedCount, editMode, allSelected ->
            this.editMode = editMode
            this.allSelected = allSelected
            selectionListener?.onSelectionChanged(editMode, allSelected, selectedCount)
        }
        adapter.setOnFileSelectTypeListener(object : AlbumListLayout.OnFileSelectTypeListener {
            // Type selections are ignored here; only clearing reports a new count.
            override fun onTypeSelected(type: Int, four: Int, three: Int) {}

            override fun onTypeCleared() {
                // Only a visible fragment reports its count, so a hidden sibling list does not
                // overwrite the host's number.
                if (isShowing) {
                    selectionListener?.onCountChanged(adapter.fileCount)
                }
            }
        })
    }

    /**
     * Toggles: a full selection is cleared, any other state selects everything; allSelected itself
     * changes only when the layout reports back.
     */
    fun handleSelectAll() {
        if (allSelected) {
            adapter.onClearSelection()
        } else {
            adapter.onSelectAll()
        }
    }

    /**
     * Branches on the layout's own editMode rather than the copied field, then re-syncs the copy
     * from the layout.
     */
    fun toggleEditMode() {
        if (adapter.editMode) adapter.onCancelSelect()
        else adapter.onViewClick(null)
        editMode = adapter.editMode
    }

    /**
     * Unwinds edit mode in steps and consumes the press: with all files selected, the first press
     * only clears the selection; the next press leaves edit mode. Outside edit mode it returns
     * false so the caller handles the press.
     */
    override fun onBackPressed(): Boolean {
        if (editMode) {
            if (allSelected) {
                handleSelectAll()
            } else {
                toggleEditMode()
            }
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        adapter.onPause()
    }

    override fun onResume() {
        super.onResume()
        adapter.onResume2()
        // Reports the count after resuming, so the host shows the size of the current list.
        selectionListener?.onCountChanged(adapter.fileCount)
    }

    inner class RemoteFileListLayoutAdapter:
        RemoteAlbumListLayout(this@AlbumFileListByPositionFragment.context) {

        init {
            // The layout's selectedIndex uses the same numbering as fileType.
            selectedIndex = fileType
        }

        override fun getFileList(): MutableList<RemoteFile> {
            return when (fileType) {
                0 -> {
                    remoteResService.recyclerVideoList.filter {
                        // Position 0 keeps every file; position 2, for example, keeps only files
                        // whose postion is 2.
                        position == 0 || it.postion == position
                    }.toMutableList()
                }
                1 -> {
                    remoteResService.eventFileList.filter {
                        position == 0 || it.postion == position
                    }.toMutableList()
                }
                2 -> {
                    remoteResService.warnFileList.filter {
                        position == 0 || it.postion == position
                    }.toMutableList()
                }
                3 -> {
                    remoteResService.parkFileList.filter {
                        position == 0 || it.postion == position
                    }.toMutableList()
                }

                else -> {
                    // An unknown type yields an empty list instead of failing.
                    arrayListOf()
                }
            }
        }

        override fun getMoreFileList(): MutableList<RemoteFile> {
            return when (fileType) {
                0 -> {
                    remoteResService.recyclerVideoMoreList
                }
                1 -> {
                    remoteResService.eventFileMoreList
                }
                2 -> {
                    remoteResService.warnFileMoreList
                }
                3 -> {
                    remoteResService.parkFileMoreList
                }
                else -> {
                    arrayListOf()
                }
            }.filter { position == 0 || it.postion == position }.toMutableList()
        }

        override fun onEdit() {
            super.onEdit()

            when (fileType) {
                0 -> {
                    title = getString(R.string.tab_playback_video)
                    emptyText.text = getString(R.string.title_video_nodata)
                    // In every category, share and edit are hidden and only download stays
                    // visible.
                    shareBtnLayout.visibility = View.GONE
                    editBtnLayout.visibility = View.GONE
                    downBtnLayout.visibility = View.VISIBLE
                }
                1 -> {
                    title = getString(R.string.tab_snapshot_event)
                    emptyText.text = getString(R.string.title_capture_nodata)
                    shareBtnLayout.visibility = View.GONE
                    editBtnLayout.visibility = View.GONE
                    downBtnLayout.visibility = View.VISIBLE
                }
                2 -> {
                    title = getString(R.string.tab_urgent_event)
                    emptyText.text = getString(R.string.title_urgent_nodata)
                    shareBtnLayout.visibility = View.GONE
                    editBtnLayout.visibility = View.GONE
                    downBtnLayout.visibility = View.VISIBLE
                    // Urgent files keep the delete button only when the connected device reports
                    // that locked videos can be deleted.
                    if (!SocUtils.canDeleteLockVideo(DalterexSDK.getModule(CameraService::class.java).curConnectedDevice))
                        deleteBtnLayout.visibility = View.GONE
                }
                3 -> {
                    title = getString(R.string.tab_remote_park_file)
                    emptyText.text = getString(R.string.title_park_nodata)
                    shareBtnLayout.visibility = View.GONE
                    editBtnLayout.visibility = View.GONE
                    downBtnLayout.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Both URL lists are empty, so this layout gives no image or video URLs to whatever asks
         * for them.
         */
        override fun getAllImagesUrls(): List<String> {
            return emptyList()
        }

        override fun getAllVideoUrls(): List<String> {
            return emptyList()
        }
    }
}
