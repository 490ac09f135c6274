/*
 * Shared activity base that, on creation, applies optional fullscreen, records the activity in
 * ActivityStack, applies a theme and tints a translucent status bar, then calls afterCreate.
 * Receivers registered through registerActionReceiver are tracked and released together on
 * destroy. While resumed, a connectivity receiver shows a bottom overlay when the network drops
 * and removes it when the network returns. Opt-in hooks hide the soft keyboard on touches outside
 * a focused EditText, and helpers read intent extras, start activities and return results.
 */
package com.lanlera.light.views.mvp.presenter.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.lanlera.light.R;
import com.lanlera.light.app.ActivityStack;
import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.views.receiver.NetBroadcastReceiver;
import com.lanlera.light.views.widget.dw.DClearEditView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public abstract class DBaseActivity extends AppCompatActivity {

    /**
     * 已注册的广播
     */
    private List<BroadcastReceiver> receivers;

    /**
     * 网络异常提示
     */
    private View networkView;

    /**
     * 网络状态广播, registered in onResume and released in onPause
     */
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldFullScreen()) {
            // Set before any subclass attaches content, so the window starts without the status
            // bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Paired with ActivityStack.remove(this) in onDestroy.
        ActivityStack.push(this);
        // A theme resource of zero means setTheme is not called here; ActivityPresenter applies
        // the same theme again before setting its content.
        if (getThemeRes() > 0) {
            this.setTheme(getThemeRes());
        }
        if (shouldSetStatusBar()) {
            setupStatusBar(this);
        }
        afterCreate();
    }

    protected boolean shouldFullScreen() {
        return false;
    }

    /**
     * 页面首次创建后
     */
    protected void afterCreate() {

    }

    /**
     * 缓存广播
     */
    protected void registerActionReceiver(BroadcastReceiver receiver, String action) {
        // The list is created on the first registration, and each receiver listens for exactly one
        // action.
        if (receivers == null) {
            receivers = new ArrayList<>();
        }
        registerReceiver(receiver, new IntentFilter(action));
        receivers.add(receiver);
    }

    /**
     * 页面销毁时自动清除广播
     */
    protected void unregisterAllReceivers() {
        // Unregisters every tracked receiver and empties the list, so a second call does nothing;
        // a receiver already removed in onPause is not unregistered again here.
        if (!CollectionUtils.isCollectionEmpty(receivers)) {
            for (int i = 0; i < receivers.size(); i++) {
                unregisterReceiver(receivers.get(i));
            }
            receivers.clear();
        }
    }

    protected String getStringParam(String key) {
        String value = getIntent().getStringExtra(key);
        // A missing extra yields an empty string rather than null.
        return value == null ? "" : value;
    }

    protected int getIntParam(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    protected boolean getBooleanParam(String key, boolean defaultValue) {
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only opted-in activities check, and only on ACTION_DOWN, so each gesture is evaluated
        // once.
        if (shouldHideKeyboardOnTouch() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否需要隐藏键盘
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds, with edges counting as outside. Example: an EditText at (100, 200) sized
        // 300 by 50 spans x 100 to 400 and y 200 to 250, so a touch at (150, 220) keeps the
        // keyboard and one at (150, 300) hides it.
        boolean toHide = false;
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // click inside EditText.
            } else {
                if (v instanceof DClearEditView) {
                }
                toHide = true;
            }
        }
        return toHide;
    }

    /**
     * 点击其他地方隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user showed it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected boolean shouldHideKeyboardOnTouch() {
        return false;
    }

    private LinearLayout createNetworkView() {
        return (LinearLayout) getLayoutInflater().inflate(R.layout.include_network, null);
    }

    private WindowManager.LayoutParams createNetworkLayoutParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An application-level window anchored to the bottom at full width and content height;
        // FLAG_NOT_FOCUSABLE keeps input focus and the keyboard with the activity beneath.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    protected int getThemeRes() {
        return 0;
    }

    protected void closeSelf() {
        finish();
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void openActivity(Class<?> toActivity, Bundle bundle) {
        Intent intent = new Intent(this, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void openActivityForResult(Class<?> toActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void setResultWithData(int resultCode, Bundle bundle) {
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(resultCode, data);
    }

    protected void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha applies to the whole window, e.g. 0.5 makes everything half transparent and 1
        // restores it.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 状态栏
     */
    public void setupStatusBar(Activity activity) {
        // 判断版本创建透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later the status bar becomes translucent so the tint drawn by
                // SystemBarTintManager shows through it.
                setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        // getStatusBarColor must return a color resource id, not a color value.
        tintManager.setStatusBarTintResource(getStatusBarColor());
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; the other window flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public int getStatusBarColor() {
        return R.color.status;
    }

    public boolean shouldSetStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        // A fresh receiver is created on each resume because onPause unregisters the previous one.
        networkReceiver = new NetBroadcastReceiver() {
            @Override
            public void onNetworkStateChanged(boolean isConnect) {
                if (!isConnect) {
                    // The null check keeps repeated disconnect broadcasts from adding a second
                    // overlay, and clearing the field on reconnect lets the next drop add a new
                    // one.
                    if (networkView == null) {
                        networkView = createNetworkView();
                        getWindowManager().addView(networkView, createNetworkLayoutParams());
                    }
                } else {
                    if (networkView != null) {
                        getWindowManager().removeView(networkView);
                        networkView = null;
                    }
                }
            }
        };
        registerActionReceiver(networkReceiver, ConnectivityManager.CONNECTIVITY_ACTION);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        unregisterReceiver(networkReceiver);
        // Removed from the tracked list so unregisterAllReceivers does not unregister it a second
        // time.
        receivers.remove(networkReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        // Removes the overlay if the activity is destroyed while offline, since it is attached to
        // the window manager and not to the content view.
        if (networkView != null) {
            getWindowManager().removeView(networkView);
            networkView = null;
        }
        super.onDestroy();
        unregisterAllReceivers();
    }
}
