/*
 * A Swing editor pane that shows an instance sheet as a grid table and keeps it in step with the
 * host editor's models. The constructor chains sheet, merge strategy, table model adaptor, table
 * and scroll pane. init then registers the pane with the parent editor's event and selection
 * managers. Model events change the sheet's user elements or structure and then put the cell
 * selection back. Table selection changes go back out as an ElementDeclModel and a
 * UserElementModel selection, and the selectionEventFromSelf flag stops echoes. Cell edits reach
 * the parent editor as commands, and copy and paste go through the table's transfer handler.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.GridColumnHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.GridMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.GridInstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.GridTableHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.GridTableScrollPane;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableCommandHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModelAdaptor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableTransferHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceItemCreatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Grid Table Pane
 */
public class GridTablePane extends AbstractEditorPane implements
	ModelEventListener, ModelSelectionListener, ListSelectionListener {
    /**
     * Identifier returned by getId, used to tell this pane type apart from other editor panes.
     */
    public static final String ID ="inscrt.gridtable";
    private JPanel panel;
    private InstanceTableModelAdaptor tableModel;
    private GridInstanceTable table;
    /**
     * The sheet is shared by the table model adaptor and the merge strategy, so structural updates
     * on it show up in the table.
     */
    private HeaderInstanceSheet sheet;
    /**
     * Current sheet view, set only by viewChanged; clean detaches viewListener from it when one
     * exists.
     */
    private InstanceSheetView view;
    /**
     * Holds the user element under the current value cell; the same object is fired as the
     * selection model on each table selection change.
     */
    private UserElementModel userElemModel;
    /**
     * True only while table.selectElementDecl runs, so the valueChanged calls it triggers do not
     * send the selection back out.
     */
    private boolean selectionEventFromSelf;
    private InstanceSheetViewListener viewListener;
    private GridTableScrollPane scrollPane;
    /**
     * Merge strategy on the sheet; showGridView sets its tuple before the sheet structure is
     * rebuilt.
     */
    private GridMergeStrategy gridStrategy = new GridMergeStrategy();
    
    
    /**
     * Constructor
     */
    public GridTablePane() {
	panel = new JPanel(new BorderLayout());
	sheet = new InstanceSheetImpl();
	// The strategy is set before the adaptor wraps the sheet, so the adaptor sees the merged
	// layout from the start.
	sheet.setMergeStrategy(gridStrategy);
	tableModel = new InstanceTableModelAdaptor(sheet);
	// Edits made in the table are turned into commands and routed through the inner handler to the
	// parent editor.
	tableModel.setCommandHandler(new InstanceTableCommandHandlerImpl());
	
	// Default layout: one header column group plus one instance-element group that holds a single
	// value column.
	DefaultColumnGroup cg = new DefaultColumnGroup();
	cg.setHeaderColumnGroup(new DefaultHeaderColumnGroup());
	DefaultInstanceElementColumnGroup iecg = new DefaultInstanceElementColumnGroup();
	iecg.add(new ValueColumn());
	cg.setInstanceElementColumnGroup(iecg);
	tableModel.setColumnGroup(cg);
	table = new GridInstanceTable(tableModel);
	table.setTransferHandler(new InstanceTableTransferHandler());
       
	scrollPane = new GridTableScrollPane(table);
	panel.add(scrollPane, BorderLayout.CENTER);
	// Both the row and the column selection models are observed, so moving sideways within one row
	// also reaches valueChanged.
	table.getSelectionModel().addListSelectionListener(this);
	table.getColumnModel().getSelectionModel()
	    .addListSelectionListener(this);
	// The Delete key clears the values of all selected cells.
	table.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent event) {
		    if (event.getKeyCode() == KeyEvent.VK_DELETE) {
			removeSelectedValues();
		    }
		}
	    });
	
	// The support object attaches itself to the table through its superclass constructor, so no
	// reference is kept here.
	new InstanceTableCopySupport(this,
				     new JPopupMenu());
	userElemModel = new UserElementModel();
	viewListener = new InstanceSheetViewListenerImpl();
    }
    
    /**
     * Detaches the view listener and clears the selected user element.
     */
    public void clean() {
      if (view != null) {
        view.removeInstanceSheetViewListener(viewListener);
      }
      userElemModel.setUserElement(null);
    }

    public Component getComponent() { return panel; }
    
    public void repaint() { panel.repaint(); }
    
    /**
     * Get the identifier of this editor pane.
     * @return the identifier of this editor pane
     */
    public String getId() { return ID; }
    
    /**
     * Get a instance of this editor pane.
     * @return a new instance of this editor pane
     */
    public EditorCore newInstance() { return new GridTablePane(); }
    
    /**
     * Initializes the resources needed to every <code>EditorCorePane</code>
     * implementation.
     */
    public void init() {
	super.init();
	setDisplayName("Grid Table");
	// getParent is dereferenced here, so init needs the pane to be attached to an editor first.
	Editor parent = getParent();
	parent.getModelEventManager().addModelEventListener(this);
	parent.getModelSelectionManager().addModelSelectionListener(this);
    }
    
    
    // model event
    
    /**
     * Occurred on the model event.
     * @param source the source of this event
     * @param model the model object of the reporter
     * @param eventType the enumerator that represents
     * types of the event.
     */
    public void eventOccurred(Object source, Model model, 
			      ModelEventType eventType) {
	if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
	    setInstance(((InstanceModel)model).getInstance());			    
	}
	else if (model.isModelTypeSupported(InstanceSheetViewModel.TYPE)) {
	    InstanceSheetViewModel model_ = (InstanceSheetViewModel)model;
	    if (eventType.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
	      if (view != model_.getInstanceSheetView()) {
	      }
	    }
	}
	// A change of editor view is passed to both the table and its column group header; the header
	// may be null.
	if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
	    EditorViewModel model_ = (EditorViewModel)model;
	    table.setEditorView(model_.getEditorView());
	    GridTableHeader header = (GridTableHeader)scrollPane.getColumnGroupHeader();
	    if (header != null) header.setEditorView(model_.getEditorView());
	}
	if (model.isModelTypeSupported(UserElementModel.TYPE)) {
	  UserElementModel uem = (UserElementModel)model;
	  UserElement uelem = uem.getUserElement();
	  if (eventType.isEventTypeSupported(UserElementModel.ITEM_ADDED)) {
	    // The selection is captured before the sheet changes, because adding an element can shift
	    // the rows below it.
	    int prevRow = table.getSelectedRow();
	    int prevCol = table.getSelectedColumn();
	    sheet.addUserElement(uelem);
	    // For example, with cell (3, 2) selected and 10 rows after the add, if that cell still
	    // holds the added element, selection moves to (4, 2) and scrolls into view. The bound
	    // rowCount-1 guarantees the next row exists.
	    if (prevRow >= 0 && prevRow < table.getRowCount()-1
		&& prevCol >= 0) {
	      Object selectedVal = table.getValueAt(prevRow, prevCol);
	      if (selectedVal instanceof InstanceSheetValue) {
		if (((InstanceSheetValue)selectedVal).getUserElement() == uelem) {
		  table.setRowSelectionInterval(prevRow+1, prevRow+1);
		  table.setColumnSelectionInterval(prevCol, prevCol);
		  table.scrollRectToVisible(table.getCellRect(prevRow+1, prevCol, true));
		}
	      }
	    }
	  }
	  else if (eventType.isEventTypeSupported(UserElementModel.ITEM_REMOVED)) {
	    // Removal needs the parent as well, since the sheet locates the element under it.
	    sheet.removeUserElement(uem.getUserElementParent(), uelem);
	  }
	  else if (eventType.isEventTypeSupported(UserElementModel.ITEM_EDITED)) {
	      // After an edit, the same row and column are selected again once the sheet has changed
	      // the element.
	      int prevRow = table.getSelectedRow();
	      int prevCol = table.getSelectedColumn();
	      sheet.changeUserElement(uelem);
	      if (prevRow >= 0 && prevRow < table.getRowCount()-1
		  && prevCol >= 0) {
		  table.setRowSelectionInterval(prevRow, prevRow);
		  table.setColumnSelectionInterval(prevCol, prevCol);		
	      }
	  }
	  // Focus returns to the table after every user element event, whichever kind it was.
	  table.requestFocusInWindow();
	}
	// Context, unit and footnote changes need no structural work; updateUI is enough to refresh
	// the cells.
	if (model.isModelTypeSupported(ContextModel.TYPE)) {
	    table.updateUI();			    
	}
	if (model.isModelTypeSupported(UnitModel.TYPE)) {
	    table.updateUI();			    
	}
	if (model.isModelTypeSupported(FootnoteModel.TYPE)) {
	    table.updateUI();			    
	}
	if (model.isModelTypeSupported(TupleModel.TYPE) 
	    || model.isModelTypeSupported(ContentModelModificationModel.TYPE)
	    || model.isModelTypeSupported(ContentModelModel.TYPE)) {
	  // A grid view change from another source first switches the strategy's tuple; the cast
	  // assumes such events carry a TupleModel.
	  if (eventType.isEventTypeSupported(TupleModel.TUPLE_GRID_VIEW_CHANGED) && source != this)
          showGridView(((TupleModel)model).getTuple());
	  // Any tuple or content model change rebuilds the row and column structure of the sheet.
	  sheet.updateStructure();			    		  
	}
	if (model.isModelTypeSupported(InstanceItemCreatorModel.TYPE)) {
	  InstanceItemCreatorModel iicm = (InstanceItemCreatorModel)model;
	  // The item creator and the value handler manager are handed to the table model, which uses
	  // them for cell edits.
	  tableModel.setItemCreator(iicm.getInstanceItemCreator());
	}
	if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
	  ValueHandlerManagerModel vhmm = (ValueHandlerManagerModel)model;
	  tableModel.setValueHandlerManager(vhmm.getValueHandlerManager());
	}
    }
    
    /**
     * Moves the listener from the old view to the new one and adopts the new view's current column
     * group. The argument must not be null.
     */
    private void viewChanged(InstanceSheetView view) {
	if (this.view != null) {
	    this.view.removeInstanceSheetViewListener(viewListener);
	}
	this.view = view;
	tableModel.setColumnGroup(this.view.getCurrentColumnGroup());
	this.view.addInstanceSheetViewListener(viewListener);
    }

    // model selection
    
    public void modelSelectionChanged(Object source, Model model) {
	if (model.isModelTypeSupported(TupleModel.TYPE) 
	    && source != this) {
	}
	// Only element declaration selections from the taxonomy tree pane are mirrored; those from any
	// other source are ignored.
	if (model.isModelTypeSupported(ElementDeclModel.TYPE) && source != this) {
	    if (!(source instanceof TaxonomyTreePane)) return;
	    ElementDecl itemDecl = ((ElementDeclModel)model).getElementDecl();
	    // The flag brackets the call so the resulting selection events are not sent back out.
	    selectionEventFromSelf = true;
	    table.selectElementDecl(itemDecl);
	    selectionEventFromSelf = false;
	}
    }
    
    // operation
    
    /**
     * Currently does nothing.
     * @param instance the instance
     */
    public void setInstance(Instance instance) {
    }

    private void showGridView(Tuple tuple) {
	// Setting the tuple changes how the strategy merges cells, so the structure is rebuilt right
	// after and the pane is marked selected.
	gridStrategy.setTuple(tuple);
	sheet.updateStructure();
	setSelected(true);
    }
    
    // ListSelectionListener
    
    public void valueChanged(ListSelectionEvent e) {
	// Two selections are derived: the declaration of the column's header, then the user element of
	// the selected cell.
	int prevRow = table.getSelectedRow();
	int prevCol = table.getSelectedColumn();	
	
	ElementDeclModel model = new ElementDeclModel();
	if (prevCol >= 0 && prevCol < table.getColumnCount()) {
	    // A negative sheet column means the table column has no sheet header behind it, so the
	    // declaration stays null.
	    int headerCol = tableModel.getSheetColumnFromTableColumn(prevCol);
	    if (headerCol >= 0) {
	    // The cast assumes every sheet column header here is a GridColumnHeader.
	    GridColumnHeader header = (GridColumnHeader)sheet.getColumnHeader(headerCol);
	    model.setElementDecl(header.getItemDecl());
	    }
	    else model.setElementDecl(null);
	}
	else model.setElementDecl(null);
	if (!selectionEventFromSelf) 
	    getParent().getModelSelectionManager()
		.fireModelSelectionChanged(this, model);
	UserElement selection = userElemModel.getUserElement();
	InstanceSheetValue ise = null;
	// Only cells right of the header columns can hold values; with 2 header columns, these are
	// columns 2 and up.
	if (prevRow >= 0 && prevCol >= tableModel.getHeaderColumnGroup().size()) {
	    Object cellValue = tableModel.getValueAt(prevRow, prevCol);
	    if (cellValue != null && cellValue instanceof InstanceSheetValue) {
		userElemModel.setUserElement(((InstanceSheetValue)cellValue).getUserElement());
		ise = (InstanceSheetValue)cellValue;
	    }
	    else userElemModel.setUserElement(null);
	}
	else {
	    // If nothing was selected before and the new cell is not a value cell, the method returns
	    // before firing or requesting focus.
	    if (selection == null) return;
	    userElemModel.setUserElement(null);
	}
	// The user element selection is fired even when the element did not change.
	if (!selectionEventFromSelf) 
	    getParent().getModelSelectionManager()
		.fireModelSelectionChanged(this, userElemModel);
	table.requestFocusInWindow();
    }
    
    // operation
    
    protected void removeSelectedValues() {
	// If either the row set or the column set is empty, nothing is removed.
	int[] selectedRows = table.getSelectedRows();
	int[] selectedColumns = table.getSelectedColumns();
	if (selectedRows.length == 0 || 
	    selectedColumns.length == 0) return;
	table.removeValues(selectedRows, selectedColumns);
	table.requestFocusInWindow();
	// Removal can shrink the table; for example, with row 9 selected and 9 rows left, row 8 is
	// selected instead. If the table is empty the index drops to -1 and the method returns.
	if (selectedRows[0] >= table.getRowCount()) selectedRows[0]--;
	if (selectedRows[0] < 0) return;
	table.setRowSelectionInterval(selectedRows[0],selectedRows[0]);
	// The selection is reduced to the first selected row and column after the removal.
	table.setColumnSelectionInterval(selectedColumns[0],selectedColumns[0]);
    }
    
    // inner classes
    
    private class InstanceTableCommandHandlerImpl 
	implements InstanceTableCommandHandler {
	
	public void commandPublished(InstanceTableModel source, Command command) {
	    try {
		// Selection events are muted while the command runs, so model changes made by it are not
		// broadcast as selections. The finally block turns them back on on every path.
		getParent().getModelSelectionManager().setSelectionEventEnabled(false);
		getParent().executeCommand(command);
	    }
	    catch (CommandExecutionException e) { 
		// Failed or refused commands are shown to the user as an error dialog and are not thrown
		// further.
		MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		
		return;
	    }
	    catch (UnpermittedCommandException e) { 
		MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		
		return;
	    }
	    finally {
		getParent().getModelSelectionManager().setSelectionEventEnabled(true);
	    }
	}
	
	public void exceptionOccurred(Exception e, int row, int column) {
	    // The message names the failing cell, for example "[3, 1]: " followed by the exception
	    // text.
	    MessageDialog.showMessageDialog(getRootWindow(), 
					    new StringBuffer().append("[").append(row).append(", ").append(column).append("]: ").append(e.getMessage()).toString(),
					    JOptionPane.ERROR_MESSAGE);
	}	    
    }
    
    /**
     * Receives view notifications and ignores every one of them.
     */
    private class InstanceSheetViewListenerImpl 
	implements InstanceSheetViewListener {
	
	public void allColumnFilterReplaced(NamedFilterList newList) { }
	public void columnFilterAdded(NamedFilter filter) { }
	public void columnFilterRemoved(int index) { }
	public void currentColumnFilterChanged(int index, NamedFilter filter) { }
	public void currentColumnGroupChanged(ColumnGroup group) { }
	public void currentRowSorterChanged(NamedSorter sorter) { }
	public void currentRowFilterChanged(InstanceSheetFilter filter) { }
    }

    /**
     * Offers copy and paste only: canCut is always false and cut does nothing.
     */
    private static class InstanceTableCopySupport 
      extends CutAndPasteSupport
      implements CutAndPasteHandler {

      private final GridTablePane gridTablePane;

      public InstanceTableCopySupport(GridTablePane gridTablePane,
				      JPopupMenu popupMenu) {
	super(gridTablePane.table, popupMenu);
	this.gridTablePane = gridTablePane;
	setCutAndPasteHandler(this);
	// Key handling is turned off in the support object; in the table, only the Delete key listener
	// handles keys.
	setKeyEnabled(false);
      }

      public boolean canCopy() {
	if (gridTablePane.table == null) return false;
	// Copy needs both a selected row and a selected column.
	return gridTablePane.table.getSelectedRow() != -1 
	  && gridTablePane.table.getSelectedColumn() != -1;
      }

      public boolean canCut() { return false; }

      public boolean canPaste() {
	Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
	Transferable t = clip.getContents(null);
	if (t == null) return false;
	// Paste is allowed only when the table's transfer handler accepts one of the clipboard
	// content's data flavors.
	return gridTablePane.table.getTransferHandler().canImport(gridTablePane.table, t.getTransferDataFlavors());
      }

      public void copy() {
	Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
	gridTablePane.table.getTransferHandler().exportToClipboard(gridTablePane.table, clip, TransferHandler.COPY);
      }
      
      public void cut() {}

      public void paste() {
	Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
	Transferable t = clip.getContents(null);
	// An empty clipboard makes paste a no-op.
	if (t == null) return;
	try {
	  gridTablePane.table.getTransferHandler().importData(gridTablePane.table, t);	  
	}
	catch (PasteException e) {
	  // Paste errors are shown as a dialog over the pane's root window instead of being thrown.
	  MessageDialog.showMessageDialog(gridTablePane.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
	}
      }
      
      protected void showPopupMenu(MouseEvent e) {
	// When nothing is selected, the cell under the pointer is selected first, so the popup's
	// actions have a target. A point outside the grid leaves the selection empty.
	if (gridTablePane.table.getSelectedRow() == -1 && gridTablePane.table.getSelectedColumn() == -1) {
	  Point point = e.getPoint();
	  int row = gridTablePane.table.rowAtPoint(point);
	  int column = gridTablePane.table.columnAtPoint(point);
	  if (row >= 0 && column >= 0
	      && row < gridTablePane.table.getRowCount() && column < gridTablePane.table.getColumnCount()) {
	    gridTablePane.table.setRowSelectionInterval(row,row);
	    gridTablePane.table.setColumnSelectionInterval(column,column);
	  }
	}
	super.showPopupMenu(e);
      }
    }
}
