package util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the keys of a map by their values, highest first (a ranking). Equal values fall back
 * to the keys, so a TreeMap built with it keeps every entry.
 */
public class ValueComparator implements Comparator
{
	private final Map base;

	public ValueComparator(Map base)
	{
		this.base = base;
	}

	@Override
	public int compare(Object a, Object b)
	{
		int c = mcHashMapValueComparator.compareValues(base.get(b), base.get(a));
		return c != 0 ? c : String.valueOf(a).compareTo(String.valueOf(b));
	}
}
