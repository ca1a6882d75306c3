/*
 * Tests three helpers of the shared package. ErrorThread collects a child process's error output.
 * PrintPreviewDialog builds one panel per page. IconDialog lists the icon files and returns the
 * chosen one through its OK button. Dialogs are built on a fresh Frame and disposed at the end,
 * and the two private helpers walk the component tree recursively.
 */
package com.mivotia.agentBuilder.util.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Frame;
import java.awt.print.Printable;
import org.junit.jupiter.api.Test;

class SharedDialogsTest {

    @Test
    void errorThreadKeepsWhatAChildProcessWroteToItsErrorStream() throws Exception {
        // Needs a POSIX sh on the path; both lines go to stderr, and the expected text keeps the
        // newline after each.
        Process process = new ProcessBuilder("sh", "-c", "echo first >&2; echo second >&2").start();
        ErrorThread thread = new ErrorThread(process.getErrorStream());
        thread.start();
        // The wait is limited to 5 seconds; if the thread has not finished by then, the assert
        // sees only what was read so far.
        thread.join(5000);
        assertEquals("first\nsecond\n", thread.getErrorMessage());
    }

    @Test
    void printPreviewShowsEachPageUntilNoSuchPage() {
        // Pages 0, 1 and 2 exist, so the dialog probes page 3, gets NO_SUCH_PAGE and stops with
        // three PagePanels.
        Printable threePages = (g, format, page) -> page < 3 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
        PrintPreviewDialog dialog = new PrintPreviewDialog(new Frame(), threePages, "preview");
        assertEquals(3, count(dialog.getContentPane()));
        dialog.dispose();
    }

    @Test
    void iconDialogListsTheAgentIconsAndGivesTheChosenOne(@org.junit.jupiter.api.io.TempDir java.nio.file.Path home) throws Exception {
        java.nio.file.Files.createFile(home.resolve("b.gif"));
        java.nio.file.Files.createFile(home.resolve("a.gif"));
        // Points Shared's paths at the temporary directory holding the two empty gif files; the
        // list is expected sorted, with a.gif first although b.gif was created first.
        Shared.setAgentBuilderPaths(home.toString());
        IconDialog dialog = new IconDialog(new Frame());
        javax.swing.JList list = find(dialog.getContentPane(), javax.swing.JList.class);
        assertEquals(2, list.getModel().getSize());
        assertEquals("a.gif", list.getModel().getElementAt(0));
        // The dialog counts as cancelled until OK is pressed.
        assertTrue(dialog.isCancel());

        // Index 1 is b.gif; the next line presses the first button of the content pane's second
        // component, which the test treats as OK.
        list.setSelectedIndex(1);
        ((javax.swing.JButton) ((Container) dialog.getContentPane().getComponent(1)).getComponent(0)).doClick(); // OK
        assertFalse(dialog.isCancel());
        assertEquals("b.gif", dialog.getIconName());
        dialog.dispose();
    }

    /**
     * Depth-first search that returns the first component of the given type, or null when none is
     * found.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts PagePanels at any depth; a PagePanel is itself a Container, so the recursion also
     * looks inside it.
     */
    private static int count(Container c) {
        int n = 0;
        for (java.awt.Component child : c.getComponents()) {
            n += (child instanceof PrintPreviewDialog.PagePanel) ? 1 : 0;
            if (child instanceof Container) n += count((Container) child);
        }
        return n;
    }
}
