/*
 * Static process timing state: startMillis is captured from SystemClock.uptimeMillis() when the
 * class is initialized, lastMillis starts at 0, and pidFile is a path built from two decoded
 * strings around the current process id.
 */
package app.timestamp;

import android.os.SystemClock;

import java.io.File;

public abstract class ProcessInfo {
    public static long lastMillis;
    public static long startMillis = SystemClock.uptimeMillis();
    public static final File pidFile = new File(StringDecoder.decode("L3Byb2Mv") + android.os.Process.myPid() + StringDecoder.decode("L3N0YXQ="));
}
