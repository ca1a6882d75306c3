/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.infra.cci.exception;

public class ESServiceException extends ESException {
    public ESServiceException(String message) {
        super(message);
    }
}
