package com.bridenia.android.lvb.domain.user;

import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.LoginResult;

/**
 * 账号服务
 **/
public interface AccountService {

    /**
     * 发送短信验证码
     */
    void sendCode(String phone, ResultCallback<Boolean> callback);

    /**
     * 登录
     */
    void login(String phone, String code, ResultCallback<LoginResult> callback);

    /**
     * token登录
     */
    void tokenLogin(String token, ResultCallback<LoginResult> callback);
}
