/*
 * Starts an endless vertical bob on a view: an AnimatorSet holding one translationY animator,
 * started after the given delay in milliseconds.
 */
package com.calvatix.ijj.linfen_society.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtil {
	private AnimationUtil(){}


	/**
	 * 启动上下浮动动画
	 *
	 * @param view
	 * 			需要做的动画
	 * @param startDelay
	 * 			执行动画的延迟时间
	 */
	public static void startBounceAnimation(View view, int startDelay) {
		List<Animator> animators = new ArrayList<>();
		// The first and last values are both -3 pixels, so each RESTART repeat begins where the
		// last cycle ended and the loop shows no jump.
		ObjectAnimator upDown = ObjectAnimator.ofFloat(view, "translationY", -3f, 3f, -3f);
		upDown.setDuration(1000);
		upDown.setRepeatCount(ValueAnimator.INFINITE);
		upDown.setRepeatMode(ValueAnimator.RESTART);

		animators.add(upDown);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setStartDelay(startDelay);
		animatorSet.start();
	}
}
