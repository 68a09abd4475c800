/*
 * Adapts a picker's option-selected event into a call to AddRelaActivity.onInsuranceSelected. The
 * call passes the activity and option list captured by create, plus the three selected indices and
 * the view. The constructor is private, so create is the only way to build one.
 */
package com.calvatix.socialsecurity.module_reletive.flow.addrelative;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

final class OptionsSelectSecondListener implements OnOptionsSelectListener {

  private final AddRelaActivity activity;

  private final List list;

  private OptionsSelectSecondListener(AddRelaActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  public static OnOptionsSelectListener create(AddRelaActivity activity, List list) {
    return new OptionsSelectSecondListener(activity, list);
  }

  @Override
  public void onOptionsSelect(int options1, int option2, int options3, View v) {
    AddRelaActivity.onInsuranceSelected(activity, list, options1, option2, options3, v);
  }
}
