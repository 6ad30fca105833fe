/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * the external cache directory as well. getTotalCacheSize sums both trees with the recursive
 * getFolderSize and formats the byte count with getFormatSize. clearAllCache removes both trees
 * with the recursive deleteDir.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDataUtils {

    /**
     * 获取缓存大小 string
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage reports MEDIA_MOUNTED. A null or
        // unreadable directory adds 0, because getFolderSize catches the exception.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * * 获取指定文件夹内所有文件大小的和
     *
     * @param file file
     * @return size
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        // Any exception is caught and printed, including a null file or a non-directory whose
        // listFiles gives null, so the method returns whatever was summed before the failure,
        // possibly 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String getFormatSize(long size) {
        // Integer division truncates the result to one decimal: 1,572,864 bytes is 1536 KB, which
        // is 1 MB with 512 KB left, and 512*10/1024 = 5, giving "1.5M"; 512,000 bytes gives
        // "0.4M".
        long kiloByte = size / 1024;
        int megaByte = (int) (kiloByte / 1024);
        int decimal = (int) (kiloByte % 1024);
        return megaByte + "." + decimal * 10 / 1024 + "M";
    }

    /**
     * 清除缓存目录
     *
     * @param context app
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children depth-first and returns false at the first failed delete, leaving the rest
     * in place. The directory itself is removed too, and null returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else {
            return dir != null && dir.delete();
        }
    }
}
