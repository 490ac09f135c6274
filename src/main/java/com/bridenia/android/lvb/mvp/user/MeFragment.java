/*
 * The profile screen wires each menu row, the phone label and the avatar to the presenter's click
 * handling. The presenter fills in the phone number and can size the header to the screen width.
 */
package com.bridenia.android.lvb.mvp.user;

import android.view.ViewGroup;

import com.lanlera.light.tool.ui.ScreenUtils;
import com.lanlera.light.views.mvp.ClickBinder;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.bridenia.android.lvb.R;

public class MeFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected String getToolbarTitle() {
        return "我";
    }

    @Override
    public void initViews() {
        ClickBinder.getInstance().bindPresenterClicks(presenter, findViewCached(R.id.lyt_widtdraw),
                findViewCached(R.id.lyt_record),
                findViewCached(R.id.lyt_cards),
                findViewCached(R.id.lyt_message),
                findViewCached(R.id.lyt_contact),
                findViewCached(R.id.lyt_integral),
                findViewCached(R.id.lyt_about),
                findViewCached(R.id.lyt_pwd),
                findViewCached(R.id.lyt_exit),
                findViewCached(R.id.tv_phone),
                findViewCached(R.id.img_head));
    }

    public void setPhone(String phone) {
        findTextView(R.id.tv_phone).setText(phone);
    }


    public void resizeTop() {
        ViewGroup.LayoutParams lp = findViewCached(R.id.lyt_top).getLayoutParams();
        int w =ScreenUtils.screenWidth;
        // The header spans the full screen width, and its height is 216/720 of that width, so a
        // 1080px screen gives a height of 324.
        int h = ScreenUtils.screenWidth * 216 / 720;
        lp.width = w;
        lp.height = h;
    }
}
