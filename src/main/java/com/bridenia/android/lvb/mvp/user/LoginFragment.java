/*
 * Phone and code login screen, where the code button and the login button are both wired to the
 * presenter. After requesting a code, the presenter calls startCountdown, which disables the code
 * button and shows the seconds left through onTick. onFinish then restores the button, and the
 * presenter reads the inputs through getPhone and getCode.
 */
package com.bridenia.android.lvb.mvp.user;

import com.lanlera.light.views.mvp.ClickBinder;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.lanlera.light.views.widget.timer.CountDown;
import com.bridenia.android.lvb.R;

public class LoginFragment extends BaseFragment implements CountDown.Listener{

    @Override
    public int getLayoutId() {
        return R.layout.user_login;
    }

    @Override
    protected String getToolbarTitle() {
        return "登录";
    }

    @Override
    public void initViews() {
        ClickBinder.getInstance().bindPresenterClicks(presenter, findViewCached(R.id.btn_code),
                findViewCached(R.id.btn_login));
    }

    CountDown countDown;
    /**
     * The code button stays disabled until onFinish re-enables it.
     */
    public void startCountdown() {
        findButton(R.id.btn_code).setEnabled(false);
        // The countdown runs for 60 seconds, with this fragment as its listener.
        countDown = new CountDown(60L);
        countDown.setListener(this);
        countDown.start();
    }

    public void cancelCountdown() {
        // The reference is cleared, so a second call does nothing.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    public String getPhone() {
        return findEditText(R.id.edt_phone).getText().toString().trim();
    }

    public String getCode() {
        return findEditText(R.id.edt_code).getText().toString().trim();
    }


    @Override
    public void onFinish() {
        // This restores the original label and re-enables the button, then cancels and drops the
        // timer so that later cancelCountdown calls do nothing.
        findButton(R.id.btn_code).setText("获取验证码");
        findButton(R.id.btn_code).setEnabled(true);
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    @Override
    public void onTick(long secLeft) {
        // The label shows the seconds left with an s suffix, so 42 seconds left reads "42s".
        findButton(R.id.btn_code).setText(String.format("%ds", secLeft));
    }
}
