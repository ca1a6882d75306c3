/*
 * A wrapped text area, three rows by forty columns, that shows a rule pattern and accepts no
 * typing. Home, End, Left and Right key presses move the caret as usual. They also step the
 * current object of one of the parent editor's patterns, then select the text range the pattern
 * reports for that object. The type constant decides which pattern is stepped.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;

import java.awt.event.KeyEvent;

import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ReadOnlyPatternArea
  extends JTextArea
{
  public static final int MESSAGE_PATTERN = 0;
  public static final int MENTAL_PATTERN = 1;
  public static final int ACTION_PATTERN = 2;
  public static final int BUILD_MESSAGE_PATTERN = 3;
  private RuleEditor parent;
  private int type;
  
  public ReadOnlyPatternArea(RuleEditor parent, String text, int type)
  {
    super(text, 3, 40);
    setLineWrap(true);
    setWrapStyleWord(true);
    // Mask 8 is AWT's key-event mask, so processKeyEvent receives key events even when no key
    // listener is registered.
    enableEvents(8L);
    this.parent = parent;
    this.type = type;
  }
  
  // Only navigation keys move the cursor; other unmodified keys are swallowed,
  // and modified keys are forwarded to the root pane.
  public void processKeyEvent(KeyEvent event)
  {
    switch (event.getID())
    {
    // 401 is KEY_PRESSED; key-typed and key-released events match no case and are dropped, which
    // is what keeps characters from being inserted.
    case 401: 
      int keyCode = event.getKeyCode();
      switch (keyCode)
      {
      // 36 is Home, 37 Left, 39 Right and 35 End; the caret moves first through super, and any
      // selection set by shiftPattern then replaces it.
      case 36: 
      case 37: 
      case 39: 
      case 35: 
        super.processKeyEvent(event);
        // Message and mental areas both step the editor's lhsPattern and action areas step
        // actionPattern; a build-message area (type 3) only moves the caret.
        if (this.type == 0) {
          shiftPattern(this.parent.lhsPattern, keyCode);
        } else if (this.type == 1) {
          shiftPattern(this.parent.lhsPattern, keyCode);
        } else if (this.type == 2) {
          shiftPattern(this.parent.actionPattern, keyCode);
        }
        break;
      default: 
        // Unmodified keys are consumed and ignored, while keys held with a modifier are
        // redispatched to the enclosing root pane when one exists.
        if (event.getModifiers() == 0) {
          event.consume();
          return;
        }
        JRootPane rootPane = SwingUtilities.getRootPane((JTextArea)event.getSource());
        if (rootPane != null) {
          rootPane.dispatchEvent(event);
        }
        break;
      }
      break;
    }
  }
  
  /**
   * Picks the shift method that matches the key and, when the returned status is correct, turns
   * its highlight start and end into the text selection; with no pattern nothing changes.
   */
  private void shiftPattern(Pattern pattern, int keyCode)
  {
    PatternStatus status = null;
    if (pattern != null)
    {
      if (keyCode == 37) {
        status = pattern.shiftCurrentObjectLeft();
      } else if (keyCode == 39) {
        status = pattern.shiftCurrentObjectRight();
      } else if (keyCode == 36) {
        status = pattern.shiftCurrentObjectHome();
      } else if (keyCode == 35) {
        status = pattern.shiftCurrentObjectEnd();
      }
      if (status.getIsCorrect()) {
        select(status.getHighlightStart(), status.getHighlightEnd());
      }
    }
  }
}
