package com.ralvivik.quran.pages;

/**
 * One search hit. surahIndex is 0-based into ChapterData.chapterNames, and matchPosition is stored as the
 * caller gives it.
 */
final class SearchResult {
    final SearchPageContent owner;
    public int matchPosition;
    public int surahIndex;
    public String text;

    public SearchResult(SearchPageContent owner, int surahToSearch, String resultText, int resultPosition) {
        this.owner = owner;
        surahIndex = surahToSearch;
        text = resultText;
        matchPosition = resultPosition;
    }
}
