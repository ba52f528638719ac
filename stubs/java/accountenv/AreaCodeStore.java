/*
 * Part of the sign-in facade stand-in (see accountsdk.SignInService): the account SDK's environment
 * (single sign-on mode, account type, region, chosen area code) and its small unit helpers.
 * Single sign-on is on only when the vendor's account app is installed, which it is not here.
 */
package accountenv;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public final class AreaCodeStore {
    public static final String USER_PACKAGE = "com.lenovo.lsf.user";
    /** The region the SDK is built for: "cn" is the home region, anything else is overseas. */
    public static String regionConfig = "cn";
    public static String areaCode = "+86";
    public static String countryCode = "+86";
    public static String countryName = "";

    private AreaCodeStore() {
    }

    public static boolean isUserPackageInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(USER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSsoMode(Context context) {
        return isUserPackageInstalled(context);
    }

    public static String getAccountType(Context context) {
        return "com.lenovo.lsf.account";
    }

    public static String getRealm(Context context) {
        return getAccountType(context);
    }

    /** Hex SHA-1 of a signing certificate. */
    public static String getSignatureHash(byte[] certificate) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /** A phone number as the service expects it: digits only, the home area code dropped. */
    public static String normalizePhone(String phone) {
        if (phone == null) return null;
        String digits = phone.replaceAll("[\\s-]", "");
        String code = areaCode.replace("+", "");
        if (digits.startsWith("+" + code)) digits = digits.substring(code.length() + 1);
        return digits;
    }

    /** A typed account: trimmed, and normalised when it is a phone number. */
    public static String formatAccount(String account) {
        if (account == null) return null;
        String trimmed = account.trim();
        return trimmed.contains("@") ? trimmed : normalizePhone(trimmed);
    }
}
