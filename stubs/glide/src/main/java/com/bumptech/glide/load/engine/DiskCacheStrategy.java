// Stand-in for Glide's DiskCacheStrategy (see com/bumptech/glide/Glide.java): NONE skips the disk cache.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL, NONE, DATA, RESOURCE, AUTOMATIC
}
