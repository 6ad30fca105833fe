/*
 * Runs resumable HTTP downloads to a file through one shared OkHttp client, held by a lazily
 * created singleton. download sends a Range request from a given offset and streams the body to
 * disk in 2 KB chunks. It reports percentage progress, success or a failure code to the listener
 * on OkHttp's worker thread. The latest call is kept so that cancel can stop it.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    /**
     * Holds only the most recent call; starting a second download replaces it, so cancel then
     * stops only the newer one.
     */
    private Call downloadCall;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient.Builder()
                .build();
    }

    /**
     * remainLength must equal the bytes already in path. The request resumes at that offset; a
     * partial answer (206) is appended to the file, a full answer (200) rewrites it.
     */
    public void download(final String url, final String path, final long
            remainLength, final long contentLength, final OnDownloadListener listener) {
        // With remainLength 400 the header reads bytes=400-, which asks for everything from byte
        // 400 to the end.
        Request request = new Request.Builder()
                .header("Range", "bytes=" + remainLength + "-")//设置从這個字節開始下載,”Range”:”bytes=6666-“
                .url(url)
                .build();
        downloadCall = okHttpClient.newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp fails a call here only for a connectivity problem, a timeout or a
                // cancel: code 1 marks the network failure, 0 the cancelled call.
                listener.onDownloadFailed(call.isCanceled() ? 0 : 1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    HLog.i("http request:" + response.request().headers());
                    HLog.i("http request:" + response.headers());
                    // Any non-success status, including a rejected range, closes the response and
                    // reports code 0 without touching the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onDownloadFailed(0);
                        return;
                    }
                    // A 206 counts as a resume only when there is something to resume; with offset
                    // 0 the file is written from scratch either way.
                    boolean resumed = remainLength > 0 && response.code() == 206;
                    is = response.body().byteStream();
                    File file = new File(path);
                    // 追加写入已下载部分之后. A server that ignores Range answers 200 with the whole
                    // file, which then replaces the part already downloaded.
                    fos = new FileOutputStream(file, resumed);
                    // Progress counts the bytes already on disk only when the new data is being
                    // appended.
                    long sum = resumed ? remainLength : 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is taken as the full file size: with 1000 in total, 400 on
                        // disk and 100 read, sum is 500 and progress is 50.
                        int progress = (int) (sum * 1.0f / contentLength * 100);
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    listener.onDownloadSuccess();
                } catch (SocketException e) {
                    e.printStackTrace();
                    listener.onDownloadFailed(1);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onDownloadFailed(0);
                } finally {
                    // Both streams are closed here on every path, and errors while closing are
                    // ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Skips until size bytes are consumed or the stream stops advancing: for size 100, a skip of
     * 60 leaves 40, then a skip of 40 matches and ends the loop.
     */
    private void skip(InputStream responseStream, long size) throws IOException {
        long skipped = 0L;
        do {
            size -= skipped;
            skipped = responseStream.skip(size);
        } while (skipped > 0L && skipped != size);
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Cancelling before a response arrives makes OkHttp call onFailure with isCanceled true,
        // which reports code 0.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    /**
     * Callbacks arrive on OkHttp's background thread, so implementations have to switch to the
     * main thread before touching views.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed(int code);
    }
}
