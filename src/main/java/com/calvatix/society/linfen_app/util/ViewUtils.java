/*
 * Starts an endless vertical bobbing animation on a view after a given delay.
 */
package com.calvatix.society.linfen_app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    // 让 view 上下循环浮动，delay 为开始前的延迟（毫秒）
    public static void startFloatAnimation(View view, int delay) {
        List<Animator> animators = new ArrayList<>();
        // translationY moves from -3 to 3 and back to -3 pixels in each 1000 ms cycle. Because it
        // ends where it starts, RESTART loops without a visible jump.
        ObjectAnimator trans_Y = ObjectAnimator.ofFloat(view, "translationY", -3f, 3f, -3f);
        trans_Y.setDuration(1000);
        trans_Y.setRepeatCount(ValueAnimator.INFINITE);
        trans_Y.setRepeatMode(ValueAnimator.RESTART);
        animators.add(trans_Y);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.setStartDelay(delay);
        mAnimatorSet.start();
    }
}
