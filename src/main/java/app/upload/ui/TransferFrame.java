/*
 * Base window for the transfer tool; subclasses supply the titles, paths, URLs, block count and
 * mail mode. The constructor fills the shared Registry first, then builds tables, column layouts,
 * trees, toolbar and tabs that read from it. Every task comes from createTask as a RetryTask, with
 * the client taken from fetchClient's cache of one started FetchThread per trimmed path. saveAll
 * writes config, account and index, then reloads each ready source.
 */
package app.upload.ui;

import app.core.client.FetchThread;
import app.core.common.data.BaseRecord;
import app.io.TaskListStore;
import app.core.common.task.TransferTask;
import app.core.common.ui.BaseFrame;
import app.core.common.ui.ColumnLayout;
import app.core.common.ui.ColumnSettings;
import app.core.common.ui.CompactLayout;
import app.core.common.ui.PinnedLayout;
import app.core.common.ui.ProgressPanel;
import app.core.common.ui.TransferPanel;
import mail.disk.MailDiskUtil;
import app.core.transfer.model.ItemSource;
import app.core.transfer.model.PageInfo;
import app.core.transfer.model.Registry;
import app.upload.task.RetryTask;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class TransferFrame extends BaseFrame
{
    TransferPanel         transferTab;

    MainPanel             mainPanel;

    public FileTree       fileTree;

    TransferTabs          tabs;

    FileTableModel        tableModel;

    public Registry dataStore = new Registry();

    public Toolbar        toolbar;

    public abstract String getWindowTitle();

    public abstract int getBlockCount();

    public abstract String getDataPath();

    public abstract String getServerUrl();

    public abstract String getConfigPath();

    public abstract String getForumUrl();

    public abstract String getTabTitle();

    public abstract boolean isMailMode();

    public abstract String getLabelText();

    public TransferFrame(String title)
    {
        super(title);

        // All loading runs before any widget is built, because the column layouts, tree and info
        // panel below read their values from dataStore.
        MailDiskUtil.initServer(this.getServerUrl());

        TaskListStore.loadSettings();

        TaskListStore.loadTasks(dataStore, MailDiskUtil.INDEX);

        MailDiskUtil.loadAccount(this.getDataPath(), dataStore, this);

        MailDiskUtil.loadBox(this.getConfigPath(), dataStore);

        // The source limit is cut to the block count when it is larger, and in disk mode it is
        // always set to it; with a block count of 5, a stored 8 becomes 5, while a stored 3 stays
        // 3 in mail mode but becomes 5 in disk mode.
        if (dataStore.getSourceLimit() > this.getBlockCount() || !this.isMailMode())
        {
            dataStore.setSourceLimit(this.getBlockCount());
        }

        table = new FileTable(this, this.getForumUrl());

        ColumnLayout treeWidths = new TreeColumnWidths(this.table);
        ColumnLayout listWidths = new ListColumnWidths(this.table);
        CompactLayout compactWidths = new CompactLayout(this.table);
        PinnedLayout historyWidths = new HistoryColumnWidths(this.table);

        tableModel = new FileTableModel(this.table);

        // Each layout takes the widths saved in the store for its view.
        treeWidths.setValues(dataStore.getTreeWidths());
        listWidths.setValues(dataStore.getListWidths());
        compactWidths.setValues(dataStore.getCompactWidths());
        historyWidths.setValues(dataStore.getHistoryWidths());

        transferTree = new TransferTree(this);
        fileTree = new FileTree(this, dataStore.getCatalogs());
        toolbar = new Toolbar(this);
        columnSettings = new ColumnSettings(dataStore, historyWidths, listWidths, treeWidths, compactWidths);

        mainPanel = new MainPanel(this, tableModel);
        transferTab = new TransferPanel(this);
        tabs = new TransferTabs(this.getTabTitle(), transferTab, mainPanel);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(tabs, BorderLayout.CENTER);
    }

    @Override
    public FetchThread fetchClient(String path)
    {
        // The path is cut at the first occurrence of the decoded marker, if present.
        if (path.indexOf(TaskListStore.decodeString("1e8005b3734ac052684a8575e97d37d6")) > -1)
        {
            path = path.substring(0, path.indexOf(TaskListStore.decodeString("1e8005b3734ac052684a8575e97d37d6")));
        }

        // 去掉开头的序号
        if (Character.isDigit(path.charAt(0)))
        {
            path = path.substring(1);
        }

        // Clients are cached by trimmed path, so each path starts its FetchThread only once and
        // later calls reuse it.
        FetchThread fetch = this.clients.get(path);

        if (fetch == null)
        {
            fetch = new FetchThread(path, 1);
            fetch.start();
            clients.put(path, fetch);
        }

        return fetch;
    }

    @Override
    public TransferTask findTask(BaseRecord entry)
    {
        // The catalog index also selects the source, so the catalog and source lists must stay in
        // the same order. No match returns null, and each call builds a new task.
        int index = this.dataStore.indexOfCatalog(entry.getKey());

        if (index > -1)
        {
            return createTask((PageInfo) entry, (ItemSource) this.dataStore.getSources().get(index));
        }

        return null;
    }

    @Override
    public TransferTask getTask(BaseRecord entry)
    {
        return this.findTask(entry);
    }

    public TransferTask createTask(PageInfo entry, ItemSource source)
    {
        ProgressPanel progressPanel = null;

        // Mode 1 uses the mail progress panel; every other mode uses the disk panel.
        if (entry.getMode() == 1)
        {
            progressPanel = this.getPanels().forMail();
        }
        else
        {
            progressPanel = this.getPanels().forDisk();
        }

        // The task gets the client for the entry's key and the store's whole entry list.
        return new RetryTask(this, this.fetchClient(entry.getKey()), entry, source, this.dataStore.getEntries(), this.getPanels().getInfoPanel(), progressPanel);
    }

    @Override
    public void saveAll()
    {
        MailDiskUtil.saveConfig(this.getConfigPath(), this.dataStore);
        MailDiskUtil.saveAccount(this.getDataPath(), this.dataStore);
        MailDiskUtil.saveIndex();

        // Only sources that report ready are reloaded after saving.
        for (ItemSource source : (List<ItemSource>) this.dataStore.getSources())
        {
            if (source.isReady())
            {
                source.load();
            }
        }
    }

    /**
     * A finished task changed what the server holds, so the tree and the file table read it again.
     */
    @Override
    public void refresh()
    {
        // invokeLater keeps the tree work on the Swing event thread, whatever thread calls
        // refresh.
        SwingUtilities.invokeLater(fileTree::refresh);
    }
}
