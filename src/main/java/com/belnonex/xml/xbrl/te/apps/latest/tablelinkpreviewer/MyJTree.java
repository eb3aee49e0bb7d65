/*
 * A tree that paints a light blue band behind each visible row whose node is an
 * ExtendedMutableTreeNode holding a sub id or a link object other than a GNLLinkObject. The normal
 * tree painting is then drawn over the bands.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.ExtendedMutableTreeNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MyJTree extends AutoScrollMSTree {

	final Color SELC = new Color( 230, 235, 255 );

	private static final long serialVersionUID = -4503408853416616305L;

	public MyJTree( TreeNode root) {
		super(root);
	}
	
	public MyJTree(TreeModel model) {
		super(model);
	}

	@Override
	public void paintComponent( Graphics gg ) {
		// The background is filled here so the bands can be laid under the rows before the tree's
		// own drawing runs.
		gg.setColor(getBackground());
		gg.fillRect(0, 0, getWidth(), getHeight());
		int rc = this.getRowCount();
		for(int k = 0;k < rc; k++)
		{
			// Only rows currently shown are visited, since getRowCount counts expanded, visible
			// rows; nodes of other types get no band.
			TreePath tp = this.getPathForRow(k);
			Object pathComponent = tp.getLastPathComponent();
			if(pathComponent instanceof ExtendedMutableTreeNode)
			{
				ExtendedMutableTreeNode node = ( ExtendedMutableTreeNode )pathComponent;
				Object o1 = node.getTableLinkObject();
				String sid = node.getTableLinkObjectSubId();
				// Highlight every row that is not a plain link object
				if(!(o1 instanceof GNLLinkObject) || (sid != null))
				{
					Rectangle rr = this.getRowBounds(k);
					gg.setColor( SELC );
					gg.fillRect(0, rr.y, this.getWidth(), rr.height);
				}
			}
		}
		// Called after the bands so the tree's nodes and lines are painted on top of them rather
		// than covered.
		super.paintComponent( gg );
	}
		
}
