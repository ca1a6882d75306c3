package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.agent.engine.OptionList;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.io.MultiPrintStream;
import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shared state and utility methods for the Agent Builder.
 */
public class Shared
{
	public static AgentBuilderProperties preferences = null;
	public static MultiPrintStream multiErrorPrintStream = null; // error print stream containing multiple targets
	public static WindowManager windowManager = null;
	public static Updatable updatable = null;
	public static Clipboard clipboard = new Clipboard(unscramble(""));
	public static final String DEFAULT_AGENTBUILDER_HOME = "";
	// Default agent profile name
	private static final String DEFAULT_AGENT_PROFILE_NAME = "";
	private static Repository _systemRepository = null;
	private static String agentBuilderHome = null; // root of $AGENTBUILDER_HOME
	private static String agentBuilderHelpPath = null; // path to help files
	private static String agentIconPath = null; // path to agent icons
	private static String toolIconPath = null; // path to tool icons

	static {
		try {
			preferences = new AgentBuilderProperties();
			Status status = preferences.initializeProperties();
			if (!status.isCorrect()) {
				System.err.println(unscramble(""));
				System.err.println(unscramble(""));
				System.err.println(unscramble("") + status.getErrorMessage());
				System.exit(0);
			}
			// Default error/debug print stream
			FileOutputStream fos = new FileOutputStream(FileDescriptor.err);
			multiErrorPrintStream = new MultiPrintStream(fos, null, true);

			// Set your default home directory
			setAgentBuilderPaths(unscramble(""));
			// Create window manager 
			windowManager = new WindowManager();
			updatable = new Updatable();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Setup Agent Builder paths.
	 * @param agentBuilderHome
	 */
	public static void setAgentBuilderPaths(String agentBuilderHome) {
		Shared.agentBuilderHome = agentBuilderHome;
		StringBuffer buf = new StringBuffer(Shared.agentBuilderHome);
		buf.append(unscramble("") + File.separator + unscramble("") + File.separator + unscramble("") + File.separator);
		agentIconPath = new String(buf.toString());
		buf = new StringBuffer(Shared.agentBuilderHome);
		buf.append(unscramble("") + File.separator + unscramble("") + File.separator + unscramble("") + File.separator);
		toolIconPath = new String(buf.toString());
		buf = new StringBuffer(Shared.agentBuilderHome);
		buf.append(unscramble("") + File.separator + unscramble("") + File.separator);
		agentBuilderHelpPath = new String(buf.toString());
	}
	
	/**
	* get agent builder HOME.
	* @return java.lang.String
	*/

	public static String getAgentBuilderHome()
	{
		return agentBuilderHome;
	}
	
	/**
	* get agent builder agent icon path.
	* @return java.lang.String
	*/

	public static String getAgentIconPath()
	{
		return agentIconPath;
	}
	
	/**
	* getJavaPacs.
	* @return java.util.Hashtable
	*/

	public static Hashtable getJavaPacs()
	{
		return Pac.getJavaPacs();
	}
	
	/**
	* getJavaPac.
	* @param pacName
	* @return Pac
	*/

	public static Pac getJavaPac(String pacName)
	{
		return (Pac) Pac.getJavaPac(pacName);
	}
	
	/**
	* get agent builder tool icon path.
	* @return java.lang.String
	*/

	public static String getToolIconPath()
	{
		return toolIconPath;
	}

	/**
	* get agent builder help path.
	* @return java.lang.String
	*/

	public static String getAgentBuilderHelpPath()
	{
		return agentBuilderHelpPath;
	}

	/**
	* get agent builder multi print stream.
	* @return MultiPrintStream
	*/
	public static MultiPrintStream getMultiErrorPrintStream()
	{
			if (multiErrorPrintStream == null) System.err.println(unscramble(""));
			return multiErrorPrintStream;
	}
	/**
	 * Set system repository.
	 */
	
	public static void setSystemRepository(Repository systemRepository)
	{
		 _systemRepository = systemRepository;
	}

	/**
	 * Get system repository.
	 */
	
	public static Repository getSystemRepository()
	{
		return _systemRepository;
	}

	/**
	 * Get default agent profile.
	 * @param info
	 * @return AgentProfile
	 */
	
	public static AgentProfile getDefaultAgentProfile(AgentProfileInfo info)
	{
		if (info == null) return null;
		if (_systemRepository == null) {
			System.err.println(unscramble(""));
			return null;
		}
		else try {
			AgentProfileInfo defaultProfileInfo = (AgentProfileInfo) _systemRepository.getAgentStore().getInfo(unscramble(""));
			if (defaultProfileInfo != null) {
				AgentProfile defaultAgentProfile = (AgentProfile) defaultProfileInfo.getStorable();
				defaultAgentProfile.setInfo(info);
				return defaultAgentProfile;
			}
			else return new AgentProfile(info);
		}
		catch (StoreException e) {
			e.printStackTrace();
			return new AgentProfile(info);
		}
	}

	/**
	 * Turn off error and debug logging.
	 */
	
	public static void disableErrorLog()
	{
			// Streaming to stderr only
			preferences.setIsErrorLog(unscramble(""));
			FileOutputStream fos = new FileOutputStream(FileDescriptor.err);
			System.setErr(new PrintStream(fos));
			multiErrorPrintStream = null;
			preferences.save();
	}
	/**
	 * Redirect standard error to a log file as well as to stderr.
	 */
	public static void enableErrorLog(String filePathName)
	{
		 	// Streaming to stderr as well as to log file 
			preferences.setIsErrorLog(unscramble(""));
			FileOutputStream multiErrFileOut, multiErrStdOut;
			multiErrFileOut = multiErrStdOut = null;
			try {
				//log file
				File log = new File(filePathName);
				multiErrFileOut = new FileOutputStream(log.getAbsolutePath(), true); // append mode
				//stderr
				multiErrStdOut = new FileOutputStream(FileDescriptor.err);
				multiErrorPrintStream =	new MultiPrintStream(multiErrStdOut, new FileOutputStream[]{multiErrFileOut}, true);
				System.setErr(multiErrorPrintStream);
				}
			catch (IOException e) {
				// unable to use file
				preferences.setIsErrorLog(unscramble(""));
				System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err)));
				e.printStackTrace();
			}
			preferences.save();
	}
	/**
	 * Copies a storable to a new ObjectStore.
	 */
	
	public static Status copyStorable(Store sourceStore, Store targetStore, String storableName)
	{
		Status status = new Status();
		status.setIsCorrect(true);
		status.setErrorMessage(unscramble("") + storableName + unscramble(""));
		Storable newStorable;
		Info info = new Info();
		// Make sure the storable is not already in the target store
		try {
			info = (Info) targetStore.getInfo(storableName);
			if (info != null) {
				status.setErrorMessage(storableName + unscramble(""));
				status.setIsCorrect(false);
				return status;
			}
		}
		catch (StoreException se) {
			status.setIsCorrect(false);
			return status;
		}
		// Find the storable in the source store
		try {
			info = (Info) sourceStore.getInfo(storableName);
		}
		catch (StoreException se) {
			se.printStackTrace();
			status.setIsCorrect(false);
		}
		if (info == null) {
			System.err.println(unscramble("") + storableName);
			status.setIsCorrect(false);
			return status;
		}
		// Get the storable of the old
		try {
			newStorable = info.getStorable();
		}
		catch (StoreException se) {
			se.printStackTrace();
			status.setIsCorrect(false);
			return status;
		}
		// Put it in the target store
		try {
			info = targetStore.putInfo((Info) info);
		}
		catch (StoreException se) {
			se.printStackTrace();
			status.setIsCorrect(false);
			return status;
		}
		// Point the storable to the current info in the new store and save
		newStorable.setInfo(info);
		try {
			newStorable.save();
		}
		catch (StoreException se) {
			se.printStackTrace();
			status.setIsCorrect(false);
			return status;
		}
		return status;

	}
	/**
	* Insert a node into a non-root parent so that children
	* of this parent remain in sorted order.
	* This method assumes children are already sorted.
	*/
	public static void insertSorted(
		DefaultMutableTreeNode parent,
		DefaultMutableTreeNode newChild) {
		int childCount = parent.getChildCount();
		String childName = newChild.getUserObject().toString();
		int i = 0;
		for (; i < childCount; i++) {
		Object userObject =
			((DefaultMutableTreeNode) parent.getChildAt(i))
				.getUserObject();
			if (childName.compareTo(userObject.toString()) < 0)
				break;
		}// loop on i ends
		parent.insert(newChild, i);
	}
	/**
	* Insert a node into a tree so that children
	* of this parent remain in sorted order.
	* This method assumes children are already sorted.
	*/
	public static void insertSorted(
			DefaultTreeModel model,
			DefaultMutableTreeNode parent, 
			DefaultMutableTreeNode newChild) {
		int childCount = parent.getChildCount();
		String childName = newChild.getUserObject().toString();
		int i = 0;
		for (; i < childCount; i++) {
		Object userObject =
			((DefaultMutableTreeNode) parent.getChildAt(i))
				.getUserObject();
			if (childName.compareTo(userObject.toString()) < 0)
				break;
		}// loop on i ends
		model.insertNodeInto(newChild, parent, i);
	}
	/**
	* Insert a node into a non-root parent so that children
	* of this parent remain in sorted order.
	* This method assumes children are already sorted.
	*/
	public static void insertSorted(
		DefaultMutableTreeNode parent,
		DefaultMutableTreeNode newChild,
		int start) {
		int childCount = parent.getChildCount();
		String childName = newChild.getUserObject().toString();
		int i = start;
		for (; i < childCount; i++) {
		Object userObject =
			((DefaultMutableTreeNode) parent.getChildAt(i))
				.getUserObject();
			if (childName.compareTo(userObject.toString()) < 0)
				break;
		}// loop on i ends
		parent.insert(newChild, i);
	}
	/**
	* Insert an object into a ComboBoxModel so that objects
	* of this combo box remain in sorted order.
	* This method assumes children are already sorted.
	*/
	public static void insertSorted(
		JComboBox model,
		Object object,
		int start) {
		int childCount = model.getItemCount();
		int i = start;
		for (; i < childCount; i++) {
		Object currentObject = model.getItemAt(i);
			if (object.toString().toLowerCase().compareTo(currentObject.toString().toLowerCase()) < 0)
				break;
		}// loop on i ends
		model.insertItemAt(object, i);
	}
	/**
	* Insert an object into a ListModel so that objects
	* of this list remain in sorted order.
	* This method assumes objects are already sorted.
	*/
	public static void insertSorted(
		DefaultListModel model,
		Object object) {
		int childCount = model.size();
		String objectName = object.toString();
		int i = 0;
		if (childCount > 0) {
			for (; i < childCount; i++) {
			Object currentObjectLC = model.elementAt(i);
			String currentObjectLCString = currentObjectLC.toString();
				if (objectName.compareTo(currentObjectLCString) < 0)
					break;
			}// loop on i ends
		} // endif childCount > 0
		model.insertElementAt(object, i);
	}
	/**
	 * Use this to center a "child" Window on top of a "parent" Window.
	 */
	public static void centerComponent(Component parent, Component child)
	{
		Point parentLocation = new Point();
		Point p = new Point();
		parentLocation = parent.getLocationOnScreen();
		Dimension parentSize = parent.getSize();
		Dimension childSize = child.getSize();
		p.x = parentLocation.x + (parentSize.width / 2) - (childSize.width / 2);
		p.y = parentLocation.y + (parentSize.height / 2) - (childSize.height / 2);
		setSizeAndPosition(child, childSize.width, childSize.height, p.x, p.y);
	}
	/**
	 * Use this to set the size of a Frame or Dialog, such that it must
	 * be entirely on the screen and have a non-negative location.
	 * A location beyond the screen is left unchanged; only the size is set.
	 */
	public static void setSizeAndPosition(Component component, int width, int height, int x, int y)
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		if (x < 0) x = 0;
		if (y < 0) y = 0;
		if (x>=0 && x<d.width && y>=0 && y<d.height) {
			int minusX = (x + width) - d.width;
			int minusY = (y + height) - d.height;
			if (x + width > d.width) {
				if (x - minusX < 0) {
					x = 0;
					if (x + width > d.width) width = d.width;
				}
				else x = x - minusX;
			}
			if (y + height > d.height) {
				if (y - minusY < 0) {
					y = 0;
					if (y + height > d.height) height = d.height;
				}
				else y = y - minusY;
			}
			component.setLocation(x, y);
		}
		component.setSize(new Dimension(width, height));
	}
	
	public static String getPackageName(String fullClassName) 
	{	
		int dot = fullClassName.lastIndexOf("");
		if (dot < 0) return fullClassName;
		else return fullClassName.substring(0,dot);
	}
	
	public static String getClassName(String fullClassName) 
	{	
		int dot = fullClassName.lastIndexOf("");
		if (dot < 0) return fullClassName;
		else return fullClassName.substring(dot+1);
	}
	
	public static String getFullClassName(String packageName, String className) 
	{	
		String packageString = "";
		if (className.indexOf(packageString) != -1) return className;
		if (packageName != null && ! packageName.equals("")) {
			if (className != null && ! className.equals("")) 
				return new String(packageName + packageString + className);
			else return null;
		}
		else return className;
	}

	/**
	* dumpHashtable.
	* @param attributes
	*/

	public static void dumpHashtable(Hashtable attributes)
	{
		Enumeration keys = attributes.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = attributes.get(key);
			System.out.println(key.toString() + "" + value.toString());
		}
	}

	/**
	* dumpVector.
	* @param attributes
	*/

	public static void dumpVector(Vector attributes)
	{
		Enumeration elements = attributes.elements();
		while (elements.hasMoreElements()) {
			Object element = elements.nextElement();
			System.out.println(element.toString());
		}
	}

	public static String getArrayType(String type)
	{
		if (type == null) return type;
		if (type.endsWith(unscramble(""))) {
			return type.substring(0,type.indexOf(""));
		}
		else return type;
	}

	public static boolean isArrayType(String type)
	{
		if (type == null) return false;
		if (type.endsWith(unscramble(""))) {
			return true;
		}
		else return false;
	}

	/**
	 * Runtime.exec an array of items.
	 */
	public static void exec(OptionList optionList) throws AgentBuilderException
	{
		String javaPath = System.getProperty(unscramble("")) + File.separator
							+	unscramble("") + File.separator + unscramble("");
		Vector v = new Vector(10);
		if (Constants.isUnixPlatform()) {
			v.addElement(javaPath);
			v.addElement(unscramble(""));
			v.addElement(unscramble(""));
			v.addElement(unscramble(""));
			v.addElement(optionList.getClasspath());
			v.addElement(unscramble(""));
			File[] files = optionList.getRadlFiles();
			for (int i=0;i<files.length;i++) {
				v.addElement(files[i].toString());
			}
			if (optionList.getOptionString() != null
			&& optionList.getOptionString().trim().length() >0) {
				v.addElement(optionList.getOptionString());
			}
			v.addElement(unscramble(""));
			v.addElement(getAgentBuilderHome());
		} else if (Constants.isMacPlatform()) {
			v.addElement(unscramble(""));
			File[] files = optionList.getRadlFiles();
			for (int i=0;i<files.length;i++) {
				v.addElement(files[i].toString());
			}
			if (optionList.getOptionString() != null
			&& optionList.getOptionString().trim().length() > 0) {
				v.addElement(optionList.getOptionString());
			}
			v.addElement(unscramble(""));
			v.addElement(agentBuilderHome);
		} else {
			v.addElement("" + javaPath + "");
			v.addElement(unscramble(""));
			v.addElement(unscramble(""));
			v.addElement(unscramble(""));
			v.addElement("" + optionList.getClasspath() + "");
			v.addElement(unscramble(""));
			File[] files = optionList.getRadlFiles();
			for (int i=0;i<files.length;i++) {
				v.addElement("" + files[i].toString() + "");
			}
			if (optionList.getOptionString() != null && optionList.getOptionString().length() > 0) {
				v.addElement(optionList.getOptionString());
			}
			v.addElement(unscramble(""));
			v.addElement("" + getAgentBuilderHome() + "");
		}
		String [] commandAndOptions = new String[ v.size()];
		for (int i=0;i<v.size();i++) {
			commandAndOptions[i] = (String) v.elementAt(i);
		}
		// Execute java command
		try {
			System.out.println();
			System.out.println(unscramble(""));
			// Do this for debug purposes
			for (int i=0;i<commandAndOptions.length;i++) System.out.print(commandAndOptions[i] + " ");
			System.out.println();
			System.out.println();
			Process process = Runtime.getRuntime().exec(commandAndOptions);
			// Basic handling of process output and error output
			InputStream stdout = process.getInputStream();
			ErrorThread threadOut = new ErrorThread(stdout);
			threadOut.start();
			InputStream stderr = process.getErrorStream();
			ErrorThread threadErr = new ErrorThread(stderr);
			threadErr.start();
			try {
			threadErr.join(1000); // 1000 milliseconds
			} catch (InterruptedException ie) { ; }
			if (!threadErr.isAlive()) {
				throw new AgentBuilderException(threadErr.getErrorMessage());
			}
		} 
		catch (IOException e) {
			throw new AgentBuilderException(e.getMessage()); 
		}
	}
    private static String unscramble(String source) 
    {
        char ch[] = source.toCharArray();
        char key;
        for (int i = 0, n = ch.length; i < n; i++) {
            switch (i % 5) {
            case 0: 
                key = 'S';
                break;
            case 1: 
                key = 'b';
                break;
            case 2: 
                key = '?';
                break;
            case 3: 
                key = 'n';
                break;
            default: 
                key = 'R';
                break;
            }
            ch[i] ^= key;
        }
        return new String(ch);
    }
}
