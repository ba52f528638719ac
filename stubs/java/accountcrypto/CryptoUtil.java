/*
 * Part of the sign-in facade stand-in (see accountsdk.SignInService): the encoding of MetaStore's
 * values and keys. The stand-in stores Base64 text; it decodes only what it encoded itself.
 */
package accountcrypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static String buildKey(Context context, String name) {
        return name == null ? "" : Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encrypt(String value, Context context) {
        return value == null ? null : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String value, Context context) {
        return value == null ? null : new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
