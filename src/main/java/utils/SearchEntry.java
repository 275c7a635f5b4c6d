/*
 * An index record from PageDataReader.loadIndexEntries, with its 1-based group and that group's
 * size.
 */
package utils;

public final class SearchEntry {
    public int surah;
    public int ayah;
    public int wordIndex;
    public String text;
    public int group;
    public int groupSize;
}
