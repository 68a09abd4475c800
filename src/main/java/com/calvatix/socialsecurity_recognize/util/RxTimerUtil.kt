/*
 * Runs one-shot and repeating callbacks on the Android main thread through RxJava and keeps their
 * subscriptions so they can be disposed later. Both timer and interval subscribe an Observer whose
 * onSubscribe stores the Disposable in mDisposable and mDisposableList. cancel disposes only the
 * subscription stored last, while cancelAll disposes every live entry and empties the list. Since
 * this is a singleton object, every caller shares this state.
 */
package com.calvatix.socialsecurity_recognize.util

import com.calvatix.ijj.module_common.log.L
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 定时器工具
 *
 */
object RxTimerUtil {
    /**
     * Every new subscription from timer or interval overwrites this field, so it holds only the
     * most recent one, and cancel() acts on that one alone.
     */
    private var mDisposable: Disposable? = null
    /**
     * Every subscription passes through onSubscribe into this list, and leaves it through
     * onComplete, onError, cancel() or cancelAll().
     */
    private val mDisposableList = mutableListOf<Disposable>()
    /**
     * milliseconds毫秒后执行next操作
     *
     * @param next
     */
    fun timer(milliseconds: Long, next: IRxNext?): Unit {
        // Observable.timer emits a single 0 then completes, so next receives 0 once and onComplete
        // then drops this timer's own subscription from the list.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
            .takeWhile { it != -1L }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // This timer's own subscription is kept apart from mDisposable so that completion
                // removes the right entry even after later subscriptions overwrite the shared
                // field.
                private var mSelf: Disposable? = null

                override fun onComplete() {
                    L.d("timer complete")
                    mSelf?.let { mDisposableList.remove(it) }
                }

                override fun onNext(@io.reactivex.annotations.NonNull number: Long) {
                    next?.doNext(number)
                }

                override fun onSubscribe(@io.reactivex.annotations.NonNull disposable: Disposable) {
                    mSelf = disposable
                    mDisposable = disposable
                    mDisposableList.add(mDisposable!!)
                }

                override fun onError(@io.reactivex.annotations.NonNull e: Throwable) {
                    e.printStackTrace()
                    mSelf?.let { it.dispose(); mDisposableList.remove(it) }
                }

            })
    }

    /**
     * 每隔milliseconds毫秒后执行next操作
     *
     * @param next
     */
    fun interval(milliseconds: Long, next: IRxNext?) {
        // Emits 0, 1, 2 and so on, with value n arriving after (n+1)*milliseconds; with 500, the
        // value 2 reaches the main thread at about 1500 ms.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
            .takeWhile { it != -1L }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    L.d("interval complete")
                    // cancel() disposes whichever subscription was stored last, which is this one
                    // only if nothing subscribed after it.
                    cancel()
                }

                override fun onNext(@io.reactivex.annotations.NonNull number: Long) {
                    next?.doNext(number)
                }

                override fun onSubscribe(@io.reactivex.annotations.NonNull disposable: Disposable) {
                    mDisposable = disposable
                    mDisposableList.add(mDisposable!!)
                    L.d("interval subscribe")
                }

                override fun onError(@io.reactivex.annotations.NonNull e: Throwable) {
                    e.printStackTrace()
                    cancel()
                }

            })
    }

    /**
     * 取消所有订阅
     */
    fun cancelAll() {
        // Disposes every live entry and then empties the list.
        mDisposableList.filter { !it.isDisposed }.forEach { it.dispose() }
        mDisposableList.clear()
        L.d("[-]------------- cancel all ------------------")
    }

    /**
     * 使用Disposable取消订阅
     */
    fun cancel() {
        if (mDisposable != null) {
            // An entry that is already disposed stays in the list here until cancelAll() clears
            // it.
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
                if (mDisposableList.contains(mDisposable!!))
                    mDisposableList.remove(mDisposable!!)
                L.e("====定时器取消======")
            }
        }
    }

    /**
     * 定时器回调
     */
    interface IRxNext {
        /**
         * number:当前执行第几次
         */
        fun doNext(number: Long)
    }

}
