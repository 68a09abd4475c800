/*
 * Stand-in for the sxylzinfo card reader SDK's entry point (com.sxylzinfo.test.myapplication), a
 * vendor library that drives an NFC social-security card reader with the help of the given server.
 * No such reader or driver is on this device: each read starts the driver service and ends with
 * onError, which the callers answer with their "not supported" dialog.
 */
package com.sxylzinfo.test.myapplication;

import android.content.Context;

import com.sxylzinfo.driver.CardInfo;
import com.sxylzinfo.driver.DriverController;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class CardReadManager {
    private static CardReadManager instance;

    /** The driver of the current read; the callers stop it when the read ends. */
    public DriverController driverController = new DriverController();

    private CardReadManager() {
    }

    public static synchronized CardReadManager getInstance() {
        if (instance == null) {
            instance = new CardReadManager();
        }
        return instance;
    }

    /**
     * Reads one card through the reader, checked against the server at url with token, and hands
     * the CardInfo to the observer.
     */
    public void subscribeCardRead(Context context, String url, String token, Observer<? super CardInfo> observer) {
        driverController.startService();
        Observable.<CardInfo>error(new UnsupportedOperationException(
                "no sxylzinfo card reader on this device (server " + url + ")")).subscribe(observer);
    }
}
