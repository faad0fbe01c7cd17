// Stand-in for Glide's Transformation (see com/bumptech/glide/Glide.java): changes a decoded bitmap.
package com.bumptech.glide.load;

public interface Transformation<T> {
    /** width and height are the requested size, or Target.SIZE_ORIGINAL. */
    T transform(T resource, int width, int height);
}
