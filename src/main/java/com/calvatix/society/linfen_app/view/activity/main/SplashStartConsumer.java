/*
 * Passes each Boolean the RxJava stream emits to SplashActivity.onStartResult. Because accept may
 * throw, as Consumer allows, errors from the handler go back to the stream.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import io.reactivex.functions.Consumer;

final class SplashStartConsumer implements Consumer<Boolean> {

    private final SplashActivity activity;

    private SplashStartConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    public static Consumer<Boolean> create(SplashActivity activity) {
        return new SplashStartConsumer(activity);
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        SplashActivity.onStartResult(activity, aBoolean);
    }
}
