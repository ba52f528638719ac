/*
 * Runnable that marks one SDK as having reported a stored ANR or crash timestamp. It reads that
 * timestamp's comma-separated pending_sdks list, removes every entry equal to sdkName and writes
 * the shorter list back. When the list becomes empty and a FileDeleteCallback was given, it calls
 * onAllSdksReported on the callback's recorder, cast to LoggingAnrRecorder or LoggingCrashRecorder
 * by kind. The ANR path does all this inside one database transaction; the crash path reads and
 * writes as separate steps with no transaction.
 */
package app.timestamp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.varbto.utils.anr.LoggingAnrRecorder;
import com.varbto.utils.crash.LoggingCrashRecorder;

import java.util.ArrayList;
import java.util.List;

import callback.FileDeleteCallback;
import core.ApplicationInitializer;

public final class TimestampUpdateTask implements Runnable {
  public final SQLiteOpenHelper helper;
  public final long timestamp;
  public final String sdkName;
  public final Object recorder;
  // 0: ANR timestamps, otherwise crash timestamps
  public final int kind;

  public TimestampUpdateTask(final SQLiteOpenHelper helper, final long timestamp,
                             final String sdkName, final Object recorder, final int kind) {
    this.kind = kind;
    this.helper = helper;
    this.timestamp = timestamp;
    this.sdkName = sdkName;
    this.recorder = recorder;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {//update_and_check_anr_file
        final AnrTimestampDbHelper anrDb = (AnrTimestampDbHelper) this.helper;
        final long timestamp = this.timestamp;
        final String sdkName = this.sdkName;
        final FileDeleteCallback callback = (FileDeleteCallback) this.recorder;

        final SQLiteDatabase database = anrDb.getWritableDatabase();
        // The transaction makes the read, the list edit and the write-back one unit for the ANR
        // table.
        database.beginTransaction();
        try {
          final Cursor cursor = database.rawQuery("SELECT pending_sdks FROM anr_timestamps WHERE timestamp=?", new String[]{String.valueOf(timestamp)});
          // A missing row gives null, which leads to the branch that writes nothing.
          final String pending = cursor.moveToFirst() ? cursor.getString(0) : null;
          cursor.close();
          if (pending != null && !pending.isEmpty()) {
            final List<String> remaining = new ArrayList<String>();
            final String[] names = pending.split(",");
            for (final String name : names) {
              // Matching is exact with no trimming, and every copy is removed: "a,b,c" minus "b"
              // leaves "a,c".
              if (!name.equals(sdkName)) {
                remaining.add(name);
              }
            }
            final ContentValues values = new ContentValues();
            values.put("pending_sdks", String.join(",", remaining));
            database.update("anr_timestamps", values, "timestamp=?", new String[]{String.valueOf(timestamp)});
            // Marked successful before the callback runs, but the commit happens only in
            // endTransaction in finally, so the recorder is called before the update is committed.
            database.setTransactionSuccessful();
            // Fires only on the call that empties the list; a row that is already empty takes the
            // else branch and does not fire the callback again.
            if (remaining.isEmpty() && callback != null) {
              if (ApplicationInitializer.debugLogging) {
                Log.d("AnrTimestampDbHelper", "All SDKs reported, triggering file delete callback");
              }
              ((LoggingAnrRecorder) callback.recorder).onAllSdksReported(timestamp);
            }
          } else {
            // With nothing to change, the empty transaction is still marked successful so
            // endTransaction commits cleanly.
            database.setTransactionSuccessful();
          }
        } finally {
          // Always ends the transaction; if an exception skipped setTransactionSuccessful, the
          // update is rolled back.
          database.endTransaction();
        }
      } break;
      default: {//update_and_check_crash_file
        final CrashTimestampDbHelper crashDb = (CrashTimestampDbHelper) this.helper;
        final FileDeleteCallback callback = (FileDeleteCallback) this.recorder;
        // The crash path reads through the readable database and writes through a separate
        // writable one with no transaction, so the read and the write are two independent steps.
        final SQLiteDatabase database = crashDb.getReadableDatabase();
        final Cursor cursor = database.rawQuery("SELECT pending_sdks FROM crash_timestamps WHERE timestamp=?", new String[]{String.valueOf(this.timestamp)});
        final String pending = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (pending != null && !pending.isEmpty()) {
          final List<String> remaining = new ArrayList<String>();
          final String[] names = pending.split(",");
          for (final String name : names) {
            if (!name.equals(this.sdkName)) {
              remaining.add(name);
            }
          }
          // The row is rewritten even when sdkName was not in the list, leaving the same list
          // stored.
          final SQLiteDatabase writableDatabase = crashDb.getWritableDatabase();
          final ContentValues values = new ContentValues();
          values.put("pending_sdks", String.join(",", remaining));
          writableDatabase.update("crash_timestamps", values, "timestamp=?", new String[]{String.valueOf(this.timestamp)});
          // As in the ANR path, the callback runs only when this call leaves the list empty and a
          // callback was given.
          if (remaining.isEmpty() && callback != null) {
            if (ApplicationInitializer.debugLogging) {
              Log.d("CrashTimestampDbHelper", "All Crash SDKs reported, triggering file delete callback");
            }
            ((LoggingCrashRecorder) callback.recorder).onAllSdksReported(this.timestamp);
          }
        }
      } break;
    }
  }
}
