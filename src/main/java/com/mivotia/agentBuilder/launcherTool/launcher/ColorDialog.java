/*
 * Modal dialog that lets the user pick a colour with three 0–255 sliders and previews it in a
 * bordered swatch. The constructor builds the sliders and swatch above a row of buttons, and every
 * slider move copies the three values into the red, green and blue fields and repaints the swatch.
 * Showing the dialog centres it on the preferences dialog and refreshes the swatch from those
 * fields. OK stores a new Color and flags the preferences dialog, Cancel hides it with a null
 * result, and closing the window hides it without touching the result; callers read getColor after
 * the blocking show returns.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorDialog extends JDialog  implements ActionListener, ChangeListener {

	private Launcher parent;
	private PreferencesDialog preferencesDialog;
	/**
	 * Result read through getColor: null until OK is first pressed, replaced by OK, and reset to
	 * null by Cancel.
	 */
	private Color color;
	/**
	 * Working channel values, seeded from the constructor and overwritten by every slider change;
	 * Cancel does not reset them, so reopening shows the last slider position.
	 */
	private int red, green, blue;
	private JPanel colorPanel;
	private JSlider redSlider, greenSlider, blueSlider;
    private JButton okay, cancel, help;
	/**
	 * A JButton's action command defaults to its text, so OK_LABEL and CANCEL_LABEL double as the
	 * command strings actionPerformed matches.
	 */
	private final String
		OK_LABEL										= decryptString(""),
		CANCEL_LABEL									= decryptString(""),
		HELP_LABEL										= decryptString(""),
		RED_LABEL										= decryptString(""),
		GREEN_LABEL										= decryptString(""),
		BLUE_LABEL										= decryptString("");
	/**
	 * TITLE has to be static because it is passed to super, and instance fields cannot be used
	 * before the superclass constructor runs.
	 */
	private static final String TITLE					= decryptString("");

	/* ****************************************************************
	 *
	 * Constructor.
	 *
	 */

	public ColorDialog(Frame parent, JDialog prefs, int r, int g, int b) {
		// The true argument makes the dialog modal, so setVisible(true) blocks the caller until
		// OK, Cancel or the close box hides it.
		super(parent, TITLE, true);
		GridBagConstraints gbc;
		Container container;
		JPanel responsePanel, mainPanel;

		this.parent = (Launcher) parent;
		preferencesDialog = (PreferencesDialog) prefs;
		// Each value must lie in 0..255, since it becomes a slider's initial value and JSlider's
		// range model rejects out-of-range values with IllegalArgumentException.
		red = r;
		green = g;
		blue = b;

		gbc = new GridBagConstraints();
		container = getContentPane();
		container.setLayout(new GridBagLayout());
		container.setFont(this.parent.plainFont);
		container.setBackground(this.parent.backgroundColor);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		// The main panel fills its own row and takes all spare space in both directions.
		gbc.insets = new Insets(10, 10, 10, 10);
		mainPanel = createMainPanel();
		mainPanel.setBackground(this.parent.backgroundColor);
		container.add(mainPanel, gbc);

		// The earlier REMAINDER width ended the first row, so the response panel goes below it;
		// weighty 0 keeps extra height going to the main panel.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 10, 10, 10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
 		responsePanel = createResponsePanel();
 		responsePanel.setBackground(this.parent.backgroundColor);
		container.add(responsePanel, gbc);

		// Closing hides the dialog without disposing it or changing the result, so getColor still
		// returns whatever OK or Cancel last left there.
		addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent we) { setVisible(false); } });

		pack();
	}

	/* ****************************************************************
	 *
	 * Public method -- get color.
	 *
	 */

	public Color getColor() { return color; }

	/* ****************************************************************
	 *
	 * Public method -- set information the dialog communicates.
	 *
	 */

	public void setInformation() {
		// The swatch is built from the working channels, not from the stored result, so it matches
		// the sliders.
		colorPanel.setBackground(new Color(red, green, blue));
	}

	/* ****************************************************************
	 *
	 * Override of setVisible().
	 *
	 */

	public void setVisible(boolean visibility) {
		if (visibility) {
			// Centring and refreshing happen before super.setVisible, because for a modal dialog
			// that call blocks until the dialog is hidden.
			Shared.centerComponent(preferencesDialog, this);
			setInformation();
		}
		super.setVisible(visibility);
	}

	/* ****************************************************************
	 *
	 * ActionListener interface method.
	 *
	 */

	public void actionPerformed(ActionEvent ae) {
		String actionCommand;

		actionCommand = ae.getActionCommand();
		// Only OK and Cancel are handled; the help button is disabled, and any other command is
		// ignored.
		if (actionCommand.equals(OK_LABEL)) {
			color = new Color(red, green, blue);
			// OK is the only path that sets the preferences dialog's restartForGuiChange flag;
			// Cancel leaves it as it was.
			preferencesDialog.restartForGuiChange = true;
			setVisible(false);
			return;
		}
		if (actionCommand.equals(CANCEL_LABEL)) {
			color = null;
			setVisible(false);
			return;
		}

	}

	/* ****************************************************************
	 *
	 * ChangeListener interface method.
	 *
	 */

	public void stateChanged(ChangeEvent ce) {
		// This local shadows the result field, so slider moves only repaint the swatch and never
		// change what getColor returns.
		Color color;

		// The one listener serves all three sliders, so it re-reads every slider instead of
		// finding out which one moved.
		red = redSlider.getValue();
		green = greenSlider.getValue();
		blue = blueSlider.getValue();
		color = new Color(red, green, blue);
		colorPanel.setBackground(color);
	}

	/* ****************************************************************
	 *
	 * Create the main panel (upper panel) of the dialog.
	 *
	 */

	private JPanel createMainPanel() {
		JPanel mainPanel, rgbPanel;
		GridBagConstraints gbc;
		Border blackline;

		gbc = new GridBagConstraints();
		mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBackground(parent.backgroundColor);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 10, 10, 10);
		rgbPanel = createRgbPanel();
		mainPanel.add(rgbPanel, gbc);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// Vertical fill with weightx 0 lets the swatch stretch to the slider panel's height while
		// keeping its 75-pixel width.
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = new Insets(10, 0, 10, 10);
		colorPanel = new JPanel();
		blackline = LineBorder.createBlackLineBorder();
		colorPanel.setBorder(blackline);
		// The 75 by 150 preferred size is what pack uses to size the swatch.
		colorPanel.setPreferredSize(new Dimension(75, 150));
		mainPanel.add(colorPanel, gbc);

		return mainPanel;
	}

	/* ****************************************************************
	 *
	 * Create the panel which allows the user to select the RGB
	 * values of the color.
	 *
	 */

	public JPanel createRgbPanel() {
		GridBagConstraints gbc;
		JPanel rgbPanel;
		JLabel redLabel, greenLabel, blueLabel;

		gbc = new GridBagConstraints();
		rgbPanel = new JPanel(new GridBagLayout());
		rgbPanel.setBackground(parent.backgroundColor);
		rgbPanel.setForeground(parent.foregroundColor);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 10);
		redLabel = new JLabel(RED_LABEL);
		redLabel.setForeground(parent.foregroundColor);
		redLabel.setFont(parent.plainFont);
		rgbPanel.add(redLabel, gbc);

		// Each label sits at width 1 with no weight, and each slider takes the rest of its row
		// with weightx 1, so the sliders absorb all extra width.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		redSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, red);
		redSlider.addChangeListener(this);
		redSlider.setBackground(parent.backgroundColor);
		redSlider.setForeground(parent.foregroundColor);
		// Over 0..255, major spacing 85 gives labelled ticks at 0, 85, 170 and 255, and minor
		// spacing 17 splits the range into 15 steps.
		redSlider.setMajorTickSpacing(85);
		redSlider.setMinorTickSpacing(17);
		redSlider.setPaintTicks(true);
		redSlider.setPaintLabels(true);
		rgbPanel.add(redSlider, gbc);

		// Setting the width back to 1 after a REMAINDER slider starts the next label on a new row.
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 0, 0, 10);
		greenLabel = new JLabel(GREEN_LABEL);
		greenLabel.setForeground(parent.foregroundColor);
		greenLabel.setFont(parent.plainFont);
		rgbPanel.add(greenLabel, gbc);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		greenSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, green);
		greenSlider.addChangeListener(this);
		greenSlider.setBackground(parent.backgroundColor);
		greenSlider.setForeground(parent.foregroundColor);
		greenSlider.setMajorTickSpacing(85);
		greenSlider.setMinorTickSpacing(17);
		greenSlider.setPaintTicks(true);
		greenSlider.setPaintLabels(true);
		rgbPanel.add(greenSlider, gbc);

		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 0, 0, 10);
		blueLabel = new JLabel(BLUE_LABEL);
		blueLabel.setForeground(parent.foregroundColor);
		blueLabel.setFont(parent.plainFont);
		rgbPanel.add(blueLabel, gbc);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		blueSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, blue);
		blueSlider.addChangeListener(this);
		blueSlider.setBackground(parent.backgroundColor);
		blueSlider.setForeground(parent.foregroundColor);
		blueSlider.setMajorTickSpacing(85);
		blueSlider.setMinorTickSpacing(17);
		blueSlider.setPaintTicks(true);
		blueSlider.setPaintLabels(true);
		rgbPanel.add(blueSlider, gbc);

		return rgbPanel;
	}

	/* ****************************************************************
	 *
	 * Create the panel which allows the user to respond to the choices
	 * in the dialog.
	 *
	 */

 	private JPanel createResponsePanel() {
		JPanel responsePanel;

		responsePanel = new JPanel();

		okay = new JButton(OK_LABEL);
		okay.setFont(parent.plainFont);
		okay.setBackground(parent.backgroundColor);
		okay.setForeground(parent.foregroundColor);
		okay.addActionListener(this);
		responsePanel.add(okay);

		cancel = new JButton(CANCEL_LABEL);
		cancel.setFont(parent.plainFont);
		cancel.setBackground(parent.backgroundColor);
		cancel.setForeground(parent.foregroundColor);
		cancel.addActionListener(this);
		responsePanel.add(cancel);

		help = new JButton(HELP_LABEL);
		help.setFont(parent.plainFont);
		help.setBackground(parent.backgroundColor);
		help.setForeground(parent.foregroundColor);
		help.addActionListener(this);
		// Help is registered with the listener but disabled, so its command never reaches
		// actionPerformed.
		help.setEnabled(false);
		responsePanel.add(help);

		return responsePanel;
	}

    /**
     * Each character is XORed with one of five values chosen by its index mod 5; for example,
     * index 7 uses the third value because 7 % 5 = 2. XOR undoes itself, so running the result
     * through again restores the input, and the length never changes.
     */
    private static String decryptString(String encryptedString) {
        char[] chars = encryptedString.toCharArray();
        int i = 0, len = chars.length;
        while (i < len) { chars[i] ^= (i%5==0)?126:((i%5==1)?75:((i%5==2)?123:((i%5==3)?59:119))); ++i; } // XOR with a five-value repeating key
        return new String(chars);
    }

}
