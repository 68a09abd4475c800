package com.calvatix.society.linfen_app.api;

import com.calvatix.society.linfen_app.api3.WarningApi;
import com.calvatix.society.linfen_app.bean.WarningMessage;

import io.reactivex.Observer;

/**
 * This implementation does nothing with the observer.
 */
public class WarningApiImpl implements WarningApi {

    @Override
    public void queryWarning(Observer<WarningMessage> observer) {
    }
}
