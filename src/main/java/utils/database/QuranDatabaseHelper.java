/*
 * Makes sure the app's SQLite database file exists by copying a bundled asset of the same name
 * into the databases directory whenever the file is missing. onCreate and onUpgrade are empty, so
 * the schema comes only from the asset, and the version stays 1. QuranDao opens the same path and
 * creates an empty file if none is there, so the copy has to happen before its first query.
 */
package utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class QuranDatabaseHelper extends SQLiteOpenHelper {

  private static String databaseName = "quranDB";
  private static String databaseDirectory = "/data/data/com.ralvivik.quran/databases/";
  private SQLiteDatabase database;
  private final Context context;

  public QuranDatabaseHelper(final Context context) {
    super(context, databaseName, null, 1);
    this.context = context;
  }

  @Override
  public final void onCreate(final SQLiteDatabase db) {
  }

  @Override
  public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
  }

  @Override
  public final synchronized void close() {
    if (database != null) {
      database.close();
    }
    super.close();
  }

  /**
   * Existence is tested by opening the file read-write; any SQLiteException, such as one for a
   * missing file, gives false.
   */
  private static boolean databaseExists() {
    SQLiteDatabase checkDatabase = null;
    try {
      checkDatabase = SQLiteDatabase.openDatabase(databaseDirectory
          + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
      checkDatabase.close();
    } catch (SQLiteException ex) {
      // database doesn't exist yet.
    }
    if (checkDatabase != null) {
      checkDatabase.close();
    }
    return checkDatabase != null;
  }

  public final void copyDatabaseFromAssets() throws IOException {
    if (!databaseExists()) {
      // creates the database file that the bundled asset then overwrites; the connection is
      // closed first, so none is left on the replaced file
      getReadableDatabase().close();

      try {
        InputStream in = context.getAssets().open(databaseName);
        String outputFileName = databaseDirectory + databaseName;
        OutputStream out = new FileOutputStream(outputFileName);
        byte[] buffer = new byte[1024];

        int len = 0;
        // Copies in 1 KB chunks until read returns no more bytes.
        while ((len = in.read(buffer)) > 0) {
          out.write(buffer, 0, len);
        }
        out.flush();
        out.close();
        in.close();
      } catch (IOException ioEx) {
        // Any IOException during the copy becomes an unchecked Error, so a caller's IOException
        // handling never sees it.
        throw new Error("Error copying database");
      }
    }
  }

}
