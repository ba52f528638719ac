/*
 * Base for the app's screens. It registers each activity with AppManager on create and removes it
 * on destroy, applies the status-bar and navigation-bar style, and owns one loading dialog.
 * Subclasses show, relabel and dismiss that dialog through final helpers. It also receives request
 * results through ReqEnd and routes each one by reflection to a public handler on the concrete
 * subclass.
 */
package com.beltenor.omnienjoy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.gyf.immersionbar.ImmersionBar;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.dialog.LoadingDialog;
import com.beltenor.omnienjoy.net.Gen;
import com.beltenor.omnienjoy.net.Msg;
import com.beltenor.omnienjoy.net.ReqEnd;
import com.beltenor.omnienjoy.utils.AppManager;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public abstract class BaseActivity extends AppCompatActivity implements ReqEnd {
    public static final int $stable = 8;

    /**
     * Null until onCreate runs, so the dialog helpers do nothing when called earlier.
     */
    @Nullable
    private LoadingDialog loadingDialog;

    public BaseActivity() {
    }

    public final void dismissDialog() {
        try {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Any exception from the dialog is swallowed and reported as not showing.
     */
    public final boolean isShowing() {
        boolean flag = false;
        try {
            Dialog dialog = (Dialog) this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                flag = true;
            }
        } catch (Exception ignored) {
        }
        return flag;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.Companion.get().addActivity(this);
        // Applies the fitting style with a light status bar by default. The onboarding screens
        // call onImBar(false) again after super.onCreate to switch to a transparent status bar.
        this.onImBar(true);
        this.loadingDialog = new LoadingDialog(this);
    }

    public void onDestroy() {
        super.onDestroy();
        AppManager.Companion.get().removeActivity(this);
    }

    // Dispatches the result to a public method named "do_<pAct>" taking a Msg.
    public void onEnd(@NotNull String pAct, @Nullable Msg msg) {
        // A null message is dropped silently. For example, pAct "login" looks up a public
        // do_login(Msg) on this class or a superclass. A missing or throwing handler is only
        // passed to Gen.er.
        if (msg == null) {
        } else {
            String fun = "do_" + pAct;
            Gen.er(fun);

            try {
                Method func = this.getClass().getMethod(fun, Msg.class);
                func.invoke(this, msg);
            } catch (NoSuchMethodException e) {
                Gen.er(e);
            } catch (Exception e) {
                Gen.er(e);
            }

        }
    }

    public void onImBar(boolean fitsSystemWindows) {
        // 1 is portrait, and 8192 is the light-status-bar flag, so status icons draw dark to match
        // statusBarDarkFont.
        this.setRequestedOrientation(1);
        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(8192);
        ImmersionBar.with(this).fitsSystemWindows(fitsSystemWindows).statusBarDarkFont(true).statusBarColor(fitsSystemWindows ? R.color.color_F7F7F7 : R.color.transparent).autoNavigationBarDarkModeEnable(true).navigationBarEnable(true).navigationBarColor(R.color.color_EDF3F6).keyboardEnable(true).autoNavigationBarDarkModeEnable(true).init();
    }

    public final void setDialogMsg(@NotNull String msg) {

        try {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.setMsg(msg);
            }
        } catch (Exception ignored) {
        }

    }

    public final void showDialog() {
        try {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }
}
