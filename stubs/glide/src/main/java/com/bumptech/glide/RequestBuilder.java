// Stand-in for Glide's RequestBuilder (see Glide.java): the options the app sets, then a load on a background
// thread whose result (or failure) is handed to the listener and the target on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<View, Future<?>> PENDING = new WeakHashMap<>();

    private final RequestManager manager;
    private final Class<T> resourceClass;
    private Object model;
    private final RequestOptions options = new RequestOptions();
    private RequestListener<T> listener;

    RequestBuilder(RequestManager manager, Class<T> resourceClass) {
        this.manager = manager;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions other) {
        options.apply(other);
        return this;
    }

    public RequestBuilder<T> placeholder(int resId) { options.placeholder(resId); return this; }

    public RequestBuilder<T> placeholder(Drawable drawable) { options.placeholder(drawable); return this; }

    public RequestBuilder<T> error(int resId) { options.error(resId); return this; }

    public RequestBuilder<T> error(Drawable drawable) { options.error(drawable); return this; }

    /** A model shown when the load fails: a resource id or a drawable; any other model (a failed "") shows nothing. */
    public RequestBuilder<T> error(Object model) {
        return model instanceof Integer ? error((int) (Integer) model) : model instanceof Drawable ? error((Drawable) model) : this;
    }

    public RequestBuilder<T> fitCenter() { options.fitCenter(); return this; }

    public RequestBuilder<T> centerCrop() { options.centerCrop(); return this; }

    public RequestBuilder<T> circleCrop() { options.circleCrop(); return this; }

    @SafeVarargs
    public final RequestBuilder<T> transform(Transformation<Bitmap>... transformations) {
        options.transform(transformations);
        return this;
    }

    public RequestBuilder<T> override(int width, int height) { options.override(width, height); return this; }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) { options.diskCacheStrategy(strategy); return this; }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike Glide, this neither sizes the load to the view nor picks a transformation from its
     * scale type, and does not assert that it runs on the main thread.
     */
    public Target<T> into(ImageView view) {
        cancel(view);
        Drawable placeholder = options.placeholderDrawable(manager.context);
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        Target<T> target = new Target<T>() {
            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                if (resource instanceof Drawable) {
                    view.setImageDrawable((Drawable) resource);
                } else if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }
        };
        synchronized (PENDING) {
            PENDING.put(view, start(target));
        }
        return target;
    }

    /**
     * Unlike Glide, this never asks the target for its size and does not cancel a load the target
     * already has.
     */
    public <Y extends Target<T>> Y into(Y target) {
        target.onLoadStarted(options.placeholderDrawable(manager.context));
        start(target);
        return target;
    }

    /** Loads without a target; the result can be waited for. */
    public FutureTarget<T> submit(int width, int height) {
        options.override(width, height);
        Future<T> future = EXECUTOR.submit(() -> decode(fetch()));
        return new FutureResult<>(future);
    }

    public FutureTarget<T> submit() {
        return submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /** Fetches into the disk cache only, and hands back the cached file. */
    public FutureTarget<File> downloadOnly(int width, int height) {
        return new FutureResult<>(EXECUTOR.submit(this::fetch));
    }

    public Target<T> preload() {
        EXECUTOR.submit(() -> {
            try {
                fetch();
            } catch (Exception ignored) {
                // a failed preload is only not cached
            }
        });
        // Returns null in this stub, where Glide returns the PreloadTarget it loads into.
        return null;
    }

    static void cancel(View view) {
        synchronized (PENDING) {
            Future<?> previous = PENDING.remove(view);
            if (previous != null) {
                previous.cancel(true);
            }
        }
    }

    private Future<?> start(Target<T> target) {
        return EXECUTOR.submit(() -> {
            T resource;
            try {
                resource = decode(fetch());
            } catch (Exception e) {
                GlideException error = new GlideException("Failed to load " + model, e);
                MAIN.post(() -> {
                    if (listener == null || !listener.onLoadFailed(error, model, target, true)) {
                        target.onLoadFailed(options.errorDrawable(manager.context));
                    }
                });
                return;
            }
            MAIN.post(() -> {
                // The data source is always REMOTE and isFirstResource always true here, even for
                // a file, a resource or a cache hit, unlike Glide, which reports where the data
                // came from.
                if (listener == null || !listener.onResourceReady(resource, model, target, DataSource.REMOTE, true)) {
                    target.onResourceReady(resource, null);
                }
            });
        });
    }

    /** The model as a local file: a cached download, a file, or null for a resource id or a drawable. */
    private File fetch() throws IOException {
        if (model == null) {
            throw new IOException("No model");
        }
        if (model instanceof File) {
            return (File) model;
        }
        if (model instanceof Integer || model instanceof Drawable) {
            return null;
        }
        String url = model.toString();
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // A folder of whole downloads with no size limit or eviction, unlike Glide's bounded disk
        // cache; every strategy but NONE uses it alike.
        File dir = new File(manager.context.getCacheDir(), "glide");
        File cached = new File(dir, Integer.toHexString(url.hashCode()) + "-" + url.length());
        boolean useCache = options.diskCacheStrategy() != DiskCacheStrategy.NONE;
        if (useCache && cached.exists()) {
            return cached;
        }
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            dir.mkdirs();
            File out = useCache ? cached : File.createTempFile("glide", null, dir);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(response.body().bytes());
            }
            return out;
        }
    }

    @SuppressWarnings("unchecked")
    private T decode(File file) throws IOException {
        if (resourceClass == File.class) {
            return (T) file;
        }
        Bitmap bitmap;
        if (file == null) {
            Drawable drawable = model instanceof Drawable ? (Drawable) model : ContextCompat.getDrawable(manager.context, (Integer) model);
            if (resourceClass == Drawable.class && options.transformations().isEmpty()) {
                return (T) drawable;
            }
            bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        } else if (!file.isFile()) {
            // A model that names no file (a bare name) fails here: under Robolectric,
            // BitmapFactory.decodeFile would create it empty, opening it read-write.
            throw new FileNotFoundException("No file " + file);
        } else {
            // Decoded at full size, with no downsampling to the requested or view size as Glide
            // does.
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + model);
        }
        for (Transformation<Bitmap> transformation : options.transformations()) {
            bitmap = transformation.transform(bitmap, options.width(), options.height());
        }
        if (resourceClass == Bitmap.class) {
            return (T) bitmap;
        }
        return (T) new BitmapDrawable(manager.context.getResources(), bitmap);
    }

    private static final class FutureResult<R> implements FutureTarget<R> {
        private final Future<R> future;

        FutureResult(Future<R> future) {
            this.future = future;
        }

        @Override
        public R get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        @Override
        public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return future.get(timeout, unit);
        }

        @Override
        public boolean cancel(boolean mayInterrupt) {
            return future.cancel(mayInterrupt);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
        }
    }
}
