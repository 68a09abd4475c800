/*
 * Close-all listener for AuthFirstStepActivity. It starts MainActivity with both CLEAR_TASK and
 * NEW_TASK, which removes every activity in the current task so that MainActivity becomes its only
 * screen. The two flags are needed together, because CLEAR_TASK takes effect only alongside
 * NEW_TASK.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.content.Intent;
import android.view.View;

import com.calvatix.society.linfen_app.view.activity.main.MainActivity;

final class AuthFirstStepMainListener implements View.OnClickListener {
  private final AuthFirstStepActivity activity;
  private AuthFirstStepMainListener(AuthFirstStepActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AuthFirstStepActivity activity) {
    return new AuthFirstStepMainListener(activity);
  }

  @Override public void onClick(View view) {
    activity.startActivity(new Intent(activity , MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
