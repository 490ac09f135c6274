/*
 * Drives the home screen's loan card from the presenter and the user session. The presenter
 * receives clicks on the certificate image and the apply button, and also listens to the amount
 * seek bar. After setup, the presenter pushes values through the show* methods, and refreshState
 * reads the session status to set the apply button and the certificate prompt. The seek bar field
 * is assigned in initViews, so showRange only works after initViews has run.
 */
package com.bridenia.android.lvb.mvp.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanlera.light.tool.ui.ScreenUtils;
import com.lanlera.light.views.mvp.ClickBinder;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.util.MoneyFormat;

public class HomeFragment extends BaseFragment {
    private SeekBar seekBar;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected String getToolbarTitle() {
        return "吕布贷";
    }

    @Override
    public void initViews() {
        // The cast on the next lines throws ClassCastException unless the presenter also
        // implements SeekBar.OnSeekBarChangeListener; refreshState runs last because it needs the
        // views found here.
        ClickBinder.getInstance().bindPresenterClicks(presenter, findViewCached(R.id.img_certificate), findViewCached(R.id.btn_apply));
        seekBar = (SeekBar) findViewCached(R.id.sk_money);
        seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) presenter);
        refreshState();
    }

    public void refreshState() {
        // 2 = documents under review, 0 = not yet certified
        int status = UserSession.getInstance().getStatus();
        // Only status 2 disables the apply button; every other value re-enables it and restores
        // its label.
        if (status== 2) {
            findButton(R.id.btn_apply).setText("资料审核中");
            findButton(R.id.btn_apply).setEnabled(false);
            findTextView(R.id.tv_certificate).setText("审核中");
        } else {
            findButton(R.id.btn_apply).setText("立即申请");
            findButton(R.id.btn_apply).setEnabled(true);
            // The certificate icon and label stay visible only for status 0; any status other than
            // 0 or 2 hides both.
            if (status == 0) {
                findTextView(R.id.tv_certificate).setText("认证");
                findViewCached(R.id.img_certificate).setVisibility(View.VISIBLE);
                findViewCached(R.id.tv_certificate).setVisibility(View.VISIBLE);
            } else {
                findTextView(R.id.tv_certificate).setText("认证");
                findViewCached(R.id.img_certificate).setVisibility(View.GONE);
                findViewCached(R.id.tv_certificate).setVisibility(View.GONE);
            }
        }
    }

    public void resizeCard() {
        RelativeLayout lyt = (RelativeLayout)findViewCached(R.id.lyt_card);
        // The width leaves a 12dp margin on each side, and the height follows a 374:720 ratio of
        // the screen width; for a 1080px screen the height is 1080*374/720 = 561.
        int width = ScreenUtils.screenWidth - ScreenUtils.dp2px(12.0F) * 2;
        int height = ScreenUtils.screenWidth * 374 / 720;
        ViewGroup.LayoutParams lyp = lyt.getLayoutParams();
        lyp.width = width;
        lyp.height = height;
    }

    /**
     * Both values are multiplied by 100 before formatting (5000 becomes 500000), and a null
     * argument throws on unboxing.
     */
    public void showQuota(Integer quota, Integer surplus) {
        findTextView(R.id.tv_quota).setText("信用额度：" + MoneyFormat.formatQuota(quota * 100));
        findTextView(R.id.tv_available).setText(MoneyFormat.formatQuota(surplus * 100));
    }

    public void showCertificateHint(String message) {

    }

    public void hideCertificate() {
        findViewCached(R.id.img_certificate).setVisibility(View.GONE);
        findViewCached(R.id.tv_certificate).setVisibility(View.GONE);
    }

    public void showMoney(Integer money) {
        findTextView(R.id.tv_money).setText(MoneyFormat.formatMoney(money * 100));
    }

    public void showRange(Integer min, Integer surplus) {
        // The maximum label shows min + surplus, while the bar runs from 0 to surplus; for min 500
        // and surplus 2000 the labels read 500 and 2500, and progress counts upward from min.
        findTextView(R.id.tv_min).setText(MoneyFormat.formatMoney(min * 100) + "元");
        findTextView(R.id.tv_max).setText(MoneyFormat.formatMoney((min + surplus) * 100) + "元");
        seekBar.setProgress(0);
        seekBar.setMax(surplus);
    }

    public void showExpiry(int time) {
        findTextView(R.id.tv_expir).setText("" + time);
    }

    /**
     * Unlike showMoney, the amount goes to the formatter without the ×100 scaling.
     */
    public void showApplyMoney(int money) {
        findTextView(R.id.tv_apply_money).setText(MoneyFormat.formatApplyMoney(money));
    }
}
