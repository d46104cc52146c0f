package lib.text.spelling;

import android.icu.text.Transliterator;

/** The pinyin spelling of a Chinese character, for sorting names (NameComparator). */
public final class SpellingHelper
{
	private static Transliterator toLatin = null;

	/** The character's spellings; empty for a character that is not Han. */
	public static synchronized String[] toSpellings(char c)
	{
		if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN)
		{
			return new String[0];
		}
		if (toLatin == null)
		{
			toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return new String[] { toLatin.transliterate(String.valueOf(c)).trim() };
	}
}
