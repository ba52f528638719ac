/*
 * Runnable that does one of two jobs, and its four Object fields hold different types depending on
 * which constructor was used. Kind 0 forwards a WebView, an SDK name and a string to a
 * ConnectionListener's initWebView. Kind 1 scans the anr_timestamps table and adds to a shared set
 * every timestamp whose comma-separated pending_sdks list names sdkName. It then counts down a
 * CountDownLatch, so a thread waiting on the latch can read the set afterwards.
 */
package app.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import core.ApplicationInitializer;
import app.timestamp.AnrTimestampDbHelper;

public final class AnrTimestampQueryTask implements Runnable {
  public final Object collected;
  public final String sdkName;
  public final Object dbHelper;
  public final Object latch;
  // 0: web view callback, otherwise collects the ANR timestamps still pending for sdkName
  public final int kind;

  /**
   * Kind 0 reuses the fields: dbHelper holds the listener, collected holds the WebView and latch
   * holds the string value.
   */
  public AnrTimestampQueryTask(final com.belrenor.bridge.ConnectionListener listener,
                               final WebView webView, final String sdkName,
                               final String value) {
    this.kind = 0;
    this.dbHelper = listener;
    this.collected = webView;
    this.sdkName = sdkName;
    this.latch = value;
  }

  public AnrTimestampQueryTask(final AnrTimestampDbHelper dbHelper,
                               final String sdkName, final HashSet collected,
                               final CountDownLatch latch) {
    this.kind = 1;
    this.dbHelper = dbHelper;
    this.sdkName = sdkName;
    this.collected = collected;
    this.latch = latch;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        ((com.belrenor.bridge.ConnectionListener) this.dbHelper).initWebView((WebView) this.collected, this.sdkName,
                (String) this.latch);
      }
      break;
      default: {
        // These casts hold only for kind 1; the second constructor fixes the field types they
        // expect.
        final SQLiteOpenHelper helper = (AnrTimestampDbHelper) this.dbHelper;
        final Set<Long> timestamps = (HashSet<Long>) this.collected;
        final CountDownLatch countDownLatch = (CountDownLatch) this.latch;
        try {
          // Reads every row with no WHERE clause and does the sdkName filtering in Java.
          final Cursor cursor = helper.getReadableDatabase()
                  .rawQuery("SELECT timestamp,pending_sdks FROM anr_timestamps", null);
          if (ApplicationInitializer.debugLogging) {
            Log.d("AnrTimestampDbHelper", "getTimestampsPendingFor: sdkName=" + this.sdkName);
          }
          while (cursor.moveToNext()) {
            final long timestamp = cursor.getLong(0);
            final String pending = cursor.getString(1);
            if (ApplicationInitializer.debugLogging) {
              Log.d("AnrTimestampDbHelper",
                      "getTimestampsPendingFor: ts=" + timestamp + " pending=" + pending);
            }
            // Rows with a null or empty pending_sdks list are skipped.
            if (pending != null && !pending.isEmpty()) {
              for (final String name : pending.split(",")) {
                // Each name is trimmed before the comparison, so the list "a, b" matches sdkName
                // "b".
                if (name.trim().equals(this.sdkName)) {
                  timestamps.add(timestamp);
                  if (ApplicationInitializer.debugLogging) {
                    Log.d("AnrTimestampDbHelper",
                            "getTimestampsPendingFor: matched ts=" + timestamp);
                  }
                  // Stops after the first match, so a row whose list names sdkName twice still
                  // adds its timestamp only once; the set removes duplicates across rows as well.
                  break;
                }
              }
            }
          }
          cursor.close();
        } finally {
          // Counting down in finally releases the waiting thread even when the query throws.
          countDownLatch.countDown();
        }
      }
      break;
    }
  }
}
