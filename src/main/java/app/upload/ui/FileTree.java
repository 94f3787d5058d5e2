/*
 * Builds a Swing tree with one node per catalog under a hidden root, each with nested folder nodes
 * made from its section names. The selection becomes a catalog index and a folder path, which
 * Toolbar and the info and file panels read. The catalog list and the registry's source list are
 * walked together by index, so they must match in length and order. Every refresh signs in and
 * reloads each source, rebuilds the tree, then restores the earlier selection.
 */
package app.upload.ui;

import app.core.transfer.model.Catalog;
import app.core.transfer.model.ItemSource;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The accounts (catalogs) and their folders. Selecting one shows the catalog's numbers in the
 * info panel and the files stored there in the file table.
 */
public class FileTree extends JScrollPane
{
    private final TransferFrame frame;

    private final List catalogs;

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("邮箱");

    private final JTree tree = new JTree(root);

    public FileTree(TransferFrame frame, List catalogs)
    {
        this.frame = frame;
        this.catalogs = catalogs;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The listener also fires when refresh restores a selection, so the panels follow every
        // rebuild.
        tree.addTreeSelectionListener(e -> showSelected());
        setViewportView(tree);
        refresh();
    }

    /**
     * Signs in where needed, reads every account from the server again and rebuilds the tree,
     * keeping the selection.
     */
    public void refresh()
    {
        // The selection is captured first because the rebuild replaces every node the old path
        // pointed at.
        int index = getSelectedIndex();
        String path = getSelectedPath();
        root.removeAllChildren();
        for (int i = 0; i < catalogs.size(); i++)
        {
            // Source i is taken from the frame's registry in step with catalog i. A source that is
            // still not ready after signIn is not loaded, and its catalog is shown from what it
            // already holds.
            ItemSource source = (ItemSource) frame.dataStore.getSources().get(i);
            if (!source.isReady())
            {
                source.signIn();
            }
            if (source.isReady())
            {
                source.load();
            }
            Catalog catalog = (Catalog) catalogs.get(i);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(catalog);
            for (String section : catalog.getSectionNames())
            {
                DefaultMutableTreeNode parent = node;
                // A section "1_docs/sub" yields nodes 1_docs and sub under the catalog; child
                // reuses an existing node, so sections that share a prefix share its branch.
                for (String name : section.split("/"))
                {
                    parent = child(parent, name);
                }
            }
            root.add(node);
        }
        ((DefaultTreeModel) tree.getModel()).reload();
        // getRowCount is read on every pass, so rows that appear as earlier rows expand are
        // expanded too, opening the whole tree.
        for (int row = 0; row < tree.getRowCount(); row++)
        {
            tree.expandRow(row);
        }
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();)
        {
            TreePath node = new TreePath(((DefaultMutableTreeNode) e.nextElement()).getPath());
            // A path count above 1 skips the root. A node is reselected only when both its catalog
            // index and its folder path equal the saved ones, so nothing is selected when there
            // was no selection before.
            if (node.getPathCount() > 1 && indexOf(node) == index && pathOf(node).equals(path))
            {
                tree.setSelectionPath(node);
            }
        }
    }

    /** The index of the selected catalog, or -1. */
    public int getSelectedIndex()
    {
        TreePath selected = tree.getSelectionPath();
        return selected == null ? -1 : indexOf(selected);
    }

    /** The selected folder, "1_docs/sub"; the catalog's root path where a catalog is selected. */
    public String getSelectedPath()
    {
        TreePath selected = tree.getSelectionPath();
        return selected == null ? null : pathOf(selected);
    }

    public String getSelectedName()
    {
        return getSelectedPath();
    }

    /** The folder that an entry goes to or comes from. */
    public String getTitle()
    {
        return getSelectedPath();
    }

    /** The address of the selected catalog. */
    public String getOwner()
    {
        // Assumes a selection: with none, the index is -1 and the list lookup throws, which is why
        // the toolbar checks getSelectedIndex first.
        return ((Catalog) catalogs.get(getSelectedIndex())).getAddress();
    }

    private void showSelected()
    {
        int index = getSelectedIndex();
        // The info panel gets the 1-based catalog number, or "0" when nothing is selected, and in
        // that case the table gets an empty list.
        frame.mainPanel.filePanel.showFileInfo(String.valueOf(index + 1));
        frame.tableModel.setItems(index < 0 ? new ArrayList() : ((Catalog) catalogs.get(index)).getFiles(getSelectedPath()));
    }

    private int indexOf(TreePath path)
    {
        return root.getIndex((DefaultMutableTreeNode) path.getPathComponent(1));
    }

    private String pathOf(TreePath path)
    {
        // A catalog node maps to the catalog's own path; deeper nodes join their names from
        // component 2 onward.
        if (path.getPathCount() == 2)
        {
            return ((Catalog) catalogs.get(indexOf(path))).getPath();
        }
        StringBuilder folder = new StringBuilder(path.getPathComponent(2).toString());
        for (int i = 3; i < path.getPathCount(); i++)
        {
            folder.append('/').append(path.getPathComponent(i));
        }
        return folder.toString();
    }

    private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name)
    {
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (child.getUserObject().equals(name))
            {
                return child;
            }
        }
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
        parent.add(child);
        return child;
    }
}
