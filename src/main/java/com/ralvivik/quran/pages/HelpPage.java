/*
 * Shows a fixed Persian help screen. onCreate gives MyActivity a ScrollTextPage layout, inflates
 * help_page and sets the title. onPostCreate then fills the help TextView with styled, hard-coded
 * text. That text is a numbered list of nine menu entries followed by one paragraph for each
 * entry, in the same order.
 */
package com.ralvivik.quran.pages;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import utils.page.ScrollTextPage;
import utils.page.font.FontLoader;

public class HelpPage extends MyActivity {
	TextView helpText;
	
	@Override
	public void onBackPressed() {
		this.finish();	
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ScrollTextPage is handed over before super.onCreate, so it is already in place when
		// MyActivity's onCreate runs.
		setPageLayout(new ScrollTextPage());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_page);
		setPageTitle("راهنما");
	}

	@Override
	public void onLowMemory() {
		// System.gc only requests a collection; the runtime is free to ignore it.
		System.gc();
		super.onLowMemory();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		// onPostCreate runs after onCreate, so help_page has already been inflated and
		// textview_help can be found here.
		helpText=(TextView) findViewById(R.id.textview_help);
		// The one-argument setTextSize takes scaled pixels (sp), so the size of 25 follows the
		// user's font-size setting.
		helpText.setTextSize(25);
		helpText.setTypeface(FontLoader.getFont(getBaseContext()));
		String help="نرم افزار انوار وحي امکاناتي در اختيار شما قرار مي دهد که عبارتند از:\n";
		help+="۱- فهرست سوره ها\n";
		help+="۲- آخرين مطالعه\n";
		help+="۳- جستجو\n";
		help+="۴- نشانه ها\n";
		help+="۵- يادداشت ها\n";
		help+="۶- تنظيمات\n";
		help+="۷- راهنما\n";
		help+="۸- درباره\n";
		// The double newline leaves a blank line between the numbered list and the per-entry
		// paragraphs; the last paragraph ends without a newline.
		help+="۹- خروج\n\n";
		help+="۱- فهرست سوره ها: در اين قسمت فهرست کليه سوره هاي قرآن کريم نمايش داده مي شود. جهت دسترسي سريعتر به يک سوره مشخص مي توانيد قسمتي از عنوان سوره را تايپ نماييد تا فهرست روي آن عنوان فيلتر شود. با انتخاب يک سوره مي توانيد متن آن سوره را مطالعه نماييد.\n";
		help+="۲- آخرين مطالعه: در صورتيکه از اين گزينه استفاده نماييد آخرين موقعيت از متني که آخرين بار آن را مطالعه نموده ايد به شما نشان داده مي شود.\n";
		help+="۳- جستجو: با استفاده از اين امکان مي توانيد کليه متن قرآن را بر اساس يک عبارت مشخص جستجو نماييد.\n";
		help+="۴- نشانه ها: در اين قسمت کليه نشانه هايي که در حين مطالعه يک سوره قرار داده ايد به شما نشان داده مي شود.\n";
		help+="۵- يادداشت ها: در اين قسمت کليه يادداشت هايي که در حين مطالعه يک سوره قرار داده ايد به شما نشان داده مي شود.\n";
		help+="۶- تنظيمات: در اين صفحه شما مي توانيد تنظيمات کلي برنامه را انجام دهيد.\n";
		help+="۷- راهنما: با انتخاب اين گزينه متني را که در حال خواندن آن هستيد به شما نشان داده مي شود.\n";
		help+="۸- درباره: با انتخاب اين گزينه توضيحاتي در مورد شرکت نمونه پرداز، توليد کننده اين محصول براي شما نمايش داده مي شود.\n";
		help+="۹- خروج: در صورتيکه قصد خروج از نرم افزار را داريد، مي توانيد از اين گزينه استفاده نماييد.";
		
		helpText.setText(help);
		
		
		
		super.onPostCreate(savedInstanceState);
	}
}
