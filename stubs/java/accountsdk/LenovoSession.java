/*
 * Sign-in facade stand-in (see SignInService): the session state the app reads. Not the vendor's
 * SDK; it answers from the account signed in on SignInService.
 */
package accountsdk;

import android.content.Context;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;

public final class LenovoSession {
    private static Runnable logoutFinishListener;

    private LenovoSession() {
    }

    public static LOGIN_STATUS getLoginStatus(Context context) {
        return SignInService.currentName() != null ? LOGIN_STATUS.ONLINE : LOGIN_STATUS.OFFLINE;
    }

    public static String getUserName(Context context) {
        return SignInService.currentName();
    }

    public static synchronized void setLogoutFinishListener(Runnable listener) {
        logoutFinishListener = listener;
    }

    /** Called once a logout has gone through. */
    public static void logoutFinished() {
        Runnable listener;
        synchronized (LenovoSession.class) {
            listener = logoutFinishListener;
        }
        if (listener != null) listener.run();
    }
}
