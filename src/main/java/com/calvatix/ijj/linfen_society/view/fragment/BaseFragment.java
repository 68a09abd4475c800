/*
 * Keeps a fragment's hidden or shown state across recreation. onSaveInstanceState writes the
 * hidden flag into the Bundle, and onCreate reads it back and replays a matching hide or show
 * transaction.
 */
package com.calvatix.ijj.linfen_society.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    protected static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh creation has no Bundle and skips the replay. A Bundle without the key reads as
        // false, so the fragment is shown.
        if (null != savedInstanceState) {
            // 恢复子Fragment被hide/show的状态
            boolean isHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // commitAllowingStateLoss lets this transaction go through even if the manager has
            // already saved its state.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }
}
