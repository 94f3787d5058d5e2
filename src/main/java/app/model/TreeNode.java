/*
 * Contract for a tree node with children, a parent link, depth, order and expanded and selected
 * flags; AbstractTreeNode implements all of it except getName.
 */
package app.model;

public interface TreeNode {
	public void addChild(TreeNode node);

	public TreeNode[] getChildren();

	public boolean hasChildren();

	public int getChildCount();

	public int getDepth();

	public TreeNode getParent();

	public int getOrder();

	public String getName();

	public boolean isExpanded();

	public boolean isSelected();

	// Mutators
	public void setExpanded(boolean expanded);

	public void setDepth(int depth);

	public void setSelected(boolean select);

	public void setParent(TreeNode node);

	public void setOrder(int order);

}
