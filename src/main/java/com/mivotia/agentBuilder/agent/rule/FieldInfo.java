/*
 * Holds a field's name, type and cast type as strings. The type and cast-type setters reject null
 * by printing an error and keeping the old value, while the name setter accepts anything. clone is
 * a shallow field copy.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class FieldInfo implements Cloneable, Serializable
{
  private String _name;
  private String _type;
  private String _castType;

  public FieldInfo()
  {
    this._name = null;
  }

  /**
   * A null cast type is stored as "", so getCastType does not return null after this constructor;
   * the no-argument constructor leaves type and cast type unset.
   */
  public FieldInfo(String name, String type, String castType)
  {
    this._name = null;
    this._name = name;
    this._type = type;
    this._castType = (castType == null ? "" : castType);
  }

  public String toString()
  {
    // The three fields are joined with fixed separators; a null field is printed as the text
    // "null" by string concatenation.
    return zkmToString("") + this._name + zkmToString("") + this._type + zkmToString("") + this._castType;
  }

  public void setType(String type)
  {
    if (type != null)
      this._type = type;
    else
      System.err.println(zkmToString(""));
  }

  public String getType()
  {
    return this._type;
  }

  public void setCastType(String castType)
  {
    if (castType != null)
      this._castType = castType;
    else
      System.err.println(zkmToString(""));
  }

  public String getCastType()
  {
    return this._castType;
  }

  public void setName(String name)
  {
    this._name = name;
  }

  public String getName()
  {
    return this._name;
  }
  /**
   * The copy shares the same String references, and null is returned if cloning throws.
   */
  public Object clone() {
    Object obj = null;
    try {
      obj = super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    return (FieldInfo)obj;
  }

  // Decodes an obfuscated string literal.
  private static String zkmToString(String s) {
    // Every character is XORed with a key picked by its position modulo 5, so five keys repeat
    // along the string.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 98;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 7;
          break;
        default:
          key = 27;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
