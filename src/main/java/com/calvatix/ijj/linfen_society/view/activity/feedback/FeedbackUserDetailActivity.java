/*
 * Shows one of the user's own feedback questions. onCreate reads the QuestionWithUser passed in
 * the intent. loadQuestionDetail then fetches that question's detail by id and phone, and
 * showQuestionDetail fills in the text, up to three images and the reply list. The like and
 * dislike controls send a rating through submitEvaluation, which on success swaps the rating
 * controls for the evaluated text. The question field is set once in onCreate and read by both
 * network calls, so it must be assigned before loadQuestionDetail runs.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.FeedbackReplyListAdapter;
import com.calvatix.ijj.linfen_society.bean.QuestionDetail;
import com.calvatix.ijj.linfen_society.bean.QuestionWithUser;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.squareup.picasso.Picasso;
import com.vatsal.imagezoomer.ImageZoomButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FeedbackUserDetailActivity extends BaseActivity {

    /**
     * Every view field is filled by ButterKnife.bind in onCreate and is null when the layout lacks
     * its id. The methods below call these fields directly, so the layout must contain each id
     * they use.
     */
    @Nullable
    @BindView(R.id.question_content_text)
    TextView questionContent;

    @Nullable
    @BindView(R.id.feedback_first_image)
    ImageZoomButton firstImage;

    @Nullable
    @BindView(R.id.feedback_second_image)
    ImageZoomButton secondImage;

    @Nullable
    @BindView(R.id.feedback_third_image)
    ImageZoomButton thirdImage;

    @Nullable
    @BindView(R.id.reply_list)
    RecyclerView replyList;

    @Nullable
    @BindView(R.id.evaluation_container)
    LinearLayout evaluationContainer;

    @Nullable
    @BindView(R.id.evaluated_text)
    TextView evaluatedText;

    /**
     * Only the id of this question is used, as the key for both the detail request and the
     * evaluation request.
     */
    private QuestionWithUser question;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_user_detail);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        setTitleBar("提问详情", true, false);
        setHomeClickListener(v -> finish());
        // The caller must put a QuestionWithUser under this key, since loadQuestionDetail reads
        // its id on the next line.
        question = (QuestionWithUser) getIntent().getSerializableExtra("questionWithUser");
        loadQuestionDetail();
    }

    /**
     * The like button and the like container both send "1", so a tap on either counts as a like;
     * the dislike container sends "0".
     */
    @OnClick({R.id.like_button, R.id.like_container, R.id.dislike_container})
    void evaluation(View view) {
        switch (view.getId()) {
            case R.id.like_button:
            case R.id.like_container:
                submitEvaluation("1");
                break;
            case R.id.dislike_container:
                submitEvaluation("0");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the question id and the chosen status together with the user's phone number;
     * HttpResultFunc maps the response to its String payload before HttpObserver receives it.
     */
    private void submitEvaluation(String status) {
        ArrayMap<String, Object> parameters = new ArrayMap<>();
        parameters.put("id", question.getId());
        parameters.put("evaluationStatus", status);
        Observable<String> observable = RetrofitEngine.getInstance().getAppService()
                .questionEvaluation(AppSingleton.getInstance().getPhone(), parameters)
                .map(new HttpResultFunc<>());
        // Once HttpObserver hands over the result, a single dummy item is delayed by 1000 ms and
        // then observed on the main thread. The controls therefore switch to the evaluated state
        // one second after the reply, and the view changes run on the thread that owns the views.
        RetrofitEngine.subscribeAsync(observable, new HttpObserver(this, o -> {
            Observable.just("1")
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o2 -> {
                        evaluationContainer.setVisibility(View.GONE);
                        evaluatedText.setVisibility(View.VISIBLE);
                    });
        }));
    }

    /**
     * 加载数据
     */
    private void loadQuestionDetail() {
        // Requests the detail of the stored question by its id and the user's phone. The callback
        // casts its argument to QuestionDetail because the parameter is not typed as one.
        Observable<QuestionDetail> observable = RetrofitEngine.getInstance().getAppService()
                .loadMyQuestionDetail(AppSingleton.getInstance().getPhone(), question.getId())
                .map(new HttpResultFunc<>());
        RetrofitEngine.subscribeAsync(observable, new HttpObserver(this, data -> {
            showQuestionDetail((QuestionDetail) data);
        }));
    }

    /**
     * 显示数据
     */
    private void showQuestionDetail(QuestionDetail detail) {
        // Any non-null evaluationStatus counts as already rated, whatever its value, so the rating
        // controls are hidden from the start.
        if (detail.getEvaluationStatus() != null) {
            evaluationContainer.setVisibility(View.GONE);
            evaluatedText.setVisibility(View.VISIBLE);
        }
        // For example, content "abc" with code "Q1" is shown as "abc（问题编号：Q1）".
        questionContent.setText(detail.getQuestionContent() + "（问题编号：" + detail.getQuestionCode() + "）");
        if (detail.getQuestionImageUrls() != null && !detail.getQuestionImageUrls().isEmpty()) {
            // An image view is shown only when a URL exists for its slot; with 2 URLs the first
            // two load and the third keeps its layout visibility. Lists longer than 3 fall through
            // to default, so no image is shown at all.
            switch (detail.getQuestionImageUrls().size()) {
                case 3:
                    firstImage.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(detail.getQuestionImageUrls().get(0)).into(firstImage);
                    secondImage.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(detail.getQuestionImageUrls().get(1)).into(secondImage);
                    thirdImage.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(detail.getQuestionImageUrls().get(2)).into(thirdImage);
                    break;
                case 2:
                    firstImage.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(detail.getQuestionImageUrls().get(0)).into(firstImage);
                    secondImage.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(detail.getQuestionImageUrls().get(1)).into(secondImage);
                    break;
                case 1:
                    firstImage.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(detail.getQuestionImageUrls().get(0)).into(firstImage);
                    break;
                default:
                    break;
            }
        }
        replyList.setLayoutManager(new LinearLayoutManager(this));
        replyList.setItemAnimator(new DefaultItemAnimator());
        // Passing false lets the list change its size as reply rows are added.
        replyList.setHasFixedSize(false);
        // A null reply list hides the RecyclerView, while an empty list still gets an adapter and
        // stays visible with no rows.
        if (detail.getQuestionComments() != null) {
            FeedbackReplyListAdapter adapter = new FeedbackReplyListAdapter(detail.getQuestionComments());
            replyList.setAdapter(adapter);
        } else {
            replyList.setVisibility(View.GONE);
        }
        // This runs after the evaluationStatus check, so with no replies the controls are hidden
        // even for an unrated question. When replies exist, the controls stay as the first check
        // left them.
        if (detail.getQuestionComments() == null || detail.getQuestionComments().isEmpty()) {
            // 尚无回复，不显示评价
            evaluationContainer.setVisibility(View.GONE);
        }
    }
}
