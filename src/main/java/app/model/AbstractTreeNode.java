/*
 * Base for tree nodes that keeps children in a list, a parent link, depth, order and expanded and
 * selected flags; subclasses supply only getName.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbstractTreeNode implements TreeNode, Serializable {
	public abstract String getName();

	/**
	 * Sets the child's parent to this node and clears this node's own selection, not the child's;
	 * depth and order are left for the caller to set.
	 */
	public void addChild(TreeNode node) {
		node.setParent(this);
		selected=false;
		children.add(node);
	}

	/**
	 * Copies the children into a new array, so changing the array does not change this node's
	 * children.
	 */
	public TreeNode[] getChildren() {
		TreeNode[] result=new TreeNode[children.size()];
		children.toArray(result);
		return result;
	}

	public int getChildCount() {
		return children.size();
	}

	public int getDepth() {
		return depth;
	}

	public TreeNode getParent() {
		return parent;
	}

	public int getOrder() {
		return order;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setExpanded(boolean expanded) {
		this.expanded=expanded;
	}

	public void setDepth(int depth) {
		this.depth=depth;
	}

	public void setSelected(boolean select) {
		this.selected=select;
	}

	public void setParent(TreeNode node) {
		this.parent=node;
	}

	public void setOrder(int order) {
		this.order=order;
	}

	private ArrayList children=new ArrayList();
	private TreeNode parent;
	private int order;
	private int depth=0;

	private boolean expanded=false;
	private boolean selected=false;
}
