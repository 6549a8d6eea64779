// Stand-in for the socket.io 0.9 Java client's error type (io.socket).
package io.socket;

public class SocketIOException extends Exception {
	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
