/*
 * Empty class; instantiated by OpensslTestActivity but has no members.
 */
package com.bm.zhdy.modules.openssl;

public class JniUtils {
}
