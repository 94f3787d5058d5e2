/*
 * Drives the GmailDiskApp window against a local GreenMail IMAP server. start() picks a free port,
 * creates three server accounts, writes the port, account and settings files into a temporary
 * folder named by app.data, and opens one window. Every test then shares that window, server and
 * set of mailboxes, so the mails and folders one test makes stay for the others. The helpers build
 * upload entries, select tree rows by label, fill and confirm dialogs, and close the message boxes
 * those dialogs raise from the test thread.
 */
package app.upload.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.core.common.data.BaseRegistry;
import app.core.transfer.model.Catalog;
import app.core.transfer.model.ItemSource;
import app.core.transfer.model.PageInfo;
import app.folder.FolderDialog;
import app.stub.MailServer;
import app.ui.GmailDiskApp;
import com.icegreen.greenmail.util.GreenMail;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Store;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;
import javax.swing.*;
import mail.disk.MailDiskUtil;
import org.junit.jupiter.api.*;

/** The jobs of the mail disk window, against the stand-in mail server. */
class MailDiskTest {
    static GreenMail server;
    static File data;
    /**
     * This is a GmailDiskApp held through its TransferFrame type.
     */
    static TransferFrame frame;

    @BeforeAll
    static void start() throws Exception {
        int port;
        // Binding port 0 makes the OS choose a free port. The socket is closed again so GreenMail
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Each account gets a 100 MB quota. carol has no account on the server.
        server = MailServer.start(port, 100, "alice@localhost:secret", "bob@localhost:secret", "dave@localhost:secret");
        data = Files.createTempDirectory("data").toFile();
        System.setProperty("app.data", data.getPath());
        write("e9d5433f924164dec65f7ea72c1121190e41aff526042b4d684a8575e97d37d6", "port=" + port);
        write("e3db3f9c0157c45e557494b19fd133380e41aff526042b4d684a8575e97d37d6",
                "alice@localhost secret\nbob@localhost secret\ncarol@localhost wrong\ndave@localhost secret\n");
        // Page size 1000 bytes gives the page counts used below: 10 bytes is 1 page, 2200 or 2500
        // bytes is 3 pages. getSourceLimit is still expected to report 19, not the 25 written
        // here.
        write("e9d5433f924164debe0376d801e988320e41aff526042b4d684a8575e97d37d6", "pageSize=1000\ncatalogLimit=0\nsourceLimit=25");
        frame = new GmailDiskApp();
        frame.setVisible(true);
    }

    @AfterAll
    static void stop() {
        frame.dispose();
        server.stop();
    }

    @Test
    void accountsShowAsCatalogsWithTheServersNumbers() throws Exception {
        assertEquals(19, frame.dataStore.getSourceLimit());
        assertEquals(4, frame.dataStore.getCatalogs().size());
        assertFalse(source(2).isReady());
        // Uploads 10 bytes to dave's INBOX as one mail. execute returns true when the task
        // succeeds.
        assertTrue(frame.createTask(entry(file("one.bin", 10), "INBOX", 3), source(3)).execute());
        frame.fileTree.refresh();
        select("dave@localhost");
        FileInfoPanel info = frame.mainPanel.filePanel;
        // Used size shows 0M because 10 bytes rounds down. The single mail gives 1 page.
        assertEquals("邮箱大小：100M 使用大小：0M 一共有1封邮件 一共分1页 每页50封邮件", String.join(" ", info.mailboxSizeLabel.getText(),
                info.usedSizeLabel.getText(), info.mailCountLabel.getText(), info.pageCountLabel.getText(), info.perPageLabel.getText()));
        // Columns are name, size, page size, page count, the entry date without separators, and
        // whether all pages are present.
        assertEquals("[one.bin, 10B, 1000B, 1, 20240105, 完整]", Arrays.toString(new Object[] { frame.tableModel.getValueAt(0, 1),
                frame.tableModel.getValueAt(0, 2), frame.tableModel.getValueAt(0, 3), frame.tableModel.getValueAt(0, 4),
                frame.tableModel.getValueAt(0, 5), frame.tableModel.getValueAt(0, 6) }));
        select("carol@localhost");
        // A source that failed to sign in leaves the size label empty.
        assertEquals("", info.mailboxSizeLabel.getText());
    }

    @Test
    void uploadStoresAMailAPageAndTheTableListsTheFile() throws Exception {
        select("alice@localhost");
        // The upload runs without blocking this thread, hence waitFor. Status 1 means finished.
        PageInfo entry = frame.toolbar.upload(file("up.bin", 2500));
        waitFor(() -> entry.getStatus() == 1);
        // 2500 bytes at 1000 per page is 3 mails. mails() always counts in alice's account.
        assertEquals(3, mails("INBOX"));
        waitFor(() -> frame.tableModel.getRowCount() == 1);
        // 2500 / 1024 ≈ 2.44, shown as "2.4K".
        assertEquals("2.4K", frame.tableModel.getValueAt(0, 2));
        assertEquals(3, frame.tableModel.getValueAt(0, 4));
        assertEquals("完整", frame.tableModel.getValueAt(0, 6));
        assertTrue(BaseRegistry.instance().getCompletedTasks().contains(entry));
        frame.transferTree.tree.setSelectionRow(2);
        assertEquals("up.bin", find(frame.getPanels(), JTable.class, null).getValueAt(0, 0));
    }

    @Test
    void uploadResumesAfterTheLastGoodPageAndStopsAtAFailedPage() throws Exception {
        // createFolder("1", "resume") gives the IMAP folder "1_resume", which entry() and mails()
        // use below.
        assertTrue(source(0).createFolder("1", "resume"));
        PageInfo entry = entry(file("resume.bin", 2500), "1_resume", 0);
        // Offset 2 marks the first two of the three pages as done, so only the third is sent: 1
        // mail.
        entry.setOffset(2);
        assertTrue(frame.createTask(entry, source(0)).execute());
        assertEquals(1, mails("1_resume"));
        PageInfo lost = entry(file("lost.bin", 2500), "no such folder", 0);
        // The target folder does not exist. The task fails and the offset stays at 0.
        assertFalse(frame.createTask(lost, source(0)).copy().execute());
        assertEquals(0, lost.getOffset());
        // carol's source is not ready, so the upload fails.
        assertFalse(frame.createTask(entry(file("carol.bin", 10), "INBOX", 2), source(2)).execute());
    }

    @Test
    void foldersAreCreatedRenamedAndNotMadeTwice() throws Exception {
        select("bob@localhost");
        // Mode 1 under the account node creates "1_docs". A second try reports that it already
        // exists.
        assertEquals("目录操作成功！", folder(1, "docs"));
        select("1_docs");
        assertEquals("目录操作成功！", folder(1, "sub"));
        assertEquals("sub目录已存在！", folder(1, "sub"));
        select("bob@localhost");
        assertEquals("docs目录已存在！", folder(1, "docs"));
        select("sub");
        assertEquals("目录操作成功！", folder(2, "inner"));
        // bob's catalog then lists exactly these section names.
        assertEquals(Arrays.asList("1_docs", "1_docs/inner"), Arrays.asList(((Catalog) frame.dataStore.getCatalogs().get(1)).getSectionNames()));
        select("inner");
        assertEquals("1_docs/inner", frame.fileTree.getSelectedPath());
        // Mode 2 under "inner" gives the full path "1_docs/inner" in the exists message.
        assertEquals("1_docs/inner目录已存在！", folder(2, "inner"));
        select("carol@localhost");
        // The folder operation fails for carol, who cannot sign in.
        assertEquals("目录操作失败！", folder(1, "docs"));
    }

    @Test
    void downloadJoinsThePagesIntoANewFileEachTime() throws Exception {
        File original = file("down.txt", 2200);
        // 2200 bytes to bob's INBOX is 3 pages.
        assertTrue(frame.createTask(entry(original, "INBOX", 1), source(1)).execute());
        select("bob@localhost");
        frame.fileTree.refresh();
        File folder = Files.createTempDirectory("save").toFile();
        download(folder, true, "down.txt");
        waitFor(() -> new File(folder, "down.txt").length() == 2200);
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(new File(folder, "down.txt").toPath()));
        // The settings file then holds the chosen save folder's name.
        assertTrue(new String(Files.readAllBytes(new File(data, "e9d5433f924164debe0376d801e988320e41aff526042b4d684a8575e97d37d6").toPath()))
                .contains(folder.getName()));
        // A manual download is only queued: status 3 until panels start it.
        PageInfo manual = download(folder, false, "down.txt");
        assertEquals(3, manual.getStatus());
        frame.getPanels().start(manual);
        // down.txt already exists, so the second download writes down(1).txt.
        waitFor(() -> manual.getStatus() == 1 && new File(folder, "down(1).txt").length() == 2200);
    }

    @Test
    void aFileWithAPageGoneIsIncompleteAndFailsToDownload() throws Exception {
        assertTrue(frame.createTask(entry(file("gone.bin", 2500), "INBOX", 1), source(1)).execute());
        Store store = MailDiskUtil.openStore("bob@localhost", "secret");
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_WRITE);
        // The last message is the third page of gone.bin, just uploaded. close(true) expunges it.
        inbox.getMessage(inbox.getMessageCount()).setFlag(Flags.Flag.DELETED, true);
        inbox.close(true);
        store.close();
        select("bob@localhost");
        frame.fileTree.refresh();
        assertEquals("不完整", frame.tableModel.getValueAt(row("gone.bin"), 6));
        PageInfo entry = download(Files.createTempDirectory("save").toFile(), false, "gone.bin");
        assertFalse(frame.getTask(entry).execute());
        // Pages 0 and 1 are joined. The download stops at the missing third page, leaving offset
        // 2.
        assertEquals(2, entry.getOffset());
    }

    @Test
    void transferTreeAndColumnLayouts() {
        assertEquals("[正在进行, 已上传, 已下载, 回收站]", Arrays.toString(new Object[] {
                frame.transferTree.tree.getPathForRow(1).getLastPathComponent(), frame.transferTree.tree.getPathForRow(2).getLastPathComponent(),
                frame.transferTree.tree.getPathForRow(3).getLastPathComponent(), frame.transferTree.tree.getPathForRow(4).getLastPathComponent() }));
        TreeColumnWidths tree = new TreeColumnWidths(frame.table);
        int[] values = { 1, 2, 3, 4, 5 };
        // The assertions show that setValues takes a copy: column 3 becomes 200 while values[3]
        // stays 4.
        tree.setValues(values);
        assertEquals("[1, 2, 3, 200, 5]", Arrays.toString(tree.getWidths()));
        assertEquals(4, values[3]);
        HistoryColumnWidths history = new HistoryColumnWidths(frame.table);
        history.setValues(frame.dataStore.getHistoryWidths());
        assertEquals(200, history.getWidths()[4]);
        assertEquals(3, history.getPinnedCount());
        // The column settings dialog lists 4 rows.
        assertEquals(4, ((JTable) ((JScrollPane) frame.columnSettings.getDialog().getContentPane().getComponent(0)).getViewport().getView()).getRowCount());
    }

    // helpers

    static void write(String name, String text) throws Exception {
        Files.writeString(new File(data, name).toPath(), text);
    }

    static File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size gives the same bytes for the same size. Each file gets its own
        // temp folder, so names never clash.
        new Random(size).nextBytes(bytes);
        File file = new File(Files.createTempDirectory("src").toFile(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    static ItemSource source(int index) {
        return (ItemSource) frame.dataStore.getSources().get(index);
    }

    /** An upload entry as the toolbar makes it, for the account of the source at the index. */
    static PageInfo entry(File file, String folder, int source) {
        PageInfo entry = new PageInfo();
        entry.setSource(file.getPath());
        // Kind 1 marks an upload, and the title is the target IMAP folder.
        entry.setKind(1);
        entry.setOwner(source(source).address);
        entry.setDate("2024-01-05 10:00:00");
        entry.setTitle(folder);
        entry.setPageSize(1000);
        // nanoTime makes the label unique even when the same file name is used again.
        entry.setLabel(file.getName() + System.nanoTime());
        entry.setName(file.getName());
        entry.setTotalSize(file.length());
        return entry;
    }

    static int mails(String folder) throws Exception {
        // Always alice's account. Closing the store closes the folder too.
        Store store = MailDiskUtil.openStore("alice@localhost", "secret");
        Folder inbox = store.getFolder(folder);
        inbox.open(Folder.READ_ONLY);
        int count = inbox.getMessageCount();
        store.close();
        return count;
    }

    static int row(String name) {
        for (int row = 0; row < frame.tableModel.getRowCount(); row++) {
            if (frame.tableModel.getValueAt(row, 1).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    static void select(String label) {
        JTree tree = (JTree) frame.fileTree.getViewport().getView();
        // Only visible rows are searched. When several labels match, the last one stays selected.
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (tree.getPathForRow(row).getLastPathComponent().toString().equals(label)) {
                tree.setSelectionRow(row);
            }
        }
    }

    /** Fills the folder dialog in, presses OK and returns the message that it ends with. */
    static String folder(int mode, String name) throws Exception {
        FolderDialog dialog = new FolderDialog(frame, "", mode);
        find(dialog, JTextField.class, null).setText(name);
        // The OK click goes to the event thread later, because the message it raises is modal and
        // closeMessage must watch for it from here.
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class, "确定").doClick());
        String message = closeMessage();
        long end = System.currentTimeMillis() + 20000;
        // Closes any further messages until the dialog is gone, failing after 20 seconds.
        while (!closeMessage().isEmpty() || dialog.isDisplayable()) {
            assertTrue(System.currentTimeMillis() < end, "the dialog stays open");
        }
        return message;
    }

    /** Types the folder in, confirms the download dialog for the named file; returns the entry where it is not started. */
    static PageInfo download(File folder, boolean immediately, String name) throws Exception {
        DownloadDialog dialog = new DownloadDialog(frame);
        dialog.pathField.setText(folder.getPath());
        dialog.manualRadio.setSelected(!immediately);
        // Selection and click happen on the event thread and are finished when this returns.
        SwingUtilities.invokeAndWait(() -> {
            frame.tableModel.setRowSelectionInterval(row(name), row(name));
            dialog.confirmButton.doClick();
        });
        // A manual download is the entry added last to the store.
        return immediately ? null : (PageInfo) frame.dataStore.getEntries().get(frame.dataStore.getEntries().size() - 1);
    }

    /** Closes the message that shows, once its modal loop has begun; "" where none shows within two seconds. */
    static String closeMessage() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class, null) : null;
                if (pane != null) {
                    // Waits for the modal loop to run before setting a value, so the value is not
                    // set too early.
                    Thread.sleep(300);
                    SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                    // Spins until the window hides, so the next search does not find this message
                    // again.
                    while (window.isShowing()) {
                        Thread.onSpinWait();
                    }
                    return String.valueOf(pane.getMessage());
                }
            }
        }
        return "";
    }

    static <T extends Component> T find(Component root, Class<T> type, String text) {
        // text is only compared after a cast to AbstractButton, so it is given only for button
        // types.
        if (type.isInstance(root) && (text == null || text.equals(((AbstractButton) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Polls every 100 ms for up to 20 seconds.
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }
}
