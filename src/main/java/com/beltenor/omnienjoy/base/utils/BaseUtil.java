/*
 * Holds two unrelated static helpers that share no state. One stops an app, either by running the
 * am force-stop command or by killing this process. The other cuts a string to a byte budget
 * measured in GBK encoding.
 */
package com.beltenor.omnienjoy.base.utils;

import android.content.pm.ApplicationInfo;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BaseUtil {

    /**
     * When the app's uid is 1000, this runs am force-stop for packageName and logs success only on
     * exit code 0. Otherwise it ignores packageName and kills the current process, then exits the
     * VM. IO and interrupt errors are logged and swallowed; any other throwable is logged and
     * rethrown.
     */
    public static void forceStopAPK(String packageName) {
        ApplicationInfo applicationInfo = AppConfigure.getApplicationContext().getApplicationInfo();

        if (applicationInfo.uid == 1000) {
            // 包名作为独立参数传入，避免被拆分成额外的命令参数
            String[] args = {"am", "force-stop", String.valueOf(packageName)};
            String result = "failed";

            try {
                Process process = Runtime.getRuntime().exec(args);
                // waitFor blocks the calling thread until the command ends.
                if (process.waitFor() == 0) {
                    result = "success";
                }
            } catch (IOException e) {
                Logger2.d("force result = IOException");
                return;
            } catch (InterruptedException e) {
                Logger2.d("force result = InterruptedException");
                return;
            } catch (Throwable e) {
                Logger2.d("force result = ");
                throw e;
            }
            Logger2.d("force result = " + result);
        } else {
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                Logger2.d("force e = " + e.toString());
            }
        }
    }


    /**
     * 用于判断字节byte是否为半个汉字
     * <p>
     * 如果读到的字节是一个汉字的另一半，应该丢弃这个byte，如果用aByte[i]>0判断就会是true
     * 所以，也能通过判断aByte[i]<0来达到这个目的
     */
    public static String splitString(String code, int length) throws UnsupportedEncodingException {
        // 为空
        if (code == null || length <= 0) {
            // A null string or a length of zero or less gives an empty string, not an exception.
            System.out.println("splitString is null or size=0");
            return "";
        } else {
            // Here length counts GBK bytes, not characters, and a byte below zero is taken as half
            // of a two-byte character.
            byte[] bytes = code.getBytes("gbk");
            if (length >= bytes.length) {// 整字符串小于length
                return code;
            } else if (bytes[length - 1] > 0) {// 正好在一个字符计数之后，直接返回
                return new String(bytes, 0, length, "gbk");
            } else {
                // count flips between 0 and 1 on each negative byte, ending at 1 when a character
                // is cut in half. Example: "a中" is three bytes, and length 2 takes 'a' plus one
                // negative byte, so count is 1 and only "a" is returned.
                int count = 0;
                for (int i = 0; i < length; i++) {
                    // 刚好在一个中文字符的计数中，小于0的为汉字的第一个字节
                    if (bytes[i] < 0) {
                        count++;
                        count = count % 2;
                    }
                }
                return new String(bytes, 0, length - count, "gbk");
            }
        }
    }
}
