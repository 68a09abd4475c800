/*
 * Declares asynchronous lookups for the current user's common contacts, the relatives they added
 * and the relatives who added them. Each call returns nothing and delivers its ResponseEntity to
 * the given RxJava Observer.
 */
package com.calvatix.socialsecurity.module_reletive.service;

import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;

import io.reactivex.Observer;

import java.util.ArrayList;

public interface RelativesService {


    void getCommonContacts(Observer<ResponseEntity<ArrayList<ContactInfo>>> observer);


    void getMeAddWho(Observer<ResponseEntity<ArrayList<MeAddWhoEntity>>> observer);

    void getWhoAddMe(Observer<ResponseEntity<ArrayList<WhoAddMeEntity>>> observer);
}
