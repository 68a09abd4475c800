/*
 * An RxJava Consumer passes each emitted value, cast to Boolean, to the activity's openCamera,
 * which decides what true and false mean. A non-Boolean value throws ClassCastException at the
 * cast.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import io.reactivex.functions.Consumer;

final class FeedbackSubmitResultConsumer implements Consumer {

    private final FeedbackSubmitActivity activity;

    private FeedbackSubmitResultConsumer(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(FeedbackSubmitActivity activity) {
        return new FeedbackSubmitResultConsumer(activity);
    }

    @Override
    public void accept(Object t) throws Exception {
        activity.openCamera((Boolean) t);
    }
}
