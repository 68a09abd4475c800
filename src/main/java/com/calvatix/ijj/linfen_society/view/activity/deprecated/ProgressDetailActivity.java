/*
 * Shows the reimbursement progress detail screen. onCreate sets the layout, the title and back
 * handling, then binds the step indicator and the detail views once. onStart calls refreshDetail
 * and refreshStatus every time the page returns to the foreground. Because onStart always follows
 * onCreate, the views bound in initViews exist before either refresh runs. The step indicator is
 * given five labels and three colour resources through chained calls.
 */
package com.calvatix.ijj.linfen_society.view.activity.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.anton46.stepsview.StepsView;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.vatsal.imagezoomer.ImageZoomButton;

@Deprecated
public class ProgressDetailActivity extends BaseActivity {

    /**
     * Five status labels in progress order, from pending submission to completed. There are as
     * many as there are step labels given to stepsView.
     */
    private static final String[] statusNames = {
            "待提交", "待审核", "待复核", "待确认", "已完成"
    };

    private StepsView stepsView;
    private AppCompatTextView processNoView;
    private AppCompatTextView personNoView;
    private AppCompatTextView nameView;
    private AppCompatTextView sumView;
    private AppCompatTextView bankNoView;
    private AppCompatTextView stateView;
    private AppCompatEditText remarkInput;
    private ImageZoomButton photosButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_detail);
        setTitleBar("报销进度", true, true);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detail is refreshed before status on every start, not just on first creation, so
        // returning from another screen reloads both.
        refreshDetail();
        refreshStatus();
    }

    private void refreshStatus() {

    }

    private void refreshDetail() {

    }

    private void initViews() {
        stepsView = (StepsView) findViewById(R.id.steps_view);

        // The five step labels and then the bar, progress and label colours are passed in sequence
        // through the chained stepsView calls. The chain ends with drawView().
        stepsView.setLabels(new String[]{
                "已受理", "审核中", "复核中", "确认中", "已完成"
        })
                .setBarColorIndicator(ContextCompat.getColor(this, R.color.gray_active_icon))
                .setProgressColorIndicator(ContextCompat.getColor(this, R.color.blue_light))
                .setLabelColorIndicator(ContextCompat.getColor(this, R.color.gray_light))
                .drawView();

        // These views are kept in fields so that the refresh methods called from onStart can fill
        // them.
        processNoView = (AppCompatTextView) findViewById(R.id.process_detail_no);
        personNoView = (AppCompatTextView) findViewById(R.id.process_detail_person_no);
        nameView = (AppCompatTextView) findViewById(R.id.process_detail_name);
        sumView = (AppCompatTextView) findViewById(R.id.process_detail_sum);
        bankNoView = (AppCompatTextView) findViewById(R.id.process_detail_bank_no);
        stateView = (AppCompatTextView) findViewById(R.id.process_detail_state);
        remarkInput = (AppCompatEditText) findViewById(R.id.process_detail_remark);
        photosButton = (ImageZoomButton) findViewById(R.id.process_detail_photos);
    }
}
