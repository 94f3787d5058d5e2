/*
 * Runs GlassFadeDemo.main and captures System.out, where the demo's printed markers show that a
 * fade has painted and finished. The test then clicks Animate and waits for a second fade,
 * restoring the console in every case.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.swing.JButton;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class GlassFadeDemoTest {
    @Test
    void theFadeRunsWhenTheWindowPaintsAndAgainOnAnimate() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // With autoflush on, each println reaches the buffer at once, so fade() can see it while
        // polling.
        System.setOut(new PrintStream(out, true));
        try {
            GlassFadeDemo.main(new String[0]);
            fade(out);
            GlassFadeDemo demo = null;
            for (Frame frame : Frame.getFrames()) {
                // Keeps the last GlassFadeDemo found among all frames.
                demo = frame instanceof GlassFadeDemo ? (GlassFadeDemo) frame : demo;
            }
            // Expects the Animate button to be the first child of the content pane's second
            // component.
            JButton animate = (JButton) ((JPanel) demo.getContentPane().getComponent(1)).getComponent(0);
            assertEquals("Animate", animate.getText());
            // Clearing the buffer means the second fade() sees only output from the click.
            out.reset();
            animate.doClick();
            fade(out);
            demo.dispose();
        } finally {
            System.setOut(console);
        }
    }

    /** Waits until a fade has painted and run to its end. */
    static void fade(ByteArrayOutputStream out) throws InterruptedException {
        // Polls every 100 ms, at most 100 times, so about 10 seconds.
        for (int i = 0; i < 100 && !out.toString().contains("actionPerformed:41"); i++) {
            Thread.sleep(100);
        }
        // The captured output is the failure message, which shows what was printed instead.
        assertTrue(out.toString().contains("GlassBox  paint:0.5"), out.toString());
        assertTrue(out.toString().contains("actionPerformed:41"));
    }
}
