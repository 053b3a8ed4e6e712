/*
 * Shows two bitmaps, a snapshot and a thumbnail, in the image views of its layout.
 */
package com.dalterex.app.device.track

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutTrackDetailSnapshotBinding
import com.dalterex.base.widget.BaseCustomView

class TrackDetailSnapshotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCustomView(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.layout_track_detail_snapshot

    override fun initView() {

    }

    /**
     * Bound lazily to child 0, so it first resolves on the first setter call, after that child
     * must exist.
     */
    private val binding by lazy { LayoutTrackDetailSnapshotBinding.bind(getChildAt(0)) }

    fun setSnapshotBitmap(bitmap: Bitmap) {
        binding.ivBottomDataContain.setImageBitmap(bitmap)
    }

    fun setThumbnailBitmap(bitmap: Bitmap) {
        binding.ivMap.setImageBitmap(bitmap)
    }
}
