// Stand-in for Glide's Transition (see com/bumptech/glide/Glide.java); the stand-in runs none.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
