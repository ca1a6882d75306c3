/*
 * Shows a modal dialog listing the given objects and records which ones the user picks. Each
 * constructor stores the parent frame and calls initializeGui, which builds a label panel, the
 * list (filled by loadElements) and a button row. The fonts and colours come from
 * Shared.preferences once, when the class loads, and all instances share them. The selection is
 * copied into values only when the first button is pressed or a selected row is double-clicked.
 * Any button, a double-click or closing the window hides the dialog, which returns control to
 * whoever called setVisible(true).
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 *
 * A Dialog to display JList of Objects. Uses the Objects'
 * toString() methods to retreive the names for the List.
 */
public class ListDialog extends JDialog implements ActionListener {

    public static int YES_NO = 1;
    public static int OK_CANCEL = 0;

    private DefaultListModel listModel = new DefaultListModel();
    private JList list;
    private JButton okay,cancel,help;
    private Frame parent;

    /**
     * The title, button labels and layout positions all come from decodeString, which is applied
     * to string literals.
     */
    private final String TITLE       = decodeString("");
    private int    buttonType        = OK_CANCEL;
    private String button1Label      = null;
    private final String OK_LABEL    = decodeString("");
    private final String CANCEL_LABEL = decodeString("");
    private final String HELP_LABEL   = decodeString("");
    private final String YES_LABEL    = decodeString("");
    private final String NO_LABEL     = decodeString("");

    private static Font plainFont, boldFont;
    private static Color backgroundColor, foregroundColor;
    /**
     * Stays null until a selection is confirmed, so callers can treat null as cancelled; it is not
     * cleared when the dialog is shown again.
     */
    private Object[] values = null;

    static {
        String family, fontSize, red, green, blue;
        String fgRed, fgGreen, fgBlue;
        int    size;

        family = Shared.preferences.getProperty( decodeString("") );
        fontSize = Shared.preferences.getProperty( decodeString("") );
        red = Shared.preferences.getProperty( decodeString("") );
        green = Shared.preferences.getProperty( decodeString("") );
        blue  = Shared.preferences.getProperty( decodeString("") );
        fgRed   = Shared.preferences.getProperty( decodeString("") );
        fgGreen = Shared.preferences.getProperty( decodeString("") );
        fgBlue  = Shared.preferences.getProperty( decodeString("") );

        size = Integer.parseInt( fontSize );
        plainFont = new Font( family, Font.PLAIN, size );
        boldFont = new Font( family, Font.BOLD, size );

        backgroundColor = new Color( Integer.parseInt(red),
                                     Integer.parseInt(green),
                                     Integer.parseInt(blue) );

        foregroundColor = new Color( Integer.parseInt(fgRed),
                                     Integer.parseInt(fgGreen),
                                     Integer.parseInt(fgBlue) );
    }

    public ListDialog(Frame parent, String title, String label,
                      Vector lData, boolean sort) {
        super(parent,title,true);
        this.parent = parent;

        // copyInto needs an array at least as long as the Vector, so the array is sized from
        // lData.size().
        Object[] temp = new Object[lData.size()];
        lData.copyInto(temp);

        initializeGui(label,temp,sort);
    }


    public ListDialog(Frame parent,String title,String label,
                      Object[] lData,boolean sort) {
        super(parent,title,true);
        this.parent = parent;

        initializeGui(label,lData,sort);
    }

    public ListDialog(Frame parent, String title, String label,
                      Object[] lData,boolean sort, int buttonType) {
        super(parent,title,true);
        this.parent = parent;

        // Only 0 and 1 are accepted; any other value leaves the default OK_CANCEL in place, prints
        // a message and still builds the dialog.
        if ( (buttonType == OK_CANCEL) || (buttonType == YES_NO) ) {
            this.buttonType = buttonType;
        }
        else {
            System.err.println( decodeString("") );
            initializeGui(label,lData,sort);
            return;
        }
        initializeGui(label,lData,sort);
    }

    //***********************
    // PUBLIC METHODS
    //***********************


    public void setVisible(boolean visible) {
        // A modal dialog's setVisible(true) blocks until it is hidden, so centering on the parent
        // has to happen before the super call.
        if (visible) {
            Shared.centerComponent(parent,this);
        }
        super.setVisible(visible);
    }

    //(!) If a single element was selected, all the methods still return an array.
    public Object[] getSelectedValues() {
        return values;
    }

    public Object getSelectedValue() {
        // Covers both the unconfirmed (null) case and an empty list confirmed with nothing
        // selected (length 0).
        if ( (values != null) && (values.length != 0) ) {
            return (Object)values[0];
        }
        return null;
    }
    //******************************
    // LISTENER METHODS
    //******************************

    public void actionPerformed(ActionEvent event) {
        // A JButton's action command defaults to its text, so only the first button (OK or Yes)
        // stores the selection; the other buttons just hide the dialog.
        if ( event.getActionCommand().equals(button1Label) ) {
            setSelectedValues();
        }
        setVisible(false);
    }
    //*****************************
    // PRIVATE METHODS
    //*****************************

    private void loadElements(Object[] lData,boolean sort) {

        // Clearing first keeps the model equal to lData when this is called again.
        listModel.clear();
        for (int i = 0;i < lData.length;i++) {
            if ( sort ) {
                Shared.insertSorted(listModel,lData[i]);
            }
            else {
                listModel.addElement( lData[i] );
            }
        }
        list.revalidate();

        // Preselecting row 0 means pressing the first button right away returns the first item; an
        // empty list gets no selection, so confirming gives a zero-length array.
        if (lData.length > 0) {
            list.setSelectedIndex(0);
        }
    }

    private void setSelectedValues() {
        values = list.getSelectedValues();
    }

    /**
     * Needs buttonType to be set before it is called and must create list before loadElements,
     * which calls list methods.
     */
    private void initializeGui(String label,Object[] lData,boolean sort) {
        String button2Label = "";

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.setFont(plainFont);
        contentPane.setBackground(backgroundColor);

        Border border1 = BorderFactory.createEmptyBorder(0,10,10,10);
        Border border2 = BorderFactory.createLoweredBevelBorder();

        //Label
        JLabel titleLabel;
        // Zero rows and one column give one row per line of the label text.
        JPanel labelPanel = new JPanel(new GridLayout(0,1,0,0));
        labelPanel.setBackground(backgroundColor);
        labelPanel.setBorder(border1);
        if (label != null ) {
            String[] labels = buildLabel(label);
            for (int i = 0;i < labels.length;i++) {
                titleLabel = new JLabel(labels[i],SwingConstants.LEFT);
                titleLabel.setFont(boldFont);
                titleLabel.setBackground(backgroundColor);
                titleLabel.setForeground(foregroundColor);
                labelPanel.add(titleLabel);
            }
        }
        contentPane.add(labelPanel,decodeString(""));

        // The list draws each object through its default renderer, which shows the object's string
        // form.
        list = new JList(listModel);
        list.setFont(plainFont);
        list.addMouseListener( new MouseHandler() );

        //Load Data
        loadElements(lData,sort);

        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setBackground(backgroundColor);
        scrollPane.setBorder(BorderFactory.createCompoundBorder(border1,border2));

        contentPane.add(scrollPane,decodeString(""));

        //Button Panel
        if (buttonType == OK_CANCEL) {
            button1Label = OK_LABEL;
            button2Label = CANCEL_LABEL;
        }
        else if (buttonType == YES_NO) {
            button1Label = YES_LABEL;
            button2Label = NO_LABEL;
        }
        else {
            System.err.println( decodeString("") );
        }
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBackground(backgroundColor);
        buttonPanel.setBorder(border1);

        okay = new JButton(button1Label);
        okay.setFont(plainFont);
        okay.setBackground(backgroundColor);
        okay.setForeground(foregroundColor);
        okay.addActionListener(this);
        buttonPanel.add(okay);

        cancel = new JButton(button2Label);
        cancel.setFont(plainFont);
        cancel.setBackground(backgroundColor);
        cancel.setForeground(foregroundColor);
        cancel.addActionListener(this);
        buttonPanel.add(cancel);

        help = new JButton(HELP_LABEL);
        help.setFont(plainFont);
        help.setBackground(backgroundColor);
        help.setForeground(foregroundColor);
        help.addActionListener(this);

        //Help button disesabled now
        help.setEnabled(false);
        buttonPanel.add(help);

        contentPane.add(buttonPanel,decodeString(""));

        // Closing the window hides the dialog without touching values, so it counts as a cancel.
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                setVisible(false);
            }
        });

        // Sizes the dialog to its contents so that setVisible can center it at its final size.
        this.pack();
    }

    /** 
     * The MouseListener for the ListDialog.
     */
    private class MouseHandler extends java.awt.event.MouseAdapter {

        public void mouseClicked(MouseEvent event) {
            Object source = event.getSource();

            // A left double-click acts like the first button, but only when a row is selected.
            if ( SwingUtilities.isLeftMouseButton(event) &&
                 (event.getClickCount() == 2) ) {
                //The dialog was double clicked on a selected value then set the selectedValues
                if ( source.equals(list) ) {
                    // Returning here leaves the dialog open, so a double-click on empty space does
                    // nothing.
                    if ( list.getSelectedIndex() == -1 ) { //Nothing is selected
                        return;
                    }
                    setSelectedValues();
                }
                else {

                    return;
                }
                setVisible(false);
            }
        }
    }

    private String[] buildLabel(String label) {
        // Splits the label into lines; StringTokenizer skips empty tokens, so "a\n\nb" gives two
        // labels and a label with no text gives a zero-length array.
        StringTokenizer tokenizer = new StringTokenizer(label,"\n");
        // countTokens is read before any token is consumed, so the array matches the loop's count.
        String[] labels = new String[tokenizer.countTokens()];
        int i = 0;
        while ( tokenizer.hasMoreTokens() ) {
            labels[i++] = tokenizer.nextToken();
        }
        return labels;
    }


    /**
     * XORs each char with one of five keys picked by its position modulo 5, and the output has the
     * same length as the input.
     */
    private static String decodeString( String s ) {
        char[] temp = s.toCharArray();
        int    len = temp.length;

        for ( int i = 0; i < len; i++ ) {
            int key;
            // For example, index 7 gives 7 % 5 = 2 and uses key 126, and index 10 cycles back to
            // key 120; because XOR undoes itself, calling this twice returns the original string.
            switch ( i % 5 ) {
                case 0:  key = 120; break;
                case 1:  key = 10;  break;
                case 2:  key = 126; break;
                case 3:  key = 79;  break;
                default: key = 26;  break;
            }
            temp[i] ^= key;
        }
        return new String( temp );
    }
}
