package com.lenovo.lsf.lenovoid.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lenovo.lsf.lenovoid.ui.AccountBindingRegistFinalActivity;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.support.DelayedFocusRunnable;
import com.lenovo.lsf.lenovoid.utility.PrefsStore;
import com.lenovo.lsf.lenovoid.utility.c;

import java.io.File;
import java.io.FileOutputStream;

import accountsdk.CallBackHolder;
import accountsdk.SignInService;

/**
 * The account screen's calls, by kind: 0 alias, 1 activation state, 2 portrait upload (the
 * bitmap is the parameter), 3 portrait refresh, 4 alias handed to the app, 5 safety rate. On the
 * binding's password step it registers the new phone account with its code and binds the
 * third-party sign-in to it; a wrong code goes back (result 140) with the password.
 */
public class SubToolClickListener extends ServiceTask {
    private final AccountInfoActivity info;
    private final int kind;
    private SignInService.AccountRecord record;
    private AccountBindingRegistFinalActivity binding;
    private String token;

    public SubToolClickListener(AccountInfoActivity activity, int kind, int flags) {
        super(activity);
        this.info = activity;
        this.kind = kind;
    }

    public SubToolClickListener(AccountBindingRegistFinalActivity activity) {
        super(activity);
        this.info = null;
        this.kind = -1;
        this.binding = activity;
    }

    @Override
    protected String call(Object[] params) {
        if (binding != null) {
            String error = SignInService.registerWithCode(binding.currentAccount, binding.pwd, binding.verifyCode);
            if (error != null) return error;
            token = SignInService.newToken();
            return SignInService.bindThirdParty(binding.currentAccount, binding.thirdPartyName, binding.appKey);
        }
        record = SignInService.find(c.h(activity));
        if (record == null) return "USS-C0202";
        if (kind == 2) record.avatar = (Bitmap) params[0];
        if (kind == 3 && record.avatar != null) {
            File file = DelayedFocusRunnable.portraitCache(activity);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                record.avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    @Override
    protected void done() {
        if (binding != null) {
            binding.loadTask = null;
            Intent result = new Intent();
            result.putExtra("ret", true);
            result.putExtra("st", token);
            result.putExtra("ttl", "3600");
            activity.setResult(-1, result);
            activity.finish();
            return;
        }
        switch (kind) {
            case 0:
                if (record.alias != null) info.aliasView.setText(record.alias);
                PrefsStore prefs = new PrefsStore(activity, 12);
                prefs.putString(activity, "Userid", record.userId);
                prefs.putString(activity, "nick_name", record.alias);
                break;
            case 1:
                info.activateButton.setVisibility(record.activated ? View.GONE : View.VISIBLE);
                break;
            case 2:
                info.logoView.setImageDrawable(info.roundedPortrait);
                if (CallBackHolder.instance.photoCallBack != null) {
                    CallBackHolder.instance.photoCallBack.onPhotoChanged(new BitmapDrawable(activity.getResources(), record.avatar));
                }
                break;
            case 3:
                if (record.avatar != null) info.logoView.setImageBitmap(record.avatar);
                break;
            case 4:
                if (record.alias != null && CallBackHolder.instance.nickNameCallBack != null) {
                    CallBackHolder.instance.nickNameCallBack.onNickNameChanged(record.alias);
                }
                break;
            default:
                int score = 1 + (record.safePhone != null ? 1 : 0) + (record.safeMail != null ? 1 : 0)
                        + (record.hasSafeQuestion ? 1 : 0) + (record.realnameAuthed ? 1 : 0);
                info.safeRateView.setText(score * 20 + "%");
                break;
        }
    }

    @Override
    protected void fail(String error) {
        if (binding != null) {
            binding.loadTask = null;
            if (!"USS-0111".equals(error)) {
                super.fail(error);
                return;
            }
            activity.setResult(140, new Intent().putExtra("pwd", binding.pwd));
            activity.finish();
        } else if (kind == 1) info.accountUnavailable = true;
        else if (kind == 2) super.fail(error);
    }
}
