/*
 * A MutableLiveData that ignores set or post calls whose value equals the last accepted one, which
 * is kept in rawValue; forceValue always sets and records its value.
 */
package app.timer

import androidx.lifecycle.MutableLiveData

class DistinctLiveData<T> : MutableLiveData<T>() {

    override fun postValue(value: T) {
        // rawValue changes at once, before the posted value reaches observers.
        if (isChanged(value)) {
            //当下一次 liveData.observer时，会得到此处的数据
            rawValue = value
            super.postValue(value)
        }
    }

    override fun setValue(value: T) {
        if (isChanged(value)) {
            //当下一次 liveData.observer时，会得到此处的数据
            rawValue = value
            super.setValue(value)
        }
    }

    @JvmField
    var rawValue: T? = null

    fun forceValue(value: T) {
        rawValue = value
        super.setValue(value)
    }

    /**
     * Null after null is unchanged, so an initial null is dropped; null after a value counts as
     * changed.
     */
    fun isChanged(value: T): Boolean {
        //通过 equals 判断
        return rawValue == null && value != null || rawValue != null && rawValue != value
    }

}
