/*
 * Downloads one URL to a file path with OkHttp and reports the outcome through a DownloadListener.
 * start enqueues the call, so listener methods run on OkHttp's callback thread, not the caller's.
 * The response handler replaces any existing file and creates a missing parent directory. It then
 * checks the advertised length against free space and streams the body in 100 KB chunks, reporting
 * progress as it goes. It reports OK only if the bytes written match the content length.
 */
package com.lanlera.light.tool.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {

    private String url;

    private String filePath;

    private DownloadListener listener;

    private OkHttpClient client;

    public DownloadTask(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        // Each task builds its own client with OkHttp's default settings instead of using
        // HttpManager's configured one.
        client = new OkHttpClient();
    }

    public void start() {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures such as DNS errors, refused connections or timeouts
                // all become DOWNLOAD_ERROR.
                notifyResult(DownloadError.DOWNLOAD_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    InputStream in = response.body().byteStream();
                    if (in == null) {
                        notifyResult(DownloadError.DOWNLOAD_ERROR);
                    } else {
                        long total = response.body().contentLength();
                        long current = 0;
                        File file = new File(filePath);

                        // Any file already at this path is discarded, so a download always starts
                        // from scratch and never resumes.
                        if (file.exists()) {
                            file.delete();
                        }

                        File parent = file.getParentFile();
                        if (!parent.exists()) {
                            // mkdir creates only the last directory level, so if a higher
                            // directory is missing this fails and FILE_ERROR is reported.
                            boolean ok = parent.mkdir();
                            if (!ok) {
                                notifyResult(DownloadError.FILE_ERROR);
                                return;
                            }
                        }

                        // contentLength is -1 when the server sends no length, so for an unknown
                        // size this check passes.
                        long space = parent.getUsableSpace();
                        if (total > space) {
                            notifyResult(DownloadError.SPACE_ERROR);
                            return;
                        }

                        // If the earlier delete did not remove the file, it is reused; otherwise
                        // createNewFile must succeed.
                        if (!(file.exists() || file.createNewFile())) {
                            notifyResult(DownloadError.FILE_ERROR);
                            return;
                        }

                        FileOutputStream out = new FileOutputStream(file);

                        byte[] buff = new byte[1024 * 100];
                        int len;

                        try {
                            while ((len = in.read(buff)) != -1) {
                                out.write(buff, 0, len);
                                current += len;
                                // The percentage comes from the bytes read so far: 512000 of
                                // 1024000 bytes gives 50. Only multiples of 10 are reported, and
                                // the same value can repeat when several chunks round to it.
                                int progress = (int) (100f * current / total);
                                if (progress % 10 == 0) {
                                    listener.onProgress(progress);
                                }
                            }
                        } finally {
                            // Both streams are closed even if reading throws; errors from close
                            // are printed and not reported to the listener.
                            try {
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // OK is reported only when the bytes written equal contentLength; a short
                        // body ends as DOWNLOAD_ERROR.
                        if (current != total) {
                            notifyResult(DownloadError.DOWNLOAD_ERROR);
                            return;
                        }
                        notifyResult(DownloadError.OK);
                    }
                } catch (Exception e) {
                    // Any exception thrown above, including write and file-creation errors,
                    // becomes DOWNLOAD_ERROR.
                    notifyResult(DownloadError.DOWNLOAD_ERROR);
                } finally {
                    // The response is closed on every path, including the early returns inside the
                    // try block.
                    response.close();
                }
            }
        });

    }

    /**
     * This is the single path for outcomes, and it runs on whatever thread calls it, here OkHttp's
     * callback thread.
     */
    private void notifyResult(DownloadError error) {
        listener.onResult(error);
    }
}
