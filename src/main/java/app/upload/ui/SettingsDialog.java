/*
 * Empty dialog fixed at 400 by 300 and centred on the screen.
 */
package app.upload.ui;

import javax.swing.JDialog;

public class SettingsDialog extends JDialog
{
    public SettingsDialog()
    {
        this.setResizable(false);
        this.setSize(400, 300);
        this.setLocationRelativeTo(null);
    }
}
