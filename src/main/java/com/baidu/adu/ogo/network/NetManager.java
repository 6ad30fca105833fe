/*
 * Chooses the backend environment from an integer stored under SP_KEY_ENVIRONMENT and caches the
 * result in static fields. Four private implementations supply the API, operations and H5 hosts, a
 * channel number, and a stats app key with its schema. Only the release environment reads its
 * hosts from SPUtils, falling back to fixed defaults. getEnvironmentInfo() rebuilds the cache
 * whenever the stored selector differs from the one that built it.
 */
package com.baidu.adu.ogo.network;

import com.blankj.utilcode.util.SPUtils;

public class NetManager {
    /**
     * environmentInfo and environmentValue form one cache entry: the selector and the object built
     * from it.
     */
    private static EnvironmentInfo environmentInfo;
    private static int environmentValue;

    /**
     * SP_KEY_ENVIRONMENT picks the environment; in the release environment a stored SP_KEY_URL,
     * SP_KEY_OP_URL or SP_KEY_H5_URL replaces the default host.
     */
    public static final String SP_KEY_URL = "sp_key_url";
    public static final String SP_KEY_OP_URL = "sp_key_op_url";
    public static final String SP_KEY_H5_URL = "sp_key_h5_url";

    public static final String SP_KEY_CHANNEL = "sp_key_channel";
    public static final String SP_KEY_ENVIRONMENT = "sp_key_environment";
    /**
     * 3 matches no case in getEvnInfo, so a device with nothing stored gets ReleaseEvn.
     */
    private static final int DEFAULT_ENV_VALUE = 3;

    public static final String MOCK_ENDPOINT = "http://203.0.113.10:8080";


    /**
     * Selector 0 gives RdsEvn, 1 TestEvn and 2 PreEvn; any other value, negative or 3 and above,
     * gives ReleaseEvn. Every call replaces the cache, even for the same selector.
     */
    private static EnvironmentInfo getEvnInfo(int channel) {
        environmentValue = channel;
        switch (channel) {
            case 0:
                environmentInfo = new RdsEvn();
                break;
            case 1:
                environmentInfo = new TestEvn();
                break;
            case 2:
                environmentInfo = new PreEvn();
                break;
            default:
                environmentInfo = new ReleaseEvn();
                break;
        }
        return environmentInfo;
    }

    /**
     * This replaces the cache directly. With 3 stored, getEnvironmentInfo(1) caches TestEvn, but
     * the next no-argument call sees 3 ≠ 1 and switches back to ReleaseEvn.
     */
    public static EnvironmentInfo getEnvironmentInfo(int channel) {
        return getEvnInfo(channel);
    }

    private static class ReleaseEvn implements EnvironmentInfo {

        @Override
        public String getBaseUrl() {
            // The stored value is read on each call, so a new SP_KEY_URL is returned at once,
            // though HttpUtils keeps its built service until it is cleared.
            return SPUtils.getInstance().getString(SP_KEY_URL, "https://service.example");
        }

        @Override
        public String getOpUrl() {
            return SPUtils.getInstance().getString(SP_KEY_OP_URL, "https://service.example");
        }

        @Override
        public String getH5MobileUrl() {
            return SPUtils.getInstance().getString(SP_KEY_H5_URL, "https://service.example/mobile/");
        }

        @Override
        public int getChannel() {
            // The channel number is independent of the selector: the release, preview and dev
            // environments return 1, and the test environment returns 2.
            return 1;
        }

        @Override
        public String getBaiduMobAdAppKey() {
            return "YOUR_MTJ_APP_KEY";
        }

        @Override
        public String getBaiduMobAdSchema() {
            // The schema is the key with "mtj" in front of it.
            return "mtj" + getBaiduMobAdAppKey();
        }
    }

    private static class PreEvn implements EnvironmentInfo {

        @Override
        public String getBaseUrl() {
            return "https://preview.service.example";
        }

        @Override
        public String getOpUrl() {
            return "https://preview.service.example";
        }

        @Override
        public String getH5MobileUrl() {
            return "https://preview.service.example/mobile/";
        }

        @Override
        public int getChannel() {
            return 1;
        }

        @Override
        public String getBaiduMobAdAppKey() {
            return "YOUR_MTJ_DEBUG_APP_KEY";
        }

        @Override
        public String getBaiduMobAdSchema() {
            return "mtj" + getBaiduMobAdAppKey();
        }
    }

    private static class TestEvn implements EnvironmentInfo {

        @Override
        public String getBaseUrl() {
            return "https://qa.service.example";
        }

        @Override
        public String getOpUrl() {
            return "https://qa.service.example";
        }

        @Override
        public String getH5MobileUrl() {
            return "https://qa.service.example/mobile/";
        }

        @Override
        public int getChannel() {
            return 2;
        }

        @Override
        public String getBaiduMobAdAppKey() {
            return "YOUR_MTJ_DEBUG_APP_KEY";
        }

        @Override
        public String getBaiduMobAdSchema() {
            return "mtj" + getBaiduMobAdAppKey();
        }
    }

    private static class RdsEvn implements EnvironmentInfo {

        @Override
        public String getBaseUrl() {
            return "https://dev.service.example";
        }

        @Override
        public String getOpUrl() {
            return "https://dev.service.example";
        }

        @Override
        public String getH5MobileUrl() {
            return "https://dev.service.example/mobile/";
        }

        @Override
        public int getChannel() {
            return 1;
        }

        @Override
        public String getBaiduMobAdAppKey() {
            return "YOUR_MTJ_DEBUG_APP_KEY";
        }

        @Override
        public String getBaiduMobAdSchema() {
            return "mtj" + getBaiduMobAdAppKey();
        }
    }

    public static EnvironmentInfo getEnvironmentInfo() {
        // The selector is reread on every call, so a stored value changed elsewhere takes effect
        // on the next lookup without a restart.
        final int channel = SPUtils.getInstance().getInt(SP_KEY_ENVIRONMENT, DEFAULT_ENV_VALUE);
        if (environmentInfo == null || environmentValue != channel) {
            getEvnInfo(channel);
        }
        return environmentInfo;
    }

    public interface EnvironmentInfo {
        String getBaseUrl();

        String getOpUrl();

        String getH5MobileUrl();

        int getChannel();

        String getBaiduMobAdAppKey();

        String getBaiduMobAdSchema();
    }
}
