/*
 * Stand-in for the sxylzinfo card reader SDK's entry point (com.sxylzinfo.test.myapplication), a
 * vendor library that drives an NFC social-security card reader with the help of the given server.
 * No such reader or driver is on this device: a card is read only when one was laid on the reader
 * (layCard, by a test or the start); each card is read once. Without one, the read ends with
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

    private CardInfo card;

    private CardReadManager() {
    }

    /** Lays a card on the reader for the next read. */
    public synchronized void layCard(CardInfo card) {
        this.card = card;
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
    public synchronized void subscribeCardRead(Context context, String url, String token, Observer<? super CardInfo> observer) {
        driverController.startService();
        CardInfo read = card;
        card = null;
        (read != null ? Observable.just(read) : Observable.<CardInfo>error(new UnsupportedOperationException(
                "no card on the sxylzinfo card reader (server " + url + ")"))).subscribe(observer);
    }
}
