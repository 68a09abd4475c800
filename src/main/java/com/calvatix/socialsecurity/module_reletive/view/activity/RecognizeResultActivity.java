/*
 * Shows one of three result fragments, chosen by the "recognizeStutas" intent extra: 0
 * BindSuccessFragment, 1 FailedBindFragment, 2 CommitAuditFragment. onCreate reads the extras
 * first and builds the fragments only on a fresh start. On recreation the list stays empty and the
 * fragments restored by the FragmentManager are left as they are. All three fragments get the same
 * AgentMember through one shared arguments Bundle.
 */
package com.calvatix.socialsecurity.module_reletive.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvatix.ijj.module_common.base.UiBaseActivity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.view.relativecard.BindSuccessFragment;
import com.calvatix.socialsecurity.module_reletive.view.relativecard.CommitAuditFragment;
import com.calvatix.socialsecurity.module_reletive.view.relativecard.FailedBindFragment;

import java.util.ArrayList;

@Route(path = "/rela/view/recognizeResult")
public class RecognizeResultActivity extends UiBaseActivity {
    /**
     * A fragment's index in this list equals the status value that selects it. Only
     * unregisterExitReceiver fills the list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int recognizeStatus;//识别状态
    private AgentMember agentMember = new AgentMember();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_result);
        initTitle("亲属社保卡", true, false);
        registerExitReceiver();
        // Fragments are built and added only on first creation; doing it again on recreation would
        // add new fragments on top of the restored ones.
        if (savedInstanceState == null) unregisterExitReceiver();

    }

    private void registerExitReceiver() {
        // Defaults to 0 when the extra is absent, which selects the success fragment.
        recognizeStatus = getIntent().getIntExtra("recognizeStutas", 0);
        agentMember = (AgentMember) getIntent().getSerializableExtra("agentMember");
    }

    private void unregisterExitReceiver() {
        // This one Bundle is set as arguments on all three fragments, so they share the same map.
        Bundle bundle = new Bundle();
        fragments.clear();
        BindSuccessFragment bindSuccessFragment = new BindSuccessFragment();
        FailedBindFragment failedBindFragment = new FailedBindFragment();
        CommitAuditFragment commitAuditFragment = new CommitAuditFragment();
        bundle.putSerializable("agentMember", agentMember);
        bindSuccessFragment.setArguments(bundle);
        failedBindFragment.setArguments(bundle);
        commitAuditFragment.setArguments(bundle);
        fragments.add(0,bindSuccessFragment);
        fragments.add( 1, failedBindFragment);
        fragments.add( 2, commitAuditFragment);
        showFragment(recognizeStatus);
    }
    
    /**
     * The selected fragment is added if it is not attached yet; if it is, it is shown and its
     * onResume is called directly. Every other attached fragment is hidden and its onPause is
     * called directly, because hide and show alone do not move the fragment lifecycle. A position
     * outside 0..2 matches nothing, so the container stays empty. For example, status 1 on first
     * creation adds FailedBindFragment and leaves the other two untouched, since they were never
     * added.
     */
    private void showFragment(int position) {
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragm = fragments.get(i);

            if (position == i) {
                if (fragm.isAdded()) {
                    fragm.onResume();
                    fragment.show(fragm);
                } else {
                    fragment.add(R.id.recognize_result_container, fragm);
                }
            } else {
                if (fragm.isAdded()) {
                    fragm.onPause();
                    fragment.hide(fragm);
                }
            }
        }
        // Lets the commit go through even after state has been saved, but the change may then be
        // lost on restore.
        fragment.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
