/*
 * Declares an agent's member list query and a per-member call keyed by authDetailId, both against
 * a caller-given url, with release() from BaseApi.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.bean.AgentMember;

import io.reactivex.Observer;

import java.util.ArrayList;

public interface AgentMemberApi extends BaseApi {

    void queryMembers(final String url, final ArrayMap<String, Object> map,
                      Observer<ArrayList<AgentMember>> observer);

    void queryMemberById(final String url, final String authDetailId,
                         final Observer<Object> observer);
}
