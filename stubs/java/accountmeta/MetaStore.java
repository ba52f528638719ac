/*
 * Part of the sign-in facade stand-in (see accountsdk.SignInService): stores the SDK's cached values
 * (such as "Userid") per user in MetaDbHelper's table, under "<name>#<user key>", encoded by CryptoUtil.
 */
package accountmeta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import accountcrypto.CryptoUtil;

public final class MetaStore {
    private static final MetaStore instance = new MetaStore();

    private MetaStore() {
    }

    public static MetaStore getInstance() {
        return instance;
    }

    public static void put(Context context, String name, String userName, String value, String token) {
        String key = name + "#" + CryptoUtil.buildKey(context, userName);
        MetaDbHelper helper = new MetaDbHelper(context);
        try {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", CryptoUtil.encrypt(value, context));
            helper.getWritableDatabase().insertWithOnConflict("meta", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    public static String get(Context context, String name, String userName) {
        MetaDbHelper helper = new MetaDbHelper(context);
        try (Cursor cursor = helper.getReadableDatabase().query("meta", new String[]{"value"}, "key = ?",
                new String[]{name + "#" + CryptoUtil.buildKey(context, userName)}, null, null, null)) {
            return cursor.moveToNext() ? CryptoUtil.decrypt(cursor.getString(0), context) : null;
        } finally {
            helper.close();
        }
    }
}
