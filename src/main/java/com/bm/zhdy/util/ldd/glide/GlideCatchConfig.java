/*
 * Constants for Glide's disk cache: its size limit in bytes and its subdirectory name.
 */
package com.bm.zhdy.util.ldd.glide;

public class GlideCatchConfig {

    public static final int GLIDE_CATCH_SIZE = 300000000;
    public static final String GLIDE_CARCH_DIR="zhdy/image_catch";

}
