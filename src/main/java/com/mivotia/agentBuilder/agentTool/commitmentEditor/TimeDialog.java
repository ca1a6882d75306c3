package com.mivotia.agentBuilder.agentTool.commitmentEditor;

import com.mivotia.agentBuilder.agent.profile.Time;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * This class presents a dialog to set the time of a particular commitment.
 *
 * @see CommitmentEditor
 */
public class TimeDialog extends JDialog implements ActionListener {
    /** Handle to the parent frame */
    private CommitmentEditor parent;
    /** Used to hold the list of months */
    private JComboBox months;
    /** Used to hold the list of days */
    private JComboBox days;
    /** Used to get the year set */
    private JTextField yearField;
    /** Used to get the hour */
    private JTextField hourField;
    /** Used to get the minutes */
    private JTextField minuteField;
    /** Used to get the seconds */
    private JTextField secondsField;
    /** Okay - apply the time to the current commitment */
    private JButton okay;
    /** Help button; disabled */
    private JButton help;
    /** Cancel out of the dialog */
    private JButton cancel;
    /** Entries for the month selector */
    private String[] monthArray = {decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")};
    /** Seven entries; not used by the dialog */
    private String[] dayArray = {decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")};
    /** Generic title */
    private static final String TITLE = "";
    /** Generic label for an OKAY button */
    private static final String OK_LABEL = "";
    /** Generic label for a CANCEL button */
    private static final String CANCEL_LABEL = "";
    /** Generic label for a HELP button */
    private static final String HELP_LABEL = "";
    /** Label for dialog border */
    private static final String TIME_PROPERTIES_TITLE = "";
    //Labels for the editor panels
    /** Generic date label */
    private static final String DATE_LABEL = "";
    /** Generic time label */
    private static final String TIME_LABEL = "";
    /** Separator */
    private static final String TIME_SEPARATOR = "";


    /**
     * Gets a handle to its parent and then does the initial layout of the dialog.
     */
    public TimeDialog(Frame frame) {
        super(frame, decodeString(""));
        Container pane;
        GridBagConstraints constraints;
        JPanel component;
        parent = (CommitmentEditor) frame;

        //Sets properties
        pane = getContentPane();
        pane.setBackground(parent.backgroundColor);
        pane.setForeground(parent.foregroundColor);
        pane.setFont(parent.plainFont);
        constraints = new GridBagConstraints();
        pane.setLayout(new GridBagLayout());
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 0;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(10, 10, 10, 10);
        constraints.fill = GridBagConstraints.BOTH;
        component = createMainPanel();
        component.setBackground(parent.backgroundColor);
        pane.add(component, constraints);
        constraints.gridx = -1;
        constraints.gridy = -1;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        component = createResponsePanel();
        component.setBackground(parent.backgroundColor);
        pane.add(component, constraints);

        //Add listeners for window events
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent event) {
                setVisible(false);
            }
        });
        //Displays panel
        pack();
    }

    public void setVisible(boolean state) {
        if (state) Shared.centerComponent(parent, this);
        super.setVisible(state);
    }

    /**
     * Updates the panel using the values in the Time object.
     *
     * @param time The object that holds the current values for the time.
     */
    public void setInformation(Time time) {
        months.setSelectedItem(String.valueOf(time.getMonth()));
        days.setSelectedItem(String.valueOf(time.getDay()));
        yearField.setText(String.valueOf(time.getYear()));
        hourField.setText(String.valueOf(time.getHour()));
        minuteField.setText(String.valueOf(time.getMinutes()));
        secondsField.setText(String.valueOf(time.getSeconds()));
    }

    /**
     * Handles button presses.
     *
     * @param ae The event holding the action command.
     */
    public void actionPerformed(ActionEvent ae) {
        boolean stop = parent.stopFlag;
        String command = ae.getActionCommand();
        Time time;
        boolean condition;
        condition = command.equals(decodeString(""));
        if (!stop) {
            if (condition) {
                time = getTime();
                if (!stop && time != null) {
                    setVisible(false);
                    parent.time.setSelectedItem(time);
                    parent.currentCommitment.setTime(time);
                    parent.commitmentField.setText(parent.currentCommitment.toString());
                    parent.checkValidCommitment();
                }
                return;
            }
            condition = command.equals(decodeString(""));
        }
        if (condition) {
            parent.time.setSelectedIndex(0);
            setVisible(false);
            return;
        }
    }

    /**
     * This panel is formatted with the help of a grid bag layout. There are selectors and textfields to receive the date and time
     * information. Two labels tell what each block is for. The results are displayed in a titled border.
     *
     * @return The panel for getting time information.
     * @see java.awt.LayoutManager
     * @see java.awt.GridBagLayout
     */
    private JPanel createMainPanel() {
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel subPanel = new JPanel(new GridBagLayout());
        JLabel timeTitle = null;
        TitledBorder dateEtching = BorderFactory.createTitledBorder(decodeString(""));
        dateEtching.setTitleFont(parent.boldFont);
        dateEtching.setTitleColor(parent.foregroundColor);
        subPanel.setBorder(dateEtching);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0, 10, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        timeTitle = new JLabel(decodeString(""), SwingConstants.RIGHT);
        timeTitle.setFont(parent.plainFont);
        timeTitle.setForeground(parent.foregroundColor);
        subPanel.add(timeTitle, constraints);
        constraints.gridx = -1;
        constraints.gridy = -1;
        constraints.weightx = 1.0;
        months = new JComboBox();
        months.setFont(parent.plainFont);
        months.setBackground(parent.backgroundColor);
        months.setForeground(parent.foregroundColor);
        months.setMaximumRowCount(4);
        loadMonths();
        subPanel.add(months);
        days = new JComboBox();
        days.setFont(parent.plainFont);
        days.setBackground(parent.backgroundColor);
        days.setForeground(parent.foregroundColor);
        days.setMaximumRowCount(4);
        loadDays();
        subPanel.add(days);

        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 10, 0, 10);
        constraints.anchor = GridBagConstraints.WEST;
        yearField = new JTextField(4);
        yearField.setFont(parent.plainFont);
        subPanel.add(yearField, constraints);
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0, 10, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        timeTitle = new JLabel(decodeString(""), SwingConstants.RIGHT);
        timeTitle.setFont(parent.plainFont);
        timeTitle.setForeground(parent.foregroundColor);
        subPanel.add(timeTitle, constraints);
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        hourField = new JTextField();
        hourField.setFont(parent.plainFont);
        hourField.setColumns(2);
        subPanel.add(hourField, constraints);
        timeTitle = new JLabel(TIME_SEPARATOR);
        timeTitle.setFont(parent.plainFont);
        timeTitle.setForeground(parent.foregroundColor);
        subPanel.add(timeTitle, constraints);
        minuteField = new JTextField();
        minuteField.setFont(parent.plainFont);
        minuteField.setColumns(2);
        subPanel.add(minuteField, constraints);
        timeTitle = new JLabel(TIME_SEPARATOR);
        timeTitle.setFont(parent.plainFont);
        timeTitle.setForeground(parent.foregroundColor);
        subPanel.add(timeTitle, constraints);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        secondsField = new JTextField();
        secondsField.setFont(parent.plainFont);
        secondsField.setColumns(2);
        subPanel.add(secondsField, constraints);
        constraints.weighty = 1.0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        subPanel.add(new JLabel(), constraints);
        return subPanel;
    }

    /**
     * Creates the panel holding the dialog's buttons.
     *
     * @return The buttons to use on this panel.
     * @see java.awt.LayoutManager
     */
    private JPanel createResponsePanel() {
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel subPanel = new JPanel(new FlowLayout(1));
        okay = new JButton(decodeString(""));
        okay.setFont(parent.plainFont);
        okay.setBackground(parent.backgroundColor);
        okay.setForeground(parent.foregroundColor);
        okay.addActionListener(this);
        subPanel.add(okay);
        cancel = new JButton(decodeString(""));
        cancel.setFont(parent.plainFont);
        cancel.setBackground(parent.backgroundColor);
        cancel.setForeground(parent.foregroundColor);
        cancel.addActionListener(this);
        subPanel.add(cancel);
        help = new JButton(decodeString(""));
        help.setFont(parent.plainFont);
        help.setBackground(parent.backgroundColor);
        help.setForeground(parent.foregroundColor);
        help.setEnabled(false);
        help.addActionListener(this);
        subPanel.add(help);
        return subPanel;
    }

    /**
     * Load the JComboBox with preset values for the months of the year.
     */
    private void loadMonths() {
        int len = monthArray.length;
        for (int i = 0; i < len; i++) {
            months.addItem(monthArray[i]);
            if (CommitmentEditor.stopFlag) break;
        }
    }

    /**
     * Does a loop from 1 to 31 to support the most days in any given month.
     */
    private void loadDays() {
        for (int i = 1, len = 31; i <= len; i++) {
            days.addItem(String.valueOf(i));
            if (CommitmentEditor.stopFlag) break;
        }
    }

    /**
     * Does some error checking with the incoming times to see if the values are acceptable.
     *
     * @return The created time object, null if something goes wrong.
     * @see Time
     */
    private Time getTime() {
        boolean stop = parent.stopFlag;
        String month, day;
        String year, hour, minute, seconds;
        int result1, result2, monthValue = -1, dayValue = -1, yearValue = 0, hourValue = 0, minuteValue = 0, secondsValue = 0;

        //Get previously entered values
        month = (String) months.getSelectedItem();
        day = (String) days.getSelectedItem();
        year = yearField.getText().trim();
        hour = hourField.getText().trim();
        minute = minuteField.getText().trim();
        seconds = secondsField.getText().trim();
        //Convert values to integers
        result1 = convertToInt(year);
        if (!stop) {
            if (result1 == -1 || (result1 < 1998)) {
                JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            yearValue = result1;
            result1 = convertToInt(hour);
        }
        if (!stop) {
            if ((result1 == -1) || (result1 < 0) || (result1 >= 24)) {
                JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            hourValue = result1;
            result1 = convertToInt(minute);
        }
        if (!stop) {
            if ((result1 == -1) || (result1 < 0) || (result1 >= 60)) {
                JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            minuteValue = result1;
            result1 = convertToInt(seconds);
        }
        if (!stop) {
            if ((result1 == -1) || (result1 < 0) || (result1 >= 60)) {
                JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            secondsValue = result1;
            //Go through all of the months to see if there is a match
            result1 = monthValue = -1;
            for (int i = 0, len = monthArray.length; i < len; i++) {
                result2 = ((month.equals(monthArray[i])) ? (i + 1) : result1);
                if (!stop) {
                    if (result2 != result1) {
                        monthValue = result2;
                        if (stop) break;
                    }
                } else {
                    monthValue = result2;
                }
                if (stop) break;
            }
        }
        if (!stop) {
            //No month matched
            if (monthValue == -1) {
                JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            //Parse the day
            result1 = convertToInt(day);
            if (stop) return null;
            dayValue = result1;
        }
        if (!stop) {
            if (dayValue == -1) {
                JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            //Create the new time
            return (new Time(yearValue, dayValue, monthValue, hourValue, minuteValue, secondsValue));
        }
        return null;
    }

    /**
     * Converts the given text to an integer.
     *
     * @return The String value converted to an integer. <B>-1</B> if an error occurs
     */
    private int convertToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 40;
                    break;
                case 1:
                    chars[i] ^= 117;
                    break;
                case 2:
                    chars[i] ^= 116;
                    break;
                case 3:
                    chars[i] ^= 116;
                    break;
                default:
                    chars[i] ^= 80;
                    break;
            }
        }
        return new String(chars);
    }
}
