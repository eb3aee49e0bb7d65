package com.belnonex.xml.xbrl.xwexplorer.renderer;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Tree cell renderer that appends the child count to top nodes.
 */
public class XWandExplorerTreeCellRenderer extends XWandExplorerFolderTreeCellRenderer {
	
	private static final long serialVersionUID = 6185506375430265205L;
	
    /**
     * Names of the top nodes.
     */
    private static final Set ROOT_NAMES = new HashSet();
    static {
        // Top nodes are recognized by exact text, so renaming one of these display strings drops
        // its child-count suffix.
        ROOT_NAMES.add("Discoverable Taxonomy Set");
        ROOT_NAMES.add("XML Schema");
        ROOT_NAMES.add("Linkbase");
        ROOT_NAMES.add("Instance");
    }

	/**
	 * Creates the renderer.
	 */
	public XWandExplorerTreeCellRenderer() {
	}

    /**
     * {@inheritDoc}
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        
    	// let the parent class render first
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        
        // for a top node, append the number of its children
        if ((value instanceof TreeNode) && isTopNode(value)) {
            String text = getText();
            int nodeCount = ((TreeNode) value).getChildCount();
            // Only direct children are counted; for example, "Instance" with 3 children shows as
            // "Instance (3)".
            setText(text + " (" + nodeCount + ")");
        }
        
        return this;
    }
    
    /**
     * Whether the node is a top node.
     * 
     * @param value
     */
    protected boolean isTopNode(Object value) {
        
        String text = value.toString();
        // The null check keeps a node whose toString returns null from being looked up in the set.
        return (text != null) && ROOT_NAMES.contains(text);
    }
    
}
