/*
 * Handles the "who add me" response for RelativePresenter as a Kotlin Function1 given to
 * ResponseObserver. A result code of 0 passes the list to the view's showWhoAddMe. Any other code
 * shows the message from getApiExceptionMessage through showError.
 */
package com.calvatix.socialsecurity.module_reletive.flow.mainrelative;

import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class WhoAddMeCallback implements Function1 {

  private final RelativePresenter presenter;

  private WhoAddMeCallback(RelativePresenter presenter) {
    this.presenter = presenter;
  }

  public static Function1 create(RelativePresenter presenter) {
    return new WhoAddMeCallback(presenter);
  }

  @Override
  public Object invoke(Object o) {
    ResponseEntity<ArrayList<WhoAddMeEntity>> responseEntity = (ResponseEntity<ArrayList<WhoAddMeEntity>>) o;
    // A missing response, a missing result code or a detached view ends the call without touching
    // the UI; the data itself may still be null and is passed on as is.
    if (responseEntity == null || responseEntity.getResultCode() == null || presenter.getView() == null) {
      return Unit.INSTANCE;
    }
    if (responseEntity.getResultCode() == 0) {
      presenter.getView().showWhoAddMe(responseEntity.getData());
    }else{
      presenter.getView().showError(CommonUtilsKt.getApiExceptionMessage(responseEntity), false);
    }
    return Unit.INSTANCE;
  }
}
