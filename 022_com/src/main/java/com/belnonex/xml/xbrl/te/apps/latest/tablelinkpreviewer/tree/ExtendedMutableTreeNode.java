package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Extended Mutable Tree Node
 */
public class ExtendedMutableTreeNode extends DefaultMutableTreeNode {

    private TreeNodeType type;

    /**
     * Constructor
     *
     * @param title   {@code String} title
     * @param type    {@code TreeNodeType} TreeNodeType
     */
    public
    ExtendedMutableTreeNode(String title, TreeNodeType type) {
        // The title becomes the user object, so DefaultMutableTreeNode.toString returns it as the
        // displayed text.
        super(title);
        // The type is kept alongside the title so users of the node can tell breakdowns,
        // definition nodes and aspect values apart.
        this.type = type;
    }

    /**
     * Get Tree Node Type
     *
     * @return {@code TreeNodeType} Tree Node Type
     */
    public TreeNodeType
    getTreeNodeType() {
        return this.type;
    }
}
