package com.belnonex.xml.xbrl.swing.general;

import java.awt.dnd.Autoscroll;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree that scrolls automatically while something is dragged near its edges.
 */
public class AutoScrollMSTree extends MSTree implements Autoscroll {

    // Margin in pixels that triggers autoscrolling
    private static int autoscrollMargin = 12;

    public AutoScrollMSTree() {
		super();
    }

    public AutoScrollMSTree(java.util.Hashtable value) {
		super(value);
    }

    public AutoScrollMSTree(Object[] value) {
		super(value);
    }

    public AutoScrollMSTree(TreeModel newModel) {
		super(newModel);
    }

    public AutoScrollMSTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
    }

    public AutoScrollMSTree(TreeNode root) {
		super(root);
    }

    public AutoScrollMSTree(java.util.Vector value) {
		super(value);
    }

    /*
     * Insets of the visible area inside the parent, widened by the margin.
     */
    public java.awt.Insets getAutoscrollInsets() {
		// Insets are measured from the tree's own edges. With the tree at y = -200 inside a parent
		// at y = 0, the top inset is 0 + 200 + 12 = 212, which is the visible top edge plus the
		// margin.
		java.awt.Rectangle outer = getBounds();
		java.awt.Rectangle inner = getParent().getBounds();
		return new java.awt.Insets(
			inner.y - outer.y + autoscrollMargin,
			inner.x - outer.x + autoscrollMargin,
			outer.height - inner.height - inner.y + outer.y + autoscrollMargin,
			outer.width - inner.width - inner.x + outer.x + autoscrollMargin);
    }

    /*
     * Scrolls one row up near the top edge, otherwise one row down.
     */
    public void autoscroll(java.awt.Point location) {
		// A negative row means no row is near the point, and then nothing is scrolled.
		int row = getClosestRowForLocation(location.x, location.y);
		java.awt.Rectangle outer = getBounds();
		if (row >= 0) {
			// outer.y is zero or negative while scrolled, so this sum is the distance from the
			// visible top. For example, -200 + 205 = 5 is within 12, so the tree scrolls up.
			if (location.y + outer.y <= autoscrollMargin)
				row = row < 1 ? 0 : row - 1;
			else
				row = row < getRowCount() - 1 ? row + 1 : row;
			// The row stays within 0 to getRowCount() - 1 after the step above.
			scrollRowToVisible(row);
		}
    }
}
