/*
 * Starts the contact load for its attached view: loadContacts builds a RelativesServiceImpl and
 * asks it for common contacts, wrapping ContactLoadCallback in a ResponseObserver bound to the
 * view's context.
 */
package com.calvatix.socialsecurity.module_reletive.flow.contact;

import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;
import com.calvatix.socialsecurity.module_reletive.service.RelativesServiceImpl;

import java.util.ArrayList;

public class ContactPresenter extends BaseMvpPresenterImpl<ContactContract.ContactView> implements ContactContract.ContactBaseView {

  public void loadContacts() {
    // With no attached view there is no context for the observer and nowhere to deliver results,
    // so the call does nothing.
    if (getView() != null) {
      RelativesServiceImpl relationService = new RelativesServiceImpl();
      relationService.getCommonContacts(new ResponseObserver<ResponseEntity<ArrayList<ContactInfo>>>(getView()
          .getContext(), true, ContactLoadCallback.create(this)));
    }
  }

}
