/*
 * Handles the add-relative response as a Kotlin Function1. On result code 0 it copies id,
 * bindUserId and idNumberEnc from the response into the activity's relativeEntity, opens
 * ConfirmAddActivity with that entity under relativeInfo, and finishes the form. A non-zero code
 * shows the server message. A null body or null code shows the text built by
 * getApiExceptionMessage.
 */
package com.calvatix.socialsecurity.module_reletive.flow.addrelative;

import android.content.Intent;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.bean.AddReturnEntity;
import com.calvatix.socialsecurity.module_reletive.view.activity.ConfirmAddActivity;

final class AddRelaConfirmResponseCallback implements Function1 {
    private final AddRelaActivity activity;

    private AddRelaConfirmResponseCallback(AddRelaActivity activity) {
        this.activity = activity;
    }

    public static Function1 create(AddRelaActivity activity) {
        return new AddRelaConfirmResponseCallback(activity);
    }

    @Override
    public Object invoke(Object o) {
        ResponseEntity<AddReturnEntity> body = (ResponseEntity<AddReturnEntity>) o;
        if (body != null && body.getResultCode() != null) {
            if (body.getResultCode() == 0) {
                // The id arrives as a string and is parsed to a long, so a non-numeric id throws
                // NumberFormatException here.
                activity.relativeEntity.setId(Long.parseLong(body.getData().getId()));
                activity.relativeEntity.setBindUserId(body.getData().getBindUserId().toString());
                activity.relativeEntity.setIdNumberEnc(body.getData().getIdNumberEnc());
                activity.startActivity(new Intent(activity, ConfirmAddActivity.class).putExtra("relativeInfo", activity.relativeEntity));
                activity.finish();
            } else {
                Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, CommonUtilsKt.getApiExceptionMessage(body), Toast.LENGTH_SHORT).show();
        }


        // A Function1 must return a value; Unit.INSTANCE is Kotlin's no-result value.
        return Unit.INSTANCE;
    }
}
