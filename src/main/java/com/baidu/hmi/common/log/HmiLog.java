package com.baidu.hmi.common.log;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
     * Logs from here on go to the product's directory. appId names the app to a log server, and
     * the app names no such server (see manualUpload).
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
     * The app names no log server, so nothing can be sent and the listener hears why.
     */
    public static void manualUpload(OnUploadFinishListener listener) {
        if (listener != null) {
            listener.onFail("no log server configured");
        }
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
