/*
 * Handles a help frame's close and print commands by comparing the action command with decoded
 * names and calling close or print directly on the frame. The constructor casts its Frame to
 * HelpFrame, so a Frame that is not a HelpFrame throws ClassCastException.
 */
package com.mivotia.agentBuilder.util.help;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HelpFileCallback implements ActionListener{
private HelpFrame parent;
    public HelpFileCallback(Frame f){
        parent = (HelpFrame) f;
    }

    public void actionPerformed(ActionEvent evt){
        boolean menuFlag = HelpMenu.a;
        String param= evt.getActionCommand();   
        boolean matches = param.equals(decodeString( ""));
        // When the flag is true, the close branch and the second comparison are skipped, so the
        // first comparison decides whether print is called.
        if (!menuFlag){
            if (matches){
                parent.close();
                return;
            }
            matches = param.equals(decodeString( ""));
        }

        if (matches){
            parent.print();
        }
    }
    
    /**
     * Same cyclic XOR as HelpCallback's decoder, but with this class's own key.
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
             case 0:  key = '<';  break;
             case 1:  key = '-';  break;
             case 2:  key = 'y';  break;
             case 3:  key = '6';  break;
             default: key = 'k';  break;
             } // end of switch
             charIn[ i ] ^= key;
         } // end of for i 
         return( new String( charIn ) );
      } // decode
}
