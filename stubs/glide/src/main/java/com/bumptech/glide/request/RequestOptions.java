// Stand-in for Glide's RequestOptions (see com/bumptech/glide/Glide.java).
package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestOptions {
    private int placeholderId;
    private Drawable placeholder;
    private int errorId;
    private Drawable error;
    private int width = Target.SIZE_ORIGINAL;
    private int height = Target.SIZE_ORIGINAL;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    public static RequestOptions circleCropTransform() {
        return new RequestOptions().circleCrop();
    }

    public RequestOptions placeholder(int resId) { placeholderId = resId; placeholder = null; return this; }

    public RequestOptions placeholder(Drawable drawable) { placeholder = drawable; placeholderId = 0; return this; }

    public RequestOptions error(int resId) { errorId = resId; error = null; return this; }

    public RequestOptions error(Drawable drawable) { error = drawable; errorId = 0; return this; }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestOptions override(int size) {
        return override(size, size);
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /**
     * Only clears the transformations; Glide's fitCenter sets a FitCenter transformation that
     * scales the image to fit.
     */
    public RequestOptions fitCenter() {
        transformations.clear();
        return this;
    }

    public RequestOptions centerCrop() {
        return transform(new CenterCrop());
    }

    public RequestOptions circleCrop() {
        return transform(new CircleCrop());
    }

    /** The transformations, applied in order, in place of any set before. */
    @SafeVarargs
    public final RequestOptions transform(Transformation<Bitmap>... list) {
        // With no arguments this empties the list, while Glide's transform leaves the options
        // unchanged.
        transformations.clear();
        transformations.addAll(Arrays.asList(list));
        return this;
    }

    @SafeVarargs
    public final RequestOptions transforms(Transformation<Bitmap>... list) {
        return transform(list);
    }

    /** Takes over what the other options set. */
    public RequestOptions apply(RequestOptions other) {
        if (other.placeholderId != 0 || other.placeholder != null) {
            placeholderId = other.placeholderId;
            placeholder = other.placeholder;
        }
        if (other.errorId != 0 || other.error != null) {
            errorId = other.errorId;
            error = other.error;
        }
        if (other.width != Target.SIZE_ORIGINAL) {
            override(other.width, other.height);
        }
        if (other.diskCacheStrategy != DiskCacheStrategy.AUTOMATIC) {
            diskCacheStrategy = other.diskCacheStrategy;
        }
        if (!other.transformations.isEmpty()) {
            transformations.clear();
            transformations.addAll(other.transformations);
        }
        return this;
    }

    public Drawable placeholderDrawable(Context context) {
        return placeholder != null ? placeholder : placeholderId != 0 ? ContextCompat.getDrawable(context, placeholderId) : null;
    }

    public Drawable errorDrawable(Context context) {
        Drawable drawable = error != null ? error : errorId != 0 ? ContextCompat.getDrawable(context, errorId) : null;
        return drawable != null ? drawable : placeholderDrawable(context);
    }

    public DiskCacheStrategy diskCacheStrategy() {
        return diskCacheStrategy;
    }

    public List<Transformation<Bitmap>> transformations() {
        return transformations;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
