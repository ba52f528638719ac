/* Part of the sign-in facade stand-in (see SignInService): told when the account's alias changes. */
package accountsdk;

public interface NickNameCallBack {
    void onNickNameChanged(String alias);
}
