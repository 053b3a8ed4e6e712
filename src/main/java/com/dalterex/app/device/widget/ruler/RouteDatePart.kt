/*
 * Groups remote video files into per-date parts, each holding TimePart segments laid end to end on
 * one ruler scale. groupFilesByDate drives the flow. It gets a common segment length from
 * estimateSegmentDuration, corrects each video's duration and buckets the videos by date string.
 * It then calls scaleFractions across all parts with PlayBackTimeRulerView.pixelsPerMs. The
 * fraction getters and containsFraction only give meaningful values after that scaling has run.
 */
package com.dalterex.app.device.widget.ruler

import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.RemoteVideo
import timeline.TimePart
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

data class RouteDatePart(
    val dateStr: String,
    val dateStartTimestamp: Long,
    val timePartList: MutableList<TimePart>,
    val isEmptyDatePart: Boolean = false,
    var isSelected: Boolean = false,
) {
    val startFraction: Float
        get() = timePartList.firstOrNull()?.startFraction ?: 0f

    val endFraction: Float
        get() = timePartList.lastOrNull()?.endFraction ?: 0f

    private var cachedTotalDuration: Long = 0L
    val totalDuration: Long
        get() {
            // The cache is trusted only when positive, so a sum of 0 is recomputed on every read.
            // Changing timePartList without calling resetTotalDuration leaves a stale total.
            if (cachedTotalDuration > 0) return cachedTotalDuration
            val sum = timePartList.sumOf { it.getDuration() }
            cachedTotalDuration = sum
            return sum
        }

    fun containsFraction(timeFraction: Float): Boolean {
        // Both ends are inclusive, so a fraction on the shared boundary of two adjacent parts
        // matches both of them.
        return startFraction <= timeFraction && endFraction >= timeFraction
    }

    fun resetTotalDuration() {
        cachedTotalDuration = 0L
    }

    companion object {
        /**
         * Formats with the default time zone, so the date a video is grouped under depends on the
         * device's zone.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

        /**
         * Every read of emptyDatePart returns this single shared instance, marked by
         * isEmptyDatePart.
         */
        private val EMPTY = RouteDatePart(
            "",
            0L,
            mutableListOf(),
            true
        )

        /** 获取空的 日期分组 */
        val emptyDatePart: RouteDatePart
            get() {
                return EMPTY
            }

        /** 缩放所有视频片段的时间比例 */
        fun scaleFractions(date: List<RouteDatePart>, pixelsPerMs: Float) {
            // The offset carries over from one date part to the next, so all parts form one
            // gapless run. For example, two 30000 ms segments at 0.01 px/ms become 0–300 and
            // 300–600.
            var currentStart = 0f

            date.forEach { routeDatePart ->
                routeDatePart.timePartList.forEach { segment ->
                    // 计算缩放后的时间长度
                    val scaledDuration = segment.getDuration() * pixelsPerMs

                    // 设置新的时间比例
                    segment.setFractions(currentStart, currentStart + scaledDuration)

                    // 更新当前开始时间
                    currentStart += scaledDuration
                }
            }
        }

        /** 根据远程文件列表构建 DatePart */
        fun groupFilesByDate(fileList: List<RemoteFile>): MutableList<RouteDatePart> {
            // 1. 二次计算一遍每个视频文件真实的时长
            val segmentDuration = estimateSegmentDuration(fileList)

            val routeDateParts = mutableListOf<RouteDatePart>()

            for (index in fileList.indices) {
                val file = fileList[index]
                // 只处理 RemoteVideo 类型
                if (file !is RemoteVideo) {
                    continue
                }
                val fileNext = fileList.getOrNull(index + 1)
                val videoNext = fileNext as? RemoteVideo
                // If the next video starts before this one would end, the duration is clipped to
                // the gap. With a 30 s segment, start 100 and next 120, it becomes 20; with next
                // 140, it stays 30.
                if (videoNext != null && videoNext.startTime < (file.startTime + segmentDuration)) {
                    // 下一个片段开始得更早，时长截断到两者的间隔
                    file.correctDuration(min(abs(videoNext.startTime - file.startTime), segmentDuration))
                } else {
                    file.correctDuration(segmentDuration)
                }

                // 2. 计算视频片段的日期
                val dateStr = DATE_FORMAT.format(file.startTime * 1000L)

                // Searches all existing parts by date, so a video whose date matches an earlier,
                // non-adjacent part is appended to that part.
                val lastDatePart = routeDateParts.lastOrNull { it.dateStr == dateStr }

                val timePart = TimePart(
                    file.startTime * 1000L,
                    file.endTime * 1000L,
                    file
                )
                if (lastDatePart != null) {
                    lastDatePart.timePartList.add(timePart)
                } else {
                    routeDateParts.add(
                        RouteDatePart(
                            dateStr,
                            timePart.startTime,
                            mutableListOf(timePart)
                        )
                    )
                }
            }

            // 3. 设置整个路书的比例
            scaleFractions(routeDateParts, PlayBackTimeRulerView.pixelsPerMs)

            return routeDateParts
        }

        /** 估算视频片段的时长：取出现次数最多的相邻视频间隔 */
        fun estimateSegmentDuration(files: List<RemoteFile>): Long {
            // The 0-to-0 seed means maxByOrNull always finds an entry. With no counted intervals
            // it returns 0, which the check below turns into 30.
            val durationCount = mutableMapOf(0L to 0)
            for (i in files.indices) {
                val file = files[i]

                // 判断 file 是否是 RemoteVideo 类型，如果不是，直接跳过后续逻辑
                if (file !is RemoteVideo) {
                    continue
                }

                // 获取前后两个文件
                val prev = files.getOrNull(i - 1) as? RemoteVideo
                val next = files.getOrNull(i + 1)

                // 如果前后文件为空或者不是 RemoteVideo，跳过
                if (prev == null || next !is RemoteVideo) continue

                // 计算前后文件的时间间隔差值
                val prevDiff = abs(file.startTime - prev.startTime)
                val nextDiff = abs(file.startTime - next.startTime)

                // 如果前后间隔相差不超过 3，记录到 durationCount 中
                if (abs(prevDiff - nextDiff) <= 3) {
                    durationCount[prevDiff] = durationCount.getOrDefault(prevDiff, 0) + 1
                }
            }
            // On a tie, the first maximal entry in insertion order wins, which is the
            // earliest-seen interval.
            val maxDifference = durationCount.entries.maxByOrNull { it.value }?.key
            // 如果没有找到有效的时间间隔，返回一个默认值
            val segmentDuration = maxDifference ?: 30L

            // 间隔不大于 0 时也返回默认值
            if (segmentDuration <= 0) {
                return 30L // 默认视频片段时长为 30 秒
            }

            return segmentDuration
        }
    }
}
