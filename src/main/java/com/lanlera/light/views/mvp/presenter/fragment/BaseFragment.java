/*
 * Base fragment that applies an optional theme to the host activity before the init hook, keeps
 * broadcast receivers registered through it and unregisters them in onDestroy, and reads values
 * from the fragment's arguments. Helpers start activities with optional transition animations and
 * route results through the topmost ancestor fragment. Each resume and pause reports the page to
 * StatService under the fragment's simple class name.
 */
package com.lanlera.light.views.mvp.presenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.lanlera.light.tool.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * fragment 基类
 */
public class BaseFragment extends Fragment {
    // 空int值
    protected static int NO_VALUE = -1;
    protected static int ZERO_VALUE = 0;
    /**
     * Created on the first registerActionReceiver call and left null if none is registered; each
     * registration adds one entry in call order, and onDestroy unregisters every entry.
     */
    private List<BroadcastReceiver> receivers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default getThemeRes returns 0, so no theme is set unless a subclass returns a
        // positive resource id; the theme is set before init so work done in init sees it.
        if (getThemeRes() > 0) {
            // 设置主题
            getActivity().setTheme(getThemeRes());
        }
        //base初始化
        init();
    }

    protected void goBack() {
        finishActivity();
    }

    @Override
    public void onDestroy() {
        // 反注册broadcast
        unregisterReceivers();

        // Receivers are removed before super.onDestroy, while the fragment is still attached,
        // because unregisterReceivers needs getActivity().
        super.onDestroy();
    }

    //base 初始化
    public void init() {
    }

    //返回要设置的主题，可在子类重写此方法
    public int getThemeRes() {
        return 0;
    }

    /**
     * These getters read the Bundle given through setArguments; if the fragment was created
     * without arguments, getArguments returns null and the call throws NullPointerException.
     */
    public String getStringArg(String name) {
        return getArguments().getString(name);
    }

    public int getIntArg(String name, int defaultValue) {
        return getArguments().getInt(name, defaultValue);
    }

    /**
     * Bundle.getBoolean takes a primitive default, so a null defaultValue throws
     * NullPointerException when it is unboxed.
     */
    public Boolean getBooleanArg(String name, Boolean defaultValue) {
        return getArguments().getBoolean(name, defaultValue);
    }

    protected void exit() {
        closeActivity();
    }

    protected void finishActivity() {
        getActivity().finish();
    }

    private void closeActivity() {
        getActivity().finish();
    }

    /**
     * The window's attribute object is changed and then set back, because the change only takes
     * effect through setAttributes; for example 0.5f draws the whole window half transparent and
     * 1.0f opaque.
     */
    protected void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 采用该方法注册广播，在销毁fragment时自动反注册broadcast
     */
    protected void registerActionReceiver(final BroadcastReceiver broadcast, final String action) {
        if (receivers == null)
            receivers = new ArrayList<>();
        // The filter matches exactly one action, so a receiver that needs several actions must be
        // registered once for each.
        IntentFilter filter = new IntentFilter(action);
        getActivity().registerReceiver(broadcast, filter);
        receivers.add(broadcast);
    }

    protected void unregisterReceivers() {
        if (!CollectionUtils.isCollectionEmpty(receivers)) {
            for (int i = 0; i < receivers.size(); i++) {
                getActivity().unregisterReceiver(receivers.get(i));
            }
            // Clearing the list makes a second call find nothing left to unregister.
            receivers.clear();
        }
    }

    public void startIntent(final Intent intent) {
        startActivity(intent);
    }

    public void startIntentWithAnim(final Intent intent, final int enterResId, final int exitResId) {
        startActivity(intent);
        // The transition is set right after startActivity so the enter animation plays on the new
        // activity and the exit animation on this one.
        getActivity().overridePendingTransition(enterResId, exitResId);
    }

    public void startActivityOf(final Class<?> cls, final Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        // With null extras the intent carries only the target class.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityOfWithAnim(final Class<?> cls, final Bundle extras, final int enterResId, final int exitResId) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(enterResId, exitResId);
    }

    public void startIntentForResult(final Intent intent, final int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startIntentForResultWithAnim(final Intent intent, final int requestCode, final int enterResId, final int exitResId) {
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(enterResId, exitResId);
    }

    public void startActivityForResult(final Class<?> cls, final Bundle extras, final int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // When this fragment is nested, the request goes out from the topmost ancestor, so the
        // result reaches that ancestor's onActivityResult. For a chain A holding B holding this, A
        // starts it; with no parent this fragment starts it.
        Fragment rootFragment = getRootFragment();
        if (rootFragment != null) {
            rootFragment.startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResultWithAnim(final Class<?> cls, final Bundle extras, final int requestCode, final int enterResId, final int exitResId) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Fragment rootFragment = getRootFragment();
        if (rootFragment != null) {
            rootFragment.startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
        // The transition is applied after the start, whichever fragment launched it.
        getActivity().overridePendingTransition(enterResId, exitResId);
    }

    /**
     * 设置返回结果，如需要返回数据，则data不为null
     *
     * @param resultCode 结果码
     * @param data       数据
     */
    public void setResultWithData(final int resultCode, final Bundle data) {
        // With null data only the result code is returned, with no intent.
        if (data == null) {
            getActivity().setResult(resultCode);
        } else {
            Intent intent = new Intent();
            intent.putExtras(data);
            getActivity().setResult(resultCode, intent);
        }
    }

    private Fragment getRootFragment() {
        // Walks up getParentFragment until a fragment with no parent is found and returns it;
        // returns null when this fragment has no parent, which the callers treat as using this
        // fragment itself.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            while (fragment.getParentFragment() != null) {
                fragment = fragment.getParentFragment();
            }
        }
        return fragment;
    }

    @Override
    public void onResume() {
        // StatService.onPageStart here pairs with StatService.onPageEnd in onPause, so each
        // visible period is recorded.
        StatService.onPageStart(getActivity(), getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onPause() {
        // The page name is the same string passed to onPageStart in onResume, so both calls name
        // the same page and each subclass is counted under its own name.
        StatService.onPageEnd(getActivity(), getClass().getSimpleName());
        super.onPause();
    }
}
