package com.mivotia.agentBuilder.util.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Frame;
import java.awt.print.Printable;
import org.junit.jupiter.api.Test;

class SharedDialogsTest {

    @Test
    void errorThreadKeepsWhatAChildProcessWroteToItsErrorStream() throws Exception {
        Process process = new ProcessBuilder("sh", "-c", "echo first >&2; echo second >&2").start();
        ErrorThread thread = new ErrorThread(process.getErrorStream());
        thread.start();
        thread.join(5000);
        assertEquals("first\nsecond\n", thread.getErrorMessage());
    }

    @Test
    void printPreviewShowsEachPageUntilNoSuchPage() {
        Printable threePages = (g, format, page) -> page < 3 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
        PrintPreviewDialog dialog = new PrintPreviewDialog(new Frame(), threePages, "preview");
        assertEquals(3, count(dialog.getContentPane()));
        dialog.dispose();
    }

    private static int count(Container c) {
        int n = 0;
        for (java.awt.Component child : c.getComponents()) {
            n += (child instanceof PrintPreviewDialog.PagePanel) ? 1 : 0;
            if (child instanceof Container) n += count((Container) child);
        }
        return n;
    }
}
