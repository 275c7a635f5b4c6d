/*
 * Finds the page's ListView under the first child of the inherited container, trying child index 1
 * and falling back to index 0 when that is absent or not a ListView. It then gives the list a
 * one-pixel selector_list divider.
 */
package utils.page;

import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvivik.quran.QuranRalvivikActivity;
import com.ralvivik.quran.R;

	public final class DividerPage extends TitlePage
	{
		@Override
		public final void applyStyle()
		{
			ListView listOfPages;
			ViewGroup containerView=(ViewGroup)container.getChildAt(0);

			try
			{
				listOfPages=(ListView)containerView.getChildAt(1);
				if (listOfPages == null)
					listOfPages=(ListView)containerView.getChildAt(0);
			}
			catch (Exception e)
			{
				listOfPages=(ListView)containerView.getChildAt(0);
			}
			listOfPages.setDivider(QuranRalvivikActivity.getInstance().getResources().getDrawable(R.drawable.selector_list));
			listOfPages.setDividerHeight(1);
		}
	}
