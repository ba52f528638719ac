/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it shows a
 * toast, gathers app version data and Build fields into a shared map, and appends a report to a
 * per-day text file in a crash folder on external storage, then kills the process. init must run
 * first: it keeps the previous handler as a fallback and deletes report files older than five
 * days. The file write runs on its own thread, so handleException sleeps three seconds to give
 * that write and the toast time to finish.
 */
package com.beltenor.omnienjoy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.FileUtils;
import com.beltenor.common.L;
import com.beltenor.common.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The holder class defers creating the single instance until getInstance first touches it, and
     * class initialization runs that creation only once even with concurrent callers.
     */
    public static class SingletonHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();

        private SingletonHolder() {
        }
    }

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * 用来存储设备信息和异常信息
     */
    private final Map<String, String> infos = new HashMap<String, String>();

    /**
     * 用于格式化日期,作为日志文件名的一部分
     */
    private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * Returns the external storage root plus "crash" with a trailing separator, so writeFile and
     * autoClear can append a file name directly.
     */
    static public String getGlobalpath() {
        return Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "crash" + File.separator;
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init() {
        // Saved before the replacement so uncaughtException can hand off to the earlier handler;
        // call init once, because a second call would save this instance itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        //默认5天自动删除
        autoClear(5);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the earlier handler runs
        // only then; any non-null exception, or a null one with no earlier handler, takes the else
        // branch and ends the process.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
            L.e("uncaughtException", ex + "");
        } else {
            L.e("uncaughtException", ex + "");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        final Throwable finalEx = ex;
        // 使用Toast来提示异常
        try {
            // A Toast needs a thread with a Looper, so this new thread prepares one and then
            // loops, letting the toast show while the crashing thread keeps building the report.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(AppConfigure.getApplicationContext(), "很抱歉,程序出现异常,即将重启.", Toast.LENGTH_LONG)
                            .show();
                    Looper.loop();
                }
            }.start();
            // 收集设备参数信息
            collectDeviceInfo(AppConfigure.getApplicationContext());
            // 保存日志文件
            saveCrashInfoFile(finalEx);

            //延迟3秒,等待日志保存完毕
            SystemClock.sleep(3000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when collecting or saving threw, because the catch above only prints
        // the error.
        return true;
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称, 写入出错时返回null
     */
    private String saveCrashInfoFile(Throwable ex) throws Exception {
        // Report layout: a CRLF, a timestamp, one key=value line per infos entry in HashMap order,
        // then the stack traces.
        StringBuffer sb = new StringBuffer();
        PrintWriter printWriter = null;
        Writer writer = null;
        String result = null;
        try {
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            sb.append("\r\n");
            sb.append(date);
            sb.append("\n");
            // 添加参数信息
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("\n");
            }
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // 循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            // 记录错误日志
            result = writer.toString();
            sb.append(result);
            L.d("result：" + result);

            // 保存文件
            result = writeFile(sb.toString());
        } catch (Exception e) {
            // On failure, whatever was gathered is still written with a marker line and null is
            // returned; if this second writeFile throws, the exception escapes to
            // handleException's catch.
            L.e("an error occured while writing file..." + e + "\n" + sb);
            sb.append("an error occured while writing file...\r\n");
            writeFile(sb.toString());
            result = null;
        } finally {
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();

            }
            if (writer != null) {
                writer.close();
            }
        }
        return result;
    }


    /**
     * 写文件
     */
    private String writeFile(String sb) throws Exception {
        // The "yyyy-MM-dd" formatter gives one file per calendar day, so every crash on the same
        // day goes to the same crash-yyyy-MM-dd.txt.
        String time = formatter.format(new Date());
        String fileName = "crash-" + time + ".txt";
        // Without external storage nothing is written, yet the file name is still returned.
        if (FileUtils.hasSdcard()) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileOutputStream fos = null;
                    try {
                        String path = getGlobalpath();
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Append mode keeps earlier reports from the same day. If the folder could
                        // not be created, opening the stream throws, and the error is printed and
                        // dropped.
                        fos = new FileOutputStream(path + fileName, true);
                        // getBytes uses the platform default charset.
                        fos.write(sb.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            thread.start();
        }
        return fileName;
    }


    /**
     * 根据天数自动删除日志文件
     *
     * @param autoClearDay 天数，正负均按其绝对值处理
     */
    public void autoClear(final int autoClearDay) {
        FileUtils.delete(getGlobalpath(), new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                //onlyFileName（格式） = crash-yyyy-MM-dd
                String onlyFileName = FileUtils.getFileNameWithoutExtension(filename);
                // The day count is forced negative and the cutoff is rebuilt for each file.
                // Example: autoClear(5) passes -5, so the cutoff is "crash-" plus the value
                // getOtherDay returns for -5.
                String otherDay = "crash-" + DateUtil.getOtherDay(autoClearDay >= 0 ? autoClearDay * -1 : autoClearDay);
                int compare = otherDay.compareTo(onlyFileName);
                // A name that sorts at or before the cutoff is accepted for deletion; with
                // zero-padded yyyy-MM-dd names, string order matches date order, so a file exactly
                // at the cutoff (compare 0) or older (compare > 0) goes.
                return compare >= 0;//大于等于天数的删除
            }
        });
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // The concatenation turns a null versionName into the text "null" instead of
                // failing.
                String versionName = pi.versionName + "";
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
            // Reads every declared field of Build, including non-public ones, through
            // setAccessible; get(null) reads them as statics, and each value is stored under the
            // field's name.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // A null value makes requireNonNull throw, and the catch below then ends the loop,
                // so later fields are left out of infos.
                infos.put(field.getName(), Objects.requireNonNull(field.get(null)).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("an error occured when collect crash info e:" + e);
        }
    }

}
