/*
 * Downloads an APK through DownloadTask, reports progress, checks the file and launches the system
 * installer. The shared instance is created once with a cache directory. init must then set the
 * context, icons and forced flag before startDownload, which saves to update.apk in that directory
 * and listens to the task itself. In normal mode progress goes to a status-bar notification under
 * one fixed id. In forced mode it goes to a blocking LoadingDialog, and the app exits after the
 * installer starts or after a file or download error. On success, installing goes ahead only when
 * the archive's package name and signatures equal the installed app's.
 */
package com.lanlera.light.tool.http.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.lanlera.light.R;
import com.lanlera.light.app.ActivityStack;
import com.lanlera.light.tool.http.download.DownloadError;
import com.lanlera.light.tool.http.download.DownloadListener;
import com.lanlera.light.tool.http.download.DownloadTask;
import com.lanlera.light.tool.ui.ToastUtils;

import java.io.File;
import java.util.Arrays;

/**
 * APK版本更新管理器
 */
public class UpdateManager implements DownloadListener {


  /**
   * Created by the first getInstance call; later calls ignore their cacheDir argument.
   */
  private static UpdateManager instance;

  private static final String MSG_INVALID_URL = "错误的下载地址";
  private static final String MSG_MOVED_TO_BACKGROUND = "已转入后台下载，请稍候";
  private static final String MSG_DOWNLOAD_FAILED = "下载失败";
  private static final String MSG_DOWNLOAD_DONE_SEE_NOTIFICATION = "下载已完成，请到系统通知栏查看和安装";
  private static final String MSG_DOWNLOAD_DONE_TAP_INSTALL = "下载已完成，点击安装";

  /**
   * One id for both the progress and the finished notification, so each notify replaces the entry
   * before it.
   */
  private static final int NOTIFICATION_ID = 10000;

  private String packageName;
  private PackageInfo packageInfo;
  private NotificationManager notificationManager;
  private Notification notification;
  private int iconRes;
  private int progressIconRes;
  private Context context;
  private String apkPath;

  private DownloadTask downloadTask;
  /**
   * Set only by startDownload in forced mode.
   */
  private LoadingDialog progressDialog;
  private boolean forced;
  private String cacheDir;
  /**
   * Created in init; its create() in startDownload makes the dialog whose bar onProgress moves.
   */
  private LoadingDialog.Builder loadingDialogBuilder;


  public static UpdateManager getInstance(String cacheDir) {
    if (null == instance) instance = new UpdateManager(cacheDir);
    return instance;
  }

  private UpdateManager(String cacheDir) {
    notification = null;
    notificationManager = null;
    this.cacheDir = cacheDir;
  }

  /**
   * Must run before startDownload, because it sets up the context, the notification and the dialog
   * builder. When forced is true, a blocking progress dialog replaces the status-bar notification,
   * and the app exits after install and after some failures. Throws a RuntimeException if the
   * app's own package cannot be found.
   */
  public void init(
      Context context,
      int iconRes,
      int progressIconRes,
      boolean forced) {
    this.context = context;
    this.iconRes = iconRes;
    this.progressIconRes = progressIconRes;
    this.forced = forced;
    // 获取版本信息
    PackageManager pm = this.context.getPackageManager();
    try {
      // Flags 0 ask for no extra data; only packageName is used, as the name the downloaded
      // archive must carry.
      packageInfo = pm.getPackageInfo(this.context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Can not find package information");
    }
    packageName = packageInfo.packageName;
    // 初始化通知Manager
    notificationManager = (NotificationManager) this.context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // Reused by showBackgroundNotice and updateNotificationProgress, which swap its contentView;
    // FLAG_AUTO_CANCEL removes it when tapped.
    notification = new Notification();
    notification.icon = this.iconRes;
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    // 初始化进度对话框
    loadingDialogBuilder = new LoadingDialog.Builder(context);

  }


  /**
   * 安装APK安装包 <br>
   */
  private void installApk() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(new File(this.apkPath)),
        "application/vnd.android.package-archive");
    // Used only as the tap action of the finished notification, so tapping it opens the installer
    // again.
    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0,
        intent, 0);
    if (!forced) {
      Notification downloadDoneNotification = new Notification();
      downloadDoneNotification.icon = this.iconRes;
      downloadDoneNotification.flags = Notification.FLAG_AUTO_CANCEL;
      downloadDoneNotification.contentView = new RemoteViews(this.packageName,
          R.layout.widget_update_notify);
      downloadDoneNotification.contentView.setImageViewResource(
          R.id.update_notification_icon, this.progressIconRes);
      // A maximum of 100 with progress 100 shows a full bar.
      downloadDoneNotification.contentView.setProgressBar(
          R.id.update_notification_progress, 100, 100, false);
      downloadDoneNotification.contentView.setTextViewText(
          R.id.update_notification_text, MSG_DOWNLOAD_DONE_TAP_INSTALL);
      downloadDoneNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
      downloadDoneNotification.tickerText = MSG_DOWNLOAD_DONE_SEE_NOTIFICATION;
      downloadDoneNotification.contentIntent = pendingIntent;
      // Clears any entry under the shared id before posting the finished one, which also sounds
      // and vibrates.
      notificationManager.cancel(NOTIFICATION_ID);
      notificationManager.notify(NOTIFICATION_ID, downloadDoneNotification);
    }
    // The installer opens at once in both modes; the notification only offers a way back to it.
    Intent installIntent = new Intent(Intent.ACTION_VIEW);
    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    installIntent.setDataAndType(Uri.fromFile(new File(this.apkPath)),
        "application/vnd.android.package-archive");
    // FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an activity.
    context.startActivity(installIntent);
    // In forced mode, the blocking dialog is closed and the app exits once the installer has been
    // launched.
    if (forced) {
      progressDialog.dismiss();
      ActivityStack.exitApp(context);
    }
  }

  /**
   * 提示后台下载
   */
  private void showBackgroundNotice() {
    // Posts the notification at 0 of 100 before the task starts, so each later progress update
    // replaces an entry that already exists.
    ToastUtils.show(MSG_MOVED_TO_BACKGROUND);
    RemoteViews remoteViews = new RemoteViews(this.packageName,
        R.layout.widget_update_notify);
    this.notification.icon = this.iconRes;
    this.notification.tickerText = MSG_MOVED_TO_BACKGROUND;
    this.notification.contentView = remoteViews;
    notification.contentView.setProgressBar(
        R.id.update_notification_progress, 100, 0, false);
    notification.contentView.setImageViewResource(
        R.id.update_notification_icon, this.progressIconRes);
    notificationManager.notify(NOTIFICATION_ID, notification);
  }

  /**
   * 更新状态栏下载进度条
   */
  private void updateNotificationProgress(int progress) {
    // A new RemoteViews replaces the whole layout on every call. Example: progress 42 shows the
    // bar at 42 of 100 and the text ending in 42%.
    notification.contentView = new RemoteViews(this.packageName,
        R.layout.widget_update_notify);
    notification.contentView.setImageViewResource(
        R.id.update_notification_icon, this.progressIconRes);
    notification.contentView.setProgressBar(R.id.update_notification_progress,
        100, progress, false);
    notification.contentView.setTextViewText(R.id.update_notification_text,
        ("下载进度  " + progress + "%"));
    this.notificationManager.notify(NOTIFICATION_ID, this.notification);
  }

  /**
   * 开始下载安装包
   *
   * @param downloadUrl 下载地址
   */
  public void startDownload(String downloadUrl) {
    // The fixed file name means each download overwrites the last APK in cacheDir; a null cacheDir
    // gives the path null/update.apk.
    this.apkPath = this.cacheDir + File.separator + "update.apk";
    this.downloadTask = new DownloadTask(downloadUrl, this.apkPath, this);
    // Forced mode blocks the UI with a progress dialog. Otherwise the user is told the download
    // moved to the background, and a notification tracks it.
    if (this.forced) {
      this.progressDialog = loadingDialogBuilder.create();
      progressDialog.show();
    } else {
      showBackgroundNotice();
    }
    // Started only after the dialog or notification exists, so early progress callbacks find a
    // target.
    this.downloadTask.start();
  }

  /**
   * Nothing to do here, since startDownload has already shown the dialog or notification.
   */
  @Override
  public void onStart() {

  }

  @Override
  public void onResult(DownloadError result) {
    // In forced mode, URL_ERROR only closes the dialog, while file and download errors exit the
    // app. In normal mode, every failure removes the progress notification.
    switch (result) {
      case URL_ERROR:
        ToastUtils.show(MSG_INVALID_URL);
        if (!this.forced) this.notificationManager.cancel(NOTIFICATION_ID);
        else this.progressDialog.dismiss();
        break;
      case FILE_ERROR:
        ToastUtils.show(MSG_DOWNLOAD_FAILED);
        if (!this.forced) notificationManager.cancel(NOTIFICATION_ID);
        else ActivityStack.exitApp(context);
        break;
      case DOWNLOAD_ERROR:
        ToastUtils.show(MSG_DOWNLOAD_FAILED);
        if (!this.forced) notificationManager.cancel(NOTIFICATION_ID);
        else ActivityStack.exitApp(context);
        break;
      case OK:
        // cancelAll removes every notification this app has posted, not just the progress one.
        if (!this.forced) this.notificationManager.cancelAll();
        // Install only when the downloaded package name and signing certificates match the running
        // app. On a mismatch, forced mode exits the app.
        if (matchesInstalledSignature()) {
          installApk();
        } else {
          ToastUtils.show(MSG_DOWNLOAD_FAILED);
          if (this.forced) ActivityStack.exitApp(context);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 校验下载的安装包与当前应用的包名和签名是否一致
   */
  private boolean matchesInstalledSignature() {
    PackageManager pm = this.context.getPackageManager();
    // GET_SIGNATURES reads the certificates from the archive file; a null result means the file
    // could not be read as a package.
    PackageInfo archiveInfo = pm.getPackageArchiveInfo(this.apkPath, PackageManager.GET_SIGNATURES);
    if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
        || !this.packageName.equals(archiveInfo.packageName)) {
      return false;
    }
    try {
      PackageInfo installedInfo = pm.getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
      // Arrays.equals compares item by item in order, so the same certificates in a different
      // order count as a mismatch.
      return installedInfo.signatures != null
          && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  @Override
  public void onProgress(int percent) {
    // Example: percent 50 sets the notification bar and text to 50 in normal mode, or the dialog's
    // bar to 50 in forced mode.
    if (!this.forced) {
      updateNotificationProgress(percent);
    } else {
      loadingDialogBuilder.setProgress(percent);
    }
  }
}
