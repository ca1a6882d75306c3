package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.util.basic.NameTable;

import java.awt.Window;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BeliefBase
{
	//
	//	Variables local to BeliefBase
	//
	private Hashtable _vectorGroupTable;	// Java class to vector group, defs below
	private Hashtable _namedInstanceTable;	// Name plus class name to named belief
	private Hashtable _replacementTable;	// Object replacements

	private Vector _newBeliefObjectVector;	// New belief objects (for matchers)
	private Hashtable _newBeliefClassTable;	// New belief Java classes (dummy int)
	private Belief [] _inboundMessageList;	// All most recent inbound messages
	private Integer _dummyValue;			// Placeholder in hash tables

	private PrintWriter _verboseWriter;		// BeliefBase print stream
	private boolean _verboseChangedBeliefsMode;
	private Vector _changedBeliefTraceVector;
	private static final String CHANGED_KEYWORD = "";

	private NameTable _classNameTable;

    private static final boolean DEBUG_CLASS_LISTS = false;
    static Class threadClass;
    static Class windowClass;
    static Class capabilityClass;
    static Class timeClass;

	//
	//	Constructors
	//
	// Simple no-arg constructor
	public BeliefBase()
	{
		Object [] objects = new Object[0];
		String [] names = new String[0];
		Capability [] capabilities = new Capability[0];

		initializeBeliefBase(objects,names,capabilities,new NameTable());
	}
	// Full constructor
	public BeliefBase(Object [] objects, String [] names, Capability[] capabilities,NameTable classNameTable)
	{
		initializeBeliefBase(objects,names,capabilities,classNameTable);
	}

	//
	//	Public methods
	//
	// match:  return all beliefs of a given Java class
	public Belief [] match(Class beliefClass)
	{
		VectorGroup vg = (VectorGroup) _vectorGroupTable.get(beliefClass);
		if (vg == null) return new Belief[0];

		Belief [] beliefs = vg.cachedBeliefArray;
		if (beliefs == null) {
			Vector subclasses = vg.subclassVector;
			if (subclasses.size() == 0) {

				beliefs = new Belief[vg.beliefVector.size()];
				vg.beliefVector.copyInto(beliefs);

			} else {

				Vector all = new Vector();
				for (int i=0; i < vg.beliefVector.size(); i++) {
					all.addElement(vg.beliefVector.elementAt(i));
				}

				for (int i=0; i < vg.subclassVector.size(); i++) {
					Class sc = (Class) vg.subclassVector.elementAt(i);
					VectorGroup vg2 = (VectorGroup) _vectorGroupTable.get(sc);
					for (int j=0; j < vg2.beliefVector.size(); j++) {
						all.addElement(vg2.beliefVector.elementAt(j));
					}
				}

				beliefs = new Belief[all.size()];
				all.copyInto(beliefs);
			}
			vg.cachedBeliefArray = beliefs;
		}

		return beliefs;
	}
	// match:  return the singleton instance of a named Java class
	public Belief match(Class objectClass, String objectName)
	{
        String s = objectClass.getName();
        String hashKey = objectName.concat(s);
        return (Belief)(_namedInstanceTable.get(hashKey));
	}
	// getBelief:  return the belief whose content is the given object
	public Belief getBelief(Object beliefContent)
	{
		Belief belief = null;

		if (beliefContent != null) {
            Class objectClass = beliefContent.getClass();
            VectorGroup group = (VectorGroup)(_vectorGroupTable.get(objectClass));
            if (group != null) {
            	int i;
            	for (i=0; i < group.beliefVector.size(); i++) {
            		Belief thisBelief = (Belief) group.beliefVector.elementAt(i);
            		if (thisBelief.getBeliefContent() == beliefContent) {
            			belief = thisBelief;
            			break;
            		}
            	}
            	if (i == group.beliefVector.size()) {
            		/*
            		 * the object is not asserted in the belief base
            		 */
            		System.err.println(unscramble("") +
            				beliefContent.toString() +
            				unscramble("") +
            				objectClass.getName() +
            				unscramble("") );
            	}

            }
		} else {
			// getBelief error: object is null
			System.err.println(unscramble(""));
		}

		return belief;
	}
	// getInboundMessageList:  return the most recent inbound messages
	public Belief[] getInboundMessageList()
	{
		return _inboundMessageList;
	}
	// buildInboundMessageList:  set up _inboundMessageList
	public void buildInboundMessageList(Object [] objects)
	{

		if ((objects == null) || (Array.getLength(objects) == 0)) {
			_inboundMessageList = new Belief[0];
		} else {
			int length = Array.getLength(objects);
			_inboundMessageList = new Belief[length];
			for (int i=0; i < length; i++) {
				_inboundMessageList[i] = new Belief(objects[i],null,null);
			}

			Class objectClass = objects[0].getClass();
			if (!_newBeliefClassTable.containsKey(objectClass)) {
				_newBeliefClassTable.put(objectClass,_dummyValue);
			}
		}
	}
	// prepareForMentalChanges:   clear new-belief flags and tables
	public void prepareForMentalChanges()
	{
		// reset signal on all new beliefs
		//
		int size = _newBeliefObjectVector.size();
		Belief b;
		for (int i=0; i < size; i++) {
			b = (Belief) _newBeliefObjectVector.elementAt(i);
			b.setNewBeliefFlag(false);
		}

		// remove existing elements from the vector of new beliefs and
		// the hash table of class values for new beliefs
		//
		_newBeliefObjectVector.removeAllElements();
		_newBeliefClassTable.clear();

		//
		// flush (empty) the change trace vector
		//
		if (_verboseChangedBeliefsMode == true) {
			_changedBeliefTraceVector.removeAllElements();
		}
	}
	// reorganize: purge belief vectors of retracted beliefs
	//             purge class vectors of empty belief vectors and classes
	public void reorganize()
	{
		/*
		 * clear cached belief arrays and process pending
		 * assertions and retractions of each vector group
		 */
		Class beliefClass;
		VectorGroup group;
		for (Enumeration e = _vectorGroupTable.keys(); e.hasMoreElements(); ) {
			beliefClass = (Class) e.nextElement();
			group = (VectorGroup)(_vectorGroupTable.get(beliefClass));
			group.cachedBeliefArray = null;

			if (group.assertionOccurred) {
				updateNewBeliefClassTable(group);
				group.assertionOccurred = false;
			}

			if (group.retractionOccurred)
			{
				removeRetractedBeliefs(beliefClass,group);
				group.retractionOccurred = false;
			}

		}

		_inboundMessageList = null;
		_replacementTable.clear();
	}
	// shutdown: release all beliefs and tables
	public void shutdown()
	{
		if (_vectorGroupTable == null) return;
        for (Enumeration e = _vectorGroupTable.keys(); e.hasMoreElements();) {
        	Class class1 = (Class) e.nextElement();
            VectorGroup vg = (VectorGroup)(_vectorGroupTable.remove(class1));
            Method method = null;
            try {
                String name = unscramble("");
                method = class1.getMethod(name);
            }
            catch(NoSuchMethodException e1) { }
            catch(SecurityException e1) { }
            if(method != null)
            {
                for(int i = 0; i < vg.beliefVector.size(); i++)
                {
                    Belief belief = (Belief)vg.beliefVector.elementAt(i);
                    Object obj = belief.getBeliefContent();
                    if(threadClass == null)
                        threadClass = loadClass(unscramble(""));
                    if(threadClass.isAssignableFrom(class1))
                        ((Thread)obj).stop();
                    try { method.invoke(obj); }
                    catch(Exception exception) { }
                }

            }
            else
            {
                if(windowClass == null)
                    windowClass = loadClass(unscramble(""));
                if(windowClass.isAssignableFrom(class1))
                {
                    for(int i = 0; i < vg.beliefVector.size(); i++)
                    {
                        Belief belief = (Belief)vg.beliefVector.elementAt(i);
                        Window window = (Window)belief.getBeliefContent();
                        window.dispose();
                    }

                }
            }
            vg.beliefVector.removeAllElements();
            vg.beliefVector = null;
            vg.subclassVector.removeAllElements();
            vg.subclassVector = null;
            if(vg.cachedBeliefArray != null)
            {
                for(int i = 0; i < vg.cachedBeliefArray.length; i++)
                    vg.cachedBeliefArray[i] = null;
                vg.cachedBeliefArray = null;
            }

        }

		_vectorGroupTable = null;

		if (_namedInstanceTable != null) {
			_namedInstanceTable.clear();
			_namedInstanceTable = null;
		}
		if (_newBeliefObjectVector != null) {
			_newBeliefObjectVector.removeAllElements();
			_newBeliefObjectVector = null;
		}
		if (_newBeliefClassTable != null) {
			_newBeliefClassTable.clear();
			_newBeliefClassTable = null;
		}
		if (_inboundMessageList != null) {
			for (int i=0; i < _inboundMessageList.length; i++) {
				_inboundMessageList[i] = null;
			}
			_inboundMessageList = null;
		}				

		if (_changedBeliefTraceVector != null) {
			_changedBeliefTraceVector.removeAllElements();
			_changedBeliefTraceVector = null;
		}
	}
	//
	//	Public methods for asserting, retracting and replacing beliefs
	//
	// assertAction: add belief to BeliefBase
	public void assertAction(Object beliefContent, String cn)
	{
		String objectName = cn;
        Class objectClass = beliefContent.getClass();
        String objectClassName = objectClass.getName();
        String objectShortClassName = _classNameTable.getShortName(objectClassName);
        String hashKey = null;

        if(cn != null)
        {
            hashKey = cn.concat(objectClassName);
            Belief beliefAlreadyPresent = (Belief)_namedInstanceTable.get(hashKey);
            if(beliefAlreadyPresent != null)
            {
                // a belief with the same name is retracted before the new one is added
                retract(beliefAlreadyPresent);
                System.err.println(unscramble("") + objectClassName +
                        "" + cn + unscramble("") +
                        unscramble(""));
            }
        }

        VectorGroup vectorGroup = (VectorGroup)_vectorGroupTable.get(objectClass);
        if(vectorGroup == null)
        {
            vectorGroup = new VectorGroup(this,objectClass);
            addToVectorGroupTable(vectorGroup);
        }
        Belief belief = new Belief(beliefContent, objectName, objectShortClassName);
        vectorGroup.beliefVector.addElement(belief);
        if(objectName != null)
            _namedInstanceTable.put(hashKey,belief);

    	if (_verboseChangedBeliefsMode == true)
    	{
    		String traceEntry;
    		traceEntry = unscramble("") + belief.toString();
    		_changedBeliefTraceVector.addElement(traceEntry);
    	}

        _newBeliefObjectVector.addElement(belief);
        vectorGroup.assertionOccurred = true;
	}
	// retract: mark belief as retracted in BeliefBase
	public void retract(Belief belief)
	{
		Class beliefClass;
		if( belief.isRetracted())
		{
			// retraction error: object already retracted
			System.err.println(unscramble("") +
   					belief.toString());
			return;
		}
		else if( belief.isNewBelief())
		{
			// retracting a belief that is still new
			System.err.println(unscramble("") +
					belief.toString());
		}
		belief.setRetractionFlag(true);
		beliefClass = belief.getBeliefClass();
		VectorGroup group = (VectorGroup)(_vectorGroupTable.get(beliefClass));
		group.retractionOccurred = true;

	}
	// replace: replace the content of an existing belief
	public void replace(Belief belief, Object oldBeliefContent, Object newBeliefContent)
	{
    	if (newBeliefContent == null)
    	{
			// replacement error: new content is null
			System.err.println(unscramble("") +
   					belief.toString());
			return;
    	}
		if( belief.isRetracted())
		{
			// replacement error: old belief has been retracted
			System.err.println(unscramble("") +
   					belief.toString());
			return;
		}
		else if( belief.isNewBelief())
		{
			// replacing a belief that is still new
			System.err.println(unscramble("") +
					belief.toString() + unscramble("") +
					newBeliefContent.toString());
		}

		// at this point, record original content for verbose mode
		// (this method checks to see whether verbose mode is on)
		//
		recordOriginalBelief(belief);

        Class beliefClass = belief.getBeliefClass();
        if(!beliefClass.equals(newBeliefContent.getClass()))
        {
            if(beliefClass.isAssignableFrom(newBeliefContent.getClass()))
            {
                belief.setShortClassName(_classNameTable.getShortName(newBeliefContent.getClass().getName()));
            } else
            {
                System.err.println(unscramble("") +
                        belief.toString() + unscramble("") +
                        newBeliefContent.toString());
                return;
            }
        }
    	belief.setBeliefContent(newBeliefContent);

		// at this point, we make a note in the changed belief vector
		// to indicate the class path and content of the new belief
		//
		recordChangedBelief(belief);

		// finally, mark the changed belief by signalling new belief
		// on belief flag, add belief object to new belief objects
		// vector and add belief class to the hash table of new belief
		// classes

		markChangedBelief(belief);
	}
	// setCurrentTime:  handle logic of adding new time capability object
	public void setCurrentTime(Object beliefContent, String cn)
	{
		// first, assert the new time object to be represented by new belief
		//
		assertAction(beliefContent,cn);

		// finally, make sure that the new belief class is recognized by
		// updating the new belief class table

		VectorGroup	group;
		Class objectClass;

		objectClass = beliefContent.getClass();
		group = (VectorGroup)(_vectorGroupTable.get(objectClass));
		updateNewBeliefClassTable(group);
	}
	//
	//	Helper methods for tracing and marking changed beliefs
	//
	// recordOriginalBelief: conditionally record original belief in vector
	public void recordOriginalBelief(Belief belief)
	{
    	if (_verboseChangedBeliefsMode == true)
    	{
    		String traceEntry;
    		traceEntry = unscramble("") + belief.toString();
    		_changedBeliefTraceVector.addElement(traceEntry);
    	}

	}
	// recordChangedBelief: conditionally record changed belief in vector
	public void recordChangedBelief(Belief belief)
	{
    	if (_verboseChangedBeliefsMode == true)
    	{
    		String traceEntry;
    		Object entryObject;

    		entryObject = belief.getBeliefContent();
    		traceEntry = unscramble("") + BoundElement.getObjectString(entryObject);
    		_changedBeliefTraceVector.addElement(traceEntry);
    	}

	}
	// markChangedBelief: mark the belief as modified, add to matcher vector
	public void markChangedBelief(Belief belief)
	{
    	belief.setNewBeliefFlag(true);
    	_newBeliefObjectVector.addElement(belief);

    	Object entryObject;
    	Class entryClass;

    	entryObject = belief.getBeliefContent();
    	entryClass = entryObject.getClass();
    	VectorGroup	group = null;
		group = (VectorGroup)(_vectorGroupTable.get(entryClass));
		//
		// the content class is recorded as new only if a vector group
		// already exists for it
		//
		if(group != null)
		{
    		updateNewBeliefClassTable(group);
    	}
	}

    public Hashtable getNewBeliefClassTable()
    {
        return _newBeliefClassTable;
    }    

    public void recordSetMethod(RhsPatternElement pattern_element) { }

    public void print()
    {
        FileOutputStream fos = new FileOutputStream(FileDescriptor.out);
        PrintWriter out = new PrintWriter(fos, true);
        print(out);
    }

    public void print(PrintWriter out)
    {        
        Class class1;
        VectorGroup vectorGroup;
        out.println(unscramble(""));
        Enumeration e = _vectorGroupTable.keys();
        do
        {
            if(!e.hasMoreElements())
                break;
            class1 = (Class)e.nextElement();
            vectorGroup = (VectorGroup)_vectorGroupTable.get(class1);
            for(int i = 0; i < vectorGroup.beliefVector.size(); i++)
            {
                Belief belief = (Belief)vectorGroup.beliefVector.elementAt(i);
                printBelief(belief, out);
            }

        } while(true);
        out.println();
    }

    public void setVerboseWriter(PrintWriter verboseWriter)
    {
        _verboseWriter = verboseWriter;
    }
    
    public void recordChangedBeliefs()
    {
        _verboseChangedBeliefsMode = true;
        _changedBeliefTraceVector = new Vector();
    }

    public void printChangedBeliefs()
    {  
        _verboseWriter.println(unscramble(""));
        if(_changedBeliefTraceVector.size() == 0)
        {
            _verboseWriter.println(unscramble(""));
            return;
        }
        for(Enumeration e = _changedBeliefTraceVector.elements(); e.hasMoreElements();)
        {
            String s = (String)e.nextElement();
            if(s.startsWith(unscramble("")))
                _verboseWriter.print(s);
            else
                _verboseWriter.println(s);
        }

        _verboseWriter.println("\n");
    }    

    public void printAllBeliefs()
    {
        print(_verboseWriter);
    }    
    
 
    //
	//	Private routines used for belief base manipulations
	//
    private void initializeBeliefBase(Object [] objects, String [] names, Capability[] capabilities,NameTable classNameTable)
    {
        int length = Array.getLength(objects);
        if(length != Array.getLength(names))
        {
            System.err.println(unscramble(""));
            return;
        }
        _vectorGroupTable = new Hashtable();
        _namedInstanceTable = new Hashtable();
        _replacementTable = new Hashtable();
        _newBeliefObjectVector = new Vector();
        _newBeliefClassTable = new Hashtable();
        _inboundMessageList = null;
        _dummyValue = new Integer(0);

        _classNameTable = classNameTable;
    	_verboseWriter = null;
    	_changedBeliefTraceVector = null;
    	_verboseChangedBeliefsMode = false;

    	VectorGroup vectorGroup = null;
        for(int i = 0; i < length; i++)
        {
            Class class1 = objects[i].getClass();
            vectorGroup = (VectorGroup)_vectorGroupTable.get(class1);
            if(vectorGroup == null)
            {
                vectorGroup = new VectorGroup(this,class1);
                addToVectorGroupTable(vectorGroup);
                updateNewBeliefClassTable(vectorGroup);
            }
            String fullClassName = class1.getName();
            String  shortClassName = _classNameTable.getShortName(fullClassName);
            Belief belief = new Belief(objects[i], names[i], shortClassName);
            vectorGroup.beliefVector.addElement(belief);
            _newBeliefObjectVector.addElement(belief);
            if(names[i] != null)
            {
                String hashKey = names[i].concat(class1.getName());
                if(_namedInstanceTable.containsKey(hashKey))
                    System.err.println(unscramble("") +
                            fullClassName +
                            "" + names[i] + unscramble(""));
                _namedInstanceTable.put(hashKey,belief);
            }
        }

    }
    // removeRetractedBeliefs: shrink vector of beliefs by removing retractions
	private void removeRetractedBeliefs(Class beliefClass, VectorGroup group)
	{
		Belief b;

		int i = 0;
		while (i < group.beliefVector.size()) {
			b = (Belief) group.beliefVector.elementAt(i);
			if (b.isRetracted()) {
		        group.beliefVector.removeElementAt(i);

		    	if (_verboseChangedBeliefsMode == true) {
		    		String traceEntry;
		    		traceEntry = unscramble("") + b.toString();
		    		_changedBeliefTraceVector.addElement(traceEntry);
		    	}

		    	String nameArg = b.getName();
		    	if (nameArg != null) {
		    		String entryKey = nameArg.concat(beliefClass.getName());
		        	boolean thisBeliefStored;
		        	Belief thisBelief;
					thisBelief = (Belief) _namedInstanceTable.get(entryKey);
					if (b.equals(thisBelief)) {
			        	thisBeliefStored = true;
					} else {
						thisBeliefStored = false;
					}
		        	if (thisBeliefStored == true) {
		        		_namedInstanceTable.remove(entryKey);
		        	}
		    	}

			} else {
				i++;
			}
		}

		if (group.beliefVector.size() == 0) updateClassLists(group);

	}
    private void addToVectorGroupTable(VectorGroup newEntry)
    {
        boolean oldVectorGroupExists = true;

        Vector newGroups = new Vector();
        Vector newGroupClasses = new Vector();

        newGroups.addElement(newEntry);
        newGroupClasses.addElement(newEntry.associatedClass);

        // create groups for superclasses up to the first one already in the table
        Class superClass;
        for(superClass = newEntry.associatedClass.getSuperclass(); superClass != null && oldVectorGroupExists; superClass = superClass.getSuperclass())
            if(!_vectorGroupTable.containsKey(superClass))
            {
                VectorGroup nullVectorGroup = new VectorGroup(this,superClass);
                newGroups.addElement(nullVectorGroup);
                newGroupClasses.addElement(superClass);
            } else
            {
                oldVectorGroupExists = false;
            }

        for(int j = 0; j < newGroups.size(); j++)
        {
            VectorGroup vg = (VectorGroup)newGroups.elementAt(j);
            for(int k = 0; k < j; k++)
            {
                Class class1 = (Class)newGroupClasses.elementAt(k);
                vg.subclassVector.addElement(class1);
            }

        }

        for(Enumeration e = _vectorGroupTable.keys(); e.hasMoreElements();)
        {
            Class thisClass = (Class)e.nextElement();
            VectorGroup thatVectorGroup = (VectorGroup)_vectorGroupTable.get(thisClass);
            for(int m = 0; m < newGroups.size(); m++)
            {
                VectorGroup newVectorGroup = (VectorGroup)newGroups.elementAt(m);
                Class newVectorGroupClass = newVectorGroup.associatedClass;
                if(newVectorGroupClass.isAssignableFrom(thisClass))
                    newVectorGroup.subclassVector.addElement(thisClass);
                else
                if(thisClass.isAssignableFrom(newVectorGroupClass))
                    thatVectorGroup.subclassVector.addElement(newVectorGroupClass);
            }


        }

        for(int l = 0; l < newGroups.size(); l++)
        {
            VectorGroup finalVectorGroup = (VectorGroup)newGroups.elementAt(l);
            _vectorGroupTable.put(finalVectorGroup.associatedClass, finalVectorGroup);
        }

    }
    /*
     * called from removeRetractedBeliefs when a belief vector becomes empty
     */
	private void updateClassLists(VectorGroup group)
    {
		VectorGroup vg;
		Class sc;
		Class c = group.associatedClass;

		/*
		 * a group that still has subclasses stays in the table
		 */
		if (group.subclassVector.size() > 0) return;
		
		/*
		 * remove classes from the table going up the superclass chain
		 * while they have neither beliefs nor subclasses
		 */
		while( c != null) {
		
			/*
			 * remove this concrete class from vector group table
			 */
			_vectorGroupTable.remove(c);
			/*
			 * update superclass subclass list to remove this class
			 */
			int k;
			boolean foundIt;
			Class sC = c.getSuperclass();
			Class superClass = sC;
			while (sC != null) {
				vg = (VectorGroup) _vectorGroupTable.get(sC);
				foundIt = false;
				for (k=0; k < vg.subclassVector.size(); k++) {
					sc = (Class) vg.subclassVector.elementAt(k);
					if(sc.equals(c)) {
						foundIt = true;
						break;
					}
					
				}

				if (foundIt == false) {
					/*
					 * error: associated class to be
					 * removed from super class not found
					 */
					System.err.println(unscramble("") +
							c.getName() +
							unscramble("") +
							sC.getName() +
							unscramble(""));
				}
				vg.subclassVector.removeElementAt(k);
				sC = sC.getSuperclass();
			}
			if (superClass == null) {
				/*
				 * the root class has no superclass to de-propagate to
				 */
				break;
			}
			vg = (VectorGroup) _vectorGroupTable.get(superClass);
			int vectorSize = vg.beliefVector.size();
			int subclassSize = vg.subclassVector.size();
			if (vectorSize != 0) {
				/*
				 * the class that was superclass has beliefs assigned
				 * to that exact class, so stop de-propagating
				 */
				c = null;
			} else if (subclassSize == 0) {
				/*
				 * the class that was superclass has no subclasses,
				 * so continue de-propagating
				 */
				c = c.getSuperclass();
			} else {
				c = null;
			}

		}
      
    }
    // printClassLists: print classes and propagated subclasses in class table
    private void printClassLists()
    {
        Class thisClass;
        VectorGroup vectorGroup;
        System.out.println(unscramble(""));
        for(Enumeration e = _vectorGroupTable.keys(); e.hasMoreElements();)
        {
            thisClass = (Class)e.nextElement();
            System.out.println(unscramble("") +thisClass.getName());
            int i;
            vectorGroup = (VectorGroup)_vectorGroupTable.get(thisClass);
            System.out.print(unscramble(""));
            for(i = 0; i < vectorGroup.subclassVector.size(); i++)
            {
                Class c = (Class)vectorGroup.subclassVector.elementAt(i);
                System.out.print(c.getName());
                if(i != vectorGroup.subclassVector.size() - 1)
                    System.out.print(unscramble(""));
            }

            System.out.println();
        }

    }
    private void updateNewBeliefClassTable(VectorGroup vectorGroupArg)
    {
        Class c = vectorGroupArg.associatedClass;
        if(!_newBeliefClassTable.containsKey(c))
            _newBeliefClassTable.put(c,_dummyValue);
        for(Class superClass = c.getSuperclass(); superClass != null; superClass = superClass.getSuperclass())
            if(!_newBeliefClassTable.containsKey(superClass))
                _newBeliefClassTable.put(superClass,_dummyValue);

    }
    private Vector getSubobjectChain(Belief belief, Method subobjectMethods[])
    {
        Object subobjectContents = belief.getBeliefContent();
        Vector subobjectChain = new Vector();
        if(subobjectContents == null)
            System.err.println(unscramble(""));
        else
            subobjectChain.addElement(subobjectContents);
        for(int ii = 0; ii < Array.getLength(subobjectMethods); ii++)
        {
            if(subobjectContents == null)
            {
                System.err.println(unscramble(""));
                subobjectChain.removeAllElements();
                return subobjectChain;
            }
            try
            {
                subobjectContents = subobjectMethods[ii].invoke(subobjectContents);
            }
            catch(InvocationTargetException e)
            {
                System.err.println(unscramble(""));
                e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
                System.err.println(unscramble(""));
                e.printStackTrace();
            }
            catch(IllegalArgumentException e)
            {
                System.err.println(unscramble(""));
                e.printStackTrace();
            }
            subobjectChain.addElement(subobjectContents);
        }

        return subobjectChain;
    }
    private void updateReplacementTable(Vector subobjectChain, Object newBeliefContent)
    {
        for(int ii = 0; ii < subobjectChain.size() - 1; ii++)
        {
            Object key = subobjectChain.elementAt(ii);
            _replacementTable.put(key, key);
        }

        if(newBeliefContent != null)
            _replacementTable.put(newBeliefContent, newBeliefContent);
    }
    private void printBelief(Belief belief)
    {
    	PrintWriter out = new PrintWriter(System.out, true);
    	printBelief(belief, out);
    }

	//
	//	trace code
	//
    private void printBelief(Belief belief, PrintWriter pw)
    {
        Class c = belief.getBeliefContent().getClass();
        _classNameTable.getShortName(c.getName());
        if(c.equals(capabilityClass == null ? (capabilityClass = loadClass(unscramble(""))) : capabilityClass))
            return;
        String s1 = unscramble("");
        if(belief.isNewBelief() || c.equals(timeClass == null ? (timeClass = loadClass(unscramble(""))) : timeClass) && belief.getName().equals(unscramble("")))
            s1 = unscramble("");
        pw.println(s1 + belief.toString());
    }

	/*
     * If a class does not exist at run time even though it was compiled,
     * java.lang.NoClassDefFoundError is thrown -- which is the exception the
     * JVM throws if it is unable to load a class it thinks should exist.
     */
	static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    private static String unscramble(String s)
    {
        char ac[] = s.toCharArray();
        int i = ac.length;
        for(int j = 0; j < i; j++)
        {
            int k;
            switch(j % 5)
            {
            case 0:
                k = 60;
                break;

            case 1:
                k = 49;
                break;

            case 2:
                k = 5;
                break;

            case 3:
                k = 27;
                break;

            default:
                k = 66;
                break;
            }
            ac[j] = (char)(ac[j] ^ k);
        }

        return new String(ac);
    }
}
