/*
 * Provides the Swing pane that lists an XBRL instance's contexts in a filterable table and lets
 * the user add, edit, remove, copy and paste them. Each change is wrapped in a Command and run by
 * the parent Editor through runCommand. After every run the table is refreshed and the dimension
 * columns are rebuilt from the segments and scenarios of all contexts. The pane listens to model
 * events to load instances and to track the sheet view, table settings and find options, and it
 * fires a selection event when the first selected context changes. init must run before the pane
 * is used or configured, because it builds the table, menus and check box that the other methods
 * and loadProperties use; the column layout is kept through loadProperties and saveProperties.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.EditContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditMultipleContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveContextCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ContextIdStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.IdentifierStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.PeriodStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ScenarioStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SchemeStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SegmentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.AddContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.EditContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowValuesReferringToSelectedContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.panel.ContextPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.MultiContextPanel;
import com.belnonex.xml.xbrl.inscrt2.table.context.ContextDimensionTableColumn;
import com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn;
import com.belnonex.xml.xbrl.inscrt2.table.context.ContextStringConverterTableColumn;
import com.belnonex.xml.xbrl.inscrt2.table.context.FilterContextListTable;
import com.belnonex.xml.xbrl.inscrt2.trans.ContextTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceCreatorTransferable;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.table.FilterTableColumn;
import com.belnonex.xml.xbrl.swing.table.KeywordFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ContextImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Context List Pane of Instance Creator.
 */
public class ContextListPane extends AbstractEditorPane 
	implements ModelEventListener, ModelSelectionListener, ListSelectionListener, ConfigurableComponent 
{
	
	/** Component ID*/
	public static final String ID = "inscrt.context";
	
	private FilterContextListTable table;
	private JPanel contentPanel;
	private DefaultMenuItemInfo addItemInfo;
	private DefaultMenuItemInfo editItemInfo;
	private DefaultMenuItemInfo removeItemInfo;
	private DefaultMenuItemInfo referringValuesItemInfo;
	/**
	 * Holds the first context of the current table selection; tableSelectionChanged compares the
	 * new first context with it by reference to decide whether to fire a selection event.
	 */
	private Context selectedContext = null;
	private ContextPanel contextPanel;
	private ListSelectionPanel columnSelectionPanel;
	private MyListSelectionPanel columnSelectionForm;
	/**
	 * Set from TableSettingModel events; when true, createTransferable writes the table model's
	 * column names as the first TSV row.
	 */
	private boolean copyWithHeader;
	/**
	 * When false, the add, edit and remove items are hidden, editContext and the Delete key do
	 * nothing, canPaste refuses and popupMenuShowing returns false.
	 */
	private boolean editable = true;
	/**
	 * Size of the single-context dialog as the user left it. addContext and editContext share it
	 * so the next dialog reopens at that size; it is null until the first such dialog closes.
	 */
	private Dimension dialogSize;
	// selected table columns
	private List selectedColumns;
	// all table columns
	private List allColumns;
	// default table columns
	private List defaultColumns;
	private JLabel statusLabel;
	/**
	 * Column ids read by loadProperties and kept until an instance exists; restoreColumns consumes
	 * them and then resets this to null so they are applied only once.
	 */
	private List savedColumnIds;
	/**
	 * Set by INSTANCE_SHEET_VIEW_CHANGED events; showReferringValues does nothing while it is
	 * null.
	 */
	private InstanceSheetView instanceSheetView;
	private JScrollPane scrollPane;
	private JCheckBoxMenuItem autoResizeItem;
	
	static {
		// adds message resource bundle
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}


	/**
	 * The no-argument form creates an editable pane, and newInstance uses it, so new instances
	 * start editable.
	 */
	public ContextListPane(){
		this(true);
	}

	/**
	 * Constructor. if argument is false, cannot edit contexts.
	 */
	public ContextListPane(boolean editable){
		
		super();
		
		this.editable = editable;
		
		// selected columns 
		selectedColumns = new ArrayList();
		// The six fixed columns, each showing one string form of a context, are added in display
		// order; the first is what rebuildDimensionColumns falls back to when no selected column
		// survives.
		selectedColumns.add(
			new ContextStringConverterTableColumn("ContextId", new ContextIdStringConverter()));
		selectedColumns.add(
			new ContextStringConverterTableColumn("Period", new PeriodStringConverter()));
		selectedColumns.add(
			new ContextStringConverterTableColumn("Identifier", new IdentifierStringConverter()));
		selectedColumns.add(
			new ContextStringConverterTableColumn("Scheme", new SchemeStringConverter()));
		selectedColumns.add(
			new ContextStringConverterTableColumn("Segment", new SegmentStringConverter()));
		selectedColumns.add(
			new ContextStringConverterTableColumn("Scenario", new ScenarioStringConverter()));
			
		// allColumns and defaultColumns start as separate lists, so clearing and re-sorting
		// allColumns or editing selectedColumns leaves the defaults intact.
		allColumns = new ArrayList(selectedColumns);
		defaultColumns = new ArrayList(selectedColumns);
	}

	public void clean() {
	}

	public Component getComponent() {
		return contentPanel;
	}

	public void repaint() {
		contentPanel.repaint();
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new ContextListPane();
	}

	public void init() {
		
		super.init();

		setDisplayName(MessageCreator.createMessage("inscrt.labelContexts"));
		setDescription(MessageCreator.createMessage("inscrt.tooltipContextPane"));

		// create components
		contentPanel = new JPanel(new BorderLayout());
		// The table takes the current selectedColumns here. A double click calls editContext,
		// which returns at once when the pane is not editable.
		table = new FilterContextListTable();
		table.setColumns(
			(FilterTableColumn[]) selectedColumns.toArray(
				new FilterTableColumn[selectedColumns.size()]));
		table.addMouseListener(
			new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					if(e.getClickCount() == 2){
						editContext();
					}
				}
			});
		scrollPane = new JScrollPane(table);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		// The column chooser moves items between its two lists through selectColumn and
		// unselectColumn; the same renderer is set on both lists so each entry shows its column
		// name.
		columnSelectionPanel = new ListSelectionPanel(new ListItemSelectionStrategy(){
			public void selectItem(ListSelectionPanel p, Object item) {
				selectColumn(p,item);
			}
			public void unselectItem(ListSelectionPanel p, Object item) {
				unselectColumn(p,item);
			}
		});
		TableColumnSelectionListCellRenderer cellRenderer 
			= new TableColumnSelectionListCellRenderer();
		columnSelectionPanel.getSelectedListComponent().getListComponent().setCellRenderer(
			cellRenderer);
		columnSelectionPanel.getUnselectedListComponent().setCellRenderer(cellRenderer);
		// The unselected list pane keeps its existing border nested inside a new titled one, while
		// the selected list simply gets a titled border.
		Border border 
			= columnSelectionPanel.getUnselectedListPane().getBorder();
		border 
			= BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					MessageCreator.createMessage("inscrt.labelSelectableColumns")),
				border);
		columnSelectionPanel.getUnselectedListPane().setBorder(border);
		columnSelectionPanel.getSelectedListComponent().setBorder(
			BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelSelectedColumns")));
		columnSelectionForm = new MyListSelectionPanel(columnSelectionPanel);
		// One ContextPanel is reused by addContext and editContext; each call loads it with an
		// instance or a context before the dialog is shown.
		contextPanel = new ContextPanel(true);

		// After these registrations eventOccurred and modelSelectionChanged can arrive, and they
		// use the table and panels created above.
		Editor editor = getParent();
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);
		
		// initialize Add/Edit/Remove Menu
		DefaultMenuProvider mMenuProvider = new DefaultMenuProvider();
		DefaultMenuInfo mMenuInfo = new EditMenuInfo();
		mMenuProvider.addMenu(mMenuInfo);
		addItemInfo = new AddContextMenuItemInfo();
		mMenuInfo.addChild(addItemInfo);
		addItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo itemInfo) {
				addContext();
			}
		});
		editItemInfo = new EditContextMenuItemInfo();
		mMenuInfo.addChild(editItemInfo);
		editItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo itemInfo) {
				editContext();
			}
		});
		removeItemInfo = new RemoveContextMenuItemInfo();
		mMenuInfo.addChild(removeItemInfo);
		removeItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo itemInfo) {
				removeContext();
			}
		});
		// This item is not added to the Edit menu, only to the popup menu below; applyInstance
		// shows it only when the instance table pane exists.
		referringValuesItemInfo = new ShowValuesReferringToSelectedContextMenuItemInfo();
		referringValuesItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo itemInfo) {
				showReferringValues();
			}
		});
		
		// register menu provider
		editor.getMenuManager().addMenuProvider(mMenuProvider);

		// register popupMenu
		DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
		popupMenuCreator.addMenuItem(addItemInfo);
		popupMenuCreator.addMenuItem(editItemInfo);
		popupMenuCreator.addMenuItem(removeItemInfo);
		popupMenuCreator.addSeparator();
		popupMenuCreator.addMenuItem(referringValuesItemInfo);
		// The same popup is attached to both the table and its viewport, so a right click below
		// the last row also opens it; ContextCopySupport is given this popup further down.
		JPopupMenu popupMenu = popupMenuCreator.createPopupMenu();
		popupMenu.addSeparator();
		new ContextPopupMenuSupport(table, popupMenu);
		new ContextPopupMenuSupport(scrollPane.getViewport(), popupMenu);

		// create Add/Edit/Remove Buttons
		MenuItemButton addButton 
			= new MenuItemButton(addItemInfo, MessageCreator.createMessage("common.buttonAdd"));
		MenuItemButton editButton 
			= new MenuItemButton(editItemInfo, MessageCreator.createMessage("common.buttonEdit"));
		MenuItemButton removeButton 
			= new MenuItemButton(removeItemInfo, MessageCreator.createMessage("common.buttonDelete"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);
		
		// context count
		statusLabel = new JLabel(" ");
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusPanel.add(statusLabel);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(statusPanel, BorderLayout.CENTER);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);

		// Copy and paste for the table are handled by ContextCopySupport, which works with the
		// same popup menu.
		new ContextCopySupport(table, popupMenu);
		table.getSelectionModel().addListSelectionListener(this);
		// The Delete key removes the selected contexts, but only while the pane is editable.
		table.addKeyListener(
			new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_DELETE
						&& editable){
						removeContext();
					}
				}			
			});
		// The status text is rebuilt on every table model change. With 10 rows shown out of 25
		// contexts it reads the contexts label and " : 10", then in parentheses the all-contexts
		// label and " : 25"; the parenthesis appears only when filtering hides rows.
		table.getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				String text = MessageCreator.createMessage("inscrt.labelContexts")
					+ " : " + table.getRowCount();
				if(table.getInstance() != null
					&& table.getRowCount() != table.getInstance().getContexts().size()){
					text += " (" + MessageCreator.createMessage("inscrt.labelAllContexts")
						+ " : " + table.getInstance().getContexts().size() + ")";
				}
				statusLabel.setText(text);
			}
		});

		// column setting
		JPopupMenu tableColumnMenu = table.getFilterTableModel().getPopupMenu();
		// The column setting and auto resize entries are appended to the filter table model's
		// popup. The check box starts selected, and loadProperties may later override it.
		JMenuItem columnSettingItem = new JMenuItem(MessageCreator.createMessage("taxeditor.label.columnSetting")+"...");
		columnSettingItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				showColumnSettingDialog();
			}});
		tableColumnMenu.addSeparator();
		tableColumnMenu.add(columnSettingItem);
		autoResizeItem = new JCheckBoxMenuItem(MessageCreator.createMessage("inscrt.menuAutoColumnResize"));
		autoResizeItem.setSelected(true);
		autoResizeItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				updateAutoResizeMode();
			}});
		tableColumnMenu.addSeparator();
		tableColumnMenu.add(autoResizeItem);

		// register AddButton
		ToolBarGroupManager toolBarGroupManager = editor.getToolBarGroupManager();
		// Only the add item goes on the toolbar; edit and remove are reached through the menu, the
		// buttons and the popup.
		DefaultToolBarGroup toolBarGroup = new EditToolBarGroup();
		toolBarGroup.addMenuItem(addItemInfo);
		toolBarGroupManager.addToolBarGroup(toolBarGroup);
		// When the pane loses selection, edit and remove are disabled whatever rows are selected;
		// when it regains selection, updateMenuEnabled sets them from the selected row count.
		addStateListener(
			new EditorStateListener(){
				public void stateChanged(EditorCore editorCore) {
					if(isSelected() == false){
						editItemInfo.setEnabled(false);
						removeItemInfo.setEnabled(false);
					}else{
						updateMenuEnabled();
					}
				}
			});

		// setEditable needs the menu item infos built above, and loadProperties needs
		// autoResizeItem and table, so both steps come last; updateAutoResizeMode then applies the
		// check box's initial state.
		setEditable(editable);
		getParent().getConfigurableComponentManager().addConfiguableComponent(ID,this);

		updateAutoResizeMode();
	}
	
	
	/**
	 * Returns true if pane can edit contexts, returns false otherwise.
	 */
	public boolean isEditable(){
		return editable;
	}

	/**
	 * Sets true if pane can edit contexts, sets false otherwise.
	 */
	public void setEditable(boolean editable){
		// Only the visibility of the menu items changes here; the flag itself is read at call time
		// by editContext, the Delete key, canPaste and popupMenuShowing.
		this.editable = editable;
		addItemInfo.setVisible(editable);
		editItemInfo.setVisible(editable);
		removeItemInfo.setVisible(editable);
	}

	/**
	 * Removes contexts in table.
	 */
	protected void removeContext(){
		// Marks this pane as selected before acting, as addContext and editContext also do; with
		// no selected rows nothing else happens.
		setSelected(true);
		Context[] contexts = getSelectedContexts();
		if(contexts == null || contexts.length == 0){
			return;
		}
		Command command = new RemoveContextCommand(this, contexts);
		runCommand(command);
		table.updateTable();
	}
	
	/**
	 * Edits a context in table.
	 */
	protected void editContext(){
		
		// Returns before touching the selection when the pane is not editable, which is what keeps
		// a double click from editing a read-only pane.
		if(editable == false){
			return;
		}
		
		setSelected(true);
		Context[] contexts = getSelectedContexts();
		if(contexts == null || contexts.length == 0){
			return;
		}
		// One selected context opens the full ContextPanel and is replaced through
		// EditContextCommand. Two or more open MultiContextPanel, whose identifier, scheme, start
		// date and end date go to EditMultipleContextCommand together with all the selected
		// contexts.
		if(contexts.length == 1){
			Context context = contexts[0];
			contextPanel.setContext(context);
			FormValidationOKCancelDialog dialog 
				= new FormValidationOKCancelDialog(
					(Frame)getRootWindow(), MessageCreator.createMessage("inscrt.labelContext"), 
					contextPanel, true);
			dialog.setResizable(true);
			dialog.pack();
			if(dialogSize != null){
				dialog.setSize(dialogSize);
			}
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			// The size is read after show returns, so a resize made by the user is reused by the
			// next add or edit dialog.
			dialogSize = dialog.getSize();
			dialog.dispose();
			if(dialog.isAccepted()){
				// A fresh Context is built from the panel and passed to the command together with
				// the original.
				Context newContext = contextPanel.createContext();
				Command command 
					= new EditContextCommand(this, context, newContext);
				runCommand(command);
			}
		}else{
			MultiContextPanel panel = new MultiContextPanel();
			panel.setContexts(contexts);
			FormValidationOKCancelDialog dialog 
				= new FormValidationOKCancelDialog(
					(Frame)getRootWindow(), 
					MessageCreator.createMessage("inscrt.comEditMultiContexts"), 
					panel, true);
			// Unlike the single-context dialog, this one is packed to its preferred size each time
			// and neither reads nor stores dialogSize.
			dialog.pack();
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			dialog.dispose();
			if(dialog.isAccepted()){
				Command command 
					= new EditMultipleContextCommand(this, contexts, 
						panel.getNewIdentifier(), panel.getNewScheme(), 
						panel.getNewStartDate(), panel.getNewEndDate());
				runCommand(command);
			}
		}
	}
	
	/**
	 * Adds a context to table.
	 */
	protected void addContext(){
		setSelected(true);
		// The panel is given the table's instance before it is shown, and an accepted context is
		// added to that same instance through NewContextCommand.
		Instance instance = table.getInstance();
		contextPanel.setInstance(instance);
		FormValidationOKCancelDialog dialog 
			= new FormValidationOKCancelDialog(
				(Frame)getRootWindow(), MessageCreator.createMessage("inscrt.labelContext"), 
				contextPanel, true);
		dialog.setResizable(true);
		dialog.pack();
		if(dialogSize != null){
			dialog.setSize(dialogSize);
		}
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialogSize = dialog.getSize();
		dialog.dispose();
		if(dialog.isAccepted()){
			Context m = contextPanel.createContext();
			Command command = new NewContextCommand(this, instance, m);
			runCommand(command);
		}
	}
	
	/**
	 * Shows values referring to selected contexts.
	 */
	private void showReferringValues(){
		EditorPane pane; 
		if(instanceSheetView == null){
			return;
		}
		Context[] contexts = getSelectedContexts();
		if(contexts == null || contexts.length == 0){
			return;
		}
		// The selected contexts go into a set so that each sheet filter's context can be looked
		// up; only SingleContextFilter entries whose context is one of the selected ones are kept.
		Set contextSet = new HashSet(contexts.length);
		for(int i=0; i<contexts.length; i++){
			contextSet.add(contexts[i]);
		}
		NamedFilterListImpl list = new NamedFilterListImpl();
		NamedFilterList nameFilterList
			= instanceSheetView.getSelectableColumnFilters();
		int nSize = nameFilterList.size();
		for(int i=0; i<nSize; i++){
			NamedFilter nf = nameFilterList.get(i);
			if(nf instanceof SingleContextFilter){
				SingleContextFilter sf = (SingleContextFilter)nf;
				if(contextSet.contains(sf.getContext())){
					list.add(nf);
				}
			}
		}
		// If no filter matches, the sheet view's filters stay as they were and no pane is
		// switched. Otherwise the filters are replaced and the pane with id
		// inscrt.instancetablepanel, if present, is selected.
		if(list.size() > 0){
			instanceSheetView.setCurrentColumnFilters(list);
			pane 
				= FrameworkUtils.getEditorPaneById(getParent(), "inscrt.instancetablepanel");
			if(pane != null){
				pane.setSelected(true);
			}
		}
	}
	
	/**
	 * Runs a command
	 */
	private void runCommand(Command command){
		
		// An empty sequence is not executed; this happens, for example, when every pasted row
		// failed to import. Execution errors appear in an error dialog, and in every case the
		// table is refreshed and the dimension columns are rebuilt.
		if((command instanceof SequenceCommand)
			&& ((SequenceCommand)command).getCommandCount() == 0){
			return;
		}
		try{
			getParent().executeCommand(command);
		} catch(CommandExecutionException e) {
			MessageDialog.showMessageDialog(getRootWindow(), 
				e.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch(UnpermittedCommandException e) {
			MessageDialog.showMessageDialog(getRootWindow(), 
				e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		table.updateTable();
		rebuildDimensionColumns();
	}


	// event listeners
	
	public void modelSelectionChanged(Object source, Model model) {

		// Only a ContextModel that holds a non-null context moves the table selection, and only
		// then is this pane marked selected.
		if(model.isModelTypeSupported(ContextModel.TYPE)){
			ContextModel m = (ContextModel)model;
			if(m.getContext() != null){
				table.selectContext(m.getContext());
				setSelected(true);
			}
		}
	}

	public void eventOccurred(Object source, Model model, ModelEventType eventType) {

		// These checks are separate ifs, not else-ifs, so an event that matches several of them
		// runs each matching branch.
		if(eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)){
			// instance loaded
			applyInstance(((InstanceModel)model).getInstance());
		}
		// Context changes fired by this pane itself are skipped here, because runCommand already
		// refreshes the table and columns after its own commands.
		if(model.isModelTypeSupported(ContextModel.TYPE) 
			&& source != this){
			// context model updated from other
			table.updateTable();
			rebuildDimensionColumns();
		}
		if(model.isModelTypeSupported(TableSettingModel.TYPE)){
			TableSettingModel m = (TableSettingModel)model;
			copyWithHeader = m.getTableSetting().isCopyWithHeader();
		}
		if(eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)){
			// editor view changed
			contextPanel.setEditorView(((EditorViewModel)model).getEditorView());
			scrollPane.revalidate();
			scrollPane.repaint();
			table.revalidate();
			table.repaint();
		}
		
		if(eventType.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)){
			// table view changed
			instanceSheetView 
				= ((InstanceSheetViewModel)model).getInstanceSheetView();
		}
		if(eventType.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)){
			applyFindOptions();
		}
		// Taxonomy updates are tested with equals rather than isEventTypeSupported; dimension
		// columns are rebuilt only when isSchemaUpdated, or isLinkUpdated for the short value 3,
		// reports true.
		if(eventType.equals(TaxonomyUpdateModel.TAXONOMY_UPDATED)){
			TaxonomyUpdateModel m = (TaxonomyUpdateModel)model;
			if(m.isSchemaUpdated()
				|| m.isLinkUpdated((short) 3)){
				rebuildDimensionColumns();
			}
		}
	}
	
	/**
	 * Applies instance to component
	 */
	private void applyInstance(Instance instance){
		
		// Order matters here: dimension columns are rebuilt from the new instance before
		// restoreColumns runs, so saved ids of dimension columns can be found in allColumns.
		table.setInstance(instance);
		updateMenuEnabled();
		rebuildDimensionColumns();
		applyFindOptions();
		if(savedColumnIds != null){
			restoreColumns();
		}
		EditorPane p 
			= FrameworkUtils.getEditorPaneById(getParent(), 
				"inscrt.instancetablepanel");
		referringValuesItemInfo.setVisible(p != null);
	}
	
	/**
	 * Restores saved columns
	 */
	private void restoreColumns(){
		// Rebuilds selectedColumns in the saved order by looking up each saved id in allColumns,
		// dropping ids that have no column. For saved ids A, B and C where only A and C have
		// columns, the table shows A then C; if no id matches, the six defaults are used.
		selectedColumns.clear();
		Map allColumnMap = new HashMap(allColumns.size());
		int aSize = allColumns.size();
		for(int i=0; i<aSize; i++){
			ContextListTableColumn c = (ContextListTableColumn)allColumns.get(i);
			allColumnMap.put(c.getColumnId(), c);
		}
		int sSize = savedColumnIds.size();
		for(int i=0; i<sSize; i++){
			ContextListTableColumn c 
				= (ContextListTableColumn)allColumnMap.get(savedColumnIds.get(i));
			if(c != null){
				selectedColumns.add(c);			
			}
		}
		if(selectedColumns.isEmpty()){
			selectedColumns.addAll(defaultColumns);
		}
		table.setColumns(
			(FilterTableColumn[]) selectedColumns.toArray(
				new FilterTableColumn[selectedColumns.size()]));
		// Cleared so that a later instance load does not apply the same saved layout again over
		// the user's later choices.
		savedColumnIds = null;
	}
	
	/**
	 * Returns selected contexts in table.
	 */
	protected Context[] getSelectedContexts(){
		// Returns null rather than an empty array when nothing is selected; otherwise it returns
		// one context per selected row, in the order getSelectedRows gives them.
		int[] rows = table.getSelectedRows();
		if(rows == null || rows.length == 0){
			return null;
		}
		Context[] contexts = new Context[rows.length];
		int rLength = rows.length;
		for(int i=0; i<rLength; i++){
			contexts[i] = table.getContextAtRow(rows[i]);
		}
		return contexts;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(
	 *   javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Every selection change republishes the selected context and then recomputes whether edit
		// and remove are enabled.
		tableSelectionChanged();
		updateMenuEnabled();
	}
	
	/**
	 * Updates current menu enabled
	 */
	private void updateMenuEnabled(){
		// Edit and remove are enabled whenever at least one row is selected: 0 rows disables both
		// and 3 rows enables both, since editContext also handles several contexts.
		int nCount = table.getSelectedRowCount();
		editItemInfo.setEnabled(nCount > 0);
		removeItemInfo.setEnabled(nCount > 0);
	}
	
	/**
	 * Table selection is changed.
	 */
	protected void tableSelectionChanged(){
		
		// Only the first selected row's context is published. The event fires only when that
		// context differs by reference from the previous one, so extending a selection downward
		// from the same first row sends nothing, while clearing the selection sends a ContextModel
		// with no context.
		Context oldContext = selectedContext;
		selectedContext = null;
		
		ContextModel model = new ContextModel();
		Context[] selected = getSelectedContexts();
		if(selected != null && selected.length > 0){
			selectedContext = selected[0];
			model.setContext(selectedContext);
		}
		
		if(selectedContext != oldContext){
			getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
		}
	}
	
	/**
	 * Shows dialog for table column setting
	 */
	private void showColumnSettingDialog(){
		
		// The chooser is refilled each time from the current state: the selected list in display
		// order, plus the rest of allColumns, found by removing the selected columns from a copy.
		columnSelectionPanel.setValues(selectedColumns);
		List unselectedColumns = new ArrayList(allColumns);
		unselectedColumns.removeAll(selectedColumns);
		columnSelectionPanel.setUnselectedValues(unselectedColumns);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			(Frame)getRootWindow(), MessageCreator.createMessage("taxeditor.label.columnSetting"), columnSelectionForm);
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		// On OK the panel's list replaces selectedColumns outright and becomes the table's column
		// set.
		if(dialog.isAccepted()){
			selectedColumns = columnSelectionPanel.getValues();
			table.setColumns(
				(FilterTableColumn[]) selectedColumns.toArray(
					new FilterTableColumn[selectedColumns.size()]));
		}
	}
	
	/**
	 * Selects a column
	 */
	private void selectColumn(ListSelectionPanel panel, Object item){
		// Moves the item to the end of the selected list by changing the lists returned by the
		// panel and setting them back, then selects the item in the selected list and scrolls to
		// it.
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.add(item);
		unselectedValues.remove(item);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		panel.getSelectedListComponent().getListComponent().setSelectedValue(item, true);
	}
	
	/**
	 * Unselects a column
	 */
	private void unselectColumn(ListSelectionPanel panel, Object item){
		// Mirrors selectColumn: the item is appended to the unselected list and then selected and
		// scrolled to there.
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.remove(item);
		unselectedValues.add(item);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		panel.getUnselectedListComponent().setSelectedValue(item, true);
	}
	
	/**
	 * Rebuilds the column list from the dimensions used in segments and scenarios
	 */
	private void rebuildDimensionColumns(){
		// Without an instance there is nothing to scan, and allColumns keeps its current contents.
		if(table.getInstance() == null){
			return;
		}
		EditorViewModel model 
			= (EditorViewModel)getParent().getProperty(
				EditorViewModel.TYPE);
		EditorView editorView = (model != null)? model.getEditorView() : null;
		ContextList contexts = table.getInstance().getContexts();
		// allColumns is cleared and refilled with one ContextDimensionTableColumn for each
		// distinct dimension found among the element children of any context's segment or
		// scenario; the dimensions set stops a dimension used by several contexts from adding a
		// second column.
		allColumns.clear();
		Set dimensions = new HashSet();
		int cSize = contexts.size();
		for(int i=0; i<cSize; i++){
			Context context = contexts.get(i);
			ContextEntity ce = context.getEntity();
			if(ce != null){
				Segment seg = ce.getSegment();
				if(seg != null){
					DocumentFragment segFrag = seg.getSegmentElements();
					if(segFrag != null){
						NodeList nodeList = segFrag.getChildNodes();
						int nlLength = nodeList.getLength();
						for(int k=0; k<nlLength; k++){
							Node node = nodeList.item(k);
							if(node.getNodeType() == Node.ELEMENT_NODE){
								Element element = (Element)node;
								ElementDecl dimension 
									= ContextDimensionTableColumn.getDimensionElementDecl(
										context, element);
								if(dimension != null && dimensions.contains(dimension) == false){
									ContextDimensionTableColumn column 
										= new ContextDimensionTableColumn(dimension);
									column.setEditorView(editorView);
									allColumns.add(column);
									dimensions.add(dimension);
								}
							}
						}
					}
				}
			}
			// Scenario children are scanned the same way as segment children and share the same
			// dimensions set, so a dimension used in both places still gets a single column.
			Scenario scenario = context.getScenario();
			if(scenario != null){
				DocumentFragment scenarioFrag = scenario.getScenarioElements();
				if(scenarioFrag != null){
					NodeList nodeList = scenarioFrag.getChildNodes();
					int nlLength = nodeList.getLength();
					for(int k=0; k<nlLength; k++){
						Node node = nodeList.item(k);
						if(node.getNodeType() == Node.ELEMENT_NODE){
							Element element = (Element)node;
							ElementDecl dimension 
								= ContextDimensionTableColumn.getDimensionElementDecl(
									context, element);
							if(dimension != null && dimensions.contains(dimension) == false){
								ContextDimensionTableColumn column 
									= new ContextDimensionTableColumn(dimension);
								column.setEditorView(editorView);
								allColumns.add(column);
								dimensions.add(dimension);
							}
						}
					}
				}
			}
		}
		// At this point allColumns holds only dimension columns, so the casts in the comparator
		// hold. They are ordered by column name and the defaults are then inserted in front,
		// giving the defaults followed by, for example, dimensions named A and B.
		Collections.sort(allColumns, new Comparator(){
			public int compare(Object obj1, Object obj2) {
				ContextDimensionTableColumn c1 = (ContextDimensionTableColumn)obj1;
				ContextDimensionTableColumn c2 = (ContextDimensionTableColumn)obj2;
				return (c1).getColumnName().compareTo(c2.getColumnName());
			}});
		allColumns.addAll(0,defaultColumns);
		// Selected columns with no equal in the rebuilt allColumns are dropped. The table is reset
		// only when that changes the count, and if nothing remains, the first entry of allColumns,
		// which is the first default column, is shown alone.
		int size = selectedColumns.size();
		selectedColumns.retainAll(allColumns);
		if(size != selectedColumns.size()){
			if(selectedColumns.isEmpty()){
				selectedColumns.add(allColumns.get(0));
			}
			table.setColumns(
				(FilterTableColumn[]) selectedColumns.toArray(
					new FilterTableColumn[selectedColumns.size()]));
		}
	}
	
	/**
	 * Updates auto resize mode
	 */
	private void updateAutoResizeMode(){
		// When checked, later columns absorb width changes; when unchecked, columns keep their
		// widths and the scroll pane can scroll horizontally.
		if(autoResizeItem.isSelected()){
			table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}else{
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}
	
	/**
	 * Applies find options to table filters
	 */
	private void applyFindOptions(){
		// Without a find option model the mode stays at plain matching. The mode is set on the
		// table model and on the matcher of every existing KeywordFilter, so filters already
		// created switch as well, and the table is then refreshed so the filters are applied
		// again.
		FindOptionModel model 
			= (FindOptionModel)getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
		// 1: plain keyword matching, 2: regular expression matching
		int matchingMode = 1;
		if(model != null && model.isUseRegexp()){
			matchingMode = 2;
		}
		table.getFilterTableModel().setKeywordMatchingMode(matchingMode);
		Iterator filters = table.getFilterTableModel().getAllFilters();
		while(filters.hasNext()){
			Filter filter = (Filter)filters.next();
			if(filter instanceof KeywordFilter){
				((KeywordFilter)filter).getMatcher().setMode(matchingMode);
			}
		}
		table.updateTable();
	}
	
	/**
	 * Copies a context to another instance
	 */
	private Context copyContext(Instance instance, Context context, Set contextIdSet) 
		throws ImportException
	{
		// Maps the target instance's namespace URIs to their prefixes; the map is used below to
		// reject segment or scenario content that uses a prefix the target does not define.
		Map nsPrefixMap = new HashMap();
		Enumeration namespaces = instance.getNamespaceURIs();
		while(namespaces.hasMoreElements()){
			String namespace = (String)namespaces.nextElement();
			nsPrefixMap.put(namespace, instance.getNamespacePrefix(namespace));
		}
		Context newContext = instance.createContext();
		// The id is made unique against both the instance and contextIdSet. Adding it to the set
		// keeps two contexts pasted in one operation, both with id c1, from getting the same new
		// id.
		String newContextId = XWandUtils.createNonConflictId(
			instance, context.getId(), contextIdSet);
		newContext.setId(newContextId);
		contextIdSet.add(newContextId);
		Period period = context.getPeriod();
		Period newPeriod;
		// The period is recreated in the target instance by type: the code casts type 3 to
		// Duration and type 1 to Instant, and any other type becomes forever.
		if(period.getPeriodType() == 3){
			Duration duration = (Duration)period;
			newPeriod = instance.createDuration(duration.getStartDate(), 
				duration.getEndDate());
		}else if(period.getPeriodType() == 1){
			newPeriod = instance.createInstant(((Instant)period).getDate());
		}else{
			newPeriod = instance.createForever();
		}
		newContext.setPeriod(newPeriod);
		// The entity is read without a null check, so the source context must have one; the
		// identifier's value and scheme are copied into a new entity.
		ContextEntity entity = context.getEntity();
		Identifier identifier = entity.getIdentifier();
		ContextEntity newEntity = instance.createContextEntity();
		newEntity.setIdentifier(instance.createIdentifier(
			identifier.getValue(), identifier.getScheme()));
		newContext.setEntity(newEntity);
		Segment segment = entity.getSegment();
		if(segment != null){
			Segment newSegment = instance.createSegment();
			// If the segment uses a prefix the target does not define, an ImportException is
			// thrown with positions -1, -1, naming that prefix and the segment label, and no
			// context is returned.
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(
				segment.getSegmentElements(), nsPrefixMap);
			if(undefinedPrefix != null){
				String[] args = new String[2];
				args[0] = undefinedPrefix;
				args[1] = MessageCreator.createMessage("common_xwand.labelSegment");
				throw new ImportException(
					MessageCreator.createMessage(
						"common_xwand.errUnregisteredPrefix", args), -1, -1);
			}
			newSegment.setSegmentElements(segment.getSegmentElements());
			newEntity.setSegment(newSegment);
		}
		// The scenario gets the same prefix check; unlike the segment, which belongs to the
		// entity, it is set on the context itself.
		Scenario scenario = context.getScenario();
		if(scenario != null){
			Scenario newScenario = instance.createScenario();
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(
				scenario.getScenarioElements(), nsPrefixMap);
			if(undefinedPrefix != null){
				String[] args = new String[2];
				args[0] = undefinedPrefix;
				args[1] = MessageCreator.createMessage("common_xwand.labelScenario");
				throw new ImportException(
					MessageCreator.createMessage(
						"common_xwand.errUnregisteredPrefix", args), -1, -1);
			}
			newScenario.setScenarioElements(scenario.getScenarioElements());
			newContext.setScenario(newScenario);
		}
		return newContext;
	}

	public void loadProperties(int level, ConfigProperties props) {
		
		// The saved ids are kept in savedColumnIds and applied now only if an instance is already
		// loaded; otherwise applyInstance applies them later.
		String[] columnIds 
			= props.getPropertyAsStringArray("columnIds");
		if(columnIds != null){
			savedColumnIds = new ArrayList(columnIds.length);
			int length = columnIds.length;
			for(int i=0; i<length; i++){
				savedColumnIds.add(columnIds[i]);
			}
		}
		String autoResize = props.getProperty("columnAutoResize");
		// Only a value equal to false, ignoring case, turns auto resize off; a missing property or
		// any other text, such as no, keeps it on.
		boolean autoResizeIsSelected = "false".equalsIgnoreCase(autoResize)? false : true;
		autoResizeItem.setSelected(autoResizeIsSelected);
		updateAutoResizeMode();
		if(table.getInstance() != null && savedColumnIds != null){
			restoreColumns();
		}
	}

	public void saveProperties(int level, ConfigProperties props) {
		// The ids are stored in display order, which restoreColumns reproduces, and the auto
		// resize state is stored next to them.
		String[] columnIds = new String[selectedColumns.size()];
		int length = selectedColumns.size();
		for(int i=0; i<length; i++){
			ContextListTableColumn column 
				= (ContextListTableColumn)selectedColumns.get(i);
			columnIds[i] = column.getColumnId();
		}
		props.setProperty("columnIds", columnIds);
		props.setProperty("columnAutoResize", autoResizeItem.isSelected());
	}


	/**
	 * Cell renderer for table column selection list
	 */
	private class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer {
		/**
		 * Each list value must be a ContextListTableColumn; the label shows its column name and
		 * takes its tooltip from StringUtils.getNonEmptyString applied to that name.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			ContextListTableColumn column = (ContextListTableColumn)value;
			label.setText(column.getColumnName());
			label.setToolTipText(StringUtils.getNonEmptyString(column.getColumnName()));
			return label;
		}
	}

	/**
	 * Form wrapping the column ListSelectionPanel.
	 */
	private static class MyListSelectionPanel extends FormValidationPanel {
		private ListSelectionPanel listPanel;
		public MyListSelectionPanel(ListSelectionPanel p){
			listPanel = p;
			setLayout(new BorderLayout());
			add(p);
			addFormComponent(p);
		}
		/**
		 * An empty selected list is reported through notifyValidationResult with an event instead
		 * of notifyValid.
		 */
		public void validateForms() {
			if(listPanel.getValues().isEmpty()){
				notifyValidationResult(
					new FormValidationEvent(this, 0,""));
			}else{
				notifyValid();
			}
		}
	}
		
	/**
	 * Support for copying/pasting contexts.
	 */
	private class ContextCopySupport extends CutAndPasteSupport	implements CutAndPasteHandler {

		/**
		 * This field hides the outer table but holds the same object passed in by init;
		 * createTransferable reads the header names from the outer one.
		 */
		FilterContextListTable table;

		public ContextCopySupport(FilterContextListTable table, JPopupMenu popupMenu) {
			super(table, popupMenu);
			setCutAndPasteHandler(this);
			this.table = table;
		}
		
		/**
		 * Copy needs at least one selected row; cut is never offered, and cut does nothing.
		 */
		public boolean canCopy() {
			if(table == null){
				return false;
			}
			return table.getSelectedRow() != -1;
		}

		public boolean canCut() {
			return false;
		}

		/**
		 * Paste is allowed when the pane is editable and the clipboard holds ContextTransferable
		 * data, or plain text that is not also an InstanceCreatorTransferable, which paste ignores
		 * in the same way.
		 */
		public boolean canPaste() {
			if(ContextListPane.this.editable == false){
				return false;
			}
			Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if(contents == null){
				return false;
			}
			return contents.isDataFlavorSupported(ContextTransferable.FLAVOR)
				|| (contents.isDataFlavorSupported(DataFlavor.stringFlavor)
					&& contents.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR) == false);
		}

		public void copy() {
			Transferable trans = createTransferable();
			if(trans == null){
				return;
			}
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);
		}
		
		/**
		 * Creates transferable object to copy contexts.
		 */
		private Transferable createTransferable(){
			// Builds both the Context objects and a TSV string of the visible cells of the
			// selected rows, so a paste into this pane can use the objects and other targets can
			// use the text; an optional header row comes first.
			int[] rows 
				= table.getSelectedRows();
			if(rows == null || rows.length == 0){
				return null;
			}
			Context[] contexts = new Context[rows.length];
			SequentialSheet sheet = new SequentialSheet();
			if(copyWithHeader){
				TableModel tModel = ContextListPane.this.table.getModel();
				int nCount = tModel.getColumnCount();
				for(int i=0; i<nCount; i++){
					sheet.addValue(tModel.getColumnName(i));
				}
				sheet.nextRow();
			}
			int rLength = rows.length;
			for(int i=0; i<rLength; i++){
				int row = rows[i];
				contexts[i] = table.getContextAtRow(row);
				int cCount = table.getColumnCount();
				for(int j=0; j<cCount; j++){
					sheet.addValue(
						(String)table.getValueAt(row, j));
				}
				sheet.nextRow();
			}
			StringWriter strWriter = new StringWriter();
			try {
				SheetWriter.writeTSV(sheet, strWriter, true);
			} catch (IOException e) {
			}
			String str = strWriter.toString();
			return new ContextTransferable(contexts,str);
		}
		
		public void cut() {
		}

		public void paste() {
			Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if(contents == null){
				return;
			}
			// Context objects take priority over text when both flavors are present. Each pasted
			// context either overwrites an existing one or is added as a copy, and all resulting
			// commands go into one sequence so a single runCommand applies them.
			if(contents.isDataFlavorSupported(ContextTransferable.FLAVOR)){
				try {
					Set contextIdSet = new HashSet();
					Context[] pasteContexts 
						= (Context[])contents.getTransferData(ContextTransferable.FLAVOR);
					DefaultSequenceCommand maxCommand 
						= new DefaultSequenceCommand(
							this, MessageCreator.createMessage("inscrt.comPasteContexts"));
					Instance instance = ContextListPane.this.table.getInstance();
					List addContexts = new ArrayList(pasteContexts.length);
					for(int i=0; i<pasteContexts.length; i++){
						Context context = pasteContexts[i];
						// A context from another instance whose id already exists here offers an
						// overwrite, but only if the existing context has no period or the same
						// period type. Declining, or a period type mismatch, falls through to
						// adding a copy with a new id; contexts from this same instance are always
						// added as copies.
						if(instance != context.getOwnerInstance()
							&& XWandUtils.getContextById(instance, context.getId()) != null){
							Context c 
								= XWandUtils.getContextById(instance, context.getId());
							if((c.getPeriod() == null
								|| context.getPeriod().getPeriodType() == c.getPeriod().getPeriodType())
								&& confirmOverwrite(context.getId()) == JOptionPane.YES_OPTION){
								try{
									Context newContext 
										= copyContext(instance, context, contextIdSet);
									// copyContext assigned a non-conflicting id, so the original
									// id is restored before the copy replaces the existing context
									// with that id.
									newContext.setId(context.getId());
									maxCommand.addCommand(
										new EditContextCommand(
											maxCommand.getSource(), 
											XWandUtils.getContextById(instance, context.getId()),
											newContext));									
								}catch(ImportException e){
									MessageDialog.showMessageDialog(getRootWindow(), 
										e.getMessage(), JOptionPane.ERROR_MESSAGE);
								}
								continue;
							}
						}
						try{
							addContexts.add(copyContext(instance, context, contextIdSet));
						}catch(ImportException e){
							MessageDialog.showMessageDialog(getRootWindow(), 
								e.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}
					// All new copies go into one NewContextCommand placed after any edit commands;
					// if every context failed or was an overwrite, nothing is added here.
					if(addContexts.size() > 0){
						Context[] newContexts 
							= (Context[])addContexts.toArray(new Context[addContexts.size()]);
						maxCommand.addCommand(
							new NewContextCommand(maxCommand.getSource(), instance, newContexts));
					}
					runCommand(maxCommand);
				} catch(Exception e) {
					MessageDialog.showMessageDialog(getRootWindow(), 
						e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}else if (contents.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)){
				return;
			}else if(contents.isDataFlavorSupported(DataFlavor.stringFlavor)){
				try{
					Instance instance = table.getInstance();
					String str 
						= (String)contents.getTransferData(DataFlavor.stringFlavor);
					// The text is parsed as TSV and must have as many columns as the table
					// currently shows; otherwise a PasteException is raised and shown by the outer
					// catch.
					Sheet sheet = SheetParser.parseTSV(str);
					
					if(sheet.getColumnCount() != table.getColumnCount()){
						throw new PasteException(
							MessageCreator.createMessage("inscrt.errSheetSizeUnmatched"));
					}
					
					// check if header columns matches default header
					boolean containsHeader = true;
					// The first row counts as a header only if it begins with every default
					// context column label in order. In that case the adaptor takes its labels
					// from the sheet; otherwise the default labels are supplied and the first row
					// is read as data.
					String[] labels = InstanceCreatorConstants.DEFAULT_CONTEXT_COLUMNS; 
					int defaultLength = labels.length;
					for(int i=0; i<defaultLength; i++){
						if(labels[i].equals(sheet.getValue(0, i)) == false){
							containsHeader = false;
							break;
						}
					}
					LabeledColumnSheetAdaptor adaptor;
					if(containsHeader){
						adaptor = new LabeledColumnSheetAdaptor(sheet);
					}else{
						adaptor = new LabeledColumnSheetAdaptor(labels, sheet); 
					}
					
					ContextImporter importer 
						= new ContextImporter(table.getInstance(),adaptor);
					DefaultSequenceCommand maxCommand 
						= new DefaultSequenceCommand(this, 
							MessageCreator.createMessage("inscrt.comPasteContexts"));
					Set contextIdSet = new HashSet();
					// An imported context whose id already exists may overwrite it under the same
					// period-type and confirmation rules as the object paste. Otherwise it gets a
					// non-conflicting id and its own NewContextCommand; a row that fails to import
					// shows an error and the loop moves on.
					while(importer.hasNext()){
						try{
							Context context = importer.nextContext();
							if(XWandUtils.getContextById(instance, context.getId()) != null){
								Context c 
									= XWandUtils.getContextById(instance, context.getId());
								if((c.getPeriod() == null
									|| context.getPeriod().getPeriodType() == c.getPeriod().getPeriodType())
									&& confirmOverwrite(context.getId()) == JOptionPane.YES_OPTION){
									maxCommand.addCommand(
										new EditContextCommand(
											maxCommand.getSource(), 
											XWandUtils.getContextById(instance, context.getId()),
											context));
									continue;
								}
							}
							String newContextId 
								= XWandUtils.createNonConflictId(instance, context.getId(), 
									contextIdSet);
							context.setId(newContextId);
							contextIdSet.add(newContextId);
							maxCommand.addCommand(
								new NewContextCommand(
									maxCommand.getSource(), instance, context));
						}catch(ImportException e){
							MessageDialog.showMessageDialog(
								getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}
					runCommand(maxCommand);
				} catch(Exception e) {
					MessageDialog.showMessageDialog(
						getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		/**
		 * Returns the JOptionPane choice. Callers proceed only on YES_OPTION, so closing the
		 * dialog counts as no.
		 */
		private int confirmOverwrite(String id){
			return JOptionPane.showConfirmDialog(getRootWindow(), 
				 MessageCreator.createMessage("inscrt.labelContext")
					+ " '" + id + "' " 
					+ MessageCreator.createMessage("inscrt.msgOverwrite"),
				 MessageCreator.createMessage("common.dialogConfirm"), 
				 JOptionPane.YES_NO_OPTION, 
				 JOptionPane.QUESTION_MESSAGE);
		}
		
	}
	
	/**
	 * Support for popmenu
	 */
	private class ContextPopupMenuSupport extends PopupMenuSupport {
		public ContextPopupMenuSupport(Component component, JPopupMenu menu){
			super(component, menu);
		}
		/**
		 * A right click on a row outside the current selection selects only that row; on a row
		 * already selected, the multiple selection is kept so the menu acts on all of it. Only the
		 * table component does this; the viewport instance goes straight to the editable check.
		 */
		protected boolean popupMenuShowing(MouseEvent e) {
			Component pane = getComponent();
			if(pane instanceof JTable){
				JTable table = (JTable)pane;
				boolean rowSelectionChangeNeeded = true;
				int nRow = table.rowAtPoint(e.getPoint());
				int[] rows = table.getSelectedRows();
				if(rows != null && rows.length != 0){
					for(int i=0; i<rows.length; i++){
						if(rows[i] == nRow){
							rowSelectionChangeNeeded = false;
							break;
						}
					}
				}
				if(rowSelectionChangeNeeded){
					table.setRowSelectionInterval(nRow, nRow);
				}
			}
			// Returns false for a read-only pane; otherwise refreshes the enablement of edit and
			// remove just before the menu shows.
			if(ContextListPane.this.editable == false){
				return false;
			}
			updateMenuEnabled();
			return true;
		}

	}
	
}
