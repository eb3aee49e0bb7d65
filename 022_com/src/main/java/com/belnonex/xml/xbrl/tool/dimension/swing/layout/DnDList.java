/*
 * Turns a JList into a list whose items can be reordered or moved between lists by drag and drop.
 * The nested transfer handler sends Swing's drag export to the list's own overridable methods. The
 * nested drop listener turns the pointer position into an insertion slot and paints it as a red
 * bar. On drop, importData inserts the items at that slot and shifts the recorded source indices.
 * exportDone then removes the originals. Subclasses decide which flavors are accepted and how
 * values are wrapped into and read back from a Transferable.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.plaf.ListUI;

public abstract class DnDList extends JList {
	/**
	 * isDragged is set on dragEnter and cleared on dragExit or drop. dropTargetIndex is the
	 * insertion slot from 0 to the model size, or -1 while no slot is known.
	 */
	private boolean isDragged;
	private int dropTargetIndex = -1;

	/**
	 * Holds the selection taken when a drag starts. importData shifts it past inserted items, and
	 * exportDone consumes it and resets it to null.
	 */
	private int[] draggedIndexes;

	private MouseListener mouseListener;

	public DnDList() {
		initDragAndDrop();
	}

	public DnDList(Object[] listData) {
		super(listData);
		initDragAndDrop();
	}

	public DnDList(Vector listData) {
		super(listData);
		initDragAndDrop();
	}

	public DnDList(ListModel dataModel) {
		super(dataModel);
		initDragAndDrop();
	}

	/**
	 * The extra DropTarget registers DropTargetListenerImpl for this list with the actions from
	 * getSourceActions, so drops go through the slot tracking below.
	 */
	private void initDragAndDrop() {
		this.setTransferHandler(new DnDListTransferHandler());
		final DropTargetListener dropTargetListener = new DropTargetListenerImpl();
		DropTarget dropTarget = new DropTarget(this, getSourceActions(),
			dropTargetListener);
		this.setDragEnabled(true);
	}

	/**
	 * Paints a 2-pixel red insertion bar over the normal rendering, but only while a drag is over
	 * the list and a slot is known.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (isDragged == false || dropTargetIndex == -1) {
			return;
		}

		final int orientation = getLayoutOrientation();
		// A slot inside the list is drawn on the top edge of that cell, or on its left edge in
		// HORIZONTAL_WRAP layout.
		if (dropTargetIndex < getModel().getSize()) {
			Rectangle rec = getCellBounds(dropTargetIndex, dropTargetIndex);
			g.setColor(Color.red);
			if (orientation != JList.HORIZONTAL_WRAP) {
				g.fillRect(rec.x, rec.y, rec.width, 2);
			} else {
				g.fillRect(rec.x, rec.y, 2, rec.height);
			}
		} else {
			g.setColor(Color.red);
			final int lastIndex = getModel().getSize() - 1;
			// With an empty model the bar starts at the origin and spans the fixed cell size, or
			// the whole component when no fixed size is set.
			if (lastIndex < 0) {
				if (orientation == JList.HORIZONTAL_WRAP) {
					int rowHeight = getFixedCellHeight();
					if (rowHeight <= 0) {
						rowHeight = getHeight();
					}
					g.fillRect(0, 0, 2, rowHeight);
				} else {
					int rowWidth = getFixedCellWidth();
					if (rowWidth <= 0) {
						rowWidth = getWidth();
					}
					g.fillRect(0, 0, rowWidth, 2);
				}
			} else {
				// Slot equal to the size, for example 3 in a 3-item list, draws the bar on the far
				// edge of cell 2, one pixel inward.
				Rectangle rec = getCellBounds(lastIndex, lastIndex);
				if (orientation != JList.HORIZONTAL_WRAP) {
					g.fillRect(rec.x, rec.y + rec.height - 1, rec.width, 2);
				} else {
					g.fillRect(rec.x + rec.width - 1, rec.y, 2, rec.height);
				}
			}
		}
	}

	protected int getSourceActions() {
		return TransferHandler.MOVE;
	}

	/**
	 * ドラッグを受け付けるかどうかを判断します。
	 * @param flavors ドラッグされた DataFlavor
	 * @return ドラッグを受け付ける場合 true
	 */
	public abstract boolean canImport(DataFlavor[] flavors);

	protected Transferable createTransferable() {
		final Object[] values = this.getSelectedValues();
		return createTransferable(values);
	}

	protected abstract Transferable createTransferable(Object[] values);

	/**
	 * For each transferred object, removes the first element that is the same instance, skipping
	 * the element at dropTargetIndex. dropTargetIndex becomes -1 after the first removal, so later
	 * objects are matched anywhere. Only a DefaultListModel is changed.
	 */
	protected void removeData(Transferable t) {
		if ((this.getModel() instanceof DefaultListModel) == false) {
			return;
		}
		final DefaultListModel model = (DefaultListModel)this.getModel();
		final Object[] objs = getObjectsFromTransferable(t);
		for (int i = 0; i < objs.length; i++) {
			Object obj = objs[i];
			for (int j = 0; j < model.getSize(); j++) {
				if (dropTargetIndex == j) {
					continue;
				}
				if (model.getElementAt(j) == obj) {
					dropTargetIndex = -1;
					model.remove(j);
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the model without the listed positions, so removing several indices never shifts
	 * one another. Repeated or out-of-range indices are ignored.
	 */
	protected void removeData(int[] indexes) {
		if ((this.getModel() instanceof DefaultListModel) == false) {
			return;
		}
		final DefaultListModel model = (DefaultListModel)this.getModel();

		final List buf = new ArrayList(model.getSize());
		for (int i = 0, imax = model.getSize(); i < imax; i++) {
			boolean remove = false;
			for (int index = 0; index < indexes.length; index++) {
				if (i == indexes[index]) {
					remove = true;
				}
			}
			if (remove == false) {
				buf.add(model.getElementAt(i));
			}
		}

		model.removeAllElements();
		for (int i = 0; i < buf.size(); i++) {
			model.addElement(buf.get(i));
		}

	}

	/**
	 * Used by the Swing transfer-handler path; it inserts at the current selection index.
	 */
	protected boolean importData(Transferable t) {

		int targetIndex = this.getSelectedIndex();
		return this.importData(t, targetIndex);
	}

	/**
	 * Inserts the objects consecutively starting at targetIndex. Example: dragged [0,1], drop at
	 * slot 0 with 2 objects puts them at 0 and 1, and the originals move to 4 and 5.
	 */
	protected boolean importData(Transferable t, int targetIndex) {
		if ((this.getModel() instanceof DefaultListModel) == false) {
			return false;
		}
		DefaultListModel model = (DefaultListModel)this.getModel();

		final Object[] objs = getObjectsFromTransferable(t);
		for (int i = 0; i < objs.length; i++) {
			model.insertElementAt(objs[i], targetIndex + i);
		}

		// Indices at or after the insertion point move by the number inserted, so exportDone still
		// removes the original items. In the example above, [0,1] becomes [4,5]. A drop at slot 3
		// leaves [0,1] unchanged.
		if (draggedIndexes != null) {
			for (int i = 0; i < draggedIndexes.length; i++) {
				if (targetIndex <= draggedIndexes[i]) {
					draggedIndexes[i] += objs.length;
				}
			}
		}

		return true;
	}

	protected abstract Object[] getObjectsFromTransferable(Transferable t);

	private class DnDListTransferHandler extends TransferHandler {

		private final DnDList dndList = DnDList.this;

		public boolean canImport(JComponent comp, DataFlavor[] flavors) {
			return dndList.canImport(flavors);
		}

		protected Transferable createTransferable(JComponent c) {
			return dndList.createTransferable();
		}

		/**
		 * Records the selected indices before the drag starts, because the drop may insert items
		 * and change the selection.
		 */
		public void exportAsDrag(JComponent comp, InputEvent e, int action) {
			dndList.draggedIndexes = dndList.getSelectedIndices();
			super.exportAsDrag(comp, e, action);
		}

		/**
		 * Only a MOVE removes the source items. draggedIndexes is cleared for any action.
		 */
		protected void exportDone(JComponent c, Transferable data, int action) {
			if (action == TransferHandler.MOVE) {
				dndList.removeData(dndList.draggedIndexes);
			}
			dndList.draggedIndexes = null;

		}

		/**
		 * Clipboard export is left empty, so copy and cut put nothing on the clipboard.
		 */
		public void exportToClipboard(JComponent comp, Clipboard clip,
			int action) {
		}

		public int getSourceActions(JComponent c) {
			return dndList.getSourceActions();
		}

		public boolean importData(JComponent comp, Transferable t) {
			return dndList.importData(t);
		}

	}

	private class DropTargetListenerImpl implements DropTargetListener {
		private final DnDList list = DnDList.this;

		public void dragEnter(DropTargetDragEvent e) {
			list.isDragged = true;
			list.dropTargetIndex = -1;
			final Point location = e.getLocation();
			this.updateTargetIndex(location);
		}

		public void dragExit(DropTargetEvent e) {
			list.isDragged = false;
			list.dropTargetIndex = -1;
			list.revalidate();
			list.repaint();
		}

		public void dragOver(DropTargetDragEvent e) {
			final Point location = e.getLocation();
			this.updateTargetIndex(location);
		}

		public void dropActionChanged(DropTargetDragEvent e) {
		}

		/**
		 * Maps a pointer position to a slot. Pointing at the later half of a cell selects the slot
		 * after it. Example: cell bounds y=40, height=20, pointer y=55 is at or past 50, so the
		 * slot is index+1.
		 */
		private void updateTargetIndex(Point location) {
			int index = list.locationToIndex(location);
			// locationToIndex gives -1 when the list has no cells, so the slot becomes 0.
			if (index == -1) {
				index = 0;
			} else {
				Rectangle bounds = list.getCellBounds(index, index);
				int orientation = list.getLayoutOrientation();
				if ((orientation == JList.VERTICAL)
					|| (orientation == JList.VERTICAL_WRAP)) {
					if (location.y < bounds.y + bounds.height / 2) {
						;
					} else {
						++index;
					}
				} else {
					if (location.x < bounds.x + bounds.width / 2) {
						;
					} else {
						++index;
					}
				}

			}

			// Repaints only when the slot changes, so a dragOver at the same slot causes no
			// repaint.
			if (index != list.dropTargetIndex) {
				list.dropTargetIndex = index;
				list.revalidate();
				list.repaint();
			}
		}

		/**
		 * Recomputes the slot at the drop point and passes importData's result to dropComplete.
		 */
		public void drop(DropTargetDropEvent e) {
			list.isDragged = false;
			updateTargetIndex(e.getLocation());
			e.acceptDrop(e.getDropAction());
			final Transferable tr = e.getTransferable();
			e.dropComplete(list.importData(tr, list.dropTargetIndex));
		}
	}

	/**
	 * When the java.version string sorts before "1.6", this listener is reinstalled ahead of the
	 * UI's listeners so that it receives presses first.
	 */
	public void setUI(ListUI ui) {
		super.setUI(ui);

		if (System.getProperty("java.version").compareTo("1.6") < 0) {
			// Before Java 1.6, put our own mouse listener ahead of the UI's listeners

			final MouseListener[] listeners = getMouseListeners();
			if (mouseListener == null) {
				mouseListener = new MouseListenerImpl();
			}

			for (int i = 0; i < listeners.length; i++) {
				removeMouseListener(listeners[i]);
			}

			addMouseListener(mouseListener);

			for (int i = 0; i < listeners.length; i++) {
				MouseListener ml = listeners[i];
				if (mouseListener != ml) {
					addMouseListener(ml);
				}
			}
		}

	}

	private class MouseListenerImpl extends MouseAdapter {
		private final DnDList list = DnDList.this;

		boolean pressConsumed = false;

		/**
		 * A left press on a cell that is already selected keeps the whole selection, so a
		 * multi-item drag can begin. Shift extends the selection from the anchor. Control returns
		 * without consuming the press.
		 */
		public void mousePressed(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			if (!list.isEnabled()) {
				return;
			}
			if (!list.hasFocus() && list.isRequestFocusEnabled()) {
				list.requestFocus();
			}

			final int row = list.locationToIndex(e.getPoint());
			if (row == -1) {
				return;
			}
			final int oldRow = list.getAnchorSelectionIndex();
			if (e.isControlDown()) {
				return;
			}
			if (e.isShiftDown() && oldRow != -1) {
				list.setSelectionInterval(oldRow, row);
			} else {
				if (!list.isSelectedIndex(row)) {
					list.setSelectionInterval(row, row);
				}
			}
			e.consume();
			pressConsumed = true;
		}

		public void mouseReleased(MouseEvent e) {

			// Consumes the release only when the matching press was consumed, then resets the
			// flag.
			if (!pressConsumed) {
				return;
			}
			pressConsumed = false;

			e.consume();
		}
	}
}
