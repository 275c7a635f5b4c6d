/*
 * Search result screen. onCreate reads search_type and an optional chapterNum. Modes 0 to 2 ask
 * for a text in a dialog; startSearch then clears old hits, shows a horizontal progress dialog and
 * runs SearchTaskRunnable on a new thread. searchStream and searchTafsirSurah each handle one
 * chapter and pass every candidate text to addHits, which appends a SearchResult and its Intent
 * together. Mode 3 runs SearchPreloadTask and lists entries instead. cancelled is set on back or
 * destroy and stops later posts to the UI.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvivik.quran.R;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import utils.ChapterData;
import utils.PageDataReader;
import utils.SearchEntry;
import utils.StreamReader;
import utils.adapter.SimpleTextAdapter;
import utils.page.font.ArabicTextMatcher;

/**
 * Searches the Quran text (mode 0), the translation (1) or the interpretation (2) for a typed
 * text, or lists the explanation entries (3). A tapped row opens its place.
 */
public class SearchPageContent extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Set by each onCreate and never cleared, so getInstance returns the newest page, or null
     * before the first one.
     */
    private static SearchPageContent instance;

    /** The letters a..f in the Quran text stand for these vowel sign and shadda pairs. */
    private static final String[] SHADDA = {"\u064e\u0651", "\u0650\u0651", "\u064f\u0651",
            "\u064b\u0651", "\u064d\u0651", "\u064c\u0651"};

    /**
     * 0 is the Quran text, 1 the translation, 2 the interpretation and 3 the explanation list. It
     * is read once from the search_type extra and defaults to 0.
     */
    int mode;
    /**
     * Example: chapterNum 5 gives 4.
     */
    int surahFilter;
    String searchText;
    // A Vector, because the result runnables read it with get(i) row by row.
    Vector results = new Vector();
    // targets.get(i) is the Intent that opens results.get(i).
    private final Vector targets = new Vector();
    String[] items;
    SimpleTextAdapter adapter;
    ListView listView;
    /**
     * Used in mode 3 only: SearchEntry rows, indexed by list position in onItemClick.
     */
    Vector entries;
    /**
     * Shown by startSearch; onDestroy dismisses it if it is still open.
     */
    ProgressDialog progressBar;
    ProgressDialog messageDialog;
    /**
     * Mode 3's wait dialog, shown before SearchPreloadTask starts.
     */
    ProgressDialog loadingDialog;
    // Set on the UI thread and read by the search thread.
    volatile boolean cancelled;
    Thread searchThread;

    public static SearchPageContent getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page_content);
        instance = this;
        listView = (ListView) findViewById(R.id.listview_search_result);
        listView.setOnItemClickListener(this);
        mode = getIntent().getIntExtra("search_type", 0);
        // -2 tells SearchTaskRunnable to search every chapter.
        surahFilter = getIntent().hasExtra("chapterNum") ? getIntent().getIntExtra("chapterNum", 0) - 1 : -2;

        if (mode == 3) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("لطفا کمی صبر کنید...");
            loadingDialog.show();
            new SearchPreloadTask(this).execute();
            return;
        }
        // The same EditText goes into the dialog and into SearchTextClickListener, which is how
        // the typed text reaches the search.
        EditText input = new EditText(this);
        // Not cancelable: backing out of it would leave an empty page with nothing to search.
        new AlertDialog.Builder(this)
                .setTitle("جستجو")
                .setMessage("متن مورد نظر را وارد کنید")
                .setView(input)
                .setPositiveButton("جستجو", new SearchTextClickListener(this, input))
                .setNegativeButton("انصراف", new SearchDismissAndFinishListener(this))
                .setCancelable(false)
                .show();
    }

    static void startSearch(SearchPageContent page, String text) throws FileNotFoundException {
        // results and targets are cleared together because onItemClick pairs them by index; a
        // leftover Intent would sit beside the wrong row.
        page.results.clear();
        page.targets.clear();
        // A blank text would match between every two letters, so it finds nothing.
        if (text.trim().length() == 0) {
            page.showDialog(2);
            return;
        }
        if (page.getIntent().getBooleanExtra("single", false) && page.surahFilter >= 0) {
            page.runOnUiThread(new SearchNotFoundToast(page, page.surahFilter));
        }
        page.progressBar = new ProgressDialog(page);
        page.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        page.progressBar.setMessage("در حال جستجو...");
        page.progressBar.show();
        page.searchThread = new Thread(new SearchTaskRunnable(page, text));
        page.searchThread.start();
    }

    /**
     * Decodes one chapter as ContentPage (Quran text) or TextLoader (translation) reads it and adds
     * every hit with the Intent that opens it.
     */
    static void searchStream(SearchPageContent page, String text, DataInputStream in, int surahIndex,
            boolean isTranslation) throws FileNotFoundException {
        try {
            if (isTranslation) {
                // Skip the header of N records of three ints, as TextLoader.loadAyahText does.
                int count = StreamReader.readIntOrZero(in);
                // Example: a count of 2 means six ints are read and dropped before the text
                // string.
                for (int i = 0; i < count * 3; i++) {
                    StreamReader.readIntOrZero(in);
                }
                String data = StreamReader.readString(in).toString();
                int start = 0;
                int marker = 0;
                // Each item ends at its "(v)" marker.
                for (int end = data.indexOf(')'); end != -1; end = data.indexOf(')', start)) {
                    marker++;
                    int verse;
                    try {
                        // The number is read between the nearest '(' before end and end itself,
                        // then trimmed. With no '(' before it, the whole text before end is
                        // parsed, which falls back to marker unless that text is all digits.
                        verse = Integer.parseInt(data.substring(data.lastIndexOf('(', end) + 1, end).trim());
                    } catch (Exception e) {
                        // TextLoader counts markers when one is not a number.
                        verse = marker;
                    }
                    Intent intent = new Intent(page, TranslationPage.class);
                    intent.putExtra("chapterNum_trans", surahIndex + 1);
                    intent.putExtra("position", verse - 1);
                    String item = data.substring(start, end + 1);
                    // TranslationPage shows the text after marker (verse - 1), which is where this
                    // item starts; for a position under 1 it shows the whole text.
                    addHits(page, text, surahIndex, item, item.trim(), intent, verse > 1 ? 0 : start);
                    start = end + 1;
                }
            } else {
                StringBuffer data = StreamReader.readMarkedString(in);
                // The same prefixes ContentPage.getVerses skips.
                int start = surahIndex == 0 ? 9 : (surahIndex == 8 ? 0 : 4);
                // Row 0 is the Bismillah in every chapter but the ninth.
                int row = surahIndex == 8 ? 0 : 1;
                StringBuffer verse = new StringBuffer();
                // verse collects the display text with the shadda letters expanded, while
                // data.substring(start, i + 1) keeps the raw characters that addHits searches.
                for (int i = start; i < data.length(); i++) {
                    char ch = data.charAt(i);
                    if (ch >= 'a' && ch <= 'f') {
                        verse.append(SHADDA[ch - 'a']);
                    } else if ((ch != '[' && ch != '%') || i + 1 >= data.length() || data.charAt(i + 1) != ch) {
                        // Of a doubled "[[" or "%%" only the second is kept.
                        verse.append(ch);
                    }
                    // A ']' closes a verse. One Intent is built per verse, and every hit addHits
                    // finds in that verse gets a copy of it.
                    if (ch == ']') {
                        // ContentAdapterUpdater selects row selectedItem - 1 after ContentLoadTask
                        // has added one for isFromSearch, so selectedItem is the row itself.
                        Intent intent = new Intent(page, ContentPage.class);
                        intent.putExtra("position", surahIndex);
                        intent.putExtra("selectedItem", row);
                        intent.putExtra("isFromSearch", true);
                        intent.putExtra("showByType", true);
                        addHits(page, text, surahIndex, data.substring(start, i + 1), verse.toString(), intent, -1);
                        row++;
                        verse.setLength(0);
                        // The verse's second ']' is skipped, as getVerses does.
                        i++;
                        start = i + 1;
                    }
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the interpretation ranges of one chapter, as InterpretationPage pages through them.
     */
    static void searchTafsirSurah(SearchPageContent page, String text, int surahIndex) throws FileNotFoundException {
        PageDataReader reader = PageDataReader.getInstance();
        // Math.max makes the loop advance by at least one verse, even when rangeEnd is below
        // verse. Example: a range covering verses 1 to 7 sets rangeEnd to 7, so the next call asks
        // for verse 8.
        for (int verse = 1; verse <= ChapterData.verseCounts[surahIndex]; verse = Math.max(verse, reader.rangeEnd) + 1) {
            // null means no text for this verse; the reader then sets rangeEnd to it.
            StringBuffer range = reader.loadPageText(surahIndex + 1, verse);
            if (range != null) {
                Intent intent = new Intent(page, InterpretationPage.class);
                intent.putExtra("chapterNum", surahIndex + 1);
                // The Intent opens at the first verse of the range, not at the verse that was
                // asked for.
                intent.putExtra("selectedItem", reader.rangeStart);
                intent.putExtra("interpretationContent", range.toString());
                intent.putExtra("enable", 1);
                // Offset 0 fits because the searched source is exactly the interpretationContent
                // text, so fI and lI index it directly.
                addHits(page, text, surahIndex, range.toString(), range.toString(), intent, 0);
            }
        }
    }

    /**
     * Adds a result for each hit in source. offset is where source starts in the text the target
     * page shows; -1 means that page highlights nothing.
     */
    private static void addHits(SearchPageContent page, String text, int surahIndex, String source,
            String rowText, Intent target, int offset) {
        // normalized keeps the raw text and plain a marked-free copy; the matcher receives both
        // and returns indexes into normalized.
        StringBuffer normalized = new StringBuffer(source);
        StringBuffer plain = new StringBuffer();
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            // The matcher skips exactly these when it maps a hit back into normalized.
            if ((ch < '\u064b' || ch > '\u0652') && (ch < 'a' || ch > 'f')) {
                // Persian yeh and kaf as the search text has them (same length, so indexes hold).
                plain.append(ch == '\u06cc' ? '\u064a' : ch == '\u06a9' ? '\u0643' : ch);
            }
        }
        String key = text.replace('\u06a9', '\u0643');
        int[] hit = ArabicTextMatcher.findNormalizedIndex(plain, normalized, key, 0);
        // A hit[2] of -1 ends the loop. Each hit adds exactly one SearchResult and one Intent, so
        // results and targets always have the same length. The next search starts key.length()
        // past hit[2].
        while (hit[2] != -1) {
            page.results.add(new SearchResult(page, surahIndex, rowText, hit[0]));
            Intent open = new Intent(target);
            if (offset >= 0) {
                // Example: offset 120 and hit[0] 5, hit[1] 9 give fI 125 and lI 129.
                open.putExtra("fI", offset + hit[0]);
                open.putExtra("lI", offset + hit[1]);
            }
            page.targets.add(open);
            hit = ArabicTextMatcher.findNormalizedIndex(plain, normalized, key, hit[2] + key.length());
        }
    }

    static void preloadResults(SearchPageContent page) {
        // Checked once before posting, so a page already left by back or destroy gets no
        // LoadSearchItemsRunnable.
        if (!page.cancelled) {
            page.runOnUiThread(new LoadSearchItemsRunnable(page));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Mode 3 rows open InterpretationPage directly at the entry's surah and ayah.
        if (mode == 3) {
            SearchEntry entry = (SearchEntry) entries.get(i);
            Intent intent = new Intent(this, InterpretationPage.class);
            intent.putExtra("chapterNum", entry.surah);
            intent.putExtra("selectedItem", entry.ayah);
            startActivity(intent);
        } else {
            // Row i opens the Intent that addHits stored together with result i.
            startActivity((Intent) targets.get(i));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 2 is ShowDialogRunnable's; none is shown once the page is left.
        if (id != 2 || cancelled) {
            return super.onCreateDialog(id);
        }
        return new AlertDialog.Builder(this)
                .setMessage("موردی یافت نشد")
                .setPositiveButton("تایید", new SearchDialogDismissListener(this))
                .create();
    }

    @Override
    public void onBackPressed() {
        // Set before super, so preloadResults and onCreateDialog already see it while the page
        // finishes.
        cancelled = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        cancelled = true;
        // A search left early never posts SearchResultsUpdateRunnable, which would close it.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }
}
