/*
 * After super.onCreate(), hands the application context to ToastUtils, ScreenUtils and
 * VersionHelper so their static helpers work before any activity starts.
 */
package com.lanlera.light.app;

import com.lanlera.light.tool.ui.ScreenUtils;
import com.lanlera.light.tool.ui.ToastUtils;
import com.lanlera.light.tool.version.VersionHelper;
import com.orm.SugarApp;

public class DApplication extends SugarApp {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.setContext(this);
        ScreenUtils.init(this);
        VersionHelper.init(this);
    }
}
