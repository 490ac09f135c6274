/*
 * Receives download progress and the final DownloadError from DownloadTask.
 */
package com.lanlera.light.tool.http.download;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onResult(DownloadError error);


}
