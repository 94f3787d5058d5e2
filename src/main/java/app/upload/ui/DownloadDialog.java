/*
 * Shows a modal dialog that asks for a save folder and turns the file selected in the frame's
 * table into a new download entry. The chooser button and the text field share savePath; on
 * confirm the field's text wins, is written to the registry, and the entry reads its folder back
 * from the registry. When a folder is given and a usable file is selected, the entry is added to
 * the frame's data store. With "立即" it also gets an action, a task and a client at once, while
 * "手动" only sets status 3. The dialog closes after cancel, after any exception, and after confirm
 * unless the selection is missing or has no remote path.
 */
package app.upload.ui;

import app.core.client.FetchThread;
import app.core.common.data.BaseRegistry;
import app.core.common.task.TaskAction;
import app.core.swing.layout.SpacedLayout;
import app.core.transfer.model.Fragment;
import app.core.transfer.model.ItemSource;
import app.core.transfer.model.PageInfo;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DownloadDialog extends JDialog
{
    protected JRadioButton      manualRadio    = new JRadioButton("手动");

    /**
     * Selected by default, so confirming without touching the radios starts the transfer at once.
     */
    protected JRadioButton      immediateRadio = new JRadioButton("立即", true);

    protected JButton           confirmButton  = new JButton("确认");

    protected JButton           cancelButton   = new JButton("取消");
    /**
     * Starts from the registry's save path. The path field, which the chooser fills, replaces it on
     * confirm, and saveDirectory writes it back.
     */
    String              savePath       = BaseRegistry.instance().getSavePath();
    JButton             chooseButton   = new JButton("选择");
    JTextField          pathField      = new JTextField(5);

    public DownloadDialog(final TransferFrame frame)
    {
        super(frame, "下载文件", true);
        this.setResizable(false);
        this.setSize(450, 150);
        this.setLocationRelativeTo(frame);

        // The group makes the two radios exclusive, so exactly one of them stays selected.
        final ButtonGroup group = new ButtonGroup();

        group.add(manualRadio);
        group.add(immediateRadio);

        SpacedLayout layout = new SpacedLayout(2, 3, 5, 5);

        this.getContentPane().setLayout(layout);
        this.getContentPane().add(new JLabel("选择文件存放目录："));
        this.getContentPane().add(pathField);
        this.getContentPane().add(chooseButton);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));

        p.add(manualRadio);
        p.add(immediateRadio);
        p.add(this.confirmButton);
        p.add(this.cancelButton);
        this.getContentPane().add(p);

        layout.cell(1, 0).fill(true);
        layout.span(0, 2, 1, 2);

        layout.setFixedSize(0, 25);
        layout.setFixedSize(1, 25);
        layout.setWeight(1, 60);

        bindListeners(frame);
    }

    /**
     * Sets the registry's save path and persists it; savePath must already hold the confirmed
     * folder when this runs.
     */
    protected void saveDirectory()
    {
        BaseRegistry.instance().setSavePath(this.savePath);
        BaseRegistry.instance().persistSavePath(this.savePath);
    }

    private void bindListeners(final TransferFrame frame)
    {
        chooseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The chooser opens at savePath, which is the registry's path until a folder has
                // been picked.
                JFileChooser fc = new JFileChooser(savePath);

                fc.setFileHidingEnabled(false);
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fc.setMultiSelectionEnabled(true);
                fc.setDialogType(JFileChooser.OPEN_DIALOG);
                fc.setDialogTitle("选择下载文件存放目录");

                if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
                {
                    // Only an approved choice updates savePath and the field; cancelling the
                    // chooser leaves both as they were.
                    savePath = fc.getSelectedFile().getPath();
                    pathField.setText(savePath);
                }
            }
        });

        confirmButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Fragment item;
                    String remotePath;
                    PageInfo entry;
                    FetchThread client;
                    boolean success = true;

                    // A blank field skips entry creation, but success is still true, so the dialog
                    // simply closes.
                    if (pathField.getText().trim().length() > 0)
                    {
                        // Timestamp in year-month-day hour:minute:second form, stored as the
                        // entry's date.
                        String date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());

                        item = (Fragment) frame.tableModel.getSelectedItem();

                        // With no selected row the handler returns and the dialog stays open.
                        if (item == null)
                        {
                            return;
                        }

                        remotePath = item.joinParts();

                        // An empty joined path also returns early, leaving the dialog open and
                        // nothing added.
                        if (remotePath.equals(""))
                        {
                            return;
                        }

                        // Owner and title come from the tree; page size, label and, further down,
                        // name and total size come from the selected item.
                        entry = new PageInfo();
                        entry.setSource(remotePath);
                        entry.setKind(2);
                        entry.setDate(date);
                        entry.setOwner(frame.fileTree.getOwner());
                        entry.setTitle(frame.fileTree.getTitle());
                        entry.setPageSize((int) item.getPageSize());
                        entry.setLabel(item.getPrefix());

                        // The folder typed into the field, or the one the chooser wrote there.
                        savePath = pathField.getText().trim();
                        // saveDirectory writes the registry before the entry reads its save path
                        // from it, so the entry gets the folder just confirmed.
                        saveDirectory();

                        entry.setSavePath(BaseRegistry.instance().getSavePath());
                        entry.setName(item.getName());
                        entry.setTotalSize(item.getTotalSize());

                        if (!success)
                        {
                            return;
                        }

                        // The entry is added before the radios are checked, so manual entries are
                        // listed too.
                        frame.dataStore.add(entry);

                        if (immediateRadio.isSelected())
                        {
                            // The action links the entry to the column settings dialog and the
                            // progress panel; the client is chosen by the tree's selected name,
                            // and the task uses the source at the tree's selected index.
                            entry.setAction(new TaskAction(entry,
                                                                frame.columnSettings.getDialog(),
                                                                frame.progressPanel));
                            entry.setStatus(0);
                            client = frame.fetchClient(frame.fileTree.getSelectedName());

                            entry.setTask(frame.createTask(entry,
                                                                 (ItemSource) frame.dataStore.getSources().get(frame.fileTree.getSelectedIndex())));

                            client.setResult(entry.getResult());
                        }
                        else
                        {
                            // Manual entries get status 3 and no action, task or client here.
                            entry.setStatus(3);
                        }

                        frame.columnSettings.getDialog().show();
                    }
                    if (success)
                    {
                        DownloadDialog.this.dispose();
                    }
                }
                catch (Exception e2)
                {
                    // Any failure prints the trace, shows an error box and closes the dialog.
                    e2.printStackTrace();

                    JOptionPane.showMessageDialog(frame, "发生错误！", "", JOptionPane.ERROR_MESSAGE);
                    DownloadDialog.this.dispose();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DownloadDialog.this.dispose();
            }
        });
    }
}
