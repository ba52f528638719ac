/* Part of the sign-in facade stand-in (see SignInService): the answer of a session request. */
package accountsdk;

public interface LoginListener {
    void onResult(boolean success, String tokenOrError);
}
