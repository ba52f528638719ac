/*
 * Sign-in facade stand-in (see accountsdk.SignInService): hands out session tokens for the signed-in
 * account. With no account signed in it answers USS-C0202 (no account).
 */
package ssoauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import accountsdk.LoginListener;
import accountsdk.SignInService;

public final class SsoManager {
    private static final SsoManager instance = new SsoManager();

    private SsoManager() {
    }

    public static SsoManager getInstance() {
        return instance;
    }

    /** Answers at once, and also tells the listener (if any) on the main thread. */
    public static SessionResult requestSession(Context context, LoginListener listener, String rid, boolean renew) {
        SessionResult result = new SessionResult();
        result.token = SignInService.newToken();
        result.isSuccess = result.token != null;
        if (!result.isSuccess) result.errorCode = "USS-C0202";
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onResult(result.isSuccess, result.isSuccess ? result.token : result.errorCode));
        }
        return result;
    }
}
