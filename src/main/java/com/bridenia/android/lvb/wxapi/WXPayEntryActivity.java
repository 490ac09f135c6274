/*
 * Receives WeChat's answer to a pay request: the SDK handle parses the launching intent and calls
 * onResp, which reports the result and closes the screen.
 */
package com.bridenia.android.lvb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridenia.android.lvb.app.AppConfig;
import com.bridenia.android.lvb.mvp.IntentFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers a pay request here. A successful payment sends the pay-success broadcast that
 * ApplyActivity waits for; any other answer only closes this screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is created with the app id from AppConfig.wxShareProvider before handleIntent
        // parses WeChat's intent.
        api = WXAPIFactory.createWXAPI(this, AppConfig.wxShareProvider.getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see this answer rather than the one that
        // first opened the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(IntentFactory.createPaySuccessIntent());
        }
        finish();
    }
}
