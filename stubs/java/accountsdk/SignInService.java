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
}
