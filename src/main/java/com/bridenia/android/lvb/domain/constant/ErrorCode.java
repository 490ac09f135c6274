/*
 * Error constants, each pairing a numeric code with a message, so that a numeric code received as
 * data can be turned into text through ErrorMessages, which indexes every constant by its code.
 * SUCCESS is 0 and FAIL is -1; each remaining code is a five-digit value.
 */
package com.bridenia.android.lvb.domain.constant;

/**
 * 错误代码
 * <p/>
 */
public enum ErrorCode {
    //公用代码
    SUCCESS(0, ""), FAIL(-1, ""), EXCEPTION(20001, "远程服务出错"), AUTH_FAIL(10002, ""), ILLEGAL_PARAMETER(20003, ""), FOREIGN_LINK(10004, "该项存在关联项"), NOT_FIND(20005, ""),
    SMS_CODEFAIL(10101, ""),
    REFER_NOT_EXIST(10102, "推荐人不存在"),
    REFER_HAD_BIND(10103, "推荐人又已绑定"),
    REFER_COUNLD_NOT_LOOP(10104, "推荐人不能循环绑定"),

    SMS_LIMITFAIL(20102, "短信次数到达"), SMS_SENDFAIL(20103, "短信发送失败"),SMS_FREQUENT_FAIL(20104,"短信发送过于频繁"),

    CHECK_IMGCODE_FAIL(10105,"图片校验码出错"),USER_LOCK(10106, ""),
    ALREADY_UP_TO_DATE(10006, "已是最新版本"),TOKEN_ALREADY_EXPIRE(20107, ""),
    NOT_ENOUGH_SCORE(10108, ""), NOT_ENOUGH_GOLD(10109, ""),
    ACCESS_TOKEN_ALREADY_EXPIRE(20110, "access token 过期") ,REFRESH_TOKEN_ALREADY_EXPIRE(20111, "refresh token 过期"),
    ACCOUNT_FAIL(10112, ""),
    USER_OLD_PWD_FAIL(10113, ""), USER_EXIST_PHONE(10114, ""), USER_NO_EXIST_PHONE(10115, ""),
    USER_EXIST_EMAIL(10116, ""), USER_NO_EXIST_EMAIL(10117, ""), USER_NO_BIND_EMAIL(10118, ""),USER_EXIST_NICKNAME(10119,"昵称已经存在"),
    NO_RECV_ADDR(10120, "未配置收货地址"),
    NO_GOODS(10121, ""),

    LOAN_APPLY_NO_AUTH(50122, ""),
    LOAN_APPLY_HAD_AUTHED(50123, "已认证,无需再次认证"),
    LOAN_APPLY_GOING(50124, "含有已提交的申请，请耐心等待"),

    LOAN_CREDIT_NOT_ENOUGH(50125, ""),
    LOAN_APPLY_NOT_EXIST(50126, ""),
    LOAN_REFERRER_NOT_EXIST(50127, "推荐人不存在"),
    LOAN_BANK_NO_EXIST(50128, "银行卡已存在,无需再次绑定"),
    LOAN_APPLY_NO_ENOUGH(50129, "额度不够，无法申请"),
    LOAN_ILLEGAL_ID_CARD(50130, "身份证号不合法"),
    ADMIN_ILLEGAL_PWD(50131, "");//用户名密码错误

    /**
     * ErrorMessages uses this value as its map key, so each constant needs a distinct code for its
     * own message to be found.
     */
    private final int code;

    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // Formats as code, colon, space, message, e.g. "20001: " followed by EXCEPTION's message.
        return code + ": " + message;
    }
}
