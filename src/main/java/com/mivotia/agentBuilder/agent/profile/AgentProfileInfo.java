/*
 * Holds the descriptive and configuration data of an agent profile and links it to its stored
 * AgentProfile. The data covers the name and description from Info, location, author, vendor,
 * creation date, agency and ontology name lists, per-agency nodes, perception settings, icon,
 * cycle time and a belief-generation flag. Nodes are kept by agency name: putNode replaces the
 * first node with the same agency name, and getNode looks one up by that name. getStorable reuses
 * the storable the base Info returns, or builds and saves a new AgentProfile from this info when
 * there is none. clone passes the three vectors through Cloner.cloneVector and installs the
 * results in the copy.
 */
package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.InfoNotEqualException;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class AgentProfileInfo extends Info {
    static final long serialVersionUID = 216218235702187831L;

    private Vector agencies = null;
    private Vector ontologies = null;
    private String location;

    private String author;
    private String vendor;
    private Date creationDate;
    private AgentInfo perceptionConfig = null;
    private Vector agentNodeList;

    private String iconFile;
    private float _cycleTime;
    private boolean _generateAllAgentBeliefs = true;

    /**
     * Every field starts with a value: lists empty with capacity 5 growing by 1, strings empty,
     * creation date set to construction time, a fresh AgentInfo and a cycle time of 0.1. Getters
     * therefore return non-null values until a setter stores null.
     */
    public AgentProfileInfo() {
        super();
        this.agentNodeList = new Vector(5, 1);
        this.creationDate = new Date();
        this.agencies = new Vector(5, 1);
        this.ontologies = new Vector(5, 1);
        this.location = "";

        this.author = "";
        this.vendor = "";
        this.perceptionConfig = new AgentInfo();

        this.iconFile = "";
        this._cycleTime = (float) 0.1;
    }

    /**
     * Runs the default constructor first and then overwrites its values, including the two empty
     * vectors. Name and description are copied with new String, so a null for either throws
     * NullPointerException. The ontology and agency vectors are stored by reference, so the
     * caller's later changes to them show in this profile.
     */
    public AgentProfileInfo(String name, String description, String location, String author, String vendor, Vector ontologyList, Vector agencyList) {
        this();
        this._generateAllAgentBeliefs = true;

        this.setName(new String(name));
        this.setDescription(new String(description));
        this.location = location;
        this.author = author;
        this.vendor = vendor;
        this.ontologies = ontologyList;
        this.agencies = agencyList;
    }

    public boolean getGenerateAllAgentBeliefs() {
        return this._generateAllAgentBeliefs;
    }

    public void setGenerateAllAgentBeliefs(boolean generate) {
        this._generateAllAgentBeliefs = generate;
    }

    public void setPerceptionConfig(AgentInfo perception) {
        this.perceptionConfig = perception;
    }

    public AgentInfo getPerceptionConfig() {
        return this.perceptionConfig;
    }

    /**
     * Scans the node list in order and returns the first node whose agency name equals agencyName,
     * or null when none matches. A null agencyName throws at the equals call unless the list is
     * empty.
     */
    public AgentNode getNode(String agencyName) {
        Enumeration e = this.agentNodeList.elements();

        while (e.hasMoreElements()) {
            AgentNode element = (AgentNode) e.nextElement();

            if (agencyName.equals(element.getAgencyName())) {
                return element;
            }
        }
        return null;
    }

    public void putNode(AgentNode agentNode) {
        int i;
        this.agentNodeList.elements();
        // The new node's agency name must not be null, since new String(null) throws
        // NullPointerException.
        String agencyName = new String(agentNode.getAgencyName());

        // replace an existing node for the same agency, if any
        for (i = 0; i < this.agentNodeList.size(); i++) {
            AgentNode element = (AgentNode) this.agentNodeList.elementAt(i);

            if (agencyName.equals(element.getAgencyName())) {
                this.agentNodeList.removeElementAt(i);
                // Stopping at the first match keeps the loop from running on after removeElementAt
                // has shifted later elements down, so only one older node is removed.
                break;
            }
        }
        this.agentNodeList.addElement(agentNode);
    }

    public void setCycleTime(float cycleTime) {
        this._cycleTime = cycleTime;
    }

    public float getCycleTime() {
        return this._cycleTime;
    }

    public void setAgentNodeList(Vector nodeList) {
        this.agentNodeList = nodeList;
    }

    /**
     * Equality compares only the base Info fields plus location, author and vendor. Dates, lists,
     * nodes, perception config, icon, cycle time and the belief flag are ignored. A null location,
     * author or vendor on this object throws NullPointerException.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AgentProfileInfo)) return false;

        AgentProfileInfo receiver = (AgentProfileInfo) obj;

        return super.equals(receiver) &&
                this.location.equals(receiver.getLocation()) &&
                this.author.equals(receiver.getAuthor()) &&
                this.vendor.equals(receiver.getVendor());
    }

    /**
     * The first call for a profile with no stored counterpart creates and saves an AgentProfile.
     * That call can therefore write to the store and throw StoreException.
     */
    public Storable getStorable() throws StoreException, InfoNotEqualException {
        AgentProfile profile = (AgentProfile) super.getStorable();

        if (profile == null) {
            profile = new AgentProfile(this);
            profile.save();
        }

        return profile;
    }

    public AgentProfile getAgentProfile() throws StoreException, InfoNotEqualException {
        return (AgentProfile) this.getStorable();
    }

    public void setCreationDate(java.util.Date date) {
        this.creationDate = date;
    }

    public java.util.Date getCreationDate() {
        return this.creationDate;
    }

    public void setLocation(String url) {
        this.location = url;
    }

    public String getLocation() {
        return this.location;
    }

    public void setAuthor(String a) {
        this.author = a;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setVendor(String v) {
        this.vendor = v;
    }

    public String getVendor() {
        return this.vendor;
    }

    public void addAgency(java.lang.String agencyName) {
        this.agencies.addElement(agencyName);
    }

    public void setAgencies(java.util.Vector agencyNames) {
        this.agencies = agencyNames;
    }

    /**
     * The index i is advanced alongside the enumeration so that removeElementAt deletes the
     * matched position. Returning right after the removal means only the first equal entry goes.
     * Example: in [x, y, y], removing y deletes index 1, leaves [x, y] and returns true.
     */
    public boolean removeAgency(java.lang.String agencyName) {
        boolean b;
        Enumeration e = this.agencies.elements();
        String ag = null;
        int i = 0;

        while (e.hasMoreElements()) {
            ag = (String) e.nextElement();
            b = agencyName.equals(ag);
            if (b) {
                this.agencies.removeElementAt(i);
                return true;
            }
            i++;
        }
        return false;
    }

    public Vector getAgencies() {
        return this.agencies;
    }

    public void addOntology(java.lang.String ontologyName) {
        this.ontologies.addElement(ontologyName);
    }

    public void setOntologies(java.util.Vector ontologyNames) {
        this.ontologies = ontologyNames;
    }

    public Vector getOntologies() {
        return this.ontologies;
    }

    /**
     * Works like removeAgency, on the ontology list.
     */
    public boolean removeOntology(java.lang.String ontologyName) {
        boolean b;
        Enumeration e = this.ontologies.elements();
        String ag = null;
        int i = 0;

        while (e.hasMoreElements()) {
            ag = (String) e.nextElement();
            b = ontologyName.equals(ag);
            if (b) {
                this.ontologies.removeElementAt(i);
                return true;
            }
            i++;
        }

        return false;
    }

    public void setIconFile(String _icon) {
        iconFile = _icon;
    }

    public String getIconFile() {
        return this.iconFile;
    }

    /**
     * Concatenates name, creation date, description, location, author, vendor and the two vectors'
     * own toString forms, with zkmToString results between them. A null creationDate throws
     * NullPointerException.
     */
    public String toString() {
        String returnString = zkmToString("") + name + zkmToString("") + creationDate.toString();

        returnString = returnString + zkmToString("") + description + zkmToString("") + location + zkmToString("") + author + zkmToString("") + vendor + zkmToString("") + ontologies + zkmToString("") + agencies;

        return returnString;
    }

    /**
     * Object.clone copies field references, so after the three vectors are replaced the copy still
     * shares perceptionConfig and creationDate with the original.
     */
    public Object clone() {
        AgentProfileInfo pi = null;
        try {
            pi = (AgentProfileInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        pi.setAgencies(Cloner.cloneVector(agencies));
        pi.setOntologies(Cloner.cloneVector(ontologies));
        pi.setAgentNodeList(Cloner.cloneVector(agentNodeList));
        return pi;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5 and returns a new
     * String, so applying it twice gives back the input. Example: the character at index 7 uses 7
     * % 5 = 2, key 116.
     */
    private static String zkmToString(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; ++index) {
            int position = index;
            char current = chars[position];
            int key;
            switch (index % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[position] = (char) (current ^ key);
        }
        return new String(chars);
    }
}
