/*
 * Base activity that can place its content inside an optional PageLayout. A subclass calls
 * setPageLayout before super.onCreate, so onCreate can attach the layout. setContentView then
 * inflates into the layout's container instead of the window and applies the layout's style.
 * setPageTitle updates both the window title and the layout's title. With no layout set, it
 * behaves like a plain Activity.
 */
package com.ralvivik.quran;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import utils.page.PageLayout;

public class MyActivity extends Activity {
	
	private PageLayout pageLayout;

	protected final void setPageLayout(PageLayout pageLayout) {
		this.pageLayout = pageLayout;
	}
	
	public final void setPageTitle(final String title) {
		if (title != null)
            setTitle(title);
		if (pageLayout != null) pageLayout.setTitleText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (pageLayout != null) pageLayout.attachToActivity(this);

	}
	
	
	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
	@Override
	public void setContentView(int layoutResID) {
		if (pageLayout != null) {
			// inflate into the page layout's container instead of replacing the whole window
			ViewGroup containerLayout = pageLayout.getContainer();
			((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(layoutResID, containerLayout);
		} else {
			super.setContentView(layoutResID);
		}
		if (pageLayout != null) pageLayout.applyStyle();
	}
}
