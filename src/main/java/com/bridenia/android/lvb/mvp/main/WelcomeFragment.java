/*
 * Shows the splash image and attaches a fade animation to it, reporting the animation's progress
 * to a caller-supplied listener.
 */
package com.bridenia.android.lvb.mvp.main;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanlera.light.views.mvp.base.BaseFragment;
import com.bridenia.android.lvb.R;

public class WelcomeFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.sys_welcome;
    }

    public void startWelcomeAnimation(Animation.AnimationListener listener) {
        Animation alp = AnimationUtils.loadAnimation(context, R.anim.welcome_alpha);
        // With fill-after enabled, the image keeps the animation's final alpha instead of snapping
        // back when the animation ends.
        alp.setFillEnabled(true);
        alp.setFillAfter(true);
        findViewCached(R.id.img_welcome).setAnimation(alp);
        alp.setAnimationListener(listener);
    }
}
