/*
 * Handles the reply to the getMeAddWho request issued by RelaCardFragment.loadData(). On a zero
 * result code it shows either addButton or addFlowButton, depending on how many entries came back,
 * and then installs a fresh MeAddWhoAdapter over the list on the fragment's memberList. Every
 * path, successful or not, ends in stopRefreshing(), so the pull-to-refresh spinner never stays
 * on. It reads and writes the fragment's package-visible views, so it relies on onViewCreated
 * having already assigned them.
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;

import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.adapter.MeAddWhoAdapter;

import java.util.ArrayList;

final class AddedByMeCallback implements Function1 {

    private final RelaCardFragment fragment;

    private AddedByMeCallback(RelaCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public static Function1 create(RelaCardFragment fragment) {
        return new AddedByMeCallback(fragment);
    }

    @Override
    public Object invoke(Object o) {
        ResponseEntity entity = (ResponseEntity) o;
        // A missing reply or result code just stops the spinner and returns.
        if (entity == null || entity.getResultCode() == null) {
            fragment.stopRefreshing();
            return Unit.INSTANCE;
        }

        if (entity.getResultCode().intValue() == 0) {
            if (entity.getData() == null) {
                // A null list is replaced by an empty one so that the size checks and the adapter
                // below always see a list. An empty list then picks the first label for addButton
                // at the check further down.
                entity.setData(new ArrayList<>());
            }
            // The threshold is four. For example, four entries hides addButton and shows
            // addFlowButton with the same label that addButton uses for a non-empty list, while
            // three entries keeps addButton visible and hides addFlowButton.
            if (((ArrayList) entity.getData()).size() >= 4) {
                // Each view change checks that the view exists and that the activity is present
                // and not finishing, because the reply can arrive while the screen is closing.
                if (fragment.addButton != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.addButton.setVisibility(View.GONE);
                }
                if (fragment.addFlowButton != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.addFlowButton.setVisibility(View.VISIBLE);
                    fragment.addFlowButton.setText("继续添加");
                }
            } else {
                if (fragment.addButton != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (((ArrayList) entity.getData()).isEmpty()) {
                        fragment.addButton.setText("马上添加");
                    } else {
                        fragment.addButton.setText("继续添加");
                    }
                    fragment.addButton.setVisibility(View.VISIBLE);
                }
                if (fragment.addFlowButton != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.addFlowButton.setVisibility(View.GONE);
                }
            }

            // A new adapter is built on every reply instead of being reused, so each load or tab
            // switch replaces the list contents wholesale.
            MeAddWhoAdapter meAddWhoAdapter = new MeAddWhoAdapter(fragment.getContext(), fragment.memberList, new ArrayList<>());
            meAddWhoAdapter.setEntities((ArrayList) entity.getData());
            fragment.memberList.setAdapter(meAddWhoAdapter);
            fragment.stopRefreshing();
        } else {
            fragment.stopRefreshing();
        }
        return Unit.INSTANCE;
    }
}
