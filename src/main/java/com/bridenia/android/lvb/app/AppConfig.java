/*
 * Static settings for the app: storage folders built under the root path from FileUtils, loan and
 * polling numbers, the package name, a share URL, and the app id used for WeChat sharing.
 */
package com.bridenia.android.lvb.app;

import com.bravolor.android.third_party.config.AppIdProvider;
import com.lanlera.light.tool.io.AssetConfig;
import com.lanlera.light.tool.io.FileUtils;

import java.io.File;

public class AppConfig {

    public static String getRootDir() {
        // The other folder getters append to this path, so it must end with a separator. Those
        // folders end without one.
        return FileUtils.rootPath + "lvb" + File.separator;
    }

    public static String getImageCacheDir() {
        return getRootDir() + "image" + File.separator + "cache";
    }

    public static String getDownloadDir() {
        return getRootDir() + "download";
    }

    public static String getLogDir() {
        return getRootDir() + "log";
    }

    public static int minLoanAmount = 10 * 1000;
    public static int pollIntervalSeconds = 10;

    public static String getAppPackage() {
        return "com.bridenia.android.loan";
    }

    public static String getShareUrl() {
        // AssetConfig must already be initialised, which LoanApplication.onCreate does, or
        // getInstance has no loaded config to read.
        return AssetConfig.getInstance().getString("share");
    }

    public static AppIdProvider wxShareProvider = new AppIdProvider() {
        @Override
        public String getAppId() {
            return "YOUR_WECHAT_APP_ID";
        }
    };
}
