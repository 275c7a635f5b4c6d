/*
 * Replaces every occurrence of a substring in a StringBuffer in place, resuming just past each
 * inserted replacement so it is never rescanned.
 */
package utils.text;

	public final class TextReplacer
	{
		public static void replaceAll(StringBuffer text,String toBeReplaced,String replacement)
		{
			int fromIndex=-2;
			int index=-1;
			while (true)
			{
				// continue searching just after the inserted replacement
				index=text.toString().indexOf(toBeReplaced,fromIndex+1);
				if (index<0)
					break;
				text=text.delete(index,index+toBeReplaced.length());
				text=text.insert(index,replacement);
				fromIndex=index + replacement.length() - 1;
			}
		}
	}
