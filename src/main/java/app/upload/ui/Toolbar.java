/*
 * Four buttons drive transfers and folder changes against the tree's current selection. upload
 * builds a PageInfo from a chosen file and registers it, in order, with the registry, its action,
 * its task and the client for its key.
 */
package app.upload.ui;

import app.core.common.task.TaskAction;
import app.core.transfer.model.ItemSource;
import app.core.transfer.model.PageInfo;
import app.folder.FolderDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JToolBar;

/**
 * Upload, download, new folder and rename folder. The folder dialogs and the upload need a
 * catalog or folder selected in the tree.
 */
public class Toolbar extends JToolBar
{
    private final TransferFrame frame;

    public Toolbar(final TransferFrame frame)
    {
        this.frame = frame;
        JButton upload = new JButton("上传");
        JButton download = new JButton("下载");
        JButton create = new JButton("新建目录");
        JButton rename = new JButton("重命名目录");
        add(upload);
        add(download);
        add(create);
        add(rename);
        upload.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            // With no catalog selected, the file chooser never opens, so upload always has an
            // owner and a folder.
            if (frame.fileTree.getSelectedIndex() > -1 && fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
            {
                upload(fc.getSelectedFile());
            }
        });
        download.addActionListener(e -> new DownloadDialog(frame).setVisible(true));
        create.addActionListener(e -> {
            if (frame.fileTree.getSelectedIndex() > -1)
            {
                new FolderDialog(frame, "新建目录", 1).setVisible(true);
            }
        });
        rename.addActionListener(e -> {
            if (frame.fileTree.getSelectedIndex() > -1)
            {
                FolderDialog dialog = new FolderDialog(frame, "重命名目录", 2);
                // The rename dialog shows the selected folder path, or the catalog's path when a
                // catalog node is selected.
                dialog.showPath(frame.fileTree.getSelectedPath());
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Adds an upload entry (mode 1) of the file into the selected folder, binds its task and
     * hands it to the client of the entry's account.
     */
    public PageInfo upload(File file)
    {
        PageInfo entry = new PageInfo();
        entry.setSource(file.getPath());
        entry.setKind(1);
        entry.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entry.setOwner(frame.fileTree.getOwner());
        entry.setTitle(frame.fileTree.getTitle());
        // The page size is copied at creation, so a later settings change leaves this entry's page
        // count as it was.
        entry.setPageSize(frame.dataStore.getPageSize());
        // The label is the current millisecond time in base 36, a short string of digits and
        // lowercase letters that prefixes this file's page mails and part files.
        entry.setLabel(Long.toString(System.currentTimeMillis(), 36));
        entry.setName(file.getName());
        // File.length gives 0 for a missing file, which still makes one page.
        entry.setTotalSize(file.length());
        frame.dataStore.add(entry);
        entry.setAction(new TaskAction(entry, frame.columnSettings.getDialog(), frame.progressPanel));
        entry.setStatus(0);
        // The task is built after the action is set and the status is 0, using the source at the
        // selected catalog's index. It is then handed to the client found by the entry's key.
        entry.setTask(frame.createTask(entry, (ItemSource) frame.dataStore.getSources().get(frame.fileTree.getSelectedIndex())));
        frame.fetchClient(entry.getKey()).setResult(entry.getResult());
        return entry;
    }
}
