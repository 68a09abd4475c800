/*
 * Declares the agency-member calls: loading the member list from a base URL the caller picks, with
 * query parameters, and deleting one member by its link id.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.AgencyMember;

import io.reactivex.Observer;

import java.util.ArrayList;

public interface IAgencyMemberBiz extends IBaseBiz {
    void loadAgencyMembers(String url, ArrayMap<String, Object> params, Observer<ArrayList<AgencyMember>> observer);

    void deleteAgencyMember(String url, Long authMemberLinkId, Observer<Object> observer);
}
