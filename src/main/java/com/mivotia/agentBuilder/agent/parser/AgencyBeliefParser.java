/*
 * Turns agent declaration lines into Belief objects, each wrapping an Agent built from a quoted
 * remote name, host, communication channels, key pair and, on ordinary lines, agency names.
 * makeBeliefs parses each field with the private helpers. Lines with certain nominal names become
 * the agency tool's or debugger's AgentInfo instead of a belief, and the two getters return those.
 */
package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Agent;
import com.mivotia.agentBuilder.agent.mentalState.Belief;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.CommInfo;
import com.mivotia.agentBuilder.agent.perception.CorbaCommInfo;
import com.mivotia.agentBuilder.agent.perception.ESpeakCommInfo;
import com.mivotia.agentBuilder.agent.perception.RmiCommInfo;
import com.mivotia.agentBuilder.agent.perception.SocketCommInfo;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyPair;
import java.util.StringTokenizer;
import java.util.Vector;

/*****************************************************************************
 * Create agent's beliefs about other agents including belief about itself
 * (i.e. the agent to whom the belief set belongs).
 * Also, find the AgentInfo object associated with the agency tool.
 **/
public class AgencyBeliefParser extends Parser
{
   /**
    * Set only by makeBeliefs; null until a line with the matching nominal name is parsed, and a
    * later such line replaces it.
    */
   private AgentInfo _agencyToolAgentInfo;
   private AgentInfo _debuggerAgentInfo;
   
   /**
    * Shared by all instances and filled on the first makeBeliefs call; a local variable there
    * shadows it.
    */
   static Class agentClass;

    {
        _agencyToolAgentInfo = null;
		_debuggerAgentInfo = null;
    }
	
	public AgencyBeliefParser(NameTable classNameTable ){
        super( classNameTable );
	}

	public Belief[] makeBeliefs( String[] lines, int numLines ){
		Vector vector = new Vector();
        Class agentClass = this.agentClass;

		if ( agentClass == null )
		{
			agentClass = classForName( decode("") );
            this.agentClass = agentClass;
		}

		String type = _classNameTable.getShortName( agentClass.getName() );
        
		for (int c = 0; c < numLines; c++)
		{
			lines[c] = lines[c].trim();
			String nominalAgentName = "";
            // The line is trimmed first, so a blank line makes charAt(0) throw; a line starting
            // with a double quote keeps the empty nominal name.
            if ( lines[c].charAt(0) != '\"'){ // a nominal name precedes the quoted remote name
                nominalAgentName = getNextToken( lines[c], 0);
            }
            String remoteName = getQuotedString( lines[c], 0 );
            if ( remoteName.equals("") )
                printError( decode(""), decode(""), lines[c] );

            String[] substrings = splitIntoSubstrings( lines[c], "", "" );
            int numSubstrings = Array.getLength( substrings );
            // Ordinary lines need host, one or more channels, key pair and agency names, so four
            // parts; the two special names carry no agency names and need three.
            int minSubstrings = 4;
            if ( nominalAgentName.equals( decode("") ) || nominalAgentName.equals( decode("") ) )
                minSubstrings = 3;
            if ( numSubstrings < minSubstrings )
                printError( decode(""), substrings, lines[c] );

            String hostName = substrings[0];
            // An empty host becomes null; the marker value becomes this machine's host name,
            // itself null if lookup fails.
            if ( hostName.equals("") )
                hostName = null;
            else if ( hostName.equals( decode("") ) )
                hostName = getCurrentHostName();

            // Parts are read from the end: agency names last on ordinary lines, then the key pair,
            // and everything between part 0 and the key pair is a channel. Five parts on an
            // ordinary line give agency names from part 4, key pair from part 3 and channels from
            // parts 1 and 2, so numComms is 2.
            int index = numSubstrings - 1;
            String[] agencyNames = new String[0];
            if ( !nominalAgentName.equals( decode("") ) && !nominalAgentName.equals( decode("") ) ) {
                agencyNames = parseAgencyNames( substrings[index] );
                index--;
            }

            KeyPair keyPair = parseKeyPair( substrings[index] );
            int numComms = index - 1;
            CommInfo[] commInfos = new CommInfo[numComms];
            for (int c2 = 1; c2 <= numComms; c2++)
                commInfos[c2 - 1] = parseCommInfo( substrings[c2] );

            AgentInfo agentInfo = new AgentInfo( remoteName, hostName, commInfos, keyPair );
            Agent agent = new Agent( agentInfo, agencyNames );

            // One special name still yields a belief under a fixed name; the agency tool and
            // debugger lines only set fields, so the result can be shorter than numLines.
            if ( nominalAgentName.equals( decode("") ) )
                vector.addElement( new Belief( agent, decode(""), type ) );
            else if ( nominalAgentName.equals( decode("") ) )
                _agencyToolAgentInfo = agentInfo;
            else if ( nominalAgentName.equals( decode("") ) )
                _debuggerAgentInfo = agentInfo;
            else
                vector.addElement( new Belief( agent, remoteName, type ) );
        }

		Belief[] beliefs = new Belief[vector.size()];
		vector.copyInto( beliefs );
		return beliefs;
	}


	public AgentInfo getAgencyToolAgentInfo(){

		return _agencyToolAgentInfo;
	}
	
	public AgentInfo getDebuggerAgentInfo(){
		return _debuggerAgentInfo;
	}



	/****************************************************************************
	 * Find the set of agencies to which this agent belongs.
	 **/
	private String[] parseAgencyNames( String line ){

		// Collects the text between successive pairs of double quotes, skipping empty pairs, so
		// "a" "" "b" yields a and b; an unclosed quote makes end -1 and substring throws.
		int begin = line.indexOf( '\"', 0 );
		Vector vector = new Vector();
		while ( begin >= 0 ){
			if ( begin + 1 >= line.length() ) {
			}
			int end = line.indexOf( '\"', begin + 1 );
			String nextElement = line.substring( begin + 1, end );
			if ( nextElement.length() > 0 ) vector.addElement( nextElement );
			begin = line.indexOf( '\"', end + 1 );
		}

		String[] array = new String[vector.size()];
		vector.copyInto( array );
		return array;
	}



	/**
	 * An empty string yields null. Otherwise it reads a channel name, a numeric port and, for
	 * sockets, an optional third token. A wrong token count is reported but parsing goes on. A
	 * non-numeric port makes parseInt throw. An unknown name leaves commInfo null.
	 */
	private CommInfo parseCommInfo( String string ){
		CommInfo commInfo = null;
		if ( !string.equals("") ){
			StringTokenizer st = new StringTokenizer( string, "" );
			if ( ( st.countTokens() !=2 ) && (st.countTokens() !=3 ) ) 
				printError(decode(""), decode("") + st.countTokens() );
			String commName = null;
			int commPort = 0;

			commName = st.nextToken().trim();
			commPort = Integer.parseInt( st.nextToken().trim() );

			if ( commName.equals(decode("")) ){
				commInfo = new RmiCommInfo( commPort );
			}else if ( commName.equals(decode("")) ){
				if ( st.hasMoreTokens() )
					commInfo = new SocketCommInfo( commPort, st.nextToken().trim() );
				else
					commInfo = new SocketCommInfo( commPort );
			}else if ( commName.equals(decode("") )){
				commInfo = new CorbaCommInfo( commPort );
			}else if ( commName.equals(decode("")) ){
				commInfo = new ESpeakCommInfo( commPort );
			}else
				printError( "", decode(""), string );
		}

		return commInfo;

	}




	private KeyPair parseKeyPair( String line ){
		return null;
	}


	/**************************************************************************
	 * Parse the name of this host.
	 **/
	private String getCurrentHostName(){
		// Returns null, after printing to standard error, when the local host cannot be resolved.
		InetAddress inetAddress = null;
		try { inetAddress = InetAddress.getLocalHost(); }
		catch(UnknownHostException e)
		{
			System.err.println( decode("") );
		}
		String hostname = null;
		if ( inetAddress != null ) hostname = inetAddress.getHostName();
		return hostname;
	}


	
	/**
	 * Rethrows the checked ClassNotFoundException as NoClassDefFoundError, an unchecked Error, so
	 * callers need no throws clause.
	 */
	static Class classForName( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException x ) {
            throw new NoClassDefFoundError( x.getMessage() );
        }
    }
	
	// Decodes an obfuscated string literal.
	private static String decode( String s ) {
		char[] ca = s.toCharArray();
		int magic = 0;
		for ( int i = 0, n = ca.length; i < n; i++ ) {
			switch ( i%5 ) {
			case 0: magic = 0x7c; break;
			case 1: magic = 0x03; break;
			case 2: magic = 0x37; break;
			case 3: magic = 0x17; break;
			default: magic = 0x6b;
			}
			ca[i] = (char) ( ca[i] ^ magic );
		}
		return new String( ca );
	}
}
