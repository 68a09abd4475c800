package com.calvatix.ijj.module_common.base

/**
 * The presenter contract under the name the base activities use.
 */
typealias BaseMvpPresenter<V> = MvpPresenter<V>
