/*
 * Checks for, downloads and offers app updates through one lazily created shared instance. check()
 * first asks for storage permission; doCheck then looks for a newer package already in the apk
 * directory and asks the server only when none is found. A newer remote version is either shown in
 * a dialog at once or, for automatic checks on Wi-Fi, downloaded silently and offered afterwards.
 * Downloads write a .tmp file that rename() checks against the md5 and turns into .apk, and
 * download callbacks are posted through MyHandler before they touch the dialog. The isUpdating
 * flag blocks overlapping checks and is cleared as each flow ends, fails or its dialog is
 * dismissed.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CheckVersionResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.DownloadUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class UpdateManager {

    private static final String LOG_TAG = UpdateManager.class.getSimpleName();
    /**
     * 60 days in milliseconds (86,400,000 ms per day times 60). Non-forced prompts that the user
     * did not ask for appear at most once per this interval, counted from KEY_CHECK_UPDATE_TIME.
     */
    private static long INTERNAL = 86400000L * 60;

    /**
     * SPUtils preference keys. KEY_HAS_NEW feeds hasNewVersion(), and KEY_CONTENT and KEY_IS_FORCE
     * are read back by showInstall when it offers a package found on disk.
     */
    private static final String KEY_HAS_NEW = "new_version_code";
    private static final String KEY_CHECK_UPDATE_TIME = "check_time";
    private static final String KEY_CONTENT = "update_info";
    private static final String KEY_IS_FORCE = "is_force";
    /**
     * Files are named dutaxi-release-<versionCode>.tmp while downloading and .apk once verified;
     * isNewer reads the version back from the part after the last dash.
     */
    private static final String APK_NAME = "dutaxi-release-";

    private static volatile UpdateManager instance = null;

    private UpdateManager() {
    }

    public interface NoNewVersionCallback {
        void onNoNew();

        void onError();
    }

    /**
     * Double-checked locking on a volatile field, so at most one instance is created even when
     * several threads call this at once.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    private UpdateDialog updateDialog;
    private CheckVersionResponse.Data updateInfo;

    private boolean isUpdating;
    private boolean byUser;

    /**
     * Handler's no-argument constructor binds to the Looper of the creating thread, so the first
     * getInstance call fixes which thread handles download messages.
     */
    private MyHandler myHandler = new MyHandler(this);
    private DownloadListener listener;

    /**
     * Error code 1 shows the network error tip and code 2 the md5 error tip; any other code only
     * offers the retry button.
     */
    private void onDownloadError(int errorCode) {
        if (updateDialog == null) {
            isUpdating = false;
            return;
        }
        updateDialog.setBtn("下载失败，重新下载", v -> retry());
        isUpdating = false;
        updateDialog.hideProgress();
        if (errorCode == 1) {
            updateDialog.setErrorTip(ActivityUtils.getTopActivity().getString(R.string.net_error));
        }
        if (errorCode == 2) {
            // Removes the rejected .tmp file so that retry() computes a resume offset of 0 and
            // does not resume from bad data.
            deleteIfTmp(new File(getDirPath()));
            updateDialog.setErrorTip(ActivityUtils.getTopActivity().getString(R.string.md5_error));
        }
    }

    private void onDownloadStart() {
        if (updateDialog != null) {
            updateDialog.hideBtn();
            // Starts at 1 so the bar is visibly non-empty; onProgress also adds 1, mapping
            // reported progress 0..99 to 1..100.
            updateDialog.updateProgress(1);
            updateDialog.setTips("下载中...");
        }
    }

    private void onProgress(int progress) {
        if (updateDialog != null) {
            updateDialog.updateProgress(progress + 1);
        }
    }

    private void onDownloadEnd(String filePath) {
        if (updateDialog == null) {
            isUpdating = false;
            return;
        }
        updateDialog.hideTips();
        updateDialog.hideProgress();
        // Dismisses first, then clears isUpdating before starting the system installer for the
        // verified file.
        updateDialog.setBtn("立即安装", v -> {
            updateDialog.dismiss();
            isUpdating = false;
            install(new File(filePath));
        });
    }

    public void check() {
        check(false, null);
    }

    /**
     * byUser is stored even when a check is already running. A user-started check skips the 60-day
     * limit and the silent Wi-Fi download, and only its callback is told when nothing newer
     * exists.
     */
    public void check(boolean byUser, NoNewVersionCallback callback) {
        this.byUser = byUser;
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                doCheck(callback);
            }

            @Override
            public void onDenied() {
                isUpdating = false;
            }
        }).request();
    }

    /**
     * Offers the given version at once, as a forced update when its force flag is 1.
     */
    public void update(CheckVersionResponse.Data data) {
        // Keeps data for retry() and sets isUpdating without the permission request or busy check
        // that check() performs.
        updateInfo = data;
        isUpdating = true;
        update(data, data.force == 1);
    }

    /**
     * Resumes from the current .tmp length: with a 3,145,728-byte partial file, the download
     * restarts at that offset toward updateInfo.size. It reuses the listener made by the last
     * update() call, and the interim label has no click action, so repeated taps do nothing.
     */
    public void retry() {
        if (updateInfo != null) {
            updateDialog.hideTips();
            updateDialog.setBtn("下载中.....", null);
            String path = getFilePath(updateInfo.versionCode, "tmp");
            File file = new File(path);
            long downloaded = 0;
            if (file.exists()) {
                downloaded = file.length();
            }
            DownloadUtil.get().download(updateInfo.url, path, downloaded, updateInfo.size, listener);
        }
    }

    /**
     * A local package (newer, or with a name that cannot be parsed) ends the flow without
     * contacting the server.
     */
    private void doCheck(NoNewVersionCallback callback) {
        boolean hasDownloaded = checkLocal();
        if (!hasDownloaded) {
            checkRemote(callback);
        }
    }

    private void checkRemote(NoNewVersionCallback callback) {
        NetManager.getService().checkVersion("android", AppUtils.getAppVersionCode())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(resp -> {
                    if (resp != null && resp.data != null) {
                        updateInfo = resp.data;
                        // Only a strictly higher version code counts as new. Otherwise the stored
                        // KEY_HAS_NEW is removed only when a callback is given, meaning a
                        // user-started check.
                        if (resp.data.versionCode > AppUtils.getAppVersionCode()) {
                            hasNewVersion(resp.data);
                        } else {
                            //No new version
                            isUpdating = false;
                            if (callback != null) {
                                SPUtils.getInstance().remove(KEY_HAS_NEW);
                                callback.onNoNew();
                            }
                        }
                    } else {
                        //no update info
                        if (callback != null) {
                            SPUtils.getInstance().remove(KEY_HAS_NEW);
                            callback.onNoNew();
                        }
                        isUpdating = false;
                    }
                }, throwable -> {
                    isUpdating = false;
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Persists the content, version and force flag first, so a package downloaded later can be
     * offered from disk. Example: force 0, automatic check, last prompt 10 days ago gives 10 days
     * < 60 days, so it returns without a dialog.
     */
    private void hasNewVersion(CheckVersionResponse.Data data) {
        SPUtils.getInstance().put(KEY_CONTENT, data.content);
        SPUtils.getInstance().put(KEY_HAS_NEW, data.versionCode);
        SPUtils.getInstance().put(KEY_IS_FORCE, data.force);
        long lastTime = SPUtils.getInstance().getLong(KEY_CHECK_UPDATE_TIME, 0);
        if (data.force == 0) {
            if (!byUser) {
                if (System.currentTimeMillis() - lastTime < INTERNAL) {
                    isUpdating = false;
                    return;
                }
            }
        }
        // Forced updates always get a non-cancelable dialog. Optional ones download silently only
        // for automatic checks on Wi-Fi and otherwise show a cancelable dialog.
        if (data.force == 1) {
            update(data, true);
        } else {
            if (!byUser && NetworkUtils.isWifiConnected()) {
                // The silent listener ignores progress; on success it posts MSG_SILENT_DOWN_OK so
                // that showInstall runs on the handler's thread.
                download(data, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        isUpdating = false;
                        boolean success = rename(data.versionCode, data.md5);
                        if (success) {
                            Message message = Message.obtain();
                            message.what = MyHandler.MSG_SILENT_DOWN_OK;
                            message.obj = getFilePath(data.versionCode, "apk");
                            myHandler.sendMessage(message);
                        } else {
                            HLog.i(LOG_TAG + ": rename failed!");
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(int error) {
                        isUpdating = false;
                    }
                });
            } else {
                update(data, false);
            }
        }
    }

    /**
     * Always starts at offset 0 and takes the expected size from the updateInfo field, not from
     * data.
     */
    private void download(CheckVersionResponse.Data data, DownloadUtil.OnDownloadListener listener) {
        onDownloadStart();
        DownloadUtil.get().download(data.url, getFilePath(data.versionCode, "tmp"), 0, updateInfo.size, listener);
    }

    /**
     * Returns false when the .tmp file is missing or its md5 differs, compared case-insensitively.
     * An empty expected md5 skips verification, and the result otherwise is whatever renameTo
     * reports.
     */
    private boolean rename(int versionCode, String oldMd5) {
        File file = new File(getFilePath(versionCode, "tmp"));
        if (!file.exists()) {
            HLog.i(LOG_TAG + ": rename failed! cause " + file.getAbsolutePath() + " not exist");
            return false;
        }
        if (!TextUtils.isEmpty(oldMd5)) {
            String currentMd5 = EncryptUtils.encryptMD5File2String(file);
            if (!TextUtils.equals(oldMd5.toLowerCase(), currentMd5.toLowerCase())) {
                HLog.i(LOG_TAG + ": rename failed! cause md5 error." + oldMd5 + ":" + currentMd5);
                return false;
            }
        }
        return file.renameTo(new File(getFilePath(versionCode, "apk")));
    }

    /**
     * For example, version 120 with "apk" gives <dir>/dutaxi-release-120.apk.
     */
    private String getFilePath(int versionCode, String ext) {
        return getDirPath() + File.separator + APK_NAME + versionCode + "." + ext;
    }

    private void update(CheckVersionResponse.Data data, boolean force) {
        // A fresh listener is stored in the field so that retry() reports to the same dialog flow.
        listener = new DownloadListener(data);
        StringBuilder btnTextBuilder = new StringBuilder("下载安装");
        String tip = "";
        // On mobile data, the size is appended to the button label and an advisory tip is shown;
        // otherwise the tip line is hidden.
        if (NetworkUtils.isMobileData()) {
            btnTextBuilder.append("（").append(data.sizeText).append("）");
            tip = "当前为4G环境，建议在WIFI环境下下载";
        }
        updateDialog = new UpdateDialog.Builder()
                .with(ActivityUtils.getTopActivity())
                .content(data.content)
                .cancelable(!force)
                .btnText(btnTextBuilder.toString())
                .dismissListener(dialog -> isUpdating = false)
                .clickListener(v -> download(data, listener))
                .create();
        updateDialog.show();
        if (!TextUtils.isEmpty(tip)) {
            updateDialog.setTips(tip);
        } else {
            updateDialog.hideTips();
        }
        // Records the prompt time that the 60-day limit in hasNewVersion and showInstall measures
        // from.
        SPUtils.getInstance().put(KEY_CHECK_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * Returns true when a newer local package exists, clearing isUpdating even if showInstall then
     * holds back the dialog because of the 60-day limit. An older or same-version file is deleted,
     * and false sends the flow to the server. Only the first file whose name contains "apk" is
     * examined.
     */
    private boolean checkLocal() {
        String dirPath = getDirPath();

        FileUtils.createOrExistsDir(dirPath);

        File dir = new File(dirPath);
        deleteIfTmp(dir);

        File[] files = dir.listFiles((dir1, name) -> name.contains("apk"));
        if (files == null || files.length <= 0) {
            return false;
        }

        File file = files[0];
        if (file != null && file.exists()) {
            if (isNewer(file.getName())) {
                showInstall(file);
            } else {
                file.delete();
                return false;
            }
        }
        isUpdating = false;
        return true;
    }

    /**
     * Deletes only the first file whose name contains "tmp"; listFiles returns null when the
     * directory cannot be listed.
     */
    private void deleteIfTmp(File dir) {
        File[] tmpFiles = dir.listFiles((dir1, name) -> name.contains("tmp"));
        if (tmpFiles != null && tmpFiles.length > 0) {
            tmpFiles[0].delete();
        }
    }

    /**
     * Turns download callbacks into handler messages, so dialog updates run on the handler's
     * Looper thread whichever thread delivers the callbacks.
     */
    private class DownloadListener implements DownloadUtil.OnDownloadListener {

        CheckVersionResponse.Data data;

        DownloadListener(CheckVersionResponse.Data data) {
            this.data = data;
        }

        @Override
        public void onDownloadSuccess() {
            boolean success = rename(data.versionCode, data.md5);
            if (success) {
                Message message = Message.obtain();
                message.what = MyHandler.MSG_DONE;
                message.obj = getFilePath(data.versionCode, "apk");
                myHandler.sendMessage(message);
            } else {
                HLog.i(LOG_TAG + ": rename failed!");
                Message message = Message.obtain();
                message.what = MyHandler.MSG_FAIL;
                message.arg1 = 2;
                myHandler.sendMessage(message);
            }
        }

        @Override
        public void onDownloading(int i) {
            HLog.i("ok download progress->" + i);
            Message message = Message.obtain();
            message.what = MyHandler.MSG_PROGRESS;
            message.arg1 = i;
            myHandler.sendMessage(message);
        }

        @Override
        public void onDownloadFailed(int i) {
            Message message = Message.obtain();
            message.what = MyHandler.MSG_FAIL;
            message.arg1 = i;
            myHandler.sendMessage(message);
        }
    }

    /**
     * Applies the same 60-day limit as hasNewVersion but reads the force flag from preferences.
     * The dialog is always cancelable and installs the given file.
     */
    private void showInstall(File file) {
        long lastTime = SPUtils.getInstance().getLong(KEY_CHECK_UPDATE_TIME, 0);
        if (SPUtils.getInstance().getInt(KEY_IS_FORCE, 0) == 0) {
            if (!byUser) {
                if (System.currentTimeMillis() - lastTime < INTERNAL) {
                    return;
                }
            }
        }
        String content = SPUtils.getInstance().getString(KEY_CONTENT);
        updateDialog = new UpdateDialog.Builder()
                .with(ActivityUtils.getTopActivity())
                .content(content)
                .cancelable(true)
                .btnText("立即安装（免流量）")
                .clickListener(v -> {
                    updateDialog.dismiss();
                    install(file);
                })
                .create();
        updateDialog.show();
        SPUtils.getInstance().put(KEY_CHECK_UPDATE_TIME, System.currentTimeMillis());
    }

    private void install(File file) {
        Intent intent = IntentUtils.getInstallAppIntent(file);
        Utils.getApp().startActivity(intent);
    }

    /**
     * A static nested class holding an explicit manager reference. Message codes other than the
     * four below are ignored.
     */
    private static class MyHandler extends Handler {
        public static final int MSG_SILENT_DOWN_OK = 1;
        public static final int MSG_PROGRESS = 2;
        public static final int MSG_DONE = 3;
        public static final int MSG_FAIL = 4;

        private UpdateManager updateManager;

        public MyHandler(UpdateManager manager) {
            this.updateManager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PROGRESS:
                    updateManager.onProgress(msg.arg1);
                    break;
                case MSG_FAIL:
                    updateManager.onDownloadError(msg.arg1);
                    break;
                case MSG_DONE:
                    updateManager.onDownloadEnd((String) msg.obj);
                    break;
                case MSG_SILENT_DOWN_OK:
                    updateManager.showInstall(new File((String) msg.obj));
                    break;
            }
        }
    }

    /**
     * Example: "dutaxi-release-120.apk". Splitting on "." gives "dutaxi-release-120", the last
     * dash in the full name is at index 14, and substring(15) is "120", which is compared with the
     * installed version. Any parse failure counts as newer.
     */
    private boolean isNewer(String name) {
        int versionCode = AppUtils.getAppVersionCode();
        try {
            return Integer.parseInt(name.split("\\.")[0].substring(name.lastIndexOf("-") + 1)) > versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private String getDirPath() {
        return HLog.getLogDir() + "taxi_apk";
    }

    /**
     * Drops the dialog reference and pending messages; download callbacks that arrive later take
     * the null-dialog branches, which clear isUpdating.
     */
    public void onDestory() {
        if (updateDialog != null) {
            updateDialog = null;
        }
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Answers from the version code saved by the last server check, without a network request.
     */
    public boolean hasNewVersion() {
        int newVersion = SPUtils.getInstance().getInt(KEY_HAS_NEW, 0);
        return newVersion > AppUtils.getAppVersionCode();
    }
}
