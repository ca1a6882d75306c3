/*
 * Selection carries one object through the clipboard or drag and drop, and offers it under a fixed
 * set of fifteen custom flavors. Each flavor is built once, when the class loads, from a class
 * name and a presentable name that zkmToString produces. isDataFlavorSupported, getTransferData
 * and getTransferDataFlavors each check or list the same fifteen flavors, so adding or removing
 * one means editing all three. The stored object stays available until lostOwnership clears it.
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class Selection implements Transferable, ClipboardOwner {

	/**
	 * Each flavor needs its class to load through classForName; a missing class raises
	 * NoClassDefFoundError out of the static initializer, so Selection itself cannot be
	 * initialized.
	 */
	public static final DataFlavor AGENT_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor ONTOLOGY_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor PROTOCOL_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor CONCEPT_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor OBJECT_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor STATE_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor PAC_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor PAC_INSTANCE_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor JAVA_INSTANCE_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor ACTION_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor BELIEF_TEMPLATE_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor BELIEF_INSTANCE_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor COMMITMENT_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor RULE_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));
	public static final DataFlavor ROLE_FLAVOR = new DataFlavor(classForName(zkmToString("")), zkmToString(""));

	/**
	 * The same object is handed back for every supported flavor; it becomes null once clipboard
	 * ownership is lost.
	 */
	protected Object selection;
	protected DataFlavor dataFlavor;

	public Selection(Object data, DataFlavor flavor) {
		selection = data;
		dataFlavor = flavor;

	}

	public DataFlavor[] getTransferDataFlavors() {
		// A new array is built on each call, so callers cannot change the shared list; ROLE_FLAVOR
		// comes seventh here, not last as in the field order.
		return new DataFlavor[] {AGENT_FLAVOR, ONTOLOGY_FLAVOR, PROTOCOL_FLAVOR, CONCEPT_FLAVOR, OBJECT_FLAVOR, STATE_FLAVOR, ROLE_FLAVOR, PAC_FLAVOR, PAC_INSTANCE_FLAVOR, JAVA_INSTANCE_FLAVOR, ACTION_FLAVOR, BELIEF_TEMPLATE_FLAVOR, BELIEF_INSTANCE_FLAVOR, COMMITMENT_FLAVOR, RULE_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {

		// The flavors tested here must stay the same as those in getTransferDataFlavors and
		// getTransferData.
		if (flavor.equals(AGENT_FLAVOR) || flavor.equals(ONTOLOGY_FLAVOR) || flavor.equals(PROTOCOL_FLAVOR) || flavor.equals(CONCEPT_FLAVOR) || flavor.equals(OBJECT_FLAVOR) || flavor.equals(STATE_FLAVOR) || flavor.equals(ROLE_FLAVOR) ||
		flavor.equals(PAC_FLAVOR) || flavor.equals(PAC_INSTANCE_FLAVOR) || flavor.equals(JAVA_INSTANCE_FLAVOR) || flavor.equals(ACTION_FLAVOR) || flavor.equals(BELIEF_TEMPLATE_FLAVOR) || flavor.equals(BELIEF_INSTANCE_FLAVOR) ||
		flavor.equals(COMMITMENT_FLAVOR) || flavor.equals(RULE_FLAVOR)) {
			return true;
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {

		if (flavor.equals(AGENT_FLAVOR) || flavor.equals(ONTOLOGY_FLAVOR) || flavor.equals(PROTOCOL_FLAVOR) || flavor.equals(CONCEPT_FLAVOR) || flavor.equals(STATE_FLAVOR) || flavor.equals(ROLE_FLAVOR) || flavor.equals(OBJECT_FLAVOR) ||
		flavor.equals(PAC_FLAVOR) || flavor.equals(PAC_INSTANCE_FLAVOR) || flavor.equals(JAVA_INSTANCE_FLAVOR) || flavor.equals(ACTION_FLAVOR) || flavor.equals(BELIEF_TEMPLATE_FLAVOR) || flavor.equals(BELIEF_INSTANCE_FLAVOR) ||
		flavor.equals(COMMITMENT_FLAVOR) || flavor.equals(RULE_FLAVOR)) {
			// After lostOwnership this returns null rather than throwing.
			return selection;
		}
		else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public void lostOwnership(Clipboard clip, Transferable transData) {

		// Another owner has taken the clipboard, so the reference is dropped and the object can be
		// garbage collected.
		selection = null;
	}

	static Class classForName(String s) {
		Class ans = null;
		try {
			ans = Class.forName(s);
		} catch (ClassNotFoundException x) {
			// Turns the checked exception into an Error so this can be called from static field
			// initializers.
			throw new NoClassDefFoundError(x.getMessage());
		}
		return ans;
	}

	private static String zkmToString(String in) {
		char[] chars = in.toCharArray();
		int c = 0;
		for(int i = 0, length = chars.length; i < length; i++) {
			// The key repeats every five characters: for example, indexes 0 and 5 use 91 and index
			// 4 uses 35. Since XOR undoes itself, running the result through again gives back the
			// input.
			switch(i % 5) {
				case 0: c = 91; break;
				case 1: c = 13; break;
				case 2: c = 37; break;
				case 3: c = 73; break;
				default: c = 35;
			}
			chars[i]= (char)(chars[i] ^ c);
		}
		return new String(chars);
	}
}
