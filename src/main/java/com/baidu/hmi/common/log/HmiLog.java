package com.baidu.hmi.common.log;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * App log: every line goes to logcat and is appended on a background thread to a daily file in
 * the product's directory under the app's files dir.
 */
public class HmiLog {

    public interface OnUploadFinishListener {
        void onFinish();

        void onFail(String msg);
    }

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HmiLog-writer");
        thread.setDaemon(true);
        return thread;
    });

    private static Context appContext;
    private static boolean debug;
    private static String logDir;

    public static void attachBaseContext(Context context, boolean isDebug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        debug = isDebug;
    }

    /**
     * Logs from here on go to the product's directory. appId names the app to a log server.
     */
    public static void onCreate(Context context, String appId, String product) {
        if (appContext == null) {
            attachBaseContext(context, debug);
        }
        logDir = dirFor(product);
    }

    /**
     * Directory of the log files, ending with a separator. Before onCreate it is the app's
     * default product directory.
     */
    public static String getLogDir() {
        if (logDir == null) {
            if (appContext == null) {
                appContext = Utils.getApp();
            }
            logDir = dirFor("app");
        }
        return logDir;
    }

    private static String dirFor(String product) {
        File dir = new File(appContext.getFilesDir(), "hmilog" + File.separator + product);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, "D", tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, "I", tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, "E", tag, msg);
    }

    /**
     * Sends the log files under getLogDir() to the log server named by the setting
     * "sp_key_log_url", as the signed-in user (authorization), after the lines still being written.
     * The listener hears the end, or why nothing was sent.
     */
    public static void manualUpload(String authorization, OnUploadFinishListener listener) {
        final String url = SPUtils.getInstance().getString("sp_key_log_url");
        final String logDir = getLogDir();
        WRITER.execute(() -> {
            File[] files = new File(logDir).listFiles((dir, name) -> name.endsWith(".log"));
            String failure = null;
            if (url.isEmpty()) {
                failure = "no log server configured";
            } else if (files == null || files.length == 0) {
                failure = "no log file yet";
            } else {
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (File file : files) {
                    body.addFormDataPart(file.getName(), file.getName(), RequestBody.create(MediaType.parse("text/plain"), file));
                }
                Request request = new Request.Builder().url(url).header("Authorization", String.valueOf(authorization))
                        .post(body.build()).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        failure = "HTTP " + response.code();
                    }
                } catch (IOException e) {
                    failure = String.valueOf(e.getMessage());
                }
            }
            if (listener != null && failure == null) {
                listener.onFinish();
            } else if (listener != null) {
                listener.onFail(failure);
            }
        });
    }

    private static void log(int priority, String level, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
        final String dir = getLogDir();
        final Date now = new Date();
        WRITER.execute(() -> {
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
            try (FileWriter writer = new FileWriter(dir + day + ".log", true)) {
                writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                if (debug) {
                    Log.w("HmiLog", "write failed", e);
                }
            }
        });
    }
}
