/*
 * Checks that graph edits fed into a SENDER proxy rebuild the same graph behind a RECEIVER proxy,
 * over the default pipeline transport and over publish/subscribe, each on its own local port. The
 * shared helper runs the receiver's loop on a background thread, replays a fixed series of edits,
 * then waits for a final marker before checking the client graph.
 */
package binary;

import static org.junit.Assert.assertEquals;

import org.graphstream.graph.implementations.MultiGraph;
import org.graphstream.stream.binary.ByteFactory;
import org.graphstream.stream.netstream.NetStreamUtils;
import org.junit.Test;

import pubsub.PubSubTransportFactory;

public class ZeroByteProxyTest {
    private static final ByteFactory FACTORY = NetStreamUtils.getDefaultNetStreamFactory();

    private static void assertGraphArrives(ZeroByteProxy sender, ZeroByteProxy receiver) throws InterruptedException {
        // Strict checking is off and auto-create is on, so the client accepts events for elements
        // it has not seen.
        MultiGraph client = new MultiGraph("client", false, true);
        receiver.addSink(client);
        Thread thread = new Thread(receiver);
        // A daemon thread, since the receive loop blocks on a socket that is never closed.
        thread.setDaemon(true);
        thread.start();

        MultiGraph graph = new MultiGraph("sender");
        graph.addSink(sender);
        // a subscriber misses what is sent before it has joined
        for (int i = 0; i < 100 && client.getAttribute("ready") == null; i++) {
            // A new value each try gives a fresh attribute event; at most 100 tries of 50 ms,
            // about five seconds.
            graph.setAttribute("ready", i);
            Thread.sleep(50);
        }
        graph.addNode("A").setAttribute("ui.label", "first");
        graph.addNode("B");
        graph.addNode("C");
        graph.addEdge("AB", "A", "B", true).setAttribute("weight", 2.5);
        graph.addEdge("BC", "B", "C");
        graph.getNode("A").setAttribute("ui.label", "second");
        // Removing C also drops edge BC, leaving the 2 nodes and 1 edge asserted below.
        graph.removeNode("C");
        // Sent last, so once the client has it the earlier edits have been decoded.
        graph.setAttribute("done", true);
        for (int i = 0; i < 100 && client.getAttribute("done") == null; i++)
            Thread.sleep(50);

        assertEquals(2, client.getNodeCount());
        assertEquals(1, client.getEdgeCount());
        assertEquals("second", client.getNode("A").getAttribute("ui.label"));
        assertEquals("B", client.getEdge("AB").getTargetNode().getId());
        assertEquals(true, client.getEdge("AB").isDirected());
        // The weight must come back as the Double 2.5.
        assertEquals(2.5, client.getEdge("AB").getAttribute("weight"));
    }

    @Test
    public void pipelineCarriesTheGraph() throws InterruptedException {
        String endpoint = "tcp://127.0.0.1:45871";
        ZeroByteProxy receiver = new ZeroByteProxy(FACTORY, ZeroByteProxy.Mode.RECEIVER, endpoint);
        assertGraphArrives(new ZeroByteProxy(FACTORY, ZeroByteProxy.Mode.SENDER, endpoint), receiver);
    }

    @Test
    public void pubSubCarriesTheGraph() throws InterruptedException {
        String endpoint = "tcp://127.0.0.1:45872";
        // One factory builds both the publishing and the subscribing socket.
        PubSubTransportFactory transport = new PubSubTransportFactory();
        ZeroByteProxy receiver = new ZeroByteProxy(FACTORY, transport, ZeroByteProxy.Mode.RECEIVER, endpoint);
        assertGraphArrives(new ZeroByteProxy(FACTORY, transport, ZeroByteProxy.Mode.SENDER, endpoint), receiver);
    }
}
