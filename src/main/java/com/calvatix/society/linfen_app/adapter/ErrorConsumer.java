/*
 * Shared RxJava error consumer that hands each Throwable to MemberListAdapter.handleError; it
 * holds no state, so one eagerly created instance serves every subscription.
 */
package com.calvatix.society.linfen_app.adapter;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {

    private static final ErrorConsumer instance = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static Consumer<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        MemberListAdapter.handleError(throwable);
    }
}
