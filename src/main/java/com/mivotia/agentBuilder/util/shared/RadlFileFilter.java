/*
 * Swing file-chooser filter that accepts directories and files whose names end in a suffix
 * returned by zkmToString. The text shown in the chooser also comes from zkmToString.
 */
package com.mivotia.agentBuilder.util.shared;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RadlFileFilter extends FileFilter {
   private static final String FILTER_DESCRIPTION = "";

   public boolean accept(File f) {
      // Directories are always accepted so the user can browse through folders. The suffix test is
      // case-sensitive.
      return f.isDirectory() || f.getName().endsWith(zkmToString(""));
   }

   public String getDescription() {
      return zkmToString("");
   }

   // Decodes an XOR-obfuscated string literal.
   private static String zkmToString(String s) {
      char[] chars = s.toCharArray();
      // Each char is XORed with one of five keys, picked by its index mod 5. Running the method
      // twice gives back the input.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 55;
               break;
            case 1:
               key = 87;
               break;
            case 2:
               key = 124;
               break;
            case 3:
               key = 60;
               break;
            default:
               key = 17;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }
}
