/*
 * Main tab host: two fragments are kept in a map keyed by RadioGroup button id and switched by
 * hiding the current one and adding or showing the chosen one. While a user id is present, a Timer
 * polls the auth state and on each non-null answer updates the UserSession and broadcasts a login
 * intent. A startPolling broadcast restarts the timer, and onDestroy stops it. Pressing back twice
 * within one second exits the app.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.lanlera.light.app.ActivityStack;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.ui.ToastUtils;
import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.app.AppConfig;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.auth.AuthService;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.auth.model.AuthInfo;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.bridenia.android.lvb.mvp.IntentFactory;
import com.bridenia.android.lvb.mvp.main.MainFragment;
import com.bridenia.android.lvb.mvp.presenter.activity.home.LoanHomePresenter;
import com.bridenia.android.lvb.mvp.presenter.activity.user.UserCenterPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActivityPresenter<MainFragment> implements RadioGroup.OnCheckedChangeListener{

	private Map<Integer, Fragment> fragments;
	/**
	 * Static, so the pending-exit flag is shared by every instance of this activity.
	 */
	private static boolean exitPending = false;
	private FragmentManager fragmentManager;
	private Fragment currentFragment;
	private Timer pollTimer;
	private PollingTask pollTask;
	private AuthService dataService;

	@Override
	public Class<MainFragment> getViewClass() {
		return MainFragment.class;
	}

	@Override
	public void onViewCreated() {
		initFragments();
		fragmentManager = getSupportFragmentManager();
		// The first tab is shown before any radio button change arrives.
		showFragment(R.id.btn_tour);
		dataService = new AuthServiceImpl();
		startPolling();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		showFragment(checkedId);
	}

	private void initFragments(){
		fragments = new HashMap<>();
		fragments.put(R.id.btn_tour, new LoanHomePresenter());
		fragments.put(R.id.btn_user, new UserCenterPresenter());
	}

	private void showFragment(final int buttonId){
		// An id with no mapped fragment is ignored and the current tab stays visible.
		Fragment fragment = fragments.get(buttonId);
		if(null == fragment)
			return;

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if(null != currentFragment)
			transaction.hide(currentFragment);

		// A fragment is added to fl_container only the first time; after that it is shown and
		// hidden, so its instance and state are kept between tab switches.
		if(!fragment.isAdded()){
			transaction.add(R.id.fl_container, fragment);
		}else{
			transaction.show(fragment);
		}

		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved.
		transaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	@Override
	protected void afterCreate() {
		// Each received startPollingAction restarts polling with a fresh timer.
		registerActionReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				startPolling();
			}
		}, BroadcastActions.startPollingAction);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back is consumed here without calling super, so the default back handling does not
			// close the activity.
			handleBackPress();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleBackPress(){
		if(!exitPending){
			exitPending = true;
			ToastUtils.show("再按一次退出程序");
			// The flag is cleared 1000 ms later by exitHandler, so only a second press inside that
			// second exits.
			exitHandler.sendEmptyMessageDelayed(0, 1000);
		}else{
			ActivityStack.exitApp(this);
		}
	}

	Handler exitHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitPending = false;
		}
	};

	void startPolling(){
		// Any earlier timer and task are cancelled first, so repeated calls never leave two timers
		// polling.
		if(null != pollTimer){
			pollTimer.cancel();
			pollTimer = null;
		}

		if(null != pollTask){
			pollTask.cancel();
			pollTask = null;
		}

		pollTimer = new Timer("pollingTimer");
		pollTask = new PollingTask();
		// The first poll runs after 1 s, then every AppConfig.pollIntervalSeconds seconds. For example,
		// pollIntervalSeconds 5 gives a 5000 ms period.
		pollTimer.schedule(pollTask, 1000, AppConfig.pollIntervalSeconds * 1000);
	}

	void stopPolling(){
		if(null != pollTimer){
			pollTimer.cancel();
			pollTimer = null;
		}

		if(null != pollTask){
			pollTask.cancel();
			pollTask = null;
		}
	}

	private void loadData(String userId){
		dataService.getAuthState(userId, new ResultCallback<AuthInfo>() {
			@Override
			public void onSuccess(AuthInfo v) {
				// A null answer and any error are ignored; polling simply tries again on the next
				// tick.
				if(null != v) {
					UserSession.getInstance().updateProfile(v);
					// Other screens learn of the refreshed profile through the login broadcast.
					sendBroadcast(IntentFactory.createLoginIntent());
				}
			}

			@Override
			public void onError(ResponseError error) {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its background thread so no tick runs after the activity is
		// gone.
		if(null != pollTimer) {
			pollTimer.cancel();
			pollTimer = null;
		}

		if(null != pollTask) {
			pollTask.cancel();
			pollTask = null;
		}
	}

	public class PollingTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread; with no user id that tick does nothing, but the timer
			// keeps firing.
			final String userId = UserSession.getInstance().getUserId();
			if (null != userId) {
				// The request is posted to the main looper so loadData and its callbacks run on
				// the main thread.
				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadData(userId);
					}
				});
			}
		}
	}
}
