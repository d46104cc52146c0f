/*
 * Null and zero-length strings count as empty; whitespace does not.
 */
package util;

public class Stringutil
{
	public static boolean IsNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}
}
