/*
 * Stand-in for the vendor's sign-in service (not rebuilt). It keeps, in this process, the accounts
 * that a test or the start registers and answers the account SDK screens and LoginUtil from them:
 * sign-in state, tokens, user ids, profiles, passwords, verification codes, safe mail/phone.
 * Nothing is sent anywhere; a verification code is the one that was registered with setCode.
 */
package accountsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInService {
    /** One registered account. */
    public static final class AccountRecord {
        public final String name;
        public String password;
        public final String userId;
        public String alias;
        public String gender;
        public String safeMail;
        public String safePhone;
        public boolean realnameAuthed;
        public boolean hasSafeQuestion;
        public boolean activated = true;
        public android.graphics.Bitmap avatar;
        /** Third-party sign-ins bound to the account: provider name to its access token. */
        public final Map<String, String> thirdParty = new HashMap<>();

        AccountRecord(String name, String password, String userId) {
            this.name = name;
            this.password = password;
            this.userId = userId;
        }
    }

    private static final Map<String, AccountRecord> accounts = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static String code;
    private static String current;
    /**
     * Where the last code was sent ("voice:" + number for a voice call), and the last QR login
     * answer ("confirm"/"cancel" + code).
     */
    public static String lastCodeTarget;
    public static String lastWebLogin;

    private SignInService() {
    }

    public static synchronized AccountRecord register(String name, String password, String alias) {
        AccountRecord record = new AccountRecord(name, password, String.valueOf(10000000 + accounts.size() + 1));
        record.alias = alias;
        accounts.put(name, record);
        return record;
    }

    /** Marks the registered account as the one signed in on this device. */
    public static synchronized void signIn(String name) {
        current = accounts.containsKey(name) ? name : null;
    }

    public static synchronized void signOut() {
        current = null;
        tokens.clear();
    }

    public static synchronized String currentName() {
        return current;
    }

    public static synchronized AccountRecord find(String name) {
        return name == null ? null : accounts.get(name);
    }

    public static synchronized AccountRecord currentAccount() {
        return find(current);
    }

    /** The code that the next verification (SMS, voice, mail, captcha) must carry. */
    public static synchronized void setCode(String value) {
        code = value;
    }

    /** Null when the code is the one that was set, else the service's error code. */
    public static synchronized String checkCode(String value) {
        return code != null && code.equals(value) ? null : "USS-0111";
    }

    /** Null when the password is the account's, else the service's error code. */
    public static synchronized String checkPassword(String name, String password) {
        AccountRecord record = find(name);
        if (record == null) return "USS-0101";
        return record.password.equals(password) ? null : "USS-0103";
    }

    public static synchronized String newToken() {
        if (current == null) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, current);
        return token;
    }

    public static synchronized AccountRecord byToken(String token) {
        return find(tokens.get(token));
    }

    /** Sends a verification code to a phone number or mail address (kept, not sent). */
    public static synchronized String sendCode(String target) {
        if (target == null || target.isEmpty()) return "USS-0100";
        lastCodeTarget = target;
        return null;
    }

    /** Asks for a voice call that reads a verification code to a phone number (recorded; no call is made). */
    public static synchronized String sendVoiceCode(String target) {
        String error = sendCode(target);
        if (error == null) lastCodeTarget = "voice:" + target;
        return error;
    }

    public static synchronized String changePassword(String name, String oldPassword, String newPassword) {
        String error = checkPassword(name, oldPassword);
        if (error == null) find(name).password = newPassword;
        return error;
    }

    public static synchronized String activate(String name, String value) {
        AccountRecord record = find(name);
        if (record == null) return "USS-0101";
        String error = checkCode(value);
        if (error == null) record.activated = true;
        return error;
    }

    /** Binds a safe mail (target with "@") or safe phone to the account. */
    public static synchronized String bindSafe(String name, String target, String value) {
        AccountRecord record = find(name);
        if (record == null) return "USS-0101";
        String error = checkCode(value);
        if (error != null) return error;
        if (target.contains("@")) record.safeMail = target;
        else record.safePhone = target;
        return null;
    }

    public static synchronized String realname(String name, String phone, String value) {
        AccountRecord record = find(name);
        if (record == null) return "USS-0101";
        String error = checkCode(value);
        if (error == null) record.realnameAuthed = true;
        return error;
    }

    /** Renames the account after checking its password and the code sent to the new name. */
    public static synchronized String rename(String name, String newName, String password, String value) {
        String error = checkPassword(name, password);
        if (error == null) error = checkCode(value);
        if (error != null) return error;
        if (accounts.containsKey(newName)) return "USS-0105";
        AccountRecord old = accounts.remove(name);
        AccountRecord record = new AccountRecord(newName, old.password, old.userId);
        record.alias = old.alias;
        record.gender = old.gender;
        record.safeMail = old.safeMail;
        record.safePhone = old.safePhone;
        record.realnameAuthed = old.realnameAuthed;
        record.hasSafeQuestion = old.hasSafeQuestion;
        record.avatar = old.avatar;
        accounts.put(newName, record);
        if (name.equals(current)) current = newName;
        return null;
    }

    /** Sets a new password with the code sent to the account instead of the old password. */
    public static synchronized String resetPassword(String name, String value, String newPassword) {
        AccountRecord record = find(name);
        if (record == null) return "USS-0101";
        String error = checkCode(value);
        if (error == null) record.password = newPassword;
        return error;
    }

    /** Registers a new account with the code sent to it; the new account is signed in. */
    public static synchronized String registerWithCode(String name, String password, String value) {
        if (accounts.containsKey(name)) return "USS-0105";
        String error = checkCode(value);
        if (error != null) return error;
        register(name, password, null);
        current = name;
        return null;
    }

    /** Signs in with a code sent to the account instead of its password. */
    public static synchronized String signInWithCode(String name, String value) {
        if (find(name) == null) return "USS-0101";
        String error = checkCode(value);
        if (error == null) current = name;
        return error;
    }

    /** Binds a third-party sign-in (provider and its access token) to the account. */
    public static synchronized String bindThirdParty(String name, String provider, String accessToken) {
        AccountRecord record = find(name);
        if (record == null) return "USS-0101";
        if (provider == null) return "USS-0100";
        record.thirdParty.put(provider, accessToken);
        return null;
    }

    public static synchronized String webLogin(String qrcode, boolean confirm) {
        if (current == null) return "USS-C0202";
        if (qrcode == null || qrcode.isEmpty()) return "USS-0100";
        lastWebLogin = (confirm ? "confirm:" : "cancel:") + qrcode;
        return null;
    }

    /**
     * The service's web page for the account screens ("question", "answer", "info", "country"): a
     * plain form whose buttons end in "<package>.h5info://..." as the real pages do.
     */
    public static String h5Page(String kind, String packageName) {
        String base = packageName + ".h5info://";
        if ("country".equals(kind)) {
            return "<html><body><a href='" + base + "countryName=China&areacode=+86'>China +86</a><br>"
                    + "<a href='" + base + "countryName=Germany&areacode=+49'>Germany +49</a></body></html>";
        }
        return "<html><body><p>" + kind + "</p><a href='" + base + "code=200'>OK</a></body></html>";
    }
}
