package logging;

import com.beltenor.common.Logger2;

/** Logs a caught exception under the caller's tag, after the caller's message. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable e, StringBuilder message, String tag) {
        Logger2.e(tag, message.append(e).toString());
    }

    public static void logError(Throwable e, StringBuilder message, String tag) {
        Logger2.e(tag, message.append(e).append('\n').append(android.util.Log.getStackTraceString(e)).toString());
    }
}
