/*
 * Handles the common-contacts response for ContactPresenter as a Kotlin Function1 handed to
 * ResponseObserver. A result code of 0 passes the data to the view's showContacts. Any other code
 * shows the message from getApiExceptionMessage through showError.
 */
package com.calvatix.socialsecurity.module_reletive.flow.contact;

import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class ContactLoadCallback implements Function1 {

  private final ContactPresenter presenter;

  private ContactLoadCallback(ContactPresenter presenter) {
    this.presenter = presenter;
  }

  public static Function1 create(ContactPresenter presenter) {
    return new ContactLoadCallback(presenter);
  }

  @Override
  public Object invoke(Object o) {
    ResponseEntity<ArrayList<ContactInfo>> responseEntity = (ResponseEntity<ArrayList<ContactInfo>>) o;
    // A missing response, a missing result code or a view already detached from the presenter ends
    // the call without touching the UI. Unit.INSTANCE is the value a Kotlin Unit-returning
    // function must give back.
    if (responseEntity == null || responseEntity.getResultCode() == null || presenter.getView() == null) {
      return Unit.INSTANCE;
    }
    if (responseEntity.getResultCode() == 0) {
      presenter.getView().showContacts(responseEntity.getData());
    }else{
      presenter.getView().showError(CommonUtilsKt.getApiExceptionMessage(responseEntity), false);
    }
    return Unit.INSTANCE;
  }
}
