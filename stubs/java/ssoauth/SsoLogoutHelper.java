/* Sign-in facade stand-in (see accountsdk.SignInService): signs the account out, then reports
 * it on the main thread, as the service's answer comes later. */
package ssoauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import accountsdk.LenovoSession;
import accountsdk.SignInService;

public final class SsoLogoutHelper {
    private SsoLogoutHelper() {
    }

    public static void logout(Context context, String userName, boolean notify) {
        if (userName != null && userName.equals(SignInService.currentName())) {
            SignInService.signOut();
        }
        if (notify) new Handler(Looper.getMainLooper()).post(LenovoSession::logoutFinished);
    }
}
