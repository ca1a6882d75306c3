/*
 * Root tree node that builds a project, agency and agent hierarchy from repository stores. The
 * constructor loads Launcher.repository and then, if one is set, Launcher.systemRepository into
 * the same children. For each project key, loadRepository fetches the project and inserts a sorted
 * ProjectFolder. It then looks up each agency key listed by that project and fills an AgencyFolder
 * with sorted AgentItems before inserting it. Lookup failures are reported on the error stream,
 * and the loop moves on.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectStoreFolder extends DefaultMutableTreeNode {
	private Launcher parent;
	/**
	 * This field is separate from the user object passed to super, so setLabel does not change the
	 * text the tree shows for this node.
	 */
	private String label;
	private final String PROJECT_LABEL = decodeString("");
	
	public ProjectStoreFolder(Frame parent, String label) {
		super(label);
		this.parent = (Launcher)parent;
		loadRepository(Launcher.repository);
		if (Launcher.systemRepository != null) loadRepository(Launcher.systemRepository);
	}

	public void loadRepository(Repository repository) {
		Store pStore = repository.getProjectStore();
		Store aStore = repository.getAgencyStore();
		Store agStore = repository.getAgentStore();
		
		Enumeration pEnum = pStore.keys();
		while (pEnum.hasMoreElements()) {
			String pKey = (String)pEnum.nextElement();
			
			// p starts as a fresh Project so it is not null if getInfo throws; the agency loop
			// below then walks that fresh project instead.
			Project p = new Project();
			ProjectFolder projectFolder = null;
			try {
				p = (Project)pStore.getInfo(pKey);
				projectFolder = new ProjectFolder(parent,repository,p.getName(),p.isWritable());
				Shared.insertSorted(this,projectFolder);
			}
			catch (StoreException e) {
				e.printStackTrace();
			}						
			// The project's elements are agency keys, used to look up entries in the agency store.
			Enumeration aEnum = p.elements();
			while (aEnum.hasMoreElements()) {
				String aKey = (String)aEnum.nextElement();
				try {
					AgencyInfo ai = (AgencyInfo)aStore.getInfo(aKey);
					Vector ags = ai.getAgentVector();
					AgencyFolder agencyFolder = new AgencyFolder(parent,repository,aKey,ai.isWritable());
					Enumeration agEnum = ags.elements();
					while (agEnum.hasMoreElements()) {
						String agKey = (String)agEnum.nextElement();
						// If one agent lookup fails, the exception skips the rest of that agency's
						// agents and the insert of its folder at the end of the try.
						AgentProfileInfo agentInfo = (AgentProfileInfo)agStore.getInfo(agKey);
						Shared.insertSorted(agencyFolder,new AgentItem(parent,repository,agKey,agentInfo.isWritable()));
					}
					Shared.insertSorted(projectFolder,agencyFolder);
				}
				catch (StoreException e) {
					e.printStackTrace();
				}
				catch (NullPointerException e) {
					System.err.println(decodeString("")+aKey+decodeString(""));
				}
			}						
		}
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}

	/**
	 * Decodes an obfuscated string.
	 */
	private static String decodeString(String string) {
		char[] s = string.toCharArray();
		for (int i = 0,n = s.length; i < n; i++) {
			char c = s[i];
			switch(i%5) {
				case 0: c = (char)((int)c^78); break;
				case 1: c = (char)((int)c^61); break;
				case 2: c = (char)((int)c^22); break;
				case 3: c = (char)((int)c^68); break;
				default: c = (char)((int)c^82); break;
			}
			s[i] = c;
		}
		return new String(s);
	}

}
