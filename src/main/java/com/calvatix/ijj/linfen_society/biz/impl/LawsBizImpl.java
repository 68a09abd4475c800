/*
 * Implements the laws query on the shared app service. The response is mapped through
 * HttpResultFunc, so the observer receives the list of LawsBean directly.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.LawsBean;
import com.calvatix.ijj.linfen_society.biz.ILawsBiz;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

import java.util.List;

public class LawsBizImpl implements ILawsBiz {
    @Override
    public void release() {

    }

    @Override
    public void loadLaws(ArrayMap<String, Object> params, Observer<List<LawsBean>> listObserver) {
        // The caller's params are forwarded as they are, and the mapping turns the response into a
        // List<LawsBean>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loadLawsList(params)
                .map(new HttpResultFunc<>()), listObserver);
    }
}
