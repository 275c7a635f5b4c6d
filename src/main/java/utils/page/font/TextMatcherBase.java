/*
 * Empty abstract base that ArabicTextMatcher extends; it declares no members.
 */
package utils.page.font;

	public abstract class TextMatcherBase
	{
	}
