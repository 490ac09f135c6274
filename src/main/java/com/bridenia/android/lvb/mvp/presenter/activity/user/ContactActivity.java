/*
 * Screen presenter that only names ContactFragment as its view class and adds no behavior of its
 * own.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.bridenia.android.lvb.mvp.user.ContactFragment;

public class ContactActivity extends ActivityPresenter<ContactFragment> {
    @Override
    public Class<ContactFragment> getViewClass() {
        return ContactFragment.class;
    }
}
