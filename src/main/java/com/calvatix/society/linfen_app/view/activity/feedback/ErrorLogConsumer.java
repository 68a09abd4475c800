/*
 * One shared, stateless RxJava Consumer prints the stack trace of each error it receives; the
 * argument is cast to Throwable, so any other value fails.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer implements Consumer {

    private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object t) {
        ((Throwable) t).printStackTrace();
    }
}
