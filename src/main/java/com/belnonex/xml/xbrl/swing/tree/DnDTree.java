/*
 * An abstract tree that adds drag-and-drop, autoscroll and an expand/collapse popup menu, and
 * leaves all data handling to subclasses through five hooks. A drag gesture on the tree starts a
 * drag only if something is selected, canDrag agrees, createTransferable returns non-null and no
 * drag is already active. The shared DragState flag is set under its own lock before startDrag and
 * cleared when the drag ends or startDrag throws. While something is dragged over the tree, the
 * row under the pointer is selected and canDrop decides accept or reject, and drop hands the final
 * path to the subclass. The popup menu is delegated to a TreeExpandSupport.
 */
package com.belnonex.xml.xbrl.swing.tree;

import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDragSourceListener;
import com.belnonex.xml.xbrl.swing.general.MSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class DnDTree extends MSTree implements Autoscroll
{
	/**
	 * Pixel band at the viewport edge; it is used both for the autoscroll insets and for the
	 * upward-scroll test in autoscroll.
	 */
	private int margin = 12;
	DropTarget dropTarget = null;
	DragSource dragSource = null;
	/**
	 * Action passed to acceptDrag on every accepted dragOver; it starts as copy.
	 */
	private int allowedAction = DnDConstants.ACTION_COPY;
	public static final int ACTION_MOVE = DnDConstants.ACTION_MOVE;
	public static final int ACTION_COPY = DnDConstants.ACTION_COPY;
	public static final int ACTION_COPY_OR_MOVE = DnDConstants.ACTION_COPY_OR_MOVE;
	private DragSourceListener dragSourceListener;
	private Cursor m_defaultCursor;
	private TreeExpandSupport popupSupport;
	private DragState dragState;

	public DnDTree(DefaultMutableTreeNode treeNode){
		this(treeNode,true);
	}

	public DnDTree(DefaultMutableTreeNode treeNode, boolean enableDrop){
		super(treeNode);
		// Turns off Swing's built-in tree drag so that only the gesture recognizer registered
		// below can start a drag.
		setDragEnabled(false);
		dragState = new DragState();
		dragState.setActive(false);
		// With enableDrop false, dropTarget stays null and the tree acts only as a drag source.
		if (enableDrop){
			dropTarget = new DropTarget(this,new DropTargetListenerImpl());
		}
		dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY,new DragGestureListenerImpl());
		// The default is the plain listener paired with the copy-drop cursor; callers can switch
		// it later.
		setCursorDragSourceListenerEnabled(false);
		popupSupport = new TreeExpandSupport(this);
	}

	/**
	 * Chooses the listener and cursor for the next startDrag: true gives the cursor-handling
	 * listener with the move-drop cursor, and false gives the plain one with the copy-drop cursor.
	 */
	public void setCursorDragSourceListenerEnabled(boolean enabled){
		if (enabled){
			dragSourceListener = new DragSourceListenerImpl2();
			m_defaultCursor = DragSource.DefaultMoveDrop;
		}
		else{
			dragSourceListener = new DragSourceListenerImpl();
			m_defaultCursor = DragSource.DefaultCopyDrop;
		}
	}

	public void setPopupMenuEnabled(boolean b){
		popupSupport.setEnabled(b);
	}

	public boolean isPopupMenuEnabled(){
		return popupSupport.isEnabled();
	}

	public JPopupMenu getPopupMenu(){
		return popupSupport.getPopupMenu();
	}

	public void setAllowedAction(int action){
		allowedAction = action;
	}

	public int getAllowedAction(){
		return allowedAction;
	}

	/**
	 * Each inset is the distance from the tree's edge to the visible parent's edge plus margin.
	 * For example, a tree scrolled to y = -100 inside a parent at y = 0 gets a top inset of 0 -
	 * (-100) + 12 = 112, so autoscroll fires within 12 px of the visible top.
	 */
	public Insets getAutoscrollInsets(){
		Rectangle sRect = this.getBounds();
		Rectangle vpRect = getParent().getBounds();
		return new Insets(vpRect.y - sRect.y + margin,
						  vpRect.x - sRect.x + margin,
						  sRect.height - vpRect.height - vpRect.y + sRect.y + margin,
						  sRect.width - vpRect.width - vpRect.x + sRect.x + margin);
	}

	protected abstract boolean canDrag(DragGestureEvent dge);

	protected abstract Transferable createTransferable();

	protected abstract void dragDropCompleted(DragSourceDropEvent dsde);

	protected abstract boolean canDrop(TreePath targetPath, DropTargetDragEvent ddtde);

	protected abstract boolean drop(TreePath targetPath, DropTargetDropEvent ddtde);

	 //-----------------------------------------------------
	//	Implementation of the Autoscroll interface
	 //-----------------------------------------------------

	public void autoscroll(Point point){
		// The point is in tree coordinates, and adding bounds.y turns it into a distance from the
		// viewport's top. With bounds.y = -100 and point.y = 105, that is 5, which is within the
		// margin, so the previous row is scrolled into view. Any other point scrolls one row down,
		// clamped at the last row.
		int nextRow = this.getClosestRowForLocation(point.x, point.y);
		Rectangle sRect = this.getBounds();
		if (nextRow < 0) return;
		else if ((point.y + sRect.y) <= margin) {
			nextRow = (nextRow < 1)? 0: nextRow - 1;
		}
		else if (nextRow < (this.getRowCount() - 1)) {
			nextRow++;
		}
		this.scrollRowToVisible(nextRow);
	}

	private class DragGestureListenerImpl implements DragGestureListener
	{
		private final DnDTree tree;

		private DragGestureListenerImpl() {
			this.tree = DnDTree.this;
		}

		public void dragGestureRecognized(DragGestureEvent dge){
			TreeNode[] childNodes = JTreeUtils.getSelectedTreeNodes(tree);
			if (childNodes.length==0) return;
			if (tree.canDrag(dge)){
				Transferable transferable = tree.createTransferable();
				if (transferable==null) return;
				// The check and the set happen in one locked step, so a second gesture while a
				// drag is running returns without starting another.
				synchronized(tree.dragState){
					if (tree.dragState.isActive()) return;
					tree.dragState.setActive(true);
				}
				try {
					tree.dragSource.startDrag(dge,tree.m_defaultCursor,transferable,tree.dragSourceListener);
				} catch (RuntimeException e) {
					synchronized(tree.dragState){
						tree.dragState.setActive(false);
					}
					throw e;
				}
			}
		}
	}

	private class DropTargetListenerImpl implements DropTargetListener
	{
		private final DnDTree tree;

		private DropTargetListenerImpl() {
			this.tree = DnDTree.this;
		}

		public void dragEnter(DropTargetDragEvent dtde){
		}

		public void dragExit(DropTargetEvent dte){
		}

		public void dragOver(DropTargetDragEvent dtde){
			Point pt = dtde.getLocation();
			TreePath path = this.tree.getPathForLocation(pt.x,pt.y);
			// path is null when the pointer is over no row, and canDrop receives it as is.
			if (this.tree.canDrop(path,dtde)){
				TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(this.tree);
				// Selecting the hovered row marks the drop target, and re-selecting the same node
				// is skipped.
				if (path!=null && path.getLastPathComponent()!=selectedNode) {
					this.tree.setSelectionPath(path);
			 	}
				dtde.acceptDrag(this.tree.allowedAction);
			}
			else{
				dtde.rejectDrag();
			}
		}

		public void drop(DropTargetDropEvent dtde){
			Point pt = dtde.getLocation();
			TreePath path = this.tree.getPathForLocation(pt.x,pt.y);
			// The subclass's result, which may be for a null path, is reported back as the drop's
			// success.
			dtde.dropComplete(this.tree.drop(path,dtde));
		}

		public void dropActionChanged(DropTargetDragEvent dtde){
		}
	}

	private class DragSourceListenerImpl extends DefaultDragSourceListener
	{
		private final DnDTree tree;

		private DragSourceListenerImpl() {
			this.tree = DnDTree.this;
		}

		public void dragDropEnd(DragSourceDropEvent dsde){
			try {
				// dragDropCompleted runs only for successful drops, and finally clears the flag
				// even if it throws.
				if (dsde.getDropSuccess()) this.tree.dragDropCompleted(dsde);
			} finally {
				synchronized(this.tree.dragState){
					this.tree.dragState.setActive(false);
				}
			}
		}
	}

	private class DragSourceListenerImpl2 extends CursorDragSourceListener
	{
		private final DnDTree tree;

		private DragSourceListenerImpl2() {
			this.tree = DnDTree.this;
		}

		public void dragDropEnd(DragSourceDropEvent dsde){
			try {
				// Lets the cursor-handling base class finish its own end-of-drag work before the
				// subclass callback runs.
				super.dragDropEnd(dsde);
				if (dsde.getDropSuccess()) this.tree.dragDropCompleted(dsde);
			} finally {
				synchronized(this.tree.dragState){
					this.tree.dragState.setActive(false);
				}
			}
		}
	}

	// Support for state of the drag
	private static class DragState {
		private boolean active = false;

		private DragState() {
		}

		public boolean isActive() {
			return this.active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}
	}
}
