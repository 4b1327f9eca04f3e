/*
 * Runnable that starts a stored Animation on a view it holds only weakly, so a queued task does
 * not keep the view alive.
 */
package com.mivorio.dev705718.app742361;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class StartAnimationTask implements Runnable {

	private final WeakReference<View> viewRef;
	private final Animation animation;

	public StartAnimationTask(View view, Animation animation) {
		this.viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		final View view = this.viewRef.get();

		// Does nothing if the view was collected, the animation is null, or the view is GONE.
		if (view != null && animation != null) {
			if (view.getVisibility() != View.GONE) {
				view.startAnimation(animation);
			}
		}
	}
}
