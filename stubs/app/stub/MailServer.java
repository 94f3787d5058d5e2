/*
 * Starts GreenMail's IMAP server on localhost, then for each address:password account adds the
 * user, signs in, and sets a STORAGE quota in kilobytes, which is megabytes × 1024.
 */
package app.stub;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Quota;
import jakarta.mail.Session;
import jakarta.mail.Store;

import org.eclipse.angus.mail.imap.IMAPStore;

/**
 * Stand-in mail server for runs and tests: GreenMail's IMAP server on loopback, with the
 * accounts given as address:password and a mailbox quota for each, so that the program can sign
 * in, store pages and read the mailbox size. It holds the mails in memory only.
 * Usage: MailServer port quotaInMegabytes address:password...
 */
public class MailServer {
    public static void main(String[] args) throws Exception {
        String[] accounts = new String[args.length - 2];
        System.arraycopy(args, 2, accounts, 0, accounts.length);
        start(Integer.parseInt(args[0]), Long.parseLong(args[1]), accounts);
        System.out.println("mail server on localhost:" + args[0]);
    }

    public static GreenMail start(int port, long quotaMegabytes, String... accounts) throws Exception {
        GreenMail server = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_IMAP));
        server.start();
        for (String account : accounts) {
            String[] user = account.split(":", 2);
            server.setUser(user[0], user[0], user[1]);
            Store store = Session.getInstance(System.getProperties()).getStore("imap");
            store.connect("localhost", port, user[0], user[1]);
            Quota quota = new Quota("");
            quota.setResourceLimit("STORAGE", quotaMegabytes * 1024);
            ((IMAPStore) store).setQuota(quota);
            store.close();
        }
        return server;
    }
}
