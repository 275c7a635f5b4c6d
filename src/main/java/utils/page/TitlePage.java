/*
 * Builds a full-screen, title-less page from the master_list_page layout and keeps its title
 * TextView and list container. attachToActivity must run first: it stores the activity, inflates
 * the layout, styles the title and fills container. Subclass applyStyle overrides read that
 * container, and setTitleText writes to the title.
 */
package utils.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvivik.quran.R;
import com.ralvivik.quran.SplashPage1;
import utils.page.font.FontLoader;
import utils.text.TextReplacer;

	public class TitlePage extends PageLayout
	{
		private TextView titleView;

		@Override
		public final ViewGroup getContainer()
		{
			return container;
		}

		@Override
		public final void attachToActivity(Activity activity)
		{
			this.activity=activity;
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// requestWindowFeature has to come before setContentView; Android throws if it is
			// called afterwards.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try
			{
				LayoutInflater inflater=SplashPage1.getInstance().getLayoutInflater();
				View contentPage=inflater.inflate(R.layout.master_list_page,null);

				activity.setContentView(contentPage);
				titleView=(TextView)contentPage.findViewById(R.id.master_list_page_title);
				titleView.setTypeface(FontLoader.getTitleTypeface(SplashPage1.getInstance()));
				titleView.setTextSize(30);
				container=(ViewGroup)activity.findViewById(R.id.master_list_container);
			}
			catch (Exception e)
			{
				// On failure the method returns quietly, leaving titleView or container unset.
				return;
			}
		}

		@Override
		public final void setTitleText(String title)
		{
			StringBuffer titleBuffer=new StringBuffer(title);
			// Each U+06CC becomes U+064A, the same swap findNormalizedIndex applies to search
			// strings.
			TextReplacer.replaceAll(titleBuffer,"\u06CC","\u064A");
			titleView.setText(titleBuffer.toString());
		}

		@Override
		public void applyStyle()
		{
		}
	}
