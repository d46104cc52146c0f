package util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the keys of a map of records by one field of each record: order 0 ascending, 1
 * descending. Equal fields fall back to the keys, so a TreeMap built with it keeps every record.
 */
public class mcHashMapValueComparator implements Comparator
{
	private final Map base;
	private final String field;
	private final int order;

	public mcHashMapValueComparator(Map base, String field, int order)
	{
		this.base = base;
		this.field = field;
		this.order = order;
	}

	@Override
	public int compare(Object a, Object b)
	{
		int c = compareValues(value(a), value(b));
		if (order == 1)
		{
			c = -c;
		}
		return c != 0 ? c : String.valueOf(a).compareTo(String.valueOf(b));
	}

	private Object value(Object key)
	{
		Object record = base.get(key);
		return record instanceof Map ? ((Map) record).get(field) : null;
	}

	static int compareValues(Object x, Object y)
	{
		if (x instanceof Number && y instanceof Number)
		{
			return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
		}
		if (x == null || y == null)
		{
			return x == null ? (y == null ? 0 : -1) : 1;
		}
		return String.valueOf(x).compareTo(String.valueOf(y));
	}
}
