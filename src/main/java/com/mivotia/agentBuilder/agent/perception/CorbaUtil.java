/*
 * Converts KQML messages and their agent descriptions between the plain Java types and the IDL
 * structures sent over CORBA. Outgoing, nested content is converted first, the string fields are
 * copied with nulls made empty, and the content is packed into a CORBA Any by a reflectively found
 * helper class. Incoming, the same steps run in reverse: blank fields are skipped, and the helper
 * that unpacks the Any is picked by the recorded content class name. Nested IDL agent info or
 * messages are then turned back into plain objects. Two lazily loaded Class references are shared
 * across calls.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCodePackage.BadKind;

public class CorbaUtil {
	/* To get IDL entity of a KQML Message */
	public static IDLKqmlMessage getIdlKqmlMessage(KqmlMessage kqml_msg, ORB orb)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {

		//KQML Message content can be either an AgentInfo or another KQML Message.  
		//If any of those get an IDL entity

		if (kqml_msg.getContent() instanceof AgentInfo) {
			// Nested content is converted before the copy and written back into the caller's
			// message, so the message passed in is changed in place.
			kqml_msg.setContent(getIdlAgentInfo(((AgentInfo) kqml_msg.getContent())));
		} else if (kqml_msg.getContent() instanceof KqmlMessage){
			kqml_msg.setContent(getIdlKqmlMessage(((KqmlMessage) kqml_msg.getContent()), orb));
		}

		IDLKqmlMessage idl_kqml_msg = new IDLKqmlMessage();
		// Nulls become empty strings here, and getKqmlMessage treats blank strings as unset, so a
		// null sender comes back as an unset sender.
		idl_kqml_msg.performative  = getNonNullString(kqml_msg.getPerformative());
		idl_kqml_msg.sender        = getNonNullString(kqml_msg.getSender());
		idl_kqml_msg.senderURL     = getNonNullString(kqml_msg.getSenderURL());
		idl_kqml_msg.receiver      = getNonNullString(kqml_msg.getReceiver());
		idl_kqml_msg.from          = getNonNullString(kqml_msg.getFrom());
		idl_kqml_msg.to            = getNonNullString(kqml_msg.getTo());
		idl_kqml_msg.replyWith     = getNonNullString(kqml_msg.getReplyWith());
		idl_kqml_msg.inReplyTo     = getNonNullString(kqml_msg.getInReplyTo());
		idl_kqml_msg.sentTime      = getNonNullString(kqml_msg.getSentTime());
		idl_kqml_msg.language      = getNonNullString(kqml_msg.getLanguage());
		idl_kqml_msg.ontology      = getNonNullString(kqml_msg.getOntology());
		idl_kqml_msg.protocol      = getNonNullString(kqml_msg.getProtocol());

		// Now we need to set the content of the KQML message
		Any any = orb.create_any(); // Create an empty Any object

		Object objContent = kqml_msg.getContent();
		
		//If content is null, a marker content type is set and the Any stays empty
		if (objContent == null) {
			// The Any is left empty and this marker alone tells getKqmlMessage to stop before
			// unpacking any content.
			idl_kqml_msg.contentType = unscramble(""); 
		} else {
			idl_kqml_msg.contentType = getNonNullString(kqml_msg.getContent().getClass().getName());
		
			// The helper is chosen from getContentType, while the name recorded above comes from
			// the content's runtime class; the receiving side resolves its helper from that
			// recorded name.
			Class cls = kqml_msg.getContentType();

			//Helper class used to insert objects into the generic IDL type

			Class helperCls = Class.forName(cls.getName() + unscramble(""));

			// Loaded on first use and cached in the static field for later calls.
			if (anyClass == null) {
				anyClass = classOrFail(unscramble(""));;
			}
			// getMethod matches parameter types exactly, so the helper must declare a static
			// method taking an Any and exactly this content class.
			Class[] paramArgTypes = new Class[] {anyClass, cls};
			Method writeMethod = helperCls.getMethod(unscramble(""), paramArgTypes);
			// Fill the Any using the appropriate helper class
			Object[] args = new Object[] {any, objContent};
			// The null receiver means a static method is called; it fills the Any in place, and
			// any exception it throws arrives wrapped in InvocationTargetException.
			writeMethod.invoke(null, args);
		}

		// Update the content of the structure
		idl_kqml_msg.content       = any;

		return idl_kqml_msg;
	}


	/* To get actual KQML message */
	public static KqmlMessage getKqmlMessage(IDLKqmlMessage idl_kqml)
			throws BadKind,
			ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		KqmlMessage kqml_msg = new KqmlMessage();

		// Only fields holding non-whitespace text are set; for example, a sender of "  " leaves
		// the message's sender at its default.
		if (isNotNull(idl_kqml.performative))   kqml_msg.setPerformative   (idl_kqml.performative);
		if (isNotNull(idl_kqml.sender))         kqml_msg.setSender         (idl_kqml.sender);
		if (isNotNull(idl_kqml.senderURL))      kqml_msg.setSenderURL      (idl_kqml.senderURL);
		if (isNotNull(idl_kqml.receiver))       kqml_msg.setReceiver       (idl_kqml.receiver);
		if (isNotNull(idl_kqml.from))           kqml_msg.setFrom           (idl_kqml.from);
		if (isNotNull(idl_kqml.to))             kqml_msg.setTo             (idl_kqml.to);
		if (isNotNull(idl_kqml.replyWith))      kqml_msg.setReplyWith      (idl_kqml.replyWith);
		if (isNotNull(idl_kqml.inReplyTo))      kqml_msg.setInReplyTo      (idl_kqml.inReplyTo);
		if (isNotNull(idl_kqml.sentTime))       kqml_msg.setSentTime       (idl_kqml.sentTime);
		if (isNotNull(idl_kqml.language))       kqml_msg.setLanguage       (idl_kqml.language);
		if (isNotNull(idl_kqml.ontology))       kqml_msg.setOntology       (idl_kqml.ontology);
		if (isNotNull(idl_kqml.protocol))       kqml_msg.setProtocol       (idl_kqml.protocol);
		String className = idl_kqml.contentType; 
		// The marker means the content was null, so the message is returned without content.
		if (className.equals(unscramble(""))) { //Marker content type means the content was null
			return kqml_msg;
		}

		// Make sure the content class can be loaded
		Class.forName(className);
		Class helperCls = Class.forName(className+unscramble(""));

		if (anyClass == null) {
			anyClass = classOrFail(unscramble(""));;
		}
		Class[] paramArgTypes = new Class[] { anyClass };

		// This helper method takes only the Any and returns the unpacked content object.
		Method writeMethod = helperCls.getMethod(unscramble(""), paramArgTypes);
		Object newContent = writeMethod.invoke(null,new Object[]{idl_kqml.content});

		// Recurses into nested messages, mirroring the conversion done in getIdlKqmlMessage.
		if (newContent instanceof IDLAgentInfo) {
			newContent = getAgentInfo(((IDLAgentInfo) newContent));
		} else if (newContent instanceof IDLKqmlMessage){
			newContent = getKqmlMessage(((IDLKqmlMessage) newContent));
		}
		kqml_msg.setContent(newContent);
		return kqml_msg;
		}

	/* Note the interface used to extract the content depends
	  on the nature of the content itself*/

	//Checks if the retrieved IDL entity is a correct IDL Entity
	public static boolean verifyIdlEntity(Object retrievedEntity) {
		// AgentInfo and CommInfo are accepted directly; a KqmlMessage is accepted only if its
		// content verifies, and otherwise falls through to the interface check below.
		if (retrievedEntity instanceof AgentInfo) {
			return true;
		} else if (retrievedEntity instanceof CommInfo) {
			return true;
		} else if (retrievedEntity instanceof KqmlMessage) {
			Object contentObject = ((KqmlMessage) retrievedEntity).getContent();
			if (verifyIdlEntity (contentObject)) {
				return true;
			}
		}

		// Null counts as valid, which also lets a message with no content pass the recursive
		// check.
		if (retrievedEntity == null)
			return true;

		// Only interfaces declared directly on the class or on its immediate superclass are
		// compared, so an IDL entity interface inherited from further up is not found.
		Class topCls = retrievedEntity.getClass();
		Class[] ifac = topCls.getInterfaces();
		Class iface = null;

        for(int i = 0; i < Array.getLength(ifac); i++)
        {
            iface = ifac[i];
            if(idlEntityClass == null)
            	idlEntityClass = classOrFail(unscramble(""));
            if(iface.equals(idlEntityClass))
            	return true;
        }

        iface = topCls.getSuperclass();
        ifac = iface.getInterfaces();

        for(int i = 0; i < Array.getLength(ifac); i++)
        {
            iface = ifac[i];
            if(idlEntityClass == null)
            	idlEntityClass = classOrFail(unscramble(""));
            if(iface.equals(idlEntityClass))
            	return true;
        }

        return false;
    }

	/**
	 * Lazily loaded Class for the CORBA Any type, shared by both conversion directions.
	 */
	static Class anyClass;

	/**
	 * Lazily loaded Class used by verifyIdlEntity, filled on the first interface check.
	 */
	static Class idlEntityClass;

	private static IDLAgentInfo getIdlAgentInfo(AgentInfo agent_info) {

		CommInfo comm_info_array[] = agent_info.getCommInfoArray();
		// The output array has the same length as the input; null entries get default values from
		// getIdlCommInfo.
		IDLCommInfo idl_comm_info_array[] = new IDLCommInfo[comm_info_array.length];
		for (int i = 0; i < comm_info_array.length; i++) {
			idl_comm_info_array[i] = getIdlCommInfo(comm_info_array[i]);
		}

		IDLAgentInfo idl_agent_info = new IDLAgentInfo(
			agent_info.getName(),
			agent_info.getIPAddress(),
			idl_comm_info_array);
		return idl_agent_info;
	}

	//Creates an IDLCommInfo, using default values when comm_info is null
	private static IDLCommInfo getIdlCommInfo(CommInfo comm_info) {
		IDLCommInfo idl_comm_info = null;
		// The default (empty type, unsupported, port -1) maps back to null in getCommInfo, so a
		// null entry survives a round trip.
		if(comm_info == null)
			idl_comm_info = new IDLCommInfo("", false, -1);
		else
			idl_comm_info = new IDLCommInfo(
			comm_info.getCommType(),
			comm_info.getIsSupported(),
			comm_info.getPort());
		return idl_comm_info;
	}


	private static AgentInfo getAgentInfo(IDLAgentInfo idl_agent_info) {
		IDLCommInfo comm_info_array[] = idl_agent_info.commInfoArray;
		CommInfo info_array[] = new CommInfo[comm_info_array.length];
		for (int i = 0; i < comm_info_array.length; i++) {
			info_array[i] = getCommInfo(comm_info_array[i]);
		}

		// The fourth constructor argument is left null, as the IDL structure has no field for it.
		AgentInfo agent_info = new AgentInfo(
				idl_agent_info.name,
				idl_agent_info.ipAddress,
				info_array,
				null);

		return agent_info;
	}

	private static CommInfo getCommInfo(IDLCommInfo idl_comm_info) {

		// A null, empty or whitespace-only type yields null, which undoes the default that
		// getIdlCommInfo writes for a null entry.
		if ((idl_comm_info == null)||
				(idl_comm_info.commType == null)||
				(idl_comm_info.commType.trim().length() == 0))
			return null;
		//rmi
		if (idl_comm_info.commType.equals(unscramble(""))) {
			RmiCommInfo rmi_info = new RmiCommInfo(idl_comm_info.port);
			rmi_info.setIsSupported(idl_comm_info.isSupported);
			return rmi_info;
		}
		//socket
		if (idl_comm_info.commType.equals(unscramble(""))) {
			SocketCommInfo socket_info = new SocketCommInfo(idl_comm_info.port);
			socket_info.setIsSupported(idl_comm_info.isSupported);
			return socket_info;
		}
		//CORBA
		if (idl_comm_info.commType.equals(unscramble(""))) {
			CorbaCommInfo corba_info = new CorbaCommInfo(idl_comm_info.port);
			corba_info.setIsSupported(idl_comm_info.isSupported);
			return corba_info;
		}
		//espeak
		if (idl_comm_info.commType.equals(unscramble(""))) {
			ESpeakCommInfo espeak_info = new ESpeakCommInfo(idl_comm_info.port);
			espeak_info.setIsSupported(idl_comm_info.isSupported);
			return espeak_info;
		}
		return null;
	}

	private static String getNonNullString(String s) {
		if (s == null)
			return "";
		else
			return s;
	  }

	private static boolean isNotNull(String s) {
		if (s != null && s.trim().length() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping its message, so
	 * callers need not declare it.
	 */
	static Class classOrFail(String s) {
		
		try {
		    return Class.forName(s);
		}
		catch(ClassNotFoundException _x) {
		    throw new NoClassDefFoundError(_x.getMessage());
		} 
	}

	/**
	 * XORs each character with a five-character key chosen by index modulo 5; running it twice
	 * restores the input.
	 */
	private static String unscramble(String s) {

		char[] chars = s.toCharArray();
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			chars[i] ^= "=i/\013c".charAt(i%5);
		}
		return new String(chars);
}
	
	
}
