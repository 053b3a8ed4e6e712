package ranges

/**
 * A progression of values of type `Int`: from [first] to [last] by [step]. The package's own
 * IntRange builds on it (the standard library's constructor is internal).
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {

    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = start

    /** The last value reached from [first] by [step] without passing the end. */
    val last: Int = lastElement(start, endInclusive, step)

    override fun iterator(): IntIterator = object : IntIterator() {
        private var next = first
        private var hasNext = if (step > 0) first <= last else first >= last

        override fun hasNext(): Boolean = hasNext

        override fun nextInt(): Int {
            if (!hasNext) throw NoSuchElementException()
            val value = next
            if (value == last) hasNext = false else next += step
            return value
        }
    }

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * (31 * first + last) + step)

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    private companion object {
        fun mod(a: Int, b: Int): Int {
            val r = a % b
            return if (r >= 0) r else r + b
        }

        fun lastElement(start: Int, end: Int, step: Int): Int = when {
            step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
            else -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
        }
    }
}
