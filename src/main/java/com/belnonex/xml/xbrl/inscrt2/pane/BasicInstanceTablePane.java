/*
 * Shows an XBRL instance as a table in a Swing panel and keeps that table in step with the parent
 * editor's models. The constructor builds the pieces and wires them to the table: a sheet, a
 * table-model adaptor over the sheet, the table with its scroll pane, a search panel, a truncation
 * warning label, and a cell popup menu with copy and paste support. eventOccurred reacts to model
 * events by pausing or resuming updates, reconfiguring the table, or rebuilding the sheet.
 * valueChanged turns table selection into element-path and user-element selections for other
 * panes, and modelSelectionChanged applies their selections back to the table. Edits come back
 * from the table model as commands and run on the parent editor; init must run once a parent
 * exists, because it registers the listeners and the popup extension point there.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.PopupMenuAcceleratorListener;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableCommandHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableElementSearcher;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModelAdaptor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableScrollPane;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableTransferHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableValueSearcher;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalInstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalTableHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalTableScrollPane;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.AddNewFieldMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.FindContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ReverseSignMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SetValueToNilMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceItemCreatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.panel.SearchPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The simple pane displaying an instance table.
 */
public class BasicInstanceTablePane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ListSelectionListener {
	/** id */
	public static final String ID = "inscrt.basicinstancetable";

    /** The MAXIMUM row count */
    private static final int MAX_ROW_COUNT = 200000;

	/**
	 * Plugin extension point for the cell popup menu. Each added extension is initialised with the
	 * pane, kept in a list, and its menu items are appended to cellPopupMenu after a separator.
	 */
	private static class MyPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint {
		/**
		 * Created on the first addExtension call and null until then.
		 */
		List extensionList;
		/**
		 * Array copy of extensionList, returned by both getters and replaced, not changed in
		 * place, on each addition.
		 */
		PopupMenuExtension[] extensions;
		final BasicInstanceTablePane pane;
		private MyPopupMenuExtensionPoint(BasicInstanceTablePane pane) {
			this.pane = pane;
			// Starting with an empty array instead of null lets updatePopupMenu loop over
			// getExtensions before any plugin has registered.
			extensions = new PopupMenuExtension[0];
		}
		public String getId() {
			return "inscrt.basicinstancetable.popupmenu";
		}

		/**
		 * The extension is initialised with the pane before its menus are read, so getMenus can
		 * depend on that pane.
		 */
		public void addExtension(PopupMenuExtension extension) {
			extension.init(pane);
			if (extensionList == null) {
				extensionList = new ArrayList(2);
			}
                    extensionList.add(extension);
                    // The array is rebuilt from the list after every addition so that
                    // getExtensions includes the new extension.
                    extensions = (PopupMenuExtension[])extensionList.toArray(new PopupMenuExtension[extensionList.size()]);
                    
                    // When a plugin item fires through its accelerator, the listener recomputes
                    // menu states from the current selection, passing null because there is no
                    // mouse point.
                    DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(
                            pane.table,
                            new PopupMenuAcceleratorListener() {
                                public void menuAccelerated(MenuItemInfo info) {
                                    pane.updatePopupMenu(null);
                                }
                            });
                    
                    // The separator keeps each extension's items apart from the built-in items and
                    // from earlier extensions.
                    creator.addSeparator();
                    
                    MenuItemInfo[] menus = extension.getMenus();
                    for (int i = 0 ; i < menus.length ; i++) {
                        creator.addMenuItem(menus[i]);
                    }
                    
			// Adds the items to the menu the constructor created, so later extensions appear below
			// earlier ones.
			creator.addToPopupMenu(pane.cellPopupMenu);
		}

		public void removeExtension(Object extension) {
		}

		/**
		 * Both getters return the same array instance, which reflects the last addExtension call.
		 */
		public Object[] getExtensions() {
			return extensions;
		}
		
		public PopupMenuExtension[] getPopupMenuExtensions() {
			return extensions;
		}

	}
	
	/**
	 * Built-in popup entries. setEditable shows or hides the first three, while findContextMenu
	 * stays visible whatever the editable state.
	 */
	protected AddNewFieldMenuItemInfo addFieldMenu;
	protected SetValueToNilMenuItemInfo setToNilMenu;
	protected ReverseSignMenuItemInfo reverseSignMenu;
	protected FindContextMenuItemInfo findContextMenu;

	private JPanel panel;
	/**
	 * Adapts the sheet for the JTable and sends cell edits as commands to
	 * InstanceTableCommandHandlerImpl.
	 */
	protected InstanceTableModelAdaptor tableModel;
	protected NormalInstanceTable table;
	/**
	 * Sheet row indexes are used directly as table row indexes, but table columns must be mapped
	 * through getSheetColumnFromTableColumn before sheet access.
	 */
	protected HeaderInstanceSheet sheet;
    /**
     * Changed only by viewChanged, which runs when the view model reports a view that is a
     * different object.
     */
    protected InstanceSheetView view;

	/**
	 * Last selected row that fireElementDeclPathChanged handled. -1 makes the next call publish
	 * the path even if the same row is selected again.
	 */
	private int curSelectedRow;
	protected Instance instance;
	/**
	 * Both selection models are reused: they are changed in place and fired again on each
	 * selection instead of being recreated.
	 */
	protected ElementDeclPathModel declModel;
	protected UserElementModel userElemModel;
	/**
	 * Nesting counter. While it is nonzero the pane is firing or applying a selection itself, so
	 * incoming selection events are ignored and outgoing path and element events are held back.
	 * Each increment is paired with a decrement around a single call.
	 */
	protected int throwEventFromSelf;
	protected EditorView editorView;
	private SearchPanel searchPanel;
	/**
	 * Most recent setting from a TableSettingModel event, null until the first such event.
	 */
	protected TableSetting tableSetting;

	protected NormalTableHeader tableHeader;
	protected InstanceTableScrollPane scrollPane;
	protected MyPopupMenuExtensionPoint extensionPoint;
	/**
	 * Stored as the concrete type so that updatePopupMenu can call setCopyEnabled on it.
	 */
	private InstanceTableTransferHandler transferHandler;

	/**
	 * Both flags are recomputed by updatePopupMenu and read by canPaste and canCopy. They start
	 * false, so copy and paste stay off until the menu state has been computed once.
	 */
	boolean pasteAvailable = false;
	boolean copyAvailable = false;

    /**
     * Transfer handler that recomputes menu state before an export and refuses imports while the
     * pane is not editable.
     */
    private static class MyInstanceTableTransferHandler extends InstanceTableTransferHandler {
        private final BasicInstanceTablePane pane;
        
        private MyInstanceTableTransferHandler(BasicInstanceTablePane pane) {
            this.pane = pane;
        }
        
    	/** {@inheritDoc} */
        protected Transferable createTransferable(JComponent c) {
            // Recomputing here sets copyAvailable from the current selection and passes it to
            // setCopyEnabled before the export is built.
            pane.updatePopupMenu(null);
            return super.createTransferable(c);
        }
    	
    	/**
         *{@inheritDoc}
         */
        public boolean importData(final JComponent comp, final Transferable t) {
            // A read-only pane rejects every drop or paste by returning false without reaching the
            // model.
            if(pane.editable) {
                return super.importData(comp, t);
            } else {
                return false;
            }
        }
    }

	/**
	 * Copy and paste actions for the cell popup menu; the object is its own CutAndPasteHandler.
	 * canCut returns false.
	 */
	private static class InstanceTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		private final BasicInstanceTablePane pane;
		
		public InstanceTableCopySupport(BasicInstanceTablePane pane, JPopupMenu menu) {
			super(pane.table, menu);
                  	this.pane = pane;
			setCutAndPasteHandler(this);
                  	setKeyEnabled(false);
		}
		
		/**
		 * True only when the table exists, updatePopupMenu found a copyable item cell, and a cell
		 * is selected (both indexes other than -1).
		 */
		public boolean canCopy() {
			if(pane.table == null) return false;
    		
			if(!pane.copyAvailable) {
				return false;
    		}
			int tableRow = pane.table.getSelectedRow();
    		int tableCol = pane.table.getSelectedColumn();
    		return tableRow != -1 && tableCol != -1;
		}
    	
		public boolean canCut() {
			return false;
    	}
    	
    	/**
    	 * Needs pasteAvailable, non-null clipboard contents, and a transfer handler that accepts
    	 * one of the clipboard's flavors.
    	 */
    	public boolean canPaste() {
			if(!pane.pasteAvailable) return false;
    		Toolkit toolkit = Toolkit.getDefaultToolkit();
    		Clipboard clipboard = toolkit.getSystemClipboard();
    		Transferable clipboardData = clipboard.getContents(null);
    		if(clipboardData == null) return false;
    		
			return pane.table.getTransferHandler().canImport(pane.table, clipboardData.getTransferDataFlavors());
    	}
    	
    	/**
    	 * Exports through the table's own transfer handler, so a menu copy goes through the same
    	 * export path as a drag.
    	 */
    	public void copy() {
    		Toolkit toolkit = Toolkit.getDefaultToolkit();
    		Clipboard clipboard = toolkit.getSystemClipboard();
			pane.table.getTransferHandler().exportToClipboard(pane.table, clipboard, TransferHandler.COPY);
    	}
    	
    	public void cut() {
    	}
    	
    	/**
    	 * Importing through the transfer handler applies the editable check in
    	 * MyInstanceTableTransferHandler. An empty clipboard returns silently, and a
    	 * PasteException is shown in an error dialog instead of propagating.
    	 */
    	public void paste() {
    		Toolkit toolkit = Toolkit.getDefaultToolkit();
    		Clipboard clipboard = toolkit.getSystemClipboard();
    		Transferable clipboardData = clipboard.getContents(null);
    		if(clipboardData == null) return;
    		try {
    			pane.table.getTransferHandler().importData(pane.table, clipboardData);
    		} catch(PasteException e) {
    			MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
    		}
        }

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.swing.general.PopupMenuSupport#showPopupMenu(java.awt.event.MouseEvent)
		 */
		protected void showPopupMenu(MouseEvent e) {
			// Menu states, and possibly the selection, are updated before the menu appears, so
			// that canCopy and canPaste read current flags.
			pane.updatePopupMenu(e);
			super.showPopupMenu(e);
		}
        
    }
    
    /**
     * Runs commands built by the table model from cell edits on the parent editor, then restores
     * focus and republishes the selection if it moved.
     */
    private class InstanceTableCommandHandlerImpl implements InstanceTableCommandHandler {
    	public void commandPublished(InstanceTableModel model, Command command) {
    		// A pane that is not attached to an editor drops the command.
    		if(getParent() == null) return;
    		int oldRow = 0, oldColumn = 0;
    		try {
    			oldRow = table.getSelectedRow();
    			oldColumn = table.getSelectedColumn();
    			// Selection events are switched off while the command runs. The finally block
    			// switches them back on even when execution throws, so a failed command cannot
    			// leave them disabled.
    			getParent().getModelSelectionManager().setSelectionEventEnabled(false);
    			getParent().executeCommand(command);
    			
    			getParent().getModelSelectionManager().setSelectionEventEnabled(true);
    			table.requestFocusInWindow();
    			// Focus and pane selection return to the table so editing can continue after the
    			// command.
    			BasicInstanceTablePane.this.setSelected(true);
    				
    			// If the command moved the selection, it is republished now that events are
    			// enabled again. Resetting curSelectedRow to -1 makes fireElementDeclPathChanged
    			// send the path even when the row index is unchanged.
    			if(oldRow != table.getSelectedRow() || oldColumn != table.getSelectedColumn()) {
    				curSelectedRow = -1;
    				valueChanged(null);
    			}
    		} catch(CommandExecutionException e) {
    			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
    		} catch(UnpermittedCommandException e) {
    			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
    		} finally {
    			// MAKE SURE...
    			getParent().getModelSelectionManager().setSelectionEventEnabled(true);
    		}
    	}

		/**
		 * Reports a per-cell failure with its position, for example "[3, 2]: " followed by the
		 * exception message.
		 */
		public void exceptionOccurred(Exception ex, int row, int col) {
			MessageDialog.showMessageDialog(getRootWindow(), "[" + row + ", " + col + "]: " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
    }
    
	/**
	 * Shows cellPopupMenu on the table. popupMenuShowing refreshes menu state first and always
	 * allows the menu to show.
	 */
	private static class InstanceTablePopupMenuSupport extends PopupMenuSupport {
		private final BasicInstanceTablePane pane;
        
		InstanceTablePopupMenuSupport(BasicInstanceTablePane pane, JPopupMenu menu) {
                  super(pane.table, menu);
                  this.pane = pane;
		}
        
		protected boolean popupMenuShowing(MouseEvent event) {
			pane.updatePopupMenu(event);
			return true;
		}
	}
	
	/**
	 * Built in the constructor; plugin extensions add their items to this same menu.
	 */
	private JPopupMenu cellPopupMenu;

    /**
     * The no-argument form creates an editable pane.
     */
    public BasicInstanceTablePane() {
		this(true);
    }

    /**
     * The construction order matters: the sheet, model, table and scroll pane come first, then the
     * menu items, which must exist before setEditable at the end sets their visibility. The popup
     * extension point is created later, in init.
     */
    public BasicInstanceTablePane(boolean editable) {
    	// for context menu
   		this.editable = editable;
        panel = new JPanel(new BorderLayout());
        
		sheet = new InstanceSheetImpl();
		// Empty columns are hidden exactly when the pane is read-only; a later TableSettingModel
		// event can override this.
		sheet.setEmptyColumnHidden(!editable);
		// Sheet, table and scroll pane start with updates off. eventOccurred turns them on when an
		// instance load completes or a modification ends.
		sheet.setNeedToUpdate(false);
        tableModel = new InstanceTableModelAdaptor(sheet);
        tableModel.setCommandHandler(new InstanceTableCommandHandlerImpl());
        
		table = new NormalInstanceTable(tableModel);
		table.setDragEnabled(true);
		table.setNeedToUpdate(false);
		// Initial resize mode only; a TableSettingModel event may switch it to AUTO_RESIZE_OFF.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        transferHandler = new MyInstanceTableTransferHandler(this);
        table.setTransferHandler(transferHandler);

		scrollPane = new NormalTableScrollPane(table);
        
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setNeedToUpdate(false);

        panel.add(scrollPane, BorderLayout.CENTER);
        
        // Both the row and the column selection models call valueChanged, so moving between
        // columns in the same row also publishes the newly selected value.
        table.getSelectionModel().addListSelectionListener(this);
        table.getColumnModel().getSelectionModel().addListSelectionListener(this);
		
		// Delete clears the values in the selected cells, and the event is consumed so no later
		// key listener acts on it.
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
					case KeyEvent.VK_DELETE:
						removeSelectedValues();
						e.consume();
						break;
				}
			}
		});
		
		// set up context menu
		addFieldMenu = new AddNewFieldMenuItemInfo();
		// Each executor delegates to a protected method, which subclasses may override to change
		// the action.
		addFieldMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				addNewField();
			}
		});
		
		setToNilMenu = new SetValueToNilMenuItemInfo();
		setToNilMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				setFieldToNil();
			}
		});
		
		reverseSignMenu = new ReverseSignMenuItemInfo();
		reverseSignMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				reverseSign();
			}
		});
		
		findContextMenu = new FindContextMenuItemInfo();
		findContextMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				findContext();
			}
		});
		
		// The four built-in items open the menu; extension items are added below them later.
		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator();
		creator.addMenuItem(addFieldMenu);
		creator.addMenuItem(setToNilMenu);
		creator.addMenuItem(reverseSignMenu);
		creator.addMenuItem(findContextMenu);
		cellPopupMenu = creator.createPopupMenu();
		
		// Neither support object is kept in a field; each is constructed with this pane's table
		// and cellPopupMenu.
		new InstanceTablePopupMenuSupport(this, cellPopupMenu);
		new InstanceTableCopySupport(this, cellPopupMenu);
		
        declModel = new ElementDeclPathModel();
        userElemModel = new UserElementModel();
		
		// One searcher matches elements and the other matches values; the search panel sits above
		// the table.
		TableSearcher searchers[] = new TableSearcher[] {
			new InstanceTableElementSearcher(table),
			new InstanceTableValueSearcher(table)
		};
		searchPanel = new SearchPanel(searchers);
        searchPanel.setPreferredSize(new Dimension(250, 30));
		panel.add(searchPanel, BorderLayout.NORTH);
			
		// Now that the model and menu items exist, the editable flag can be applied to them.
		setEditable(editable);

    	// The bottom label stays hidden until the sheet reports that it exceeded the row limit.
    	warningLabel = new JLabel(Icons.WARNING_ICON);
    	warningLabel.setHorizontalAlignment(SwingConstants.LEFT);
    	warningLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    	panel.add(BorderLayout.SOUTH, warningLabel);
    	warningLabel.setVisible(false);
    	
    	// The limit defaults to MAX_ROW_COUNT and can be replaced through the
    	// INSTANCE_TABLE_MAX_ROW_COUNT system property. A value that does not parse, such as
    	// "abc", leaves 200000 in place.
    	int maxRowCount = MAX_ROW_COUNT;
    	
    	String tableMaxRowCount = System.getProperty("INSTANCE_TABLE_MAX_ROW_COUNT");
    	if(tableMaxRowCount != null) {
    		try {
    			maxRowCount = Integer.parseInt(tableMaxRowCount);
    		} catch(NumberFormatException e) {
    			// do nothing
    		}
    	}
    	
    	table.setMaximumRowCount(maxRowCount);
    	
    	// After every sheet update the label is hidden. It is shown again, with the current
    	// maximum in its message, only when the sheet is an InstanceSheetImpl that reports the
    	// maximum row count was exceeded.
    	sheet.addInstanceSheetListener(new InstanceSheetListener() {
			// warning label to indicate table truncated
			public void sheetUpdated(InstanceSheet sheet) {
				warningLabel.setVisible(false);
				if(sheet instanceof InstanceSheetImpl && 
					((InstanceSheetImpl) sheet).isMaximumRowCountExceeded()) {
					String message = MessageCreator.createMessage("inscrt.labelTooManyRows", new Object[] {
						new Integer(table.getMaximumRowCount())});
					warningLabel.setText(message);
					
					warningLabel.setVisible(true);
				}
			}
		});
    }
    
	private JLabel warningLabel;
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorPane#clean()
     */
	public void clean() {
		// Clears per-instance state, switches updates off and drops the extension point, which
		// init creates again.
		curSelectedRow = -1;
		instance = null;
		sheet.setNeedToUpdate(false);
		table.setNeedToUpdate(false);
		scrollPane.setNeedToUpdate(false);
        editorView = null;
        view = null;
      	extensionPoint = null;
	}
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
     */
    public Component getComponent() {
        return panel;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorCore#repaint()
     */
    public void repaint() {
        // Revalidates the table so its layout is recomputed, then repaints the whole panel,
        // including the search panel and warning label.
        table.revalidate();
        panel.repaint();
    }
	/**
	 * Rebuilds the sheet's structure after the taxonomy changed.
	 */
	public void taxonomyUpdated() {
		sheet.updateStructure();
	}
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
     */
    public String getId() {
        return ID;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorPane#newInstance()
     */
    public EditorCore newInstance() {
        // Returns a new pane with the default editable setting.
        return new BasicInstanceTablePane();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
     */
    public void init() {
        // Needs getParent to be non-null. It registers for model events and selections, creates
        // and registers the extension point, reapplies editable, and copies the regular-expression
        // option when a FindOptionModel exists.
        super.init();
        Editor editor = getParent();
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);
      	extensionPoint = new MyPopupMenuExtensionPoint(this);
      	editor.addExtensionPoint(extensionPoint);
        
        setEditable(editable);
        
        FindOptionModel findOption = (FindOptionModel) getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
        if(findOption != null) {
		    searchPanel.setUseRegexp(findOption.isUseRegexp());
        }
    }
    
	/**
	 * Read by importData in the transfer handler, and applied to the model and three menu items by
	 * setEditable.
	 */
	protected boolean editable;
    public boolean isEditable() {
		return editable;
	}
    /**
     * Changes the model's editability and the visibility of three menu items; findContextMenu is
     * left as it is.
     */
    public void setEditable(boolean editable) {
    	this.editable = editable;
		tableModel.setEditable(editable);
		addFieldMenu.setVisible(editable);
		setToNilMenu.setVisible(editable);
		reverseSignMenu.setVisible(editable);
    }

    /**
     * Never set; selection events are always handled.
     */
    private boolean eventFromSelf;

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // The model type and event type are tested in a series of separate blocks, so one event
        // can trigger several reactions. ITEM_UPDATED_ALL, element-declaration, schema and
        // content-model events return early and skip the blocks after them.
        if(model.isModelTypeSupported(InstanceModel.TYPE)) {
            InstanceModel instanceModel = (InstanceModel) model;
            // When a load or modification starts, updates are paused before the new instance is
            // stored. They stay paused until the matching load-completed or modification-ended
            // event.
            if(eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED) ||
                eventType.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_STARTED)) {
                table.setNeedToUpdate(false);
				scrollPane.setNeedToUpdate(false);
				sheet.setNeedToUpdate(false);
                setInstance(instanceModel.getInstance());
            } else if(eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED) || 
                eventType.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_ENDED)) {
				// Updates resume and focus returns to the table once loading or modification ends.
				sheet.setNeedToUpdate(true);
				scrollPane.setNeedToUpdate(true);
				table.setNeedToUpdate(true);
				
				table.requestFocusInWindow();
				setSelected(true);
            }
		} else if(eventType.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
			table.revalidate();
			table.repaint();
        } else if(model.isModelTypeSupported(InstanceSheetViewModel.TYPE)) {
        	InstanceSheetViewModel viewModel = (InstanceSheetViewModel) model;
        	if(eventType.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
               	// viewChanged runs only when the reported view is a different object from the
               	// current one.
               	if(view != viewModel.getInstanceSheetView()) {
				    viewChanged(viewModel.getInstanceSheetView());
               	}
        	}
        }
        // The model is cast to EditorViewModel on event type alone. The view is passed to the
        // table and search panel, and, if the sheet has a merge strategy, to that strategy,
        // followed by a structure rebuild.
        if(eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel eventView = (EditorViewModel) model;
			editorView = eventView.getEditorView();
			table.setEditorView(eventView.getEditorView());
			searchPanel.setEditorView(eventView.getEditorView());
			MergeStrategy mergeStrategy = sheet.getMergeStrategy();
			if(mergeStrategy != null) {
				mergeStrategy.setEditorView(editorView);
				sheet.updateStructure();
			}
		}

        if(model.isModelTypeSupported(UserElementModel.TYPE)) {
            // Delegates to itemUpdatedAll and returns, so no later block of this method runs for
            // that event.
            if(eventType.isEventTypeSupported(UserElementModel.ITEM_UPDATED_ALL)) {
                itemUpdatedAll();
                return;
            } else {
                UserElementModel useModel = (UserElementModel) model;
                UserElement item = useModel.getUserElement();
                if(eventType.isEventTypeSupported(UserElementModel.ITEM_ADDED)) {
                    // The selection is captured before the add, because adding a row can change
                    // which element sits at that position.
                    int selectedRow = table.getSelectedRow();
                    int selectedColumn = table.getSelectedColumn();
                    sheet.addUserElement(item);
                    
                    {
                    	// when the selected cell now holds the added element,
                    	// move the selection to the following row
						if(selectedRow >= 0 && selectedRow < table.getRowCount() &&
							selectedColumn >= 0) {
							// Selects the next row unless the selection is already on the last
							// row. With 10 rows, row 4 becomes 5 and row 9 stays 9.
							int rowToBeSelected = 
								selectedRow < table.getRowCount() - 1 ?
								(selectedRow + 1) : selectedRow;
                    		// The selection moves only if the cell at the old position now holds
                    		// the added element, compared by identity.
                    		Object expectedvalue = table.getValueAt(selectedRow, selectedColumn);
                    		if(expectedvalue instanceof InstanceSheetValue &&
                    			((InstanceSheetValue) expectedvalue).getUserElement() == item) {
								table.setRowSelectionInterval(
									rowToBeSelected, rowToBeSelected);
								table.setColumnSelectionInterval(
									selectedColumn, selectedColumn);
								java.awt.Rectangle newVisibleRect = 
									table.getCellRect(rowToBeSelected, selectedColumn, true);
								// Scrolls so the newly selected cell is visible.
								table.scrollRectToVisible(newVisibleRect);
							}
						}
					}
                } else if(eventType.isEventTypeSupported(UserElementModel.ITEM_REMOVED)) {
                    // Removal needs the parent from the model as well as the element.
                    sheet.removeUserElement(useModel.getUserElementParent(), item);
                } else if(eventType.isEventTypeSupported(UserElementModel.ITEM_EDITED)) {
                    // The selection captured before changeUserElement is reapplied afterwards when
                    // it still lies within the row count.
                    int selectedRow = table.getSelectedRow();
                    int selectedColumn = table.getSelectedColumn();
                    sheet.changeUserElement(item);
					if(item instanceof NumericItem) {
						NumericItem numericItem = (NumericItem) item;
					}
                    if(selectedRow >= 0 && selectedRow < table.getRowCount() && 
                        selectedColumn >= 0) {
                        table.setRowSelectionInterval(selectedRow, selectedRow);
                        table.setColumnSelectionInterval(selectedColumn, selectedColumn);
                    }                   
                }
            }
		    // Focus returns to the table after every user-element event except ITEM_UPDATED_ALL,
		    // which returns earlier.
		    table.requestFocusInWindow();
        }
    
        // The selection is captured before tupleStructureChanged, which is empty here and which
        // subclasses may override to rebuild rows.
        if(model.isModelTypeSupported(TupleModel.TYPE)) {
			int selectedRow = table.getSelectedRow();
			int selectedColumn = table.getSelectedColumn();

            tupleStructureChanged();
            if(eventType.isEventTypeSupported(TupleModel.TUPLE_ADDED)) {
                TupleModel modifiedModel = (TupleModel) model;
                Tuple tuple = modifiedModel.getTuple();
                // A newly added tuple becomes the selected element.
                table.selectUserElement(tuple);
            }
            if(eventType.isEventTypeSupported(TupleModel.TUPLE_REMOVED)) {
				// The old selection is clamped to the smaller table: row 12 in a table now holding
				// 10 rows becomes row 9. If there was no selection before, the code selects row 0,
				// column 1, provided the table has rows and more than one column.
				if(selectedRow >= table.getRowCount()) selectedRow = table.getRowCount() - 1;
				if(selectedColumn >= table.getColumnCount()) selectedColumn = table.getColumnCount() - 1;
				if(selectedRow != -1 && selectedColumn != -1) {
                    table.setRowSelectionInterval(selectedRow, selectedRow);
                    table.setColumnSelectionInterval(selectedColumn, selectedColumn);
				} else {
					if(table.getRowCount() > 0 && table.getColumnCount() > 1) {
                        table.setRowSelectionInterval(0, 0);
                        table.setColumnSelectionInterval(1, 1);
					}
				}
				
            }
        }
        // Context, unit and footnote changes repaint the table. The headers are adjusted only when
        // tableHeader has been set.
        if(model.isModelTypeSupported(ContextModel.TYPE)) {
            table.revalidate();
            table.repaint();
            // tableHeader is not assigned in this class. It stays null until a subclass sets
            // it.
            if(tableHeader != null)
                tableHeader.updateHeaders();
        }
        if(model.isModelTypeSupported(UnitModel.TYPE)) {
            table.revalidate();
            table.repaint();
            if(tableHeader != null)
                tableHeader.updateHeaderSize();
        }
		if(model.isModelTypeSupported(FootnoteModel.TYPE)) {
			table.revalidate();
			table.repaint();
			if(tableHeader != null)
				tableHeader.updateHeaderSize();
		}
        // Copies every setting into the table. Empty-column hiding and long-text display change
        // only when the value differs, and row heights are recomputed afterwards with a null
        // argument.
        if(model.isModelTypeSupported(TableSettingModel.TYPE)) {
            tableSetting = ((TableSettingModel) model).getTableSetting();
            table.setCopyWithHeader(tableSetting.isCopyWithHeader());
			table.setCalcValueViewType(tableSetting.getCalcValueViewType());
            table.setIndent(tableSetting.isIndent());
	    	table.setShowElementDeclAttributes(tableSetting.isShowElementDeclAttributes());
			if(tableSetting.isAutoColumnResize()) {
            	table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			} else {
            	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
			if(sheet.isEmptyColumnHidden() != tableSetting.isEmptyColumnsHidden()) {
				sheet.setEmptyColumnHidden(tableSetting.isEmptyColumnsHidden());
			}
			if(table.isDisplayPartOfLongText() != tableSetting.isDisplayPartOfLongText()) {
				table.setDisplayPartOfLongText(tableSetting.isDisplayPartOfLongText());
			}
			table.updateRowHeights(null);
        }
        // The model is cast to ErrorUserElementMapModel on event type alone, and its map is handed
        // to the table.
        if(eventType.isEventTypeSupported(ErrorUserElementMapModel.ERROR_MAP_UPDATED)) {
			ErrorUserElementMapModel errorUserElementMapModel = (ErrorUserElementMapModel) model;
			table.setErrorMap(errorUserElementMapModel.getErrorMap());
		}

		// The item creator and the value-handler manager are passed on to the table model,
		// followed by a repaint.
		if(model.isModelTypeSupported(InstanceItemCreatorModel.TYPE)) {
			InstanceItemCreatorModel instanceItemCreatorModel =
				(InstanceItemCreatorModel) model;
			tableModel.setItemCreator(instanceItemCreatorModel.getInstanceItemCreator());
			table.revalidate();
			table.repaint();
		}

		if(model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
			ValueHandlerManagerModel valueHandlerManagerModel =
				(ValueHandlerManagerModel) model;
			tableModel.setValueHandlerManager(valueHandlerManagerModel.getValueHandlerManager());
			table.revalidate();
			table.repaint();
		}		

        // These blocks return early, so the FindOptionModel check at the end does not run for
        // element-declaration, schema or content-model events.
        if(model.isModelTypeSupported(ElementDeclModel.TYPE) ||
            eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
            eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
            itemUpdatedAll();
            return;
        } else if (model.isModelTypeSupported(ContentModelModel.TYPE) ||
                   model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {
            
            tupleStructureChanged();
            return;
        } else if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
        	// Depending on which link kinds or schema changes the update reports, the pane only
        	// repaints, rebuilds the sheet structure through taxonomyUpdated, or does both.
        	TaxonomyUpdateModel m = (TaxonomyUpdateModel) model;
            if(m.isLinkUpdated((short) 4)) {
				repaint();
			}
        	if(m.isLinkUpdated((short) 1) ||
        		m.isLinkUpdated((short) 3) ||
        		m.isLinkUpdated((short) 2) ||
        		m.isSchemaUpdated()) {
        		taxonomyUpdated();
        	}

        }
        		
        // Keeps the search panel's regular-expression setting in step with the find option.
        if(model.isModelTypeSupported(FindOptionModel.TYPE)) {
			FindOptionModel findOption = (FindOptionModel) model;
			searchPanel.setUseRegexp(findOption.isUseRegexp());
		}
	}   

    /**
     * Called when tuple structure was changed
     */
    protected void tupleStructureChanged() {
    }
    
    /**
     * Called when every item is updated
     */
    protected void itemUpdatedAll() {
    }

    /**
     * Called when {@link InstanceSheetView} is changed.
     * @param view
     */
    protected void viewChanged(InstanceSheetView view) {
        // The base version only stores the view; subclasses may override to react to it.
        this.view = view;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model model) {
        // While the pane is firing or applying a selection itself, incoming events are dropped;
        // this stops its own fireModelSelectionChanged calls from echoing back.
        if(throwEventFromSelf != 0) { 
        	return;
        }
        
        // Selections fired by this pane are ignored here through the source check.
        if(model.isModelTypeSupported(TupleModel.TYPE) && source != this) {
            Tuple selectedTuple = ((TupleModel) model).getTuple();
            tupleSelected(selectedTuple);
            showPaneIfRequired(model);
        }
        if(model.isModelTypeSupported(ElementDeclPathModel.TYPE) && 
           source != this) {
			// Element path selections are followed only when they come from a TaxonomyTreePane.
			// Any other source returns here, which also skips the user-element handling below.
			if(! (source instanceof TaxonomyTreePane)) {
				return;
			}
            ElementDeclPathModel edeclModel = (ElementDeclPathModel) model;
            ElementDecl[] edeclPath = edeclModel.getElementDeclPath();
            String xlinkRole = edeclModel.getXLinkRole();
            String preferredLabel = edeclModel.getPreferredLabel();
            // The counter is raised around the table selection so that the valueChanged calls it
            // triggers do not publish anything back.
            throwEventFromSelf++;
            table.selectElementDeclPath(xlinkRole, preferredLabel, edeclPath);
            throwEventFromSelf--;
			showPaneIfRequired(model);
        } else if(model.isModelTypeSupported(ElementDeclModel.TYPE) && 
           source != this) {
            ElementDeclModel edeclModel = (ElementDeclModel) model;
            throwEventFromSelf++;
            table.selectElementDecl(edeclModel.getElementDecl());
            throwEventFromSelf--;
			showPaneIfRequired(model);
        } 
        if(source != this && model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElementModel useModel = (UserElementModel) model;
            UserElement userElement = useModel.getUserElement();
            if(userElement != null) {
                throwEventFromSelf++;
                // After selecting the element, fireElementDeclPathChanged updates curSelectedRow
                // and declModel. Because the counter is raised, it does not fire the path event.
                table.selectUserElement(useModel.getUserElement());
                fireElementDeclPathChanged();
                throwEventFromSelf--;
				showPaneIfRequired(model);
            }
        }
            
    }
    
	/**
	 * Selects this pane and the instance table panel when the model requests focus.
	 */
	protected void showPaneIfRequired(Model model) {
		// Only a TaxonomySetModel that requests focus selects this pane and the pane with id
		// "inscrt.instancetablepanel", and only those not already selected.
		if(model instanceof TaxonomySetModel) {
			TaxonomySetModel taxonomyModel = (TaxonomySetModel) model;
			if(taxonomyModel.isFocusRequested()) {
				if(!isSelected()) {
					setSelected(true);
				}
				EditorPane pane = FrameworkUtils.getEditorPaneById(getParent(), "inscrt.instancetablepanel");
				if(pane != null && !pane.isSelected()) {
					pane.setSelected(true);
				}
			}
		}
	}

    /**
     * Resetting curSelectedRow makes the next row selection publish its path again.
     */
    public void setInstance(Instance instance) {
        this.instance = instance;
        curSelectedRow = -1;
    }

    protected void tupleSelected(Tuple selectedTuple) {
    }

	/**
	 * Publishes the selected row's element path, role and preferred label, reading the row header
	 * as an ElementDeclSheetHeader. It does so only when the row is in range and differs from
	 * curSelectedRow; selecting row 5 twice fires once, and moving to row 6 fires again.
	 * curSelectedRow takes the selected row every time, including -1.
	 */
	public void fireElementDeclPathChanged() {
		int rowIndex = table.getSelectedRow();
		int colIndex = table.getSelectedColumn();
		
		if(rowIndex != curSelectedRow && rowIndex >= 0 && rowIndex < table.getRowCount()) {
			ElementDeclSheetHeader header = (ElementDeclSheetHeader) 
				sheet.getRowHeader(rowIndex);
			String role = header.getXLinkRole();
			ElementDecl[] edeclPath = header.getElementDeclPath();
			declModel.setElementDeclPath(edeclPath);
			declModel.setXLinkRole(role);
			declModel.setPreferredLabel(header.getPreferredLabel());
			// declModel is updated even when nested; only the event itself is held back.
			if(throwEventFromSelf == 0) {
				throwEventFromSelf++;
				getParent().getModelSelectionManager().fireModelSelectionChanged(this, declModel);
				throwEventFromSelf--;
			}
		} 
		curSelectedRow = rowIndex;
	}

    /**
     * Called by both selection models, and with null by the command handler. The null event is
     * never read.
     */
    public void valueChanged(ListSelectionEvent e) {
        if(eventFromSelf) return;
		int rowIndex = table.getSelectedRow(); 
		int colIndex = table.getSelectedColumn();
		// The path is published only when both a row and a column are selected.
		if(rowIndex >= 0 && colIndex >= 0) {
        	fireElementDeclPathChanged();
		}

		UserElement itemModel = userElemModel.getUserElement();
        // Columns before the header column group's size are headers: with 2 header columns, column
        // 1 is a header and column 2 holds values. A value cell sets the user element, and for an
        // empty cell the parent is recorded as well. A header cell or a missing selection clears a
        // set element; if none was set, the method returns without firing.
        if(rowIndex >= 0 && colIndex >= tableModel.getHeaderColumnGroup().size()) {
            Object uelemObj = tableModel.getValueAt(rowIndex, colIndex);
            if(uelemObj != null && uelemObj instanceof InstanceSheetValue) {
                InstanceSheetValue value = (InstanceSheetValue) uelemObj;
                UserElement ue = value.getUserElement();
                userElemModel.setUserElement(ue);
				if(ue == null) {
					userElemModel.setUserElementParent(value.getParent());
				}
            } else {
                userElemModel.setUserElement(null);
            }
        } else if(itemModel != null) {
            userElemModel.setUserElement(null);
        } else {
            /* do nothing. */
            return;
        }
        // The user-element selection is fired only when the pane is not already inside its own
        // selection handling.
        if(throwEventFromSelf == 0) {
            throwEventFromSelf++;
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, userElemModel);
            throwEventFromSelf--;
        }
    }
    
    protected void valueSelected(InstanceSheetValue value) {
    }
    
	/**
	 * Removes the selected value.
	 */
	protected void removeSelectedValues() {
		int rowIndexes[] = table.getSelectedRows();
		int colIndexes[] = table.getSelectedColumns();
		if(rowIndexes.length == 0 || colIndexes.length == 0) {
			return;
		}
		// The table removes the values; afterwards, focus returns and the selection is reset.
		table.removeValues(rowIndexes, colIndexes);
		table.requestFocusInWindow();
		
		// An empty table leaves nothing to select.
		if(table.getRowCount() == 0) {
			return;
		}
		// The first previously selected row is reselected, clamped to the new row count. If it was
		// row 9 and the table now has 8 rows, row 7 is selected, in the first previously selected
		// column.
		int rowIndexSelect = rowIndexes[0];
		if(rowIndexSelect >= table.getRowCount()) {
			rowIndexSelect = table.getRowCount() - 1;
		}
		
		table.setRowSelectionInterval(rowIndexSelect, rowIndexSelect);
		table.setColumnSelectionInterval(colIndexes[0], colIndexes[0]);
	}
	
	protected void addNewField() {
		int rowIndex = table.getSelectedRow();
		int colIndex = table.getSelectedColumn();
        // Uses the lead selected cell; mapping the table column to a sheet column is left to the
        // table model.
        tableModel.addNewField(rowIndex, colIndex);
    }
	
	protected void setFieldToNil() {
		int rowIndexes[] = table.getSelectedRows();
		int colIndexes[] = table.getSelectedColumns();
		// Nothing happens without at least one selected row and one selected column; the same
		// guard is used in reverseSign.
		if(rowIndexes == null || rowIndexes.length <= 0 || colIndexes == null || colIndexes.length <= 0) {
			return;
		}
        tableModel.setValueToNilAt(rowIndexes, colIndexes);
	}
	
	protected void reverseSign() {
		int rowIndexes[] = table.getSelectedRows();
		int colIndexes[] = table.getSelectedColumns();
		if(rowIndexes == null || rowIndexes.length <= 0 || colIndexes == null || colIndexes.length <= 0) {
			return;
		}

        tableModel.reverseSignAt(rowIndexes, colIndexes);
	}
	
	protected void findContext() {
		int rowIndex = table.getSelectedRow();
		int colIndex = table.getSelectedColumn();
		// The table column is mapped to a sheet column. A negative result means no sheet column,
		// and the method then returns. An Item with a context fires a ContextModel selection so
		// other panes can show that context.
		int colIndex2 = tableModel.getSheetColumnFromTableColumn(colIndex);
		if(colIndex2 < 0) return;
		InstanceSheetValue value = sheet.getValue(rowIndex, colIndex2);
		
		UserElement userElem = value.getUserElement();
		if(userElem instanceof Item) {
			Item item = (Item) userElem;
			Context context = item.getContext();
			
			if(context != null) {
				ContextModel contextModel = new ContextModel(context);
				getParent().getModelSelectionManager().fireModelSelectionChanged(this, contextModel);
			}
		}
	}
    
	/**
	 * Updates the selection and the enabled state of the context menu items.
	 */
	protected void updatePopupMenu(MouseEvent e) {
		// Works in three phases. A mouse event may first replace the selection with the clicked
		// cell. Plugins then update their own items, and finally the built-in items and the copy
		// and paste flags are derived from the selected cells. The flags are cleared first so a
		// stale value cannot survive.
		int selectedRowCount = table.getSelectedRowCount();
		int selectedColumnCount = table.getSelectedColumnCount();
		
		pasteAvailable = false;
		copyAvailable = false;

		// With a mouse event, a click outside the current selection selects just the clicked cell,
		// while a click inside keeps a multi-cell selection. The counts are forced to 1 whenever
		// the selection is replaced.
		if(e != null) {
			Point p = e.getPoint();
			int row = table.rowAtPoint(p);
			int col = table.columnAtPoint(p);

			// This branch is taken when something is already selected or when Shift or Ctrl is
			// held, even with nothing selected.
			if(
				selectedRowCount != 0 || selectedColumnCount != 0 ||
				e.isShiftDown() || e.isControlDown()
			) {
				boolean selectedAreaContainsPoint = false;
				int[] selectedRows = table.getSelectedRows();
				int[] selectedCols = table.getSelectedColumns();
				// Scans the selected rows and columns for the clicked cell and stops at the first
				// match.
				for(int i : selectedRows) {
					if(i == row) {
						for(int c : selectedCols) {
							if(c == col) {
								selectedAreaContainsPoint = true;
								break;
							}
						}
						if(selectedAreaContainsPoint) {
							break;
						}
					}
				}
				if(!selectedAreaContainsPoint) {
					selectedColumnCount = 1;
					selectedRowCount = 1;
					if(row < table.getRowCount()) {
						table.setRowSelectionInterval(row, row);						
					}
					if(col < table.getColumnCount()) {
						table.setColumnSelectionInterval(col, col);
					}
				}
				
			} else {
				
				// With nothing selected and no modifier, the clicked cell is selected if it lies
				// within the table, and the counts become 1.
				if(row < table.getRowCount() && col < table.getColumnCount()) {
					table.setRowSelectionInterval(row, row);
					table.setColumnSelectionInterval(col, col);
				}
				selectedColumnCount = 1;
				selectedRowCount = 1;
			}
		}
		
		// for plugin
		Object extensions[] = extensionPoint.getExtensions();
		if(extensions.length > 0) {
			for(int i = 0; i < extensions.length; i++) {
				((PopupMenuExtension) extensions[i]).updateMenus(this, table);
			}
		}

		// for context menu
		if(selectedRowCount != 1 || selectedColumnCount != 1) {
			// Adding a field and finding a context both require exactly one selected cell;
			// otherwise both stay disabled.
			addFieldMenu.setEnabled(false);
			findContextMenu.setEnabled(false);
		} else {
			// findContextMenu starts disabled and is enabled further down only for an Item that
			// has a context.
			findContextMenu.setEnabled(false);
			int rowIndex = table.getSelectedRow();
			int colIndex2 = table.getSelectedColumn();
			// A negative sheet column, which means the table column has none, is read as sheet
			// column 0.
			int colIndex = tableModel.getSheetColumnFromTableColumn(colIndex2);
			if(colIndex < 0) {
				colIndex = 0;
			}
			InstanceSheetValue value = sheet.getValue(rowIndex, colIndex);
			InstanceElement parent = value.getParent();
			ElementDecl edecl = value.getElementDecl();
			// Adding a field is disabled on an empty cell, a non-value column, or a tuple
			// declaration.
			if(value.isEmpty() ||
				!(tableModel.getInstanceElementColumn(colIndex2) instanceof ValueColumn)
				|| edecl.isTupleDecl()) {
				addFieldMenu.setEnabled(false);
			} else {
				// It is also disabled when an empty cell already exists further down in the run of
				// rows that share this parent and declaration.
				if(emptyCellExists(sheet, value.getElementDecl(),
					value.getParent(), rowIndex, colIndex)) {
					addFieldMenu.setEnabled(false);
				} else {
					// Inside a tuple, the field can be added only if the tuple's available
					// declaration set still contains this declaration.
					if(parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
						Set set = XWandUtils.getAvailableElementDeclSet(
							(Tuple) parent);
						if(set.contains(edecl)) {
							addFieldMenu.setEnabled(true);
						} else {
							addFieldMenu.setEnabled(false);
						}
					} else {
						addFieldMenu.setEnabled(true);
					}
				}
				// Find context is decided only in this branch, so empty cells, non-value columns
				// and tuple declarations keep it disabled.
				UserElement ue = value.getUserElement();
				if(ue instanceof Item) {
					if(((Item) ue).getContext() != null) {
						findContextMenu.setEnabled(true);
					}
				}
			}
		}
		
		// Set-to-nil and reverse-sign are checked over every selected cell, and a single
		// qualifying cell enables each one.
		if(selectedRowCount == 0 || selectedColumnCount == 0) {
				setToNilMenu.setEnabled(false);
				reverseSignMenu.setEnabled(false);
		} else {
			int[] selectedRows = table.getSelectedRows();
			int[] selectedCols = table.getSelectedColumns();

			setToNilMenu.setEnabled(false);
			reverseSignMenu.setEnabled(false);
		
			int rowCount = selectedRows.length;
			for(int i = 0; i < rowCount; i++) {
				int colCount = selectedCols.length;
				for(int j = 0; j < colCount; j++) {
					int row = selectedRows[i];
					int col = selectedCols[j];
			
					int sheetRow = row;
					int sheetCol = tableModel.getSheetColumnFromTableColumn(col);
					// Columns with no sheet column are skipped.
					if(sheetCol < 0) continue;

					InstanceSheetValue sheetValue = sheet.getValue(sheetRow, sheetCol);
					ElementDecl elementDecl = sheetValue.getElementDecl();
					// Only item cells affect the copy and paste flags: copy needs an editable
					// sheet value, and paste needs a model cell that can be edited. Both are set
					// before the ValueColumn check, so item cells outside value columns can still
					// enable them.
					if(elementDecl.isItemDecl()) {
						if(sheetValue.isEditable()) {
							copyAvailable = true;
						}
						if(tableModel.isCellEditable(row, col)) {
							pasteAvailable = true;
						}
				
						if(!(tableModel.getInstanceElementColumn(col) instanceof ValueColumn)) {
							continue;
						}
						InstanceElement parent = sheetValue.getParent();
					
						if(tableModel.isCellEditable(row, col)) {
							// Reverse sign needs a numeric item whose specified value is present.
							// Set-to-nil needs a nillable declaration and a cell that is empty or
							// not already nil.
							if(elementDecl.isNumericItemDecl()) {
								if(sheetValue.getUserElement() != null &&
									((Item) sheetValue.getUserElement()).getSpecifiedValue() != null) {
									reverseSignMenu.setEnabled(true);
								}
                            }
                        
							if(elementDecl.isNillable()) {
								if(sheetValue.getUserElement() == null || sheetValue.getUserElement().isNil() == false) {
									setToNilMenu.setEnabled(true);
                                }
							}
                        }
					} else if(elementDecl.isTupleDecl()) {
						if(elementDecl.isNillable()) {
							
						}
					}
				}
				// Once all four flags are on, the remaining rows are skipped. The test runs after
				// each row's columns, so the current row is always finished first.
				if(reverseSignMenu.isEnabled() && setToNilMenu.isEnabled()) {
					if(pasteAvailable) {
						if(copyAvailable) {
								break;
						}
					}
				}
			}
		}
		// Passes the copy flag to the transfer handler, which it uses to allow or block copy.
		transferHandler.setCopyEnabled(copyAvailable);
	}
	
	/**
	 * Scans down one sheet column from rowIndex. It returns true at the first empty cell found
	 * before the parent or declaration changes, both compared by identity. It returns false at
	 * such a change or at the end of the sheet.
	 */
	protected boolean emptyCellExists(InstanceSheet sheet, ElementDecl decl, 
		InstanceElement parent, int rowIndex, int colIndex) {
		int count = sheet.getRowCount();
		// For example, if rows 3 and 4 are filled and row 5 is empty with the same parent and
		// declaration, the result is true. If row 5 had a different parent, the result would be
		// false.
		for(int i = rowIndex; i < count; i++) {
			InstanceSheetValue cellValue = sheet.getValue(i, colIndex);
			if(cellValue.getParent() != parent ||
				decl != cellValue.getElementDecl()) {
				return false;
			}
			if(cellValue.isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
