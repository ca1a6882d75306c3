/*
 * Holds one agent rule as three ordered pattern lists (message conditions, mental conditions, and
 * right-hand actions) plus vectors of variable metadata, and renders it as plain text or BNF text.
 * The add methods keep a pattern only when that pattern's own status reports it correct and
 * complete. The two protocol builders fill a rule from one protocol transition. Each first calls
 * clearOldProtocolPatterns so only patterns flagged as protocol patterns are replaced, then
 * records the protocol message variable, sets the name and description, and adds generated
 * patterns through those add methods. Sender rules get an action that sends the transition's KQML
 * message; receiver rules get one message condition per filled message field; both may add state
 * patterns depending on the protocol's state diagram.
 */
package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.protocolTool.protocol.StateDiagram;
import com.mivotia.agentBuilder.protocolTool.protocol.TransitionInfo;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Serializable, so every element placed in the vectors below must itself be serializable for a
 * rule to be written out by Java serialization.
 */
public class Rule implements Cloneable, Serializable {
    private String _name;
    private String _description;
    /**
     * Message-condition patterns, appended by addMessagePattern and the receiver builder, and
     * replaced whole by setMessagePatterns or clearOldProtocolPatterns.
     */
    private Vector _messagePatterns = new Vector(5, 1); //vector of LhsPatterns
    /**
     * Mental-condition patterns, appended by addMentalPattern; the sender builder puts its state
     * and protocol conditions here.
     */
    private Vector _mentalPatterns = new Vector(5, 1); //vector of LhsPatterns
    /**
     * Shared by action and mental-change patterns: addActionPattern and addMentalChangePattern
     * both append here, so their relative order is simply the order of the calls.
     */
    private Vector _rhsPatterns; //vector of RhsPattern s
    private Vector _beliefInfoVariables; //vector of VariableInfo
    /**
     * addPacInfoVariable skips an element already present according to Vector.contains, which
     * compares with equals.
     */
    private Vector _pacInfoVariables; //vector of VariableInfo - used for the protocol structure
    private Vector _returnVariables;  //variables created for this rule
    private Vector _javaInfoVariables; //vector of VariableInfo
    /**
     * Counter behind getUniqueReturnVariableName; it starts at 0 as an int field, grows by one per
     * call, and can be reset with setUniqueReturnVarTag.
     */
    private int _uniqueReturnVarTag;

    //CONSTANTS
    public static final String INITIAL_OBJECT = "";
    public static final String BOUND_VALUE = "";
    public static final String PROTOCOL_HANDLER_RULE = "";
    public static final String PROTOCOL_SENDER_RULE = "";
    public static final String NEEDED_PARAMETER_LABEL = "";
    final static boolean DEBUG = false;
    final static String INCOMPLETE_PATTERN_MESSAGE = "";
    final static String ILLEGAL_INSERTION = "";
    final static String COMPLETE_PATTERN_MESSAGE = "";
    final static String KQML_MESSAGE_CLASS_NAME = "";
    private final static String STATE = "";
    private final static String PROTOCOL_MESSAGE_VARIABLE_NAME = "";
    private final static String PROTOCOL_MESSAGE_VARIABLE_TYPE = "";

    /*
      * Constructor for par. rule object .
      */
    public Rule() {
        // Name and description start as non-null strings, and the setters refuse null, so the
        // string building in toString and toBNFString does not meet a null here from these paths.
        _name = "";
        _description = "";
        _beliefInfoVariables = new Vector(5, 5);
        _pacInfoVariables = new Vector(5, 5);
        _rhsPatterns = new Vector(5, 5);
        _returnVariables = new Vector(5, 5);
        _javaInfoVariables = new Vector(5, 5);

    }

    /*
      * Checks whether one of the rule return variables has the given name
      */
    public boolean containsReturnVariableName(String variableName) {
        // Linear scan: each element is cast to ReturnVariable, so the vector must hold only that
        // type. The stored name's equals is used, so a null argument gives false.
        Enumeration enumeration = _returnVariables.elements();
        while (enumeration.hasMoreElements()) {
            ReturnVariable returnVariable = (ReturnVariable) enumeration.nextElement();
            if (returnVariable.getVariableName().equals(variableName))
                return true;
        }
        return false;
    }

    /*
* Returns a String representation of the Rule for printing.
*/
    public String toString() {
        // The guard is read once into a local. While it is zero, each loop below appends every
        // pattern of its list, one per line, in the order message, mental, then action patterns.
        int runHelper0 = ComplexLhsPatternElement.guard;
        StringBuffer sb = new StringBuffer();
        Enumeration enumeration = _mentalPatterns.elements();
        Enumeration messageEnumeration = _messagePatterns.elements();
        Enumeration enumeration2 = _rhsPatterns.elements();
        Pattern pattern = null;
        // Name and description are each preceded by a fixed label produced by decodeString.
        sb.append(decodeString("") + _name);
        sb.append(decodeString("") + _description + decodeString(""));
        while (messageEnumeration.hasMoreElements()) {
            pattern = (Pattern) messageEnumeration.nextElement();
            sb.append(pattern.toString() + "\n");
            if (runHelper0 == 0 || runHelper0 == 0) continue;
            return sb.toString();
        }
        while (enumeration.hasMoreElements()) {
            pattern = (Pattern) enumeration.nextElement();
            sb.append(pattern.toString() + "\n");
            if (runHelper0 == 0) continue;
            return sb.toString();
        }
        while (enumeration2.hasMoreElements()) {
            pattern = (Pattern) enumeration2.nextElement();
            sb.append(pattern.toString() + "\n");
            if (runHelper0 == 0) continue;
            return sb.toString();
        }
        return sb.toString();
    }

    /*
* Returns the Rule String in BNF format.
*/
    public String toBNFString() {
        // Same guard read as toString. With it at zero, each of the three lists is written in full
        // and then followed by a fixed separator appended when its enumeration runs out.
        int runHelper1 = ComplexLhsPatternElement.guard;
        StringBuffer sb = new StringBuffer();
        sb.append(decodeString("") + _name + decodeString("") + decodeString("") + "\n");
        Enumeration enumeration1 = _messagePatterns.elements();
        while (true) {
            if (enumeration1.hasMoreElements()) {
                // Cast to LhsPattern, so the message list must hold only LhsPattern objects for
                // this method to succeed.
                LhsPattern messagePattern = (LhsPattern) enumeration1.nextElement();
                sb.append(messagePattern.toBNFString() + "\n");
                if (runHelper1 != 0) break;
                if (runHelper1 == 0) continue;
                break;
            }
            sb.append(decodeString(""));
            break;
        }
        Enumeration enumeration = _mentalPatterns.elements();
        while (true) {
            if (enumeration.hasMoreElements()) {
                LhsPattern pattern = (LhsPattern) enumeration.nextElement();
                sb.append(pattern.toBNFString() + "\n");
                if (runHelper1 != 0) break;
                if (runHelper1 == 0) continue;
                break;
            }
            sb.append(decodeString(""));
            break;
        }
        Enumeration enumeration2 = _rhsPatterns.elements();
        while (true) {
            if (enumeration2.hasMoreElements()) {
                // Cast to RhsPattern; mental-change patterns live in the same list and are written
                // here too.
                RhsPattern pattern = (RhsPattern) enumeration2.nextElement();
                sb.append(pattern.toBNFString() + "\n");
                if (runHelper1 == 0) continue;
                break;
            }
            sb.append(decodeString(""));
            break;
        }
        return sb.toString();
    }

    /*
      *Removes all the LhsPattern and RhsPatterns elements currently flagged as belonging
      *to a protocol.
      */
    public void clearOldProtocolPatterns() {
        int runHelper2 = ComplexLhsPatternElement.guard;
        // Survivors are gathered into fresh vectors that replace the fields. The old vector
        // objects are not edited, so a vector obtained earlier through a getter still holds its
        // protocol patterns.
        Vector newElements = new Vector();
        Enumeration enumeration = _mentalPatterns.elements();
        boolean delete = false;
        boolean nomore = false;
        Pattern pattern = null;
        while (true) {
            if (!nomore) {
                //traverse vector
                while (true) {
                    if (enumeration.hasMoreElements()) {
                        pattern = (Pattern) enumeration.nextElement();
                        // isProtocolPattern is the only test: patterns reporting true are dropped,
                        // and all others keep their relative order.
                        delete = pattern.isProtocolPattern();
                        if (runHelper2 == 0) {
                            if (!delete) {
                                newElements.addElement(pattern);
                                if (runHelper2 != 0) break;
                                if (runHelper2 == 0) continue;
                                break;
                            }
                        } else
                            break;
                        if (runHelper2 == 0) continue;
                        break;
                    }
                    // The list is exhausted: install the filtered vector and start an empty one
                    // for the next list.
                    nomore = true;
                    this._mentalPatterns = newElements;
                    newElements = new Vector();
                    break;
                }
            } else
                break;
        }
        // Same filtering for message conditions, which the receiver builder fills with protocol
        // patterns.
        enumeration = _messagePatterns.elements();
        nomore = false;
        pattern = null;
        delete = false;
        while (true) {
            if (!nomore) {
                while (true) {
                    if (enumeration.hasMoreElements()) {
                        pattern = (Pattern) enumeration.nextElement();
                        delete = pattern.isProtocolPattern();
                        if (runHelper2 == 0) {
                            if (!delete) {
                                newElements.addElement(pattern);
                                if (runHelper2 == 0) {
                                    if (runHelper2 != 0) break;
                                    if (runHelper2 == 0) continue;
                                    break;
                                }
                                break;
                            }
                        } else
                            break;
                        if (runHelper2 == 0) continue;
                        break;
                    }
                    nomore = true;
                    this._messagePatterns = newElements;
                    newElements = new Vector();
                    break;
                }
            } else
                break;
        }
        // Last pass, over the shared action list, which covers both action and mental-change
        // patterns.
        enumeration = _rhsPatterns.elements();
        nomore = false;
        pattern = null;
        delete = false;
        while (true) {
            if (!nomore) {
                while (true) {
                    if (enumeration.hasMoreElements()) {
                        pattern = (Pattern) enumeration.nextElement();
                        delete = pattern.isProtocolPattern();
                        if (!delete) {
                            newElements.addElement(pattern);
                            if (runHelper2 != 0) break;
                            if (runHelper2 == 0) continue;
                            break;
                        }
                        if (runHelper2 == 0) continue;
                        break;
                    }
                    nomore = true;
                    // No fresh vector is needed after the last list.
                    this._rhsPatterns = newElements;
                    break;
                }
            } else
                break;
        }
    }


    /*
  * Auto creates the belief, message and action patterns required when a Protocol is applied to this rule for an agent sending a message.
  * Any previously existing protocol patterns are removed.
*/
    public Status addProtocolSenderPatterns(Protocol protocol, TransitionInfo info) {
        int runHelper3 = ComplexLhsPatternElement.guard;
        // Clearing first means that applying another transition replaces the earlier protocol
        // patterns instead of stacking them, while patterns not flagged as protocol patterns stay.
        clearOldProtocolPatterns();
        String protocolName = protocol.getName();
        StateDiagram diagram = protocol.getStateTable();
        // Describes the protocol message variable; here it is marked as not a message variable,
        // while the receiver builder marks the same name and type as one.
        VariableInfo variableInfo = new VariableInfo();
        variableInfo.setVariableName(PROTOCOL_MESSAGE_VARIABLE_NAME);
        variableInfo.setType(PROTOCOL_MESSAGE_VARIABLE_TYPE);
        variableInfo.setIsMessageVariable(false);
        this.addPacInfoVariable(variableInfo);
        // The role is looked up by the message's receiver. The role table must hold that key,
        // because a null Role makes getAgents throw NullPointerException.
        Role rl = (Role) protocol.getRoleTable().get(info.getKqmlMessage().getReceiver());
        Vector eligibleAgents = rl.getAgents();
        PatternStatus status = new PatternStatus();
        // This status is created as correct and is not changed below. The statuses returned by the
        // add calls are not folded into it, so a rejected pattern does not show in the result.
        status.setIsCorrect(true);
        KqmlMessage kqml = info.getKqmlMessage();
        _name = generateProtocolSenderRuleName(protocolName, info);
        // The description joins the transition name, its description and the eligible agents'
        // Vector.toString text, with fixed labels between them.
        _description = decodeString("") + info.getName() + "\n" + decodeString("") + info.getDescription() + decodeString("") + decodeString("") + eligibleAgents.toString();
        RhsPattern rhsPattern = new RhsPattern();
        rhsPattern.setIsProtocolPattern(true);
        ObjectRelation objectRel = null;
        // Nine argument names, entries 2 through 10 of the send-message argument list. They are
        // paired by position with fieldVals below, so both arrays must keep the same order and
        // length.
        String[] fieldNames = {Constants.SEND_KQML_MSSG_ARG_NAME_LIST[2], Constants.SEND_KQML_MSSG_ARG_NAME_LIST[3],
                Constants.SEND_KQML_MSSG_ARG_NAME_LIST[4], Constants.SEND_KQML_MSSG_ARG_NAME_LIST[5],
                Constants.SEND_KQML_MSSG_ARG_NAME_LIST[6], Constants.SEND_KQML_MSSG_ARG_NAME_LIST[7],
                Constants.SEND_KQML_MSSG_ARG_NAME_LIST[8], Constants.SEND_KQML_MSSG_ARG_NAME_LIST[9],
                Constants.SEND_KQML_MSSG_ARG_NAME_LIST[10]
        };
        // Content is cast to String, so a non-String content throws ClassCastException. A null
        // content is replaced so that the content slot gets a fixed value rather than the
        // field-name fallback used by the loop.
        String content = (String) kqml.getContent();
        if (runHelper3 == 0) {
            if (content == null) {
                content = decodeString("");
            }
        }
        String[] fieldVals = {kqml.getPerformative(), content, kqml.getReplyWith(), kqml.getInReplyTo(),
                kqml.getLanguage(), kqml.getOntology(), kqml.getProtocol(), kqml.getTo(), kqml.getFrom()
        };
        // The send action goes on the pattern first. Its bound values then come in a fixed order:
        // two constant attributes, followed by one attribute per field in fieldNames order.
        SendKqmlMessage sendKqmlMsgAction = new SendKqmlMessage(decodeString(""));
        sendKqmlMsgAction.setDisableGetCurrentStatus(true);
        rhsPattern.addActionDescriptor(sendKqmlMsgAction);
        BoundValue bv = new BoundValue();
        Attribute attr = new Attribute();
        attr.setType(decodeString(""));
        attr.setValue(decodeString(""));
        bv.setValue(attr);
        rhsPattern.addBoundValue(bv);
        BoundValue bv2 = new BoundValue();
        Attribute attr2 = new Attribute();
        attr2.setType(decodeString(""));
        attr2.setValue(decodeString(""));
        bv2.setValue(attr2);
        rhsPattern.addBoundValue(bv2);
        // Walks the nine fields and adds exactly one bound value each. For example, if
        // getReplyWith returns null, index 2 gets an attribute holding fieldNames[2] instead of a
        // message value.
        int i = 0;
        while (true) {
            if (i < fieldNames.length) {
                String val = fieldVals[i];
                if (runHelper3 != 0) break;
                if (val != null) {
                    BoundValue bv3 = new BoundValue();
                    Attribute attr3 = new Attribute();
                    attr3.setType(decodeString(""));
                    attr3.setValue(fieldVals[i]);
                    bv3.setValue(attr3);
                    rhsPattern.addBoundValue(bv3);
                    if (runHelper3 == 0) {
                        i++;
                        continue;
                    }
                    int runHelper19 = RSIJFrame.guard;
                    runHelper19++;
                    RSIJFrame.guard = runHelper19;
                }
                // no value given: the field name is used instead
                BoundValue bv3 = new BoundValue();
                Attribute attr3 = new Attribute();
                attr3.setType(decodeString(""));
                attr3.setValue("" + fieldNames[i] + "");
                bv3.setValue(attr3);
                rhsPattern.addBoundValue(bv3);
                i++;
                if (runHelper3 == 0) continue;
            } else {
                // After the loop the action is added; addActionPattern keeps it only if the
                // pattern's status is correct and complete.
                this.addActionPattern(rhsPattern);
                // State patterns are added only when the transition's start state type differs
                // from a fixed marker value.
                String startType = diagram.getStartStateType(info);
                if (!startType.equals(decodeString(""))) {

                    // First condition: an object relation with pattern variable pv and a bound
                    // value built from the protocol name, a fixed separator and the transition's
                    // start state.
                    LhsPattern theLhsPattern = new LhsPattern();
                    theLhsPattern.setIsProtocolPattern(true);
                    objectRel = new ObjectRelation(decodeString(""));
                    theLhsPattern.addObjectRelation(objectRel);
                    PatternVariable pv = new PatternVariable(decodeString(""), decodeString(""), new Vector());
                    theLhsPattern.addPatternVariable(pv);
                    String stateValue = "" + protocolName + decodeString("") + diagram.getTransitionStartState(info);
                    Attribute att1 = new Attribute(null, decodeString(""), stateValue);
                    theLhsPattern.addBoundValue(new BoundValue(att1));
                    this.addMentalPattern(theLhsPattern);
                    // Second condition binds the protocol message variable, through a single
                    // FieldInfo, to the protocol's name.
                    Vector fi = new Vector();
                    FieldInfo fieldInfo = new FieldInfo(decodeString(""), decodeString(""), null);
                    fi.addElement(fieldInfo);
                    PatternVariable pv2 = new PatternVariable(variableInfo.getType(),
                            variableInfo.getVariableName(), fi);
                    BoundValue bv5 = new BoundValue();
                    Attribute attr5 = new Attribute();
                    attr5.setType(decodeString(""));
                    attr5.setValue(protocol.getName());
                    bv5.setValue(attr5);
                    ObjectRelation or = new ObjectRelation(decodeString(""));
                    LhsPattern lp = new LhsPattern();
                    lp.setIsProtocolPattern(true);
                    lp.setIsMessageCondition(false);
                    lp.addObjectRelation(or);
                    lp.addPatternVariable(pv2);
                    lp.addBoundValue(bv5);
                    this.addMentalPattern(lp);
                    // Retraction that uses the same PatternVariable instance, pv, as the first
                    // condition; added through addMentalChangePattern, so it lands in the shared
                    // action list after the send action.
                    RhsPattern rp2 = new RhsPattern();
                    rp2.setIsProtocolPattern(true);
                    Retraction retract = new Retraction(decodeString(""));
                    rp2.addRetraction(retract);
                    rp2.addPatternVariable(pv);
                    this.addMentalChangePattern(rp2);
                    // Second retraction, aimed at the protocol message variable, built with a null
                    // field list rather than an empty vector.
                    RhsPattern rp3 = new RhsPattern();
                    rp3.setIsProtocolPattern(true);
                    Retraction retract2 = new Retraction(decodeString(""));
                    PatternVariable pv4 = new PatternVariable(variableInfo.getType(),
                            variableInfo.getVariableName(), null);
                    rp3.addRetraction(retract2);
                    rp3.addPatternVariable(pv4);
                    this.addMentalChangePattern(rp3);
                }
            }
            break;
        }
        // Always the status created above, marked correct.
        return status;
    }


    /**
     * Joins the protocol name, a space, the transition name, a space and a fixed suffix. For
     * protocol "Auction" and transition "bid", the result begins with "Auction bid ". The builders
     * assign this form or the sender form to _name.
     */
    public static String generateProtocolReceiverRuleName(String protocolName, TransitionInfo info) {
        return new String(protocolName + " " + info.getName() + " " + decodeString(""));
    }

    /**
     * Same shape as the receiver form, with its own fixed suffix.
     */
    public static String generateProtocolSenderRuleName(String protocolName, TransitionInfo info) {
        return new String(protocolName + " " + info.getName() + " " + decodeString(""));
    }

    /*
      *Auto creates the belief, message and action patterns required when a Protocol is applied to this rule for an agent receiving a message.
      *Any previously existing protocol patterns are removed.
      */
    public Status addProtocolReceiverPatterns(Protocol protocol, TransitionInfo info) {
        int runHelper4 = ComplexLhsPatternElement.guard;
        // As in the sender builder, earlier protocol patterns are removed before new ones are
        // generated.
        clearOldProtocolPatterns();
        String protocolName = protocol.getName();
        StateDiagram diagram = protocol.getStateTable();
        // The role comes from the message's sender. The key must be present in the role table, or
        // getAgents is called on null and throws NullPointerException.
        Role rl = (Role) protocol.getRoleTable().get(info.getKqmlMessage().getSender());
        Vector eligibleAgents = rl.getAgents();
        PatternStatus status = new PatternStatus();
        status.setIsCorrect(true);
        KqmlMessage kqml = info.getKqmlMessage();
        _name = generateProtocolReceiverRuleName(protocolName, info);
        _description = decodeString("") + info.getName() + "\n" + decodeString("") + info.getDescription() + decodeString("") + decodeString("") + eligibleAgents.toString();
        VariableInfo variableInfo = new VariableInfo();
        variableInfo.setVariableName(PROTOCOL_MESSAGE_VARIABLE_NAME);
        variableInfo.setType(PROTOCOL_MESSAGE_VARIABLE_TYPE);
        // Marked as a message variable here, and each pattern variable built from it below is
        // flagged the same way.
        variableInfo.setIsMessageVariable(true);
        this.addPacInfoVariable(variableInfo);
        String type = null;
        String fieldName = null;
        // Ten fixed field names, paired by position with the ten fieldVals below; the special
        // cases further down compare against entries of this list.
        String[] fieldNames = {decodeString(""), decodeString(""), decodeString(""),
                decodeString(""), decodeString(""), decodeString(""),
                decodeString(""), decodeString(""), decodeString(""),
                decodeString("")
        };
        // Content is cast to String, so a non-String content throws ClassCastException; a null
        // content is skipped by the loop like any other null field.
        String[] fieldVals =
                {kqml.getProtocol(), kqml.getContentTypeName(), (String) kqml.getContent(),
                        kqml.getPerformative(), kqml.getOntology(), kqml.getReplyWith(),
                        kqml.getInReplyTo(), kqml.getLanguage(), kqml.getTo(),
                        kqml.getFrom()
                };
        // One message condition is added per non-null field, in fieldVals order. For a message
        // where only the protocol and the performative are set, exactly two message patterns are
        // added, protocol first.
        int i = 0;
        String start = null;
        while (true) {
            if (i < fieldNames.length) {
                if (runHelper4 != 0) break;
                if (runHelper4 == 0) {
                    // fields without a value get no message pattern
                    if (fieldVals[i] == null) {
                        i++;
                        continue;
                    }
                    // Each filled field starts from the same default type and default value before
                    // any special case is applied.
                    type = decodeString("");
                    start = decodeString("");
                }
                String value = start;
                String elementName = null;
                fieldName = fieldNames[i];
                if (runHelper4 == 0) {
                    // Two field names get special handling: one replaces both the type and the
                    // field name, and the other replaces the value and uses the message's content
                    // type name as the element name.
                    if (fieldName.equals(decodeString(""))) {
                        type = decodeString("");
                        fieldName = decodeString("");
                    } else if (fieldName.equals(decodeString(""))) {
                        value = decodeString("");
                        elementName = kqml.getContentTypeName();
                    }
                }
                Vector fi = new Vector();
                // The single FieldInfo names the message field that the pattern variable is
                // matched on.
                FieldInfo fieldInfo = new FieldInfo(fieldName, value, elementName);
                fi.addElement(fieldInfo);
                PatternVariable pv = new PatternVariable(variableInfo.getType(),
                        variableInfo.getVariableName(), fi);
                pv.setIsMessageVariable(true);
                BoundValue bv = new BoundValue();
                Attribute attr = new Attribute();
                attr.setType(type);
                // The bound value holds the field's actual value from the message, so the
                // condition tests for that exact value.
                attr.setValue(fieldVals[i]);
                bv.setValue(attr);
                ObjectRelation or = new ObjectRelation(decodeString(""));
                LhsPattern lp = new LhsPattern();
                lp.setIsProtocolPattern(true);
                // Flagged both as a protocol pattern, so clearOldProtocolPatterns can remove it,
                // and as a message condition.
                lp.setIsMessageCondition(true);
                lp.addObjectRelation(or);
                lp.addPatternVariable(pv);
                lp.addBoundValue(bv);
                this.addMessagePattern(lp);
                // Reset after use; the next filled field assigns type again when it starts.
                type = null;
                i++;
                if (runHelper4 == 0) continue;
            } else {
                // End-state assertions are added only when the transition's end state type differs
                // from a fixed marker value.
                String endType = diagram.getEndStateType(info);
                if (!endType.equals(decodeString(""))) {

                    // Asserts a fact whose bound value is built from the protocol name, a fixed
                    // separator and the transition's end state.
                    RhsPattern rhsPattern = new RhsPattern();
                    rhsPattern.setIsProtocolPattern(true);
                    Assertion as = null;
                    as = new Assertion(decodeString(""), false);
                    rhsPattern.addAssertion(as);
                    String stateValue = "" + protocol.getName() + decodeString("") + diagram.getTransitionEndState(info);
                    Attribute att2 = new Attribute(null, decodeString(""), stateValue);
                    rhsPattern.addBoundValue(new BoundValue(att2));
                    this.addActionPattern(rhsPattern);

                    // Second assertion, carrying the protocol message variable with an empty field
                    // vector.
                    rhsPattern = new RhsPattern();
                    rhsPattern.setIsProtocolPattern(true);
                    as = new Assertion(decodeString(""), false);
                    PatternVariable apv = new PatternVariable(variableInfo.getType(),
                            variableInfo.getVariableName(), new Vector());
                    rhsPattern.addAssertion(as);
                    rhsPattern.addPatternVariable(apv);
                    this.addActionPattern(rhsPattern);

                }
                if (RSIJFrame.guard != 0) {
                    runHelper4++;
                    ComplexLhsPatternElement.guard = runHelper4;
                }
                break;
            }
            break;
        }
        // Always the status created above, marked correct; the results of the add calls are not
        // checked.
        return status;
    }

    /*
* Adds the pattern to _mentalPatterns if it is correct and complete.
*/
    public PatternStatus addMentalPattern(LhsPattern pattern) {
        // Returns the pattern's own status object and may change it in place. A correct but
        // incomplete pattern is marked incorrect and given INCOMPLETE_PATTERN_MESSAGE. An already
        // incorrect pattern is returned untouched and not added. The other add methods follow the
        // same shape.
        int runHelper5 = ComplexLhsPatternElement.guard;
        String errorMessage = null;
        PatternStatus status = pattern.getCurrentStatus();
        if (runHelper5 == 0) {
            if (status.getIsCorrect()) {
                if (runHelper5 == 0) {
                    if (status.isComplete()) {
                        // No duplicate check: adding the same pattern twice stores it twice.
                        _mentalPatterns.addElement(pattern);
                        if (runHelper5 != 0) {
                            status.setIsCorrect(false);
                            errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                            status.setErrorMessage(errorMessage);
                        }
                    } else {
                        status.setIsCorrect(false);
                        errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                        status.setErrorMessage(errorMessage);
                    }
                } else
                    status.setErrorMessage(errorMessage);
            }
        }
        return status;
    }

    public Vector getMentalPatterns() {
        // Returns the live vector, not a copy, so edits by the caller change this rule directly.
        return _mentalPatterns;
    }

    public boolean setMentalPatterns(Vector patterns) {
        // Stored as given, with no check of its elements; the return value is always true.
        _mentalPatterns = patterns;
        return true;
    }

    /*
* Adds the pattern to _rhsPatterns if it is correct and complete.
*/
    public PatternStatus addActionPattern(RhsPattern pattern) {
        int runHelper6 = ComplexLhsPatternElement.guard;
        String errorMessage = null;
        PatternStatus status = pattern.getCurrentStatus();
        if (runHelper6 == 0) {
            if (status.getIsCorrect()) {
                if (runHelper6 == 0) {
                    if (status.isComplete()) {
                        // Only a correct and complete pattern reaches this line.
                        _rhsPatterns.addElement(pattern);
                        if (runHelper6 != 0) {
                            status.setIsCorrect(false);
                            errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                            status.setErrorMessage(errorMessage);
                        }
                    } else {
                        status.setIsCorrect(false);
                        errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                        status.setErrorMessage(errorMessage);
                    }
                } else
                    status.setErrorMessage(errorMessage);
            }
        }
        return status;
    }

    /*
* Adds the pattern to _rhsPatterns if it is correct and complete.
*/
    public PatternStatus addMentalChangePattern(RhsPattern pattern) {
        // Appends to _rhsPatterns exactly as addActionPattern does; the two methods differ only in
        // name.
        int runHelper7 = ComplexLhsPatternElement.guard;
        String errorMessage = null;
        PatternStatus status = pattern.getCurrentStatus();
        if (runHelper7 == 0) {
            if (status.getIsCorrect()) {
                if (runHelper7 == 0) {
                    if (status.isComplete()) {
                        _rhsPatterns.addElement(pattern);
                        if (runHelper7 != 0) {
                            status.setIsCorrect(false);
                            errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                            status.setErrorMessage(errorMessage);
                        }
                    } else {
                        status.setIsCorrect(false);
                        errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                        status.setErrorMessage(errorMessage);
                    }
                } else {
                    status.setErrorMessage(errorMessage);
                }
            }
        }
        return status;
    }

    public Vector getRhsPatterns() {
        // Live vector, holding action and mental-change patterns together in one list.
        return _rhsPatterns;
    }

    public boolean setRhsPatterns(Vector patterns) {
        _rhsPatterns = patterns;
        return true;
    }

    /*
       * Adds the pattern to _messagePatterns if it is correct and complete.
       */
    public PatternStatus addMessagePattern(LhsPattern pattern) {
        int runHelper8 = ComplexLhsPatternElement.guard;
        String errorMessage = null;
        PatternStatus status = pattern.getCurrentStatus();
        if (runHelper8 == 0) {
            if (status.getIsCorrect()) {
                if (runHelper8 == 0) {
                    if (status.isComplete()) {
                        // Message conditions go only to this list, which toBNFString writes first.
                        _messagePatterns.addElement(pattern);
                        if (runHelper8 != 0) {
                            status.setIsCorrect(false);
                            errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                            status.setErrorMessage(errorMessage);
                        }
                    } else {
                        status.setIsCorrect(false);
                        errorMessage = INCOMPLETE_PATTERN_MESSAGE;
                        status.setErrorMessage(errorMessage);
                    }
                } else
                    status.setErrorMessage(errorMessage);
            }
        }
        return status;
    }

    public Vector getMessagePatterns() {
        return _messagePatterns;
    }

    public boolean setMessagePatterns(Vector patterns) {
        _messagePatterns = patterns;
        return true;
    }

    public Vector getPacInfoVariables() {
        return _pacInfoVariables;
    }

    public void setPacInfoVariables(Vector variables) {
        this._pacInfoVariables = variables;
    }

    /**
     * Same effect as setPacInfoVariables; both spellings assign the same field.
     */
    public void setpacInfoVariables(Vector variables) {
        this._pacInfoVariables = variables;
    }

    public void addPacInfoVariable(VariableInfo info) {
        // The duplicate test relies on VariableInfo's equals, so whether repeated builder calls
        // add another entry depends on that method.
        if (!_pacInfoVariables.contains(info))
            _pacInfoVariables.addElement(info);
    }

    public Vector getBeliefInfoVariables() {
        return _beliefInfoVariables;
    }

    public void setBeliefInfoVariables(Vector variables) {
        _beliefInfoVariables = variables;
    }

    public void addBeliefInfoVariable(VariableInfo info) {
        // No duplicate check, unlike addPacInfoVariable.
        _beliefInfoVariables.addElement(info);
    }

    public Vector getReturnVariables() {
        return _returnVariables;
    }

    public void setReturnVariables(Vector variables) {
        this._returnVariables = variables;
    }

    public void addReturnVariable(ReturnVariable variable) {
        _returnVariables.addElement(variable);
    }

    public String getUniqueReturnVariableName(String name) {
        // A fixed prefix followed by the current tag, which is then incremented. With the tag at
        // 3, the result ends in 3 and the next call uses 4. The result is not checked against
        // containsReturnVariableName.
        return (decodeString("") + _uniqueReturnVarTag++);

    }

    public void setUniqueReturnVarTag(int varTag) {
        // Lets a caller set where the numbering continues, for example after loading a saved rule.
        this._uniqueReturnVarTag = varTag;
    }

    public Vector getJavaInfoVariables() {
        return _javaInfoVariables;
    }

    public void setJavaInfoVariables(Vector variables) {
        this._javaInfoVariables = variables;
    }

    public void addJavaInfoVariable(VariableInfo info) {
        this._javaInfoVariables.addElement(info);
    }

    /*
* Sets the name of the rule to be newName.
*/
    public void setName(String newName) {
        // A null name is rejected: the old name stays and an error line is printed to standard
        // error.
        if (newName != null) {
            this._name = newName;
            if (ComplexLhsPatternElement.guard == 0) return;
        }
        System.err.println(decodeString(""));
    }

    /*
      * Returns the name of the rule.
      */
    public String getName() {
        return this._name;
    }

    /*
      * Sets the description of the rule to be newDescription.
      */
    public void setDescription(String newDescription) {
        // A null description is rejected the same way as a null name.
        if (newDescription != null) {
            this._description = newDescription;
            if (ComplexLhsPatternElement.guard == 0) return;
        }
        System.err.println(decodeString(""));
    }

    /*
      * Returns the description of the rule.
      */
    public String getDescription() {
        return this._description;
    }

    /*
      * Returns a deep clone of this rule
      */
    public Object clone() {
        Rule temp = null;
        try {
            // super.clone copies every field, so the vector fields at first still point at this
            // rule's vectors; each one is then replaced with the result of Cloner.cloneVector. The
            // string fields and _uniqueReturnVarTag are carried over by super.clone.
            temp = (Rule) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.err.println(decodeString(""));
            e.printStackTrace();
        }
        temp.setMessagePatterns(com.mivotia.agentBuilder.util.basic.Cloner.cloneVector
                (this._messagePatterns));
        temp.setMentalPatterns(com.mivotia.agentBuilder.util.basic.Cloner.cloneVector
                (this._mentalPatterns));
        temp.setRhsPatterns(com.mivotia.agentBuilder.util.basic.Cloner.cloneVector
                (this._rhsPatterns));
        temp.setBeliefInfoVariables(com.mivotia.agentBuilder.util.basic.Cloner.cloneVector
                (this._beliefInfoVariables));
        temp.setPacInfoVariables(com.mivotia.agentBuilder.util.basic.Cloner.cloneVector
                (this._pacInfoVariables));
        temp.setJavaInfoVariables(com.mivotia.agentBuilder.util.basic.Cloner.cloneVector
                (this._javaInfoVariables));
        temp.setReturnVariables(com.mivotia.agentBuilder.util.basic.Cloner.cloneVector
                (this._returnVariables));
        return temp;
    }

    private static String decodeString(String str) {
        // XORs each character with a five-entry seed, repeated by index modulo 5, so index 7 uses
        // seed[2]. Because XOR undoes itself, applying this twice returns the input, and the
        // output always has the input's length.
        char[] seed = {86, 83, 28, 122, 85};

        char[] ans = str.toCharArray();
        int len = ans.length;

        for (int i = 0; i < len; i++) {
            ans[i] = (char) (ans[i] ^ seed[i % seed.length]);
        }
        return new String(ans);
    }
}
