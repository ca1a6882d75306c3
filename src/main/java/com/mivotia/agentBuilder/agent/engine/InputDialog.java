/*
 * Collects one value from the user in a Swing dialog, converts the typed text to an expected Java
 * type, stores it as the content of a prepared KQML message and hands that message to a comm
 * system. The constructors only store settings, and run must be called to build and show the
 * window. Each OK or Enter action converts the text with convertValueString, clears the field and
 * calls sendMessage. A failed conversion goes to reportError instead, which logs, pops up an error
 * and clears the field. Wrapper Class objects are looked up lazily and cached in static fields
 * shared by every instance.
 */
package com.mivotia.agentBuilder.agent.engine;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.perception.PacCommSystem;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class InputDialog extends JDialog
	implements Cloneable, Runnable, ActionListener {
    public static final String INPUT_DIALOG_TITLE = "";
    public static final String ERROR_DIALOG_TITLE = "";
    public static final String DEFAULT_PROMPT_STRING = "";
    /**
     * stringClass has no initializer, so the Class assigned to it here during class initialization
     * stays, and convertValueString later reuses it instead of loading it again.
     */
    public static final Class DEFAULT_TYPE = (InputDialog.stringClass == null) ? (InputDialog.stringClass = InputDialog.classForName(decodeText(""))) : InputDialog.stringClass;
    public static final int VALUE_TEXT_FIELD_COLS = 20;
    public static final String EMPTY_STRING = "";
    public static final String OK_BUTTON_LABEL = "";
    public static final String CANCEL_BUTTON_LABEL = "";
    public static final String HELP_BUTTON_LABEL = "";
    public static final String ENTER_BUTTON_LABEL = "";




    public static final String BUTTON_FONT_NAME = "";
    public static final int BUTTON_FONT_STYLE = Font.BOLD;
    public static final int BUTTON_FONT_SIZE = 12;
    public static final String LABEL_FONT_NAME = "";
    public static final int LABEL_FONT_STYLE = Font.BOLD;
    public static final int LABEL_FONT_SIZE = 12;
    public static final String TEXT_FONT_NAME = "";
    public static final int TEXT_FONT_STYLE = Font.PLAIN;
    public static final int TEXT_FONT_SIZE = 12;

    /**
     * Created only in createInputDialog, so actionPerformed and reportError depend on run having
     * been called first.
     */
    protected JTextField _valueTextField;
    protected String _promptString;
    protected Class _expectedType;
    /**
     * The same message object is reused for every send, and each send overwrites its content.
     */
    protected KqmlMessage _preformattedMessage;
    protected PacCommSystem _pacCommSystem;
    protected boolean _isModal;
    protected Font _labelFont;
    protected Font _buttonFont;
    protected Font _textFont;

    /**
     * The modality is passed to the superclass and also stored, because createInputDialog applies
     * _isModal again. Each dialog gets its own new owner frame.
     */
    public InputDialog (KqmlMessage preformattedMessage, PacCommSystem pacCommSystem, boolean isModal) {
	super (new JFrame (),
		InputDialog.INPUT_DIALOG_TITLE, isModal);
	_isModal = isModal;
	_promptString = InputDialog.DEFAULT_PROMPT_STRING;
	_expectedType = InputDialog.DEFAULT_TYPE;
	_preformattedMessage = preformattedMessage;
	_pacCommSystem = pacCommSystem;
    }

    /**
     * Constructor
     */
    public InputDialog (String promptString, KqmlMessage preformattedMessage, PacCommSystem pacCommSystem, boolean isModal) {
	super (new JFrame (),
		InputDialog.INPUT_DIALOG_TITLE, isModal);
	_promptString = promptString;
	_expectedType = InputDialog.DEFAULT_TYPE;
	_preformattedMessage = preformattedMessage;
	_pacCommSystem = pacCommSystem;
	_isModal = isModal;
    }

    /**
     * Constructor
     */
    public InputDialog (String title, String promptString, Class expectedType, KqmlMessage preformattedMessage, PacCommSystem pacCommSystem, boolean isModal) {
	// Unlike the other constructors, the superclass call here gets no modality, so only setModal
	// in createInputDialog makes this dialog modal. Null prompt and null type fall back to
	// defaults. A null message or comm system is only logged and still stored, but sendMessage
	// calls setContent on the message while it skips sending when the comm system is null.
	super (new Frame (), title);
	if (promptString != null) {
	    _promptString = promptString;
	}
	else {
	    _promptString = InputDialog.DEFAULT_PROMPT_STRING;
	}
	if (expectedType != null) {
	    _expectedType = expectedType;
	}
	else {
	    _expectedType = InputDialog.DEFAULT_TYPE;
	}
	if (preformattedMessage == null) {
	    String meatball_1 = decodeText("");
	    System.err.println (meatball_1);
	}
	if (pacCommSystem == null) {
	    String meatball_2 = decodeText("");
	    System.err.println (meatball_2);
	}
	_preformattedMessage = preformattedMessage;
	_pacCommSystem = pacCommSystem;
	_isModal = isModal;
    }

    /**
     * run
     */
    public void run () {
	// For a modal dialog, setVisible(true) at the end of createInputDialog blocks this call until
	// the dialog is hidden.
	createInputDialog ();
    }

    /**
     * actionPerformed
     */
    public void actionPerformed (ActionEvent e) {
	// Dispatch is by action command string. Enter and OK run the same convert-clear-send steps,
	// and they differ only in that sendMessage hides the window when modal. Cancel hides without
	// sending, and any command that matches none of these branches does nothing.
	String command = e.getActionCommand ();
	if (command.equals (InputDialog.ENTER_BUTTON_LABEL)) {
	    /*
	     * send the value entered
	     */
	    String valueString = _valueTextField.getText ();
	    // A null result means conversion failed or the type is unsupported, so nothing is sent.
	    Object value = convertValueString (valueString);
	    if (value != null) {
		/*
		 * forget value entered
		 */
		_valueTextField.setText (InputDialog.EMPTY_STRING);
		sendMessage (value);
	    }
	}
	else if ((e.getActionCommand ()).equals (InputDialog.OK_BUTTON_LABEL)) {
	    /*
	     * send the value entered;
	     * sendMessage closes a modal dialog
	     */
	    String valueString = _valueTextField.getText ();
	    Object value = convertValueString (valueString);
	    if (value != null) {
		/*
		 * forget value entered
		 */
		_valueTextField.setText (InputDialog.EMPTY_STRING);
		sendMessage (value);
	    }
	}
	else if ((e.getActionCommand ()).equals (InputDialog.CANCEL_BUTTON_LABEL)) {
	    /*
	     * simply close the dialog
	     */
	    setVisible (false);
	}
    }

    /**
     * clone returns this same instance
     */
    public Object clone () {
	// A "clone" is the same object, so it shares the text field, message and comm system.
	return this;
    }

    /**
     * createInputDialog
     */
    protected void createInputDialog () {
	// Needed because the three-argument-title constructor never passed the modality to JDialog.
	setModal (_isModal);
	/*
	 * layout
	 */
	GridBagLayout dialog = new GridBagLayout ();
	GridBagConstraints layoutConstraints = new GridBagConstraints ();
	Container dialogButtons = getContentPane ();
	dialogButtons.setLayout (dialog);
	/*
	 * create the label fonts
	 */
	_textFont = new Font (InputDialog.TEXT_FONT_NAME, InputDialog.TEXT_FONT_STYLE, InputDialog.TEXT_FONT_SIZE);
	_buttonFont = new Font (InputDialog.BUTTON_FONT_NAME, InputDialog.BUTTON_FONT_STYLE, InputDialog.BUTTON_FONT_SIZE);
	_labelFont = new Font (InputDialog.LABEL_FONT_NAME, InputDialog.LABEL_FONT_STYLE, InputDialog.LABEL_FONT_SIZE);
	/*
	 * prompt label
	 */
	JLabel promptLabel = new JLabel (_promptString, SwingConstants.CENTER);
	promptLabel.setFont (_labelFont);
	layoutConstraints = new GridBagConstraints ();
	layoutConstraints.gridx = 0;
	layoutConstraints.gridy = 0;
	layoutConstraints.gridheight = 1;
	layoutConstraints.gridwidth = 1;
	layoutConstraints.weightx = 1.0;
	layoutConstraints.weighty = 0.0;
	layoutConstraints.fill = GridBagConstraints.NONE;
	layoutConstraints.anchor = GridBagConstraints.WEST;
	layoutConstraints.insets = new Insets (10, 10, 0, 10);
	dialog.setConstraints (promptLabel, layoutConstraints);
	dialogButtons.add (promptLabel);
	/*
	 * text string input
	 */
	_valueTextField = new JTextField (InputDialog.EMPTY_STRING, InputDialog.VALUE_TEXT_FIELD_COLS);
	_valueTextField.setEditable (true);
	_valueTextField.setFont (_textFont);
	// Pressing Return in the field fires actionPerformed with this command, so which branch it
	// takes depends on this command matching one of the button labels.
	_valueTextField.setActionCommand (decodeText(""));
	_valueTextField.addActionListener (this);
	layoutConstraints = new GridBagConstraints ();
	layoutConstraints.gridx = 0;
	layoutConstraints.gridy = 1;
	layoutConstraints.gridheight = 1;
	layoutConstraints.gridwidth = 1;
	layoutConstraints.weightx = 1.0;
	layoutConstraints.weighty = 0.0;
	layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
	layoutConstraints.anchor = GridBagConstraints.CENTER;
	layoutConstraints.insets = new Insets (0, 10, 10, 10);
	dialog.setConstraints (_valueTextField, layoutConstraints);
	dialogButtons.add (_valueTextField);
	/*
	 * an enter button for non-modal dialogs
	 */
	if (!_isModal) {
	    JButton enterButton = new JButton (InputDialog.ENTER_BUTTON_LABEL);
	    enterButton.setFont (_buttonFont);
	    enterButton.setActionCommand (InputDialog.ENTER_BUTTON_LABEL);
	    enterButton.addActionListener (this);
	    layoutConstraints = new GridBagConstraints ();
	    layoutConstraints.insets = new Insets (0, 0, 10, 10);
	    layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
	    dialogButtons.add (enterButton);
	    dialog.setConstraints (enterButton, layoutConstraints);
	}
	// The three buttons share one centered FlowLayout panel, which occupies a single grid cell.
	JPanel okCancelHelpPanel = new JPanel (new FlowLayout (FlowLayout.CENTER));
	/*
	 * OK button
	 */
	JButton okButton = new JButton (InputDialog.OK_BUTTON_LABEL);
	okButton.setFont (_buttonFont);
	okButton.setActionCommand (InputDialog.OK_BUTTON_LABEL);
	okButton.addActionListener (this);
	okCancelHelpPanel.add (okButton);
	/*
	 * a cancel button
	 */
	JButton cancelButton = new JButton (InputDialog.CANCEL_BUTTON_LABEL);
	cancelButton.setFont (_buttonFont);
	cancelButton.setActionCommand (InputDialog.CANCEL_BUTTON_LABEL);
	cancelButton.addActionListener (this);
	okCancelHelpPanel.add (cancelButton);
	/*
	 * a help button
	 */
	JButton helpButton = new JButton (InputDialog.HELP_BUTTON_LABEL);
	helpButton.setFont (_buttonFont);
	helpButton.setActionCommand (InputDialog.HELP_BUTTON_LABEL);
	helpButton.addActionListener (this);
	okCancelHelpPanel.add (helpButton);
	/*
	 * OK Cancel Help is entire panel
	 */
	layoutConstraints.gridx = 0;
	layoutConstraints.gridy = 2;
	layoutConstraints.gridheight = 1;
	layoutConstraints.gridwidth = 1;
	layoutConstraints.weightx = 1.0;
	layoutConstraints.weighty = 0.0;
	layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
	layoutConstraints.insets = new Insets (0, 10, 10, 10);
	dialog.setConstraints (okCancelHelpPanel, layoutConstraints);
	dialogButtons.add (okCancelHelpPanel);
	/*
	 * ask for window system events
	 */
	addWindowListener (new WindowAdapter () {
	    // Closing from the window frame hides the dialog, the same as Cancel, without sending.
	    public void windowClosing (WindowEvent e) {
		setVisible (false);
	    }
	});
	/*
	 * pack and show it to the world
	 */
	pack ();
	// pack sizes the dialog to its components' preferred sizes before it is shown.
	setVisible (true);
    }

    /**
     * convertValueString
     */
    protected Object convertValueString (String valueString) {
	// Tests _expectedType against each wrapper class or its primitive twin in turn and returns the
	// converted object, or null on failure. For example, int.class with "42" gives new
	// Integer("42") = 42, but " 42" or "4x2" throws NumberFormatException, because the numeric
	// paths do not trim, and reportError runs. A type matching none of the checks returns null
	// without any error shown.
	Object value = null;
	if (_expectedType.equals (stringClass == null ? (stringClass = classForName (decodeText(""))) : stringClass)) {
	    /*
	     * no conversion needed
	     */
	    value = valueString;
	}
	else if (_expectedType.equals (booleanClass == null ? (booleanClass = classForName (decodeText(""))) : booleanClass) || _expectedType.equals (boolean.class)) {
	    /*
	     * boolean value
	     */
	    valueString = (valueString.trim ()).toLowerCase ();
	    // The boolean path trims and lowercases first, so surrounding spaces and case do not
	    // matter here.
	    if (valueString.equals (EMPTY_STRING)) {
		valueString = decodeText("");
	    }
	    else if (valueString.equals ("")) {
		valueString = decodeText("");
	    }
	    if (valueString.equals (decodeText("")) || valueString.equals (decodeText(""))) {
		value = new Boolean (valueString);
	    }
	    else {
		reportError (decodeText(""));
	    }
	}
	else if (_expectedType.equals (characterClass == null ? (characterClass = classForName (decodeText(""))) : characterClass) || _expectedType.equals (char.class)) {
	    valueString = valueString.trim ();
	    // After trimming, exactly one character is required: " a " gives 'a', while "ab" or an
	    // empty field is reported as an error.
	    if (valueString.length () == 1) {
		value = new Character (valueString.charAt (0));
	    }
	    else {
		reportError (decodeText(""));
	    }
	}
	else {
	    try {
		if (_expectedType.equals (integerClass == null ? (integerClass = classForName (decodeText(""))) : integerClass) || _expectedType.equals (int.class)) {
		    value = new Integer (valueString);
		}
		else if (_expectedType.equals (longClass == null ? (longClass = classForName (decodeText(""))) : longClass) || _expectedType.equals (long.class)) {
		    value = new Long (valueString);
		}
		else if (_expectedType.equals (shortClass == null ? (shortClass = classForName (decodeText(""))) : shortClass) || _expectedType.equals (short.class)) {
		    value = new Short (valueString);
		}
		else if (_expectedType.equals (byteClass == null ? (byteClass = classForName (decodeText(""))) : byteClass) || _expectedType.equals (byte.class)) {
		    value = new Byte (valueString);
		}
		else if (_expectedType.equals (floatClass == null ? (floatClass = classForName (decodeText(""))) : floatClass) || _expectedType.equals (float.class)) {
		    value = new Float (valueString);
		}
		else if (_expectedType.equals (doubleClass == null ? (doubleClass = classForName (decodeText(""))) : doubleClass) || _expectedType.equals (double.class)) {
		    value = new Double (valueString);
		}
	    }
	    /*
	     * error
	     */
	    catch (NumberFormatException exception) {
		// Drops a leading part of the class name, as long as the decoded constant, and shows the
		// rest in the error message.
		String numberType = (_expectedType.getName ()).substring (decodeText("").length ());
		reportError (decodeText("") + numberType + "");
		value = null;
	    }
	}
	return value;
    }

    /**
     * sendMessage
     */
    protected void sendMessage (Object value) {
	// The converted value replaces the message content. With a null comm system the content is
	// still set, but nothing is sent.
	_preformattedMessage.setContent (value);
	if (_pacCommSystem != null) {
	    _pacCommSystem.sendKqmlMessageToAgent (_preformattedMessage);
	}
	// A modal dialog closes after one successful send, while a non-modal one stays open.
	if (_isModal) {
	    setVisible (false);
	}
    }

    /**
     * reportError
     */
    protected void reportError (String errorString) {
	System.err.println (errorString);
	// The owner is always a Frame or JFrame from the constructors, so this cast holds. The popup
	// is modal and blocks until dismissed, and then the field is cleared.
	JOptionPane.showMessageDialog ((Frame) getParent (), errorString, ERROR_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	_valueTextField.setText (InputDialog.EMPTY_STRING);
    }
    /**
     * Lazily filled caches, each set on first use by the `x == null ? (x = classForName(...)) : x`
     * pattern. Nothing here synchronizes them, and a repeated load yields the same Class anyway.
     */
    static Class stringClass;
    static Class integerClass;
    static Class booleanClass;
    static Class characterClass;
    static Class longClass;
    static Class shortClass;
    static Class byteClass;
    static Class floatClass;
    static Class doubleClass;

    /**
     * Rethrows the checked ClassNotFoundException as NoClassDefFoundError, so the inline lookups
     * in field initializers and expressions need no try blocks and a failed load propagates as an
     * Error.
     */
    static Class classForName (String s) {
	Class c = null;
	try {
	    c = Class.forName (s);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError (e.getMessage ());
	}
	return c;
    }

    /**
     * Demonstration run: an integer-typed, modal dialog with an empty message and no comm system,
     * so OK converts and sets the content but sends nothing.
     */
    public static void main (String[] args) {
	InputDialog theDialog = new InputDialog (decodeText(""),
		DEFAULT_PROMPT_STRING, (InputDialog.integerClass == null ? (InputDialog.integerClass = InputDialog.classForName (decodeText(""))) : InputDialog.integerClass),
		new KqmlMessage (),
		null,
		true);
	theDialog.run ();
    }

    /**
     * decodes an obfuscated string literal by XOR with a repeating five-value key
     */
    private static String decodeText (String text) {
    // Each character is XORed with a key chosen by its index mod 5. For example, index 7 gives 7 %
    // 5 = 2 and is XORed with 0x10. Length is preserved, an empty input returns an empty string,
    // and applying the method twice restores the input.
    char[] ctext = text.toCharArray();
    final int arrayLen = ctext.length;
    for (int whichChar = 0; whichChar < arrayLen; whichChar++) {
	ctext[whichChar] ^= switch (whichChar % 5) {
	    case 0 -> 0x11;
	    case 1 -> 0x0a;
	    case 2 -> 0x10;
	    case 3 -> 0x7f;


	    default -> 0x37;
		};
    }
    return new String(ctext);
}
}
