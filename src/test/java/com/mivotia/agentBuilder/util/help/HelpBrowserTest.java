/*
 * Links a HotJava browser bean and a document stack as history listeners of each other. Two
 * temporary HTML pages are loaded, and the test checks the shown document and the back and forward
 * flags as the stack moves. Property-change names from both objects go into one list, which is
 * checked for the expected events.
 */
package com.mivotia.agentBuilder.util.help;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sunw.hotjava.bean.HotJavaBrowserBean;
import sunw.hotjava.bean.HotJavaDocumentStack;

/**
 * HelpFrame's browser, wired as HelpFrame's constructor wires it (the frame
 * itself, an RSIJFrame, stops in Shared's class initialisation at
 * AgentBuilderProperties.java:158, System.getProperty("")).
 */
class HelpBrowserTest {
    /**
     * JUnit gives each test a fresh temporary directory and removes it afterwards, so the two
     * pages never outlive the test.
     */
    @TempDir Path dir;

    @Test
    void pagesOpenAndTheHistoryGoesBackAndForward() throws Exception {
        Path first = Files.writeString(dir.resolve("first.html"), "<html><body><a href=\"second.html\">next</a></body></html>");
        Path second = Files.writeString(dir.resolve("second.html"), "<html><body>second</body></html>");
        List<String> changes = new ArrayList<>();
        HotJavaBrowserBean browser = new HotJavaBrowserBean();
        browser.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
        HotJavaDocumentStack stack = new HotJavaDocumentStack();
        stack.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
        // With both links in place, a page the browser loads is recorded by the stack, and the
        // stack's previousDocument and nextDocument move the browser, as the asserts below show.
        stack.addBrowserHistoryListener(browser);
        browser.addBrowserHistoryListener(stack);

        // The first page has nothing before it; loading the second one then makes "previous"
        // available and fires both documentString and previousAvailable.
        browser.setDocumentString(first.toUri().toString());
        assertFalse(stack.isPreviousAvailable());
        browser.setDocumentURL(second.toUri().toURL());
        // The browser reports the document as the URL's string form, so every comparison uses
        // toURL().toString().
        assertEquals(second.toUri().toURL().toString(), browser.getDocumentString());
        assertTrue(changes.contains("documentString"));
        assertTrue(changes.contains("previousAvailable"));

        stack.previousDocument();
        assertEquals(first.toUri().toURL().toString(), browser.getDocumentString());
        assertTrue(stack.isNextAvailable());
        stack.nextDocument();
        assertEquals(second.toUri().toURL().toString(), browser.getDocumentString());
        assertFalse(stack.isNextAvailable());

        // After stepping back to the first page, loading a page again counts as a new visit: the
        // forward entries are dropped while the first page stays behind it.
        stack.previousDocument();
        browser.setDocumentString(second.toUri().toString());
        assertFalse(stack.isNextAvailable(), "a new page drops the pages ahead");
        assertTrue(stack.isPreviousAvailable());
    }
}
