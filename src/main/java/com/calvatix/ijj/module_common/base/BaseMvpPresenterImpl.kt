package com.calvatix.ijj.module_common.base

/**
 * A presenter that holds its view between attachView and detachView.
 */
abstract class BaseMvpPresenterImpl<V : BaseMvpView> : MvpPresenter<V> {

    var view: V? = null

    override fun attachView(mvpView: V) {
        view = mvpView
    }

    override fun detachView() {
        view = null
    }
}
