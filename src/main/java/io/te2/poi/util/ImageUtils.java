/*
 * Image helpers: rounding a bitmap's corners in memory, loading images into ImageViews through
 * Glide with circle cropping and placeholders, drawing any Drawable into a Bitmap, and turning an
 * amenity image URL into a bundled drawable resource. Most loadRoundedImage overloads only choose
 * a Glide RequestManager and pass it to the RequestManager overload, which does the work.
 * loadDrawable returns a pair of the original URL and a local drawable, which is the shape
 * loadDefaultImage takes: the URL is loaded with the drawable as its placeholder. The class holds
 * no state.
 */
package io.te2.poi.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.te2.poi.R;

public class ImageUtils {

    /**
     * Package-private and empty; every member is static, so no instance is needed.
     */
    ImageUtils() {}

    /**
     * Method to round the corners of a bitmap
     *
     * @return A bitmap having rounded corners
     */
    public static Bitmap roundCornerImage(Bitmap bitmap, int pixels) {
        // Get bitmap dimensions
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Initialize a new Bitmap to render a bitmap with round corners on the canvas
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Fills the new bitmap fully transparent so the corners outside the rounded mask stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        // Create a new paint instance
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Only the alpha of this colour matters: opaque black makes the mask fully opaque inside
        // the rounded rectangle, so the source pixels are kept at full strength.
        paint.setColor(Color.parseColor("#000000"));

        // Create a new rectangle containing the bitmap
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        // Draw a rounded rectangle using above rectangle and paint
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // Keep only the parts of the bitmap that fall inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The source and destination rects are both the full bitmap, so nothing is scaled; pixels
        // serves as both the x and y corner radius.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // Returns a new bitmap; the input bitmap is left unchanged.
        return output;
    }

    public static void loadRoundedImage(Context context, String imagePath, ImageView imageView, int placeholderResId) {
        // TextUtils.isEmpty is true for both null and "", and in that case the placeholder
        // resource itself is shown circle-cropped instead of a remote image.
        if (TextUtils.isEmpty(imagePath)) {
            Glide.with(context)
                    .load(context.getDrawable(placeholderResId))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }
        else {
            // The placeholder is shown while the URL loads, and circleCrop makes the loaded image
            // round.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(placeholderResId);
            requestOptions.circleCrop();
            Glide.with(context)
                    .load(imagePath)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    public static void loadRoundedImage(Context context, String imagePath, ImageView imageView)
    {
        // Passes a null placeholder and 0, so an empty path or a failed load leaves the view with
        // no image.
        loadRoundedImage(Glide.with(context), imagePath, imageView, null, 0);
    }

    public static void loadRoundedImage(Context context, String imagePath, ImageView imageView, Drawable placeholderDrawable, int placeholderResId)
    {
        loadRoundedImage(Glide.with(context), imagePath, imageView, placeholderDrawable, placeholderResId);
    }

    public static void loadRoundedImage(Fragment fragment, ImageView imageView, String imagePath, Drawable placeholderDrawable, int placeholderResId)
    {
        // A null fragment falls back to a request manager tied to the view's own lifecycle.
        loadRoundedImage(fragment != null ? Glide.with(fragment) : Glide.with(imageView), imagePath, imageView, placeholderDrawable, placeholderResId);
    }

    public static void loadRoundedImage(ImageView imageView, String imagePath, Drawable placeholderDrawable, int placeholderResId)
    {
        loadRoundedImage(Glide.with(imageView), imagePath, imageView, placeholderDrawable, placeholderResId);
    }

    public static void loadRoundedImage(RequestManager glideRequestManager, String imagePath, ImageView targetImageView, Drawable placeholderDrawable, int placeholderResId)
    {
        // An empty or null path sets placeholderDrawable directly and starts no Glide request.
        if (TextUtils.isEmpty(imagePath)) {
            targetImageView.setImageDrawable(placeholderDrawable);
        }
        else {
            RequestOptions requestOptions = new RequestOptions();
            // A value of 0 means no resource placeholder, because 0 is never a valid resource id.
            if (placeholderResId != 0) {
                requestOptions.placeholder(placeholderResId);
            }
            requestOptions.circleCrop();
            glideRequestManager
                    .load(imagePath)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Shows the caller's placeholder drawable when loading fails, which
                            // may be null.
                            targetImageView.setImageDrawable(placeholderDrawable);
                            // Returning true tells Glide the failure is handled, so Glide does not
                            // put its own error state on the target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable on the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(targetImageView);
        }
    }

    /**
     * A null or empty path is still sent to Glide, so it ends in onLoadFailed and shows the error
     * placeholder.
     */
    public static void loadImage(Context context, String imagePath, ImageView imageView, int placeholderResId) {
        Glide.with(context)
                .load(imagePath)
                .placeholder(placeholderResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageResource(R.drawable.ic_error_placeholder);
                        // True keeps Glide from replacing the error placeholder that was just set.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * first is the URL to load and second is the drawable shown while it loads, which is the pair
     * that loadDrawable builds.
     */
    public static void loadDefaultImage(Context context, Pair<String, Drawable> defaultImage, ImageView propertyImage) {
        Glide.with(context)
                .load(defaultImage.first)
                .placeholder(defaultImage.second)
                .into(propertyImage);
    }

    public static void loadDefaultImage(RequestManager glideRequestManager, Pair<String, Drawable> defaultImage, ImageView propertyImage) {
        glideRequestManager
                .load(defaultImage.first)
                .placeholder(defaultImage.second)
                .into(propertyImage);
    }

    /**
     * Method to create bitmap from a drawable
     *
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;
        // A BitmapDrawable that already holds a bitmap returns that same bitmap, so changes to it
        // also affect the drawable.
        if (drawable instanceof BitmapDrawable) {

            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

            if (bitmapDrawable.getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        // Drawables with no intrinsic size report a non-positive value, for example -1, so they
        // are drawn into a 1x1 bitmap instead of failing on createBitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the canvas size makes the drawable fill the bitmap; this also
        // changes the drawable's own bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density, so at 480 dpi the factor is 3 and 16 dp becomes 48 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Method to clean amenity image url to return the appropriate file name and load the matching drawable resource
     *
     * @return Drawable
     */
    public static Pair<String, Drawable> loadDrawable(Context context, String amenityUrl) {
        // A null amenityUrl throws NullPointerException at the replace below.
        String rawAmenityUrl = amenityUrl;

        // Format & CleanUp Original Amenity Image Url
        rawAmenityUrl = rawAmenityUrl.replace("-", "_");
        if (rawAmenityUrl.contains("@")) {
            rawAmenityUrl = rawAmenityUrl.substring(0, rawAmenityUrl.lastIndexOf("@"));
        }
        if (rawAmenityUrl.contains("/")) {
            rawAmenityUrl = rawAmenityUrl.substring(rawAmenityUrl.lastIndexOf("/") + 1);
        }
        // The "lic" check has no underscore, so any name starting with those three letters keeps
        // its name without the "ic_" prefix.
        if (!rawAmenityUrl.startsWith("ic_") && !rawAmenityUrl.startsWith("lic")) {
            rawAmenityUrl = "ic_" + rawAmenityUrl;
        }
        if (rawAmenityUrl.endsWith(".png")) {
            // Cuts at the first dot, not at ".png", so "a.b.png" becomes "ic_a"; for "wifi.png"
            // the result is "ic_wifi", which then becomes "ic_wifi_24".
            rawAmenityUrl = rawAmenityUrl.substring(0, rawAmenityUrl.indexOf("."));
        }
        if (!rawAmenityUrl.endsWith("_24")) {
            rawAmenityUrl += "_24";
        }

        // Get Drawable
        int drawableResourceId = context.getResources().getIdentifier(rawAmenityUrl, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so unmatched amenities fall back
        // to the generic marker icon.
        if (drawableResourceId == 0) {  // not found
            drawableResourceId = R.drawable.ic_marker_24;
        }

        // Return New Pair Object
        return new Pair<>(amenityUrl, ContextCompat.getDrawable(context, drawableResourceId));
    }

}
