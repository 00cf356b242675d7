/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice.Instrumentation;

/** Observes one invocation; nothing here calls it. */
public interface InvocationObserver
{
}
