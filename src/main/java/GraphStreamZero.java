/*
 * Receives graph events over ZeroMQ and shows them live in a Swing window. main parses the options
 * from createOptions and builds a ZeroByteProxy receiver for the chosen mode, using the positional
 * arguments as endpoints. It then attaches a MultiGraph as the receiver's sink, styles that graph,
 * opens a viewer and only then runs the receiver. Bad option values, a missing stylesheet and I/O
 * errors are reported on the console instead of escaping main.
 */
import binary.ZeroByteProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.graphstream.graph.implementations.MultiGraph;
import org.graphstream.stream.netstream.NetStreamUtils;
import org.graphstream.ui.view.Viewer;

import pubsub.PubSubTransportFactory;

public class GraphStreamZero {
    public enum Mode {
        PIPELINE,
        SUBSCRIBE,
        PROXY
    }
    public enum Layout {FORCE,FOREST } // Types of Layouts for display

    public static final String GREETING = "===============================\n" +
            "= Welcome to GraphStreamZero! =\n" +
            "===============================\n\n";
    // Default css used for the node labels when no stylesheet is given
    public static final String NODE_CSS = "node{ text-alignment: under; " +
            "text-color: black; " +
            "text-style: bold; " +
            "text-background-mode: rounded-box; " +
            "text-background-color: #222C; " +
            "text-padding: 1px; text-offset: 0px, 2px;}";
    /**
     * Set up the command line parser
     * @return the supported command line options
     */
    public static Options createOptions() {
        // Only -m, -style and -layout take a value; plain arguments left over after parsing are
        // read with getArgs in main and used as endpoints.
        Options options = new Options();
        options.addOption("h",false,"Display this help message");
        options.addOption("m",true,"Select the mode");
        options.addOption("style",true,"Select css stylesheet on harddisk");
        options.addOption("layout",true,"Select the layout: FORCE or FOREST");

        return options;
    }

    /**
     * Main class. Starts up the parser, the viewer and the graph stream
     * @param args command line arguments
     */
    public static void main(String[] args) {
        Options options = createOptions();
        CommandLineParser parser = new DefaultParser();

        CommandLine cmd = null;
        try {
            // A parse failure, such as an unknown option or -m without its value, prints the trace
            // and returns before the greeting is shown.
            cmd = parser.parse(options, args);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        assert cmd != null;
        System.out.print(GREETING);
        if(cmd.hasOption("h")) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("GraphStreamZero [options] ENDPOINTS", options);
            return;
        }

        // May be empty when no endpoints are given; the array is passed to the proxy as is.
        String[] endpoints = cmd.getArgs();
        try {
            // Mode defaults to PIPELINE; valueOf is case sensitive, so -m subscribe throws
            // IllegalArgumentException, which the last catch reports.
            Mode mode = Mode.valueOf(cmd.getOptionValue("m",
                    Mode.PIPELINE.name()));
            ZeroByteProxy client = null;
            switch (mode) {
                case PIPELINE:
                    client = new ZeroByteProxy(NetStreamUtils.getDefaultNetStreamFactory(),
                            ZeroByteProxy.Mode.RECEIVER, endpoints);
                    break;

                case SUBSCRIBE:
                    client = new ZeroByteProxy(NetStreamUtils.getDefaultNetStreamFactory(),
                            new PubSubTransportFactory(),
                            ZeroByteProxy.Mode.RECEIVER, endpoints);
                    break;
            }
            // A mode without a case above leaves client null; the AssertionError is thrown
            // explicitly, so it fires even with assertions disabled, and the matching catch
            // reports it.
            if (client == null)
                throw new AssertionError(String.format("No client for mode %s", mode));

            // The arguments are the id, strict checking off and auto-create on, so elements that
            // refer to unknown nodes are created instead of rejected.
            MultiGraph graphClient = new MultiGraph("client", false, true);
            client.addSink(graphClient);
            if(cmd.hasOption("style")) {
                String location = cmd.getOptionValue("style");
                File cssFile = new File(location);
                // Checked here so that a wrong path ends the run through the FileNotFoundException
                // handler before any window opens.
                if(!cssFile.exists())
                    throw new FileNotFoundException(cssFile.getAbsolutePath());
                URI uri = cssFile.toURI();
                System.out.println(String.format("Using Stylesheet at url(%s)",uri));
                // GraphStream takes either inline CSS or url(...) in this attribute; a path my.css
                // becomes a file URI and the value url(file:/.../my.css).
                graphClient.setAttribute("stylesheet",String.format("url(%s)",uri));
            }
            else
                graphClient.setAttribute("stylesheet",NODE_CSS);

            // Must be set before display() so that GraphStream picks its Swing viewer.
            System.setProperty("org.graphstream.ui", "swing");
            Viewer viewer = null;
            // Defaults to FORCE; an unknown name throws IllegalArgumentException, just as an
            // unknown mode does.
            Layout layout = Layout.valueOf(cmd.getOptionValue("layout",
                    Layout.FORCE.name()));
            switch (layout) {
                case FORCE:
                    viewer = graphClient.display();
                    break;

                case FOREST:
                    viewer = graphClient.display();
                    break;
            }

            assert viewer != null;
            // Called last, so the graph already has its sink, stylesheet and window when events
            // start to arrive.
            client.run();
        } catch (FileNotFoundException e) {
            System.out.println(String.format("Could not find the given CSS-file: %s", e.getMessage()));
        } catch (IOException e) {
            System.out.println(String.format("Error in I/O: %s", e.getMessage()));
            e.printStackTrace();
        } catch (AssertionError e) {
            System.out.println(String.format("Could not create graph: %s", e.getMessage()));
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            System.out.println("Mode must be PIPELINE, SUBSCRIBE or PROXY");
        }
        finally {
            // Runs however the try block ends, but not after the early returns for a parse error
            // or for help.
            System.out.println("Goodbye");
        }
    }
}
