/*
 * Receives the error list read from the local cache file and installs it in the session as a map
 * from error code to message. A later entry with the same code overwrites an earlier one, because
 * SparseArray.put replaces the value of an existing key.
 */
package com.calvatix.society.linfen_app.presenter;

import android.util.SparseArray;

import com.calvatix.society.linfen_app.bean.ErrorEntity;
import com.calvatix.society.linfen_app.core.SessionManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class ErrorCacheConsumer implements Consumer {

    private static final ErrorCacheConsumer INSTANCE = new ErrorCacheConsumer();

    private ErrorCacheConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        ArrayList<ErrorEntity> list = (ArrayList<ErrorEntity>) o;
        SparseArray<String> errorMessages = new SparseArray<>(list.size());
        for (ErrorEntity error : list) {
            errorMessages.put(error.getCode(), error.getMessage());
        }
        SessionManager.getInstance().setErrorMessages(errorMessages);
    }
}
