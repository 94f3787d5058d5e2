/*
 * Shows up to five lines of storage figures for one catalog, picked by the leading digit of a tree
 * label. In mail mode all five labels are filled in megabytes and counts; otherwise only the two
 * size labels are set, through formatSize, and the other three keep whatever text they had. A
 * leading 0, or a catalog whose mailbox size is zero or less, blanks all five labels.
 */
package app.upload.ui;

import app.core.swing.layout.SpacedLayout;
import app.core.transfer.model.Catalog;
import app.core.util.AppPaths;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileInfoPanel extends JPanel
{
    /**
     * Shared with the frame's data store; label digit n reads element n-1.
     */
    protected List    catalogs;

    protected JLabel  mailboxSizeLabel = new JLabel();

    TransferFrame     frame;

    protected JLabel  usedSizeLabel    = new JLabel();

    protected JLabel  mailCountLabel   = new JLabel();

    protected JLabel  pageCountLabel   = new JLabel();

    protected JLabel  perPageLabel     = new JLabel();

    public FileInfoPanel(TransferFrame frame, List catalogs)
    {
        this.catalogs = catalogs;
        this.frame = frame;

        SpacedLayout layout = new SpacedLayout(1, 5, 5, 5);

        this.setLayout(layout);
        this.add(mailboxSizeLabel);
        this.add(usedSizeLabel);
        this.add(mailCountLabel);
        this.add(pageCountLabel);
        this.add(perPageLabel);

        layout.setFixedSize(0, 20);
        layout.setFixedSize(1, 20);
        layout.setFixedSize(2, 20);
        layout.setFixedSize(3, 20);
        layout.setFixedSize(4, 20);
    }

    // 标签的首位数字为目录序号，0 表示清空
    public void showFileInfo(String label)
    {
        // Only the first character is parsed, so catalogs 1 to 9 are reachable; for example "3abc"
        // gives index 3 and element 2. A non-digit first character makes parseInt throw, and an
        // empty label fails in substring.
        int index = Integer.parseInt(label.substring(0, 1));

        if (index != 0)
        {
            Catalog catalog = (Catalog) catalogs.get(index - 1);

            // A mailbox size of zero or less counts as no data and clears all five labels.
            if (catalog.getMailboxSize() > 0)
            {
                if (frame.isMailMode())
                {
                    mailboxSizeLabel.setText("邮箱大小：" + catalog.getMailboxSize() + "M");
                    usedSizeLabel.setText("使用大小：" + catalog.getUsedSize() + "M");
                    mailCountLabel.setText("一共有" + catalog.getMailCount() + "封邮件");
                    pageCountLabel.setText("一共分" + catalog.getPageCount() + "页");
                    perPageLabel.setText("每页" + catalog.getMailsPerPage() + "封邮件");
                }
                else
                {
                    // Disk mode writes only these two labels, so the count labels may still show
                    // an earlier mail-mode catalog.
                    mailboxSizeLabel.setText("网盘大小：" + AppPaths.formatSize(catalog.getMailboxSize()));
                    usedSizeLabel.setText("使用大小：" + AppPaths.formatSize(catalog.getUsedSize()));
                }
            }
            else
            {
                mailboxSizeLabel.setText("");
                usedSizeLabel.setText("");
                mailCountLabel.setText("");
                pageCountLabel.setText("");
                perPageLabel.setText("");
            }
        }
        else
        {
            mailboxSizeLabel.setText("");
            usedSizeLabel.setText("");
            mailCountLabel.setText("");
            pageCountLabel.setText("");
            perPageLabel.setText("");
        }
    }
}
