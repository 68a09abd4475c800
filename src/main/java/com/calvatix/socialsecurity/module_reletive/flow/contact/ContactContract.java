/*
 * Pairs the contact screen with its presenter: ContactView receives the loaded list through
 * showContacts, and ContactBaseView is the presenter-side interface that ContactPresenter
 * implements.
 */
package com.calvatix.socialsecurity.module_reletive.flow.contact;

import com.calvatix.ijj.module_common.base.BaseMvpView;
import com.calvatix.ijj.module_common.base.MvpPresenter;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;

import java.util.ArrayList;

public interface ContactContract {

  interface ContactBaseView extends MvpPresenter<ContactView> {

  }

  interface ContactView extends BaseMvpView {

    void showContacts(ArrayList<ContactInfo> contacts);
  }

}
