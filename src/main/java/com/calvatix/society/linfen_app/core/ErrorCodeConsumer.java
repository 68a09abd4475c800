/*
 * Turns a list of error entities into a code-to-message lookup and stores it on the
 * SessionManager. It is the receiving end of the load that SessionManager.getErrorMessages starts,
 * and ErrorCodeSubscriber feeds it.
 */
package com.calvatix.society.linfen_app.core;

import android.util.SparseArray;

import com.calvatix.society.linfen_app.bean.ErrorEntity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class ErrorCodeConsumer implements Consumer<ArrayList<ErrorEntity>> {
    private final SessionManager manager;

    private ErrorCodeConsumer(SessionManager manager) {
        this.manager = manager;
    }

    public static Consumer<ArrayList<ErrorEntity>> create(SessionManager manager) {
        return new ErrorCodeConsumer(manager);
    }

    @Override
    public void accept(ArrayList<ErrorEntity> errorEntities) throws Exception {
        // The map is sized to the list; if two entities share a code, the later entity's message
        // replaces the earlier one.
        SparseArray<String> errorMessages = new SparseArray<>(errorEntities.size());
        for (ErrorEntity entity : errorEntities) {
            errorMessages.put(entity.getCode(), entity.getMessage());
        }
        manager.setErrorMessages(errorMessages);
    }
}
