/*
 * Inflates the main menu layout and hands radio group selection changes to the presenter, which
 * must implement RadioGroup.OnCheckedChangeListener or the cast fails.
 */
package com.bridenia.android.lvb.mvp.main;

import android.widget.RadioGroup;

import com.lanlera.light.views.mvp.base.BaseFragment;
import com.bridenia.android.lvb.R;

public class MainFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.sys_main;
    }

    @Override
    public void initViews() {
        ((RadioGroup)findViewCached(R.id.rb_menu)).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) presenter);
    }
}
