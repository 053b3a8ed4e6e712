package ranges

/**
 * A range of values of type `T` that is defined by its [start] and [endInclusive] values.
 *
 * The range is defined as a set of values `x` such that `x >= start` and `x <= endInclusive`.
 *
 * This range uses the natural order on `T`, defined by [Comparable], to determine which values are contained in the range.
 */


 interface ClosedRange<T : kotlin.Comparable<T>>
{
    /**
     * The minimum value in the range.
     */
    
    val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    
    val endInclusive: T

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    
    operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    
    fun isEmpty(): Boolean = start > endInclusive
}
