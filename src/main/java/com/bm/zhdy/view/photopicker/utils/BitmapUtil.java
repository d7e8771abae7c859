/*
 * Shrinks the image at a content Uri and writes it as a JPEG to a given path. compressImage reads
 * only the bounds, decodes with a power-of-two sample size, scales so the long side is at most
 * MAX_SIDE, then lowers the JPEG quality in steps of 10 from 90 until the bytes fit MAX_BYTES or
 * the quality reaches 30, and writes those bytes to the file.
 */
package com.bm.zhdy.view.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩：缩小到长边不超过MAX_SIDE像素，再降低JPEG质量直到不超过MAX_BYTES。
 */
public class BitmapUtil {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 压缩图片并写到desPath。
     *
     * @param orgUri  原图
     * @param desPath 压缩后文件的路径
     * @return 压缩后的文件，原图无法解码或写入失败时为null
     * @throws FileNotFoundException 原图打不开或目标文件无法创建
     */
    public static File compressImage(Context context, Uri orgUri, String desPath) throws FileNotFoundException {
        // 先只读尺寸，算出采样率
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(orgUri);
        BitmapFactory.decodeStream(in, null, options);
        // The Uri is opened twice, so its source must be readable a second time.
        closeQuietly(in);

        // The loop stops before the sampled long side would drop below MAX_SIDE, leaving the exact
        // resize below to finish. When the bounds can't be read, BitmapFactory reports -1 sizes
        // and the sample size stays 1.
        int sampleSize = 1;
        // Powers of two, e.g. a 4000x3000 photo decodes at 1/4, 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = context.getContentResolver().openInputStream(orgUri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        closeQuietly(in);
        // Null when the source can't be decoded. Nothing is written in that case.
        if (bitmap == null) {
            return null;
        }

        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // For example, a 4000x3000 source decodes at sample size 2 to 2000x1500, so the scale
            // is 0.64 and the result is 1280x960.
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same object when the size is unchanged. The old
            // bitmap is recycled only when a new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Re-encodes at most six times, at qualities 80 down to 30. If the result is still over
        // the limit at 30, it is written anyway.
        while (baos.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The pixels are no longer needed once the JPEG bytes are in baos.
        bitmap.recycle();

        File desFile = new File(desPath);
        File parent = desFile.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates any missing parent folders before the file is opened.
            parent.mkdirs();
        }
        // If the file can't be created, FileNotFoundException goes to the caller before anything
        // is written.
        FileOutputStream out = new FileOutputStream(desFile);
        try {
            baos.writeTo(out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed before the partial file is deleted. The finally block closes it
            // again, which has no further effect.
            closeQuietly(out);
            desFile.delete();
            return null;
        } finally {
            closeQuietly(out);
        }
        return desFile;
    }

    /**
     * Ignores null and prints any error from close instead of throwing it.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
