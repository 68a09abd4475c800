/*
 * Receives the value that LoadingObserver.onNext passes on after success.
 */
package com.calvatix.society.linfen_app.api2;

public interface ResultCallback<T> {

    void onResult(T result);
}
