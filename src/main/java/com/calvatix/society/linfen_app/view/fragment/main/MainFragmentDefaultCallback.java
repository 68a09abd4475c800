/*
 * Shared ResultCallback that passes each result, cast to ResponseEntity, to MainFragment's static
 * defaultCallback.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class MainFragmentDefaultCallback implements ResultCallback {
  /**
   * It holds no fields, so this one eager instance serves every caller of getInstance.
   */
  private static final MainFragmentDefaultCallback INSTANCE = new MainFragmentDefaultCallback();

  private MainFragmentDefaultCallback() {
  }

  @Override
  public void onResult(Object result) {
    MainFragment.defaultCallback((ResponseEntity)result);
  }

  public static ResultCallback getInstance() {
    return INSTANCE;
  }
}
