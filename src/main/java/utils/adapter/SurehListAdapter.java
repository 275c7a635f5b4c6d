/*
 * Lists chapter names, each row showing a one-based row number and the name, and filters them
 * through one lazily created SurehFilter. The constructor keeps the passed list as the adapter's
 * live contents and takes separate copies into allItems and filteredItems. The filter reads
 * allItems and rewrites the live contents. The chapters that have notes or marks are loaded from
 * QuranDao once, at construction.
 */
package utils.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.quran.R;
import utils.ChapterData;

import java.util.ArrayList;
import java.util.LinkedList;

import utils.database.QuranDao;
import utils.page.font.FontLoader;

@SuppressWarnings("rawtypes")
public final class SurehListAdapter extends ArrayAdapter implements Filterable {

  private final String[] originalNames;
  private String[] chapterNames;
  private final Activity activity;
  private LinkedList noteChapters = new LinkedList<Integer>();
  private LinkedList markChapters = new LinkedList<Integer>();
  private Filter filter;
  /**
   * This is the full name list every filter run starts from; it is package-private so SurehFilter
   * can read it.
   */
  ArrayList allItems;
  /**
   * Holds the latest filter result, set by SurehFilter.publishResults.
   */
  ArrayList filteredItems;
  private QuranDao database;

  @SuppressWarnings("unchecked")
  public SurehListAdapter(final Activity activity,
      final ArrayList chapterNamesList) {

    super(activity, R.layout.content_layout, chapterNamesList);
    this.activity = activity;
    this.chapterNames = new String[chapterNamesList.size()];
    final int n = chapterNamesList.size();
    for (int i = 0; i < n; ++i) {
      chapterNames[i] = (String) chapterNamesList.get(i);
    }
    // originalNames keeps this copy, and chapterNames is then pointed at ChapterData.chapterNames.
    originalNames = chapterNames;
    database = new QuranDao();
    // These are copies, so filtering, which clears and refills the adapter's list, leaves the full
    // list intact.
    allItems = new ArrayList(chapterNamesList);
    filteredItems = new ArrayList(chapterNamesList);
    noteChapters = database.getNoteChapters();
    markChapters = database.getMarkChapters();
    chapterNames = ChapterData.chapterNames;
  }

  @Override
  public final Filter getFilter() {
    // The filter is created on the first request and reused, so every caller shares one filter.
    if (filter == null)
      filter = new SurehFilter(this);
    return filter;
  }

  @Override
  public final View getView(final int position, View view,
      final ViewGroup parent) {

    SurehViewHolder itemHolder;

    if (view == null) {
      LayoutInflater inflater = activity.getLayoutInflater();
      view = inflater.inflate(R.layout.content_layout, null, true);
      itemHolder = new SurehViewHolder();

      itemHolder.number = (TextView) view.findViewById(R.id.text_sureh_number);
      itemHolder.label = (TextView) view.findViewById(R.id.label_content);
      itemHolder.bookmarkIcon = (ImageView) view.findViewById(R.id.img_bookmark);
      itemHolder.noteIcon = (ImageView) view.findViewById(R.id.img_note);

      // Fonts, colors and sizes are the same for every row, so they are set only at inflation.
      itemHolder.number.setTypeface(FontLoader.loadNumberFont(getContext()));
      itemHolder.label.setTypeface(FontLoader.loadTextFont(getContext()));
      itemHolder.label.setTextColor(Color.BLACK);
      itemHolder.number.setTextColor(0xFF002F00);
      itemHolder.number.setTextSize(25f);
      itemHolder.label.setTextSize(30f);

      view.setTag(itemHolder);
    } else {
      itemHolder = (SurehViewHolder) view.getTag();
    }

    // This is set on each bind, so a recycled view matches its new position; odd rows get
    // 0x88FFFFFF.
    view.setBackgroundColor((position & 1) == 1 ? 0x88FFFFFF : 0x00FFFFFF);
    // Row position 0 shows 1.
    itemHolder.number.setText(String.valueOf(position + 1));
    // The label is the name the adapter holds at this position, so a filtered list shows its own.
    itemHolder.label.setText((String) getItem(position));

    return view;
  }
}
