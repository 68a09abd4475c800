/*
 * Contract for the payment screen: it names its pay type and offers two Context getters. It
 * receives fee categories with a message, insurance categories, routes, and a payment outcome
 * given as an id plus an integer success flag.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;

import com.calvatix.ijj.linfen_society.bean.PayCategory;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceCategory;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;

import java.util.ArrayList;

/**
 * 缴费接口
 */
public interface IPayView {
    Context getContext();

    Context getPayContext();

    void showError(String errorMessage);

    String getPayType();

    void showCategories(String message, ArrayList<PayCategory> payCategories);

    void showInsuranceCategories(ArrayList<PayInsuranceCategory> payCategories);

    void showRoutes(ArrayList<RouteEntity> routes);

    void onPayResult(Long id, Integer success);
}
