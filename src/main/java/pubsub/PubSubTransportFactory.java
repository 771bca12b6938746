/*
 * Creates ZeroMQ PUB sockets that bind as senders and SUB sockets that connect as receivers, all
 * from one context held by the factory. Each published message reaches every connected subscriber,
 * unlike in a PUSH/PULL pipeline.
 */
package pubsub;

import binary.ZeroTransportFactory;

import java.util.logging.Logger;

import org.zeromq.ZMQ;

/**
 * This transport factory provide a PUB socket at sender end and respective SUB
 * sockets at receiver side. Receivers subscribe to all messages.
 */
public class PubSubTransportFactory implements ZeroTransportFactory {
    private static final Logger LOGGER = Logger.getLogger(PubSubTransportFactory.class.getName());
    private final ZMQ.Context ctx;

    public PubSubTransportFactory(ZMQ.Context ctx) {
        this.ctx = ctx;
    }
    /**
     * Makes a private context with one I/O thread; inproc endpoints only work between sockets that
     * share a context.
     */
    public PubSubTransportFactory() { this.ctx = ZMQ.context(1); }

    @Override
    public ZMQ.Socket createSenderSocket(String... endpoint) {
        ZMQ.Socket sock = this.ctx.socket(ZMQ.PUB);
        for(String addr : endpoint) {
            LOGGER.info(String.format("Binding new Publisher to %s", addr));
            sock.bind(addr);
        }
        return sock;
    }

    @Override
    public ZMQ.Socket createReceiverSocket(String... endpoint) {
        ZMQ.Socket sock = this.ctx.socket(ZMQ.SUB);
        // A SUB socket with no subscription delivers no messages, so the filter is set before any
        // endpoint is connected.
        sock.subscribe("".getBytes());
        for(String addr : endpoint) {
            LOGGER.info(String.format("Connecting new Subscriber to %s", addr));
            sock.connect(addr);
        }
        return sock;
    }
}
