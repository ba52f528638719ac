package com.lenovo.lsf.lenovoid.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

import accountenv.AreaCodeStore;
import accountsdk.SignInService;
import accountsdk.UserIdResult;


/**
 * The account SDK's shared statics: resources looked up by name, its toasts, input checks, the
 * network check and the signed-in account.
 */
public final class d {
    private d() {
    }

    /** A resource id by type and name ("id", "string", "layout", "drawable", "array"). */
    public static int v(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int c(Context context, String type, String name) {
        return v(context, type, name);
    }

    public static void m(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }

    /** Toast of a string named as given. */
    public static void n(Context context, String name) {
        m(context, v(context, "string", name));
    }

    /** Toast of a password rule message. */
    public static void I(Context context, String name) {
        n(context, name);
    }

    /** Toast of an SDK string, named without its "com_lenovo_lsf_" prefix. */
    public static void B(Context context, String name) {
        n(context, "com_lenovo_lsf_" + name);
    }

    public static boolean L(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** No network. */
    public static void Q(Context context) {
        B(context, "string_network_unavailable");
    }

    /** Malformed phone number. */
    public static void S(Context context) {
        B(context, "string_phone_pattern_is_wrong");
    }

    /** Malformed e-mail address. */
    public static void r(Context context) {
        B(context, "string_email_pattern_is_wrong");
    }

    public static boolean p(String text, String regex) {
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }

    public static boolean D(String phone) {
        return p(phone, "^1\\d{10}$") || (!"+86".equals(AreaCodeStore.areaCode) && p(phone, "^\\d{4,15}$"));
    }

    public static boolean o(String email) {
        return p(email, "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean M(String password) {
        return p(password, "^\\S{4,20}$");
    }

    public static SessionHelper i(String st, String ttl, boolean ret) {
        SessionHelper session = new SessionHelper();
        session.st = st;
        session.ttl = ttl;
        session.ret = ret;
        return session;
    }

    /** The single sign-on account of the given type, or null. */
    public static Account d(Context context, String accountType) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(accountType);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** The single sign-on user name, or null. */
    public static String x(Context context) {
        Account account = d(context, AreaCodeStore.getAccountType(context));
        return account == null ? null : account.name;
    }

    /** Asks the sign-in service whose the token is. */
    public static UserIdResult j(Context context, String token) {
        UserIdResult result = new UserIdResult();
        SignInService.AccountRecord record = TextUtils.isEmpty(token) ? null : SignInService.byToken(token);
        if (record == null) result.errorCode = "USS-0540";
        else result.userId = record.userId;
        return result;
    }
}
