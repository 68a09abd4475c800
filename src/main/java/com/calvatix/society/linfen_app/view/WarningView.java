/*
 * Screen contract that receives one WarningMessage to display and supplies a Context.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

import com.calvatix.society.linfen_app.bean.WarningMessage;

public interface WarningView {
    void showWarning(WarningMessage warning);

    Context getViewContext();
}
