/*
 * Turns a string into a URI and opens it with java.awt.Desktop, or throws IOException when
 * browsing is unsupported.
 */
package com.mivotia.agentBuilder.util.help;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a URL, or a file's path, in the desktop's browser.
 */
public class BrowserLauncher {

    public static void openURL(String url) throws IOException {
        URI uri;
        // A colon after the second character marks a scheme such as "http:". A colon at index 1,
        // as in "C:\a.html", or no colon at all, makes the string a file path.
        if (url.indexOf(':') > 1) {
            uri = URI.create(url);
        } else {
            uri = new File(url).toURI();
        }
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("No browser to open " + uri);
        }
        Desktop.getDesktop().browse(uri);
    }
}
