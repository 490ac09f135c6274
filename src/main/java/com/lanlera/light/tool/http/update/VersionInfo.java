/*
 * Holds one fetched release: version code, name, force level, download URL and changelog.
 * UpdateChecker compares the code with the installed app and shows the name and changelog in the
 * confirm dialog. It reads the force level to choose a forced download and block cancel, and
 * passes the URL to UpdateManager.
 */
package com.lanlera.light.tool.http.update;

/**
 * 版本信息封装类
 */
public class VersionInfo {

    /**
     * 版本代码
     */
    public int versionCode;
    /**
     * 版本名称
     */
    private String versionName;
    /**
     * 强制更新标记 为0时不强制更新 大于0时强制更新
     */
    private int forceLevel;
    /**
     * 安装包下载地址
     */
    private String downloadUrl;
    /**
     * 版本更新情况描述信息
     */
    private String changelog;

    /**
     * Example: forceLevel 0 gives false and 1 or 2 give true; negative values also count as not
     * forced.
     */
    public boolean isForceUpdate() {
        return forceLevel > 0;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChangelog() {
        return this.changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public int getForceLevel() {
        return this.forceLevel;
    }

    public void setForceLevel(int forceLevel) {
        this.forceLevel = forceLevel;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
