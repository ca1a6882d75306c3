/* Stand-in for the HotJava HTML browser bean (sunw.hotjava), which no registry serves: rendering is handed to Swing's JEditorPane. */
package sunw.hotjava.bean;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.Vector;

/**
 * The history of the documents a browser showed, for going back and forward.
 * Fires "previousAvailable" and "nextAvailable" when they change.
 */
public class HotJavaDocumentStack {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Vector documents = new Vector();
    private final Vector browsers = new Vector();
    private int current = -1;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    /** The browser that shows the documents this stack goes back and forward to. */
    public void addBrowserHistoryListener(HotJavaBrowserBean browser) {
        browsers.addElement(browser);
    }

    public boolean isPreviousAvailable() {
        return current > 0;
    }

    public boolean isNextAvailable() {
        return current < documents.size() - 1;
    }

    public void previousDocument() {
        if (isPreviousAvailable()) {
            go(current - 1);
        }
    }

    public void nextDocument() {
        if (isNextAvailable()) {
            go(current + 1);
        }
    }

    /** A new document was shown: it follows the current one, and what was ahead of it is dropped. */
    void visited(URL url) {
        boolean previous = isPreviousAvailable(), next = isNextAvailable();
        documents.setSize(current + 1);
        documents.addElement(url);
        current++;
        fire(previous, next);
    }

    private void go(int index) {
        boolean previous = isPreviousAvailable(), next = isNextAvailable();
        current = index;
        for (int i = 0; i < browsers.size(); i++) {
            ((HotJavaBrowserBean) browsers.elementAt(i)).show((URL) documents.elementAt(index));
        }
        fire(previous, next);
    }

    private void fire(boolean previous, boolean next) {
        changes.firePropertyChange("previousAvailable", previous, isPreviousAvailable());
        changes.firePropertyChange("nextAvailable", next, isNextAvailable());
    }
}
