// Stand-in for Glide's CustomTarget (see com/bumptech/glide/Glide.java).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {
    @Override
    public abstract void onLoadCleared(Drawable placeholder);
}
