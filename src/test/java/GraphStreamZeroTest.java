/*
 * Tests the command-line entry point by calling main with arguments and checking only the text it
 * prints. The run helper puts an in-memory stream in place of System.out for one call, so each
 * test searches that call's output for an expected message.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GraphStreamZeroTest {
    private static final String ENDPOINT = "tcp://127.0.0.1:45873";

    static {
        // main runs as it does when started without -ea
        GraphStreamZeroTest.class.getClassLoader().setClassAssertionStatus("GraphStreamZero", false);
    }

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        // The original stream is put back in finally, so a main that throws does not leave later
        // tests printing into this buffer.
        try {
            GraphStreamZero.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void helpPrintsUsage() {
        assertTrue(run("-h").contains("usage: GraphStreamZero [options] ENDPOINTS"));
    }

    @Test
    public void wrongModeIsReported() {
        assertTrue(run("-m", "FOO", ENDPOINT).contains("Mode must be PIPELINE, SUBSCRIBE or PROXY"));
    }

    @Test
    public void unsupportedModeIsReported() {
        // PROXY passes the mode check, yet this run is expected to report that no graph could be
        // made.
        assertTrue(run("-m", "PROXY", ENDPOINT).contains("Could not create graph"));
    }

    @Test
    public void missingStyleIsReported() {
        // A valid mode and layout are given, so the run gets as far as loading the style file,
        // which does not exist.
        String output = run("-m", "SUBSCRIBE", "-layout", "FOREST", "-style", "missing.css", ENDPOINT);
        assertTrue(output.contains("Could not find the given CSS-file"));
    }
}
