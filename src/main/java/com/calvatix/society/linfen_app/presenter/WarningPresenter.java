/*
 * Fetches the current warning message through WarningApi and passes it, cast to WarningMessage, to
 * the view.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api3.WarningApi;
import com.calvatix.society.linfen_app.api.WarningApiImpl;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.WarningMessage;
import com.calvatix.society.linfen_app.view.WarningView;

public class WarningPresenter {
    WarningView view;
    private WarningApi model;

    public WarningPresenter(WarningView view) {
        this.view = view;
        model = new WarningApiImpl();
    }

    /**
     * 网络请求，更新数据
     */
    public void loadWarning() {
        // The view must be non-null, since its context is read before the request is sent.
        // LoadingObserver gets false here where the other presenters pass true.
        model.queryWarning(new LoadingObserver<>(view.getViewContext(), false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                view.showWarning((WarningMessage) result);
            }
        }));
    }
}
