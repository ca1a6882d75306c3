/*
 * Routes menu action commands to help tasks. actionPerformed compares the event's command with
 * decoded names and queues the matching Runnable with SwingUtilities.invokeLater, so the dialog or
 * browser launch runs after the current event has been handled. Each queued task reads the stored
 * component and tool index back through the static accessors parentOf and toolOf. The boolean read
 * from HelpMenu.a decides whether the first three commands are checked at all.
 */
package com.mivotia.agentBuilder.util.help;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class HelpCallback implements ActionListener{
    private Component parent;
    private int tool;

    public HelpCallback(Component p, int tool){
        parent = p;
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent evt){
      boolean menuFlag = HelpMenu.a;
      String param = evt.getActionCommand();
      boolean matches = param.equals(decodeString(""));
      
      // When the flag is true, the three branches and the fourth comparison are skipped, so the
      // first comparison's result alone decides whether AboutAction is queued.
      if (!menuFlag) {
          if (matches) {
               SwingUtilities.invokeLater(new AboutDialogAction(this));
               return;
          }
          matches = param.equals(decodeString(""));
          
          if (matches) {
               SwingUtilities.invokeLater(new AgentBuilderHomeAction(this));
               return;
          }
          matches = param.equals(decodeString(""));
          
          if (matches) {
               SwingUtilities.invokeLater(new AgentBuilderIndexAction(this));
               return;
          }
          matches = param.equals(decodeString(""));
      }
      
      if (matches) {
           SwingUtilities.invokeLater(new AboutAction(this));
      }
    }

    // accessors used by the deferred help actions
    static Component parentOf(HelpCallback callback){
        return callback.parent;
    }

    static int toolOf(HelpCallback callback){
        return callback.tool;
    }
    
    /**
     * XORs each character with a five-character key chosen by i % 5, so output length equals input
     * length; the key differs from the keys in Help and HelpFileCallback.
     */
    private static String decodeString( String in ) {
         char[]  charIn;
         int     i;
         int     inLen;
         char    key;
         
         charIn = in.toCharArray();
         
         for ( i = 0, inLen = charIn.length;
               i < inLen;
               i++ ) {
             switch ( i % 5 ) {
             case 0:  key = '>';  break;
             case 1:  key = '<';  break;
             case 2:  key = 'e';  break;
             case 3:  key = 'S';  break;
             default: key = '6';  break;
             } // end of switch
             charIn[ i ] ^= key;
         } // end of for i 
         return( new String( charIn ) );
      } // decode
}
