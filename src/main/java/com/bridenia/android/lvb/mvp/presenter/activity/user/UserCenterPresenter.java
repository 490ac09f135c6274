/*
 * Presenter for the user's "me" page. It shows the logged-in user's name or a not-logged-in label,
 * and routes taps on the page's rows to other screens. Rows for withdrawal, records, cards and
 * messages first pass through checkLogin, which opens LoginActivity and stops the action when
 * there is no session. Contact and about open without a login. Logging out clears UserSession,
 * sends the login intent and opens LoginActivity.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.views.mvp.presenter.fragment.MvpFragment;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.MoneyInfo;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.bridenia.android.lvb.mvp.IntentFactory;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.ApplyActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.CertificateActivity;
import com.bridenia.android.lvb.mvp.user.MeFragment;

public class UserCenterPresenter extends MvpFragment<MeFragment>
        implements View.OnClickListener {

    @Override
    public Class<MeFragment> getViewClass() {
        return MeFragment.class;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return false;
    }

    @Override
    public void onViewCreated() {
        // A null or empty user name shows the "未登录" label instead.
        String name = UserSession.getInstance().getUserName();
        if (StringUtils.isNotEmpty(name)) {
            view.setPhone(name);
        } else {
            view.setPhone("未登录");
        }
        view.resizeTop();
    }

    @Override
    public void init() {
        // Repeats the name check from onViewCreated each time the login action is received, so the
        // label changes without the fragment being recreated.
        registerActionReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String name = UserSession.getInstance().getUserName();
                if (StringUtils.isNotEmpty(name)) {
                    view.setPhone(name);
                } else {
                    view.setPhone("未登录");
                }
            }
        }, BroadcastActions.loginAction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
            case R.id.tv_phone:
                checkLogin();
                break;
            case R.id.lyt_widtdraw:
                // A certified user whose available money is above zero opens ApplyActivity with
                // that amount under EXTRA_MONEY. Zero or less shows a quota message, a user under
                // review gets a review message, and anyone else is sent to CertificateActivity.
                // Certification is checked first, so a certified user never sees the review
                // message.
                if (checkLogin()) {
                    if (UserSession.getInstance().isCertified()) {
                        MoneyInfo info = UserSession.getInstance().getWallet();
                        if (info.getAvailableMoney() > 0) {
                            Bundle data = new Bundle();
                            data.putInt(ApplyActivity.EXTRA_MONEY, info.getAvailableMoney());
                            startActivityOf(ApplyActivity.class, data);
                        } else {
                            view.showMessage("可用额度不足");
                        }
                    } else if (UserSession.getInstance().isUnderReview()) {
                        view.showMessage("您的资料正在审核中");
                    } else {
                        startActivityOf(CertificateActivity.class, null);
                    }
                }
                break;
            case R.id.lyt_record:
                if (checkLogin()) {
                    startActivityOf(RecordActivity.class, null);
                }
                break;
            case R.id.lyt_cards:
                if (checkLogin()) {
                    startActivityOf(CardsActivity.class, null);
                }
                break;
            case R.id.lyt_message:
                if (checkLogin()) {
                    startActivityOf(MsgActivity.class, null);
                }
                break;
            case R.id.lyt_contact:
                startActivityOf(ContactActivity.class, null);
                break;
            case R.id.lyt_about:
                startActivityOf(AboutActivity.class, null);
                break;
            case R.id.lyt_exit:
                // The session is cleared before the broadcast, so any receiver that reads
                // UserSession while handling it sees no user.
                UserSession.getInstance().clear();
                getActivity().sendBroadcast(IntentFactory.createLoginIntent());
                startActivityOf(LoginActivity.class, null);
                break;
        }
    }

    /**
     * Returns whether a session exists. When none exists it also opens LoginActivity, so callers
     * only check the return value, and the head and phone taps call it just for that side effect.
     */
    private boolean checkLogin() {
        boolean login = UserSession.getInstance().isLoggedIn();
        if (!login) {
            startActivityOf(LoginActivity.class, null);
        }
        return login;
    }
}
