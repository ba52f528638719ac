/* Part of the sign-in facade stand-in (see SignInService): the listeners the account screens tell. */
package accountsdk;

public final class CallBackHolder {
    public static final CallBackHolder instance = new CallBackHolder();
    public PhotoCallBack photoCallBack;
    public NickNameCallBack nickNameCallBack;
}
