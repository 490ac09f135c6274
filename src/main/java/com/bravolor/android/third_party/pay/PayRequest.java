/*
 * Holds the signed WeChat pay parameters as plain strings; callers fill them through the setters,
 * and PayHelper, in the same package, reads the fields directly.
 */
package com.bravolor.android.third_party.pay;

/**
 * 微信支付参数，由 PayHelper 转成 PayReq
 */
public class PayRequest {
    /**
     * Package-private with no getters, so only code in this package can read these values.
     */
    String appId;
    String partnerId;
    String prepayId;
    String nonceStr;
    String timeStamp;
    String packageValue;
    String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
