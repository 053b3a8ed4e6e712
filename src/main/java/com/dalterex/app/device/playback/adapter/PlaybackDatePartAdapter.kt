/*
 * Shows RouteDatePart entries as date chips, sending each item to one of two providers by its
 * isEmptyDatePart flag. Date items show the today string or an MM-dd label, are colored by
 * isSelected, and report taps through the callback given to setOnItemClick. Placeholder items only
 * get their width set from the screen width. The today range is fixed when the adapter is
 * constructed.
 */
package com.dalterex.app.device.playback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.databinding.ItemEmptyPlaceholderBinding
import com.dalterex.app.databinding.ItemPlaybackDatePartBinding
import com.dalterex.app.device.widget.ruler.RouteDatePart
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import app.membership.DensityUtil
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.timer.DateParser
import util.ScreenUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PlaybackDatePartAdapter : BaseProviderMultiAdapter<RouteDatePart>() {

    companion object {
        /**
         * Pixel sizes are converted once, when the companion is first used, and are shared by all
         * adapters.
         */
        val ITEM_WIDTH = DensityUtil.dp2px(70)
        val ITEM_SPACING = DensityUtil.dp2px(20)
    }

    /**
     * Together with endDate, this forms the inclusive millisecond range in which a date part is
     * labeled as today.
     */
    private val startDate = DateParser.startOfDay(Date(), 0).time
    private val endDate = DateParser.startOfDay(Date(), 1).time
    /**
     * Locale.ENGLISH keeps the output fixed, for example 03-07, whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.ENGLISH)

    private var onItemClick: ((RouteDatePart) -> Unit)? = null

    init {
        addItemProvider(DatePartProvider())
        addItemProvider(EmptyProvider())
    }

    override fun getItemType(data: List<RouteDatePart>, position: Int): Int {
        // The 0 and 1 returned here must match the itemViewType of EmptyProvider and
        // DatePartProvider. A position outside the list yields 1.
        return if (data.getOrNull(position)?.isEmptyDatePart == true) 0 else 1
    }

    fun setOnItemClick(action: (RouteDatePart) -> Unit) {
        this.onItemClick = action
    }

    /**
     * item provider
     */
    inner class DatePartProvider : BaseItemProvider<RouteDatePart>() {
        override val itemViewType = 1

        /**
         * No layout id is used, because onCreateViewHolder inflates the view binding itself.
         */
        override val layoutId: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return DatePartViewHolder(ItemPlaybackDatePartBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        /**
         * If the holder is not a DatePartViewHolder, the safe cast skips binding.
         */
        override fun convert(holder: BaseViewHolder, item: RouteDatePart) {
            (holder as? DatePartViewHolder)?.bind(item)
        }

        inner class DatePartViewHolder(val binding: ItemPlaybackDatePartBinding) :
            BaseViewHolder(binding.root) {

            fun bind(item: RouteDatePart) = with(binding.root) {
                setOnClickListener {
                    onItemClick?.invoke(item)
                }

                // Both ends are inclusive, so a timestamp exactly equal to endDate is also labeled
                // as today.
                val text = if (item.dateStartTimestamp <= endDate && item.dateStartTimestamp >= startDate) {
                    context.getString(R.string.date_comm_today)
                } else {
                    dateFormat.format(item.dateStartTimestamp)
                }
                binding.tvPlayBackDate.text = text

                val isSelected = item.isSelected
                // Selected chips get white text on the theme color, and others get black text on
                // e2e2e2.
                val color = ContextCompat.getColor(context, if (isSelected) R.color.white_full else R.color.black_full)
                binding.tvPlayBackDate.setTextColor(color)
                val bgColor = ContextCompat.getColor(context, if (isSelected) R.color.color_theme else R.color.color_e2e2e2)
                binding.tvPlayBackDate.setBackgroundColor(bgColor)
            }
        }
    }

    inner class EmptyProvider : BaseItemProvider<RouteDatePart>() {
        override val itemViewType: Int = 0

        override val layoutId: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return EmptyViewHolder(ItemEmptyPlaceholderBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        override fun convert(holder: BaseViewHolder, item: RouteDatePart) {
            (holder as? EmptyViewHolder)?.resizeWidth()
        }

        inner class EmptyViewHolder(val binding: ItemEmptyPlaceholderBinding) : BaseViewHolder(binding.root) {
            fun resizeWidth() {
                val layoutParams = binding.container.layoutParams
                // On a 1080 px screen at density 3, the width is (1080 - 210 - 60) / 2 = 405. Two
                // placeholders plus one item and its spacing then fill the screen width.
                layoutParams.width = (ScreenUtils.getScreenWidth(binding.root.context) - ITEM_WIDTH - ITEM_SPACING) / 2
            }
        }
    }
}
