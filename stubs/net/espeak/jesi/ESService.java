/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

/** Marks the interface of a service that can be registered and found. */
public interface ESService {
}
