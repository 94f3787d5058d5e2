/*
 * A non-modal status window tied to the button that started the work: showing it disables the
 * button, hiding it enables it again, and setStatus replaces its one line of text.
 */
package app.client.base;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A small window that says what a task is doing. It is not modal, so the task that shows it goes
 * on; the button that started the task is disabled while it shows.
 */
public class ProgressDialog extends JDialog {
    private final JLabel status;

    private final JButton button;

    public ProgressDialog(JDialog owner, JButton button, String text) {
        // The text also becomes the window title.
        super(owner, text, false);
        this.button = button;
        status = new JLabel(text);
        add(status);
        setSize(250, 80);
        setLocationRelativeTo(owner);
    }

    public void setVisible(boolean visible) {
        // Every show or hide passes through here, so the button is usable exactly while the dialog
        // is hidden.
        button.setEnabled(!visible);
        super.setVisible(visible);
    }

    public void setStatus(String text) {
        status.setText(text);
    }
}
