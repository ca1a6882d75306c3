/*
 * Handles the viewer's option menu entries. Toggling the messages check item adds or removes the
 * viewer's text scroll pane, and action commands either show a StatusWindow that is created on
 * first use or prompt for a new agency-panel buffer size. It reads and changes the parent's fields
 * directly, so the parent must be an AgencyViewer.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

public class OptionsCallback implements ItemListener, ActionListener {

  private AgencyViewer parent;
  private StatusWindow statusWindow;

  /**
   * Throws ClassCastException if the frame is not an AgencyViewer.
   */
  public OptionsCallback(Frame parent) {
    this.parent = (AgencyViewer)parent;
  }

  /**
   * When checked, the text pane goes in at row 4 spanning the full width and growing both ways;
   * when unchecked it is removed. validate re-lays out the viewer, and the scrollbars are then
   * readjusted to the panel's new size.
   */
  public void itemStateChanged(ItemEvent event) {
    Object source = event.getItem();
    if (source != null) {
      if (source.equals(parent.messages)) {
        boolean on = ((JCheckBoxMenuItem) parent.messages).getState();
        if (on) {
          GridBagConstraints gbc = new GridBagConstraints();
          gbc.fill = GridBagConstraints.BOTH;
          gbc.weightx = 1.0D;
          gbc.weighty = 1.0D;
          gbc.gridx = 0;
          gbc.gridy = 4;
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          gbc.gridheight = 1;
          gbc.insets = new Insets(0, 10, 10, 10);
          parent.getContentPane().add(parent.textScroll,gbc);
        } else {
          parent.getContentPane().remove(parent.textScroll);
        }
        parent.validate();
        parent.agencyPanel.adjustScrollbars();
      }
    }
  }

  public void actionPerformed(ActionEvent event) {
    String arg = event.getActionCommand ();
    if (arg.equals(decodeString(""))) {
      // Created once and reused, so later selections only show it again.
      if (statusWindow == null) {
        statusWindow = new StatusWindow (parent);
      }
      statusWindow.setVisible (true);
    } else if (arg.equals(decodeString(""))) {
      showBufferSizeDialog ();
    }
  }

  /**
   * Repeats until the input is accepted or cancelled. Cancelling returns null, leaves correct true
   * and changes nothing. Accepted values run from 0 to 100000 inclusive: "250" is applied, while
   * "-3", "100001" and "abc" each show an error and ask again. The title and prompt are reset on
   * each pass, and the current size is offered again.
   */
  public void showBufferSizeDialog() {
    boolean correct;
    do {
      correct = true;
      String title = decodeString("");
      String prompt = decodeString("");
      int bufferSize = parent.agencyPanel.getBufferSize();
      Integer initialValue = new Integer (bufferSize);
      Object newBufferSize =
        JOptionPane.showInputDialog(parent, prompt, title,
                                    JOptionPane.QUESTION_MESSAGE, null, null,
                                    initialValue);
      if (newBufferSize != null) {
        try {
          bufferSize = Integer.parseInt(newBufferSize.toString());
          if (bufferSize >= 0) {
            if (bufferSize <= 100000) {
              parent.agencyPanel.setBufferSize(bufferSize);
            } else {
              correct = false;
              prompt =
                decodeString("");
            }
          } else {
            correct = false;
            prompt = decodeString("");
          }
        } catch (NumberFormatException nfe) {
          correct = false;
          prompt =
            new StringBuffer().append(decodeString("")).append(newBufferSize.toString()).append(decodeString("")).toString();
        }
        if (!correct) {
          title = decodeString("");
          JOptionPane.showMessageDialog(parent, prompt, title,
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
    } while (!correct);
  }

  /**
   * Same XOR scheme as the dialog's decoder, with its own key.
   */
  private static String decodeString(String encoded) {
    final byte S[] = new byte[] { 20, 72, 108, 85, 84 };
    char[] encodedArray = encoded.toCharArray();
    for (int i = 0, n = encodedArray.length; i < n; i++) {
      encodedArray[i] = (char)(encodedArray[i] ^ S[i % 5]);
    }
    return new String(encodedArray);
  }
}
