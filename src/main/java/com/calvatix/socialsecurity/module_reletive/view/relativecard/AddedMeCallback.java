/*
 * Handles the reply to the getWhoAddMe request from RelaCardFragment.loadData(). On a zero result
 * code it hides both add buttons and installs a new OtherAddMeAdapter over the returned list on
 * the fragment's memberList. Like the other tab's callback, it ends every path with
 * stopRefreshing().
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;

import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.adapter.OtherAddMeAdapter;

import java.util.ArrayList;

final class AddedMeCallback implements Function1 {

    private final RelaCardFragment fragment;

    private AddedMeCallback(RelaCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public static Function1 create(RelaCardFragment fragment) {
        return new AddedMeCallback(fragment);
    }

    @Override
    public Object invoke(Object o) {
        ResponseEntity entity = (ResponseEntity) o;
        // Same null guard as the other tab: the spinner is stopped.
        if (entity == null || entity.getResultCode() == null) {
            fragment.stopRefreshing();
            return Unit.INSTANCE;
        }

        if (entity.getResultCode().intValue() == 0) {
            // A null list becomes an empty one so that setEntities always receives a list, and the
            // tab then shows no rows.
            if (entity.getData() == null) {
                entity.setData(new ArrayList<>());
            }
            // Both buttons are hidden regardless of list size. This undoes whatever
            // AddedByMeCallback last made visible, because the two callbacks drive the same two
            // views.
            if (fragment.addButton != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.addButton.setVisibility(View.GONE);
            }
            if (fragment.addFlowButton != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.addFlowButton.setVisibility(View.GONE);
            }

            OtherAddMeAdapter otherAddMeAdapter = new OtherAddMeAdapter(fragment.getContext(), fragment.memberList, new ArrayList<>());
            otherAddMeAdapter.setEntities((ArrayList) entity.getData());
            fragment.memberList.setAdapter(otherAddMeAdapter);
            fragment.stopRefreshing();
        } else {
            fragment.stopRefreshing();
        }
        return Unit.INSTANCE;
    }
}
