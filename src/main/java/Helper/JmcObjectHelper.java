package Helper;

/**
 * Which objects a deco list holds; the shops ask for the default set.
 */
public enum JmcObjectHelper
{
	Default
}
