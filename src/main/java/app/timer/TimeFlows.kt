package app.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 创建时间相关流
 */
object TimeFlows {


    /**
     * 次数倒计时
     * @param fromInt
     * @param onNext
     * @param onFinish
     * @param cost 每次次数递减消耗的时间，默认1秒
     * @param scope
     */
    inline fun countDown(
        fromInt: Int,
        noinline onNext: ((Int) -> Unit)? = null,
        crossinline onFinish: (Throwable?) -> Unit,
        cost: Long = 1000L,
        scope: CoroutineScope = MainScope()
    ) = flow {//发射流
        // Emits fromInt down to 1, e.g. 3 gives 3, 2, 1 over about three seconds; zero or less
        // emits nothing. onFinish(null) runs when the count ends, onFinish(error) if it throws.
        for (i in fromInt downTo 1) {
            //发射一个计数
            emit(i)
            //延迟指定时间
            delay(cost)
        }
    }.flowOn(Dispatchers.Default)//子线程执行
        .onCompletion { if (it == null) onFinish(null) }//数完结束倒计时
        .catch { onFinish(it) }//异常则结束倒计时
        .onEach {
            //通知计数
            onNext?.invoke(it)
        }.flowOn(Dispatchers.Main)
        .launchIn(scope)//主线程执行

    /**
     * 指定次数，指定时延
     * @param counts
     * @param onNext
     * @param onComplete
     * @param delayTime
     * @param scope
     */
    inline fun timeScheduleOnIo (
                                 counts:Int = Int.MAX_VALUE,
                                 noinline onNext:((Int)->Unit)?= null,
                                  noinline onComplete : ((Throwable) -> Unit)?  = null,
                                 delayTime:Long  = 1000,
                                 scope: CoroutineScope = MainScope()):Job = flow {
        // Emits 1 through counts, e.g. 3 gives 1, 2, 3; zero or less emits nothing. The flowOn
        // below also puts onNext and onComplete on the IO dispatcher.
        repeat(counts) {i ->
            emit(i + 1)
            delay(delayTime)
        }
    }
        .catch { onComplete?.invoke(it) }
        .onEach { onNext?.invoke(it) }
        .flowOn(Dispatchers.IO)
        .launchIn(scope)
}
