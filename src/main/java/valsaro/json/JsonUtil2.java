/*
 * Converts JSON text to plain Java values and back. parse makes one parser instance per text,
 * whose cursor only moves forward. value looks at the next non-blank character and hands off to
 * object, string, number or the literals, each leaving pos just past what it read, and nesting is
 * handled by recursion. serialize walks a value in the same recursive way: write appends to one
 * shared StringBuilder and quote escapes every string and key, then the result is encoded as
 * UTF-8.
 */
package valsaro.json;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The game's JSON codec. Objects become HashMap, arrays ArrayList, whole numbers Integer (Long
 * past int range), others Double. Two values that plain JSON lacks travel as tagged objects:
 * byte[] as {"$bytes":"<base64>"} and Date as {"$date":<milliseconds>}.
 */
public class JsonUtil2
{
	/**
	 * A parsed object holding exactly one of these keys, with a value of the matching type, comes
	 * back as byte[] or Date instead of a map, which is how serialize's tagged output round-trips.
	 */
	private static final String BYTES = "$bytes";
	private static final String DATE = "$date";

	/** Parses a JSON text; throws JsonException when it is not well-formed. */
	public static Object parse(String text)
	{
		if (text == null)
		{
			throw new JsonException("null text");
		}
		JsonUtil2 p = new JsonUtil2(text);
		p.skip();
		Object value = p.value();
		p.skip();
		// Only whitespace may follow the value: for "1 2" the cursor stops at index 2 and parse
		// throws.
		if (p.pos != text.length())
		{
			throw new JsonException("trailing text at " + p.pos);
		}
		return value;
	}

	/** Writes a value (maps, lists, arrays, strings, numbers, booleans, null, byte[], Date) as UTF-8 JSON. */
	public static byte[] serialize(Object value) throws UnsupportedEncodingException
	{
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString().getBytes("utf-8");
	}

	private final String s;
	private int pos;

	private JsonUtil2(String s)
	{
		this.s = s;
	}

	private void skip()
	{
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
		{
			pos++;
		}
	}

	private char next()
	{
		// Reading past the end throws JsonException, so unterminated strings, arrays and objects
		// fail with that type rather than with an index error.
		if (pos >= s.length())
		{
			throw new JsonException("unexpected end");
		}
		return s.charAt(pos++);
	}

	private void expect(char c)
	{
		skip();
		if (next() != c)
		{
			// next has already moved past the wrong character, so pos - 1 is its index.
			throw new JsonException("expected '" + c + "' at " + (pos - 1));
		}
	}

	private Object value()
	{
		skip();
		if (pos >= s.length())
		{
			throw new JsonException("unexpected end");
		}
		char c = s.charAt(pos);
		if (c == '{')
		{
			return object();
		}
		if (c == '[')
		{
			pos++;
			ArrayList<Object> list = new ArrayList<Object>();
			skip();
			// The empty case is taken first so "[]" needs no element; a trailing comma, as in
			// "[1,]", sends ']' to value, which falls through to number and throws.
			if (pos < s.length() && s.charAt(pos) == ']')
			{
				pos++;
				return list;
			}
			while (true)
			{
				list.add(value());
				skip();
				char d = next();
				if (d == ']')
				{
					return list;
				}
				if (d != ',')
				{
					throw new JsonException("expected ',' or ']' at " + (pos - 1));
				}
			}
		}
		if (c == '"')
		{
			return string();
		}
		if (s.startsWith("true", pos))
		{
			pos += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", pos))
		{
			pos += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", pos))
		{
			pos += 4;
			return null;
		}
		return number();
	}

	private Object object()
	{
		pos++;
		HashMap<String, Object> map = new HashMap<String, Object>();
		skip();
		if (pos < s.length() && s.charAt(pos) == '}')
		{
			pos++;
			return map;
		}
		while (true)
		{
			skip();
			if (pos >= s.length() || s.charAt(pos) != '"')
			{
				throw new JsonException("expected a key at " + pos);
			}
			String key = string();
			expect(':');
			// A repeated key keeps its last value, since put replaces the earlier one.
			map.put(key, value());
			skip();
			char d = next();
			if (d == '}')
			{
				break;
			}
			if (d != ',')
			{
				throw new JsonException("expected ',' or '}' at " + (pos - 1));
			}
		}
		// Tags are checked only after the whole object is read and only for a single entry, so
		// {"$bytes":"x","n":1} stays a map; a $bytes string that is not valid Base64 throws.
		if (map.size() == 1 && map.get(BYTES) instanceof String)
		{
			try
			{
				return Base64.getDecoder().decode((String) map.get(BYTES));
			}
			catch (IllegalArgumentException ex)
			{
				throw new JsonException("bad " + BYTES + " value");
			}
		}
		if (map.size() == 1 && map.get(DATE) instanceof Number)
		{
			// longValue drops any fraction, so {"$date":1.9} gives the instant one millisecond
			// after the epoch.
			return new Date(((Number) map.get(DATE)).longValue());
		}
		return map;
	}

	private String string()
	{
		pos++;
		StringBuilder sb = new StringBuilder();
		while (true)
		{
			char c = next();
			if (c == '"')
			{
				return sb.toString();
			}
			if (c != '\\')
			{
				sb.append(c);
				continue;
			}
			char e = next();
			switch (e)
			{
			case '"': case '\\': case '/': sb.append(e); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'u':
				if (pos + 4 > s.length())
				{
					throw new JsonException("bad escape at " + pos);
				}
				try
				{
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
				}
				catch (NumberFormatException ex)
				{
					throw new JsonException("bad escape at " + pos);
				}
				pos += 4;
				break;
			default:
				throw new JsonException("bad escape at " + (pos - 1));
			}
		}
	}

	private Object number()
	{
		int start = pos;
		// Takes the longest run of sign, digit, dot and exponent characters and lets the library
		// parsers judge it; an empty or malformed run, such as "1-2", becomes JsonException.
		while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0)
		{
			pos++;
		}
		String t = s.substring(start, pos);
		try
		{
			// No '.', 'e' or 'E' means an integer: "42" gives Integer 42, "3000000000" gives Long,
			// and anything beyond long range throws; "1e3" gives Double 1000.0.
			if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0)
			{
				long l = Long.parseLong(t);
				if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
				{
					return Integer.valueOf((int) l);
				}
				return Long.valueOf(l);
			}
			return Double.valueOf(t);
		}
		catch (NumberFormatException ex)
		{
			throw new JsonException("bad value at " + start);
		}
	}

	private static void write(StringBuilder sb, Object v)
	{
		if (v == null)
		{
			sb.append("null");
		}
		else if (v instanceof String)
		{
			quote(sb, (String) v);
		}
		else if (v instanceof Boolean || v instanceof Integer || v instanceof Long
				|| v instanceof Short || v instanceof Byte)
		{
			sb.append(v);
		}
		else if (v instanceof Number)
		{
			// Double, Float and any other Number type are written through their double value; NaN
			// and infinities have no JSON form, so they throw.
			double d = ((Number) v).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d))
			{
				throw new JsonException("not a finite number");
			}
			sb.append(d);
		}
		else if (v instanceof byte[])
		{
			sb.append("{\"").append(BYTES).append("\":\"")
				.append(Base64.getEncoder().encodeToString((byte[]) v)).append("\"}");
		}
		else if (v instanceof Date)
		{
			sb.append("{\"").append(DATE).append("\":").append(((Date) v).getTime()).append('}');
		}
		else if (v instanceof Map)
		{
			sb.append('{');
			Iterator<?> it = ((Map<?, ?>) v).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
				// Keys go through String.valueOf, so non-string keys are written as their text and
				// parse returns them as String keys.
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				if (it.hasNext())
				{
					sb.append(',');
				}
			}
			sb.append('}');
		}
		else if (v instanceof List || v instanceof Object[])
		{
			// Object arrays are written like lists; primitive arrays other than byte[] reach the
			// final throw.
			List<?> list = v instanceof List ? (List<?>) v : java.util.Arrays.asList((Object[]) v);
			sb.append('[');
			for (int i = 0; i < list.size(); i++)
			{
				if (i > 0)
				{
					sb.append(',');
				}
				write(sb, list.get(i));
			}
			sb.append(']');
		}
		else if (v instanceof Character || v instanceof Enum)
		{
			quote(sb, v.toString());
		}
		else
		{
			throw new JsonException("cannot write " + v.getClass().getName());
		}
	}

	private static void quote(StringBuilder sb, String t)
	{
		sb.append('"');
		for (int i = 0; i < t.length(); i++)
		{
			char c = t.charAt(i);
			switch (c)
			{
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20)
				{
					sb.append(String.format("\\u%04x", (int) c));
				}
				else
				{
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}
}
