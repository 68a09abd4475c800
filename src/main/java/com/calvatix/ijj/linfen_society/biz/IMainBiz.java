/*
 * Declares a single call that delivers a WarningMessage to the given observer.
 */
package com.calvatix.ijj.linfen_society.biz;

import com.calvatix.ijj.linfen_society.bean.WarningMessage;

import io.reactivex.Observer;

public interface IMainBiz {
    void loadWarnings(Observer<WarningMessage> splashImageObserver);
}
