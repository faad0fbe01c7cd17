// Stand-in for Glide's SimpleTarget (see com/bumptech/glide/Glide.java).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<T> implements Target<T> {
}
