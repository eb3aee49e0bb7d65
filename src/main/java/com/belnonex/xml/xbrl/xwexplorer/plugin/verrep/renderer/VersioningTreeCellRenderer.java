/*
 * Draws each node of the trees built by VersioningTableCellRenderer, with the icon chosen by the
 * node's numeric type. Type 2, used for text and value leaves, gets the text icon, and every other
 * type gets the generic icon.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class VersioningTreeCellRenderer extends DefaultTreeCellRenderer
{
   private static final long serialVersionUID = -7072780489570998702L;

    /* 
     * アイコンに、セット
     * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus)
	{
    		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
    		
    		// ノードを取得
    		VersioningMutableTreeNode node = (VersioningMutableTreeNode)value;
    		
    		Icon cellIcon;
    		if (node.getNodeType() == 1)
    		{
    			cellIcon = Icons.OTHER_ICON;
    		}
        else if (node.getNodeType() == 3)
        {
            cellIcon = Icons.OTHER_ICON;
        }
    		else if (node.getNodeType() == 2)
    		{
    			cellIcon = Icons.TEXT_NODE_ICON;
    		}
    		else
    		{
    			cellIcon = Icons.OTHER_ICON;
    		}
            // The same icon is set for leaf, closed and open states, so a node looks the same
            // whether expanded or not. The icons are reset on each call because this single
            // renderer draws every row.
            this.setLeafIcon(cellIcon);
            this.setClosedIcon(cellIcon);
            this.setOpenIcon(cellIcon);
            
            return this;
    }
}
