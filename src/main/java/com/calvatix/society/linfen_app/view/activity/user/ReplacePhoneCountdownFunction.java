/*
 * RxJava mapping step that casts each tick to Long and replaces it with whatever
 * ReplacePhoneActivity.access$2400 returns for the captured activity and that tick.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import io.reactivex.functions.Function;

final class ReplacePhoneCountdownFunction implements Function {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneCountdownFunction(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static Function create(ReplacePhoneActivity activity) {
    return new ReplacePhoneCountdownFunction(activity);
  }

  @Override public Object apply(Object tick) throws Exception {
    return ReplacePhoneActivity.access$2400(activity, (Long) tick);
  }
}
