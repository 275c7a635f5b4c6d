/*
 * An AlertDialog whose constructor always applies the app's RightJustifyTheme style.
 */
package utils.style;

import android.app.AlertDialog;
import android.content.Context;

import com.ralvivik.quran.R;

	public final class RightJustifyDialog extends AlertDialog
	{

		public RightJustifyDialog(Context context)
		{
			super(context,R.style.RightJustifyTheme);
		}
	}
