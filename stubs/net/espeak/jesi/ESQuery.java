/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

/** A query for a service; its text is the service's name. */
public class ESQuery {
    final String text;

    public ESQuery(String text) {
        this.text = text;
    }
}
