/*
 * Entry point that passes AppBase.start two fixed strings and GmailDiskApp's class name as text.
 */
package app.launcher;

import app.client.base.AppBase;
import app.ui.GmailDiskApp;

public class Launcher extends AppBase {
    public static void launch(String[] args) {
        start("2a0c31b239d9e7a300add06e88442a80","01ce63921342d155ff245c248f9c8e2b85a8d2d35cdb944075f5eb2be1a9d1bfca3e851809f76f702f1254936432938e",GmailDiskApp.class.getName());
    }


}
