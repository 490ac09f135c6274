/*
 * Starts a WeChat payment through the open SDK: the constructor builds an API handle for the
 * provider's app id, and pay copies a PayRequest's fields into a PayReq and hands it to WeChat.
 */
package com.bravolor.android.third_party.pay;

import android.content.Context;

import com.bravolor.android.third_party.config.AppIdProvider;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付，结果由 WXPayEntryActivity 收到
 */
public class PayHelper {
    private String appId;
    private IWXAPI api;

    public PayHelper(Context context, AppIdProvider provider) {
        appId = provider.getAppId();
        api = WXAPIFactory.createWXAPI(context, appId);
    }

    /**
     * 调起微信支付
     *
     * @return 请求是否已交给微信
     */
    public boolean pay(PayRequest request) {
        // Registers the app id again before each send, so every pay call goes through a registered
        // handle.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = request.appId;
        req.partnerId = request.partnerId;
        req.prepayId = request.prepayId;
        req.nonceStr = request.nonceStr;
        req.timeStamp = request.timeStamp;
        req.packageValue = request.packageValue;
        req.sign = request.sign;
        return api.sendReq(req);
    }
}
