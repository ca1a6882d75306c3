/* Stand-in for the HotJava HTML browser bean (sunw.hotjava), which no registry serves: rendering is handed to Swing's JEditorPane. */
package sunw.hotjava.bean;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import sunw.hotjava.doc.ElementInfo;

/**
 * Shows an HTML document. Fires "documentString" when another document is
 * shown and "indicatedElement" (an ElementInfo, or null) as the mouse enters
 * and leaves a link; a click on a link shows its document.
 */
public class HotJavaBrowserBean extends JPanel {
    private final JEditorPane pane = new JEditorPane();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Vector histories = new Vector();
    private String documentString;

    public HotJavaBrowserBean() {
        super(new BorderLayout());
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                setDocumentURL(e.getURL());
            } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                changes.firePropertyChange("indicatedElement", null, new ElementInfo(e.getURL()));
            } else {
                changes.firePropertyChange("indicatedElement", null, null);
            }
        });
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changes != null) {
            changes.addPropertyChangeListener(listener);
        } else {
            super.addPropertyChangeListener(listener); // while JPanel's constructor runs
        }
    }

    /** Each document shown from now on is added to the stack's history. */
    public void addBrowserHistoryListener(HotJavaDocumentStack stack) {
        histories.addElement(stack);
    }

    public void setDocumentString(String url) {
        try {
            setDocumentURL(new URL(url));
        } catch (MalformedURLException e) {
            pane.setText("<html><body>" + e.getMessage() + "</body></html>");
        }
    }

    public void setDocumentURL(URL url) {
        show(url);
        for (int i = 0; i < histories.size(); i++) {
            ((HotJavaDocumentStack) histories.elementAt(i)).visited(url);
        }
    }

    /** Shows the document without adding it to a history. */
    void show(URL url) {
        String old = documentString;
        try {
            pane.setPage(url);
        } catch (IOException e) {
            pane.setText("<html><body>" + url + ": " + e.getMessage() + "</body></html>");
        }
        documentString = url.toString();
        changes.firePropertyChange("documentString", old, documentString);
    }

    public String getDocumentString() {
        return documentString;
    }

    public void print() {
        try {
            pane.print();
        } catch (PrinterException e) {
            e.printStackTrace();
        }
    }
}
