/*
 * Payment category screen contract: it supplies a pay type, and receives insurance categories,
 * category lists per region, a payment result as an id plus status, or error text.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;

import java.util.ArrayList;

public interface PayCategoryView {

    void showInsuranceCategories(ArrayList<PayInsuranceCategory> info);

    void showPayResult(Long id, Integer status);

    void showPayError(String errorMessage);

    void showCategories(String region, ArrayList<PayCategory> categoryList);

    String getPayType();

    Context getContext3();
}
