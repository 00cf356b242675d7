/*
 * Checks a _FaxServerDelD set up against a servant in an Ice.ObjectAdapter. The servant's feedback
 * and its Fax.Error reach the caller unchanged. A servant that is not a FaxServer gives an
 * OperationNotExistException wrapped in a LocalExceptionWrapper.
 */
package Fax;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FaxServerDelDTest {
    /**
     * Records the Current it was called with, then throws error when set and otherwise returns its
     * fixed feedback.
     */
    static class Servant extends Ice.ObjectImpl implements FaxServer {
        final FaxFeedbackT feedback = new FaxFeedbackT();
        Error error;
        Ice.Current current;

        public FaxFeedbackT faxOriginate(FaxOriginateT data, Ice.Current current) throws Error {
            this.current = current;
            if (error != null)
                throw error;
            return feedback;
        }

        public FaxFeedbackT faxOriginate(FaxOriginateT data) throws Error {
            return faxOriginate(data, null);
        }
    }

    /**
     * Adds the servant under the id fax and points a new delegate at that id.
     */
    private static _FaxServerDelD delegateFor(Ice.Object servant) {
        Ice.ObjectAdapter adapter = new Ice.ObjectAdapter();
        adapter.add(servant, "fax");
        _FaxServerDelD delegate = new _FaxServerDelD();
        delegate.setup(adapter, "fax");
        return delegate;
    }

    @Test
    public void faxOriginateReturnsTheServantsFeedback() throws Exception {
        Servant servant = new Servant();
        assertSame(servant.feedback, delegateFor(servant).faxOriginate(new FaxOriginateT(), null, null));
        // The servant sees a Current naming the operation and the identity it was added under.
        assertTrue("faxOriginate".equals(servant.current.operation) && "fax".equals(servant.current.id));
    }

    @Test
    public void servantErrorComesBackAsItself() throws Exception {
        Servant servant = new Servant();
        servant.error = new Error();
        try {
            delegateFor(servant).faxOriginate(new FaxOriginateT(), null, null);
            fail();
        } catch (Error e) {
            assertSame(servant.error, e);
        }
    }

    @Test
    public void servantThatIsNotAFaxServerIsAMissingOperation() throws Exception {
        try {
            delegateFor(new Ice.ObjectImpl() {}).faxOriginate(new FaxOriginateT(), null, null);
            fail();
        } catch (IceInternal.LocalExceptionWrapper e) {
            assertTrue(e.getCause() instanceof Ice.OperationNotExistException);
        }
    }
}
