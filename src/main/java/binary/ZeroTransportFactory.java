package binary;

import org.zeromq.ZMQ;

/**
 * Provides access to the socket creation logic to allow for easy use as Receiver or Publisher
 */
public interface ZeroTransportFactory {
    /**
     * Both implementations attach every given endpoint to the one returned socket.
     */
    ZMQ.Socket createSenderSocket(String... endpoint);
    ZMQ.Socket createReceiverSocket(String... endpoint);
}
