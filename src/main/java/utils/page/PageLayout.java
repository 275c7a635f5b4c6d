/*
 * Declares the four operations a page layout must supply and the two fields they share. Nothing
 * here enforces that attachToActivity runs before applyStyle or getContainer.
 */
package utils.page;

import android.app.Activity;
import android.view.ViewGroup;

	/**
	 * Subclasses fill activity and container in attachToActivity, and applyStyle reads container
	 * afterwards.
	 */
	public abstract class PageLayout
	{
		protected Activity activity;
		protected ViewGroup container;

		public abstract ViewGroup getContainer();

		public abstract void attachToActivity(Activity currentActivity);

		public abstract void setTitleText(String title);

		public abstract void applyStyle();
	}
