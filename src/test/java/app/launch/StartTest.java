package app.launch;

import static org.junit.jupiter.api.Assertions.*;

import app.ui.GmailDiskApp;
import java.awt.Frame;
import java.nio.file.Files;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void bothLaunchersOpenTheWindowWithItsTwoTabs() throws Exception {
        System.setProperty("app.data", Files.createTempDirectory("start").toString());
        Launcher.main(new String[0]);
        app.launcher.Launcher.launch(new String[0]);
        int opened = 0;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof GmailDiskApp && frame.isShowing()) {
                JTabbedPane tabs = (JTabbedPane) ((GmailDiskApp) frame).getContentPane().getComponent(0);
                assertEquals("上传/下载 GMail Disk", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1));
                frame.dispose();
                opened++;
            }
        }
        assertEquals(2, opened);
    }
}
