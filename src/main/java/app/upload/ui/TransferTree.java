/*
 * Transfer tree whose root gets four child nodes in this order: in progress, uploaded, downloaded
 * and trash. Each node holds a LabeledValue pairing a TaskStatus constant with its display text,
 * so the node carries the status it stands for.
 */
package app.upload.ui;

import app.core.common.io.TaskStatus;
import app.core.common.ui.BaseFrame;
import app.core.common.ui.BaseTree;
import app.core.swing.model.LabeledValue;

import javax.swing.tree.DefaultMutableTreeNode;

public class TransferTree extends BaseTree
{
    public TransferTree(BaseFrame frame)
    {
        super(frame, "上传/下载");
    }

    @Override
    public void build()
    {
        root.add(new DefaultMutableTreeNode(new LabeledValue(TaskStatus.IN_PROGRESS, "正在进行")));

        DefaultMutableTreeNode uploaded = new DefaultMutableTreeNode(new LabeledValue(TaskStatus.UPLOADED, "已上传"));

        root.add(uploaded);

        DefaultMutableTreeNode downloaded = new DefaultMutableTreeNode(new LabeledValue(TaskStatus.DOWNLOADED, "已下载"));

        root.add(downloaded);
        root.add(new DefaultMutableTreeNode(new LabeledValue(TaskStatus.TRASHED, "回收站")));
    }
}
