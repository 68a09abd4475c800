/*
 * Wraps the presenter's file write as an Observable source. On each subscription it merges and
 * writes the given list through writeErrorCodeFile on the subscribing thread, emits the returned
 * status string once, and completes.
 */
package com.calvatix.society.linfen_app.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

final class ErrorListSource implements ObservableOnSubscribe {


    private final ErrorCodePresenter presenter;
    private final ArrayList list;

    private ErrorListSource(ErrorCodePresenter presenter, ArrayList list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static ObservableOnSubscribe create(ErrorCodePresenter presenter, ArrayList list) {
        return new ErrorListSource(presenter, list);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        emitter.onNext(presenter.writeErrorCodeFile(list));
        emitter.onComplete();
    }

}
