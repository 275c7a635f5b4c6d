/*
 * Filters a SurehListAdapter's names by substring on a worker thread, then on the UI thread
 * replaces the adapter's contents with the matches. Each run starts from the adapter's allItems,
 * so an earlier filter never narrows a later one.
 */
package utils.adapter;

import android.widget.Filter;

import java.util.ArrayList;

final class SurehFilter extends Filter {

	final SurehListAdapter adapter;

	SurehFilter(final SurehListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(final CharSequence charSequence) {
		CharSequence prefix = charSequence.toString();
		FilterResults filterResults = new FilterResults();
		// An empty constraint returns a copy of every name.
		if (prefix == null || prefix.length() == 0) {
			ArrayList items = new ArrayList(adapter.allItems);
			filterResults.values = items;
			filterResults.count = items.size();
		} else {
			final ArrayList items = new ArrayList(adapter.allItems);
			int count = items.size();
			final ArrayList filtItems = new ArrayList();
			String filterableString;
			for (int i = 0; i < count; ++i) {
				filterableString = (String) items.get(i);
				// The match is case-sensitive and may fall anywhere in the name: the constraint
				// "Ba" keeps "Al-Baqara" but not "baqara".
				if (filterableString.contains(prefix)) {
					filtItems.add(filterableString);
				}
			}
			filterResults.values = filtItems;
			filterResults.count = filtItems.size();
		}
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(final CharSequence constraint,
			final FilterResults results) {
		// Clearing the adapter and re-adding the matches keeps the adapter's own list, which
		// getView reads, in step with filteredItems.
		adapter.filteredItems = (ArrayList) results.values;
		final int size = adapter.filteredItems.size();
		adapter.notifyDataSetChanged();
		adapter.clear();
		for (int i = 0; i < size; ++i) {
			final String item = (String) adapter.filteredItems.get(i);
			adapter.add(item);
		}
		adapter.notifyDataSetInvalidated();
	}

}
