/*
 * Adapts a question-row click from QuestionAdapter to CustomerServiceActivity by passing the row's
 * id, title, content and url unchanged to the activity's static access$1900 helper; instances come
 * only from create, since the constructor is private.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.adapter.QuestionAdapter;

final class CustomerServiceItemListener implements QuestionAdapter.OnQuestionClickListener {

    private final CustomerServiceActivity activity;

    private CustomerServiceItemListener(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    public static QuestionAdapter.OnQuestionClickListener create(CustomerServiceActivity activity) {
        return new CustomerServiceItemListener(activity);
    }

    @Override
    public void onQuestionClick(Long id, String title, String content, String url) {
        CustomerServiceActivity.access$1900(activity, id, title, content, url);
    }
}
