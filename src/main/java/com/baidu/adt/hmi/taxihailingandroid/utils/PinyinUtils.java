/*
 * Converts Chinese text to toneless lowercase Hanyu Pinyin with pinyin4j, in three forms: initials
 * only, a plain joined spelling, and one with each syllable capitalized through capitalize. Each
 * method builds its own output format and walks the input one char at a time. Where a character
 * has several readings, only the first one pinyin4j returns is used.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 将汉字转换为拼音的工具类
 *
 */
public class PinyinUtils {


    /**
     * 得到汉字的拼音首字母
     */
    public static String getFirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        // 设置拼音输出格式
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Trace for "北京 1号": b, j, the space, 1 and h are appended. Then \W, anything outside
        // letters, digits and underscore, strips the space, giving "bj1h".
        for (int i = 0; i < arr.length; i++) {
            // Anything above code 128 is looked up and ASCII passes through untouched. A lookup
            // that yields null appends nothing, so that char is dropped.
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        // Keeps only the first letter of the first reading.
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        // 这里替换所有非单词字符
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 根据字符串获得拼音
     */
    public static String getPingYin(String inputString) {
        // 设置拼音输出格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Trimming and lowercasing happen up front, so ASCII letters come out lowercase; inner
        // spaces stay.
        char[] input = inputString.trim().toLowerCase().toCharArray();

        StringBuffer output = new StringBuffer();

        for (char curchar : input) {
            // Only the range 4E00–9FA5 is converted and every other char, other non-ASCII
            // included, is copied as is. Syllables are joined with no separator, so "Hi 北京"
            // becomes "hi beijing", and ü is written as v.
            if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                String[] temp = new String[0];
                try {
                    temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                if (temp != null && temp.length > 0) {
                    output.append(temp[0]);
                }
            } else
                output.append(java.lang.Character.toString(curchar));
        }

        return output.toString();
    }

    /**
     * 得到汉字的拼音全名
     */
    public static String getFullSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        // 设置拼音输出格式
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Same split as getFirstSpell, but each full syllable is capitalized and nothing is
        // stripped or trimmed afterwards: "北京 a" gives "BeiJing a".
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(capitalize(temp[0]));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString();
    }

    /**
     * 将字符串的首字母转换为大写
     */
    public static String capitalize(String str) {
        // Needs a non-empty string, since cs[0] is read unconditionally. Subtracting 32 maps an
        // ASCII lowercase letter to its uppercase form ('b' 98 to 'B' 66); any other first char is
        // left alone.
        char[] cs = str.toCharArray();
        if (cs[0] >= 'a' && cs[0] <= 'z') {
            cs[0] = (char) (cs[0] - 32);
        }
        return String.valueOf(cs);
    }
}
