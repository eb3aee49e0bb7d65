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

/**
 * A list type component that provides more advanced Drag and Drop
 * features, specifically designed to enable Drag and Drop between
 * lists (and other types of components).
 * 
 * Like the <CODE>JList</CODE>, this component implements an ordered
 * list of data elements. This component provides more advanced Drag and Drop
 * capabilities which enable JList to Drag and Drop between JList 
 * components.
 * 
 */
public abstract class DnDList extends JList {
	
    // indicates whether drag and drop operations are under way.
    private boolean isDragged;
    
    // drop target index
    private int dropTargetIndex = -1;
    
    // dragged indexes
    private int[] draggedIndexes;
    
    /**
     * Creates a <code>DnDList</code>
     */
    public DnDList() {
    	// Every constructor ends with init(), so all lists get the same drag and drop wiring.
    	super();

		init();
    }
    
    /**
     * Creates a <code>DnDList</code> that displays the elements
     * in the specified, non-null model.
     *
     * @param dataModel  the data model for this list
     * @exception IllegalArgumentException if <code>dataModel</code>
     *                                     is <code>null</code>
     * @see ListModel
     */
    public DnDList(ListModel dataModel) {
    	super(dataModel);

		init();
    }
    
    /**
     * Creates a <code>DnDList</code> that contains the elements
     * in the specified array.
     * 
     * @param  listData  the array of Objects to be loaded into the data model
     * @see #getModel
     * @see #setSelectionModel
     */
    public DnDList(final Object[] listData) {
    	super(listData);

		init();
    }
    
    /**
     * Creates a <code>DnDList</code> that contains the elements
     * in the specified <code>Vector</code>. 
     * 
     * @param  listData  the <code>Vector</code> to be loaded into the 
     *                   data model
     * @see #getModel
     * @see #setSelectionModel
     */
    @SuppressWarnings("unchecked")
	public DnDList(final Vector listData) {
    	super(listData);

		init();
    }
    
    /**
     * Initialize the list with drag and drop handlers
     */
    @SuppressWarnings("unchecked")
	private void init() {
		// Swing's TransferHandler drives the drag source. The DropTarget built here becomes the
		// component's drop target and tracks the pointer for the insert line. Its drop inserts at
		// the tracked index.
		this.setTransferHandler(new DnDListTransferHandler());
		
		DropTargetListener dropTargetListener = new DropTargetListenerImpl();
		new DropTarget(this, this.getSourceActions(), dropTargetListener);

		// Drag enabled
		this.setDragEnabled(true);
    }

    /**
     * Override
     */
    protected void paintComponent(Graphics g) {
    	super.paintComponent(g);

    	// The insert line is drawn only while a drag is over this list. A dropTargetIndex of -1
    	// means no line; size means after the last item.
    	if ( isDragged && dropTargetIndex != -1 ){
			int layoutOrientation = getLayoutOrientation();

			// Draw the insert line.
			if ( dropTargetIndex < getModel().getSize() ){
				// Paint the line just above the drop target.
				Rectangle r = getCellBounds(dropTargetIndex, dropTargetIndex);
				g.setColor(Color.red);
				// With HORIZONTAL_WRAP the line is a 2 px vertical bar at the cell's left edge.
				// Otherwise it is a 2 px horizontal bar at the cell's top.
				if ( layoutOrientation == JList.HORIZONTAL_WRAP ){
					g.fillRect(r.x, r.y, 2, r.height);
				}else{
					g.fillRect(r.x, r.y, r.width, 2);
				}
			}else{
				// Paint the line for the case where the target index is equal to the element count.
				// For this, paint the line just below the last list item.
				g.setColor(Color.red);
				int i = getModel().getSize() - 1;
				// An empty list has no cell bounds, so the bar starts at the origin. Its length
				// comes from the fixed cell size, or the component size when none is set (<= 0).
				if ( i < 0 ){
					if ( layoutOrientation == JList.HORIZONTAL_WRAP ){
						int y = getFixedCellHeight();
						if ( y <= 0 ){
							y = getHeight();
						}
						g.fillRect(0, 0, 2, y);
					}else{
						int x = getFixedCellWidth();
						if ( x <= 0 ){
							x = getWidth();
						}
						g.fillRect(0, 0, x, 2);
					}
				}else{
					Rectangle r = getCellBounds(i, i);
					if ( layoutOrientation == JList.HORIZONTAL_WRAP ){
						// The -1 makes the bar straddle the last cell's edge. For example, x=200
						// and width=100 gives a bar over x 299 to 300.
						g.fillRect(r.x + r.width - 1, r.y, 2, r.height);
					}else{
						g.fillRect(r.x, r.y + r.height - 1, r.width, 2);
					}
				}
			}
    	}
    }

    /**
     * Returns source action
     * This method is called to export values
     * 
     * @return source action
     */
    protected int getSourceActions(){
		// MOVE only: after a drop, exportDone removes the dragged items from the source list.
		return TransferHandler.MOVE;
    }
    
    /**
     * Returns whether can import the specified flavors
     * This method is called to import values
     * 
     * @return boolean can import values
     */
    public abstract boolean canImport(DataFlavor[] flavors);

    /**
     * Returns transferable object
     * This method is called to export values
     * 
     * @return transferable object
     * @see #createTransferable(Object[])
     */
    protected Transferable createTransferable(){
		return createTransferable(getSelectedValues());
    }

    /**
     * Returns transferable object
     * This method is called to export values
     * 
     * @param values of selected values in a list item
     * @return transferable object
     * @see #createTransferable()
     */
    protected abstract Transferable createTransferable(Object[] values);

    /**
     * Remove specified data
     */
	@SuppressWarnings("unchecked")
	protected void removeData(Transferable t){
		// Each object is removed once, at its first match by identity (==), skipping the drop
		// index. Models other than DefaultListModel are left untouched.
		if(!(getModel() instanceof DefaultListModel)) return;
		DefaultListModel listModel = (DefaultListModel)getModel();
		Object[] objects = getObjectsFromTransferable(t);
		for(int i=0; i<objects.length; i++){
			Object object = objects[i];
			for(int j=0; j<listModel.getSize(); j++){
				// Remove the first matching item that is not at the drop target index
				if( dropTargetIndex != j 
				    && listModel.getElementAt(j) == object){
					dropTargetIndex = -1; // reset drop target index
					listModel.remove(j);
					break;
				}
			}
		}
	}

    /**
     * Remove specified data
     */
	@SuppressWarnings("unchecked")
	protected void removeData(int[] indexes){
		// Rebuilds the model without the given indexes rather than removing one by one, which
		// would shift later indexes. Indexes that are out of range or duplicated have no effect.
		if(!(getModel() instanceof DefaultListModel)) return;
		DefaultListModel listModel = (DefaultListModel)getModel();

		// Keep every element whose index is not among the given indexes
		List elms = new ArrayList(listModel.getSize());
		int size = listModel.getSize();
		for(int i=0; i<size; i++){
			boolean isRemoved = false;
			for(int j=0; j<indexes.length; j++){
				if(i == indexes[j]){
					isRemoved = true;
				}
			}

			if(isRemoved) continue;
			
			elms.add(listModel.getElementAt(i));
		}

		listModel.removeAllElements();
		for(int i=0; i<elms.size(); i++){
			listModel.addElement(elms.get(i));
		}
	}

    /**
     * Import a transferable object with a selected index
     * This method is called to drop values
     * 
     * @param t transferable object
     * @return whether can import objects
     * @see #importData(Transferable,int)
     */
    protected boolean importData(Transferable t){
		return importData(t, getSelectedIndex()); // drop at selected index
    }

    /**
     * Import a transferable object with specified index
     * This method is called to drop values
     * 
     * @param t transferable object
     * @param dtIndex drop target index
     * @return whether can import objects
     * @see #importData(Transferable)
     */
	@SuppressWarnings("unchecked")
	protected boolean importData(Transferable t, int dtIndex){
		if(!(getModel() instanceof DefaultListModel)) return false;

		DefaultListModel listModel = (DefaultListModel)getModel();
		Object[] objects = getObjectsFromTransferable(t);
		for(int i=0; i<objects.length; i++){
			// Items are inserted consecutively from dtIndex, keeping their order. dtIndex must be
			// in 0..size.
			listModel.insertElementAt(objects[i], dtIndex + i);
		}

		// Update selected indexes
		if(draggedIndexes != null){
			for(int i=0; i<draggedIndexes.length; i++){
				if(dtIndex <= draggedIndexes[i]){
					draggedIndexes[i] = draggedIndexes[i] + objects.length;
				}
			}
		}
		
		return true;
	}
    
    /**
     * Returns objects from a transferable object
     * 
     * @param t transferable
     * @return objects
     */
    protected abstract Object[] getObjectsFromTransferable(Transferable t);
    
    private class DnDListTransferHandler extends TransferHandler{
    	
		public boolean canImport(JComponent c, DataFlavor[] flavors){
			return DnDList.this.canImport(flavors);
		}
		
		protected Transferable createTransferable(JComponent c){
			return DnDList.this.createTransferable();
		}
	
		public void exportAsDrag(JComponent comp, InputEvent e, int action) {
			// Captured before the drag starts, since the selection can change while dragging.
			draggedIndexes = DnDList.this.getSelectedIndices(); // store dragged indexes
			super.exportAsDrag(comp, e, action);
		}
		
		protected void exportDone(JComponent c, Transferable t, int action){
			if(action == TransferHandler.MOVE){
				DnDList.this.removeData(draggedIndexes);
			}
			draggedIndexes = null; // reset dragged indexes for next drags
		}
	
		/**
		 * Empty, so cut and copy to the clipboard do nothing.
		 */
		public void exportToClipboard(JComponent comp, Clipboard clip,
			int action) {
		}
		
		public int getSourceActions(JComponent c){
			return DnDList.this.getSourceActions();
		}
	
		public boolean importData(JComponent c, Transferable t){
			return DnDList.this.importData(t);
		}

    }
    
    /**
     * Override to fire a listener in a <CODE>DnDList</CODE>
     * 
     */
    public void setUI(ListUI ui) {
        super.setUI(ui);

        String JVMVersion = System.getProperty("java.version");
		// String comparison: "1.5.0_22" sorts before "1.6". On older JVMs our listener is moved
		// ahead of the UI's listeners. Because it is created once, a second setUI reuses it, and
		// the loop skips re-adding it.
		if (JVMVersion.compareTo("1.6") < 0){
	        // Put our mouse listener ahead of the existing ones
	        MouseListener[] ll = getMouseListeners();
	        
	        if ( mouseListener == null ){
	        	mouseListener = new MouseListenerImpl();
	        }
	        
	        for (int i = 0; i < ll.length; i++) {
	            removeMouseListener(ll[i]);
	        }
	        addMouseListener(mouseListener);
	        for (int i = 0; i < ll.length; i++) {
	            MouseListener ml = ll[i];
	            if ( mouseListener != ml ){
	            	addMouseListener(ml);
	            }
	        }
		}
    }
    
    private MouseListener mouseListener;
    
    /**
     * MouseListener that selects the list item under the mouse
     * when the mouse button is pressed (used on JVMs older than 1.6)
     */
    private class MouseListenerImpl extends MouseAdapter {

    	boolean mousePressed = false;
    	
        /**
         * Pressing on an already selected item keeps a multi-selection, so a drag carries all
         * selected items. A Ctrl press is left alone and not consumed. A Shift press extends from
         * the anchor.
         */
        public void mousePressed(MouseEvent e) {
    		if (!SwingUtilities.isLeftMouseButton(e)){
    			return;
    		}
    		
            if (!isEnabled()) {
                return;
            }
            
            if (!hasFocus() && isRequestFocusEnabled()) {
            	requestFocus();
            }
    		
            int row = locationToIndex(e.getPoint());
    		if (row != -1) { // If exist an item where the mouse belongs
    			int anchorSelectionIndex = getAnchorSelectionIndex();
    			
    			if (e.isControlDown()) { // If CONTROL was down
    				return;
    			} else if (e.isShiftDown()
    					&& (anchorSelectionIndex != -1)) { // If SHIFT was down
    				setSelectionInterval(anchorSelectionIndex, row);
    			} else { // If NO MODIFIER
    				if (!isSelectedIndex(row)) { // Not selected
    					setSelectionInterval(row, row);
    				}
    			}
    			
    			e.consume();
    			
    			mousePressed = true;
    		}
        }
        
        /**
         * Consumes the release only when the matching press was handled here.
         */
        public void mouseReleased(MouseEvent e){
        	if(mousePressed){
        		mousePressed = false;
        		e.consume();
        	}
        }
    }
    
    /**
     * Drop target listener
     */
    private class DropTargetListenerImpl implements DropTargetListener{

		public void dragEnter(DropTargetDragEvent dtde){
			isDragged = true;
			dropTargetIndex = -1;
			updateDropTargetIndex(dtde.getLocation());
		}

		public void dragOver(DropTargetDragEvent dtde){
			updateDropTargetIndex(dtde.getLocation());
		}
		
		/**
		 * A pointer in the first half of a cell gives the index before it; the second half gives
		 * the index after. For example, with a cell at y=40 and height 20, y=45 keeps the index
		 * and y=55 adds 1. No cell (-1) maps to 0.
		 */
		private void updateDropTargetIndex(Point pt){
			int dtIndex = locationToIndex(pt);
			if ( dtIndex == -1 ){
				dtIndex = 0;
			}else{
				Rectangle r = getCellBounds(dtIndex, dtIndex);
				int layoutOrientation = getLayoutOrientation();
				if ( layoutOrientation == JList.VERTICAL
						|| layoutOrientation == JList.VERTICAL_WRAP ){
					// Use vertical-based cell orientation
					if ( pt.y < r.y + r.height / 2 ){
						dtIndex = dtIndex;
					}else{
						dtIndex = dtIndex + 1;
					}
				} else {
					// Use horizontal-based cell orientation
					if ( pt.x < r.x + r.width / 2 ){
						dtIndex = dtIndex;
					}else{
						dtIndex = dtIndex + 1;
					}
				}
			}
	
			// Repaints only when the index changes, not on every dragOver.
			if ( dtIndex != DnDList.this.dropTargetIndex ){
				DnDList.this.dropTargetIndex = dtIndex;
				
				// Repaint Drop Indicator
				revalidate();
				repaint();
			}
		}
	
		public void dropActionChanged(DropTargetDragEvent dtde){
			// Nothing to do.
		}
	
		public void drop(DropTargetDropEvent dtde){
			// Cleared first so the repaint after import shows no insert line. The drop is reported
			// complete only when the import succeeds.
			isDragged = false;
			updateDropTargetIndex(dtde.getLocation());
			dtde.acceptDrop(dtde.getDropAction());
			dtde.dropComplete(importData(dtde.getTransferable(), DnDList.this.dropTargetIndex));
		}
	
		public void dragExit(DropTargetEvent dte){
			isDragged = false;
			DnDList.this.dropTargetIndex = -1;
			
			// Repaint Drop Indicator
			revalidate();
			repaint();
		}
    }
    
}
