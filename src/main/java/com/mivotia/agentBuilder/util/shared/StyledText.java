package com.mivotia.agentBuilder.util.shared;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/** Defines the style of text.
 * @see javax.swing.text.StyleContext
 */
public class StyledText {

  // Style Context contains the styles for the document.
  public static final StyleContext STYLE_CONTEXT = new StyleContext();

  // Styles used.
  public static final Style TITLE_STYLE;
  public static final Style HEADER_STYLE;
  public static final Style NORMAL_STYLE;

  // **********************************************************************
  private static final String DEFAULT_FONT = "";

  // Initialize the styles.
  static {
    // Base style of the document,
    // from which all other styles are derived.
    Style baseStyle = STYLE_CONTEXT.getStyle(unscramble(""));

    // Create title style.
    TITLE_STYLE = STYLE_CONTEXT.addStyle(unscramble(""), baseStyle);
    StyleConstants.setLeftIndent(TITLE_STYLE, 10.0f);
    StyleConstants.setRightIndent(TITLE_STYLE, 10.0f);
    StyleConstants.setFontFamily(TITLE_STYLE, unscramble(""));
    StyleConstants.setBold(TITLE_STYLE, true);
    StyleConstants.setAlignment(TITLE_STYLE, StyleConstants.ALIGN_CENTER);
    StyleConstants.setSpaceAbove(TITLE_STYLE, 10);
    StyleConstants.setSpaceBelow(TITLE_STYLE, 10);
    StyleConstants.setFontSize(TITLE_STYLE, 16);

    // Create normal style.
    NORMAL_STYLE = STYLE_CONTEXT.addStyle(unscramble(""), baseStyle);
    StyleConstants.setLeftIndent(NORMAL_STYLE, 10.0f);
    StyleConstants.setRightIndent(NORMAL_STYLE, 10.0f);
    StyleConstants.setFontFamily(NORMAL_STYLE, unscramble(""));
    StyleConstants.setFontSize(NORMAL_STYLE, 12);
    StyleConstants.setSpaceAbove(NORMAL_STYLE, 4);
    StyleConstants.setSpaceBelow(NORMAL_STYLE, 4);

    // Create header style.
    HEADER_STYLE = STYLE_CONTEXT.addStyle(unscramble(""), baseStyle);
    StyleConstants.setLeftIndent(HEADER_STYLE, 10.0f);
    StyleConstants.setRightIndent(HEADER_STYLE, 10.0f);
    StyleConstants.setFontFamily(HEADER_STYLE, unscramble(""));
    StyleConstants.setBold(HEADER_STYLE, true);
    StyleConstants.setFontSize(HEADER_STYLE, 12);
    StyleConstants.setSpaceAbove(HEADER_STYLE, 4);
    StyleConstants.setSpaceBelow(HEADER_STYLE, 4);
  }

  // **********************************************************************
  // INLINE USEFUL METHODS
  // **********************************************************************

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
          j = 125;
          break;
        case 1:
          j = 110;
          break;
        case 2:
          j = 26;
          break;
        case 3:
          j = 39;
          break;
        default:
          j = 58;
      }
    return j;
  }

}
