// Stand-in for Glide's GlideException (see com/bumptech/glide/Glide.java).
package com.bumptech.glide.load.engine;

public class GlideException extends Exception {
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
