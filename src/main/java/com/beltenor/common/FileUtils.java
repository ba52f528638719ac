package com.beltenor.common;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;

/** File helpers of the crash log. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Deletes the files of the folder that the filter accepts. */
    public static void delete(String dirPath, FilenameFilter filter) {
        File[] files = new File(dirPath).listFiles(filter);
        if (files == null) return;
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                AppLog.e("FileUtils delete failed: " + file);
            }
        }
    }

    public static String getFileNameWithoutExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
