/*
 * Returns the 32 hex characters of a random UUID, with its four hyphens removed.
 */
package com.bm.zhdy.util;

import java.util.UUID;

/**
 * 随机串
 */
public class UUIDUtil {

    /**
     * 32位随机串（去掉"-"的UUID），用作请求的nonce
     */
    public static String getRandom() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
