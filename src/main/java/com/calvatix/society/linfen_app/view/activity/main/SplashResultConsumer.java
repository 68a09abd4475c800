/*
 * Passes each Boolean the RxJava stream emits to SplashActivity.onResult; it differs from
 * SplashStartConsumer only in the method it calls on the activity.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import io.reactivex.functions.Consumer;

final class SplashResultConsumer implements Consumer<Boolean> {

    private final SplashActivity activity;

    private SplashResultConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    public static Consumer<Boolean> create(SplashActivity activity) {
        return new SplashResultConsumer(activity);
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        SplashActivity.onResult(activity, aBoolean);
    }
}
