/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

/** A failure of the run time itself, such as a missing operation. */
public abstract class LocalException extends RuntimeException
{
    protected LocalException(String message)
    {
        super(message);
    }
}
