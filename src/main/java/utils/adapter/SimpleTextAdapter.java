/*
 * Shows an array of strings one per row at 25sp, with alternating translucent white backgrounds
 * and optional left alignment. Rows holding an empty string are not clickable. Each row's TextView
 * is cached in a SimpleViewHolder on the view's tag.
 */
package utils.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.quran.R;
import com.ralvivik.quran.settings.AppSettings;

import utils.page.font.FontLoader;

public final class SimpleTextAdapter extends ArrayAdapter {

	private final Activity activity;
	private final String[] items;
	private boolean leftAligned;

	public SimpleTextAdapter(final Activity activity, final String[] items,
			final boolean leftAligned) {
		super(activity, R.layout.custom_layout, items);
		this.activity = activity;
		this.items = items;
		this.leftAligned = leftAligned;
	}

	@Override
	public final View getView(final int position, View view,
			final ViewGroup parent) {

		SimpleViewHolder itemHolder;

		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.custom_layout, null, true);
			itemHolder = new SimpleViewHolder();

			itemHolder.textView = (TextView) view
					.findViewById(R.id.custom_content_item);
			// The bold font is applied only when AppSettings reports lastPageIndex 1, and only
			// when the row is inflated.
			if (AppSettings.getInstance().lastPageIndex == 1)
				itemHolder.textView.setTypeface(FontLoader.loadBoldFont(getContext()), Typeface.BOLD);
			itemHolder.textView.setTextSize(25f);
			view.setTag(itemHolder);
		} else {
			itemHolder = (SimpleViewHolder) view.getTag();
		}
		// This is set on every bind, so a recycled view takes the color of its new position: odd
		// rows get 0x99FFFFFF and even rows 0x22FFFFFF.
		view.setBackgroundColor((position & 1) == 1 ? 0x99FFFFFF : 0x22FFFFFF);
		itemHolder.textView.setText(items[position]);

		// Gravity is only ever set to LEFT; when the flag is false, the layout's own gravity
		// stays.
		if (leftAligned) {
			itemHolder.textView.setGravity(Gravity.LEFT);
		}

		return view;
	}

	/**
	 * An empty entry makes its row a non-clickable gap, and entries must be non-null.
	 */
	@Override
	public final boolean isEnabled(final int position) {
		return !items[position].equals("");
	}
}
