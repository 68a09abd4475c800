/*
 * Lists the current user's past questions. onCreate sets the layout, the title and a home listener
 * that finishes, and initViews prepares the RecyclerView before requesting the list by the phone
 * number held in AppSingleton. The adapter is created only when the response arrives, so the list
 * has no adapter until then. Tapping an entry opens the detail screen with that entry passed as an
 * Intent extra.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.QuestionHistoryAdapter;
import com.calvatix.ijj.linfen_society.bean.QuestionWithUser;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

import java.util.ArrayList;

public class FeedbackHistoryActivity extends BaseActivity {

    RecyclerView historyList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        setTitleBar("我的提问", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();
    }

    private void initViews() {
        historyList = (RecyclerView) findViewById(R.id.question_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setHasFixedSize(false);
        historyList.setItemAnimator(new DefaultItemAnimator());
        // Called after the layout manager is set, so an adapter attached in the callback can lay
        // out at once.
        loadHistory();
    }

    private void loadHistory() {
        // The query is keyed by the phone number stored in AppSingleton rather than by any Intent
        // extra.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loadMyQuestionList(AppSingleton.getInstance().getPhone())
                .map(new HttpResultFunc<ArrayList<QuestionWithUser>>()),
                new HttpObserver(this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        ArrayList<QuestionWithUser> questions = (ArrayList<QuestionWithUser>) o;
                        // A new adapter is built for each response and replaces whatever adapter
                        // the list had before.
                        QuestionHistoryAdapter adapter = new QuestionHistoryAdapter(questions);
                        adapter.setClickListener(new QuestionHistoryAdapter.OnItemClickEvent() {
                            @Override
                            public void onItemClick(QuestionWithUser questionWithUser) {
                                // Passing the whole QuestionWithUser through putExtra requires it
                                // to be Serializable or Parcelable, so changing that type must
                                // keep it so.
                                startActivity(new Intent(FeedbackHistoryActivity.this, FeedbackUserDetailActivity.class)
                                        .putExtra("questionWithUser", questionWithUser));
                            }
                        });
                        historyList.setAdapter(adapter);
                    }
                }));
    }
}
