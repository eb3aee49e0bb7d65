/*
 * Generic tree node with a parent link, an ordered child list and a root flag; the declaration
 * given to the constructor is not kept. addChild only appends to the list, while setParent also
 * links the child back.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.tree;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node
 */
public class TreeNode {
    private boolean root = false;
    private TreeNode parent;
    private List<TreeNode> children = new ArrayList<TreeNode>();

    /**
     * Constructor
     * @param decl
     */
    public TreeNode(ElementDecl decl) {}

    public TreeNode getParent() {
        return parent;
    }

    public TreeNode getChild(int index) {
        return children.get(index);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
        parent.addChild(this);
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    /**
     * Counts parent links set by setParent; nodes attached only through addChild, as in TreeModel,
     * report 0.
     */
    public int getLayer() {
        if (parent == null) {
            return 0;
        }
        return 1 + parent.getLayer();
    }
}
