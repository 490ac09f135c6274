/*
 * Static contact screen that supplies only its layout and toolbar title.
 */
package com.bridenia.android.lvb.mvp.user;

import com.lanlera.light.views.mvp.base.BaseFragment;
import com.bridenia.android.lvb.R;

public class ContactFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.user_contact;
    }

    @Override
    protected String getToolbarTitle() {
        return "联系我们";
    }
}
