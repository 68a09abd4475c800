/*
 * Declares the laws query, which delivers a bare List of LawsBean for the given params, plus
 * release().
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.LawsBean;

import io.reactivex.Observer;

import java.util.List;

public interface LawsApi extends BaseApi {

    /**
     * 查询法律法规
     */
    void queryLaws(ArrayMap<String, Object> params,
                   Observer<List<LawsBean>> observer);
}
