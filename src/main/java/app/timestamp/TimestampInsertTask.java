/*
 * Runnable that inserts one row into one of three tables, chosen by kind. Kind 0 adds a
 * crash_timestamps row whose pending list is every name in CrashTimestampDbHelper.sdkNames. Kind 1
 * adds a crash_network_attributions row that links a network id to a timestamp. Any other kind
 * adds an anr_timestamps row whose pending list is the given name string as is. Kinds 0 and 1 need
 * a CrashTimestampDbHelper and the others an AnrTimestampDbHelper, otherwise the cast in run()
 * throws.
 */
package app.timestamp;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import core.ApplicationInitializer;

public final class TimestampInsertTask implements Runnable {
  public final SQLiteOpenHelper helper;
  public final long timestamp;
  public final String name;
  public final int kind; // 0:insert_crash_timestamp
  // 1:insert_crash_attribution
  // otherwise: insert_anr_timestamp

  public TimestampInsertTask(final SQLiteOpenHelper helper, final long timestamp, final String name, final int kind) {
    this.kind = kind;
    this.helper = helper;
    this.timestamp = timestamp;
    this.name = name;
  }

  /**
   * Shortcut that always builds a kind 1 (attribution) task, with name used as the network id.
   */
  public TimestampInsertTask(final CrashTimestampDbHelper helper, final String name, final long timestamp) {
    this.kind = 1;
    this.helper = helper;
    this.name = name;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: //insert_crash_timestamp_task
      {
        // The cast requires the helper to be a CrashTimestampDbHelper for kind 0.
        final SQLiteDatabase database = ((CrashTimestampDbHelper) this.helper).getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("timestamp", this.timestamp);
        // Every new crash row starts out pending for all known SDKs; for names a and b the stored
        // list is "a,b", and TimestampUpdateTask removes entries from it later.
        final String pendingSdks = String.join(",", CrashTimestampDbHelper.sdkNames);
        values.put("pending_sdks", pendingSdks);
        final String category = this.name;
        values.put("category", category);
        values.put("server_status", 0);
        // A new crash row starts with server status 0 and no server id, which
        // ServerStatusUpdateTask later fills in.
        values.put("server_id", (String) null);
        database.insert("crash_timestamps", (String) null, values);
        if (ApplicationInitializer.debugLogging) {
          //noinspection StringConcatenationMissingWhitespace
          Log.d("CrashTimestampDbHelper", "Crash timestamp inserted, pending SDKs: " + pendingSdks + ", category: " + category);
        }
      }
      break;
      case 1: //insert_crash_attribution_task
      {
        final SQLiteDatabase database = ((CrashTimestampDbHelper) this.helper).getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("network_id", this.name);
        values.put("timestamp", this.timestamp);
        database.insert("crash_network_attributions", (String) null, values);
      }
      break;
      default: //insert_anr_timestamp_task
      {
        // For this kind the caller's name string is stored directly as the pending list, so it
        // should already be comma-separated.
        final SQLiteDatabase database = ((AnrTimestampDbHelper) this.helper).getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("timestamp", this.timestamp);
        final String pendingSdks = this.name;
        values.put("pending_sdks", pendingSdks);
        database.insert("anr_timestamps", (String) null, values);
        if (ApplicationInitializer.debugLogging) {
          Log.d("AnrTimestampDbHelper", "ANR timestamp inserted, pending SDKs: " + pendingSdks);
        }
      }
      break;
    }
  }
}
