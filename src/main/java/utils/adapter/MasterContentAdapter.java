/*
 * Binds an array of strings to list rows built from one layout, using the FontLoader text typeface
 * and a text size chosen from the stored font-size setting. Row 0 is never clickable and can be
 * centered. One row can show a styled SpannableStringBuilder instead of its plain string. A
 * MasterViewHolder is kept as each view's tag, so the lookup and styling run only when a row is
 * first inflated.
 */
package utils.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.quran.R;
import com.ralvivik.quran.pages.ContentPage;

import utils.database.QuranDao;
import utils.page.font.FontLoader;

@SuppressWarnings("rawtypes")
public final class MasterContentAdapter extends ArrayAdapter {

  private final Activity activity;
  private final String[] items;
  private QuranDao database;
  private boolean highlightFirst;
  private int highlightPosition;
  private SpannableStringBuilder highlightedText;
  private int fontSize;
  private View currentView;

  @SuppressWarnings("unchecked")
  public MasterContentAdapter(final Activity activity, final String[] items,
      final boolean highlightFirst, final int highlightPosition) {
    super(activity, R.layout.master_content_layout, items);
    this.activity = activity;
    this.items = items;
    this.highlightFirst = highlightFirst;
    this.highlightPosition = highlightPosition;
    database = new QuranDao();
    // The font size is read once here, so a later change to the setting shows only in a new
    // adapter.
    fontSize = database.getFontSize();
  }

  /**
   * Returning false makes the list ask isEnabled about each row.
   */
  @Override
  public final boolean areAllItemsEnabled() {
    return false;
  }

  /**
   * Only the first row is disabled; every other position is clickable.
   */
  @Override
  public final boolean isEnabled(final int position) {
    return position != 0;
  }

  @Override
  public final View getView(final int position, View view,
      final ViewGroup parent) {

    currentView = view;
    MasterViewHolder itemHolder;

    if (currentView == null) {
      LayoutInflater inflater = activity.getLayoutInflater();
      currentView = inflater.inflate(R.layout.master_content_layout, null, true);
      itemHolder = new MasterViewHolder();

      itemHolder.textView = (TextView) currentView
          .findViewById(R.id.label_content_item);
      itemHolder.textView.setTypeface(FontLoader.loadTextFont(getContext()));
      
      // A stored value of 1 gives 30sp; any other value gives 38sp.
      if (fontSize == 1)
        itemHolder.textView.setTextSize(30f);
      else
        itemHolder.textView.setTextSize(38f);
      // Odd positions get the first color and even positions the second, but only when the view is
      // newly inflated.
      currentView.setBackgroundColor((position & 1) == 1 ? 0x00FFFEB2 : 0x00EFFFD4);
      currentView.setTag(itemHolder);
    } else {
      itemHolder = (MasterViewHolder) currentView.getTag();
    }

    // Row 0 is centered only when highlightFirst is set and ContentPage.getChapterNum() is not 9.
    // Every other case sets right gravity, which a recycled, previously centered view needs.
    if (position == 0 && ContentPage.getChapterNum() != 9 && highlightFirst) {
      itemHolder.textView.setGravity(Gravity.CENTER);
    } else {
      itemHolder.textView.setGravity(Gravity.RIGHT);
    }

    // highlightPosition is one-based, so a value of 3 matches position 2.
    if (highlightPosition == (position + 1) && highlightedText != null) {
      itemHolder.textView.setText(highlightedText);
    } else {
      itemHolder.textView.setText(items[position]);
    }

    return currentView;
  }
}
