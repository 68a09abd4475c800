/*
 * Zooms a thumbnail ImageView up to fill the activity's content area, and back down when the
 * enlarged copy is tapped. The enlarged copy is a new full-screen ImageView showing the
 * thumbnail's drawable, animated in position and scale from the thumbnail's rectangle. The static
 * currentAnimator is shared by every instance, so starting any zoom or close cancels the running
 * one. Its listeners clear it on end or cancel.
 */
package com.calvatix.ijj.linfen_society.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.ContentFrameLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class ImageZoomAnimation {
	@Nullable
	private static Animator currentAnimator;
	private ImageView zoomImageView;

	public void zoomImage(View thumbView, Activity activity) {
		startZoomAnimation(thumbView, activity);
	}

	private void startZoomAnimation(final View thumbView, Activity activity) {
		// Cancelling a running close animation fires its onAnimationCancel, which restores that
		// thumbnail's alpha and hides its zoom view.
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		// The content view must be an appcompat ContentFrameLayout and thumbView must be an
		// ImageView, or the casts throw.
		ContentFrameLayout contentFrameLayout = (ContentFrameLayout) activity.findViewById(android.R.id.content);
		zoomImageView = new ImageView(thumbView.getContext());
		ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		zoomImageView.setLayoutParams(layoutParams);
		zoomImageView.setImageDrawable(((ImageView) thumbView).getDrawable());
		// Each call adds a new view; closing sets it GONE rather than removing it.
		contentFrameLayout.addView(zoomImageView);
		final Rect startBounds = new Rect();
		Rect finalBounds = new Rect();
		final Point globalOffset = new Point();

		thumbView.getGlobalVisibleRect(startBounds);
		contentFrameLayout.getGlobalVisibleRect(finalBounds, globalOffset);
		// Shifting both rectangles by the frame's screen offset puts them in the frame's own
		// coordinates, which View.X and View.Y use.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		float startScale;
		// Example: a 100x100 thumbnail in a 1080x1920 frame compares 0.5625 with 1, so the else
		// branch runs: startScale = 100/1080 ≈ 0.0926, startHeight ≈ 177.8, deltaHeight ≈ 38.9,
		// and top and bottom each move out by that, truncated to int.
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
			startScale = (float) startBounds.height() / finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}
		thumbView.setAlpha(0f);
		zoomImageView.setVisibility(View.VISIBLE);

		// Scaling about the top-left corner keeps that corner at X,Y, so animating X and Y to the
		// rectangle's left and top lines the scaled image up with it.
		zoomImageView.setPivotX(0f);
		zoomImageView.setPivotY(0f);
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(zoomImageView, View.X, startBounds.left, finalBounds.left))
				.with(ObjectAnimator.ofFloat(zoomImageView, View.Y, startBounds.top, finalBounds.top))
				.with(ObjectAnimator.ofFloat(zoomImageView, View.SCALE_X, startScale, 1f))
				.with(ObjectAnimator.ofFloat(zoomImageView, View.SCALE_Y, startScale, 1f));
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				currentAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				currentAnimator = null;
			}
		});
		set.start();
		currentAnimator = set;

		final float startScaleFinal = startScale;
		zoomImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentAnimator != null) {
					currentAnimator.cancel();
				}
				zoomImageView.setBackgroundColor(Color.TRANSPARENT);
				AnimatorSet set = new AnimatorSet();
				// The close animation reuses the bounds and scale captured when the zoom opened,
				// so it returns to where the thumbnail was at that time.
				set.play(ObjectAnimator.ofFloat(zoomImageView, View.X, startBounds.left))
						.with(ObjectAnimator.ofFloat(zoomImageView, View.Y, startBounds.top))
						.with(ObjectAnimator.ofFloat(zoomImageView, View.SCALE_X, startScaleFinal))
						.with(ObjectAnimator.ofFloat(zoomImageView, View.SCALE_Y, startScaleFinal));
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						thumbView.setAlpha(1f);
						zoomImageView.setVisibility(View.GONE);
						currentAnimator = null;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						thumbView.setAlpha(1f);
						zoomImageView.setVisibility(View.GONE);
						currentAnimator = null;
					}
				});
				set.start();
				currentAnimator = set;
			}
		});
	}
}
