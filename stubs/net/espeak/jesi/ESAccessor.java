/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

/** A handle on a registered service. */
public interface ESAccessor {
    Object getReference();
}
