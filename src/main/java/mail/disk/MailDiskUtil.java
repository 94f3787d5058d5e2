/*
 * Static helpers keep the mail server setting, the account list and the box settings as files in
 * the data folder, loaded into memory and written back on demand. initServer must run before
 * openStore, since host, port and protocol come from the shared server properties. loadAccount
 * fills the registry's catalog and source lists in step, and writeAttachments joins a download's
 * part files, named by partFile, into its final file.
 */
package mail.disk;

import app.core.common.data.BaseRegistry;
import app.core.transfer.model.Catalog;
import app.core.transfer.model.ItemSource;
import app.core.transfer.model.PageInfo;
import app.core.transfer.model.Registry;
import app.core.util.AppPaths;
import app.disk.util.FileStore;
import app.io.StreamCopier;
import app.io.TaskListStore;
import app.upload.ui.TransferFrame;

import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

/**
 * The mail service: the server setting, the accounts file and the box settings, all in the data
 * folder, and the sign-in to the mail server.
 */
public class MailDiskUtil {
    /** The file of the transfer lists, written through TaskListStore. */
    public static final String INDEX = "tasks";

    /**
     * Shared by every openStore call; only initServer fills it.
     */
    private static final Properties server = new Properties();

    /** Reads the server setting (host, port, protocol); a missing file is written with the defaults. */
    public static void initServer(String url) {
        // The defaults are set before loading, so keys absent from an existing file keep them, and
        // a missing file is created holding exactly these.
        server.setProperty("host", "localhost");
        server.setProperty("port", "3143");
        server.setProperty("protocol", "imap");
        load(url, server);
    }

    public static Session session() {
        return Session.getInstance(new Properties());
    }

    public static Store openStore(String user, String password) throws MessagingException {
        Store store = session().getStore(server.getProperty("protocol"));
        // A port that is not an integer throws NumberFormatException here, before any connection
        // is tried.
        store.connect(server.getProperty("host"), Integer.parseInt(server.getProperty("port")), user, password);
        return store;
    }

    /** Reads the accounts file, a line "address password" each: one catalog and one source each, at most the block count. */
    public static void loadAccount(String path, Registry registry, TransferFrame frame) {
        try {
            File file = new File(AppPaths.getDataDir(), path);
            if (!file.exists()) {
                // A missing accounts file is created empty with owner-only access, so the first
                // run loads no accounts.
                FileStore.writeSecret(file.getPath(), "");
            }
            for (String line : FileStore.readLines(file.getPath())) {
                String[] account = line.trim().split("\\s+");
                // Only lines of exactly two whitespace-separated words count. Blank or malformed
                // lines are skipped, and accounts beyond the frame's block count are dropped.
                if (account.length == 2 && registry.getSources().size() < frame.getBlockCount()) {
                    Catalog catalog = new Catalog(account[0]);
                    // Catalog and source are added together, so index i names the same account in
                    // both lists.
                    registry.getCatalogs().add(catalog);
                    registry.getSources().add(new ItemSource(account[0], account[1], catalog));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveAccount(String path, Registry registry) {
        StringBuilder accounts = new StringBuilder();
        for (Object source : registry.getSources()) {
            accounts.append(((ItemSource) source).address).append(' ').append(((ItemSource) source).password).append('\n');
        }
        try {
            FileStore.writeSecret(new File(AppPaths.getDataDir(), path).getPath(), accounts.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the box settings; a missing file is written with the defaults. */
    public static void loadBox(String path, Registry registry) {
        registry.configPath = path;
        // The Registry constructor's defaults are already in registry.config, so a missing file
        // gets them written, and an existing file overrides them key by key.
        load(path, registry.config);
    }

    public static void saveConfig(String path, BaseRegistry registry) {
        save(path, registry.config);
    }

    /** Saves the transfer lists and the user settings. */
    public static void saveIndex() {
        TaskListStore.saveTasks(BaseRegistry.instance(), INDEX);
        TaskListStore.saveSettings();
    }

    /** Where a downloaded page waits until the pages are joined. */
    public static File partFile(PageInfo entry, int page) {
        // Part files sit in the data folder, named by the entry's label and page number; label k2x
        // and page 3 give k2x.3.
        return new File(AppPaths.getDataDir(), entry.getSubject() + "." + page);
    }

    /** Joins the downloaded pages into the entry's file in its save path. */
    public static void writeAttachments(PageInfo entry) throws IOException {
        Vector<InputStream> pages = new Vector<>();
        for (int page = 1; page <= entry.getPageCount(); page++) {
            // All parts are opened before anything is copied, so a missing part throws
            // FileNotFoundException before the target file is written.
            pages.add(new FileInputStream(partFile(entry, page)));
        }
        // Pages are read back to back, in page order, through one SequenceInputStream with an
        // 8192-byte buffer; the entry itself is passed as the copy's spec.
        if (!StreamCopier.copyToFile(new SequenceInputStream(pages.elements()), entry, null, entry.getSavePath(), 8192)) {
            throw new IOException("cannot write " + entry.getName());
        }
        // Parts are deleted only after a successful join; a failure leaves them in place.
        for (int page = 1; page <= entry.getPageCount(); page++) {
            partFile(entry, page).delete();
        }
    }

    private static void load(String name, Properties properties) {
        File file = new File(AppPaths.getDataDir(), name);
        if (!file.exists()) {
            save(name, properties);
            return;
        }
        // The file is read as UTF-8 through a Reader, so non-ASCII values need no escapes; a read
        // error is printed, and whatever was already loaded stays.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void save(String name, Properties properties) {
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(new File(AppPaths.getDataDir(), name)), StandardCharsets.UTF_8)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
