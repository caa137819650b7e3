package app.db;

/**
 * A compiled statement that query arguments are bound to (androidx.sqlite's SupportSQLiteProgram role).
 */
public interface SqlProgram {
}
