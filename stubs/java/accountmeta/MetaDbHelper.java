/* Part of the sign-in facade stand-in (see accountsdk.SignInService): the SDK's local key/value table. */
package accountmeta;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MetaDbHelper extends SQLiteOpenHelper {
    public MetaDbHelper(Context context) {
        super(context, "account_meta.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE meta (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
