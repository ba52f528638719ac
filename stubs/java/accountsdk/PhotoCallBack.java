/* Part of the sign-in facade stand-in (see SignInService): told when the account's photo changes. */
package accountsdk;

import android.graphics.drawable.Drawable;

public interface PhotoCallBack {
    void onPhotoChanged(Drawable photo);
}
