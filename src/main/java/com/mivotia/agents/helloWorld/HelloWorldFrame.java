package com.mivotia.agents.helloWorld;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.perception.PacCommSystem;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Simple frame for Hello World Agent.
 * This frame interacts with the user and sends a message to the agent
 * when there is a mouse event (user clicks a button).
 * It uses the PacCommSystem for communications.
 * @see com.mivotia.agentBuilder.agent.perception.PacCommSystem
 */
public class HelloWorldFrame extends JFrame implements Runnable, Cloneable, ActionListener {

  // Frame constants.
  public static final String FRAME_TITLE = "";
  public static final int FRAME_WIDTH = 400;
  public static final int FRAME_HEIGHT = 200;
  public static final int TEXT_AREA_ROWS = 6;
  public static final int TEXT_AREA_COLS = 35;
  public static final String EMPTY_STRING = "";
  public static final String PRINT_BUTTON_LABEL = "";
  public static final String QUIT_BUTTON_LABEL = "";

  // Fonts.
  public static final Font BUTTON_FONT = new Font(unscramble(""), Font.BOLD, 18);
  public static final Font TEXT_FONT = new Font(unscramble(""), Font.PLAIN, 16);

  // Components.
  private JTextArea _textArea;

  // System components.
  private PacCommSystem _communicationSystem;

  // ********************************************************************
  /** For stand alone testing only.
 * @param args unused
 */
public static void main(String[] args)
   {
    HelloWorldFrame frame = new HelloWorldFrame(null);
    frame.run();
    frame.print(unscramble(""));
    frame.print(unscramble(""));
    frame.print(unscramble("") + (new Date(System.currentTimeMillis())).toString());
    }

  // ********************************************************************
  // CONSTRUCTOR
  // ********************************************************************

  /** Constructor.
   * @param communicationSystem the communication system
   */
  public HelloWorldFrame(PacCommSystem communicationSystem)
  {
    _communicationSystem = communicationSystem;
  }

  // ********************************************************************
  // METHODS
  // ********************************************************************

  /** Initialize Frame.
   * This must be synchronized with Java's Swing Event Dispatcher Thread.
   * @see javax.swing.SwingUtilities
   * @see java.lang.Thread
   */
  public void run()
  {
    initialize();
    setVisible(true);
  }

    /**
     * Used when the frame thread must be run from some other thread.
     * @see javax.swing.SwingUtilities#invokeLater
     */
  public void runThreaded()
  {
    try {
      SwingUtilities.invokeLater(this);
    } catch (Exception e){
      // do nothing.
    }
  }
  
  /**
   * Append a line of text to the text area.
   * @param text text to display
   */
  public void print(String text)
  {
    _textArea.append(text + "\n");
    _textArea.setCaretPosition(_textArea.getText().length());
  }
  
  /** Handled overridden action event.
   * @param event command
   */
  public void actionPerformed(ActionEvent event)
  {
	  KqmlMessage kqml = new KqmlMessage();
	  if (event.getActionCommand().equals(unscramble("")))
	  {
		  kqml.setPerformative(unscramble(""));
		  kqml.setContent(unscramble(""));
	  }
	  else if (event.getActionCommand().equals(unscramble("")))
	  {
		  kqml.setPerformative(unscramble(""));
		  kqml.setContent(unscramble(""));
	  }
	
	  if (_communicationSystem != null)
	  {
		  _communicationSystem.sendKqmlMessageToAgent(kqml);
	  }
  }
  
  /**
   * Returns this frame itself. Cloning is not implemented.
   * @return this frame
   */
  public Object clone()
  {
    // TODO: implement cloneable
	  return this;
  }
  
  // *********************************************************************
  // INITIALIZATION
  // *********************************************************************

    /** Initializes the frame. */
  private void initialize()
  {
    GridBagConstraints constraints = new GridBagConstraints();

    // Get the frame's content pane.
    JPanel contentPane = (JPanel) getContentPane();

    // Layout the content pane in a grid bag.
    contentPane.setLayout(new GridBagLayout());
    contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // ********************************************************************
    // TEXT AREA
    // ********************************************************************

    _textArea = new JTextArea(EMPTY_STRING, TEXT_AREA_ROWS, TEXT_AREA_COLS);
    _textArea.setEditable(false);
    _textArea.setFont(TEXT_FONT);

    // scrollpane the text area so that it is scrollable.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(0,0,0,0); // no insets.
    contentPane.add(new JScrollPane(_textArea), constraints);

    // ********************************************************************
    // BUTTONS
    // ********************************************************************

    // Create the first button.
    JButton button = new JButton(unscramble(""));
    button.setFont(BUTTON_FONT);
    button.setActionCommand(unscramble(""));
    button.addActionListener(this);

    // Create the second button.
    JButton button1 = new JButton(unscramble(""));
    button1.setFont(BUTTON_FONT);
    button1.setActionCommand(unscramble(""));
    button1.addActionListener(this);

    // Place the buttons into their own panel.
    JPanel buttonBox = new JPanel(new GridLayout(1,0,3,3));
    buttonBox.add(button);
    buttonBox.add(button1);

    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(5,0,0,0);
    contentPane.add(buttonBox, constraints);

    // ********************************************************************
    // OTHER
    // ********************************************************************
    
    setTitle(unscramble(""));

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.out.println(unscrambleMessage(""));
        setVisible(false);
      }

      /** Decodes an obfuscated string literal of this listener. */
      private String unscrambleMessage(final String sCode)
      {
        final char[] chars = sCode.toCharArray();
        {
          int i = 0;
          final int __end__ = chars.length;
          while (i < __end__) {
            char iKey;
            switch (i % 5) {
              case 0:
                iKey = 81;
                break;
              case 1:
                iKey = 107;
                break;
              case 2:
                iKey = 119;
                break;
              case 3:
                iKey = 3;
                break;
              default:
                iKey = 48;
            }
            chars[i] = (char) (chars[i] ^ iKey);
            ++i;
          }
        }
        return new String(chars);
      }
    });

    pack();
  }
  
  // ********************************************************************
  // INLINE USEFUL METHODS
  // ********************************************************************

  /** Decodes an obfuscated string literal. */
  private static String unscramble(final String sCode)
  {
    final char[] chars = sCode.toCharArray();
    {
      int i = 0;
      final int __end__ = chars.length;
      while (i < __end__) {
        char iKey = keyAt(i);
        chars[i] = (char) (chars[i] ^ iKey);
        ++i;
      }
    }
    return new String(chars);
  }

  /** Key character used for the given position of an encoded string. */
  private static char keyAt(final int i)
  {
    char j;
      switch (i % 5) {
        case 0:
          j = 52;
          break;
        case 1:
          j = 35;
          break;
        case 2:
          j = 20;
          break;
        case 3:
          j = 51;
          break;
        default:
          j = 127;
      }
    return j;
  }

}
