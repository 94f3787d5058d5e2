/*
 * Checks addChild on an AbstractTreeNode, through an anonymous subclass that only supplies a name.
 */
package app.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TreeNodeTest {
    static AbstractTreeNode node(String name) {
        return new AbstractTreeNode() {
            public String getName() {
                return name;
            }
        };
    }

    @Test
    void anAddedChildKnowsItsParentAndClearsTheParentsSelection() {
        AbstractTreeNode parent = node("p"), child = node("c");
        parent.setSelected(true);
        parent.addChild(child);
        assertSame(parent, child.getParent());
        assertArrayEquals(new TreeNode[] { child }, parent.getChildren());
        assertTrue(parent.hasChildren());
        assertFalse(child.hasChildren());
        assertFalse(parent.isSelected());
    }
}
