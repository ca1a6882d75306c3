/*
 * Wraps a remote agent reached over Java RMI. The constructor accepts only info whose primary comm
 * type matches an expected value, keeps a clone of it, and builds a registry URL from the agent's
 * IP address, RMI registry port and name. sendMessage looks that URL up with short random waits
 * between retries, checks that the content can be serialized, then delivers it through the remote
 * interface. Failures are printed to standard error and returned as false instead of thrown.
 */
package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.lang.reflect.Array;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.RemoteException;

public class RmiRemoteAgentReference implements RemoteAgent {
	public static final int MAX_LOOKUP_ATTEMPTS = 2; //注册中心最大索引尝试的次数，超过这个次数，退出
	public static final int MAX_RECEIVE_ATTEMPTS = 2;//接收信息的最大次数，超过这个次数，退出

	private AgentInfo _remoteAgentInfo;//agent信息，封装了agent的名字、ip、通讯方式等
	private int _rmiRegistryPortNumber;//注册中心的端口
	private String _remoteAgentURL;
	/**
	 * Cached Class objects, filled by verifySerializable on first use and reused after that.
	 */
	static java.lang.Class stringClass;//判断类型的辅助类
	static java.lang.Class serializableClass;

	/** 
	 * 构造函数	
	 * @param info
	 */
	public RmiRemoteAgentReference(AgentInfo info) {
		// On a mismatch only an error is printed, and the info, port and URL fields stay null or
		// zero.
		if (!info.getPrimaryCommType().equals(unscramble(""))) {//检查agent的主通讯方式
			System.err.println(unscramble("") + info.toString());
		} else {
			_remoteAgentInfo = (AgentInfo) info.clone();
			_rmiRegistryPortNumber = ((RmiCommInfo) _remoteAgentInfo.getPrimaryCommInfo()).getRmiRegistryPort();
			_remoteAgentURL = unscramble("") + _remoteAgentInfo.getIPAddress() + "" + _rmiRegistryPortNumber + "" + _remoteAgentInfo.getName();
		}
	}

	/** 
	 * equals方法
	 * @param agentName
	 * @return
	 */
	public boolean equals(String agentName) {
		return _remoteAgentInfo.getName().equals(agentName);
	}

	/** 
	 * [很重要的函数]
	 * 消息发送接口实现
	 * @param message
	 * @return
	 */
	public boolean sendMessage(KqmlMessage message) {
		RmiAgentInterface remoteAgent2 = null;//远程的agent
		int i = 0;//计数变量
		// Trace: i becomes 1, 2 and 3 on successive checks, and a RemoteException on the third
		// lookup meets i > 2 and returns false, so there are at most three lookups. The loop ends
		// normally only with a non-null stub.
		while ((remoteAgent2 == null) && (i++ <= MAX_LOOKUP_ATTEMPTS)) {
			try {
				remoteAgent2 = (RmiAgentInterface) Naming.lookup(_remoteAgentURL);//在注册中心索引这个agent，如果找到返回该agent
			} catch (RemoteException re) {//如果有异常
				//如果大于允许等待远程RMI注册中心的次数，则给出错误信息，停止当前的消息发送
				if (i > MAX_LOOKUP_ATTEMPTS) {
					System.err.println(unscramble("") + message.getReceiver() + "");
					return false;
				}
				//等待一定时间后再次尝试搜索注册中心，获得远程的agent
				randomWait(i);
			} catch (Exception e) {
				printError(e, unscramble(""));
				return false;				
			}
		}
		//验证远端agent是否可以传输这个消息
		boolean serializable = verifySerializable(message);
		if (!serializable) {
			//抛出错误
			System.err.println(unscramble("") + message.getContent().getClass().getName() + unscramble("") + unscramble("") + unscramble("") + unscramble("") + unscramble("") + unscramble("") + message.toString());
			return false;
		}
		i = 0;
		while (true) {
			try {
				remoteAgent2.receiveMessage(message, 10);//将消息发送到远程的agent
				return true;
			} catch (Exception e2) {
				// ConnectException extends RemoteException, so every remote failure is retried and
				// anything else aborts.
				boolean flag = (e2 instanceof ConnectException);
				if (!flag) {
					flag = (e2 instanceof RemoteException);
					if (!flag) {
						printError(e2, unscramble(""));
						return false;
					}
				}
				// The counter restarts at 0. Failures at i = 0, 1 and 2 retry, and the fourth
				// failure returns false.
				if (i++ > MAX_RECEIVE_ATTEMPTS) {
					return false;
				}
				randomWait(i);
			}
		}
	}

	/** 
	 * 得到agent的名字
	 * @return
	 */
	public String getName() {
		return _remoteAgentInfo.getName();
	}

	/** 
	 * 得到agent信息
	 * @return
	 */
	public AgentInfo getAgentInfo() {
		return _remoteAgentInfo;
	}

	/** 
	 * 随机休眠一下
	 * @param numAttempts
	 */
	private void randomWait(int numAttempts) {
		//一百以内的随机数
		long millis = (long) (Math.random() * 100);
		// Sleeps a random 0 to 99 ms. An interrupt ends the sleep early and is swallowed.
		try {
			Thread.currentThread();
			//停留一个随机的时间
			Thread.sleep(millis);
		} catch (InterruptedException ie) {
		}
	}

	/** 
	 * 
	 * @param message
	 * @return 验证类是否是可序列化的
	 */
	private boolean verifySerializable(KqmlMessage message) {
		boolean result = false;
		Object obj = message.getContent();
		Class c;
		//内容为空时视为可以传输
		if (obj == null) {
			return true;
		}
		c = obj.getClass();

		// Strings and classes accepted by Constants.isNumericalClass pass without any interface
		// check.
		if (c.equals(stringClass == null ? stringClass = classForName(unscramble("")) : stringClass) || Constants.isNumericalClass(c)) {
			return true;
		}

		// Only interfaces declared directly by the content class or by its immediate superclass
		// are examined. A match in either loop sets result.
		Class[] classes = c.getInterfaces();
		Class[] classes2 = c.getSuperclass().getInterfaces();
		for (int j = 0; j < Array.getLength(classes); j++) {
			if (classes[j].equals(serializableClass == null ? serializableClass = classForName(unscramble("")) : serializableClass)) {
				result = true;
				break;
			}
		}
		for (int k = 0; k < Array.getLength(classes2); k++) {
			if (classes2[k].equals(serializableClass == null ? serializableClass = classForName(unscramble("")) : serializableClass)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/** 
	 * 警告
	 * @param e
	 * @param command
	 */
	private void printError(Exception e, String command) {
		System.err.println(unscramble("") + command + unscramble("") + _remoteAgentURL);
		System.err.println(e.getMessage());
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so the lazy field
	 * initializers can call this inline.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Each character is XORed with a key chosen by its position mod 5, so position 7 uses the
	 * case-2 key. Applying it twice returns the input.
	 */
	private static String unscramble(String s) {
		char ac[] = s.toCharArray();
		for (int i = 0; i < ac.length; i++) {
			char c = ac[i];
			char c2;
			switch (i % 5) {
			case 0: // '\0'
				c2 = 'p';
				break;

			case 1: // '\001'
				c2 = 'x';
				break;

			case 2: // '\002'
				c2 = 'E';
				break;

			case 3: // '\003'
				c2 = 'y';
				break;

			default:
				c2 = '[';
				break;
			}
			ac[i] = (char) (c ^ c2);
		}
		return new String(ac);
	}

}
