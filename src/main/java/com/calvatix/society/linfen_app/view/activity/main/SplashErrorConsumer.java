/*
 * Passes a stream error to SplashStateHandler.onError for the handler captured at creation; it is
 * intended for the error slot of an RxJava subscription.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import io.reactivex.functions.Consumer;

final class SplashErrorConsumer implements Consumer<Throwable> {

    private final SplashStateHandler owner;

    private SplashErrorConsumer(SplashStateHandler owner) {
        this.owner = owner;
    }

    public static Consumer<Throwable> create(SplashStateHandler owner) {
        return new SplashErrorConsumer(owner);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        SplashStateHandler.onError(owner, throwable);
    }
}
