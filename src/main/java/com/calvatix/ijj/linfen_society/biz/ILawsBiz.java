/*
 * Declares the one call that loads the list of laws, filtered by the given parameters and
 * delivered as an unwrapped list.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.LawsBean;

import io.reactivex.Observer;

import java.util.List;

public interface ILawsBiz extends IBaseBiz {
    void loadLaws(ArrayMap<String, Object> params, Observer<List<LawsBean>> listObserver);
}
