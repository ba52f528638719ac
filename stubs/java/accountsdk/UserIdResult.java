/* Part of the sign-in facade stand-in (see SignInService): a user id lookup's answer. */
package accountsdk;

public class UserIdResult {
    public String userId;
    public String errorCode;
}
