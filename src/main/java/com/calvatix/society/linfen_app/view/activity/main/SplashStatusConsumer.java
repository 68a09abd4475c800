/*
 * Passes each Boolean the RxJava stream emits to SplashStateHandler.onStatusChanged, together with
 * the handler captured when the consumer was created.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import io.reactivex.functions.Consumer;

final class SplashStatusConsumer implements Consumer<Boolean> {

    private final SplashStateHandler owner;

    private SplashStatusConsumer(SplashStateHandler owner) {
        this.owner = owner;
    }

    public static Consumer<Boolean> create(SplashStateHandler owner) {
        return new SplashStatusConsumer(owner);
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        SplashStateHandler.onStatusChanged(owner, aBoolean);
    }
}
