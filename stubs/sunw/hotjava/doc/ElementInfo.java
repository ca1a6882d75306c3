/* Stand-in for the HotJava HTML browser bean (sunw.hotjava), which no registry serves: rendering is handed to Swing's JEditorPane. */
package sunw.hotjava.doc;

import java.net.URL;

/** The document element under the mouse: its link, if it is one. */
public class ElementInfo {
    public URL hrefURL;

    public ElementInfo(URL hrefURL) {
        this.hrefURL = hrefURL;
    }
}
