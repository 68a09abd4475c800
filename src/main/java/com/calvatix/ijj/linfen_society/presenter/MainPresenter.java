/*
 * Connects a main screen to the IMainBiz business layer: loadWarnings starts a warnings request,
 * and the listener hands whatever object arrives to the view as a WarningMessage.
 */
package com.calvatix.ijj.linfen_society.presenter;

import com.calvatix.ijj.linfen_society.bean.WarningMessage;
import com.calvatix.ijj.linfen_society.biz.IMainBiz;
import com.calvatix.ijj.linfen_society.biz.impl.MainBizImpl;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.view.IMainView;

/**
 * main presenter
 */

public class MainPresenter {

    private IMainBiz biz;
    IMainView view;

    public MainPresenter(IMainView view) {
        this.view = view;
        biz = new MainBizImpl();
    }

    public void loadWarnings() {
        biz.loadWarnings(new HttpObserver<>(new HttpDataListener() {
            @Override
            public void onDataReceived(Object o) {
                // The cast assumes the observer delivers a WarningMessage; any other payload type
                // throws ClassCastException here.
                view.showWarning((WarningMessage) o);
            }
        }));
    }

}
