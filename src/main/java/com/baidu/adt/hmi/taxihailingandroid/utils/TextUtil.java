package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.text.TextUtils;

/**
 * Station labels on the map wrap after every LINE_LENGTH characters.
 */
public class TextUtil {

    public static final int LINE_LENGTH = 7;

    /**
     * Lines the wrapped label takes, e.g. 9 characters give 2; null or empty gives 0.
     */
    public static int getLine(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return (text.length() + LINE_LENGTH - 1) / LINE_LENGTH;
    }

    /**
     * Puts a line break after every LINE_LENGTH characters, never at the end.
     */
    public static String addNewLine(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i += LINE_LENGTH) {
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(text, i, Math.min(text.length(), i + LINE_LENGTH));
        }
        return builder.toString();
    }
}
