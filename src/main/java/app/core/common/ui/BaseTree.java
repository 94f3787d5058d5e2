/*
 * Scrollable JTree over a root node titled in the constructor; subclasses fill the root in build.
 */
package app.core.common.ui;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree whose nodes the subclass adds to the root in build().
 */
public abstract class BaseTree extends JScrollPane {
    protected DefaultMutableTreeNode root;

    protected BaseFrame frame;

    public final JTree tree;

    public BaseTree(BaseFrame frame, String title) {
        this.frame = frame;
        root = new DefaultMutableTreeNode(title);
        // build runs inside this constructor, before subclass field initialisers and before tree
        // exists, so it may use only root and frame.
        build();
        tree = new JTree(root);
        setViewportView(tree);
    }

    public abstract void build();
}
