/*
 * Loads bound persons and insurance categories for the attached query view. Each load method
 * checks that a view is attached and starts a request through a fresh QueryRepository. Its
 * callback then passes the data to the view on result code 0, or an error message otherwise.
 */
package com.calvatix.ijj.modulequery.flow;

import kotlin.Unit;

import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;
import com.calvatix.ijj.modulequery.data.repository.QueryRepository;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.module_common.bean.ResponseEntity;

import java.util.List;

public class QueryPresenter extends BaseMvpPresenterImpl<QueryContract.ViewContract>
        implements QueryContract.PresenterContract {
    public void loadBoundPersons() {
        // With no view attached there is no context for the observer, so the request is not sent
        // at all.
        if (getView() == null) {
            return;
        }
        QueryRepository queryRepository = new QueryRepository();
        // The callback is a Kotlin function, so it receives an untyped value to cast and must
        // return Unit.INSTANCE.
        queryRepository.fetchMeBindWho(new ResponseObserver(getView().getContext(), true, e -> {
            ResponseEntity entity = (ResponseEntity) e;
            // The view is checked again because it may have detached while the request was
            // running. A null entity or null result code shows nothing at all.
            if (getView() != null && entity != null && entity.getResultCode() != null) {
                if (entity.getResultCode() == 0) {
                    // Unchecked cast, because the entity is a raw ResponseEntity; the data is
                    // passed on as-is, even if it is null.
                    List<MeBindWhoEntity> persons = (List<MeBindWhoEntity>) entity.getData();
                    getView().showBoundPersons(persons);
                } else {
                    // Any non-zero result code becomes an error message taken from the entity.
                    getView().showError(CommonUtilsKt.getApiExceptionMessage(entity), false);
                }
            }
            return Unit.INSTANCE;
        }));

    }

    /**
     * categoryId is passed straight to the repository; success hands the category list to
     * showCategories.
     */
    public void loadCategoryDetail(int categoryId) {
        if (getView() == null) {
            return;
        }
        QueryRepository queryRepository = new QueryRepository();
        queryRepository.fetchInsuranceCategories(categoryId,
                new ResponseObserver(getView().getContext(), true, e -> {
                    ResponseEntity<List<InsuranceCategory>> entity =
                            (ResponseEntity<List<InsuranceCategory>>) e;
                    if (getView() != null && entity != null && entity.getResultCode() != null) {
                        if (entity.getResultCode() == 0) {
                            getView().showCategories(entity.getData());
                        } else {
                            getView().showError(CommonUtilsKt.getApiExceptionMessage(entity), false);
                        }
                    }
                    return Unit.INSTANCE;
                }));
    }
}
