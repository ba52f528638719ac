package com.lenovo.lsf.lenovoid.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import accountmeta.MetaStore;

/** Values the SDK keeps per account: AccountManager user data, and its own cache for the rest. */
public final class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public String getAccountData(Context context, String key, Account account) {
        try {
            String value = AccountManager.get(context).getUserData(account, key);
            return value != null ? value : "UserName".equals(key) ? account.name : null;
        } catch (Exception e) {
            return "UserName".equals(key) ? account.name : null;
        }
    }

    public String get(Context context, String key, String accountName) {
        return MetaStore.get(context, key, accountName);
    }

    public String load(Context context, String key, String accountName) {
        return get(context, key, accountName);
    }
}
