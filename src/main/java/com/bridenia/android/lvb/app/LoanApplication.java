/*
 * Sets up the process when the application is created. It builds the account service, loads the
 * release asset config, initialises preferences and points HttpManager at the host named in that
 * config. It then tries to restore the saved login and imports city data. The order matters: the
 * base URL comes from the asset config, and both must be in place before the token login request
 * is sent.
 */
package com.bridenia.android.lvb.app;

import com.lanlera.light.app.DApplication;
import com.lanlera.light.tool.data.PrefsManager;
import com.lanlera.light.tool.http.request.HttpManager;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.io.AssetConfig;
import com.lanlera.light.tool.text.StringUtils;
import com.bridenia.android.lvb.domain.city.CityManager;
import com.bridenia.android.lvb.domain.user.AccountService;
import com.bridenia.android.lvb.domain.user.AccountServiceImpl;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.domain.model.LoginResult;
import com.bridenia.android.lvb.mvp.IntentFactory;

public class LoanApplication extends DApplication {

    AccountService repository;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new AccountServiceImpl();
        AssetConfig.init(this, "release/config.properties");
        PrefsManager.init(this, "loan_lvb");
        // The host comes from the config loaded two lines above, so AssetConfig.init has to run
        // first.
        HttpManager.setBaseUrl(AssetConfig.getInstance().getString("host"));
        syncUserInfo();
        CityManager.importCityData(this);
    }

    /**
     * Runs only when a token is stored. On success it stores the fresh login result and broadcasts
     * the intent that starts polling. Errors are ignored, so the stored session stays as it was.
     */
    private void syncUserInfo() {
        String token = UserSession.getInstance().getToken();
        if (StringUtils.isNotEmpty(token)) {
            repository.tokenLogin(token, new ResultCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    UserSession.getInstance().saveLogin(result);
                    sendBroadcast(IntentFactory.createStartPollingIntent());
                }

                @Override
                public void onError(ResponseError error) {
                }
            });
        }
    }
}
