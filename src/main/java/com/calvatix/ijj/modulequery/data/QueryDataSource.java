/*
 * Declares two asynchronous lookups, insurance categories by category id and the persons bound to
 * the current user. Each one hands its wrapped response to an RxJava Observer instead of returning
 * it.
 */
package com.calvatix.ijj.modulequery.data;

import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;

import io.reactivex.Observer;

import java.util.ArrayList;

public interface QueryDataSource {

    void fetchInsuranceCategories(int categoryId, Observer<ResponseEntity<ArrayList<InsuranceCategory>>> observer);

    void fetchMeBindWho(Observer<ResponseEntity<ArrayList<MeBindWhoEntity>>> observer);
}
