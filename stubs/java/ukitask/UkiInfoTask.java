/*
 * Sign-in facade stand-in (see accountsdk.SignInService): fetches the signed-in account's profile
 * (alias, gender, avatar) on a worker thread and hands it to the callback on the main thread.
 */
package ukitask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import accountsdk.SignInService;
import ssoauth.SsoManager;

public class UkiInfoTask extends Thread {
    public static class Info {
        public String error;
        public String alias;
        public String gender;
        public Bitmap avatar;
    }

    public interface Callback {
        void onInfo(Info info);
    }

    private final Callback callback;

    public UkiInfoTask(SsoManager manager, Context context, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Info info = new Info();
        SignInService.AccountRecord record = SignInService.currentAccount();
        if (record == null) {
            info.error = "USS-C0202";
        } else {
            info.alias = record.alias;
            info.gender = record.gender;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onInfo(info));
    }
}
