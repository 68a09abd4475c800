/*
 * Implements IMainBiz, but loadWarnings makes no request and never calls the observer it is given.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import com.calvatix.ijj.linfen_society.bean.WarningMessage;
import com.calvatix.ijj.linfen_society.biz.IMainBiz;

import io.reactivex.Observer;

public class MainBizImpl implements IMainBiz {
    @Override
    public void loadWarnings(Observer<WarningMessage> splashImageObserver) {
    }
}
