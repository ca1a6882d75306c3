/*
 * A serializable, cloneable message that holds header strings, an arbitrary content object with
 * its Class and a content type name, and a send-error flag. The setters for sender, receiver and
 * sender URL copy the string, while the other setters store the reference they are given.
 * setContent derives the content Class from the value it receives. equals compares messages by
 * sender, receiver, sent time, performative and content class name only. toString builds a
 * multi-line listing of labels and values.
 */
package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.io.Serializable;

public class KqmlMessage
    implements Serializable, Cloneable
{

    private static final String SEND_ERROR = "";
    private static final String PERFORMATIVE = "";
    private static final String SENDER = "";
    private static final String SENDER_URL = "";
    private static final String RECEIVER = "";
    private static final String FROM = "";
    private static final String TO = "";
    private static final String REPLY_WITH = "";
    private static final String IN_REPLY_TO = "";
    private static final String SENT_TIME = "";
    private static final String LANGUAGE = "";
    private static final String ONTOLOGY = "";
    private static final String PROTOCOL = "";
    private static final String CONTENT_TYPE_NAME = "";
    private static final String CONTENT_TYPE = "";
    private static final String CONTENT = "";
    /**
     * The only primitive field. toString reports it through a Boolean wrapper.
     */
    private boolean _sendError;
    protected String _performative;
    protected String _sender;
    protected String _senderURL;
    protected String _receiver;
    protected String _from;
    protected String _to;
    protected String _replyWith;
    protected String _inReplyTo;
    protected String _sentTime;
    protected String _language;
    protected String _ontology;
    protected String _protocol;
    protected Object _content;
    /**
     * Kept in step with _content by setContent, but setContentType can overwrite it on its own.
     */
    protected Class _contentType;
    protected String _contentTypeName;

    /**
     * Makes a shallow copy with Object.clone, so the header strings and _content are shared with
     * the original. On CloneNotSupportedException or OutOfMemoryError the stack trace is printed
     * and null is returned, so callers must check the result.
     */
    public Object clone()
    {
        Object object = null;
        try
        {
            object = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            System.out.println(decode(""));
            e.printStackTrace();
        }
        catch(OutOfMemoryError e)
        {
            System.out.println(decode(""));
            e.printStackTrace();
        }
        return object;
    }

    /**
     * This message's sender, receiver and sent time must all be non-null; otherwise the method
     * logs to standard error and returns false. The other message's values may be null. Content is
     * ignored. For example, two messages with sender "a", receiver "b", sent time "t" and no
     * performative or content are equal, but they are unequal if one of them has performative
     * "ask".
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof KqmlMessage))
            return false;
        KqmlMessage comp = (KqmlMessage)obj;
        if(_sender != null && _receiver != null && _sentTime != null)
        {
            if(_sender.equals(comp.getSender()) && _receiver.equals(comp.getReceiver()) && _sentTime.equals(comp.getSentTime()))
            {
                // Performatives must match, and null matches only null.
                if(_performative != null)
                {
                    if(!_performative.equals(comp.getPerformative()))
                        return false;
                } else
                if(comp.getPerformative() != null)
                    return false;
                // Content types are compared by getName(), so classes with the same name count as
                // equal. A null type matches only a null type.
                if(_contentType != null)
                {
                    if(comp.getContentType() == null || !_contentType.getName().equals(comp.getContentType().getName()))
                        return false;
                } else
                if(comp.getContentType() != null)
                    return false;
                return true;
            } else
            {
                return false;
            }
        } else
        {
            System.err.println(decode(""));
            return false;
        }
    }

    /**
     * Records the content's runtime class as its type, and a null type for null content, before
     * storing the value. For example, a String content gives String.class. The content type name
     * is not derived here and must be set separately with setContentTypeName.
     */
    public void setContent(Object _content)
    {
        if(_content != null)
        {
            setContentType(_content.getClass());
            if(CommInfo.a)
                setContentType(null);
        } else
        {
            setContentType(null);
        }
        this._content = _content;
    }

    public Object getContent()
    {
        return _content;
    }

    /**
     * Free text, independent of _contentType. Within this class it is read only by its getter and
     * toString.
     */
    public void setContentTypeName(String _contentTypeName)
    {
        this._contentTypeName = _contentTypeName;
    }

    public String getContentTypeName()
    {
        return _contentTypeName;
    }

    public Class getContentType()
    {
        return _contentType;
    }

    public void setContentType(Class _contentType)
    {
        this._contentType = _contentType;
    }

    public String getSenderURL()
    {
        return _senderURL;
    }

    public void setSenderURL(String senURL)
    {
        // Copies the argument with new String, so a null argument throws NullPointerException.
        // getSenderURL still returns null if this setter was never called.
        _senderURL = new String(senURL);
    }

    public String getSenderName()
    {
        return _sender;
    }

    /**
     * Writes the same field as setSender, so getSenderName and getSender return the same value.
     */
    public void setSenderName(String senderName)
    {
        _sender = new String(senderName);
    }

    public String getSender()
    {
        return _sender;
    }

    public void setSender(String senderName)
    {
        // Copies the argument like setSenderName, so a null argument throws NullPointerException.
        _sender = new String(senderName);
    }

    /**
     * Writes the same field as setReceiver. A null argument throws NullPointerException from the
     * String constructor.
     */
    public void setReceiverName(String receiverName)
    {
        _receiver = new String(receiverName);
    }

    public String getReceiverName()
    {
        return _receiver;
    }

    public void setReceiver(String receiverName)
    {
        _receiver = new String(receiverName);
    }

    public String getReceiver()
    {
        return _receiver;
    }

    /**
     * Unlike the sender and receiver setters, this setter and the remaining ones store the
     * reference directly and accept null.
     */
    public void setPerformative(String performative)
    {
        _performative = performative;
    }

    public String getPerformative()
    {
        return _performative;
    }

    public String getOntology()
    {
        return _ontology;
    }

    public void setOntology(String ontology)
    {
        _ontology = ontology;
    }

    public String getLanguage()
    {
        return _language;
    }

    public void setLanguage(String language)
    {
        _language = language;
    }

    public String getProtocol()
    {
        return _protocol;
    }

    public void setProtocol(String protocol)
    {
        _protocol = protocol;
    }

    public String getSentTime()
    {
        return _sentTime;
    }

    /**
     * Stored as text, and equals compares it as text, so two different spellings of the same
     * instant do not match.
     */
    public void setSentTime(String sentTime)
    {
        _sentTime = sentTime;
    }

    public String getReplyWith()
    {
        return _replyWith;
    }

    public void setReplyWith(String replyWith)
    {
        _replyWith = replyWith;
    }

    public String getInReplyTo()
    {
        return _inReplyTo;
    }

    public void setInReplyTo(String inReplyTo)
    {
        _inReplyTo = inReplyTo;
    }

    public String getTo()
    {
        return _to;
    }

    public void setTo(String to)
    {
        _to = to;
    }

    public String getFrom()
    {
        return _from;
    }

    public void setSendError(boolean sendError)
    {
        _sendError = sendError;
    }

    public boolean getSendError()
    {
        return _sendError;
    }

    public void setFrom(String from)
    {
        _from = from;
    }

    /**
     * Builds label and value pairs in a fixed order and starts the output with a line break read
     * from a system property. A pair is appended only when its value is non-null. nameColor and
     * endFont are empty, so each label is joined directly to its value. _sendError is wrapped in a
     * Boolean, so that entry is never null.
     */
    public String toString()
    {
        boolean flag = CommInfo.a;
        String nameColor = "";
        String endFont = "";
        String newline = System.getProperty(decode(""));
        Object names[][] = {
            {
                decode(""), _sender
            }, {
                decode(""), _senderURL
            }, {
                decode(""), _receiver
            }, {
                decode(""), _performative
            }, {
                decode(""), _from
            }, {
                decode(""), _to
            }, {
                decode(""), _replyWith
            }, {
                decode(""), _inReplyTo
            }, {
                decode(""), _language
            }, {
                decode(""), _ontology
            }, {
                decode(""), _protocol
            }, {
                decode(""), _sentTime
            }, {
                decode(""), new Boolean(_sendError)
            }, {
                decode(""), _contentTypeName
            }, {
                decode(""), !flag ? (_contentType != null ? _contentType.getName() : null) : _contentType.getName()
            }, {
                decode(""), _content
            }
        };
        StringBuffer sb = new StringBuffer();
        sb.append(newline);
        for(int i = 0; i < names.length; i++)
        {
            if(names[i][1] != null)
                sb.append(names[i][0]).append(nameColor).append(names[i][1]).append(endFont).append(newline);
            if(flag)
            {
                RSIJFrame.a++;
                break;
            }
        }

        return sb.toString();
    }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String s)
    {
        // The XOR key is chosen by the character's position modulo 5, and XOR is its own inverse,
        // so running this routine twice returns the input.
        char chars[] = s.toCharArray();
        int l = chars.length;
        for(int i = 0; i < l; i++)
            switch(i % 5)
            {
            case 0:
                chars[i] ^= 0x39;
                break;

            case 1:
                chars[i] ^= 0x7a;
                break;

            case 2:
                chars[i] ^= 0x29;
                break;

            case 3:
                chars[i] ^= 0x56;
                break;

            default:
                chars[i] ^= 0x10;
                break;
            }

        return new String(chars);
    }

}
