/*
 * Observable source for reading the cached error table. Each subscription calls readErrorCodeFile
 * on the subscribing thread, emits the list once (empty when nothing could be read), and
 * completes.
 */
package com.calvatix.society.linfen_app.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class LocalErrorSource implements ObservableOnSubscribe {


    private final ErrorCodePresenter presenter;

    private LocalErrorSource(ErrorCodePresenter presenter) {
        this.presenter = presenter;
    }

    public static ObservableOnSubscribe create(ErrorCodePresenter presenter) {
        return new LocalErrorSource(presenter);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        emitter.onNext(presenter.readErrorCodeFile());
        emitter.onComplete();
    }

}
