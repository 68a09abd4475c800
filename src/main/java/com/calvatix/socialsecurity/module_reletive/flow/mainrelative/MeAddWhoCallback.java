/*
 * Handles the "me add who" response for RelativePresenter as a Kotlin Function1 given to
 * ResponseObserver. A result code of 0 passes the list to the view's showMeAddWho. Any other code
 * shows the message from getApiExceptionMessage through showError.
 */
package com.calvatix.socialsecurity.module_reletive.flow.mainrelative;

import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class MeAddWhoCallback implements Function1 {

  private final RelativePresenter presenter;

  private MeAddWhoCallback(RelativePresenter presenter) {
    this.presenter = presenter;
  }

  public static Function1 create(RelativePresenter presenter) {
    return new MeAddWhoCallback(presenter);
  }

  @Override
  public Object invoke(Object o) {
    ResponseEntity<ArrayList<MeAddWhoEntity>> responseEntity = (ResponseEntity<ArrayList<MeAddWhoEntity>>) o;
    // A missing response, a missing result code or a detached view ends the call without touching
    // the UI; the data itself may still be null and is passed on as is.
    if (responseEntity == null || responseEntity.getResultCode() == null || presenter.getView() == null) {
      return Unit.INSTANCE;
    }
    if (responseEntity.getResultCode() == 0) {
      presenter.getView().showMeAddWho(responseEntity.getData());
    }else{
      presenter.getView().showError(CommonUtilsKt.getApiExceptionMessage(responseEntity), false);
    }
    return Unit.INSTANCE;
  }
}
