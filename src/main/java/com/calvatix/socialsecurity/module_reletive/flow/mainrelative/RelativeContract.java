/*
 * Contract between the relatives social-card screen and RelativePresenter: RelativeView receives
 * the two loaded lists, and RelativeBaseView is the presenter interface bound to that view type.
 */
package com.calvatix.socialsecurity.module_reletive.flow.mainrelative;

import com.calvatix.ijj.module_common.base.BaseMvpView;
import com.calvatix.ijj.module_common.base.MvpPresenter;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;

import java.util.ArrayList;

public interface RelativeContract {

  interface RelativeBaseView extends MvpPresenter<RelativeView> {

  }

  interface RelativeView extends BaseMvpView {
    void showMeAddWho(ArrayList<MeAddWhoEntity> meAddWhoList);
    void showWhoAddMe(ArrayList<WhoAddMeEntity> whoAddMeList);
  }

}
