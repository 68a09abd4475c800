/*
 * Keeps a fragment's hidden or shown state across recreation. onSaveInstanceState stores
 * isHidden() under a fixed key, and onCreate reads that key back and replays a hide or show
 * transaction.
 */
package com.calvatix.society.linfen_app.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 功能：修复状态恢复问题
 */

public class StateRestoringFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment gets a null bundle, so nothing is replayed. A missing key reads as
        // false and shows the fragment.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (isHidden) {
                transaction.hide(this);
            } else {
                transaction.show(this);
            }
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state was saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }
}
