/*
 * Holds a named belief template (optional base object, description, and a ComplexAttribute set)
 * and writes it out as a Java source file. generateFile builds the target path from the name and
 * checks that it is neither a directory nor read-only. It then streams header text, one field line
 * per attribute from writeAttributes, and getter/setter pairs from writeMethods. Every fixed text
 * piece goes through decodeText, which XORs characters with a five-value repeating key. Setters
 * ignore null and log to standard error, so a field keeps its previous value.
 */
package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.basic.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;

public class BeliefTemplate implements Cloneable,Serializable
{

  private String name;

  /**
   * Left null by the constructor; toString uses its two-part form only once this is set, while
   * dump appends it even when null.
   */
  private String baseObject;

  private String description;

  /**
   * Shared source for writeAttributes, writeMethods and dump. It starts as an empty
   * ComplexAttribute and setAttributes refuses null, so this class never leaves it null.
   */
  private ComplexAttribute attributes;

  public BeliefTemplate()
  {
    name = "";
    description = "";
    attributes = new ComplexAttribute();
  }

  private static final String FILE_HEADER = "";

  private static final String IMPORTS = "";

  private static final String METHOD_HEADER = "";

  private static final String INDENT_TAB_WIDTH    = "";

  public String toString()
  {
    if ( baseObject != null )
      return new StringBuffer().append(decodeText("")).append( name ).append(decodeText("")).append(baseObject).toString();
    else
      return new StringBuffer().append(decodeText("")).append( name ).toString();
  }

  public String toBNFString()
  {
    return decodeText("");
  }

  /**
   * 이 메소드는 belief template에 정의된 내용을 java 소스 파일로 생성시켜줍니다.
   * @param 소스 파일이 생성될 디렉토리 또는 파일
   */
  public Status generateFile(File file)
  {
    // The file name is the template name plus a decoded suffix, resolved inside the given
    // directory; with an empty name only the suffix forms the file name.
    File jSourceFile = new File(file, new StringBuffer().append(name).append(decodeText("")).toString());
    Status status = new Status();

    if ( jSourceFile != null )
    {
      // A directory already occupying the target path cannot be opened for writing, so generation
      // stops here with an error message in the returned status.
      if( jSourceFile.isDirectory() )
      {
        status.setErrorMessage(decodeText(""));
        return status;
      }

      // A missing file passes this check because FileOutputStream creates it; only an existing
      // file without write permission is refused.
      if ( jSourceFile.exists() && !jSourceFile.canWrite())
      {
        status.setErrorMessage(decodeText(""));
        return status;
      }

      // Any exception from opening or writing lands in the catch below. The writer is closed only
      // on the success path, and after a failure the status carries an error message instead of
      // being marked correct.
      try
      {
        FileOutputStream fos  = new FileOutputStream(jSourceFile);
        PrintWriter pout      = new PrintWriter(fos);

        pout.print(decodeText(""));

        pout.print(new StringBuffer().append(decodeText("")).append(name).append(decodeText("")).append(decodeText("")).toString());

        pout.print(decodeText(""));

        pout.print(new StringBuffer().append(decodeText("")).append(name).append(decodeText("")).append(decodeText("")).toString());

        // Generate Attribute
        pout.print(decodeText(""));
        // Field lines come before the accessors so the generated class declares its fields first;
        // both walk the same attribute collection in the same order.
        pout.print(writeAttributes());
        pout.print(decodeText(""));

        // Generate method
        pout.print(writeMethods());

        pout.print(new StringBuffer().append(decodeText("")).append(name).append(decodeText("")).append(decodeText("")).toString());

        // Pushes buffered text to the stream before close, so the last printed section reaches the
        // file.
        pout.flush();

        pout.close();

        // return true
        status.setIsCorrect(true);
        return status;
      }
      catch(Exception e)
      {
        System.err.println(decodeText(""));
        e.printStackTrace();
        status.setErrorMessage(decodeText(""));
        return status;
      }

    }
    else
    {
      System.err.println(decodeText(""));
      status.setErrorMessage(decodeText(""));
      return status;
    }
  }

  /**
   * Emits one line per attribute in enumeration order: decoded lead text, the type, a space, the
   * name, then decoded tail text. An attribute collection with no entries yields an empty string.
   */
  public String writeAttributes()
  {
    StringBuffer sb = new StringBuffer();
    Enumeration attr = attributes.getAttributes().elements();
    AttributeInterface aif;

    while( attr.hasMoreElements() )
    {
      aif = (AttributeInterface)attr.nextElement();
      sb.append(new StringBuffer().append(decodeText("")).append( aif.getType() ).append(" ").append( aif.getName() ).append(decodeText("")).toString());
    }

    return sb.toString();
  }

  /**
   * For each attribute, in the same order as writeAttributes, appends a getter that returns the
   * field and then a setter whose parameter is named by fragment and assigned to the field. Method
   * names come from constructGetMethodName and constructSetMethodName.
   */
  public String writeMethods()
  {
    StringBuffer sb = new StringBuffer();
    Enumeration attr = attributes.getAttributes().elements();
    AttributeInterface aif;
    // Decoded once and reused as the setter parameter name in both the signature and the
    // assignment body, so the two always match.
    String fragment = decodeText("");

    while( attr.hasMoreElements() )
    {
      aif = (AttributeInterface)attr.nextElement();

      // First print get-method
      sb.append(decodeText(""));
      sb.append(new StringBuffer().append(decodeText("")).append( aif.getType() ).append(" ").append( constructGetMethodName( aif.getName() ) ).append(decodeText("")).append("\n").append(decodeText("")).append(decodeText("")).toString());
      sb.append(new StringBuffer().append(decodeText("")).append( aif.getName() ).append(decodeText("")).toString());
      sb.append(decodeText(""));
      sb.append(decodeText(""));

      // Second print set-method
      sb.append(new StringBuffer().append(decodeText("")).append( constructSetMethodName( aif.getName() ) ).append(decodeText("")).append( aif.getType() ).append(" ").append( fragment ).append(decodeText("")).append("\n").append(decodeText("")).append(decodeText("")).toString());
      sb.append(new StringBuffer().append(decodeText("")).append( aif.getName() ).append(decodeText("")).append( fragment ).append("").toString());
      sb.append(decodeText(""));
    }

    return sb.toString();
  }

  /**
   * When the name starts with the given prefix, its first character is dropped. The next character
   * is upper-cased and placed after the decoded lead text, with the rest of the name kept as is.
   */
  private String constructSetMethodName(String attrName)
  {
    String attStr   = attrName;

    if ( attStr.startsWith("") )
      attStr = new String(attrName.substring(1, attrName.length()));

    // charAt(0) throws StringIndexOutOfBoundsException if the attribute name is empty or nothing
    // remains after dropping the first character.
    char c          = Character.toUpperCase( attStr.charAt(0) );
    String setStr   = new String(new StringBuffer().append(decodeText("")).append( new Character(c).toString() ).append( attStr.substring(1, attStr.length() ) ).toString());

    return setStr;
  }

  /**
   * Same steps as constructSetMethodName, differing only in the decoded lead text placed before
   * the capitalised name.
   */
  private String constructGetMethodName(String attrName)
  {
    String attStr   = attrName;

    if ( attStr.startsWith("") )
      attStr = new String(attrName.substring(1, attrName.length()));

    char c          = Character.toUpperCase( attStr.charAt(0) );
    String getStr   = new String(new StringBuffer().append(decodeText("")).append( new Character(c).toString() ).append( attStr.substring(1, attStr.length()) ).toString());

    return getStr;
  }

  public void setName(String name)
  {
    if( name != null )
      this.name = name;
    else
      System.err.println(decodeText(""));
  }

  public String getName()
  {
    return this.name;
  }

  public void setBaseObject(String baseObjectStr)
  {
    if ( baseObjectStr != null )
      this.baseObject = baseObjectStr;
    else
      System.err.println(decodeText(""));
  }

  public String getBaseObject()
  {
    return this.baseObject;
  }

  public void setDescription(String description)
  {
    if ( description != null )
      this.description = description;
    else
      System.err.println(decodeText(""));
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setAttributes( ComplexAttribute attr )
  {
    if ( attr != null )
      this.attributes = attr;
    else
      System.err.println(decodeText(""));
  }

  public ComplexAttribute getAttributes()
  {
    return this.attributes;
  }

  public String dump()
  {
    return new StringBuffer().append(decodeText("")).append(name).append(decodeText("")).append(description).append(decodeText("")).append(baseObject).append(decodeText("")).append(attributes.toString()).toString();
  }

  /**
   * Object.clone copies fields shallowly, so the copy shares the same ComplexAttribute instance.
   * If either caught error occurs, null is returned.
   */
  public Object clone()
  {
    BeliefTemplate cloned = null;
    try { cloned = (BeliefTemplate)super.clone(); }
      catch(CloneNotSupportedException cnse) { cnse.printStackTrace(); }
      catch(OutOfMemoryError oome)  { oome.printStackTrace(); }
    return cloned;
  }

  /**
   * XORs each character with a constant picked by its index mod 5: for example, index 7 gives 7 %
   * 5 = 2, which selects 0x71. Applying it twice restores the input because XOR is its own
   * inverse.
   */
  private static String decodeText( String str )
  {
    char[]  text  = str.toCharArray();

    for( int i = 0, n = text.length; i < n; i++ )
    {
      int flag;
      switch( i % 5 )
      {
        case 0: flag = 0x0c;
          break;
        case 1: flag = 0x2b;
          break;
        case 2: flag = 0x71;
          break;
        case 3: flag = 0x3f;
          break;
        default: flag = 0x0a;
          break;
      }
      text[i] = (char)(text[i] ^ flag);
    }
    return new String(text);
  }

}
