/*
 * Splits an integer into a fixed number of integer shares. nextValue hands them out one at a time
 * and carries each fractional part into the next, so 10 in 3 divisions gives 3, 3, then 4, and
 * null after that.
 */
package com.garmin.health.processors.wellness

class SplitValue(val value: Int?, private val divisions: Int) {

    val floatValue = value?.let{ (value / divisions.toFloat() + Float.MIN_VALUE )}
    /**
     * Each read of nextValue changes runningRemainder and divisionsLeft, so any read, even for
     * logging, uses up a share.
     */
    var runningRemainder: Float = 0f
    var divisionsLeft: Int = divisions

    // Hands out one share per call, carrying the fractional part forward; the last share is rounded.
    val nextValue: Int? get() {
        if (value == null || divisions <= 0 || floatValue == null || divisionsLeft <= 0) {
            return null
        }
        val totalValue = floatValue + runningRemainder
        val wholeNum = totalValue.toInt()
        runningRemainder = totalValue - wholeNum
        divisionsLeft--
        return if (divisionsLeft == 0) { Math.round(totalValue) } else wholeNum
    }

    fun getWholeDivision(): Int? {
        return value?.let{ value / divisions }
    }

    fun getRemainder(): Int? {
        return  value?.let { value.mod(divisions) }
    }

    /**
     * For a value of 10 and 3 divisions this returns 3 + 1 = 4.
     */
    fun getFinalValue(): Int? {
        val whole = getWholeDivision()
        val extra = getRemainder()
        if (whole == null && extra == null) {
            return null
        }
        return (whole ?: 0) + (extra ?: 0)
    }
}
