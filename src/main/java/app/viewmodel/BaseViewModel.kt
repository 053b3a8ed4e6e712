/*
 * Base ViewModel that launches coroutines in viewModelScope with a handler that logs uncaught
 * exceptions, and holds lazily created LiveData for messages, codes, errors, flags and loading
 * state. Coroutines started here are cancelled when the ViewModel is cleared, and onCleared then
 * sets cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.Logger

/**
 * <pre>
 *      desc   : ViewModel 基类
 * </pre>
 */
open class BaseViewModel : ViewModel(){


    /** 是否被销毁 */
    var cleared = false
        private set

    /** 日志 TAG */
    val tag = javaClass.simpleName

    val messageLiveData by lazy { MutableLiveData<String>() }
    val codeLiveData    by lazy { MutableLiveData<Int>() }
    val errorLiveData   by lazy { MutableLiveData<Throwable>() }
    val flagLiveData    by lazy { MutableLiveData<Boolean>() }
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Adds the logging handler to the caller's context; the SupervisorJob of viewModelScope keeps
     * one failed coroutine from cancelling the others.
     */
    fun launch(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit){
        viewModelScope.launch(context + LaunchExceptionHandler(), start = start, block)
    }

    /**
     * 启动协程
     */
    fun launchIO(start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit){
        // Runs on the IO dispatcher, so LiveData updates from the block need postValue.
        viewModelScope.launch(Dispatchers.IO + IoExceptionHandler(), start = start, block)
    }

    /**
     * 异常捕捉
     */
    private class LaunchExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Receives only exceptions a coroutine does not catch itself; cancellation never reaches
         * it.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.logException("Coroutine", exception)
        }
    }

    /**
     * IO异常捕捉
     */
    private class IoExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.logException("Coroutine", exception)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cleared = true
    }

    /**
     * Loading 显示
     */
    open fun showLoading() {
        // postValue works from any thread; observers get the value later on the main thread, and
        // only the latest of quick posts.
        loadingData.postValue(true)
    }

    /**
     * Loading 隐藏
     */
    open fun hideLoading() {
        loadingData.postValue(false)
    }

    /**
     * Loading 的数据通知
     */
    val loadingData: MutableLiveData<Boolean> get() = loadingLiveData
}
