// Stand-in for the socket.io 0.9 Java client's acknowledge type (io.socket); the app only names the type.
package io.socket;

/**
 * There is no ack(Object...) method here, unlike the socket.io client's interface.
 */
public interface IOAcknowledge {
}
