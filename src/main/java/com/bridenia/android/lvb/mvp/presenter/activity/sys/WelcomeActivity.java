/*
 * Full-screen splash without status-bar setup: it plays the welcome animation with itself as
 * listener, and when the animation ends it opens MainActivity and finishes itself, so back does
 * not return to the splash.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.sys;

import android.view.animation.Animation;

import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.bridenia.android.lvb.mvp.main.WelcomeFragment;

public class WelcomeActivity extends ActivityPresenter<WelcomeFragment> implements Animation.AnimationListener {

	@Override
	public Class<WelcomeFragment> getViewClass() {
		return WelcomeFragment.class;
	}

	@Override
	protected boolean shouldFullScreen() {
		return true;
	}

	@Override
	public boolean shouldSetStatusBar() {
		return false;
	}

	@Override
	public void onViewCreated() {
		this.view.startWelcomeAnimation(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		openActivity(MainActivity.class, null);
		// Finishing here removes the splash from the back stack.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
