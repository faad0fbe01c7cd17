// Stand-in for Glide's RoundedCorners (see com/bumptech/glide/Glide.java): rounds the corners by a radius in px.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import com.bumptech.glide.load.Transformation;

public class RoundedCorners implements Transformation<Bitmap> {
    private final int radius;

    /**
     * No check on radius here; Glide's constructor throws for a radius of zero or less.
     */
    public RoundedCorners(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
