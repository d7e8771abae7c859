/*
 * Center-crops a Glide-loaded image to the requested size, then paints it through a bitmap shader
 * into a rounded rectangle of the same size, so pixels outside the corners are never drawn.
 * transform does the crop, passes the crop to roundCrop, and returns intermediate bitmaps to the
 * pool or recycles them. getId adds the rounded pixel radius to Glide's cache key.
 */
package com.bm.zhdy.view.glideUse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide圆角图片：先按目标大小居中裁剪，再把四个角裁成圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, set once in the constructor and used for both x and y radii.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    /**
     * @param dp 圆角半径（dp）
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, not the one from the passed context. For example,
        // density 3 with 4 dp gives a radius of 12 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A transform replaces centerCrop in the request, so the crop is done here first.
        Bitmap recycled = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        // If centerCrop drew into a new bitmap instead of the pooled one, the pooled one goes back
        // to the pool, or is recycled when the pool refuses it.
        if (recycled != null && recycled != cropped && !pool.put(recycled)) {
            recycled.recycle();
        }
        Bitmap result = roundCrop(pool, cropped);
        // The cropped copy is only an intermediate; the source bitmap itself stays with Glide.
        if (cropped != null && cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the same size when there is one. ARGB_8888 keeps an alpha
        // channel for the corners.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP together with a rectangle the exact size of the source means the shader only
        // samples inside the source bitmap.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id is part of Glide's cache key, so different radii are cached apart.
        return getClass().getName() + Math.round(radius);
    }
}
