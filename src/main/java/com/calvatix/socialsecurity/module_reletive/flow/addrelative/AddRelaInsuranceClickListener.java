/*
 * Opens a one-column picker of insurance types when the insurance field is tapped, with
 * OptionsSelectSecondListener as the selection listener built over the same option list.
 */
package com.calvatix.socialsecurity.module_reletive.flow.addrelative;

import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

final class AddRelaInsuranceClickListener implements View.OnClickListener {
    private final AddRelaActivity activity;
    private final List insuranceOptions;

    private AddRelaInsuranceClickListener(AddRelaActivity activity, List insuranceOptions) {
        this.activity = activity;
        this.insuranceOptions = insuranceOptions;
    }

    public static View.OnClickListener create(AddRelaActivity activity, List insuranceOptions) {
        return new AddRelaInsuranceClickListener(activity, insuranceOptions);
    }

    @Override
    public void onClick(View v) {
        //缴纳险种
        OptionsPickerView pvOptions2 = new OptionsPickerView.Builder(activity, OptionsSelectSecondListener.create(activity, insuranceOptions)).build();
        pvOptions2.setPicker(insuranceOptions);
        // Preselects the entry equal to the field's current text, so reopening shows the last
        // choice. When no entry matches, as on first open, the picker keeps its default position.
        if (insuranceOptions.indexOf(activity.insuranceView.getText()) != -1) {
            pvOptions2.setSelectOptions(insuranceOptions.indexOf(activity.insuranceView.getText()));
        }
        pvOptions2.show();
    }
}
