/*
 * Login screen that uses a phone number and an SMS code. The code button validates the phone,
 * starts the view's countdown and asks VerifyCodePresenter to send an SMS. The login button
 * validates phone and code together and calls verify. On success the result is saved in
 * UserSession, login and start-polling broadcasts are sent, the countdown is cancelled and the
 * screen finishes.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.view.View;

import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.validation.ValidationResult;
import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.LoginResult;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.IntentFactory;
import com.bridenia.android.lvb.mvp.auth.bank.VerifyCodePresenter;
import com.bridenia.android.lvb.mvp.user.LoginFragment;

public class LoginActivity extends ActivityPresenter<LoginFragment>
        implements View.OnClickListener {

    /**
     * Created in onViewCreated and shared by sendCode and login. Each click copies the current
     * field values into it right before validating, so every request uses what the fields hold at
     * that moment.
     */
    VerifyCodePresenter loginModel;

    @Override
    public Class<LoginFragment> getViewClass() {
        return LoginFragment.class;
    }

    @Override
    public void onViewCreated() {
        this.loginModel = new VerifyCodePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                sendCode();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * Only the phone number is checked here. An invalid number shows the validation message and
     * neither starts the countdown nor sends a request.
     */
    private void sendCode() {
        loginModel.setPhone(view.getPhone());
        ValidationResult result = loginModel.validatePhone();
        if (!result.getValid()) {
            view.showMessage(result.getMessage());
        } else {
            view.showLoadingDialog(true, "发送中 ...");
            // The countdown starts when the request is sent, not when it succeeds; a failed send
            // stops it and enables the code button again.
            view.startCountdown();
            loginModel.sendSms(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    view.showMessage("发送验证码成功");
                    view.toggleLoadingDialog(false);
                }

                @Override
                public void onError(ResponseError error) {
                    view.toggleLoadingDialog(false);
                    view.onFinish();
                    view.showMessage(error.message);
                }
            });
        }
    }

    /**
     * Validation covers both phone and code, and a failure shows its message without making a
     * request. On a verify error the dialog is hidden and the server message is shown, while the
     * screen and the countdown stay as they are.
     */
    private void login() {
        loginModel.setPhone(view.getPhone());
        loginModel.setSmsCode(view.getCode());
        ValidationResult result = loginModel.validate();
        if (!result.getValid()) {
            view.showMessage(result.getMessage());
        } else {
            view.showLoadingDialog(true, "登录中 ...");

            loginModel.verify(new ResultCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    view.toggleLoadingDialog(false);
                    // The session is saved before the broadcasts are sent, so any receiver that
                    // reads UserSession while handling them sees the new login.
                    UserSession.getInstance().saveLogin(result);
                    sendBroadcast(IntentFactory.createLoginIntent());
                    sendBroadcast(IntentFactory.createStartPollingIntent());
                    // The countdown is cancelled here and in onHomeClicked, which are the two
                    // places this class closes the screen.
                    view.cancelCountdown();
                    finish();
                }

                @Override
                public void onError(ResponseError error) {
                    view.toggleLoadingDialog(false);
                    view.showMessage(error.message);
                }
            });
        }
    }

    @Override
    protected void onHomeClicked() {
        view.cancelCountdown();
        finish();
    }
}
