/*
 * String helpers: blank checks, an MD5 request signature over sorted parameters, and conversion of
 * numbers to Chinese numerals.
 */
package com.bm.zhdy.util;

import com.bm.zhdy.util.Encrypt.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final String[] CN_NUM = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 生成签名：参数按参数名升序排列，拼成 k1=v1&k2=v2 ，末尾接 &key=密钥，再取MD5（32位大写）
     *
     * @param map 参与签名的参数（含MethodName）
     * @param key 密钥（会话令牌）
     */
    public static String getSignString(Map<String, String> map, String key) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting in natural String order makes the signature independent of map order. For
        // example, {b=2, a=1} with key K yields the MD5 of "a=1&b=2&key=K".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // A null value is appended as the text "null", and values are not URL-encoded.
            sb.append(k).append("=").append(map.get(k));
        }
        sb.append("&key=").append(key);
        return MD5Utils.MD5(sb.toString());
    }

    /**
     * 阿拉伯数字转中文数字，如 "1" 转 "一"，"12" 转 "十二"；不是数字的原样返回
     */
    public static String getNum(String num) {
        int n;
        try {
            // A null or non-numeric num is returned as it is, and trim lets " 7 " parse as 7.
            n = Integer.parseInt(num.trim());
        } catch (Exception e) {
            return num;
        }
        // Outside 0–99, each character is mapped on its own: "105" gives "一零五" and "-3" gives
        // "-三".
        if (n < 0 || n >= 100) {
            StringBuilder sb = new StringBuilder();
            for (char c : num.trim().toCharArray()) {
                sb.append(Character.isDigit(c) ? CN_NUM[c - '0'] : String.valueOf(c));
            }
            return sb.toString();
        }
        if (n < 10) {
            return CN_NUM[n];
        }
        int ten = n / 10, one = n % 10;
        // For 10–99 a leading 一 is dropped and a zero units digit is omitted: 12 gives "十二", 40
        // gives "四十", and 21 gives "二十一".
        return (ten == 1 ? "" : CN_NUM[ten]) + "十" + (one == 0 ? "" : CN_NUM[one]);
    }
}
