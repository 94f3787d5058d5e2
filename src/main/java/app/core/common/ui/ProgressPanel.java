/*
 * A status strip with a fixed title on the left, the latest line in the centre and a percent bar
 * on the right; report may be called from any thread.
 */
package app.core.common.ui;

import app.disk.view.ProgressReporter;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A line of text and a progress bar.
 */
public class ProgressPanel extends JPanel implements ProgressReporter {
    private final JLabel text = new JLabel();

    private final JProgressBar bar = new JProgressBar();

    public ProgressPanel(String title) {
        super(new BorderLayout(5, 0));
        add(new JLabel(title), BorderLayout.WEST);
        add(text, BorderLayout.CENTER);
        add(bar, BorderLayout.EAST);
    }

    public void report(String line, int percent) {
        // Posted to the event thread because transfer threads call report; the bar's default range
        // of 0 to 100 makes the argument a percent, and the bar's model clamps values outside it.
        SwingUtilities.invokeLater(() -> {
            text.setText(line);
            bar.setValue(percent);
        });
    }
}
