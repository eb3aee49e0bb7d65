/*
 * Draws a JTree with alternating row shading: it fills the whole component with the background
 * colour, bands every odd row in a pale blue, then lets the normal tree painting run.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class MyJTree extends JTree
{
    /**
     * The stripe colour is a final instance field, so each tree builds one Color once and reuses
     * it on every repaint.
     */
    final Color SELC = new Color( 230, 235, 255 );

    public MyJTree(TreeNode root)
    {
        super( root );
    }
    public void paintComponent(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0,0,getWidth(),getHeight());

        // shade every odd row before the tree itself is painted
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            if (i % 2 == 1)
            {
                Rectangle bounds = getRowBounds(i);
                g.setColor( SELC );
                g.fillRect(0,bounds.y,getWidth(),bounds.height);
            }
        }
        super.paintComponent(g);
    }
}
