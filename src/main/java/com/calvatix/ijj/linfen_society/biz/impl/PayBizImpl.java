/*
 * Implements the payment-category calls. Insurance types and categories by type id go to the
 * shared app service, while categories by member go to a service built for the caller's URL. Every
 * call sends the phone number stored in AppSingleton. Only the insurance-type list is mapped
 * through HttpResultFunc; the two category calls pass the ResponseEntity through unchanged.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.PayCategory;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceCategory;
import com.calvatix.ijj.linfen_society.biz.IPayBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

import java.util.ArrayList;

public class PayBizImpl implements IPayBiz {

    @Override
    public void release() {

    }

    @Override
    public void loadPayInsuranceTypes(ArrayMap<String, Object> params, Observer<ArrayList<PayInsuranceCategory>> observer) {
        // The params are sent with the phone to load types by area. After mapping, the observer
        // receives an ArrayList<PayInsuranceCategory>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loadTypeByArea(AppSingleton.getInstance().getPhone(), params)
                .map(new HttpResultFunc<>()), observer);
    }

    @Override
    public void loadPayCategories(Long insuranceTypeId, Observer<ResponseEntity<ArrayList<PayCategory>>> observer) {
        // The insurance type id selects the categories, and the observer must unpack the
        // ResponseEntity itself.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loadPayCategory(AppSingleton.getInstance().getPhone(), insuranceTypeId), observer);
    }

    @Override
    public void loadPayCategoriesByMember(String url, ArrayMap<String, Object> params, Observer<ResponseEntity<ArrayList<PayCategory>>> observer) {
        // This is the only call here that uses createService(url), so changing the URL changes
        // only where this lookup goes.
        RetrofitEngine
                .subscribeAsync(RetrofitEngine.getInstance().createService(url)
                        .loadPayCategoryByMember(AppSingleton.getInstance().getPhone(), params), observer);
    }
}
