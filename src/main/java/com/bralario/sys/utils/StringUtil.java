/*
 * Null-tolerant string helpers: emptiness tests, substring extraction around a separator,
 * replacement, two regex checks, a six-digit random suffix and a hex-to-UTF-8 decoder. When given
 * null, most methods return the input, null or an empty string rather than throwing.
 */
package com.bralario.sys.utils;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        // Trimming first makes a string of only spaces or control characters blank, while
        // isNotEmpty still counts it as present.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean contains(String str, String search) {
        return str != null && search != null && str.contains(search);
    }

    public static String substringAfter(String str, String separator) {
        if (str == null || separator == null) {
            return str;
        }
        int pos = str.indexOf(separator);
        // An absent separator gives an empty result, whereas substringBefore returns the whole
        // string in that case.
        return pos < 0 ? "" : str.substring(pos + separator.length());
    }

    public static String substringBefore(String str, String separator) {
        if (str == null || separator == null) {
            return str;
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? str : str.substring(0, pos);
    }

    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start < 0) {
            return null;
        }
        // The close marker is searched only after the open marker: for "a[b]c" with "[" and "]",
        // start is 1, the search begins at 2, end is 3 and the result is "b".
        int end = str.indexOf(close, start + open.length());
        return end < 0 ? null : str.substring(start + open.length(), end);
    }

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    public static String replace(String text, String search, String replacement) {
        // An empty search string would match between every character, so it leaves the text
        // unchanged.
        if (text == null || search == null || search.length() == 0 || replacement == null) {
            return text;
        }
        return text.replace(search, replacement);
    }

    public static boolean isAllChinese(String str) {
        return str != null && Pattern.matches("[\\u4e00-\\u9fa5]+", str);
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
    }

    /**
     * 六位随机数字（订单号后缀）
     */
    public static String obtainSixNum() {
        // nextInt(900000) gives 0 to 899999, so the result is always 100000 to 999999, exactly six
        // digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /**
     * 十六进制串转字符串（UTF-8）
     */
    public static String hexString2String(String hex) {
        if (hex == null) {
            return "";
        }
        // Each pair of hex digits becomes one byte; an odd length drops the last digit, and a pair
        // that is not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
