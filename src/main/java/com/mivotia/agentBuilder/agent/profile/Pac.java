package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.Ontology;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.NameTable;
import com.mivotia.agentBuilder.util.persistentStore.ClassTable;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * The Pac class is a data structure that holds the component information of 
 * Ontologies and OntoBeans. 
 */
public class Pac implements Cloneable, Serializable {

    static final boolean DEBUG = false;

    /** The initial capacity of the hashtable holding Java Pacs. */
    public static final int JAVAPAC_HASHTABLE_INIT_SIZE = 10;

    /** Do we have a sendable object? */
    private boolean isSendable;

    /** What is the name of this ontology component. */
    private String name;

    /** What is the name of the representing shell of this Pac? */
    private String shortName;

    /** What is the name of the package? */
    private String packageName;

    /** What is the name of corresponding class if generated? */
    private String className;

    /** The name of the ontology the Pac is part of. */
    private String ontology;

    /** The textual description of the object. */
    private String description;

    /** The methods of the object. */
    private Vector methods; /* of Method objects */

    /** The attributes of the object */
    private ComplexAttribute attributes;

    /** hashtable holding all Java Pacs. */
    private static Hashtable _javaPacs;

    /** Vector of Pac names currently being defined */
    private static java.util.Vector isBeingDefined = new java.util.Vector();

    /** Library Pacs. These should be treated differently from 
    regular Pacs in a number of ways. */
    static {
        buildArrayJavaPac();
    }

    /***** STATIC METHODS ****/

    /**
     * The Java Pacs are built in these lines.
     */
    public static void buildArrayJavaPac() {
        _javaPacs = new Hashtable(Pac.JAVAPAC_HASHTABLE_INIT_SIZE);

        for (int i = 0; i < Constants.JAVA_PAC_CLASS_LIST.length; i++) {
            String className = Constants.JAVA_PAC_CLASS_LIST[i];
            String packageName = Constants.JAVA_PAC_PACKAGE_LIST[i];
            ObjectInfo oInfo = new ObjectInfo();
            oInfo.generateInfoFromReflection(className, packageName, false);

            Pac p = new Pac(oInfo, Pac.zkmToString(""));
            p.setName(Constants.getClassName(oInfo.getName()));

            p.setIsSendable(true);
            _javaPacs.put(p.getName(), p);
        }

        Pac array = new Pac();
        array.setName(Pac.zkmToString(""));
        array.setPackageName(Pac.zkmToString(""));
        array.setOntology(Pac.zkmToString(""));
        array.setDescription(Pac.zkmToString(""));
        Vector attrs = new Vector(2);

        array.setAttributes(new ComplexAttribute(null, Pac
            .zkmToString(""), attrs));

        _javaPacs.put(array.getName(), array);

        Pac map = new Pac();
        map.setName(Pac.zkmToString(""));
        map.setPackageName(Pac.zkmToString(""));
        map.setOntology(Pac.zkmToString(""));
        map.setDescription(Pac.zkmToString(""));

        String keyName = Pac.zkmToString("");
        String keyType = Pac.zkmToString("");
        String valueName = Pac.zkmToString("");
        String valueType = Pac.zkmToString("");
        Vector attrs2 = new Vector(2);
        attrs2.addElement(new Attribute(keyName, keyType, null));
        attrs2.addElement(new Attribute(valueName, valueType, null));
        map.setAttributes(new ComplexAttribute(null, Pac.zkmToString(""), attrs2));

        Vector mapMethods = new Vector();

        Method mapGet = new Method(Pac.zkmToString(""));
        mapGet.setType(Pac.zkmToString(""));
        Vector getParameters = new Vector();
        getParameters.addElement(new Parameter(Pac.zkmToString(""), 
                                                 Pac.zkmToString("")));
        mapGet.setParameters(getParameters);
        mapMethods.addElement(mapGet);

        Method mapConstructor = new Method(Pac.zkmToString(""));
        Vector constructorParameters = new Vector();
        constructorParameters.addElement(new Parameter(Pac
            .zkmToString(""), Pac.zkmToString("")));
        constructorParameters.addElement(new Parameter(Pac
            .zkmToString(""), Pac.zkmToString("")));
        mapConstructor.setParameters(constructorParameters);
        mapMethods.addElement(mapConstructor);

        Method mapPut = new Method(Pac.zkmToString(""));
        mapPut.setType(Pac.zkmToString(""));
        Vector putParameters = new Vector();
        putParameters.addElement(new Parameter(Pac.zkmToString(""), 
                                                 Pac.zkmToString("")));
        putParameters.addElement(new Parameter(Pac.zkmToString(""), 
                                                 Pac.zkmToString("")));
        mapPut.setParameters(putParameters);
        mapMethods.addElement(mapPut);
        map.setMethods(mapMethods);

        _javaPacs.put(map.getName(), map);
    }

    /***** PUBLIC METHODS ****/

    /**
     * The default constructor. 
     */
    public Pac() {
        this.isSendable = false;
        this.name = "";
        this.shortName = "";
        this.description = "";
        this.packageName = "";
        this.attributes = new ComplexAttribute();
        this.methods = new Vector(10, 5);
    }


    /**
     * Construct a Pac from an ObjectInfo. 
     * @param oInfo The ObjectInfo to construct from. 
     * @param ontName The name of the ontology this pac will be associated to. 
     */
    public Pac(ObjectInfo oInfo, String ontName) {
        this.name = oInfo.getName();
        this.packageName = oInfo.getPackageName();
        this.description = oInfo.getDescription();
        this.setOntology(ontName);
        this.setAttributes(new ComplexAttribute(null, this.name, 
                                                oInfo.getAttributes()));
        this.setMethods(oInfo.getMethods());
    }

    /**
     * @return The name of the Pac. 
     */
    public String toString() {
        return name;
    }

    /**
     * @return A hashtable containin all standard Java Pacs. 
     */
    public static Hashtable getJavaPacs() {
        return _javaPacs;
    }

    /**
     * Retrieve a specific Java Pac (if existing). 
     * @param name The name of the library Pac. 
     * @return The Pac promoted to an object. 
     */
    public static Object getJavaPac(String name) {
        return (Pac) _javaPacs.get(name);
    }

    /* dump() generates the textual representation of the Pac */
    public String dump() {
        StringBuffer result = new StringBuffer();
        result.append(Pac.zkmToString(""));
        result.append(name);
        result.append(Pac.zkmToString(""));
        result.append(packageName);
        result.append(Pac.zkmToString(""));
        result.append(description);
        result.append(Pac.zkmToString(""));
        StringBuffer tempResult;
        for (Enumeration mEnum = methods.elements(); mEnum
                .hasMoreElements();) {
            Method m = (Method) mEnum.nextElement();
            tempResult = new StringBuffer();
            tempResult.append("\n");
            tempResult.append(m.toString());
            result.append(tempResult.toString());
        }
        result.append(Pac.zkmToString(""));
        for (Enumeration aEnum = this.attributes.getAttributes().elements(); aEnum
                .hasMoreElements();) {
            AttributeInterface ai = 
                (AttributeInterface) aEnum.nextElement();
            tempResult = new StringBuffer();
            tempResult.append("\n");
            tempResult.append(ai.toString());
            result = result.append(tempResult.toString());
        }
        return result.toString();
    }

    /* toBNFString() generates the BNF representation of the Pac */
    public String toBNFString() {
        return Pac.zkmToString("");
    }

    /**
     * Create a Vector with Methods corresponding to the predicates supported
     * by this Pac. 
     * @return A data structure of Methods pertaining to predicates. 
     */
    public Method[] getPredicateMethods() {
        Vector result = new Vector();
        if (methods != null) {
            for (Enumeration mEnum = methods.elements(); mEnum
                    .hasMoreElements();) {
                Method m = (Method) mEnum.nextElement();
                String mType = m.getType();
                if (mType != null) {
                    if (mType.equals(Pac.zkmToString(""))
                            || mType.equals(Pac.zkmToString(""))) {
                        result.addElement(m.clone());
                    }
                }
            }
        }
        Method[] array = new Method[result.size()];
        result.copyInto(array);
        return array;
    }

    /**
     * Create a Vector with Methods corresponding to the constructors of 
     * this Pac. 
     * @return A data structure of Methods pertaining to constructors. 
     */
    public Method[] getConstructors() {
        Vector result = new Vector();
        for (Enumeration mEnum = methods.elements(); mEnum.hasMoreElements();) {
            Method m = (Method) mEnum.nextElement();
            boolean definiteConditionClause = m.getName().equals(
                this.className);
            if (!definiteConditionClause) {
                if (!m.getName().equals(this.name)) {
                    continue;
                }
                String conditionClause = m.getType();
                // a method named like the Pac counts as constructor only
                // without a (real) return type
                if ((conditionClause != null)
                        && !conditionClause.equals("")
                        && !m.getType().equals(Pac.zkmToString(""))) {
                    continue;
                }
            }

            result.addElement(m.clone());
        }
        Method[] array = new Method[result.size()];
        result.copyInto(array);
        return array;
    }

    /**
     * Create a Vector with Methods corresponding to the verbs supported
     * by this Pac. 
     * @return A data structure of Methods pertaining to verbs. 
     */
    public Method[] getActionMethods() {
        Vector result = new Vector();
        if (methods != null) {
            for (Enumeration mEnum = methods.elements(); mEnum
                    .hasMoreElements();) {
                Method m = (Method) mEnum.nextElement();
                String mType = m.getType();
                String methodName = m.getName().toLowerCase();
                boolean isSpecified = false;
                if (mType != null) {
                    boolean isPrimitiveType = mType.equals("");
                    if (!isPrimitiveType) {
                        mType = Constants.getClassName(mType);
                        if (methodName.equals(this.className)) {
                            isSpecified = true;
                        }
                        if (methodName.startsWith(Pac.zkmToString(""))) {
                            for (Enumeration aEnum = this.attributes
                                    .getAttributes().elements(); aEnum
                                    .hasMoreElements();) {
                                mType = ((AttributeInterface) aEnum
                                        .nextElement()).getName()
                                        .toLowerCase();

                                if (mType != null) {
                                    isPrimitiveType = mType
                                            .equals("");
                                    if (!isPrimitiveType) {
                                        if (methodName
                                                .equals(Pac
                                                        .zkmToString("")
                                                        + mType)) {
                                            isSpecified = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (!isSpecified) {
                            result.addElement(m.clone());
                        }
                    }
                }
            }
        }
        Method[] array1 = new Method[result.size()];
        result.copyInto(array1);
        return array1;
    }



    /* setter and getter methods */
    public void setShortName(String sName) {
        if (sName != null) {
            this.shortName = sName;
        }
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setName(String name) {
        if (name != null) {
            this.name = name;
            this.attributes.setType(name);
        }
    }

    public String getName() {
        return this.name;
    }

    public void setClassName(String className) {
        if (className != null) {
            this.className = className;
        }
    }

    public String getClassName() {
        return this.className;
    }

    public void setPackageName(String pName) {
        if (pName != null) {
            this.packageName = pName;
        }
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setIsSendable(boolean isSendable) {
        this.isSendable = isSendable;
    }

    public boolean getIsSendable() {
        return this.isSendable;
    }

    public void setOntology(String ont) {
        if (ont != null) {
            this.ontology = ont;
        }
    }

    public String getOntology() {
        return this.ontology;
    }

    public void setDescription(String desc) {
        if (desc != null) {
            this.description = desc;
        }
    }

    public String getDescription() {
        return this.description;
    }

    public void setAttributes(ComplexAttribute attributes) {
        if (attributes != null) {
            this.attributes = attributes;
        }
    }

    public ComplexAttribute getAttributes() {
        return this.attributes;
    }

    /**
     * This method adds implicit attributes to Complex Attributes and
     * implicit parameters to methods such that the Pac remains complete.
     * This method must be run once an ontology is complete.
     *
     * @param store The store holding the ontologies.
     * @param generatedPacs The Pacs generated so far, keyed by name.
     * @param cTable A class table associating types with their ontologies.
     * @param nTable A name table associating simple names to full class names.
     */
    public PacStatus constructUndefinedTypes(Store store,
                                             Hashtable generatedPacs,
                                             ClassTable cTable,
                                             NameTable nTable) {
        PacStatus result = new PacStatus();

        // abort if this pac is being defined simultaneously to avoid cycles
        if (Pac.isBeingDefined.contains(this.name)) {
            // if there is no class name defined for this pac yet, we can use
            // the simple name of the pac as the class name
            if ((this.className == null) || (this.className.trim().equals(""))) {
                this.className = Constants.getClassName(this.name);
            }
            // in this case, this must not be flagged as a cyclic defintion
            result.setValid(true);
            return result;
        }

        // mark as being defined to avoid cycles during parallel definition
        Pac.isBeingDefined.addElement(this.name);

        // start with attributes
        result = this.constructUndefinedAttributes(store,
                                                   generatedPacs,
                                                   cTable, nTable);

        if (result.isCorrect()) {
            // then, do the same with methods
            result = this.constructUndefinedParameters(store, generatedPacs,
                                                       cTable, nTable);

            if (result.isCorrect()) {
                // all attributes and methods are resolved, so we finally
                // assign the classname
                this.className = Constants.getClassName(this.name);
            }
        }

        // release this pac to be defined again later
        Pac.isBeingDefined.removeElement(this.name);

        return result;
    }

    /**
     * Sets the methods attribute. 
     * @param methods The methods of this Pac. 
     */
    public void setMethods(Vector methods) {
        if (methods != null) {
            this.methods = methods;
        }
    }

    /**
     * @return The data structure holding the methods of this Pac. 
     */
    public Vector getMethods() {
        return this.methods;
    }

    /**
     * Clone this object. 
     * @return clone A clone of this object. 
     */
    public Object clone() {
        Pac clone = null;
        try {
            clone = (Pac) super.clone();
        } catch (CloneNotSupportedException e) {
            //This should never happen
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }

        // copy the sendable flag and deep-copy the methods
        clone.isSendable = this.isSendable;

        Vector vect = null;
        Enumeration methodList = methods.elements();
        vect = new Vector(5, 5);
        while (methodList.hasMoreElements()) {
            Method m = (Method) methodList.nextElement();
            vect.addElement(m.clone());
        }
        clone.methods = vect;
        return clone;
    }


    /**
     * This method constructs a complete set of attributes to an
     * OntoBean based on analysis of object models in ontologies.
     *
     * @param store The store holding the ontologies.
     * @param generatedPacs The Pacs generated so far, keyed by name.
     * @param cTable A class table associating types with their ontologies.
     * @param nTable A name table associating simple names to full class names.
     */
    private PacStatus constructUndefinedAttributes(Store store,
                                      Hashtable generatedPacs,
                                      ClassTable cTable, NameTable nTable) {
        PacStatus result = new PacStatus();

        Hashtable lPacs = Pac.getJavaPacs();
        result.setIsCorrect(true);
        ComplexAttribute newAtts = new ComplexAttribute(null, this.name);

        for (Enumeration aEnum = attributes.getAttributes().elements();
                aEnum.hasMoreElements();) {
            AttributeInterface attribute = (AttributeInterface) aEnum.nextElement();
            boolean isArray = false;
            String type = attribute.getType();
            String origType = null;
            String attributeName = attribute.getName();
            Pac nPac = null;

            if (Constants.isArrayType(attribute.getType())) {
                origType = type;
                isArray = true;
                type = Constants.getArrayType(type);
            }

            boolean isType = Constants.isJavaType(type);
            if (isType || type.equals(this.name)) {
                if (isArray) {
                    // arrays are represented by the library array Pac
                    ComplexAttribute a
                        = (ComplexAttribute) ((Pac) Pac
                                                  .getJavaPac(Pac
                            .zkmToString("")))
                        .getAttributes().clone();
                    a.setType(origType);
                    a.setName(attributeName);
                    newAtts.addAttribute(a);
                } else {
                    newAtts.addAttribute(attribute);
                }
                continue;
            }

            nPac = (Pac) lPacs.get(type);
            if (nPac == null) {
                nPac = (Pac) generatedPacs.get(type);
            }
            if (nPac == null) {
                nPac = (Pac) generatedPacs.get(nTable.getShortName(type));
            }

            if ((nPac == null) && !isArray) {
                result = checkObjectModels(store,
                                           generatedPacs,
                                           cTable,
                                           nTable,
                                           type);
                isType = result.isCorrect();

                if (!isType) {
                    result
                        .setErrorMessage(Pac.zkmToString("")
                                 + this.name
                                 + Pac.zkmToString("") + type);
                    return result;
                }
                nPac = (Pac) generatedPacs.get(type);
            }

            if (isArray) {
                ComplexAttribute a
                    = (ComplexAttribute) ((Pac) Pac
                                              .getJavaPac(Pac
                        .zkmToString("")))
                    .getAttributes().clone();
                a.setType(origType);
                a.setName(attributeName);
                newAtts.addAttribute(a);
            } else {
                ComplexAttribute a
                    = (ComplexAttribute) nPac
                    .getAttributes().clone();
                a.setType(type);
                a.setName(attributeName);
                newAtts.addAttribute(a);
            }
        }

        attributes = newAtts;
        return result;
    }

    /**
     * This method constructs a parameter set to an Onto Method based on
     * analysis of object models in ontologies.
     *
     * @param store The store holding the ontologies.
     * @param generatedPacs The Pacs generated so far, keyed by name.
     * @param cTable A class table associating types with their ontologies.
     * @param nTable A name table associating simple names to full class names.
     */
    private PacStatus constructUndefinedParameters(Store store,
                                      Hashtable generatedPacs,
                                      ClassTable cTable, NameTable nTable) {

        PacStatus result = new PacStatus();
        result.setIsCorrect(true);
        Hashtable jPacs = Pac.getJavaPacs();

        Enumeration mEnum = methods.elements();
        while (mEnum.hasMoreElements()) {
            Method method = (Method) mEnum.nextElement();
            Vector parameters = method.getParameters();

            // first, check the return value
            String type = Constants.getArrayType(method.getType());

            Object nPac;

            if ((type != null)
                    && (!(type.equals("") || type.equals(Pac
                            .zkmToString("")) || Constants.isJavaType(type) || type
                            .equals(this.name)))) {
                // maybe we need to check the corresponding ontologies
                nPac = jPacs.get(type);
                if (nPac == null) {
                    nPac = generatedPacs.get(type);
                }
                if (nPac == null) {
                    nPac = generatedPacs.get(nTable.getShortName(type));
                }

                if (nPac == null) {
                    if (!type.equals(Pac.zkmToString(""))) {
                        result = checkObjectModels(store, generatedPacs, cTable,
                                nTable, type);
                    }
                }
            }

            if (!result.isCorrect()) {
                result.setErrorMessage(Pac.zkmToString("")
                        + this.name + Pac.zkmToString("") + type);
                return result;
            }

            for (Enumeration pEnum = parameters.elements(); pEnum.hasMoreElements();) {
                Parameter param = (Parameter) pEnum.nextElement();
                // OK, we have a parameter type, so let's see whether we can 
                // check the object model 

                type = Constants.getArrayType(param.getType());

                if (!(Constants.isJavaType(type) || type.equals(this.name))) {
                    nPac = jPacs.get(type);
                    if (nPac == null) {
                        nPac = generatedPacs.get(type);
                    }
                    if (nPac == null) {
                        nPac = generatedPacs.get(nTable.getShortName(type));
                    }

                    if (nPac == null) {
                        if (!type.equals(Pac.zkmToString(""))) {
                            result = checkObjectModels(store, generatedPacs, cTable,
                                    nTable, type);
                        }
                    }
                }

                if (!result.isCorrect()) {
                    result.setErrorMessage(Pac.zkmToString("")
                            + this.name + Pac.zkmToString("") + type);
                    return result;
                }
            }
        }

        return result;
    }

    private PacStatus checkObjectModels(Store store, Hashtable generatedPacs,
                                        ClassTable cTable,
                                        NameTable nTable, String type) {
        PacStatus tempResult = new PacStatus();

        // let's see whether we find this object in the same ontology
        boolean isType = false;
        PacStatus result;
        String ontName = this.getOntology();
        result = checkObjectModel(store, generatedPacs, cTable, nTable,
                                  type, ontName);
        if (result.isCorrect()) {
            isType = true;
        }

        // see whether we can find the full object in the class table,
        // but only if there really is a class table
        if (!isType && (cTable != null)) {
            ontName = cTable.getOntology(type);
            result = checkObjectModel(store, generatedPacs, cTable,
                                      nTable, type, ontName);
        }

        tempResult = result;
        return tempResult;
    }

    private PacStatus checkObjectModel(Store store, Hashtable generatedPacs,
                                       ClassTable cTable,
                                       NameTable nTable, String type,
                                       String ontName) {
        PacStatus result = new PacStatus();
        result.setIsCorrect(false);

        OntologyInfo info = null;
        Ontology ontology = null;
        String heinrich = ontName;

        if (heinrich == null) {
            return result;
        } else if (!heinrich.equals("")) {
            try {
                info = (OntologyInfo) store.getInfo(ontName);
                ontology = info.getOntology();
            } catch (StoreException e) {
                e.printStackTrace();
                return result;
            }

            for (Enumeration oEnum = ontology.getObjectModel().getObjects()
                    .elements(); oEnum.hasMoreElements();) {
                ObjectInfo oInfo = (ObjectInfo) oEnum.nextElement();
                if (oInfo.getName().equals(type)) {
                    Pac nPac = new Pac();
                    nPac.setName(type);
                    nPac.getAttributes().setAttributes(oInfo.getAttributes());
                    nPac.setMethods(oInfo.getMethods());
                    nPac.setOntology(ontName);
                    nPac.setPackageName(oInfo.getPackageName());
                    // check that attributes and parameters can be defined
                    result = nPac.constructUndefinedTypes(store, generatedPacs,
                                                          cTable, nTable);

                    if (result.isCorrect()) {
                        generatedPacs.put(nPac.getName(), nPac);

                        ComplexAttribute a = (ComplexAttribute) nPac
                            .getAttributes().clone();
                        a.setName(this.name);
                        a.setType(type);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Applies a repeating five-value XOR key to the characters of a string. 
     * @param inString The input string. 
     * @return The transformed string. 
     */
    private static String zkmToString(String inString) {
        char[] inBuffer = inString.toCharArray();
        int length = inBuffer.length;
        for (int i = 0; i < length; i++) {
            int zkmOffsetMarker = i % 5;
            switch (zkmOffsetMarker) {
            case 0:
                inBuffer[i] = (char) (inBuffer[i] ^ 0x1e);
                break;
            case 1:
                inBuffer[i] = (char) (inBuffer[i] ^ 0xb);
                break;
            case 2:
                inBuffer[i] = (char) (inBuffer[i] ^ 0x1d);
                break;
            case 3:
                inBuffer[i] = (char) (inBuffer[i] ^ 0x16);
                break;
            default:
                inBuffer[i] = (char) (inBuffer[i] ^ 0x4d);
                break;
            }
        }

        return new String(inBuffer);
    }
}
