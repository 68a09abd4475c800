/*
 * Error handler for the stream that reads the cached error file. It prints the Throwable's stack
 * trace, and the session's error map is left as it was. One instance is shared.
 */
package com.calvatix.society.linfen_app.presenter;

import io.reactivex.functions.Consumer;

final class FallbackErrorConsumer implements Consumer {

    private static final FallbackErrorConsumer INSTANCE = new FallbackErrorConsumer();

    private FallbackErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        throwable.printStackTrace();
    }


}
