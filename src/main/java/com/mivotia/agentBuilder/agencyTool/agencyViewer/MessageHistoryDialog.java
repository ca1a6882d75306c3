/*
 * A non-modal dialog that lists a RuntimeStatus's received and sent KQML messages and shows the
 * fields of whichever entry is selected. The constructor builds the list-and-text panel and the
 * button panel, fills both lists from the status, and then registers as an observer so that each
 * later change to either message vector rebuilds the matching list. Selecting a row in one list
 * clears the other list's selection and renders the message at that index of the matching vector
 * into the read-only text area. Closing the window or pressing the OK button only hides the
 * dialog, so the instance and its observer registration stay alive.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance serves as its own listener for button actions, model notifications and selection
 * changes in both lists.
 */
class MessageHistoryDialog extends JDialog
                           implements ActionListener,
                                      Observer,
                                      ListSelectionListener {

  /**
   * Label constants are stored encoded and passed through decodeString at every use;
   * SENT_RECEIVE_LABEL alone serves as a label text, a layout constraint and a system property
   * name.
   */
  private static final String TITLE_LABEL = "";

  private static final String OK_LABEL = "";

  private static final String HELP_LABEL = "";

  private static final String RECEIVED_LABEL = "";

  private static final String SENT_LABEL = "";

  private static final String SENT_RECEIVE_LABEL = "";

  /**
   * Cast from the Frame argument so the shared fonts and colours can be read; a parent that is not
   * an RSIJFrame makes the constructor throw ClassCastException.
   */
  private RSIJFrame parent;
  /**
   * The observed model; row i of each list corresponds to element i of its vector here.
   */
  private RuntimeStatus runtimeStatus;

  /**
   * receivedList shows each incoming message's sender, and sentList shows each outgoing message's
   * receiver.
   */
  private JList receivedList;
  private JList sentList;
  private JTextArea message;

  /**
   * createDialogComponents must run before the listener and update calls because it is what
   * creates receivedList, sentList and message.
   */
  public MessageHistoryDialog(Frame parent, RuntimeStatus status) {
    // The false argument makes the dialog non-modal, so the viewer stays usable while it is open.
    super (parent, decodeString(TITLE_LABEL), false);
    runtimeStatus = status;
    this.parent = (RSIJFrame)parent;
    // Lets processEvent see window events even though no WindowListener is registered.
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    this.setTitle(status.getName());
    this.setFont(this.parent.plainFont);
    this.setForeground(this.parent.foregroundColor);
    this.setBackground(this.parent.backgroundColor);
    JPanel dialogComponents = createDialogComponents ();
    getContentPane().add (dialogComponents,
                          decodeString(SENT_RECEIVE_LABEL));
    JPanel responsePanel = createResponsePanel ();
    getContentPane().add (responsePanel,
                          decodeString(SENT_LABEL));
    receivedList.addListSelectionListener(this);
    sentList.addListSelectionListener(this);
    // Lists are filled from the current contents before observing, so nothing is missed before the
    // first notification.
    updateOutgoingList (status.getOutgoingList());
    updateIncomingList (status.getIncomingList());
    status.addObserver(this);
    // Called last because it packs the dialog, which needs the content already added.
    centerOnFrame (parent);
  }

  /**
   * arg is the vector that the status passed to notifyObservers, so identity comparison picks the
   * list to rebuild; addIncoming, for example, passes incomingMessages and refreshes only
   * receivedList. A null arg matches neither list and refreshes nothing.
   */
  public void update(Observable observed, Object arg) {
    Vector outList = runtimeStatus.getOutgoingList();
    Vector inList = runtimeStatus.getIncomingList();
    Vector newList = (Vector)arg;
    if (newList == outList) {
      updateOutgoingList(outList);
    }
    if (newList == inList) {
      updateIncomingList(inList);
    }
  }

  /**
   * Clearing the other list's selection fires a second event from that list. In that event
   * getSelectedIndex is -1, msg stays null, and displayMessage leaves the text unchanged, so the
   * newly chosen message is the one shown.
   */
  public void valueChanged(ListSelectionEvent event) {
    Object source = event.getSource();
    KqmlMessage msg = null;
    if (source == receivedList) {
      if (!sentList.isSelectionEmpty()) {
        sentList.clearSelection();
      }
      int selection = receivedList.getSelectedIndex();
      if (selection >= 0) {
        msg = runtimeStatus.getIncomingMessage(selection);
      }
    }
    else {
      if (source == sentList) {
        if (!receivedList.isSelectionEmpty()) {
          receivedList.clearSelection();
        }
        int selection = sentList.getSelectedIndex();
        if (selection >= 0) {
          msg = runtimeStatus.getOutgoingMessage(selection);
        }
      }
    }
    // A null msg leaves the previous text in place.
    displayMessage (msg);
  }

  /**
   * A JButton's action command defaults to its label, so matching the decoded OK label identifies
   * the OK button; the help button is disabled and never fires.
   */
  public void actionPerformed(ActionEvent event) {
    String arg = event.getActionCommand();
    if (arg.equals(decodeString(OK_LABEL))) {
      this.setVisible(false);
    }
  }

  /**
   * Returning before super.processEvent also skips any window listeners and the dialog's default
   * close handling for this event, so the dialog is only hidden.
   */
  protected void processEvent(AWTEvent event) {
    if (event.getID() == WindowEvent.WINDOW_CLOSING) {
      setVisible (false);
      return;
    }
    super.processEvent(event);
  }

  /**
   * Appends one line per non-null field, each made of a label, the value and a separator, in a
   * fixed order with the content last, and then replaces the whole text.
   */
  private void displayMessage(KqmlMessage msg) {
    String line_sep = System.getProperty(decodeString(SENT_RECEIVE_LABEL));
    if (msg != null) {
      String from =        msg.getFrom();
      String to =          msg.getTo();
      String sender =      msg.getSender();
      String receiver =    msg.getReceiver();
      String time =        msg.getSentTime();
      String content =     msg.getContent().toString();
      String language =    msg.getLanguage();
      String ontology =    msg.getOntology();
      String senderURL =   msg.getSenderURL();
      String perform =     msg.getPerformative();
      String replyWith =   msg.getReplyWith();
      String inReplyTo =   msg.getInReplyTo();
      StringBuffer buf = new StringBuffer();
      if (from != null) {
        buf.append(decodeString(RECEIVED_LABEL)).append(from).append(line_sep);
      }
      if (to != null) {
        buf.append(decodeString(SENT_LABEL)).append(to).append(line_sep);
      }
      if (sender != null) {
        buf.append(decodeString("")).append(sender).append(line_sep);
      }
      if (receiver != null) {
        buf.append(decodeString("")).append(receiver).append(line_sep);
      }
      if (time != null) {
        buf.append(decodeString("")).append(time).append(line_sep);
      }
      if (perform != null) {
        buf.append(decodeString("")).append(perform).append(line_sep);
      }
      if (language != null) {
        buf.append(decodeString("")).append(language)
           .append(line_sep);
      }
      if (ontology != null) {
        buf.append(decodeString("")).append(ontology)
           .append(line_sep);
      }
      if (senderURL != null) {
        buf.append(decodeString(""))
           .append(senderURL).append(line_sep);
      }
      if (replyWith != null) {
        buf.append(decodeString("")).append(replyWith)
           .append(line_sep);
      }
      if (inReplyTo != null) {
        buf.append(decodeString("")).append(inReplyTo)
           .append(line_sep);
      }
      if (content != null) {
        buf.append(decodeString("")).append(content)
           .append(line_sep);
      }
      message.setText(buf.toString());
      // Moves the caret near the start so the scroll pane shows the top of the text instead of
      // following the caret to the end after setText.
      message.setCaretPosition(1);
    }
  }

  /**
   * Both buttons report to actionPerformed; the help button is created disabled.
   */
  private JPanel createResponsePanel() {
    JPanel p = new JPanel ();
    p.setForeground(parent.foregroundColor);
    p.setBackground(parent.backgroundColor);
    JButton okButton = new JButton (decodeString(OK_LABEL));
    okButton.setFont(parent.boldFont);
    okButton.setForeground(parent.foregroundColor);
    okButton.setBackground(parent.backgroundColor);
    okButton.addActionListener (this);
    p.add (okButton);
    JButton helpButton = new JButton (decodeString(HELP_LABEL));
    helpButton.setFont(parent.boldFont);
    helpButton.setForeground(parent.foregroundColor);
    helpButton.setBackground(parent.backgroundColor);
    helpButton.addActionListener (this);
    helpButton.setEnabled (false);
    p.add (helpButton);
    return p;
  }

  /**
   * Packs, forces a 450x380 size, centres on the parent and clamps to the screen origin. A parent
   * at (100,50) sized 400x300 gives x=100+200-225=75 and y=50+150-190=10; a parent at (0,0) sized
   * 300x200 gives -75 and -90, both clamped to 0.
   */
  private void centerOnFrame(Frame parent) {
    this.pack();
    this.setSize(450, 380);
    Dimension d = this.getSize ();
    Rectangle r = parent.getBounds ();
    int x = r.x + r.width / 2 - d.width / 2;
    int y = r.y + r.height / 2 - d.height / 2;
    if (x < 0) {
      x = 0;
    }
    if (y < 0) {
      y = 0;
    }
    this.setBounds (x, y, d.width, d.height);
  }

  /**
   * Rebuilds the list from scratch so its rows mirror the vector's order, which valueChanged
   * relies on; every element must be a KqmlMessage.
   */
  private void updateIncomingList(Vector v) {
    DefaultListModel lm = (DefaultListModel)receivedList.getModel();
    lm.clear();
    for (int i = 0; i < v.size(); i++) {
      KqmlMessage msg = (KqmlMessage)v.elementAt(i);
      lm.addElement(msg.getSender());
    }
  }

  /**
   * Same as updateIncomingList, but each row shows the message's receiver.
   */
  private void updateOutgoingList(Vector v) {
    DefaultListModel lm = (DefaultListModel)sentList.getModel();
    lm.clear();
    for (int i = 0; i < v.size(); i++) {
      KqmlMessage msg = (KqmlMessage)v.elementAt(i);
      lm.addElement(msg.getReceiver());
    }
  }

  /**
   * Row 0 holds two labels. The left column then stacks the received list, a label and the sent
   * list in rows 1 to 3, while the message area spans those three rows in the remaining columns.
   */
  private JPanel createDialogComponents () {
    GridBagConstraints gbc = new GridBagConstraints ();
    JPanel panel = new JPanel (new GridBagLayout());
    panel.setForeground(parent.foregroundColor);
    panel.setBackground(parent.backgroundColor);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0D;
    gbc.weighty = 0.0D;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets (10, 10, 0, 0);
    JLabel l1 = new JLabel (decodeString(SENT_RECEIVE_LABEL), SwingConstants.CENTER);
    l1.setFont(parent.boldFont);
    l1.setForeground(parent.foregroundColor);
    l1.setBackground(parent.backgroundColor);
    panel.add (l1, gbc);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0D;
    gbc.insets = new Insets (10, 0, 0, 10);
    gbc.anchor = GridBagConstraints.CENTER;
    JLabel l2 = new JLabel (decodeString(TITLE_LABEL), SwingConstants.CENTER);
    l2.setFont(parent.boldFont);
    l2.setForeground(parent.foregroundColor);
    l2.setBackground(parent.backgroundColor);
    panel.add (l2, gbc);
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    gbc.insets = new Insets (0, 10, 0, 10);
    gbc.anchor = GridBagConstraints.CENTER;
    // Both lists must use DefaultListModel because the update methods cast to it.
    receivedList = new JList (new DefaultListModel ());
    receivedList.setFont(parent.plainFont);
    panel.add (new JScrollPane (receivedList), gbc);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2.0D;
    gbc.weighty = 2.0D;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 3;
    gbc.insets = new Insets (0, 0, 10, 10);
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    message = new JTextArea ();
    message.setFont(parent.plainFont);
    message.setEditable (false);
    panel.add (new JScrollPane (message), gbc);
    // An explicit cell puts this label under the received list, beside the three-row message area.
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0D;
    gbc.weighty = 0.0D;
    gbc.insets = new Insets (10, 10, 0, 10);
    gbc.anchor = GridBagConstraints.CENTER;
    JLabel l3 = new JLabel (decodeString(SENT_LABEL), SwingConstants.CENTER);
    l3.setFont(parent.boldFont);
    l3.setForeground(parent.foregroundColor);
    l3.setBackground(parent.backgroundColor);
    panel.add (l3, gbc);
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    gbc.insets = new Insets (0, 10, 10, 10);
    gbc.anchor = GridBagConstraints.CENTER;
    sentList = new JList (new DefaultListModel ());
    sentList.setFont(parent.plainFont);
    panel.add (new JScrollPane (sentList), gbc);
    return panel;
  }

  /**
   * Each char is XORed with the key byte at position i mod 5; the length is kept, and applying the
   * method twice returns the input.
   */
  private static String decodeString(String encoded) {
    final byte S[] = new byte[] { 'z', '4', 'T', '"', '1' };
    char[] encodedArray = encoded.toCharArray();
    for (int i = 0, n = encodedArray.length; i < n; i++) {
      encodedArray[i] = (char)(encodedArray[i] ^ S[i % 5]);
    }
    return new String(encodedArray);
  }
}
