/*
 * Base class for the application's Swing frames: it sends the window-close request to close(),
 * asks for confirmation before exiting through Shared.windowManager, and shows a wait cursor over
 * a glass pane while busy. A static initializer reads font and colour settings from
 * Shared.preferences into the shared plainFont, boldFont, backgroundColor and foregroundColor
 * fields used by subclasses. Subclasses implement update() as Observers and override close() and
 * save().
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class RSIJFrame extends JFrame implements Observer {
	public static int a;
	public static int guard;

   private boolean _isGlassPaneInitialized = false;
   public static Font plainFont;
   public static Font boldFont;
   public static Color backgroundColor;
   public static Color foregroundColor;

   public RSIJFrame() {
      // 64 is AWTEvent.WINDOW_EVENT_MASK, so processWindowEvent receives window events even with
      // no WindowListener registered.
      this.enableEvents(64L);
   }

   protected void processWindowEvent(WindowEvent e) {
      // 201 is WINDOW_CLOSING: hand it to close() instead of the default handling
      if (e.getID() == 201) {
         this.close();
      } else {
         // The close request never reaches JFrame's handling, so the default close operation does
         // not run; closing depends on what close() does.
         super.processWindowEvent(e);
      }

   }

   public abstract void update(Observable observable, Object arg);

   protected void setSizeAndPosition(int width, int height, int centerWindowOverWidth, int centerWindowOverHeight) {
      Shared.setSizeAndPosition(this, width, height, centerWindowOverWidth, centerWindowOverHeight);
   }

   /**
    * Does nothing here, so a subclass that does not override it cannot be closed from the title
    * bar.
    */
   public void close() {
   }

   public boolean save() {
      return true;
   }

   public void exit() {
      // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE; a result of 0
      // (YES_OPTION) means the user confirmed.
      if (JOptionPane.showConfirmDialog(this, zkmToString(""), zkmToString(""), 0, 3) == 0) {
         this.close();
         // close() runs first so this frame can finish its own work before the window manager
         // exits.
         Shared.windowManager.exit();
      }

   }

   public void setBusy(boolean busy) {
      if (busy) {
         if (!this._isGlassPaneInitialized) {
            // The flag lets the listener and cursor be installed only on the first busy call, not
            // again on later calls.
            this._isGlassPaneInitialized = true;
            // swallows mouse events while the frame is busy
            this.getGlassPane().addMouseListener(new MouseAdapter() {
            });
            // Cursor type 3 is WAIT_CURSOR.
            this.getGlassPane().setCursor(Cursor.getPredefinedCursor(3));
         }

         this.getGlassPane().setVisible(true);
      } else {
         this.getGlassPane().setVisible(false);
      }

   }

   // Decodes an XOR-obfuscated string literal.
   private static String zkmToString(String s) {
      char[] chars = s.toCharArray();
      // Each char is XORed with a key picked by its index mod 5, so the five keys repeat along the
      // string.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 19;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 76;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

   static {
      String defaultFont = null;
      String keyFontSize = null;
      String keyBackgroundRed = null;
      String keyBackgroundGreen = null;
      String keyBackgroundBlue = null;
      String keyForegroundRed = null;
      String keyForegroundGreen = null;
      String keyForegroundBlue = null;
      // The reads are grouped under one lock on the shared preferences object.
      synchronized(Shared.preferences) {
         defaultFont = Shared.preferences.getProperty(zkmToString(""));
         keyFontSize = Shared.preferences.getProperty(zkmToString(""));
         keyBackgroundRed = Shared.preferences.getProperty(zkmToString(""));
         keyBackgroundGreen = Shared.preferences.getProperty(zkmToString(""));
         keyBackgroundBlue = Shared.preferences.getProperty(zkmToString(""));
         keyForegroundRed = Shared.preferences.getProperty(zkmToString(""));
         keyForegroundGreen = Shared.preferences.getProperty(zkmToString(""));
         keyForegroundBlue = Shared.preferences.getProperty(zkmToString(""));
      }

      // A missing or non-numeric setting makes parseInt throw, which turns into
      // ExceptionInInitializerError and leaves the class unusable.
      int fontSize = Integer.parseInt(keyFontSize);
      // Styles 0 and 1 are Font.PLAIN and Font.BOLD, both at the same size.
      plainFont = new Font(defaultFont, 0, fontSize);
      boldFont = new Font(defaultFont, 1, fontSize);
      // Each component must be 0 to 255, or the Color constructor throws IllegalArgumentException.
      backgroundColor = new Color(Integer.parseInt(keyBackgroundRed), Integer.parseInt(keyBackgroundGreen), Integer.parseInt(keyBackgroundBlue));
      foregroundColor = new Color(Integer.parseInt(keyForegroundRed), Integer.parseInt(keyForegroundGreen), Integer.parseInt(keyForegroundBlue));
   }
}
