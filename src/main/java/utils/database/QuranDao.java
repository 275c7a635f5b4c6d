/*
 * Reads and writes the app's SQLite database: bookmarked verses (marks), verse notes, the
 * last-read position and a settings row. Each query or update method opens the file at
 * databasePath, does its work, then closes the cursor and the connection, so the database field is
 * valid only inside one call. Settings writes target the row with _id = 1, while settings reads
 * take the first row returned. Results come back as LinkedLists of Integer, IntPair or
 * TaggedValue, or as single values.
 */
package utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.ralvivik.quran.QuranRalvivikActivity;
import utils.ChapterData;

import java.util.LinkedList;

import utils.IntPair;
import utils.Settings;
import utils.TaggedValue;

public final class QuranDao {

  /**
   * This must match the directory and file name that QuranDatabaseHelper copies the bundled
   * database to.
   */
  private final String databasePath = "/data/data/com.ralvivik.quran/databases/quranDB";
  private SQLiteDatabase database;
  /**
   * Only one entry of each array is used, in insertDefaultSettings: index 0 for language, font
   * size and reading frequency (each 1), and index 2 for volume (3).
   */
  private static final int[] languageDefaults = {1, 2, 3};
  private static final int[] fontSizeDefaults = {1, 2};
  private static final int[] volumeDefaults = {1, 2, 3};
  private static final int[] readingFrequencyDefaults = {1, 2, 3, 4, 5};

  private QuranDao openDatabase() {
    // CREATE_IF_NECESSARY creates an empty file when none exists, so queries would then fail on
    // missing tables rather than here.
    database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    return this;
  }

  /**
   * The other methods call this after closing their cursor; it relies on openDatabase having set
   * the field.
   */
  public final void closeDatabase() {
    database.close();
  }

  /**
   * Returns every note as a TaggedValue, with chapter, number holding the verse and label holding
   * the note text; the list is empty when there are no notes.
   */
  public final LinkedList getNotesAll() {
    openDatabase();
    LinkedList<TaggedValue> notesAll = new LinkedList<TaggedValue>();
    Cursor cursor = database
        .rawQuery("SELECT chapterNumber, verseNumber, note FROM notes", null);
    while (cursor.moveToNext()) {
      TaggedValue taggedValue = new TaggedValue();
      taggedValue.chapter = cursor.getInt(0);
      taggedValue.number = cursor.getInt(1);
      taggedValue.label = cursor.getString(2);
      notesAll.add(taggedValue);
    }
    cursor.close();
    closeDatabase();
    return notesAll;
  }

  public final LinkedList getMarks() {

    openDatabase();
    LinkedList<IntPair> marks = new LinkedList<IntPair>();
    Cursor cursor = database.rawQuery("SELECT chapterNumber, verseNumber FROM marks", null);
    while (cursor.moveToNext()) {
      IntPair pair = new IntPair();
      // Note the order: second holds the chapter and first the verse, the reverse of the column
      // order.
      pair.second = cursor.getInt(0);
      pair.first = cursor.getInt(1);
      marks.add(pair);
    }
    cursor.close();
    closeDatabase();
    return marks;
  }

  /**
   * Returns the verse numbers marked in one chapter, or an empty list when there are none.
   */
  public final LinkedList getMarkedVerses(final int chapterNumber) {

    LinkedList<Integer> markedVerses = new LinkedList<Integer>();
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT verseNumber FROM marks WHERE chapterNumber = "
        + chapterNumber, null);
    while (cursor.moveToNext()) {
      markedVerses.add(Integer.valueOf(cursor.getInt(0)));
    }
    cursor.close();
    closeDatabase();
    return markedVerses;
  }

  public final void updateLastRead(final int chapter, final int verse) {
    openDatabase();
    ContentValues values = new ContentValues();
    values.put("chapterNum", Integer.valueOf(chapter));
    values.put("verseNum", Integer.valueOf(verse));
    // Only the row with _id = 1 is changed; if that row does not exist, nothing is written.
    database.update("lastread", values, "_id = 1", null);
    closeDatabase();
  }

  public final String getFilePath() {
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT filePath FROM settings", null);
    // Only the first settings row is read; the table needs at least one row or getString throws.
    cursor.moveToNext();
    String filePath = cursor.getString(0);
    cursor.close();
    closeDatabase();
    return filePath;
  }

  /**
   * Works like getFilePath but reads the filePathT column.
   */
  public final String getTafsirPath() {
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT filePathT FROM settings", null);
    cursor.moveToNext();
    String filePath = cursor.getString(0);
    cursor.close();
    closeDatabase();
    return filePath;
  }

  public final IntPair getLastRead() {
    IntPair lastRead = new IntPair();
    // Defaults to chapter 1, verse 1 when lastread has no rows; with several rows, the last one
    // returned wins.
    lastRead.second = 1;
    lastRead.first = 1;
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT chapterNum, verseNum FROM lastread", null);
    while (cursor.moveToNext()) {
      lastRead.second = cursor.getInt(0);
      // As in getMarks, second holds the chapter and first the verse.
      lastRead.first = cursor.getInt(1);
    }
    cursor.close();
    closeDatabase();
    return lastRead;
  }

  /**
   * Adds one entry per note row, so a chapter with three notes appears three times.
   */
  public final LinkedList getNoteChapters() {
    openDatabase();
    LinkedList<Integer> noteChapters = new LinkedList<Integer>();
    Cursor cursor = database.rawQuery("SELECT chapterNumber FROM notes", null);
    while (cursor.moveToNext()) {
      noteChapters.add(Integer.valueOf(cursor.getInt(0)));
    }
    cursor.close();
    closeDatabase();
    return noteChapters;
  }

  /**
   * Adds one entry per mark row, so a chapter repeats when it holds several marks.
   */
  public final LinkedList getMarkChapters() {
    openDatabase();
    LinkedList<Integer> markChapters = new LinkedList<Integer>();
    Cursor cursor = database.rawQuery("SELECT chapterNumber FROM marks", null);
    while (cursor.moveToNext()) {
      markChapters.add(Integer.valueOf(cursor.getInt(0)));
    }
    cursor.close();
    closeDatabase();
    return markChapters;
  }

  public final boolean isPersian() {
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT language from settings", null);
    cursor.moveToNext();
    // Only a stored language of 1 counts; 2, 3 or any other value gives false.
    boolean persian = (cursor.getInt(0) == 1);
    cursor.close();
    closeDatabase();
    return persian;
  }

  /**
   * Returns the raw stored value; MasterContentAdapter treats 1 as the smaller text size.
   */
  public final int getFontSize() {
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT fontSize from settings", null);
    cursor.moveToNext();
    int fontSize = cursor.getInt(0);
    cursor.close();
    closeDatabase();
    return fontSize;
  }

  public final int getReadingFrequency() {
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT readingFrequency from settings", null);
    cursor.moveToNext();
    int readingFrequency = cursor.getInt(0);
    cursor.close();
    closeDatabase();
    return readingFrequency;
  }

  public final int getVolume() {
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT volume from settings", null);
    cursor.moveToNext();
    int volume = cursor.getInt(0);
    cursor.close();
    closeDatabase();
    return volume;
  }

  /**
   * The array order is language, font size, reading frequency, volume, matching the SELECT list.
   */
  public final int[] getSettingsValues() {
    int[] settingsValues = new int[4];
    openDatabase();
    Cursor cursor = database.rawQuery(
        "SELECT language, fontSize, readingFrequency, volume FROM settings", null);
    cursor.moveToNext();
    settingsValues[0] = cursor.getInt(0);
    settingsValues[1] = cursor.getInt(1);
    settingsValues[2] = cursor.getInt(2);
    settingsValues[3] = cursor.getInt(3);
    cursor.close();
    closeDatabase();
    return settingsValues;
  }

  /**
   * Returns null, so callers must check before reading any field.
   */
  public static Settings emptySettings() {
    return null;
  }

  public final Settings getSettings() {
    openDatabase();
    Settings settings = new Settings();
    // Columns are read by index from SELECT *, so the mapping depends on the table's column order:
    // index 0 is skipped, and indexes 1 to 13 fill the fields below, with latitude and longitude
    // read as whole numbers.
    Cursor cursor = database.rawQuery("SELECT * FROM settings", null);
    cursor.moveToNext();

    settings.language = cursor.getInt(1);
    settings.fontSize = cursor.getInt(2);
    settings.readingFrequency = cursor.getInt(3);
    settings.volume = cursor.getInt(4);
    settings.filePath = cursor.getString(5);
    settings.tafsir = cursor.getInt(6);
    settings.filePathTafsir = cursor.getString(7);
    settings.active = cursor.getInt(8);
    settings.countryId = cursor.getInt(9);
    settings.trackingCode = cursor.getString(10);
    settings.cityId = cursor.getInt(11);
    settings.latitude = cursor.getInt(12);
    settings.longitude = cursor.getInt(13);

    cursor.close();
    closeDatabase();
    return settings;
  }

  public final void activate() {
    openDatabase();
    ContentValues values = new ContentValues();
    // Sets active to 1 on the row with _id = 1, after which isActive reports true.
    values.put("active", Integer.valueOf(1));
    database.update("settings", values, "_id = 1", null);
    closeDatabase();
  }

  public final boolean isActive() {
    Cursor cursor = null;
    openDatabase();
    int active = 0;
    // Any exception from the query or the read is swallowed, which leaves active at 0 so the
    // result is false.
    try {
      cursor = database.rawQuery("SELECT active FROM settings", null);
      cursor.moveToNext();
      active = cursor.getInt(0);
    } catch (Exception ex) {

    }
    cursor.close();
    closeDatabase();
    return (active == 1);
  }

  /**
   * The result is 1 when a mark is inserted, and -1 when the verse is out of range or already
   * marked.
   */
  public final int addMark(final int chapterNumber, final int verseNumber) {
    int returnVal = -1;
    // The verse is checked against ChapterData.verseCounts, where chapter 1 is at index 0; for
    // example, chapterNumber 2 checks verseCounts[1]. chapterNumber must be at least 1 and within
    // the array.
    if (verseNumber <= ChapterData.verseCounts[chapterNumber - 1]) {
      openDatabase();
      Cursor cursor = database.rawQuery(
          "SELECT verseNumber FROM marks WHERE chapterNumber = " + chapterNumber, null);
      boolean isNew = true;
      while (cursor.moveToNext()) {
        // A verse that is already marked shows a toast through the context from getInstance() and
        // inserts nothing.
        if (cursor.getInt(0) == verseNumber) {
          isNew = false;
          Toast.makeText(QuranRalvivikActivity.getInstance().getBaseContext(),
              "\u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0642\u0628\u0644\u0627\u064c \u0646\u0634\u0627\u0646\u0647 \u06af\u0630\u0627\u0631\u06cc \u0634\u062f\u0647 \u0627\u0633\u062a",
              Toast.LENGTH_LONG).show();
          break;
        }
      }
      if (isNew) {
        ContentValues values = new ContentValues();
        values.put("chapterNumber", Integer.valueOf(chapterNumber));
        values.put("verseNumber", Integer.valueOf(verseNumber));
        database.insert("marks", null, values);
        returnVal = 1;
      }
      cursor.close();
      closeDatabase();
    }
    return returnVal;
  }

  /**
   * Deletes every mark row for the chapter and verse, with no effect when none match.
   */
  public final void deleteMark(final int chapterNumber, final int verseNumber) {
    openDatabase();
    database.delete("marks", "verseNumber = " + verseNumber + " AND chapterNumber = "
        + chapterNumber, null);
    closeDatabase();
  }

  /**
   * Deletes every note row for the chapter and verse, with no effect when none match.
   */
  public final void deleteNote(final int chapterNumber, final int verseNumber) {
    openDatabase();
    database.delete("notes", "verseNumber = " + verseNumber + " AND chapterNumber = "
        + chapterNumber, null);
    closeDatabase();
  }

  /**
   * A note is added only when the verse is in range and has no note yet. An existing note is kept
   * and a toast is shown instead, and nothing is returned to tell the caller which case happened.
   */
  public final void addNote(final int chapterNumber, final int verseNumber,
      final String noteMessage) {
    if (verseNumber <= ChapterData.verseCounts[chapterNumber - 1]) {
      openDatabase();
      Cursor cursor = database.rawQuery(
          "SELECT verseNumber FROM notes WHERE chapterNumber = " + chapterNumber, null);
      boolean isNew = true;
      while (cursor.moveToNext()) {
        if (cursor.getInt(0) == verseNumber) {
          isNew = false;
          Toast.makeText(QuranRalvivikActivity.getInstance().getBaseContext(),
              "\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0642\u0628\u0644\u0627 \u06cc\u0627\u062f\u062f\u0627\u0634\u062a \u06af\u0630\u0627\u0634\u062a\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a",
              Toast.LENGTH_LONG).show();
          break;
        }
      }
      if (isNew) {
        ContentValues values = new ContentValues();
        values.put("chapterNumber", Integer.valueOf(chapterNumber));
        values.put("verseNumber", Integer.valueOf(verseNumber));
        values.put("note", noteMessage);
        database.insert("notes", null, values);
      }
      cursor.close();
      closeDatabase();
    }
  }

  /**
   * Returns a chapter's notes as TaggedValues, with number as the verse and label as the text;
   * chapter is left unset.
   */
  public final LinkedList getNotes(final int chapterNumber) {
    LinkedList<TaggedValue> notes = new LinkedList<TaggedValue>();
    openDatabase();
    Cursor cursor = database.rawQuery(
        "select verseNumber, note from notes where chapterNumber = " + chapterNumber, null);
    while (cursor.moveToNext()) {
      TaggedValue taggedValue = new TaggedValue();
      taggedValue.number = cursor.getInt(0);
      taggedValue.label = cursor.getString(1);
      notes.add(taggedValue);
    }
    cursor.close();
    closeDatabase();
    return notes;
  }

  /**
   * The parameters come in a different order from the columns. tafsir is always written as 0, and
   * filePathTafsir goes to the filePathT column.
   */
  public final void updateSettings(final int fontSize, final int readingFrequency,
      final int volume, final int language, final String filePath, final String filePathTafsir) {
    openDatabase();
    ContentValues values = new ContentValues();
    values.put("language", Integer.valueOf(language));
    values.put("fontSize", Integer.valueOf(fontSize));
    values.put("readingFrequency", Integer.valueOf(readingFrequency));
    values.put("volume", Integer.valueOf(volume));
    values.put("filePath", filePath);
    values.put("tafsir", Integer.valueOf(0));
    values.put("filePathT", filePathTafsir);
    database.update("settings", values, "_id = 1", null);
    closeDatabase();
  }

  /**
   * Changes only readingFrequency, on the row with _id = 1.
   */
  public final void updateReadingFrequency(final int readingFrequency) {
    openDatabase();
    ContentValues values = new ContentValues();
    values.put("readingFrequency", Integer.valueOf(readingFrequency));
    database.update("settings", values, "_id = 1", null);
    closeDatabase();
  }

  public final void insertDefaultSettings() {
    openDatabase();
    ContentValues values = new ContentValues();
    // Fixes the row's _id at 1, the row the update methods target. If that row already exists, the
    // insert is rejected and insert returns -1, which is not checked here.
    values.put("_id", Integer.valueOf(1));
    values.put("language", Integer.valueOf(languageDefaults[0]));
    values.put("fontSize", Integer.valueOf(fontSizeDefaults[0]));
    values.put("readingFrequency", Integer.valueOf(readingFrequencyDefaults[0]));
    values.put("volume", Integer.valueOf(volumeDefaults[2]));
    values.put("filePath", "/sdcard/AnvareVahy/snd/A");
    values.put("active", Integer.valueOf(0));
    values.put("trackingCode", "");
    values.put("coutryID", Integer.valueOf(24));
    values.put("cityID", Integer.valueOf(17));
    values.put("cityName", "\u062a\u0647\u0631\u0627\u0646");
    values.put("latitude", Integer.valueOf(35));
    values.put("longtitude", Integer.valueOf(51));
    values.put("tafsir", Integer.valueOf(0));
    values.put("filePathT", "/sdcard/AnvareVahy/snd/T");
    database.insert("settings", null, values);
    closeDatabase();
  }
}
