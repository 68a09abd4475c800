/*
 * Bridges PhotoAdapter's add-photo action to FeedbackSubmitActivity: when the adapter reports the
 * add-photo tap, onAddPhotoClick calls the activity's selectPhoto. onAddPhotoClick is the only
 * method overridden here.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.adapter.PhotoAdapter;

final class FeedbackSubmitActionCallback implements PhotoAdapter.PhotoActionListener {

    private final FeedbackSubmitActivity activity;

    private FeedbackSubmitActionCallback(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    public static PhotoAdapter.PhotoActionListener create(FeedbackSubmitActivity activity) {
        return new FeedbackSubmitActionCallback(activity);
    }

    @Override
    public void onAddPhotoClick() {
        activity.selectPhoto();
    }
}
