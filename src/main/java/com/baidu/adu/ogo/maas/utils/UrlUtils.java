/*
 * Makes a page address absolute by keeping addresses that start with "http" or prefixing the H5
 * base, appends "&from=12", and returns null for null input.
 */
package com.baidu.adu.ogo.maas.utils;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;

public class UrlUtils {

    public static String url(String url) {
        String resultUrl = null;
        if (url != null && url.endsWith("/")) {
            String s = url.substring(0, url.lastIndexOf("/"));
            if (s != null && s.startsWith("http")) {
                resultUrl = s + "&from=12";
            } else if (s != null) {
                resultUrl = NetManager.getH5Url()
                        .substring(0, NetManager.getH5Url().lastIndexOf("/"))
                        + s + "&from=12";
            }
        } else {
            if (url != null && url.startsWith("http")) {
                resultUrl = url + "&from=12";
            } else if (url != null) {
                resultUrl = NetManager.getH5Url()
                        .substring(0, NetManager.getH5Url().lastIndexOf("/"))
                        + url + "&from=12";
            }
        }
        return resultUrl;
    }
}
