/*
 * Pairs the query screen's view, which displays bound persons and insurance categories, with a
 * presenter type tied to that view; the presenter contract adds no methods of its own.
 */
package com.calvatix.ijj.modulequery.flow;

import com.calvatix.ijj.module_common.base.BaseMvpView;
import com.calvatix.ijj.module_common.base.MvpPresenter;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;

import java.util.List;

public interface QueryContract {

    interface ViewContract extends BaseMvpView {

        void showBoundPersons(List<MeBindWhoEntity> entity);

        void showCategories(List<InsuranceCategory> categories);
    }

    interface PresenterContract extends MvpPresenter<ViewContract> {
    }
}
