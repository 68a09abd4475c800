/*
 * Observer that only handles errors from the bind request sent by BindSuccessFragment. A reply
 * with a non-zero result code is shown as a short toast of the server's message. A success, a null
 * reply or a null code does nothing.
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.widget.Toast;

import com.calvatix.ijj.module_common.bean.ResponseEntity;

final class BindErrorCallback implements Function1 {

    private final BindSuccessFragment fragment;

    private BindErrorCallback(BindSuccessFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public static Function1 create(BindSuccessFragment fragment) {
        return new BindErrorCallback(fragment);
    }

    @Override
    public Object invoke(Object o) {
        ResponseEntity entity = (ResponseEntity) o;
        if (entity != null && entity.getResultCode() != null) {
            if (entity.getResultCode().intValue() != 0) {
                // getContext() is null once the fragment is detached, so a late reply shows nothing.
                Context context = fragment.getContext();
                if (context != null) {
                    Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
