/*
 * Declares an empty class with no fields or methods.
 */
package Platform;

public class mcSqlHelper
{
}
