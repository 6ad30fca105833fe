/*
 * Checks MD5Util's hex output against the standard MD5 digests of "abc" and of no bytes, and its
 * byte-to-hex formatting.
 */
package com.baidu.tts.tools.cuid.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** MD5 hex of known texts. */
public class MD5UtilTest {

    @Test
    public void md5OfKnownTexts() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.toMd5("abc".getBytes(StandardCharsets.UTF_8), false));
        // The boolean picks the case: false gives lower-case hex, true gives upper-case.
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", MD5Util.toMd5(new byte[0], true));
    }

    @Test
    public void hexStringPadsEachByteAndFollowsItWithTheSeparator() {
        // Each byte becomes two digits, so 0x0a is written 0A, and the separator follows every
        // byte, the last included.
        assertEquals("0A:FF:00:", MD5Util.toHexString(new byte[]{0x0a, (byte) 0xff, 0}, ":", true));
    }
}
