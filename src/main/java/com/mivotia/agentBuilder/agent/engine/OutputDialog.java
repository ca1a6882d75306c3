/*
 * Shows a block of text in a read-only, scrolling dialog with a single close button. The
 * constructor only stores the text, replacing null with EMPTY_STRING. Calling run() builds the
 * components and shows the dialog. The close button and the window's close control both hide the
 * dialog rather than disposing of it.
 */
package com.mivotia.agentBuilder.agent.engine;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The OutputDialog object displays results in a JDialog box with
 * a scrolling text area and a button to close the
 * dialog.
 */
public class OutputDialog extends JDialog
				implements Cloneable, Runnable, ActionListener {

  public final static String OUTPUT_DIALOG_TITLE = "";
  public final static int OUTPUT_TEXT_AREA_ROWS = 4;
  public final static int OUTPUT_TEXT_AREA_COLS = 40;
  public final static String EMPTY_STRING = "";
  public final static String CLOSE_BUTTON_LABEL = "";
  public final static String BUTTON_FONT_NAME = "";
  public final static int BUTTON_FONT_STYLE = Font.BOLD;
  public final static int BUTTON_FONT_SIZE = 12;
  public final static String TEXT_FONT_NAME = "";
  public final static int TEXT_FONT_STYLE = Font.PLAIN;
  public final static int TEXT_FONT_SIZE = 12;

  private String _outputString;
  private final int DIALOG_WIDTH = 600;
  /**
   * Blank final, so the constructor must assign it exactly once. It is used with DIALOG_WIDTH in
   * the setSize call when the dialog is built.
   */
  private final int DIALOG_HEIGHT;

  public static void main(String[] args) {
    OutputDialog td = new OutputDialog("");
    td.run();
  }


  public OutputDialog(String outputText) {
   // The owner is a new JFrame that is never shown. That frame exists only to satisfy JDialog's
   // constructor.
   super(new JFrame(), OutputDialog.OUTPUT_DIALOG_TITLE);
   DIALOG_HEIGHT = 200;

   // The null check means the JTextArea built later always receives a non-null string.
   if(outputText == null)
     _outputString = EMPTY_STRING;
   else
     _outputString = outputText;
  }

  
  /**
   * Each call runs createOutputDialog, which lays out the components and makes the dialog visible.
   */
  public void run() {
    createOutputDialog();
  }
  
  /** Returns this same instance rather than a copy. */
  public Object clone() {
    return this;
  }

  public void actionPerformed(ActionEvent ae) {
    String actionString = ae.getActionCommand();
    // The close button's action command is set to this same constant, so clicks on that button
    // match here. Commands with any other value are ignored.
    if (actionString.equals(CLOSE_BUTTON_LABEL))
      setVisible(false);
  }

  protected void createOutputDialog() {

   // Set up the gridbag constraints for positioning the gui components
    GridBagLayout gbl=new GridBagLayout();
    GridBagConstraints gbc= new GridBagConstraints();
   // Set the default font
    Container cpanel = getContentPane();
    cpanel.setLayout(gbl);
    Font defaultFont = new Font(TEXT_FONT_NAME, TEXT_FONT_STYLE, TEXT_FONT_SIZE);
    Font buttonFont = new Font(BUTTON_FONT_NAME, BUTTON_FONT_STYLE, BUTTON_FONT_SIZE);

   // Create components and add them to the window
    JTextArea outputTextArea = new JTextArea(_outputString, OUTPUT_TEXT_AREA_ROWS,
                                          OUTPUT_TEXT_AREA_COLS);
    outputTextArea.setEditable(false);
    outputTextArea.setFont(defaultFont);
    JScrollPane outputScrollPane = new JScrollPane(outputTextArea);

    // Gridbag constraints for the scrolling text area.
    gbc.gridx=0;
    gbc.gridy=0;
    // REMAINDER makes the text area fill its row. Weights of 1.0 with BOTH fill hand it all extra
    // space when the dialog is resized.
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    gbc.gridheight=1;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.insets=new Insets(10,10,10,10);
    cpanel.add(outputScrollPane, gbc);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JButton closeButton = new JButton(CLOSE_BUTTON_LABEL);
    closeButton.setFont(buttonFont);
    closeButton.setActionCommand(CLOSE_BUTTON_LABEL);
    closeButton.addActionListener(this);
    buttonPanel.add(closeButton);

    // Gridbag constraints for the button panel.
    gbc = new GridBagConstraints();
    gbc.gridx=GridBagConstraints.RELATIVE;
    gbc.gridy=GridBagConstraints.RELATIVE;
    gbc.weighty=0.0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=new Insets(0, 10, 10, 10);
    gbc.fill=GridBagConstraints.HORIZONTAL;
    cpanel.add(buttonPanel, gbc);

    addWindowListener(new WindowAdapter()
                      {
                        public void windowClosing(WindowEvent e)
                          {
                            setVisible(false);
                          }
                      }
                     );
    // The size must be set before setVisible(true), otherwise the dialog would open at its default
    // size.
    setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
    setVisible(true);
  }

	/**
	 * Each character is XORed with one of five fixed values, chosen by its index modulo 5.
	 * Applying the method twice returns the input unchanged.
	 */
	private static String decodeString(String in) {
		char[] out = in.toCharArray();
		for (int i = 0; i < out.length; i++) {
			out[i] = (char) (out[i] ^ (char) ((i % 5 == 0) ? 71
					: (i % 5 == 1) ? 39 : (i % 5 == 2) ? 91
							: (i % 5 == 3) ? 113 : 20));
		}
		return new String(out);
	}

}
