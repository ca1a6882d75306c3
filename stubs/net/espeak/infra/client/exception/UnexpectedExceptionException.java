/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.infra.client.exception;

import net.espeak.infra.cci.exception.ESException;
import net.espeak.infra.cci.exception.ESInvocationException;

/** An exception a call was not declared to throw, handed on to the caller. */
public class UnexpectedExceptionException extends ESInvocationException {
    public UnexpectedExceptionException(ESException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
