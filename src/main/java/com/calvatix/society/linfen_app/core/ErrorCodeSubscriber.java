/*
 * Emits the error entities that SessionManager.readErrorCodes reads from disk as one item, then
 * completes. getErrorMessages subscribes to it on the io scheduler, so the file read happens off
 * the main thread.
 */
package com.calvatix.society.linfen_app.core;

import com.calvatix.society.linfen_app.bean.ErrorEntity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

final class ErrorCodeSubscriber implements ObservableOnSubscribe<ArrayList<ErrorEntity>> {
    private final SessionManager manager;

    private ErrorCodeSubscriber(SessionManager manager) {
        this.manager = manager;
    }

    public static ObservableOnSubscribe<ArrayList<ErrorEntity>> create(SessionManager manager) {
        return new ErrorCodeSubscriber(manager);
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<ErrorEntity>> e) throws Exception {
        e.onNext(manager.readErrorCodes());
        e.onComplete();
    }
}
