/*
 * Loading-state contract: it supplies empty and nullable error text, and handles hiding the
 * indicator and retry clicks.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;
import android.support.annotation.Nullable;

public interface LoadingView {
    void hideLoading();

    String getEmptyText();

    @Nullable
    String getErrorText();

    void onRetryClicked();

    Context getViewContext();
}
