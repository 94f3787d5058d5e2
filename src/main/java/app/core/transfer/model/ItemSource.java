/*
 * Talks to one account's mail store: signIn opens a Store through MailDiskUtil, load walks every
 * folder to rebuild the Catalog, and uploadPage and downloadPage move single pages of a file as
 * mail attachments. signIn must succeed before the other calls, which all use the shared store.
 * Failures are caught and come back as false, a printed stack trace, or a log line on the entry.
 */
package app.core.transfer.model;

import mail.disk.MailDiskUtil;

import jakarta.activation.DataHandler;
import jakarta.mail.FetchProfile;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Quota;
import jakarta.mail.QuotaAwareStore;
import jakarta.mail.Store;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One mail account on the mail server, signed in over IMAP. Each page of a stored file is one
 * mail in the file's folder, with the page as its attachment; its catalog is filled by load.
 */
public class ItemSource {
    public final String address, password;

    private final Catalog catalog;

    private Store store;

    public ItemSource(String address, String password, Catalog catalog) {
        this.address = address;
        this.password = password;
        this.catalog = catalog;
    }

    /** Signed in, and the server still answers. */
    public boolean isReady() {
        return store != null && store.isConnected();
    }

    /** Signs in; false where the server refuses or cannot be reached. */
    public boolean signIn() {
        try {
            store = MailDiskUtil.openStore(address, password);
            return true;
        } catch (Exception e) {
            // A failed sign-in drops any earlier store, so isReady is false afterwards.
            store = null;
            return false;
        }
    }

    /** Reads the account's folders, the files stored in each and the mailbox's numbers. */
    public void load() {
        try {
            // Results are built in locals and put into the catalog only after every folder is
            // read, so a failure part way leaves the previous catalog in place.
            List<String> sections = new ArrayList<>();
            Map<String, List<Fragment>> files = new HashMap<>();
            long used = 0;
            int mails = 0;
            // "*" lists folders at every depth, not just the top level.
            for (Folder folder : store.getDefaultFolder().list("*")) {
                // Folders that hold only subfolders cannot be opened for messages and are skipped.
                if ((folder.getType() & Folder.HOLDS_MESSAGES) == 0) {
                    continue;
                }
                // The inbox is still read for files and counts, but it is left out of the section
                // names.
                if (!folder.getFullName().equalsIgnoreCase(catalog.getPath())) {
                    sections.add(folder.getFullName());
                }
                folder.open(Folder.READ_ONLY);
                Message[] messages = folder.getMessages();
                // One fetch brings envelope, size and UID for all messages, instead of a round
                // trip per message.
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.SIZE);
                profile.add(UIDFolder.FetchProfileItem.UID);
                folder.fetch(messages, profile);
                Map<String, Fragment> byPrefix = new LinkedHashMap<>();
                for (Message message : messages) {
                    // Every message counts toward the totals, whether or not it is a file page.
                    mails++;
                    used += message.getSize();
                    // Limit 7 keeps any '|' in the name inside the last field; a null subject
                    // becomes "null", which has one field and is skipped.
                    String[] subject = String.valueOf(message.getSubject()).split("\\|", 7);
                    if (subject.length == 7) {
                        // The first page seen for a prefix creates the Fragment from its subject;
                        // later pages with that prefix only set their UID, and their other fields
                        // are not compared.
                        byPrefix.computeIfAbsent(subject[0], p -> new Fragment(subject))
                                .setPart(Integer.parseInt(subject[1]), String.valueOf(((UIDFolder) folder).getUID(message)));
                    }
                }
                // Keyed by full folder name, the same key Catalog.getFiles is asked with.
                files.put(folder.getFullName(), new ArrayList<>(byPrefix.values()));
                // false: nothing was changed, so nothing is expunged.
                folder.close(false);
            }
            Collections.sort(sections);
            catalog.sectionNames = sections.toArray(new String[0]);
            catalog.files = files;
            catalog.mailCount = mails;
            // Bytes to whole megabytes, rounded down.
            catalog.usedSize = used / (1024 * 1024);
            // A server without quota support throws here; the exception is caught below, after the
            // rest of the catalog is already set.
            for (Quota quota : ((QuotaAwareStore) store).getQuota(catalog.getPath())) {
                for (Quota.Resource resource : quota.resources) {
                    if (resource.name.equalsIgnoreCase("STORAGE")) {
                        // IMAP STORAGE limits count units of 1024 bytes, so dividing by 1024 gives
                        // megabytes, matching usedSize.
                        catalog.mailboxSize = resource.limit / 1024;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Creates a folder: at the root the path is the type (1, 2 or 3), which prefixes the name. */
    public boolean createFolder(String path, String name) {
        // Example: path "1" and name "docs" give "1_docs"; path "1_docs" and name "sub" give
        // "1_docs/sub".
        String folder = path.matches("[123]") ? path + "_" + name : path + "/" + name;
        try {
            return store.getFolder(folder).create(Folder.HOLDS_MESSAGES);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Renames a folder; a folder at the root keeps its type prefix. */
    public boolean renameFolder(String path, String newName) {
        int slash = path.lastIndexOf('/');
        // Example: "1_a/b" renamed to "c" becomes "1_a/c"; the root folder "2_old" keeps its first
        // two characters and becomes "2_c". A root path shorter than two characters throws, which
        // is caught below.
        String target = (slash > -1 ? path.substring(0, slash + 1) : path.substring(0, 2)) + newName;
        try {
            return store.getFolder(path).renameTo(store.getFolder(target));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Stores one page (-1: the single page) of the entry's local file as a mail in its folder. */
    public boolean uploadPage(PageInfo entry, int page) {
        // -1 and 0 both become page 1.
        page = Math.max(page, 1);
        try (RandomAccessFile file = new RandomAccessFile(entry.getUrl(), "r")) {
            // Page p starts at (p - 1) * pageSize, multiplied in long so large files keep the
            // right offset.
            long start = (long) (page - 1) * entry.getPageSize();
            // The last page is shorter: with size 25 and page size 10, page 3 reads 25 - 20 = 5
            // bytes.
            byte[] data = new byte[(int) Math.min(entry.getPageSize(), entry.getSize() - start)];
            file.seek(start);
            file.readFully(data);
            MimeMessage mail = new MimeMessage(MailDiskUtil.session());
            mail.setFrom(new InternetAddress(address));
            // The subject carries the fields that Fragment reads back, in order; "yyyy-MM-dd" from
            // the entry's date is cut to "yy-MM-dd", and the dashes are dropped. UTF-8 encodes a
            // non-ASCII name in the header.
            mail.setSubject(String.join("|", entry.getSubject(), String.valueOf(page), String.valueOf(entry.getPageCount()),
                    String.valueOf(entry.getPageSize()), String.valueOf(entry.getSize()),
                    entry.getDate().substring(2, 10).replace("-", ""), entry.getName()), "UTF-8");
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(data, "application/octet-stream")));
            // The attachment is named after the page, e.g. report.3.
            attachment.setFileName(entry.getName() + "." + page);
            mail.setContent(new MimeMultipart(attachment));
            // appendMessages stores the mail straight into the folder without sending it.
            store.getFolder(entry.getFolder()).appendMessages(new Message[] { mail });
            return true;
        } catch (Exception e) {
            // The error goes to the entry's log and turns into false for the caller.
            entry.log(e.toString());
            return false;
        }
    }

    /** Fetches one page (-1: the single page) of the entry into its part file; false where the page is not on the server. */
    public boolean downloadPage(PageInfo entry, int page) {
        page = Math.max(page, 1);
        try {
            // For a download, the entry's URL holds the comma-joined page UIDs from
            // Fragment.joinParts; limit -1 keeps empty slots, so page numbers line up.
            String uid = entry.getUrl().split(",", -1)[page - 1];
            Folder folder = store.getFolder(entry.getFolder());
            folder.open(Folder.READ_ONLY);
            try {
                // An empty slot and a UID the server no longer has both give null and the
                // missing-page message.
                Message mail = uid.isEmpty() ? null : ((UIDFolder) folder).getMessageByUID(Long.parseLong(uid));
                if (mail == null) {
                    entry.log("第" + page + "页不在服务器上");
                    return false;
                }
                // The first body part is the page data, as uploadPage writes it.
                try (InputStream in = ((Multipart) mail.getContent()).getBodyPart(0).getInputStream()) {
                    // REPLACE_EXISTING lets a retried page overwrite an earlier part file.
                    Files.copy(in, MailDiskUtil.partFile(entry, page).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                return true;
            } finally {
                // Closed in finally, so a failed read does not leave the folder open.
                folder.close(false);
            }
        } catch (Exception e) {
            entry.log(e.toString());
            return false;
        }
    }
}
