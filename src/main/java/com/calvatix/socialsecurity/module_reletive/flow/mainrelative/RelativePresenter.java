/*
 * Starts the two relatives requests for the attached view. Each request is wrapped in a
 * ResponseObserver whose callback, MeAddWhoCallback or WhoAddMeCallback, routes the result back to
 * the view. The two loads are independent and may complete in either order.
 */
package com.calvatix.socialsecurity.module_reletive.flow.mainrelative;

import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;
import com.calvatix.socialsecurity.module_reletive.service.RelativesService;
import com.calvatix.socialsecurity.module_reletive.service.RelativesServiceImpl;

import java.util.ArrayList;

public class RelativePresenter extends BaseMvpPresenterImpl<RelativeContract.RelativeView> implements RelativeContract.RelativeBaseView {

  /**
   * Replaced with a new RelativesServiceImpl on every load call, so it holds only the most recent
   * one.
   */
  RelativesService service;

  public void loadMeAddWho() {
    service = new RelativesServiceImpl();
    // getView() is dereferenced without a check, so a view must be attached whenever either load
    // method is called.
    service.getMeAddWho(new ResponseObserver<ResponseEntity<ArrayList<MeAddWhoEntity>>>(getView().getContext(), false, MeAddWhoCallback.create(this)));
  }

  public void loadWhoAddMe() {
    service = new RelativesServiceImpl();
    service.getWhoAddMe(new ResponseObserver<ResponseEntity<ArrayList<WhoAddMeEntity>>>(getView().getContext(), false, WhoAddMeCallback.create(this)));
  }


}
