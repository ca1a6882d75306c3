package com.mivotia.agentBuilder.agent.perception;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

class HandleConnection extends Thread {
	/**
	 * Class is responsible to deal the connection which is initiated by
     * inner socket communication
	 */
	
	Socket socket;
	byte buffer[];
	int currentSize;
	private final SocketAgentServer owner;

	public HandleConnection(SocketAgentServer owner, Socket sock) {
		this.owner = owner;
		buffer = new byte[1024];
		this.currentSize = -1;
		socket = sock;
	}

	public void run() {
		try {
			/**Byte array to store byte stream for the input received from socket.
			 */
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			BufferedInputStream in = new BufferedInputStream(socket.getInputStream());

			/**Reading bytes from the buffered input stream and writing into byte
		     * array output stream. 
			 */
			while ((currentSize = in.read(buffer, 0, buffer.length)) != -1) {
				bout.write(buffer, 0, currentSize);
			}

			/**Converting byte array output stream to byte array.
			 */
			byte[] result = bout.toByteArray();
			/**converting byte array to KQML message object.
			 */
			KqmlMessage msg = owner._converter.bytesToKqml(result);

			SocketAgentServer.getPerceptionRef(owner).receiveKqmlMessage(msg);
			
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
}
