/*
 * Holds a protocol's state diagram and role table alongside the Info record passed to Storable,
 * and offers three operations over them. getEffectedAgents gathers the distinct agent names of all
 * roles. generateFile writes a line-per-value text dump of the info, states, transitions and
 * roles. clone produces a copy whose two tables are replaced with the values from
 * Cloner.cloneHashtable and StateDiagram.clone. The file write reports its outcome through a
 * returned Status rather than by throwing.
 */
package com.mivotia.agentBuilder.protocolTool.protocol;

import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.Storable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class Protocol extends Storable implements Serializable, Cloneable
{
	/**
	 * Supplies the state and transition tables that generateFile walks.
	 */
	private StateDiagram _stateTable;
	/**
	 * Values are Role objects; getEffectedAgents and generateFile cast every element to Role.
	 */
	private Hashtable _roleTable;

	public Protocol()
	{
		super(null);
		_stateTable = new StateDiagram();
		_roleTable = new Hashtable();
	}

	public Protocol(Info info)
	{
		super(info);
		_stateTable = new StateDiagram();
		_roleTable = new Hashtable();
	}

	/**
	 *	Get an array of all agents specified in this protocol.
	 *
	 */
	public String[] getEffectedAgents()
	{
		// Used as a set, with each agent name as both key and value. For example, roles listing
		// {a, b} and {b, c} collapse to three names.
		Hashtable ht = new Hashtable();

		Enumeration e = _roleTable.elements();

		while (e.hasMoreElements())
		{
			Role role = (Role)e.nextElement();

			Enumeration agentEnum = role.getAgents().elements();

			while (agentEnum.hasMoreElements())
			{
				String s = (String)agentEnum.nextElement();

				// Only add if it hasn't already been added ...
				ht.put(s,s);
			}
		}

		// The array order follows Hashtable enumeration, not role or insertion order; an empty
		// role table gives an empty array.
		String[] ret = new String[ht.size()];

		int i =0;
		e = ht.elements();

		while (e.hasMoreElements())
		{
			String s = (String)e.nextElement();

			ret[i] = s;
			i++;
		}

		return ret;
	}

	public String getName()
	{
		return getInfo().getName();
	}
	
	public Hashtable getRoleTable() {
		return _roleTable;
	}
	
	public void setRoleTable(Hashtable roleTable) {
		_roleTable = roleTable;
	}
	
	public void setStateTable(StateDiagram _stateTable) {
		this._stateTable = _stateTable;
	}
	
	public StateDiagram getStateTable() {
		return _stateTable;
	}
	
	public Status generateFile(String pathname, String filename){
		File f = new File(pathname, filename);
		// Only a completed write calls setIsCorrect(true); each failure branch sets only an error
		// message.
		Status s = new Status();
		
		boolean	isWritable = true;
		
		if (f == null)
		{
			System.err.println(zkmToString(""));
			s.setErrorMessage(zkmToString(""));
		}
		else
		{
			// A path naming a directory is rejected before any write is attempted.
			if (f.isDirectory())
			{
				s.setErrorMessage(zkmToString(""));	
			}
			else
			{
				// an existing file must be writable; a missing one gets created
				if (f.exists() && f.canWrite() == false)
				{
					isWritable = false;
				}

				// check to see if we can write to file.
				if (isWritable == false)
				{
					s.setErrorMessage(zkmToString(""));
				}
				else
				{
					// write the data to the file.
					try
					{
						// Opening the stream creates a missing file or truncates an existing one.
						FileOutputStream out = new FileOutputStream(f);
						PrintWriter pOut = new PrintWriter(out);
						// Each output line is a fixed label followed by one value. The protocol's
						// name and description come first. Each state then adds its name and
						// description, each transition its name, description and KQML message, and
						// each role its name, description and instance number.
						pOut.println(zkmToString("") +getInfo().getName()); 
						pOut.println(zkmToString("") +getInfo().getDescription());					
						Hashtable HT = _stateTable.getStateInfoTable();
						Enumeration e = HT.elements();
						// States, transitions and roles are written in Hashtable enumeration
						// order, which need not match the order they were added.
						while(e.hasMoreElements()){
							StateInfo si = (StateInfo)e.nextElement();
							pOut.println(zkmToString("") +si.getName());
							pOut.println(zkmToString("") +si.getDescription());
						}
						HT = _stateTable.getTransitionInfoTable();
						e = HT.elements();
						while(e.hasMoreElements()){
							TransitionInfo ti = (TransitionInfo)e.nextElement();
							pOut.println(zkmToString("") +ti.getName());
							pOut.println(zkmToString("") +ti.getDescription());
							pOut.println(zkmToString("") +ti.getKqmlMessage().toString());
						}
						HT = _roleTable;
						e = HT.elements();
						while(e.hasMoreElements()){
							Role rt = (Role)e.nextElement();
							pOut.println(zkmToString("") +rt.getName());
							pOut.println(zkmToString("") +rt.getDescription());
							pOut.println(zkmToString("") +rt.getInstanceNumber());
						}
						
						// Flushing before closing pushes the buffered text to the file before
						// success is recorded.
						pOut.flush();
						pOut.close();
						out.flush();
						out.close();
						s.setIsCorrect(true);
					}
					// inform user of failure to save file ...
					catch (Exception e)
					{
						System.err.println(zkmToString(""));
						e.printStackTrace();
						s.setErrorMessage(zkmToString(""));
						
					}
				}
			}
		}
		return s;
		
	}

	public Object clone()
	{
		Protocol Ret = null;

		try
		{
			// The inherited clone copies the fields, so both tables are still shared with this
			// object until the next two lines replace them.
			Ret = (Protocol)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}

		Ret.setRoleTable(Cloner.cloneHashtable(_roleTable));
		Ret.setStateTable((StateDiagram)_stateTable.clone());

		return Ret;
	}

	/**
	 * Decode an obfuscated string literal.
	 */
	private static String zkmToString(String s)
	{
		char[] chars = s.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 113;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 110;
					break;
			}

			// Same scheme as above: each character is XORed with a key chosen by its position
			// modulo 5, and applying it twice restores the input.
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
