// Stand-in for Glide's RequestManager: starts requests for one context (see Glide.java).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import java.io.File;

/**
 * Unlike Glide's, this manager follows no lifecycle, so loads are never paused or cleared
 * automatically.
 */
public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(this, Drawable.class);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Bitmap.class);
    }

    public RequestBuilder<File> download(Object model) {
        return new RequestBuilder<>(this, File.class).load(model);
    }

    public void clear(View view) {
        RequestBuilder.cancel(view);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
