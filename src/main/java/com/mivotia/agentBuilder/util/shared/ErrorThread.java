/*
 * Reads a stream line by line on a daemon thread until end of stream or failure. Each line is
 * echoed to standard error and appended to a buffer that getErrorMessage can read from any thread.
 */
package com.mivotia.agentBuilder.util.shared;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a child process's output or error stream, keeping what it read.
 */
public class ErrorThread extends Thread {

    private InputStream _stream;
    private StringBuffer _message = new StringBuffer();

    public ErrorThread(InputStream stream) {
        _stream = stream;
        // Must be set before start. As a daemon thread, it does not keep the JVM alive while the
        // stream stays open.
        setDaemon(true);
    }

    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(_stream));
            String line;
            while ((line = reader.readLine()) != null) {
                // Locking the buffer lets getErrorMessage run while lines are appended; it returns
                // only the lines read so far.
                synchronized (_message) {
                    _message.append(line).append('\n');
                }
                System.err.println(line);
            }
        } catch (IOException e) {
            synchronized (_message) {
                // On a read failure, the exception's message ends the text without a trailing
                // newline.
                _message.append(e.getMessage());
            }
        }
    }

    public String getErrorMessage() {
        synchronized (_message) {
            return _message.toString();
        }
    }
}
