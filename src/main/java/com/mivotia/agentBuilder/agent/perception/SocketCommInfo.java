/*
 * Holds an agent's socket settings: a port, a supported flag and a KQML converter class name. The
 * no-argument constructor picks a random port and marks the socket unsupported, while the port
 * constructors mark it supported. When no converter name is given, it comes from a default class
 * resolved once and cached in a static field.
 */
package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.shared.Shared;

import java.io.Serializable;

public class SocketCommInfo extends CommInfo implements Cloneable, Serializable {
	static final long serialVersionUID = -4454679761387961050L;

	public static final String DEFAULT_KQMLCONVERTER_CLASS = "";

	private boolean _isSupported;
	private int _port;
	private String _kqmlConverter;

	static Class defaultKqmlConverterClass;

	public SocketCommInfo() {
		_port = getRandomPort();
		_isSupported = false;
		// The default class is resolved before its name is taken, so a missing class fails here
		// with NoClassDefFoundError.
		_kqmlConverter = (defaultKqmlConverterClass == null ? (defaultKqmlConverterClass = classForName(unscramble(""))) : defaultKqmlConverterClass).getName();
	}

	public SocketCommInfo(int port) {
		// Delegates with the same cached default converter name.
		this(port, (defaultKqmlConverterClass == null ? (defaultKqmlConverterClass = classForName(unscramble(""))) : defaultKqmlConverterClass).getName());
	}

	public SocketCommInfo(int port, String socketConverterClassName) {
		_port = port;
		_isSupported = true;
		_kqmlConverter = socketConverterClassName;
	}

	public boolean equals(Object object) {
		// The converter name plays no part in equality. The instanceof test runs first, so the
		// casts only happen on SocketCommInfo objects.
		return (object instanceof SocketCommInfo && _port == ((SocketCommInfo) object)._port) && _isSupported == ((SocketCommInfo) object)._isSupported;
	}

	public String toBNFString() {
		// The second argument is the fallback used when the preference is unset.
		String property = Shared.preferences.getProperty(unscramble(""), unscramble(""));
		return (new StringBuffer(unscramble(""))).append(_port).append("").append(property).toString();
	}

	public String getCommType() {
		return unscramble("");
	}

	public int getPort() {
		return _port;
	}

	public void setPort(int port) {
		_port = port;
	}

	public void setIsSupported(boolean isSupported) {
		_isSupported = isSupported;
	}

	public boolean getIsSupported() {
		return _isSupported;
	}

	public void setKqmlConverter(String kqmlConverterClassName) {
		_kqmlConverter = kqmlConverterClassName;
	}

	public String getKqmlConverter() {
		return _kqmlConverter;
	}

	public Object clone() {
		// Returns the superclass clone cast back to this type, with no further copying.
		SocketCommInfo out = (SocketCommInfo) super.clone();
		return out;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static String unscramble(String d1) {
		char skey[] = d1.toCharArray();
		for (int i = 0; i < skey.length; i++) {
			char c1 = skey[i];
			char key;
			switch (i % 5) {
			// Although it is listed first, default only catches i % 5 == 0, because cases 1 to 4
			// are explicit.
			default: // 0
				key = '\'';
				break;

			case 1: // '\001'
				key = '+';
				break;

			case 2: // '\002'
				key = '\001';
				break;

			case 3: // '\003'
				key = '\030';
				break;

			case 4: // '\004'
				key = 'V';
				break;
			}
			skey[i] = (char) (c1 ^ key);
		}
		return new String(skey);
	}
}
