package com.calvatix.ijj.linfen_society.presenter;

/**
 * presenter基类
 */

public class BasePresenter {
    /**
     * 释放相关资源
     */
    public void release() {}
}
