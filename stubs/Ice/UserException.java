/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

/** An exception that an operation declares; the caller must handle it. */
public abstract class UserException extends Exception
{
}
