package com.brarario.tv.adapters;

import android.content.Context;

import java.io.File;

/**
 * Collection of storage related utility methods.
 */
public final class StorageUtils {

    /**
     * Returns the absolute path to the application specific file(s) directory on the external
     * file system.
     *
     * @param context context
     * @return absolute path to the application specific file(s) directory
     */
    public static String getExternalFilesPath(Context context) {
        // Returns null when shared storage is not currently available.
        File dir = context.getExternalFilesDir(null);

        // Returns null unless the directory exists and is writable. Callers must handle null.
        if (dir != null && dir.exists() && dir.canWrite()) {
            return dir.getAbsolutePath();
        }
        return null;
    }
}
