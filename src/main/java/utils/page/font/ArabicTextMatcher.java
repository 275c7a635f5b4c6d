/*
 * Maps a match found in plain text onto positions in a richer normalized copy, which still holds
 * diacritics and other characters the plain text lacks. The search string is matched against text.
 * The start and end are first pushed right past the marks and placeholder letters in
 * normalizedText. They are then shifted by the length change of each substitution that falls
 * before them. TextOptions.mode chooses the substitution tables.
 */
package utils.page.font;

	public abstract class ArabicTextMatcher extends TextMatcherBase
	{

		/**
		 * Finds searchString in text and maps the match to start and end positions
		 * in a normalized copy of normalizedText. Returns {start, end, indexInText},
		 * or {-1, -1, -1} when there is no match.
		 */
		public static int[] findNormalizedIndex(
				final StringBuffer text,
				final StringBuffer normalizedText,
				final String searchString,
				final int currentPosition
		)
		{
			// used when TextOptions.mode != 1
			String[] defaultTargets={
					"\u0651\u064e","\u0651\u0650","\u0651\u064f","\u0651\u064b","\u0651\u064d","\u0651\u064C"
					,"\n\r","\r\n","\n"
					,"\u200c","\u200f"
					// the kaf problem
					,"\u06A9"
					// the ye problem
					,"\u06CC"
					// the kesh'deh
					,"\u0640"
					// the arabic comma problem
					,","
					,"\u0649"
					,"\u0652\u0621"
			};

			String[] defaultReplacements={
					"a","b","c","d","e","f"
					,"\r","\r","\r"
					," "," "
					,"\u0643"
					,"\u064A"
					,""
					,"\u060C"
					,"\u064A"
					,"\u0621"
			};

			// used when TextOptions.mode == 1; the ye is not replaced here
			String[] modeOneTargets={
					"\u0651\u064e","\u0651\u0650","\u0651\u064f","\u0651\u064b","\u0651\u064d","\u0651\u064C"
					,"\n\r","\r\n","\n"
					,"\u200c","\u200f"
					,"\u06A9"
					,"\u0640"
					,","
					,"\u0649"
					,"\u0652\u0621"
			};

			String[] modeOneReplacements={
					"a","b","c","d","e","f"
					,"\r","\r","\r"
					," "," "
					,"\u0643"
					,""
					,"\u060C"
					,"\u06CC"
					,"\u0621"
			};

			// Targets and replacements pair by position: the default tables have 17 entries, and
			// the mode-one tables have 16 with no U+06CC entry.
			String[] oldStrings=modeOneTargets;
			String[] newStrings=modeOneReplacements;
			if (TextOptions.mode != 1)
			{
				oldStrings=defaultTargets;
				newStrings=defaultReplacements;
			}


			String tempText=text.toString();
			// The search string gets the same U+06CC to U+064A swap that setTitleText applies.
			String tempSearch=searchString.replace('\u06CC','\u064A');

			int mainIndex=tempText.indexOf(tempSearch,currentPosition);

			if (mainIndex == -1)
				return new int[]{-1,-1,-1};
			// realWordOffset grows inside the next loop, so that loop's bound moves too. Example:
			// normalizedText A, U+064E, X, Y, Z; text AXYZ; search YZ. Start 2 and end 4 both
			// shift by one for the mark at 1, giving {3, 5, 2} before substitutions.
			int index=mainIndex;
			int wordLength=tempSearch.length();
			int realWordOffset=index;

			index=index + wordLength;
			StringBuffer fakeNormalBufferedText=new StringBuffer(normalizedText.toString());
			String fakeNormalText=fakeNormalBufferedText.toString();

			// skip diacritics and their placeholder letters before the match
			for (int i=0; i < realWordOffset; i++)
			{
				char currentChar=fakeNormalText.charAt(i);

				// The letters a to f stand in for the six shadda pairs in the tables, so they
				// count as marks too.
				if (currentChar == '\u064e'
						|| currentChar == '\u064F'
						|| currentChar == '\u0650'
						|| currentChar == '\u064b'
						|| currentChar == '\u064C'
						|| currentChar == '\u064d'
						|| currentChar == '\u0651'
						|| currentChar == '\u0652'
						|| currentChar == 'a'
						|| currentChar == 'b'
						|| currentChar == 'c'
						|| currentChar == 'd'
						|| currentChar == 'e'
						|| currentChar == 'f'
						)
				{
					realWordOffset++;
					index++;
				}
			}
			// extend the end over diacritics inside the match
			for (int i=realWordOffset + 1; i < index; i++)
			{
				// Each mark inside the match widens the end by one, and the loop bound widens with
				// it.
				char currentChar=fakeNormalText.charAt(i);

				if (currentChar == '\u064e' ||
						currentChar == '\u064F' ||
						currentChar == '\u0650' ||
						currentChar == '\u064b' ||
						currentChar == '\u064C' ||
						currentChar == '\u064d' ||
						currentChar == '\u0651' ||
						currentChar == '\u0652' ||
						currentChar == 'a' ||
						currentChar == 'b' ||
						currentChar == 'c' ||
						currentChar == 'd' ||
						currentChar == 'e' ||
						currentChar == 'f'
						)
				{
					index++;
				}
			}
			for (int i=0; i < oldStrings.length; i++)
			{
				while (true)
				{
					// Each pass takes the first remaining occurrence; occurrences rewritten below
					// no longer match, so the search moves on.
					int newStuffIndex=fakeNormalBufferedText.toString().indexOf(oldStrings[i]);

					if (newStuffIndex < 0)
						break;
					// Every occurrence before the end shifts the end by the length change and is
					// rewritten; if it also lies before the start, the start shifts too. The first
					// occurrence at or past the end stops that target.
					if (newStuffIndex < realWordOffset)
					{
						realWordOffset=realWordOffset
								-
								oldStrings[i].length()
								+
								newStrings[i].length();
					}
					if (newStuffIndex < index)
					{
						index=index
								-
								oldStrings[i].length()
								+
								newStrings[i].length();
						fakeNormalBufferedText=fakeNormalBufferedText.delete(newStuffIndex,newStuffIndex + oldStrings[i].length());
						fakeNormalBufferedText=fakeNormalBufferedText.insert(newStuffIndex,newStrings[i]);
						continue;
					}
					break;
				}
			}
			return new int[]{realWordOffset,index,mainIndex};
		}
	}
