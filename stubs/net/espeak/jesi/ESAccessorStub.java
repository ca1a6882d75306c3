/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

/** The accessor of a found service: its connection and the service it reaches. */
public class ESAccessorStub implements ESAccessor {
    private final ESConnection connection;
    final ESServiceElement element;

    ESAccessorStub(ESConnection connection, ESServiceElement element) {
        this.connection = connection;
        this.element = element;
    }

    public Object getReference() {
        return this;
    }

    public ESConnection getConnection() {
        return connection;
    }
}
