package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 *
 * <p>Description: AgentBuilderProperties.java
 *
 * This file provides utilities to help the AgentBuilder edit and use its
 * properties.</p>
 *
 */

public class AgentBuilderProperties extends Properties {

  // properties that file interaction

  public static final String FILE_ERROR = "";
  public static final String FILE_PATH_ERROR = "";
  public static final String FILE_DIR_ERROR = "";
  public static final String FILE_IS_DIR_ERROR = "";
  public static final String FILE_IS_NOT_DIR_ERROR = "";
  public static final String FILE_IS_UNWRITABLE = "";
  public static final String FILE_NOT_EXIST_ERROR = "";

  // properties that deal with directories

  public static final String REPOSITORY_DIR_PROPERTY = "";
  public static final String OS_NAME_PROPERTY = "";
  public static final String NAME_PROPERTY = "";
  public static final String RADL_DIR_PROPERTY = "";
  public static final String CLASSES_DIR_PROPERTY = "";
  public static final String ERRORLOG_FILE_PROPERTY = "";

  // properties that deal with appearance

  public static final String FONT_NAME_PROPERTY = "";
  public static final String FONT_SIZE_PROPERTY = "";
  public static final String BG_RED_PROPERTY = "";
  public static final String BG_GREEN_PROPERTY = "";
  public static final String BG_BLUE_PROPERTY = "";
  public static final String FG_RED_PROPERTY = "";
  public static final String FG_GREEN_PROPERTY = "";
  public static final String FG_BLUE_PROPERTY = "";
  public static final String ERRORLOG_FILE_FLAG_PROPERTY = "";

  // properties that deal with Super Users

  public static final String EMAIL_PROPERTY = "";
  public static final String COMPANY_PROPERTY = "";
  public static final String LOOK_AND_FEEL_PROPERTY = "";

  public static final String ERRORLOG_FLAG_TRUE = "";
  public static final String ERRORLOG_FLAG_FALSE = "";

  public static final String PROJECT_MANAGER_WIDTH_PROPERTY = "";
  public static final String PROJECT_MANAGER_HEIGHT_PROPERTY = "";
  public static final String PROJECT_MANAGER_XPOS_PROPERTY = "";
  public static final String PROJECT_MANAGER_YPOS_PROPERTY = "";
  public static final String AGENT_MANAGER_TAB_PLACEMENT_PROPERTY = "";
  public static final String ACTION_EDITOR_WIDTH_PROPERTY = "";
  public static final String ACTION_EDITOR_HEIGHT_PROPERTY = "";
  public static final String ACTION_EDITOR_XPOS_PROPERTY = "";
  public static final String ACTION_EDITOR_YPOS_PROPERTY = "";
  public static final String COMMITMENT_EDITOR_WIDTH_PROPERTY = "";
  public static final String COMMITMENT_EDITOR_HEIGHT_PROPERTY = "";
  public static final String COMMITMENT_EDITOR_XPOS_PROPERTY = "";
  public static final String COMMITMENT_EDITOR_YPOS_PROPERTY = "";
  public static final String PAC_EDITOR_WIDTH_PROPERTY = "";
  public static final String PAC_EDITOR_HEIGHT_PROPERTY = "";
  public static final String PAC_EDITOR_XPOS_PROPERTY = "";
  public static final String PAC_EDITOR_YPOS_PROPERTY = "";
  public static final String RULE_EDITOR_WIDTH_PROPERTY = "";
  public static final String RULE_EDITOR_HEIGHT_PROPERTY = "";
  public static final String RULE_EDITOR_XPOS_PROPERTY = "";
  public static final String RULE_EDITOR_YPOS_PROPERTY = "";
  public static final String AGENCY_VIEWER_WIDTH_PROPERTY = "";
  public static final String AGENCY_VIEWER_HEIGHT_PROPERTY = "";
  public static final String AGENCY_VIEWER_XPOS_PROPERTY = "";
  public static final String AGENCY_VIEWER_YPOS_PROPERTY = "";
  public static final String AGENCY_VIEWER_SHOW_MESSAGES = "";
  public static final String PROTOCOL_EDITOR_WIDTH_PROPERTY = "";
  public static final String PROTOCOL_EDITOR_HEIGHT_PROPERTY = "";
  public static final String PROTOCOL_EDITOR_XPOS_PROPERTY = "";
  public static final String PROTOCOL_EDITOR_YPOS_PROPERTY = "";
  public static final String AGENCY_MANAGER_TAB_PLACEMENT_PROPERTY = "";

  public static final String ROLE_MANAGER_WIDTH_PROPERTY = "";
  public static final String ROLE_MANAGER_HEIGHT_PROPERTY = "";
  public static final String ROLE_MANAGER_XPOS_PROPERTY = "";
  public static final String ROLE_MANAGER_YPOS_PROPERTY = "";
  public static final String CONCEPT_MAPPER_WIDTH_PROPERTY = "";
  public static final String CONCEPT_MAPPER_HEIGHT_PROPERTY = "";
  public static final String CONCEPT_MAPPER_XPOS_PROPERTY = "";
  public static final String CONCEPT_MAPPER_YPOS_PROPERTY = "";
  public static final String OBJECT_MODELER_WIDTH_PROPERTY = "";
  public static final String OBJECT_MODELER_HEIGHT_PROPERTY = "";
  public static final String OBJECT_MODELER_XPOS_PROPERTY = "";
  public static final String OBJECT_MODELER_YPOS_PROPERTY = "";
  public static final String AGENT_ENGINE_WIDTH_PROPERTY = "";
  public static final String AGENT_ENGINE_HEIGHT_PROPERTY = "";
  public static final String AGENT_ENGINE_XPOS_PROPERTY = "";
  public static final String AGENT_ENGINE_YPOS_PROPERTY = "";

  public static final String KQMLCONVERTER_CLASS_NAME = "";

  private static boolean isError = false;
  private static String errorMessage = new String();

  private final static boolean DEBUG = false;

  // configuration file fields
  private final static String PROPERTIES_FILE_HEADER =
      "";
  private final static String CONFIG_FILE = "";

  // default property values

  private final static String DEFAULT_FONT_NAME = "";
  private final static String DEFAULT_FONT_SIZE = "";
  private final static String DEFAULT_BG_RED = "";
  private final static String DEFAULT_BG_GREEN = "";
  private final static String DEFAULT_BG_BLUE = "";
  private final static String DEFAULT_FG_RED = "";
  private final static String DEFAULT_FG_GREEN = "";
  private final static String DEFAULT_FG_BLUE = "";

  private final static String DEFAULT_REPOSITORY_DIR = "";
  private final static String DEFAULT_RADL_DIR = "";
  private final static String DEFAULT_CLASSES_DIR = "";
  private final static String DEFAULT_ERRORLOG_FILE = "";
  private final static String DEFAULT_LOOK_AND_FEEL = "";
  private final static String UNIX_AGENTBUILDER_HOME_DIR = "";
  private final static String WINDOWS_AGENTBUILDER_HOME_DIR = "";
  private final static String PROPERTIES_FILE_NAME = "";

  // strings used to store user information
  private String osName;
  private String userName;
  private File propertiesFile;

  // the default user home directory
  private String userDefaultHome;

  private String NL =
      System.getProperty("");

  /**
   * A constructor for the AgentBuilderProperties object
   */
  public AgentBuilderProperties() {

    super();

    osName = System.getProperty("");

    // set the AgentBuilder home directory based on the OS
    if (Constants.isUnixPlatform()) {

      String userDir =
          System.getProperty("");
      userDefaultHome = new String(userDir + File.separator + UNIX_AGENTBUILDER_HOME_DIR +
                                   File.separator);
      userName = System.getProperty("");
    }
    else {

      String homeDir =
          System.getProperty("");
      userName = System.getProperty("");
      userDefaultHome = new String(homeDir + File.separator +
                                   WINDOWS_AGENTBUILDER_HOME_DIR + File.separator + userName +
                                   File.separator);
      // see if directory exists
      File f = new File(homeDir);
      boolean fileExists = f.exists();

      // create the directory
      if (!fileExists) {
        try {
          f.mkdir();
        }
        catch (SecurityException e) {
          System.err.println("");
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the dump of the critical properties.
   */
  public String toString() {
    return dumpCriticalProperties();
  }

  /**
   * This method initializes the properties defined in the AgentBuilder
   * properties file.
   */
  public Status initializeProperties() {

    // initialize status
    Status propertiesStatus = new Status();

    // make sure that the user's AgentBuilder home directory exists
    // if not, create it
    File homeDir = new File(userDefaultHome);
    Status status = validateDirectory(homeDir);
    if (!status.isCorrect()) {
      System.out.println("" + status.getErrorMessage());
      return status;
    }

    // set up the AgentBuilder properties file using the home os-based directory
    String fName = userDefaultHome + File.separator + PROPERTIES_FILE_NAME;
    propertiesFile = new File(fName);

    // validate the properties file
    propertiesStatus = validateFile(propertiesFile);
    boolean fileFound = propertiesStatus.isCorrect();
    if (fileFound) {

      // if the file exists then load from that directory
      try {
        this.load(new FileInputStream(propertiesFile));
        checkCriticalProperties();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
    else {
      // set up default values for special properties
      propertiesStatus = setDefaultCriticalProperties();
      fileFound = propertiesStatus.isCorrect();

      // if the properties were changed then reset the properties
      if (fileFound) {
        save();
      }
    }

    // set up the error log
    fileFound = initializeFiles();

    if (!fileFound) {
      System.err.println("");
      propertiesStatus.setIsCorrect(false);
      propertiesStatus.setErrorMessage("");
    }

    return propertiesStatus;

  } // initializeProperties

  /**
   * This creates a list of all of the critical properties for dumping to the
   * error log.
   */
  public String dumpCriticalProperties() {

    StringBuffer propertyList = new StringBuffer();

    propertyList.append("" +
        this.getProperty("") + NL);
    propertyList.append("" +
        this.getProperty("") + NL);

    propertyList.append("" +
        this.getProperty("") + NL);
    propertyList.append("" +
        this.getProperty("") + NL);
    propertyList.append("" +
        this.getProperty("") + NL);

    propertyList.append("" +
        this.getProperty("") + NL);

    return propertyList.toString();

  } // dumpCriticalProperties

  /**
   * This saves the properties to the AgentBuilder configuration file.
   */
  public Status save() {

    Status status = new Status();
    try {
      super.save(new FileOutputStream(propertiesFile), PROPERTIES_FILE_HEADER + NL + NL);
      status.setIsCorrect(true);
    }
    catch (IOException e) {
      System.err.println("");
      System.err.println("" +
      propertiesFile.getPath());
      status.setErrorMessage("" + NL +
          "" +
          propertiesFile.getPath());
      e.printStackTrace();
    }

    return status;
  } // save

  /**
   * This set the name of the current user.
   *
   * @param name
   */
  public Status setName(String name) {

    // initialize the status
    Status set = new Status();

    if (name == null) {
      set.setErrorMessage("" + NAME_PROPERTY);
      return set;
    }
    set.setIsCorrect(true);
    put("", name);
    return set;
  }

  /**
   * This sets the repository location for the current user.
   *
   * @param dirName
   */
  public Status setRepositoryLocation(String dirName) {

    // initialize status and test directory
    Status set = new Status();

    if (dirName == null) {
      set.setErrorMessage("" +
                          REPOSITORY_DIR_PROPERTY);
      return set;
    }

    File dir = new File(dirName);
    set = validateDirectory(dir);
    String error = set.getErrorMessage();

    if (error.endsWith("")) {
      set.setIsCorrect(true);
    }

    if (set.isCorrect()) {
      put("", dirName);
    }
    return set;
  }

  /**
   * This sets the directory for the RADL files.
   *
   * @param dirName
   */
  public Status setRadlLocation(String dirName) {

    // initialize status and test directory
    Status set = new Status();
    if (dirName == null) {
      return set;
    }
    File dir = new File(dirName);
    set = validateDirectory(dir);
    if (set.isCorrect()) {
      put("", dirName);
      return set;
    }
    set.setErrorMessage("" +
                        RADL_DIR_PROPERTY);
    return set;
  }

  /**
   * This sets the directory for the classes files.
   *
   * @param dirName
   */
  public Status setClassesLocation(String dirName) {

    // initialize status and test directory
    Status set = new Status();
    if (dirName == null) {
      return set;
    }
    File dir = new File(dirName);
    set = validateDirectory(dir);
    if (set.isCorrect()) {
      put("", dirName);
      return set;
    }
    set.setErrorMessage("" +
                        CLASSES_DIR_PROPERTY);
    return set;
  }

  /**
   * This sets the current user's error log file and enables the error log in
   * the Shared class.
   *
   * @param fileName
   */
  public Status setErrorLogLocation(String fileName) {

    // initialize status and validate file
    Status set = new Status();
    if (fileName == null) {
      System.err.println("" +
                         ERRORLOG_FILE_PROPERTY);
      return set;
    }
    File file = new File(fileName);
    set = validateFile(file);
    if (set.isCorrect() || (set.getErrorMessage().indexOf("", 0) > 0)) {

      // enable the error log on the file and store it in the properties
      Shared.enableErrorLog(fileName);
      put("", fileName);
      return set;
    }
    System.err.println("" +
                       ERRORLOG_FILE_PROPERTY);
    return set;
  }

  /**
   * Sets the error log flag if the given value is one of the known flag
   * values.
   *
   * @param errorLogString
   */
  public Status setIsErrorLog(String errorLogString) {

    Status set = new Status();
    set.setIsCorrect(true);
    if (!errorLogString.equals("")) {
      if (!errorLogString.equals("")) {
        System.err.println("" +
                           ERRORLOG_FILE_FLAG_PROPERTY);
        return set;
      }
      put("", errorLogString);
    }
    else {
      put("", errorLogString);
    }
    return set;
  }

  /**
   * Gets the error attribute of the AgentBuilderProperties object
   *
   * @return The error value
   */
  public boolean getIsError() {
    return isError;
  }

  /**
   * Gets the errorMessage attribute of the AgentBuilderProperties object
   *
   * @return The errorMessage value
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * This method sets up the error log according to its flag and creates the
   * critical directories when they are missing.
   */
  private boolean initializeFiles() {

    String errorLogFileName = this.getProperty("");

    // if the flag is absent fall back to the defaults
    if (errorLogFileName == null) {
      System.err.println("");
      setDefaultCriticalProperties();
      errorLogFileName = getProperty("");
    }

    // turn the errorLog on or off
    if (errorLogFileName.equals(ERRORLOG_FLAG_TRUE)) {
      setErrorLogLocation(getProperty(""));

      // add new entry to the errorLog
      String carriageReturn = System.getProperty("");
      String newText = carriageReturn + "" + carriageReturn + new Date() + "" +
      this.getProperty("") + carriageReturn;
      Shared.multiErrorPrintStream.print(newText);
    }
    else {
      Shared.disableErrorLog();
    }

    String fileLocation = this.getProperty("");
    File file = new File(fileLocation);
    boolean fileExists = file.exists();
    if (!fileExists) {
      file.mkdirs();
    }

    fileLocation = this.getProperty("");
    file = new File(fileLocation);
    fileExists = file.exists();
    if (!fileExists) {
      file.mkdirs();
    }
    fileExists = true;

    return fileExists;
  }

  /**
   * This sets the critical properties to their default values.
   */
  private Status setDefaultCriticalProperties() {

    // initialize the status object
    Status set = new Status();

    // OS and user information
    put("", osName);
    put("", userName);

    // set the critical directories
    put("", userDefaultHome + DEFAULT_REPOSITORY_DIR +
        File.separator);
    put("", userDefaultHome + DEFAULT_RADL_DIR + File.separator);
    put("", userDefaultHome + DEFAULT_CLASSES_DIR + File.separator);

    // here, set it to the configuration directory
    put("", userDefaultHome +
        DEFAULT_ERRORLOG_FILE);

    // tool tip properties set default
    put("", DEFAULT_FONT_NAME);
    put("", DEFAULT_FONT_SIZE);
    put("", DEFAULT_BG_RED);
    put("", DEFAULT_BG_GREEN);
    put("", DEFAULT_BG_BLUE);
    put("", "");
    put("", DEFAULT_FG_RED);
    put("", DEFAULT_FG_GREEN);
    put("", DEFAULT_FG_BLUE);

    // error log flag
    put("", ERRORLOG_FLAG_FALSE);

    // indicate that the set is ok
    set.setIsCorrect(true);

    return set;
  }

  /**
   * This method goes through the critical properties and makes sure that they
   * are filled in correctly. If the method classifies a problem with the
   * properties then the method reset to the property to the default value.
   */
  private void checkCriticalProperties() {

    // set when a property had to be corrected and the file must be saved
    boolean correct = false;
    Status status = new Status();
    StringBuffer correctionMessage = new StringBuffer();

    // validate the repository property
    String property = getProperty("");
    if (property == null || property.equals("")) {
      isError = true;
      put("", userDefaultHome + DEFAULT_REPOSITORY_DIR +
          File.separator);
      correctionMessage.append("" + NL);
    }
    else {
      status = validateDirectory(new File(property));

      // check to see if directory already existed
      if (status.getErrorMessage().endsWith("")) {
        status.setIsCorrect(true);
      }
      if (!status.isCorrect()) {
        isError = true;
        put("",
            userDefaultHome + DEFAULT_REPOSITORY_DIR + File.separator);
        correctionMessage.append(status.getErrorMessage() + NL);
      }
    }

    // validate the RADL property
    property = getProperty("");
    if (property == null || property.equals("")) {
      isError = true;
      put("",
          userDefaultHome + DEFAULT_RADL_DIR + File.separator);
      correctionMessage.append("" + NL);
    }
    else {
      status = validateDirectory(new File(property));
      if (!status.isCorrect()) {
        isError = true;
        put("",
            userDefaultHome + DEFAULT_RADL_DIR + File.separator);
        correctionMessage.append(status.getErrorMessage() + NL);
      }
    }

    // validate the classes property
    property = getProperty("");
    if (property == null || property.equals("")) {
      isError = true;
      put("",
          userDefaultHome + DEFAULT_CLASSES_DIR + File.separator);
      correctionMessage.append("" + NL);
    }
    else {
      status = validateDirectory(new File(property));
      if (!status.isCorrect()) {
        isError = true;
        put("",
            userDefaultHome + DEFAULT_CLASSES_DIR + File.separator);
        correctionMessage.append(status.getErrorMessage() + NL);
      }
    }

    // validate the errorLog property
    property = getProperty("");
    if (property == null || property.equals("")) {
      isError = true;
      put("",
          userDefaultHome + DEFAULT_ERRORLOG_FILE);
      correctionMessage.append("" + NL);
    }
    else {
      status = validateFile(new File(property));
      if (!status.isCorrect()) {
        isError = true;
        put("",
            userDefaultHome + DEFAULT_ERRORLOG_FILE);
        correctionMessage.append(status.getErrorMessage() + NL);
      }
    }

    if (isError) {
      correct = true;
      errorMessage = new String(correctionMessage.toString());
    }

    // check that the font can be decoded
    Font f = Font.decode(this.getProperty("", ""));
    if (f == null) {
      put("", DEFAULT_FONT_NAME);
      correct = true;
    }

    // validate that the font size is something that makes sense
    try {
      String fontProperty = this.getProperty("");
      if (fontProperty == null) {
        put("",
            DEFAULT_FONT_SIZE);
        correct = true;
      }
      Integer.parseInt(fontProperty);
    }
    catch (NumberFormatException e) {
      put("",
          DEFAULT_FONT_SIZE);
      correct = true;
    }

    // validate that colors make sense

    status = new Status();

    // backgound to red
    String rgbValue = this.getProperty("");
    status = checkRGBValue(rgbValue);
    if (!status.isCorrect()) {
      put("", DEFAULT_BG_RED);
      correct = true;
    }
    rgbValue = this.getProperty("");

    // background to green
    status = checkRGBValue(rgbValue);
    if (!status.isCorrect()) {
      put("",
          DEFAULT_BG_GREEN);
      correct = true;
    }
    rgbValue = this.getProperty("");

    // background to blue
    status = checkRGBValue(rgbValue);
    if (!status.isCorrect()) {
      put("",
          DEFAULT_BG_BLUE);
      correct = true;
    }
    rgbValue = this.getProperty("");

    // foreground to red
    status = checkRGBValue(rgbValue);
    if (!status.isCorrect()) {
      put("",
          DEFAULT_FG_RED);
      correct = true;
    }
    rgbValue = this.getProperty("");

    // foreground to green
    status = checkRGBValue(rgbValue);
    if (!status.isCorrect()) {
      put("",
          DEFAULT_FG_GREEN);
      correct = true;
    }
    rgbValue = this.getProperty("");

    // foreground to blue
    status = checkRGBValue(rgbValue);
    if (!status.isCorrect()) {
      put("",
          DEFAULT_FG_BLUE);
      correct = true;
    }
    rgbValue = this.getProperty("");

    // validate the Look And Feel property
    String lookAndFeelClass = rgbValue;
    if (lookAndFeelClass == null || lookAndFeelClass.equals("")) {
      put("", DEFAULT_LOOK_AND_FEEL);
      correct = true;
    }
    else {
      String className;
      if (lookAndFeelClass.equals("")) {
        className = new String(
            "");
      }
      else if (lookAndFeelClass.equals("")) {
        className = new String("");
      }
      else {
        className = new String("");
      }
      // set the look and feel here
      try {
        UIManager.setLookAndFeel(className);
      }
      catch (UnsupportedLookAndFeelException e) {
        System.out.println(
            "" + lookAndFeelClass);
      }
      catch (Exception e) {
        System.out.println("");
        e.printStackTrace();
      }
    }

    // if any property was corrected then save them
    if (correct) {
      save();
    }

  }

  /**
   * This method tests to see if an rgb value, which ranges from 0 to 255, is
   * correct. If not, then the status object is updated to indicate the
   * condition.
   *
   * @param value
   */
  private Status checkRGBValue(String value) {

    Status status = new Status();
    status.setIsCorrect(true);

    int color = -1;
    try {
      color = Integer.parseInt(value);
    }
    catch (NumberFormatException e) {
      status.setIsCorrect(false);
      status.setErrorMessage(
          "" + value);
      return status;
    }
    if (color < 0 || color > 255) {
      status.setIsCorrect(false);
      status.setErrorMessage(
          "" + value);
    }
    return status;
  }

  /**
   * Checks if this file exists, is not a directory and can be written to.
   *
   * @param file
   */
  private Status validateFile(File file) {

    Status fileStatus = new Status();

    // start checking the file
    String path = file.getPath();
    if (!file.exists()) {
      try {
        if (!file.isAbsolute()) {
          fileStatus.setErrorMessage(path + FILE_PATH_ERROR);
          return fileStatus;
        }
        fileStatus.setErrorMessage(path + FILE_NOT_EXIST_ERROR);
        return fileStatus;
      }
      catch (SecurityException e) {
        e.printStackTrace();
        System.err.println(
            "");
        fileStatus.setErrorMessage(FILE_ERROR);
        return fileStatus;
      }
    }
    if (file.isDirectory()) {
      fileStatus.setErrorMessage(path + FILE_IS_DIR_ERROR);
      return fileStatus;
    }
    if (!file.canWrite()) {
      fileStatus.setErrorMessage(path + FILE_IS_UNWRITABLE);
      return fileStatus;
    }
    fileStatus.setIsCorrect(true);
    return fileStatus;
  }

  /**
   * Checks if this direcotry can be found or created and written to.
   *
   * @param file
   */
  private Status validateDirectory(File file) {

    Status dirStatus = new Status();

    // start checking the directory
    String path = file.getPath();
    if (!file.exists()) {
      try {
        if (!file.isAbsolute()) {
          dirStatus.setErrorMessage(path +
                                    FILE_DIR_ERROR);
          return dirStatus;
        }
        if (file.mkdirs()) {
          dirStatus.setIsCorrect(true);
          return dirStatus;
        }
        dirStatus.setErrorMessage(path +
                                  FILE_IS_UNWRITABLE);
        return dirStatus;
      }
      catch (SecurityException e) {
        e.printStackTrace();
        System.err.println(
            "");
        dirStatus.setErrorMessage(FILE_ERROR);
        return dirStatus;
      }
    }
    if (!file.isDirectory()) {
      dirStatus.setErrorMessage(path +
                                FILE_IS_NOT_DIR_ERROR);
      return dirStatus;
    }
    if (!file.canWrite()) {
      dirStatus.setErrorMessage(path +
                                FILE_IS_UNWRITABLE);
      return dirStatus;
    }
    dirStatus.setIsCorrect(true);
    return dirStatus;
  }
}
