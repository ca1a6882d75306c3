/*
 * Carries one message across a CORBA boundary as a plain struct: twelve string header fields, an
 * Any for the content, and a string naming the content type. IDLKqmlMessageHelper writes and reads
 * these fields in declaration order, and IDLKqmlMessageHolder wraps one instance so it can be
 * passed by reference.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.IDLEntity;

public final class IDLKqmlMessage
    implements IDLEntity
{
    /**
     * Leaves every field null; IDLKqmlMessageHelper.read fills them in afterwards from the stream.
     */
    public IDLKqmlMessage()
    {
        performative = null;
        sender = null;
        senderURL = null;
        receiver = null;
        from = null;
        to = null;
        replyWith = null;
        inReplyTo = null;
        sentTime = null;
        language = null;
        ontology = null;
        protocol = null;
        content = null;
        contentType = null;
    }

    /**
     * Each field is first reset to null and then set from the matching argument, so the net effect
     * is a plain copy of the fourteen references. No argument is checked for null, so a null here
     * reaches the stream as null when the helper writes it.
     */
    public IDLKqmlMessage(String performative, String sender, String senderURL, String receiver, String from, String to, String replyWith, String inReplyTo, 
            String sentTime, String language, String ontology, String protocol, Any content, String contentType)
    {
        this.performative = null;
        this.sender = null;
        this.senderURL = null;
        this.receiver = null;
        this.from = null;
        this.to = null;
        this.replyWith = null;
        this.inReplyTo = null;
        this.sentTime = null;
        this.language = null;
        this.ontology = null;
        this.protocol = null;
        this.content = null;
        this.contentType = null;
        this.performative = performative;
        this.sender = sender;
        this.senderURL = senderURL;
        this.receiver = receiver;
        this.from = from;
        this.to = to;
        this.replyWith = replyWith;
        this.inReplyTo = inReplyTo;
        this.sentTime = sentTime;
        this.language = language;
        this.ontology = ontology;
        this.protocol = protocol;
        this.content = content;
        this.contentType = contentType;
    }

    public String performative;
    public String sender;
    public String senderURL;
    public String receiver;
    public String from;
    public String to;
    public String replyWith;
    public String inReplyTo;
    public String sentTime;
    public String language;
    public String ontology;
    public String protocol;
    /**
     * This is the only field that is not a string. The helper marshals it with write_any and
     * read_any, and type() describes it as tk_any.
     */
    public Any content;
    public String contentType;
}
