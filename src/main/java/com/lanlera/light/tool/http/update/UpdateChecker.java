/*
 * Runs a version check off the UI thread and, in the default flow, offers to install a newer APK.
 * A caller configures the shared instance with a VersionFetcher, which must be set before any
 * check, plus icons and a tag. It then calls checkUpdate with its own listener, or
 * checkUpdateWithProgress to use DefaultCheckListener. performCheck starts an AsyncTask that calls
 * onCheckStart on the UI thread, fetches in the background and delivers onCheckResult back on the
 * UI thread. Context, listener and flags live on the singleton, so each new check replaces those
 * of the one before.
 */
package com.lanlera.light.tool.http.update;

import android.content.Context;
import android.os.AsyncTask;

import com.lanlera.light.R;
import com.lanlera.light.app.ActivityStack;
import com.lanlera.light.tool.version.VersionHelper;
import com.lanlera.light.tool.ui.ToastUtils;
import com.lanlera.light.views.widget.common.LoadingDialog;

/**
 * 版本检测工具, 在界面线程中使用, 检测由AsyncTask在后台执行
 */
public class UpdateChecker {

  /**
   * Created by the first getInstance call and shared by every caller afterwards.
   */
  private static UpdateChecker instance;

  private int notificationIcon;
  private int progressIcon = R.mipmap.ic_download;
  private VersionFetcher versionFetcher;
  private Context context;
  private boolean showProgress;
  private CheckListener listener;
  /**
   * Passed to UpdateManager.getInstance, which uses it as the directory for the downloaded APK.
   */
  private String tag;
  private LoadingDialog loadingDialog;
  private UpdateConfirmDialog confirmDialog;

  private UpdateChecker() {

  }

  public static UpdateChecker getInstance() {
    if (instance == null) {
      instance = new UpdateChecker();
    }
    return instance;
  }

  public UpdateChecker setVersionFetcher(VersionFetcher versionFetcher) {
    this.versionFetcher = versionFetcher;
    return this;
  }

  public UpdateChecker setNotificationIcon(int notificationIcon) {
    this.notificationIcon = notificationIcon;
    return this;
  }

  public UpdateChecker setProgressIcon(int progressIcon) {
    this.progressIcon = progressIcon;
    return this;
  }

  public UpdateChecker setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public void checkUpdate(Context c, CheckListener listener) {
    this.context = c;
    this.listener = listener;

    performCheck();
  }

  /**
   * showProgress decides whether the default listener shows the checking dialog and the up-to-date
   * toast; with false the user sees nothing unless an update is found.
   */
  public void checkUpdateWithProgress(Context c, boolean showProgress) {

    this.context = c;
    this.showProgress = showProgress;

    listener = new DefaultCheckListener();
    performCheck();
  }

  public class DefaultCheckListener implements CheckListener {

    @Override
    public void onCheckStart() {
      if (showProgress) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("正在检测 ...");
        loadingDialog.show();
      }
    }

    @Override
    public void onCheckResult(final VersionInfo info) {

      // The loading dialog exists only when showProgress was true, matching onCheckStart.
      if (showProgress) loadingDialog.hide();
      // A null result from the fetcher counts as no update. Example: a fetched code of 12 against
      // an installed 11 opens the confirm dialog; 11 against 11 takes the else branch.
      if (null != info && info.getVersionCode() > currentVersionCode()) {
        UpdateConfirmDialog.Builder builder = new UpdateConfirmDialog.Builder(context).
            setChangelog(info.getChangelog())
            .setListener(new UpdateConfirmDialog.ConfirmListener() {
              @Override
              public void onUpdate(UpdateConfirmDialog dialog) {
                dialog.dismiss();
                // UpdateManager is also a singleton, so tag takes effect only when that instance
                // is first created.
                UpdateManager manager = UpdateManager.getInstance(tag);
                // A forceLevel above 0 makes the download forced: it shows a blocking dialog and
                // exits the app after install.
                manager.init(context, notificationIcon, progressIcon, info.getForceLevel() > 0);
                manager.startDownload(info.getDownloadUrl());
              }

              @Override
              public void onCancel(UpdateConfirmDialog dialog) {
                // A forced update cannot be skipped: cancelling closes the whole app.
                if (info.isForceUpdate()) {
                  dialog.dismiss();
                  ActivityStack.exitApp(context);
                } else {
                  dialog.dismiss();
                }
              }
            }).setVersionName(info.getVersionName());
        confirmDialog = builder.create();
        confirmDialog.show();
      } else {
        if (showProgress) ToastUtils.show("当前已是最新版本");
      }
    }
  }

  private void performCheck() {
    // Fails fast when checkUpdate was given a null listener.
    if (null == listener) throw new RuntimeException("How can checkListener be null");
    // The task's callbacks read listener and versionFetcher from the singleton when they run, so a
    // second check started before this one ends also changes who receives this result.
    new AsyncTask<Void, Void, VersionInfo>() {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        listener.onCheckStart();
      }

      @Override
      protected VersionInfo doInBackground(Void... voids) {
        // Runs on a background thread; with no versionFetcher set this throws a
        // NullPointerException.
        return versionFetcher.fetch();
      }

      @Override
      protected void onPostExecute(VersionInfo versionInfo) {
        publishResult(versionInfo);
      }

      protected void publishResult(VersionInfo info) {
        super.onPostExecute(info);
        listener.onCheckResult(info);
      }
    }.execute();
  }


  private int currentVersionCode() {
    return VersionHelper.getVersionCode();
  }

  /**
   * 版本信息抓取回调
   */
  public interface VersionFetcher {
    VersionInfo fetch();
  }

  /**
   * 版本检测回调
   */
  public interface CheckListener {
    void onCheckStart();

    void onCheckResult(VersionInfo info);
  }
}
