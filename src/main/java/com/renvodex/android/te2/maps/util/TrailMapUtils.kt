package com.renvodex.android.te2.maps.util

import java.io.File

object TrailMapUtils {

    /**
     * Return string of target file without path
     * @param filePath String of file path name.
     * @return String of target file name without path
     */
    fun getFileName(filePath: String): String {
        // Without a separator, lastIndexOf gives -1 and the whole string comes back. "a/b/c.png"
        // gives "c.png", and a trailing separator gives "".
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }
}
