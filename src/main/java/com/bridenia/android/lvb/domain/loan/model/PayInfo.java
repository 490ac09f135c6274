/*
 * Carries the payment parameters found under "payInfo" in a pay answer. Jackson maps each field
 * from the key named in its annotation, and unknown keys are ignored. Every value, the timestamp
 * included, is kept as a String.
 */
package com.bridenia.android.lvb.domain.loan.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInfo {

    @JsonProperty("appId")
    private String appId;//公众账号

    /**
     * Its JSON key is all lower case, unlike mchId or prepayId, and must match the server's key
     * exactly or the field stays null.
     */
    @JsonProperty("noncestr")
    private String noncestr;//随机字符串

    @JsonProperty("mchId")
    private String mchId;//商户ID

    @JsonProperty("sign")
    private String sign;//签名

    /**
     * The field and its JSON key are both "pack"; renaming the annotation without the server
     * changing would leave this null.
     */
    @JsonProperty("pack")
    private String pack;//扩展字符串

    @JsonProperty("prepayId")
    private String prepayId;//预支付交易会话ID

    /**
     * Typed as a String rather than a number, so callers get the text form and must convert it
     * themselves if they need arithmetic.
     */
    @JsonProperty("timestamp")
    private String timestamp;//时间戳

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
