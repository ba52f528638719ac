/* Part of the sign-in facade stand-in (see accountsdk.SignInService): a session request's answer. */
package ssoauth;

public class SessionResult {
    public boolean isSuccess;
    public String token;
    public String errorCode;
}
