/*
 * Declares insurance category queries: a bare list from params, and two wrapped lists of
 * PayCategory, one chosen by id and one by params at a caller-given url.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import io.reactivex.Observer;

import java.util.ArrayList;

public interface PayCategoryApi extends BaseApi {

    /**
     * Unlike the two methods below, this one gives the observer the list without its
     * ResponseEntity.
     */
    void queryInsuranceCategories(ArrayMap<String, Object> params,
                                  Observer<ArrayList<PayInsuranceCategory>> observer);

    /**
     * 查询险种详情
     */
    void queryPayCategoryById(final Long id, Observer<ResponseEntity<ArrayList<PayCategory>>> observer);

    /**
     * 查询险种列表
     */
    void queryPayCategories(final String url, final ArrayMap<String, Object> params,
                            Observer<ResponseEntity<ArrayList<PayCategory>>> observer);
}
