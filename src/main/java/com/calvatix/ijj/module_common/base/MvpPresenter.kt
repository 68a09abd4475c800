/*
 * Presenter contract for a BaseMvpView of type V, which is attached first and detached later.
 */
package com.calvatix.ijj.module_common.base

/**
 * MVP——Presenter定义
 */
interface MvpPresenter<V : BaseMvpView> {

    fun attachView(mvpView: V)

    fun detachView()
}
