/*
 * Builds a modal preview dialog that stacks one white panel per page of a Printable vertically
 * inside a scroll pane, with a Close button below. Pages are found by probing. Each index from 0
 * is printed into a throwaway 1x1 image, and an index is kept only while print answers
 * PAGE_EXISTS, up to MAX_PAGES. Each kept panel later calls print again with its own index
 * whenever Swing paints it. Every panel is sized from the printer job's default page format.
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a Printable, from page 0 until NO_SUCH_PAGE.
 */
public class PrintPreviewDialog extends JDialog {

    /**
     * Caps the probe, so a Printable that never answers NO_SUCH_PAGE still gets at most 100
     * panels.
     */
    private static final int MAX_PAGES = 100;

    public PrintPreviewDialog(Frame parent, Printable printable, String title) {
        super(parent, title, true);
        PageFormat format = PrinterJob.getPrinterJob().defaultPage();
        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        // The first missing page ends the loop, so no page after a gap is shown; for a Printable
        // answering PAGE_EXISTS for pages 0 to 2, pages 0, 1 and 2 are added and probing page 3
        // stops it.
        for (int i = 0; i < MAX_PAGES && PagePanel.exists(printable, format, i); i++) {
            pages.add(new PagePanel(printable, format, i));
        }
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(640, 700);
        setLocationRelativeTo(parent);
    }

    /** One page of the preview. */
    static class PagePanel extends JPanel {
        private Printable _printable;
        private PageFormat _format;
        private int _page;

        PagePanel(Printable printable, PageFormat format, int page) {
            _printable = printable;
            _format = format;
            _page = page;
            // The page size in points is truncated to int and used as pixels; setting the maximum
            // size equal to the preferred size keeps BoxLayout from stretching the page to the
            // panel's width.
            Dimension size = new Dimension((int) format.getWidth(), (int) format.getHeight());
            setPreferredSize(size);
            setMaximumSize(size);
            setBackground(Color.white);
        }

        /**
         * Drawing into a 1x1 image keeps the probe's output out of sight; a PrinterException
         * counts as no page, which also ends the probe loop.
         */
        static boolean exists(Printable printable, PageFormat format, int page) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1, 1,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            try {
                return printable.print(g, format, page) == Printable.PAGE_EXISTS;
            } catch (PrinterException e) {
                return false;
            } finally {
                g.dispose();
            }
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            try {
                // g.create() hands the Printable its own copy of the graphics, so a transform or
                // clip it sets does not carry into Swing's painting; on a PrinterException the
                // trace is printed and the page stays blank white.
                _printable.print((Graphics2D) g.create(), _format, _page);
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        }
    }
}
