package com.calvatix.ijj.module_common.base;

import android.content.Context;

/**
 * MVP view contract: the presenter's way to reach a Context and to report errors and messages.
 */
public interface BaseMvpView {

    Context getContext();

    void showError(String error, boolean finish);

    void showMessage(String msg);
}
