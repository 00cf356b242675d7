/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

/** The delegate through which a proxy's calls go. */
public interface _ObjectDel
{
}
