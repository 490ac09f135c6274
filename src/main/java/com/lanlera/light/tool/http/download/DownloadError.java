/*
 * Result codes that DownloadTask hands to DownloadListener.onResult, each with a display message;
 * setMsg changes the message on the shared enum constant itself and returns it.
 */
package com.lanlera.light.tool.http.download;

public enum DownloadError {

    OK("下载成功"),

    URL_ERROR("下载链接错误"),

    DOWNLOAD_ERROR("下载失败"),

    FILE_ERROR("文件创建错误"),

    SPACE_ERROR("存储空间不够");

    DownloadError(String msg) {
        this.msg = msg;
    }

    private String msg;

    public DownloadError setMsg(String msg) {
        this.msg = msg;
        return this;
    }


}
