/*
 * Runnable that records the server status and server id for crash_timestamps rows that match a
 * given timestamp, using the helper's writable database.
 */
package app.timestamp;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class ServerStatusUpdateTask implements Runnable {
  public final CrashTimestampDbHelper helper;
  public final int status;
  public final String serverId;
  public final long timestamp;

  public ServerStatusUpdateTask(final CrashTimestampDbHelper helper, final int status,
                                final String serverId, final long timestamp) {
    this.helper = helper;
    this.status = status;
    this.serverId = serverId;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    final SQLiteDatabase database = this.helper.getWritableDatabase();
    final ContentValues values = new ContentValues();
    values.put("server_status", this.status);
    values.put("server_id", this.serverId);
    // Updates every row whose timestamp matches, and changes nothing if no row matches; the
    // timestamp is bound as a string argument.
    database.update("crash_timestamps", values, "timestamp=?", new String[]{String.valueOf(this.timestamp)});
  }
}
