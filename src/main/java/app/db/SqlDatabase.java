package app.db;

/**
 * The open database a DatabaseHelper hands out (androidx.sqlite's SupportSQLiteDatabase role).
 */
public interface SqlDatabase {
}
