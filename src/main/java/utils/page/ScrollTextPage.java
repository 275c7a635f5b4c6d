/*
 * Styles the page's scrolling text. It takes the ScrollView at index 1 under the container's first
 * child, or at index 0 if that fails. The TextView inside gets padding, right gravity, line
 * spacing, black 20dip text and the FontLoader text typeface.
 */
package utils.page;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import utils.page.font.FontLoader;

	public final class ScrollTextPage extends TitlePage
	{
		private ScrollView scrollView;
		private TextView textView;

		@Override
		public final void applyStyle()
		{
			try
			{
				ViewGroup containerView=(ViewGroup)container.getChildAt(0);

				try
				{
					scrollView=(ScrollView)containerView.getChildAt(1);
					textView=(TextView)scrollView.getChildAt(0);
				}
				catch (Exception e)
				{
					scrollView=(ScrollView)containerView.getChildAt(0);
					textView=(TextView)scrollView.getChildAt(0);
				}
				textView.setPadding(10,0,10,0);
				textView.setGravity(Gravity.RIGHT);
				textView.setLineSpacing(7,1.4f);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
				textView.setTypeface(FontLoader.getTextTypeface(activity));
			}
			catch (Exception e)
			{
				// Any failure during lookup or styling ends the whole process with status 1.
				System.exit(1);
			}
		}

	}
