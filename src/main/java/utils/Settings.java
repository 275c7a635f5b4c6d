/*
 * Plain holder for one settings record as public fields, with no methods or checks. Every field
 * stays at Java's default, 0 or null, until a reader fills it, and nothing here limits the ranges
 * of the ints.
 */
package utils;

/**
 * One row of the settings table as QuranDao.getSettings reads it, with the fields AppSettings
 * copies from it.
 */
public final class Settings {
    public int language;
    public int fontSize;
    public int readingFrequency;
    public int volume;
    public String filePath;
    public int tafsir;
    public String filePathTafsir;
    public int active;
    public int countryId;
    public String trackingCode;
    public int cityId;
    public int latitude;
    public int longitude;
    public int fontStyle;
    public int colorScheme;
    public int nightMode;
    public String comment;
    public int startHour;
    public int startMinute;
    public String cityName;
    public int displayMode;
    public int lastPageIndex;
    public String basePath;
    public String dataPath;
}
