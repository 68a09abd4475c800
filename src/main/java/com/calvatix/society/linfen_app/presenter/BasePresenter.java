/*
 * Base type whose destroy hook subclasses override; here it does nothing.
 */
package com.calvatix.society.linfen_app.presenter;

public class BasePresenter {
    public void destroy() {// 由子类重写以释放持有的资源
    }

}
