/*
 * Success handler for the file-write stream: it takes the status string returned by
 * writeErrorCodeFile and logs it at warning level. One shared instance serves every subscription.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.ijj.module_common.log.L;

import io.reactivex.functions.Consumer;

final class SaveLogConsumer implements Consumer {

    private static final SaveLogConsumer INSTANCE = new SaveLogConsumer();

    private SaveLogConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        L.w("save profile :" + (String) o);
    }
}
