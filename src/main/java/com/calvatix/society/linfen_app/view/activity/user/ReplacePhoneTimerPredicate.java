/*
 * Shared, stateless RxJava filter whose test casts each element to Long and defers to
 * ReplacePhoneActivity.access$2300, so the stream must emit Longs or the cast throws.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import io.reactivex.functions.Predicate;

final class ReplacePhoneTimerPredicate implements Predicate {
  private static final ReplacePhoneTimerPredicate INSTANCE = new ReplacePhoneTimerPredicate();

  private ReplacePhoneTimerPredicate() {
  }

  public static Predicate instance() {
    return INSTANCE;
  }

  @Override public boolean test(Object tick) throws Exception {
    return ReplacePhoneActivity.access$2300((Long) tick);
  }
}
