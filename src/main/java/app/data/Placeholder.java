/*
 * Declares an empty final class with no members or behavior.
 */
package app.data;

public final class Placeholder
{
}
