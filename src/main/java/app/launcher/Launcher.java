package app.launcher;

import app.disk.base.AppBase;
import app.upload.ui.TransferFrame;

public class Launcher extends AppBase {
    public static void launch(String[] args) {
        launchApp("2a0c31b239d9e7a300add06e88442a80","01ce020e19503586b30206a44bea5ef816919fb9e7ddbb34b7e0c381e782daf23e6427015992086e1e4ac4188a259da7",TransferFrame.class.getName());
    }


}
