package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agent.profile.AgentNode;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.util.Observable;

import javax.swing.ImageIcon;

public class AgentRuntimeNode extends Observable {
    // Agent node states  代理节点状态  
    public static final int STOP = 0;        // not registered  未注册 
    public static final int REGISTERING = 1; // currently registering 正在注册 
    public static final int REGISTERED = 2;  // registered with agency 已向代理注册 
    public static final int RUNNING = 3;  	 // registered and running 已注册且运行中 
    public static final int PAUSED = 4;  	 // paused 已暂停

    // Text for agent node states  使用标签描述代理节点的状态 
    public static final String
        STATE_LABELS[] = { decodeString(""),
			   decodeString(""),
			   decodeString(""),
			    decodeString(""),
			    decodeString("")};

    String name;           // agent name
    String agencyName;     // agency name   
    int X,Y;               // location ( coordinates )  坐标
    int sent;
    int received;
    boolean fixed;         // permanent placement?
    transient ImageIcon agentImage;//代理的图标 
    String iconFile;       // agent icon filename  代理图标文件名
    AgentNode node;       // initial setup
    int currentState = STOP;

    public AgentRuntimeNode( AgentNode rtn, String fn ) {
        name = rtn.getAgentName();
        agencyName = rtn.getAgencyName();
        X = rtn.getX();
        Y = rtn.getY();
        iconFile = fn;
        node = rtn;
        sent = 0;
        received = 0;
        fixed = false;
        currentState = STOP;
        agentImage = new ImageIcon( Shared.getAgentIconPath() + fn );
    }

    /**
     * whether this runtime node differs from the node it was built from.
     */
    public boolean isChanged() {
        return( !equals( node ) );
    }

    public void setState( int state ) {
        currentState = state;
        setChanged();
        notifyObservers( this );
    }
    
    public int getState() {
        return( currentState );
    }

    /**
     * build a new AgentNode from the current runtime values
     * and keep it as the reference node.
     */
    public AgentNode generateAgentNode() {
        node = new AgentNode( name, agencyName, X, Y, iconFile );
        return( node );
    }

    public void restoreIconImage() {
        agentImage = new ImageIcon( Shared.getAgentIconPath() + iconFile );
    }

    public String toString() {
        String endline = System.getProperty( decodeString("") );
        StringBuffer sb = new StringBuffer();
        sb.append( endline );
        sb.append( decodeString("") + name + endline );
        sb.append( decodeString("") + agencyName + endline );
        sb.append( decodeString("") + X + endline );
        sb.append( decodeString("") + Y + endline );
        sb.append( decodeString("") + sent + endline );
        sb.append( decodeString("") + received + endline );
        sb.append( decodeString("") + fixed + endline );
        sb.append( decodeString("") + iconFile + endline );
        return( sb.toString() );
    }

    public boolean equals( AgentNode rtn ) {
        return( name.equals( rtn.getAgentName() ) &&
                agencyName.equals( rtn.getAgencyName() ) &&
                X == rtn.getX() &&
                Y == rtn.getY() );
    }



	private static String decodeString(String s2) {
		int n = 5;
		char[] arrc;
		int n2 = (arrc = s2.toCharArray()).length;
		for (int i2 = 0; i2 < n2; ++i2) {
			char c = arrc[i2];
			char c2 = '\u0000';
			switch (i2 % n) {
			case 0: {
				c2 = 'c';
				break;
			}
			case 1: {
				c2 = '\u0011';
				break;
			}
			case 2: {
				c2 = 'o';
				break;
			}
			case 3: {
				c2 = 'O';
				break;
			}
			default: {
				c2 = 'T';
			}
			}
			arrc[i2] = (char) (c ^ c2);
		}
		return new String(arrc);
	}
}
