package com.lenovo.lsf.lenovoid.task;

import android.content.Context;

import accountsdk.SignInService;

/** Fetches the terms ("protocol") or privacy text the service publishes. */
public class ProtocolContentLoader {
    public String load(Context context, String type) {
        return SignInService.h5Page(type, context.getPackageName());
    }
}
