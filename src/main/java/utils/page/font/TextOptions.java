/*
 * Global mode flag; the value 1 selects ArabicTextMatcher's alternate substitution tables.
 */
package utils.page.font;

	public abstract class TextOptions
	{
		public static int mode;
	}
