// Stand-in for Glide's FutureTarget (see com/bumptech/glide/Glide.java).
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;
import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
