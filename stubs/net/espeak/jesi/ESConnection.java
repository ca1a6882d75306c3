/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

import java.util.Properties;

/** A connection to the core; here every connection of the JVM reaches the same core. */
public class ESConnection {
    private final Object address;

    public ESConnection(Properties properties) {
        address = properties.get("");
    }

    public String toString() {
        return "ESConnection[" + address + "]";
    }
}
