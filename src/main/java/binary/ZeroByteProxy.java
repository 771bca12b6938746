package binary;

import java.nio.ByteBuffer;

import org.graphstream.stream.PipeBase;
import org.graphstream.stream.binary.ByteDecoder;
import org.graphstream.stream.binary.ByteEncoder;
import org.graphstream.stream.binary.ByteFactory;
import org.zeromq.ZMQ;

import pipeline.PipelineTransportFactory;

/**
 * Carries graph events over ZeroMQ, one encoded event a message. As SENDER it is a sink
 * whose events are encoded and sent; as RECEIVER, run() decodes what arrives into its sinks.
 */
public class ZeroByteProxy extends PipeBase implements Runnable {
    public enum Mode {
        SENDER,
        RECEIVER
    }

    private final ZMQ.Socket socket;
    private final ByteDecoder decoder;

    public ZeroByteProxy(ByteFactory factory, Mode mode, String... endpoints) {
        this(factory, new PipelineTransportFactory(), mode, endpoints);
    }

    public ZeroByteProxy(ByteFactory factory, ZeroTransportFactory transport, Mode mode, String... endpoints) {
        this.decoder = factory.createByteDecoder();
        if (mode == Mode.SENDER) {
            this.socket = transport.createSenderSocket(endpoints);
            ByteEncoder encoder = factory.createByteEncoder();
            // socket must be assigned above, since the lambda reads the final field; each buffer
            // the encoder emits goes out as one message.
            encoder.addTransport(buffer -> socket.sendByteBuffer(buffer, 0));
            // Events reaching this proxy as a sink are passed on to the encoder and so onto the
            // socket.
            addSink(encoder);
        } else {
            this.socket = transport.createReceiverSocket(endpoints);
            // Decoded events re-enter this pipe, which forwards them to sinks added later.
            decoder.addSink(this);
        }
    }

    /**
     * Receives messages until the socket is closed, each decoded into the sinks
     */
    @Override
    public void run() {
        byte[] message;
        while ((message = socket.recv()) != null)
            decoder.decode(ByteBuffer.wrap(message));
    }
}
