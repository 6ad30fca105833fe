/*
 * Hashes bytes with MD5 and renders the 16-byte digest as 32 hex characters, lower or upper case.
 */
package com.baidu.tts.tools.cuid.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public final class MD5Util {
    
    /**
     * Private constructor blocks instances of this static utility class.
     */
    private MD5Util() {
        
    }
    
    /**
     * md5
     * 
     * @param data
     *            原始字节数组
     * @param isUpCase
     *            是否大写
     * @return md5字符
     */
    public static String toMd5(byte[] data, boolean isUpCase) {
        try {
            
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            
            return toHexString(md5.digest(), "", isUpCase);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this unchecked wrapper should not be
            // reached.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 转化为HEX字符
     * 
     * @param md
     *            字节数组内容
     * @param separator
     *            间隔符
     * @param isUpCase
     *            是否大写
     * @return HEX字符
     */
    public static String toHexString(byte[] md, String separator, boolean isUpCase) {
        StringBuilder sb = new StringBuilder();
        // 进行十六进制转化
        for (byte digest : md) {
            // Masking with 0xFF maps the signed byte to 0..255, so -1 gives "ff", not "ffffffff".
            String str = Integer.toHexString(0xFF & digest);
            if (isUpCase) {
                str = str.toUpperCase();
            }
            // Values below 16 give one digit, e.g. 10 gives "a", padded to "0a".
            if (str.length() == 1) {
                sb.append("0");
            }
            // The separator follows every byte, including the last.
            sb.append(str).append(separator);
        }
        return sb.toString();
    }
    
}
