/*
 * Holds two tabs: the transfer panel first under a fixed label, then the main panel under the
 * label the caller passes.
 */
package app.upload.ui;

import app.core.common.ui.TransferPanel;

import javax.swing.JTabbedPane;

public class TransferTabs extends JTabbedPane
{
    public TransferTabs(String tabLabel, TransferPanel downloadTab, MainPanel mainPanel)
    {
        this.addTab("上传/下载", downloadTab);
        this.addTab(tabLabel, mainPanel);
    }
}
