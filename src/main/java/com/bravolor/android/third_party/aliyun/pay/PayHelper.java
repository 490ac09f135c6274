/*
 * Runs an Alipay payment on a worker thread and hands the parsed outcome back through a Handler.
 * Callers set the activity (directly or through a fragment) and the callback with the chained
 * setters, then call pay. The worker builds a PayTask from the stored activity, blocks on pay, and
 * posts the raw result string as a MSG_PAY message. handleMessage parses that string with
 * PayResult and passes its DResult to the callback.
 */
package com.bravolor.android.third_party.aliyun.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.alipay.sdk.app.PayTask;

public class PayHelper {
    private static final int MSG_PAY = 1;

    private PayCallback callback;
    private Activity activity;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this PayHelper, so the callback runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY:
                    // The callback is read when the message arrives, not when pay starts, so a
                    // later setCallback changes who receives the result; with no callback the raw
                    // string is never parsed.
                    if (callback != null) {
                        PayResult payResult = new PayResult((String) msg.obj);
                        callback.onResult(payResult.getDResult());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The activity field is read when the worker runs, so a setter must have been
                // called before pay.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.obj = result;
                msg.what = MSG_PAY;
                handler.sendMessage(msg);
            }
        };
        // Each pay call starts its own thread, and nothing stops two payments from running at
        // once.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public PayHelper setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PayHelper setFragment(Fragment fragment) {
        this.activity = fragment.getActivity();
        return this;
    }

    public PayHelper setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 支付回调
     */
    public interface PayCallback {
        /**
         * 支付回调
         *
         * @param result PayResult.DResult 类型
         */
        void onResult(PayResult.DResult result);
    }
}
