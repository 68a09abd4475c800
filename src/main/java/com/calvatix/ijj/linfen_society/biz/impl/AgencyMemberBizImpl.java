/*
 * Implements the agency-member calls. Each one builds a service for the given URL, sends the phone
 * number stored in AppSingleton as the first argument, and passes the mapped observable to
 * RetrofitEngine.subscribeAsync.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.biz.IAgencyMemberBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

import java.util.ArrayList;

public class AgencyMemberBizImpl implements IAgencyMemberBiz {

    /**
     * Keeps no fields, so there is nothing to release.
     */
    @Override
    public void release() {

    }

    @Override
    public void loadAgencyMembers(String url, ArrayMap<String, Object> params, Observer<ArrayList<AgencyMember>> observer) {
        // HttpResultFunc maps the response, so the observer receives the member list itself, typed
        // as ArrayList<AgencyMember>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(url)
                .loadAgencyAuthMembers(AppSingleton.getInstance().getPhone(), params)
                .map(new HttpResultFunc<>()), observer);
    }

    @Override
    public void deleteAgencyMember(String url, Long authMemberLinkId, Observer<Object> observer) {
        // The same mapping is applied to the delete result. The observer gets whatever
        // HttpResultFunc produces, typed as Object.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(url)
                .deleteAuthMember(AppSingleton.getInstance().getPhone(), authMemberLinkId)
                .map(new HttpResultFunc<>()), observer);

    }
}
