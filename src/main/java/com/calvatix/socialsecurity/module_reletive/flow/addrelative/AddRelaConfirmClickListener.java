/*
 * Checks the add-relative form when confirm is tapped and calls submitAddRelative only when every
 * check passes. The checks run in order: name and ID number non-empty, ID number accepted by
 * IdCardValidator, then insurance type and relationship non-empty. The first failure shows its own
 * toast.
 */
package com.calvatix.socialsecurity.module_reletive.flow.addrelative;

import android.view.View;
import android.widget.Toast;

import com.calvatix.socialsecurity.module_reletive.util.IdCardValidator;

final class AddRelaConfirmClickListener implements View.OnClickListener {
    private final AddRelaActivity activity;

    private AddRelaConfirmClickListener(AddRelaActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AddRelaActivity activity) {
        return new AddRelaConfirmClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Emptiness is tested on untrimmed text. An ID number of only spaces passes this check,
        // then fails in the validator because its trimmed length is neither 15 nor 18.
        if (!activity.nameEdit.getText().toString().isEmpty() && !activity.idCardEdit.getText().toString().isEmpty()) {
            // The ID number is checked trimmed, matching the trimmed text submitAddRelative sends.
            if (!IdCardValidator.isValidIdNumber(activity.idCardEdit.getText().toString().trim())) {
                Toast.makeText(activity, "身份证号码不合法", Toast.LENGTH_SHORT).show();
            } else if (activity.insuranceView.getText().toString().isEmpty() || activity.relativeView.getText().toString().isEmpty()) {
                Toast.makeText(activity, "信息填写不完整", Toast.LENGTH_SHORT).show();
            } else {
                activity.submitAddRelative();
            }
        } else {
            Toast.makeText(activity, "亲属姓名或身份证号不能为空", Toast.LENGTH_SHORT).show();
        }


    }
}
