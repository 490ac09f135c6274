/*
 * On each broadcast it receives, checks through NetWorkUtils whether a network is available now
 * and hands that boolean to the subclass's onNetworkStateChanged.
 */
package com.lanlera.light.views.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlera.light.tool.network.NetWorkUtils;

/**
 * 网络状态变化的广播.
 */
public abstract class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onNetworkStateChanged(NetWorkUtils.isNetworkAvailable(context));
    }

    public abstract void onNetworkStateChanged(boolean networkAvailable);
}
