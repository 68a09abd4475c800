/*
 * Error handler for the file-write stream in ErrorCodePresenter: it takes the Throwable and prints
 * its stack trace. One shared instance serves every caller.
 */
package com.calvatix.society.linfen_app.presenter;

import io.reactivex.functions.Consumer;

final class ErrorPrintConsumer implements Consumer {

    private static final ErrorPrintConsumer INSTANCE = new ErrorPrintConsumer();

    private ErrorPrintConsumer() {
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
