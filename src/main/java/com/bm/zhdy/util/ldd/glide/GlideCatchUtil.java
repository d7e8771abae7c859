/*
 * Measures and clears Glide's disk cache, a folder under the app's internal cache directory.
 * getCacheSize walks that folder recursively and formats the byte total. cleanCatchDisk runs
 * Glide's clearDiskCache on a new thread and joins it, so a size read right after a successful
 * clean reflects the cleared folder. One lazily created instance is shared through getInstance.
 */
package com.bm.zhdy.util.ldd.glide;

import android.content.Context;

import com.bm.zhdy.StartApplication;
import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide图片缓存工具（缓存目录见GlideConfiguration）
 */

public class GlideCatchUtil {
    private static GlideCatchUtil instance;

    public static GlideCatchUtil getInstance() {
        if (null == instance) {
            instance = new GlideCatchUtil();
        }
        return instance;
    }

    private Context getContext() {
        return StartApplication.getInstance();
    }

    /**磁盘缓存目录：内部缓存目录下的GLIDE_CARCH_DIR*/
    private File getCacheDir() {
        return new File(getContext().getCacheDir(), GlideCatchConfig.GLIDE_CARCH_DIR);
    }

    /**获取Glide磁盘缓存大小，如"1.25MB"*/
    public String getCacheSize() {
        try {
            return getFormatSize(getFolderSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while walking or formatting yields this fixed text instead of a size.
            return "获取失败";
        }
    }

    /**清除Glide磁盘缓存，成功返回true*/
    public boolean cleanCatchDisk() {
        try {
            // Glide要求在子线程清除磁盘缓存，等它清完再返回，调用方随后读取的大小才是清除后的
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getContext()).clearDiskCache();
                }
            });
            thread.start();
            // join blocks the calling thread until clearing ends; an interruption lands in the
            // catch and returns false.
            thread.join();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**目录下所有文件的大小（字节）*/
    private long getFolderSize(File file) {
        long size = 0;
        // A missing folder counts as 0 bytes.
        if (file == null || !file.exists()) return 0;
        File[] fileList = file.listFiles();
        // listFiles returns null when the path is not a directory, so a plain file contributes its
        // own length.
        if (fileList == null) return file.length();
        for (File f : fileList) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**格式化大小：B、KB、MB、GB*/
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
