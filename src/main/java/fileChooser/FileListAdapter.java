/*
 * Backs the file chooser list. Each row uses the file_view layout, with the item's name in
 * TextView01 and its type label in TextView02. getItem and getItemAt read the list given to the
 * constructor, which is how FileChooser gets the FileItem for a clicked position.
 */
package fileChooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.quran.R;

import java.util.List;

public final class FileListAdapter extends ArrayAdapter {

	private Context context;
	private int layoutId;
	private List items;

	public FileListAdapter(Context context,
			List items) {
		super(context, R.layout.file_view, items);
		this.context = context;
		this.layoutId = R.layout.file_view;
		this.items = items;
	}

	public final FileItem getItemAt(int i) {
		return (FileItem) items.get(i);
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final View getView(int position,
			View convertView, ViewGroup parent) {
		View view = convertView;
		// A row is inflated only when there is no recycled view; a recycled row just gets its two
		// texts replaced.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService
							(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId,
					null);
		}
		FileItem listItem = (FileItem) items.get(position);
		if (listItem != null) {
			// name and type of the entry
			TextView nameView = (TextView) view.findViewById(R.id.TextView01);
			TextView typeView = (TextView) view.findViewById(R.id.TextView02);
			if (nameView != null) {
				nameView.setText(listItem.getName());
			}


			if (typeView != null) {
				typeView.setText(listItem.getType());
			}
		}
		return view;
	}
}
