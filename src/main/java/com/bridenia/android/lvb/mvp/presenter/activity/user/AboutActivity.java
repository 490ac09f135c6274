/*
 * Screen presenter whose only job is naming AboutFragment as its view class; it adds no logic of
 * its own.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.bridenia.android.lvb.mvp.user.AboutFragment;

public class AboutActivity extends ActivityPresenter<AboutFragment> {
    @Override
    public Class<AboutFragment> getViewClass() {
        return AboutFragment.class;
    }
}
