/*
 * Declares the call that fetches the newest warning as a bare WarningMessage.
 */
package com.calvatix.society.linfen_app.api3;

import com.calvatix.society.linfen_app.bean.WarningMessage;

import io.reactivex.Observer;

public interface WarningApi {

    void queryWarning(Observer<WarningMessage> observer);
}
