/*
 * Exposes a name and accepts a SupportSQLiteProgram through setFactory.
 */
package app.db;

import androidx.sqlite.db.SupportSQLiteProgram;

public interface ConfigurationSource {
   String getName();

   void setFactory(SupportSQLiteProgram program);
}
