/*
 * Creates ZeroMQ PUSH sockets for senders and PULL sockets for receivers from one context held by
 * the factory. Each message pushed goes to one connected receiver and is not copied to every
 * receiver. Senders bind to each endpoint and receivers connect to each one.
 */
package pipeline;

import binary.ZeroTransportFactory;

import java.util.logging.Logger;

import org.zeromq.ZMQ;

/**
 * This transport factory provide a Push socket on sender side and the
 * corresponding Pull socket on receiver side.
 */
public class PipelineTransportFactory implements ZeroTransportFactory {
    private static final Logger LOGGER = Logger.getLogger(PipelineTransportFactory.class.getName());
    private final ZMQ.Context ctx;

    public PipelineTransportFactory(ZMQ.Context ctx) {
        this.ctx = ctx;
    }
    /**
     * Makes a private context with one I/O thread; use the other constructor with a shared context
     * when sockets from several factories must meet on inproc endpoints.
     */
    public PipelineTransportFactory() { this.ctx = ZMQ.context(1); }

    @Override
    public ZMQ.Socket createSenderSocket(String... endpoint) {
        ZMQ.Socket sock = this.ctx.socket(ZMQ.PUSH);
        for(String addr : endpoint) {
            LOGGER.info(String.format("Binding new Sender to %s", addr));
            sock.bind(addr);
        }
        return sock;
    }

    @Override
    public ZMQ.Socket createReceiverSocket(String... endpoint) {
        ZMQ.Socket sock = this.ctx.socket(ZMQ.PULL);
        for(String addr : endpoint) {
            LOGGER.info(String.format("Connecting new Receiver to %s", addr));
            sock.connect(addr);
        }
        return sock;
    }
}
