/*
 * Glide module that replaces Glide's default disk cache with one in the app's internal cache
 * directory, using the subfolder and byte limit from GlideCatchConfig.
 */
package com.bm.zhdy.util.ldd.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * 自定义Glide配置
 */

public class GlideConfiguration implements GlideModule {


    @Override
    public void applyOptions(Context context,GlideBuilder builder) {

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, GlideCatchConfig.GLIDE_CARCH_DIR, GlideCatchConfig.GLIDE_CATCH_SIZE));
    }

    /**
     * Left empty, so Glide keeps its default components.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
