package com.beltenor.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's log: logcat, under one tag unless the caller names one; with init's file flag also a
 * daily file in the app's files/log folder, which getZipFile packs for the log upload.
 */
public final class Logger2 {
    private static final String TAG = "OMNIEnjoy";
    private static boolean enabled = true;
    private static boolean httpEnabled = true;
    private static File logDir;
    private static File zipFile;
    private static ExecutorService writer;

    private Logger2() {
    }

    public static void init(Context context, boolean enabled, boolean http, boolean file) {
        Logger2.enabled = enabled;
        httpEnabled = http;
        if (file) {
            logDir = new File(context.getFilesDir(), "log");
            zipFile = new File(context.getCacheDir(), "log.zip");
            writer = Executors.newSingleThreadExecutor();
        }
    }

    private static void toFile(String level, String tag, String msg) {
        if (writer == null) return;
        Date now = new Date();
        writer.execute(() -> {
            logDir.mkdirs();
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            try (Writer out = new FileWriter(new File(logDir, day + ".log"), true)) {
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.e(TAG, "log file: " + e);
            }
        });
    }

    /** Packs the log files into one zip in the cache folder; null without file logging. */
    public static File getZipFile() throws IOException {
        if (logDir == null) return null;
        File zip = zipFile;
        File[] files = logDir.listFiles();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files == null ? new File[0] : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!enabled) return;
        Log.d(tag, String.valueOf(msg));
        toFile("D", tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!enabled) return;
        Log.i(tag, String.valueOf(msg));
        toFile("I", tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (!enabled) return;
        Log.w(tag, String.valueOf(msg));
        toFile("W", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!enabled) return;
        Log.e(tag, String.valueOf(msg));
        toFile("E", tag, msg);
    }

    public static void http(String msg) {
        if (httpEnabled) d("http", msg);
    }
}
