package app.db;

public interface ConfigurationSource {
   String getName();

   void setFactory(SqlProgram factory);
}
