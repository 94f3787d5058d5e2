/*
 * Runs both launchers against one temporary data folder, named through the app.data property. It
 * writes one account line, starts the window through Launcher.main, saves, and checks that both
 * secret files can be read and written by their owner alone. It then disposes that window, reopens
 * with app.launcher.Launcher.launch, and checks that the saved path and the single catalog come
 * back.
 */
package app.launch;

import static org.junit.jupiter.api.Assertions.*;

import app.ui.GmailDiskApp;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void bothLaunchersOpenTheWindowAndTheSecondReadsWhatTheFirstSavedWithThePasswordsForTheOwnerOnly() throws Exception {
        File data = Files.createTempDirectory("start").toFile();
        // The property must be set before either launcher runs, so that both read and write this
        // folder.
        System.setProperty("app.data", data.getPath());
        Files.writeString(new File(data, "e3dbcd90f1806bcabc01e93c4ea23b93b69cf6daefbef588cbb44162ff61fafc").toPath(), "alice@localhost secret\n");
        Launcher.main(new String[0]);
        GmailDiskApp first = opened();
        first.dataStore.setSavePath("/saved");
        first.saveAll();
        for (String secrets : new String[] { "e3dbcd90f1806bcabc01e93c4ea23b93b69cf6daefbef588cbb44162ff61fafc", "7c3fd2a250f77c70f1812c83c9ba68cf837109c792a3e16723ff62957d768aeb" }) {
            // "rw-------" is POSIX mode 0600. On a file system without POSIX attributes,
            // getPosixFilePermissions throws UnsupportedOperationException.
            assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(data, secrets).toPath())));
        }
        // After dispose the first window no longer shows, so opened() can only return the second
        // one.
        first.dispose();
        app.launcher.Launcher.launch(new String[0]);
        GmailDiskApp second = opened();
        assertEquals("/saved", second.dataStore.getSavePath());
        assertEquals(1, second.dataStore.getCatalogs().size());
        second.dispose();
    }

    /** The window that is showing, with its two tabs. */
    static GmailDiskApp opened() {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof GmailDiskApp && frame.isShowing()) {
                JTabbedPane tabs = (JTabbedPane) ((GmailDiskApp) frame).getContentPane().getComponent(0);
                // The two tab titles are joined with one space before they are compared.
                assertEquals("上传/下载 GMail Disk", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1));
                return (GmailDiskApp) frame;
            }
        }
        throw new AssertionError("no window");
    }
}
