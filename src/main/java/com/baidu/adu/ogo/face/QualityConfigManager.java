/*
 * Keeps one shared instance holding the thresholds of the quality mode read last. readQualityFile
 * loads the whole asset into memory and parses it as JSON. It then picks the mode object whose key
 * sits at index qualityMode in MODE_KEYS and builds a QualityConfig from ten numeric fields.
 * getConfig returns that result, so it is meaningful only after readQualityFile has run, and it is
 * null after any failed read.
 */
package com.baidu.adu.ogo.face;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取人脸质量配置文件（assets/quality_config.json），按质量模式取出一组阈值
 */
public class QualityConfigManager {
    private static final String TAG = "QualityConfigManager";
    private static final String FILE_NAME = "quality_config.json";
    /**
     * 文件中各质量模式的键，下标即 FaceConfigUtils 的 QUALITY_NORMAL/LOW/HIGH/CUSTOM
     */
    private static final String[] MODE_KEYS = {"normal", "low", "high", "custom"};

    private static QualityConfigManager instance;
    private QualityConfig config;

    private QualityConfigManager() {
    }

    /**
     * The lock makes concurrent first calls create a single instance.
     */
    public static synchronized QualityConfigManager getInstance() {
        if (instance == null) {
            instance = new QualityConfigManager();
        }
        return instance;
    }

    /**
     * 解析失败（文件缺失、模式未知、字段缺失）时配置为 null
     */
    public void readQualityFile(Context context, int qualityMode) {
        // Cleared first, so a failed read cannot leave the thresholds of an earlier mode in place.
        config = null;
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // qualityMode 2 selects "high". A value outside 0 to 3 throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into a null config.
            JSONObject mode = new JSONObject(out.toString("UTF-8")).getJSONObject(MODE_KEYS[qualityMode]);
            // getDouble throws JSONException when a key is missing or not numeric. Each double is
            // narrowed to float.
            config = new QualityConfig(
                    (float) mode.getDouble("blur"),
                    (float) mode.getDouble("minIllum"),
                    (float) mode.getDouble("maxIllum"),
                    (float) mode.getDouble("leftEyeOcclusion"),
                    (float) mode.getDouble("rightEyeOcclusion"),
                    (float) mode.getDouble("noseOcclusion"),
                    (float) mode.getDouble("mouseOcclusion"),
                    (float) mode.getDouble("leftContourOcclusion"),
                    (float) mode.getDouble("rightContourOcclusion"),
                    (float) mode.getDouble("chinOcclusion"));
        } catch (Exception e) {
            Log.e(TAG, "readQualityFile: " + e);
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
