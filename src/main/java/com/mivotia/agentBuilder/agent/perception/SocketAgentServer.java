package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketAgentServer implements AgentInterface, Runnable {
	private Perception _perceptionRef;
	private Thread _reader;
	private ServerSocket _serverSocket;
	
	private AgentInfo _info;
	private boolean _stopThread;
	
	KqmlConverter _converter;

	//-------------------------------
	// public constructors
	//-------------------------------

	public SocketAgentServer(Perception perceptionRef, AgentInfo info, int port) throws AgentBuilderException {
		_reader = null;
		_serverSocket = null;
		
		_info = info;
		_perceptionRef = perceptionRef;

		try {
			InetAddress agentInfoIP = InetAddress.getByName(info.getIPAddress());
			InetAddress localhostIP = InetAddress.getLocalHost();
			if(localhostIP.equals(agentInfoIP)){
				startPluginListener(port);
				System.out.println(unscramble("") + info.getIPAddress() + "" + _serverSocket.getLocalPort());
			}else{
				System.err.println(unscramble("") + info.getName() + unscramble("") + localhostIP.getHostName()
						+ unscramble("") + agentInfoIP.getHostName());
					}

			_converter = (KqmlConverter) Class.forName(info.getSocketCommInfo().getKqmlConverter()).newInstance();
		}
		catch (Exception e) {
			System.err.println(unscramble("") + port);
			System.err.println(e.getClass().getName() + unscramble("") + e.getMessage());
			throw new AgentBuilderException(e.getMessage());
		}
	}

	/**
	 * get agent's name
	 * @return String name
	 */
	public String getName() {
		return _info.getName();
	}

	/**
	 * get agent info
	 * @return AgentInfo info
	 */
	public AgentInfo getAgentInfo() {
		return _info;
	}

	/** 
	 * verify that name is the Agent of this SocketAgent
	 * @param name
	 * @return Is it an agent
	 */
	public boolean equals(String name) {
		return name.equals(_info.getName());
	}

	/** 
	 * stop running the agent
	 */
	public void shutdown() {
		try {
			_stopThread = true;
			_serverSocket.close();
		}catch (IOException ioe) {
			System.err.println(unscramble(""));
		}
	}

	/** 
	 * Messages arrive through the socket listener; always returns true.
	 */
	public boolean receiveMessage(KqmlMessage message, int performative) {
		return true;
	}
	
	/** 
	 * when agent is running
	 */
	public void run() {
		Socket my_socket = null;
		_stopThread = false;
		while (!_stopThread) {
			try {
				my_socket = _serverSocket.accept();
				//开辟新线程处理 HandleConnection(this,my_socket)
				new HandleConnection(this, my_socket).start();
			}catch (IOException e) {
				if(e.getMessage().equals(unscramble(""))==false){
					e.printStackTrace();
					}
			}
		}
	}


	/** 
	 * 生成套接字进行网络通信
	 * @param plugin_port
	 * @throws IOException
	 */
	private void startPluginListener(int plugin_port) throws IOException {
		_serverSocket = new ServerSocket(plugin_port);
		_reader = new Thread(this);
		_reader.start();
	}

	/**
	 * get the perception of the given server
	 * @param server
	 * @return Perception perception
	 */
	static Perception getPerceptionRef(SocketAgentServer server) {
		return server._perceptionRef;
	}

	private static String unscramble(String s) {
		char ac[] = s.toCharArray();
		for (int i = 0; i < ac.length; i++) {
			char c = ac[i];
			char key;
			switch (i % 5) {
			case 0:
				key = 57;
				break;

			case 1:
				key = 99;
				break;

			case 2:
				key = 23;
				break;

			case 3:
				key = 50;
				break;

			default:
				key = 102;
				break;
			}
			ac[i] = (char) (c ^ key);
		}
		return new String(ac);
	}
}
