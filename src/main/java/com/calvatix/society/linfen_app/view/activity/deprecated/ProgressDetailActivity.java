/*
 * Shows the detail and stage of one reimbursement claim. onCreate sets the layout and title bar,
 * then initViews draws a five-stage steps bar. It also keeps references to the fields for claim
 * number, person number, name, sum, bank number, state, remarks and photos. onStart calls
 * refreshStatus and then loadDetailData, so both run each time the screen becomes visible again,
 * not only after creation.
 */
package com.calvatix.society.linfen_app.view.activity.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.anton46.stepsview.StepsView;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.vatsal.imagezoomer.ImageZoomButton;

/**
 * 报销进度详情页
 */
@Deprecated
public class ProgressDetailActivity extends BaseActivity {

    /**
     * Bound once in initViews during onCreate, which Android runs before onStart, so the fields
     * are set before refreshStatus and loadDetailData are called.
     */
    private AppCompatTextView noView;
    private AppCompatTextView personNoView;
    private AppCompatTextView nameView;
    private AppCompatTextView sumView;
    private AppCompatTextView bankNoView;
    private AppCompatTextView stateView;
    private AppCompatEditText remarkEdit;
    private ImageZoomButton photosButton;

    /**
     * Five status names, the same count as the five stage labels given to the steps view.
     */
    private static final String[] statusNames = new String[]{"待提交", "待审核", "待复核", "待确认", "已完成"};
    private StepsView stepsView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_progress_detail);
        setActionBar("报销进度", true, true);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    /**
     * Runs on every start, including a return from another screen, so the status and detail are
     * asked for again each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshStatus();
        loadDetailData();
    }

    private void loadDetailData() {

    }

    private void refreshStatus() {

    }

    private void initViews() {
        stepsView = (StepsView) findViewById(R.id.steps_view);
        // Five labels, one per stage from accepted to done; the setters set the colours and the
        // final drawView() applies them, in that order.
        stepsView.setLabels(new String[]{"已受理", "审核中", "复核中", "确认中", "已完成"})
                .setBarColorIndicator(ContextCompat.getColor(this, R.color.gray_active_icon))
                .setProgressColorIndicator(ContextCompat.getColor(this, R.color.blue_light))
                .setLabelColorIndicator(ContextCompat.getColor(this, R.color.gray_light))
                .drawView();

        noView = (AppCompatTextView) findViewById(R.id.process_detail_no);
        personNoView = (AppCompatTextView) findViewById(R.id.process_detail_person_no);
        nameView = (AppCompatTextView) findViewById(R.id.process_detail_name);
        sumView = (AppCompatTextView) findViewById(R.id.process_detail_sum);
        bankNoView = (AppCompatTextView) findViewById(R.id.process_detail_bank_no);
        stateView = (AppCompatTextView) findViewById(R.id.process_detail_state);
        remarkEdit = (AppCompatEditText) findViewById(R.id.process_detail_remark);

        // Unlike the other detail fields, the photos field is a zoomable image button rather than
        // a text view.
        photosButton = (ImageZoomButton) findViewById(R.id.process_detail_photos);
    }
}
