/*
 * Drives login with an SMS code in two steps. The view sets phone and smsCode, calls validatePhone
 * before sendSms to request a code, and later calls validate before verify, which passes both
 * values to AccountService.login and returns the LoginResult through the callback. validate adds a
 * six-character rule on top of the annotation checks. validatePhone checks only the phone, so an
 * error can be shown before any code is sent.
 */
package com.bridenia.android.lvb.mvp.auth.bank;

import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.validation.RegexType;
import com.lanlera.light.tool.validation.ValidationResult;
import com.lanlera.light.tool.validation.ValidationUtils;
import com.lanlera.light.tool.validation.Validator;
import com.lanlera.light.tool.validation.annotation.Validate;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.LoginResult;
import com.bridenia.android.lvb.domain.user.AccountService;
import com.bridenia.android.lvb.domain.user.AccountServiceImpl;

/**
 * 短信验证码验证器。
 */
public class VerifyCodePresenter {
    @Validate(required = true, regexType = RegexType.MOBILE, message = "")
    private String phone;

    @Validate(required = true, message = "")
    private String smsCode;

    AccountService repository = new AccountServiceImpl();

    public ValidationResult validate() {
        ValidationResult result = Validator.getInstance().validate(this);
        if (result.getValid()) { //基本校验通过了
            // Runs only when the annotation checks passed. For example, "12345" has length 5 and
            // turns a passing result into an invalid one.
            if (smsCode.length() != 6) { //验证码必须是6位才算有效
                result.setValid(false);
                result.setMessage("");
            }
        }
        return result;
    }

    /**
     * 仅仅验证手机号码是否有效，方便无效提示。
     */
    public ValidationResult validatePhone() {
        // Starts as valid and the first failing check downgrades it. An empty phone therefore
        // reports only the missing-number message and never the format message.
        ValidationResult result = new ValidationResult();
        result.setValid(true);
        if (StringUtils.isEmpty(phone)) {
            result.setValid(false);
            result.setMessage("请输入手机号");
        } else if (!ValidationUtils.isMobile(phone)) {
            result.setValid(false);
            result.setMessage("手机号格式错误");
        }
        return result;
    }

    /**
     * 使用验证码登录
     */
    public void verify(ResultCallback<LoginResult> callback) {
        repository.login(phone, smsCode, callback);
    }

    public void sendSms(ResultCallback<Boolean> callback) {
        repository.sendCode(phone, callback);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
