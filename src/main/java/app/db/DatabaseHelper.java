/*
 * Declares a closeable helper that names and opens a SupportSQLiteDatabase. Alongside it sit the
 * upgrade Callback, the Configuration that bundles what a helper needs, and HelperFactory, which
 * builds a helper from that Configuration.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface DatabaseHelper extends Closeable {
   String getDatabaseName();

   void setWriteAheadLoggingEnabled(boolean enabled);

   SupportSQLiteDatabase getDatabase();

   /**
    * Redeclared without a checked exception, so callers need not catch IOException.
    */
   @Override
   void close();

   public abstract static class Callback {
      public final int version;

      public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

      /**
       * Skips in-memory databases, matched case-insensitively, and blank paths; any error from the
       * delete is swallowed.
       */
      public final void deleteDatabase(String databaseFilePath) {
         if (!databaseFilePath.equalsIgnoreCase(":memory:") && databaseFilePath.trim().length() != 0) {
            try {
               SQLiteDatabase.deleteDatabase(new File(databaseFilePath));
            } catch (Exception e) {
            }
         }
      }

      public Callback(int version) {
         this.version = version;
      }
   }

   public static class Configuration {
      public final boolean useNoBackupDirectory;
      public final DatabaseHelper.Callback callback;
      public final String databaseName;
      public final Context context;

      public Configuration(Context context, String databaseName, DatabaseHelper.Callback callback, boolean useNoBackupDirectory) {
         this.context = context;
         this.databaseName = databaseName;
         this.callback = callback;
         this.useNoBackupDirectory = useNoBackupDirectory;
      }
   }

   public interface HelperFactory {
      DatabaseHelper create(DatabaseHelper.Configuration configuration);
   }
}
