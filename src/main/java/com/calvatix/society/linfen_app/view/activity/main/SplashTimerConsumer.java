/*
 * Passes each Long the RxJava stream emits to SplashStateHandler.onTimerTick, together with the
 * handler captured when the consumer was created.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import io.reactivex.functions.Consumer;

final class SplashTimerConsumer implements Consumer<Long> {

    private final SplashStateHandler owner;

    private SplashTimerConsumer(SplashStateHandler owner) {
        this.owner = owner;
    }

    public static Consumer<Long> create(SplashStateHandler owner) {
        return new SplashTimerConsumer(owner);
    }

    @Override
    public void accept(Long aLong) throws Exception {
        SplashStateHandler.onTimerTick(owner, aLong);
    }
}
