/*
 * Swing pane that lists the contexts of the loaded XBRL instance in a filterable table and lets
 * the user add, edit, delete, copy and paste them. Each change is wrapped in a command and passed
 * through executeCommand to the parent editor. After that the table and the set of available
 * columns are rebuilt; that set is six fixed columns plus one per dimension found in segments and
 * scenarios. The pane reacts to model events from the editor and publishes the first selected
 * context back as a ContextModel selection. Column choice and auto-resize are saved and loaded as
 * configuration properties, and column ids loaded before an instance exists wait until setInstance
 * applies them. init must run before the other methods, because it creates the table, menus and
 * panels they use.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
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
import com.belnonex.xml.xbrl.inscrt2.panel.newcontext.ContextCreationPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.newcontext.CreateDimensionContextTask;
import com.belnonex.xml.xbrl.inscrt2.panel.newcontext.DimensionContextCreator;
import com.belnonex.xml.xbrl.inscrt2.table.context.ContextDimensionTableColumn;
import com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn;
import com.belnonex.xml.xbrl.inscrt2.table.context.ContextStringConverterTableColumn;
import com.belnonex.xml.xbrl.inscrt2.table.context.FilterContextListTable;
import com.belnonex.xml.xbrl.inscrt2.trans.ContextTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceCreatorTransferable;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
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
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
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
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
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
 * コンテキスト一覧を表示するパネル。
 */
public class ContextListPaneNew extends AbstractEditorPane
		implements ModelEventListener, ModelSelectionListener, ListSelectionListener,
		ConfigurableComponent {

	/**
	 * IDを表す定数。
	 */
	public static final String ID = "inscrt.context";

	/**
	 * Property key under which saveProperties stores the ids of the shown columns in display
	 * order, and from which loadProperties reads them back.
	 */
	private static final String PROP_COLUMN_IDS = "columnIds";

	/**
	 * Property key for the auto-resize flag. Any stored value other than "false" (ignoring case),
	 * including no value at all, turns auto-resize on.
	 */
	private static final String PROP_COLUMN_AUTO_RESIZE = "columnAutoResize";

	/**
	 * Table with one row per context. Its instance is the one that commands, copy and paste all
	 * work on, and that updateAvailableColumns scans.
	 */
	private FilterContextListTable ctxTable;

	private JPanel panel;

	private DefaultMenuItemInfo addContextMenu;

	private DefaultMenuItemInfo editContextMenu;

	private DefaultMenuItemInfo removeContextMenu;

	private DefaultMenuItemInfo showValuesMenu;

	private ContextPanel ctxPanel;

	private EditorView editorView;

	private ListSelectionPanel columnSelectPanel;

	private MyListSelectionPanel columnSelectParentPanel;

	/**
	 * Taken from the TableSettingModel in eventOccurred. When true, copied text starts with a row
	 * of column names.
	 */
	private boolean copyWithHeader;

	/**
	 * Package-visible so the nested copy and popup helpers can read it. When false, the editing
	 * paths return early and the add, edit and remove menu items are hidden.
	 */
	boolean editable = true;

	/**
	 * Last size of the add or single-context edit dialog, shared by addContext and editContext so
	 * that each reopens at the size the user left. It stays null until one of them has been shown.
	 */
	private Dimension dialogSize;

	/**
	 * Columns currently shown, in display order. updateAvailableColumns trims it to entries that
	 * are still in availableColumnList.
	 */
	private List selectedColumnList;

	/**
	 * Columns the user may pick from: the prepared columns first, then one column per distinct
	 * dimension, rebuilt by updateAvailableColumns.
	 */
	private List availableColumnList;

	/**
	 * The six fixed columns built in the constructor. They form the head of availableColumnList
	 * and are the fallback when no stored column id matches.
	 */
	private List preparedColumnList;

	private JLabel contextCountLabel;

	/**
	 * Column ids read by loadProperties that are waiting to be applied.
	 * updateColumnsFromLoadedColumnIds sets it back to null once it has used them.
	 */
	private List loadedColumnIds;

	/**
	 * Set from INSTANCE_SHEET_VIEW_CHANGED events. While it is null,
	 * showValuesReferringToSelectedContexts does nothing.
	 */
	private InstanceSheetView instanceSheetView;

	private JScrollPane scPane;

	private JCheckBoxMenuItem autoColumnLayoutMenu;

	/**
	 * Builds the dimensional view of the instance for each addContext call. Problems it reports go
	 * to the handler that discards them.
	 */
	private XBRLDimensionProcessor dimProc;

	/**
	 * First selected context as last published. tableSelectionChanged compares against it by
	 * reference, so a selection is fired only when that context changes.
	 */
	private Context m_context = null;

	static {
		// Runs once when the class loads, before any constructor, adding the TaxEditor resource
		// bundle to MessageCreator for the message keys used below.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 */
	public ContextListPaneNew() {
		// Default construction produces an editable pane.
		this(true);
	}

	/**
	 * コンストラクタ。
	 */
	public ContextListPaneNew(boolean editable) {
		super();
		this.editable = editable;
		selectedColumnList = new ArrayList();

		// The six fixed columns are created only here. The same column objects are then shared by
		// the selected, available and prepared lists.
		selectedColumnList.add(new ContextStringConverterTableColumn(
				"ContextId", new ContextIdStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn(
				"Period", new PeriodStringConverter()));

		selectedColumnList.add(new ContextStringConverterTableColumn(
				"Identifier", new IdentifierStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn(
				"Scheme", new SchemeStringConverter()));

		selectedColumnList.add(new ContextStringConverterTableColumn(
				"Segment", new SegmentStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn(
				"Scenario", new ScenarioStringConverter()));

		// These are new list objects, so a later clear or retainAll on one list leaves the other
		// two intact.
		availableColumnList = new ArrayList(selectedColumnList);
		preparedColumnList = new ArrayList(selectedColumnList);

		// Created once per pane and reused by every addContext call.
		dimProc = new XBRLDimensionProcessor();
		dimProc.setErrorHandler(defaultErrorHandler());
	}

	// ************************************************************************************************
	// * Public Operations *
	// ************************************************************************************************
	/**
	 * {@inheritDoc}
	 */
	public void clean() {
		// nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getComponent() {
		// panel is created in init, so this returns null until init has run.
		return panel;
	}

	/**
	 * {@inheritDoc}
	 */
	public void repaint() {
		panel.repaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getId() {
		return ID;
	}

	/**
	 * {@inheritDoc}
	 */
	public EditorCore newInstance() {
		// Returns a fresh editable pane; the editable flag of this pane is not carried over.
		return new ContextListPaneNew();
	}

	/**
	 * {@inheritDoc}
	 */
	public void init() {
		super.init();

		setDisplayName(MessageCreator.createMessage(
				"inscrt.labelContexts"));

		setDescription(MessageCreator.createMessage(
				"inscrt.tooltipContextPane"));

		panel = new JPanel(new BorderLayout());

		// The table must exist before the columns, listeners and menus below, since all of them
		// attach to it.
		ctxTable = new FilterContextListTable();

		// Shows the default columns until loadProperties or updateAvailableColumns change the
		// selection.
		ctxTable.setColumns((FilterTableColumn[]) selectedColumnList
				.toArray(new FilterTableColumn[selectedColumnList.size()]));

		ctxTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click opens the edit dialog for the selected rows. editContext returns
				// at once when the pane is not editable.
				if (e.getClickCount() == 2) {
					editContext();
				}
			}
		});

		scPane = new JScrollPane(ctxTable);
		panel.add(scPane, BorderLayout.CENTER);

		// column selection panel

		columnSelectPanel = new ListSelectionPanel(new ListItemSelectionStrategy() {
			// Moving an item between the two lists is delegated to selectItemRequested and
			// unselectItemRequested, which rewrite both lists.
			public void selectItem(ListSelectionPanel panel, Object item) {
				selectItemRequested(panel, item);
			}

			public void unselectItem(ListSelectionPanel panel, Object item) {
				unselectItemRequested(panel, item);
			}
		});
		// One renderer instance serves both lists, so each list shows every column by its column
		// name.
		TableColumnSelectionListCellRenderer renderer = new TableColumnSelectionListCellRenderer(
				this);
		columnSelectPanel.getSelectedListComponent().getListComponent()
				.setCellRenderer(renderer);
		columnSelectPanel.getUnselectedListComponent().setCellRenderer(renderer);

		Border b = columnSelectPanel.getUnselectedListPane().getBorder();
		CompoundBorder border = BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MessageCreator
						.createMessage("inscrt.labelSelectableColumns")),
				b);
		columnSelectPanel.getUnselectedListPane().setBorder(border);
		columnSelectPanel.getSelectedListComponent()
				.setBorder(BorderFactory.createTitledBorder(MessageCreator
						.createMessage("inscrt.labelSelectedColumns")));
		// Wraps the list panel so the column dialog can validate it; an empty selection is
		// reported as invalid.
		columnSelectParentPanel = new MyListSelectionPanel(columnSelectPanel);

		// context panel.

		ctxPanel = new ContextPanel(true);

		// register.

		Editor editor = getParent();
		// From here on, eventOccurred and modelSelectionChanged receive calls from the parent
		// editor.
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);

		// menu settings.

		DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		// Add, edit and remove go under the standard Edit menu. The show-values item is put only
		// in the popup menu below.
		DefaultMenuInfo editMenu = new EditMenuInfo();
		menuProvider.addMenu(editMenu);

		addContextMenu = new AddContextMenuItemInfo();
		editMenu.addChild(addContextMenu);
		addContextMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				addContext();
			}
		});

		editContextMenu = new EditContextMenuItemInfo();
		editMenu.addChild(editContextMenu);
		editContextMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				editContext();
			}
		});

		removeContextMenu = new RemoveContextMenuItemInfo();
		editMenu.addChild(removeContextMenu);
		removeContextMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				removeContext();
			}
		});

		showValuesMenu = new ShowValuesReferringToSelectedContextMenuItemInfo();
		showValuesMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				showValuesReferringToSelectedContexts();
			}
		});

		editor.getMenuManager().addMenuProvider(menuProvider);

		DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
		popupMenuCreator.addMenuItem(addContextMenu);
		popupMenuCreator.addMenuItem(editContextMenu);
		popupMenuCreator.addMenuItem(removeContextMenu);
		popupMenuCreator.addSeparator();
		popupMenuCreator.addMenuItem(showValuesMenu);
		JPopupMenu menu = popupMenuCreator.createPopupMenu();
		menu.addSeparator();
		// The same popup is attached to the table and to its viewport, so a right click on the
		// empty area below the last row also opens it.
		new ContextPopupMenuSupport(this, ctxTable, menu);
		new ContextPopupMenuSupport(this, scPane.getViewport(), menu);

		// buttons

		MenuItemButton addButton = new MenuItemButton(addContextMenu,
				MessageCreator.createMessage("common.buttonAdd"));
		MenuItemButton editButton = new MenuItemButton(editContextMenu,
				MessageCreator.createMessage("common.buttonEdit"));
		MenuItemButton removeButton = new MenuItemButton(removeContextMenu,
				MessageCreator.createMessage("common.buttonDelete"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);

		// Starts as a single space so the label already has text height before the first table
		// model event sets the count.
		contextCountLabel = new JLabel(" ");
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leftPanel.add(contextCountLabel);

		JPanel popupMenuButtonPanel = new JPanel(new BorderLayout());
		popupMenuButtonPanel.add(leftPanel, BorderLayout.CENTER);
		popupMenuButtonPanel.add(buttonPanel, BorderLayout.EAST);

		panel.add(popupMenuButtonPanel, BorderLayout.SOUTH);

		new ContextCopySupport(this, ctxTable, menu);

		// listener

		ctxTable.getSelectionModel().addListSelectionListener(this);

		ctxTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// removeContext has no editable check of its own, so the Delete key is guarded
				// here.
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					if (editable) {
						removeContext();
					}
				}
			}
		});
		ctxTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				StringBuffer text = new StringBuffer();
				text.append(MessageCreator
						.createMessage("inscrt.labelContexts"));
				text.append(" : ");
				text.append(ctxTable.getRowCount());

				// When a filter hides rows, both counts appear. For example, 3 visible rows out of
				// 10 contexts give the contexts label, " : 3", then " (", the all-contexts label,
				// " : 10)". Without hidden rows, or without an instance, only the first part is
				// shown.
				if (ctxTable.getInstance() != null
						&& ctxTable.getRowCount() != ctxTable.getInstance()
								.getContexts().size()) {
					text.append(" (");
					text.append(MessageCreator
							.createMessage("inscrt.labelAllContexts"));
					text.append(" : ");
					text.append(ctxTable.getInstance().getContexts().size());
					text.append(")");

				}

				contextCountLabel.setText(text.toString());
			}
		});

		{ // column setting
			// Column-setting and auto-resize items go into the table's filter popup menu, which is
			// separate from the context popup built above.
			JPopupMenu popupMenu = ctxTable.getFilterTableModel().getPopupMenu();
			JMenuItem columnSettingItem = new JMenuItem(
					MessageCreator.createMessage(
							"taxeditor.label.columnSetting") + "...");
			columnSettingItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setColumns();
				}
			});
			popupMenu.addSeparator();
			popupMenu.add(columnSettingItem);
			autoColumnLayoutMenu = new JCheckBoxMenuItem(
					MessageCreator.createMessage("inscrt.menuAutoColumnResize"));
			// Auto-resize starts on. autoColumnLayoutChanged at the end of init applies it, and
			// loadProperties may change it later.
			autoColumnLayoutMenu.setSelected(true);
			autoColumnLayoutMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					autoColumnLayoutChanged();
				}
			});
			popupMenu.addSeparator();
			popupMenu.add(autoColumnLayoutMenu);
		}

		ToolBarGroupManager toolBarGroupManager = editor.getToolBarGroupManager();
		DefaultToolBarGroup addContextMenuToolBarGroup = new EditToolBarGroup();
		addContextMenuToolBarGroup.addMenuItem(addContextMenu);
		toolBarGroupManager.addToolBarGroup(addContextMenuToolBarGroup);

		// When the pane loses selection, edit and remove are disabled whatever the table selection
		// is. On regaining selection, updateMenus enables them again from the selected row count.
		addStateListener(new EditorStateListener() {
			public void stateChanged(EditorCore core) {
				if (!isSelected()) {
					editContextMenu.setEnabled(false);
					removeContextMenu.setEnabled(false);
				} else {
					updateMenus();
				}
			}
		});

		// Must follow the menu setup because setEditable changes the visibility of those menu
		// items.
		setEditable(editable);

		// From here on, the configuration manager may call loadProperties and saveProperties under
		// ID. Both use autoColumnLayoutMenu and ctxTable, which now exist.
		getParent().getConfigurableComponentManager().addConfiguableComponent(ID,
				this);

		autoColumnLayoutChanged();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		// Only the visibility of the menu items changes here. The double-click, Delete, paste and
		// popup paths read the editable field directly.
		addContextMenu.setVisible(editable);
		editContextMenu.setVisible(editable);
		removeContextMenu.setVisible(editable);
	}

	/**
	 * コンテキストを削除する。
	 */
	protected void removeContext() {
		setSelected(true);
		Context[] selected = getSelectedContexts();
		// getSelectedContexts returns null when nothing is selected. Both null and an empty array
		// end here without creating a command.
		if (selected == null || selected.length == 0) {
			return;
		}

		RemoveContextCommand command = new RemoveContextCommand(this, selected);
		executeCommand(command);
		ctxTable.updateTable();
	}

	protected void editContext() {
		if (!editable) {
			return;
		}
		setSelected(true);
		Context[] selected = getSelectedContexts();
		if (selected == null || selected.length == 0) {
			return;
		}

		// One selected context opens the full ContextPanel. Two or more open MultiContextPanel,
		// whose results are limited to a new identifier, scheme, start date and end date, all
		// passed to EditMultipleContextCommand.
		if (selected.length == 1) {
			Context context = selected[0];
			// ctxPanel is created once in init and reused, so setContext replaces whatever the
			// previous dialog left in it.
			ctxPanel.setContext(context);
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
					(Frame) getRootWindow(),
					MessageCreator.createMessage("inscrt.labelContext"),
					ctxPanel, true);
			dialog.setResizable(true);
			dialog.pack();
			// Before the first add or single edit dialog the packed size is used. After that, the
			// last size the user left replaces it.
			if (dialogSize != null) {
				dialog.setSize(dialogSize);
			}
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			// Read after show returns, once the dialog has closed, so the next add or edit dialog
			// opens at this size.
			dialogSize = dialog.getSize();
			dialog.dispose();
			if (dialog.isAccepted()) {
				// The edited values come back as a new Context, which EditContextCommand pairs
				// with the original.
				Context newContext = ctxPanel.createContext();

				EditContextCommand command = new EditContextCommand(this, context,
						newContext);

				executeCommand(command);
			}
		} else {
			// A fresh panel is built each time. This dialog neither uses dialogSize nor records
			// its own size there.
			MultiContextPanel panel = new MultiContextPanel();
			panel.setContexts(selected);

			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
					(Frame) getRootWindow(), MessageCreator.createMessage(
							"inscrt.comEditMultiContexts"),
					panel, true);

			dialog.pack();
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			dialog.dispose();
			if (dialog.isAccepted()) {
				EditMultipleContextCommand command = new EditMultipleContextCommand(
						this, selected, panel.getNewIdentifier(), panel.getNewScheme(),
						panel.getNewStartDate(), panel.getNewEndDate());

				executeCommand(command);
			}
		}
	}

	protected void addContext() {
		setSelected(true);

		// Declared final because the worker thread below builds NewContextCommand against this
		// same instance.
		final Instance instance = ctxTable.getInstance();
		DimensionalInstance dimensionalInstance = null;
		try {
			// If the dimensional view cannot be built, the message is shown and the method returns
			// before any dialog opens.
			dimensionalInstance = dimProc.createDimensionalInstance(instance);
		} catch (XBRLDimensionException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The creation panel is built in dimensional mode only when the taxonomy set of the
		// instance is dimensional.
		boolean isDimensional = DimensionalTaxonomyUtils.isDimensionalTaxonomy(
				dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet());
		ContextCreationPanel ccPanel = new ContextCreationPanel(isDimensional);
		ccPanel.setEditorView(editorView);

		ccPanel.setDimensionalInstance(dimensionalInstance);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(Frame) getRootWindow(),
				MessageCreator.createMessage("inscrt.labelContext"),
				ccPanel, true);
		dialog.setResizable(true);

		dialog.pack();
		if (dialogSize != null) {
			dialog.setSize(dialogSize);
		}
		SwingUtils.centeringComponent(dialog);

		dialog.show();
		dialogSize = dialog.getSize();
		dialog.dispose();

		if (dialog.isAccepted()) {

			final DimensionContextCreator contextCreator = new DimensionContextCreator(
					instance);

			final CreateDimensionContextTask task = new CreateDimensionContextTask(
					contextCreator, ccPanel.getPeriodCreationInformations(),
					ccPanel.getIdentifier(), ccPanel.getScheme(),
					ccPanel.getContextSegmentScenarios());

			TaskUtils.prepareForTask(getParent(), task, false);
			// Creation runs on a plain worker thread, so startAndWait blocks only that thread. All
			// Swing work it triggers, such as running the command or showing messages, goes back
			// through SwingUtilities.invokeLater.
			new Thread() {
				public void run() {
					try {
						task.startAndWait();
						TaskUtils.cleanTask(getParent());

						// The created contexts are added by a command run on the event thread,
						// because executeCommand updates the table.
						Context[] newContexts = task.getCreatedContexts();
						final NewContextCommand command = new NewContextCommand(
								this, instance, newContexts);

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								executeCommand(command);
							}
						});
					} catch (TaskException e) {
						e.printStackTrace();
						final String message;
						final int type;
						Throwable cause = e.getCause();
						// The message types are JOptionPane constants: 1 is INFORMATION_MESSAGE,
						// used for a user cancel, and 0 is ERROR_MESSAGE. For an IOException
						// cause, the cause's own message is shown instead of the wrapper's.
						if (cause instanceof TaskCanceledException) {
							type = 1;
							message = e.getMessage();
						} else if (cause instanceof IOException) {
							type = 0;
							message = cause.getMessage();
						} else {
							type = 0;
							message = e.getMessage();
						}
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// In the failure paths, cleanTask runs on the event thread just
								// before the message. In the success path it runs on the worker
								// before the command is queued.
								TaskUtils.cleanTask(getParent());
								MessageDialog.showMessageDialog(getRootWindow(),
										message, type);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						final int type = 0;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								TaskUtils.cleanTask(getParent());
								MessageDialog.showMessageDialog(getRootWindow(),
										e.getMessage(), type);
							}
						});
					}
				}
			}.start();
		}
	}

	private void showValuesReferringToSelectedContexts() {
		if (instanceSheetView == null) {
			return;
		}
		Context[] selected = getSelectedContexts();
		if (selected == null || selected.length == 0) {
			return;
		}

		// A set gives quick membership tests while scanning what may be many sheet column filters.
		Set ctxSet = new HashSet(selected.length);
		for (int i = 0; i < selected.length; i++) {
			ctxSet.add(selected[i]);
		}

		NamedFilterListImpl filterList = new NamedFilterListImpl();
		NamedFilterList allFilters = instanceSheetView.getSelectableColumnFilters();
		// Only SingleContextFilter entries whose context is among the selection are kept. For
		// example, selecting two contexts that each have one such filter yields a list of two.
		for (int i = 0, n = allFilters.size(); i < n; i++) {
			NamedFilter nf = allFilters.get(i);
			if (nf instanceof SingleContextFilter) {
				SingleContextFilter scf = (SingleContextFilter) nf;
				if (ctxSet.contains(scf.getContext())) {
					filterList.add(nf);
				}
			}
		}

		// If no filter matches, the sheet view keeps its current columns and no pane switch
		// happens.
		if (filterList.size() > 0) {
			instanceSheetView.setCurrentColumnFilters(filterList);
			// Brings the instance table pane forward so the narrowed columns are seen. That pane
			// may be absent, hence the null check.
			EditorPane instanceEditor = FrameworkUtils
					.getEditorPaneById(getParent(), "inscrt.instancetablepanel");
			if (instanceEditor != null) {
				instanceEditor.setSelected(true);
			}
		}
	}

	/**
	 * コマンドを実行する。
	 * 
	 * @param command コマンド
	 */
	final void executeCommand(Command command) {
		// An empty sequence is dropped without reaching the editor, for example a paste in which
		// every item raised an ImportException.
		if (command instanceof SequenceCommand
				&& ((SequenceCommand) command).getCommandCount() == 0) {
			return;
		}

		// Execution errors are reported in a dialog and not rethrown, so callers always reach the
		// refresh below.
		try {
			getParent().executeCommand(command);
		} catch (CommandExecutionException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		}

		// The refresh runs after success and failure alike. updateAvailableColumns picks up any
		// dimensions that the command added or removed.
		ctxTable.updateTable();
		updateAvailableColumns();
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object,
	 *      com.belnonex.xml.xbrl.framework.common.model.Model)
	 */
	public void modelSelectionChanged(Object source, Model model) {
		// A null context in the model leaves the table selection unchanged.
		if (model.isModelTypeSupported(ContextModel.TYPE)) {
			ContextModel ctxModel = (ContextModel) model;

			Context context = ctxModel.getContext();
			if (context != null) {
				ctxTable.selectContext(context);
				setSelected(true);
			}

		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object,
	 *      com.belnonex.xml.xbrl.framework.common.model.Model,
	 *      com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		// Each check below is independent, so one event can match several of them, and each
		// matching block runs in turn.
		if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			InstanceModel iModel = (InstanceModel) model;
			Instance instance = iModel.getInstance();
			setInstance(instance);
		}
		if (model.isModelTypeSupported(ContextModel.TYPE)) {
			// Events whose source is this pane are skipped; for this pane's own commands,
			// executeCommand already refreshes.
			if (source != this) {
				ctxTable.updateTable();
				updateAvailableColumns();
			}
		}
		if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
			TableSettingModel sModel = (TableSettingModel) model;

			copyWithHeader = sModel.getTableSetting().isCopyWithHeader();
		}

		// The new view is handed to ctxPanel, and the scroll pane and table are revalidated and
		// repainted.
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel evModel = (EditorViewModel) model;
			editorView = evModel.getEditorView();
			ctxPanel.setEditorView(editorView);

			scPane.revalidate();
			scPane.repaint();
			ctxTable.revalidate();
			ctxTable.repaint();
		}
		if (eventType.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
			InstanceSheetViewModel vModel = (InstanceSheetViewModel) model;
			instanceSheetView = vModel.getInstanceSheetView();
		}

		if (eventType.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
			updateAllKeywordFilters();
		}

		// This uses equals, so only that exact event type matches. Columns are rebuilt when the
		// schema changed or when isLinkUpdated reports true for the value 3.
		if (eventType.equals(TaxonomyUpdateModel.TAXONOMY_UPDATED)) {
			TaxonomyUpdateModel tModel = (TaxonomyUpdateModel) model;
			if (tModel.isSchemaUpdated()
					|| tModel.isLinkUpdated((short) 3)) {
				updateAvailableColumns();
			}
		}
	}

	private void setInstance(Instance instance) {
		// The table gets the instance first, because updateAvailableColumns reads it back through
		// ctxTable.getInstance() and returns early while it is null.
		ctxTable.setInstance(instance);
		updateMenus();
		updateAvailableColumns();
		updateAllKeywordFilters();

		// インスタンスの更新時にカラムの構成も更新する。
		if (loadedColumnIds != null) {
			// Loaded ids are applied only after the available list has been rebuilt, so the ids of
			// this instance's dimension columns can be found.
			updateColumnsFromLoadedColumnIds();
		}

		// change views
		EditorPane instanceEditor = FrameworkUtils.getEditorPaneById(getParent(),
				"inscrt.instancetablepanel");
		// The show-values item appears only when an instance table pane exists to switch to.
		showValuesMenu.setVisible(instanceEditor != null);
	}

	private void updateColumnsFromLoadedColumnIds() {
		// set columns
		selectedColumnList.clear();
		// Available columns are indexed by id, and ids that match nothing are dropped. For
		// example, loaded ids a, x, b with no column x give the columns a then b, in the loaded
		// order.
		Map colIdMap = new HashMap(availableColumnList.size());
		for (int i = 0, n = availableColumnList.size(); i < n; i++) {
			ContextListTableColumn col = (ContextListTableColumn) availableColumnList
					.get(i);
			colIdMap.put(col.getColumnId(), col);
		}
		for (int i = 0, n = loadedColumnIds.size(); i < n; i++) {
			ContextListTableColumn col = (ContextListTableColumn) colIdMap
					.get((String) loadedColumnIds.get(i));
			if (col != null) {
				selectedColumnList.add(col);
			}
		}

		// １つも選択されなかった場合はデフォルトに戻す
		if (selectedColumnList.isEmpty()) {
			selectedColumnList.addAll(preparedColumnList);
		}

		ctxTable.setColumns((FilterTableColumn[]) selectedColumnList
				.toArray(new FilterTableColumn[selectedColumnList.size()]));
		// Cleared so that the stored ids are applied only once; later instance loads keep whatever
		// columns are shown then.
		loadedColumnIds = null;
	}

	protected Context[] getSelectedContexts() {
		// Row indices come from the table view and are mapped to contexts by getContextAtRow; the
		// result follows the order of the selected rows. The method returns null, not an empty
		// array, when no row is selected.
		int[] selected = ctxTable.getSelectedRows();
		if (selected == null || selected.length == 0) {
			return null;
		}
		Context[] selectedContexts = new Context[selected.length];
		for (int i = 0, n = selected.length; i < n; i++) {
			selectedContexts[i] = ctxTable.getContextAtRow(selected[i]);
		}

		return selectedContexts;
	}

	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		tableSelectionChanged();
		updateMenus();
	}

	private void updateMenus() {
		int selectedRowCount = ctxTable.getSelectedRowCount();
		editContextMenu.setEnabled(selectedRowCount > 0);
		removeContextMenu.setEnabled(selectedRowCount > 0);
	}

	/**
	 * テーブルの選択が変更されたとき、ContextModelを親Editorに対して送出する。
	 */
	protected void tableSelectionChanged() {
		// Only the first selected context is published. For example, going from rows {2,5} to {2}
		// keeps the same first context and fires nothing, while clearing the selection fires a
		// ContextModel with no context.
		Context orig = m_context;
		m_context = null;
		ContextModel ctxModel = new ContextModel();
		Context[] selected = getSelectedContexts();

		if (selected != null && selected.length > 0) {
			m_context = selected[0];
			ctxModel.setContext(m_context);
		}

		if (m_context != orig) {
			getParent().getModelSelectionManager().fireModelSelectionChanged(this,
					ctxModel);
		}
	}

	private void setColumns() {
		// build selection panel
		columnSelectPanel.setValues(selectedColumnList);
		// The unselected side holds every available column that is not shown now.
		List unselected = new ArrayList(availableColumnList);
		unselected.removeAll(selectedColumnList);
		columnSelectPanel.setUnselectedValues(unselected);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(Frame) getRootWindow(), MessageCreator
						.createMessage("taxeditor.label.columnSetting"),
				columnSelectParentPanel);
		// The validation message is hidden; MyListSelectionPanel posts an empty message in any
		// case.
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (dialog.isAccepted()) {
			// On OK, the panel's list becomes the shown set and its order becomes the column
			// order. Cancel leaves the table untouched.
			selectedColumnList = columnSelectPanel.getValues();
			ctxTable.setColumns((FilterTableColumn[]) selectedColumnList
					.toArray(new FilterTableColumn[selectedColumnList.size()]));
		}
	}

	private void selectItemRequested(ListSelectionPanel panel, Object selectedItem) {
		// Both lists are read, changed and written back through setValues and setUnselectedValues.
		// The moved item is then selected and scrolled into view in its new list;
		// unselectItemRequested does the reverse.
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.add(selectedItem);
		unselectedValues.remove(selectedItem);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		panel.getSelectedListComponent().getListComponent()
				.setSelectedValue(selectedItem, true);
	}

	private void unselectItemRequested(ListSelectionPanel panel, Object selectedItem) {
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.remove(selectedItem);
		unselectedValues.add(selectedItem);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		panel.getUnselectedListComponent().setSelectedValue(selectedItem, true);
	}

	private void updateAvailableColumns() {
		// Without an instance there is nothing to scan, and the current lists stay as they are.
		if (ctxTable.getInstance() == null) {
			return;
		}
		// New dimension columns get the editor view held by the parent's EditorViewModel property,
		// or null when there is none.
		EditorViewModel evM = (EditorViewModel) getParent().getProperty(
				EditorViewModel.TYPE);
		EditorView originalEditorView = evM == null ? null : evM.getEditorView();
		ContextList list = ctxTable.getInstance().getContexts();
		availableColumnList.clear();

		// Records the dimensions that already have a column. A dimension used by many contexts, or
		// in both segment and scenario, therefore yields one column.
		Set dimensionSet = new HashSet();
		for (int i = 0, n = list.size(); i < n; i++) {
			Context context = list.get(i);
			ContextEntity entity = context.getEntity();
			if (entity != null) {
				Segment segment = entity.getSegment();
				if (segment != null) {
					DocumentFragment fragment = segment.getSegmentElements();
					if (fragment != null) {
						NodeList children = fragment.getChildNodes();
						for (int index = 0, size = children.getLength(); index < size; ++index) {
							Node child = children.item(index);
							// Only element children are treated as members; text and comment nodes
							// are skipped. A member for which getDimensionElementDecl returns null
							// adds no column.
							if (child.getNodeType() == Node.ELEMENT_NODE) {
								Element memberElement = (Element) child;
								ElementDecl dimensionElement = ContextDimensionTableColumn
										.getDimensionElementDecl(context, memberElement);
								if (dimensionElement != null
										&& !dimensionSet.contains(dimensionElement)) {
									ContextDimensionTableColumn column = new ContextDimensionTableColumn(
											dimensionElement);
									column.setEditorView(originalEditorView);
									availableColumnList.add(column);
									dimensionSet.add(dimensionElement);
								}
							}
						}
					}
				}
			}

			// Scenario members are scanned the same way as segment members and share the same
			// dimensionSet.
			Scenario scenario = context.getScenario();
			if (scenario != null) {
				DocumentFragment fragment = scenario.getScenarioElements();
				if (fragment != null) {
					NodeList children = fragment.getChildNodes();
					for (int index = 0, size = children.getLength(); index < size; ++index) {
						Node child = children.item(index);
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							Element memberElement = (Element) child;
							ElementDecl dimensionElement = ContextDimensionTableColumn
									.getDimensionElementDecl(context, memberElement);
							if (dimensionElement != null
									&& !dimensionSet.contains(dimensionElement)) {
								ContextDimensionTableColumn column = new ContextDimensionTableColumn(
										dimensionElement);
								column.setEditorView(originalEditorView);
								availableColumnList.add(column);
								dimensionSet.add(dimensionElement);
							}
						}
					}
				}
			}
		}

		// At this point the list holds only dimension columns, because the prepared ones are
		// inserted after sorting, so the casts hold. Dimension columns are ordered by column name.
		Collections.sort(availableColumnList, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				ContextDimensionTableColumn column0 = (ContextDimensionTableColumn) arg0;
				ContextDimensionTableColumn column1 = (ContextDimensionTableColumn) arg1;
				return column0.getColumnName().compareTo(column1.getColumnName());
			}
		});

		// The prepared columns go in front. For example, if dimensions named B and A were found,
		// the list becomes the six prepared columns, then A, then B.
		availableColumnList.addAll(0, preparedColumnList);

		// selected な列が、利用可能な列に存在しない場合は除去する。
		// "test" と、"hoge" を選択していたインスタンスをコンテキスト1つだけの
		// インスタンスに
		// 変更した場合、"test" が availableColumnList には存在しない。
		// しかし、表示上は、 "hoge" と "test" (存在しないはず)の両方に値が記入される
		// ことになり、
		// 事故につながる。
		// なので、表示時に選択されている列は、現在利用可能な列になきゃいかんのです。
		{
			// The table is reset only when the retainAll removed something. If the list was left
			// empty, the first available column, the ContextId converter column, is shown so the
			// table keeps at least one column.
			int sizeBefore = selectedColumnList.size();
			selectedColumnList.retainAll(availableColumnList);
			int sizeAfter = selectedColumnList.size();
			if (sizeBefore != sizeAfter) {
				if (selectedColumnList.isEmpty()) {
					selectedColumnList.add(availableColumnList.get(0));
				}
				ctxTable.setColumns((FilterTableColumn[]) selectedColumnList
						.toArray(new FilterTableColumn[selectedColumnList.size()]));
			}
		}
	}

	/**
	 * カラム幅を自動調整するかどうかの変更が発生した場合に、 メニューの状態を確認して
	 * テーブルの自動調整モードを設定する。
	 */
	private void autoColumnLayoutChanged() {
		// Resizing subsequent columns keeps the table within the viewport width. With auto-resize
		// off, columns keep their own widths and the scroll pane scrolls horizontally.
		if (autoColumnLayoutMenu.isSelected()) {
			ctxTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		} else {
			ctxTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}

	private void updateAllKeywordFilters() {
		FindOptionModel optionModel = (FindOptionModel) getParent()
				.getOptionManager().getOptionModel(FindOptionModel.TYPE);
		// 1: 部分一致, 2: 正規表現
		int mode = 1;
		// Without a find-option model, partial matching stays in effect.
		if (optionModel != null && optionModel.isUseRegexp()) {
			mode = 2;
		}

		// The mode is set on the filter table model and on the matcher of each existing
		// KeywordFilter, so all of them switch together before the table is refreshed.
		ctxTable.getFilterTableModel().setKeywordMatchingMode(mode);
		for (Iterator i = ctxTable.getFilterTableModel().getAllFilters(); i.hasNext();) {
			Filter filter = (Filter) i.next();
			if (filter instanceof KeywordFilter) {
				KeywordFilter keywordFilter = (KeywordFilter) filter;
				keywordFilter.getMatcher().setMode(mode);
			}
		}

		// update
		ctxTable.updateTable();
	}

	/**
	 * Builds a copy of context owned by instance, with an id that clashes neither with the
	 * instance nor with ids already in contextIds. The new id is added to contextIds so later
	 * copies in the same paste avoid it.
	 */
	private Context createCopiedContext(Instance instance, Context context, Set contextIds)
			throws ImportException {

		// Maps each namespace URI of the target instance to its prefix. This is used to check that
		// segment and scenario content uses only prefixes the target declares.
		Map prefixMap = new HashMap();
		for (Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();) {
			String ns = (String) e.nextElement();
			prefixMap.put(ns, instance.getNamespacePrefix(ns));
		}
		Context newContext = instance.createContext();
		String id = XWandUtils.createNonConflictId(instance, context.getId(),
				contextIds);

		newContext.setId(id);
		contextIds.add(id);

		Period period = context.getPeriod();
		Period copiedPeriod;
		// 3: duration, 1: instant
		if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
			Duration duration = (Duration) period;
			copiedPeriod = instance.createDuration(duration.getStartDate(),
					duration.getEndDate());
		} else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
			Instant instant = (Instant) period;
			copiedPeriod = instance.createInstant(instant.getDate());
		} else {
			// Any period type other than duration and instant is copied as forever.
			copiedPeriod = instance.createForever();
		}
		newContext.setPeriod(copiedPeriod);

		ContextEntity entity = context.getEntity();
		// Only the identifier value and scheme go into the new entity; a segment, if there is one,
		// is added below. The source context must have an entity.
		Identifier identifier = entity.getIdentifier();
		ContextEntity entity2 = instance.createContextEntity();
		Identifier id2 = instance.createIdentifier(identifier.getValue(),
				identifier.getScheme());
		entity2.setIdentifier(id2);
		newContext.setEntity(entity2);

		Segment s = entity.getSegment();
		if (s != null) {
			Segment es = instance.createSegment();
			String undef = XMLUtils.getUndefinedPrefix(s.getSegmentElements(),
					prefixMap);
			// An undeclared prefix aborts the whole copy with an ImportException carrying -1 for
			// both positional arguments, and the caller shows its message.
			if (undef != null) {
				String label = MessageCreator
						.createMessage("common_xwand.labelSegment");
				String[] args = new String[] { undef, label };
				String message = MessageCreator.createMessage(
						"common_xwand.errUnregisteredPrefix", args);
				throw new ImportException(message, -1, -1);
			}
			es.setSegmentElements(s.getSegmentElements());
			entity2.setSegment(es);
		}

		Scenario scenario = context.getScenario();
		if (scenario != null) {
			Scenario newScenario = instance.createScenario();
			String undef = XMLUtils.getUndefinedPrefix(scenario.getScenarioElements(),
					prefixMap);
			if (undef != null) {
				String label = MessageCreator
						.createMessage("common_xwand.labelScenario");
				String[] args = new String[] { undef, label };
				String message = MessageCreator.createMessage(
						"common_xwand.errUnregisteredPrefix", args);
				throw new ImportException(message, -1, -1);
			}
			newScenario.setScenarioElements(scenario.getScenarioElements());
			newContext.setScenario(newScenario);
		}
		return newContext;
	}

	/**
	 * {@inheritDoc}
	 */
	public void loadProperties(int level, ConfigProperties properties) {
		// If the key is missing, loadedColumnIds keeps its previous value.
		String[] columnIds = properties.getPropertyAsStringArray(PROP_COLUMN_IDS);
		if (columnIds != null) {
			loadedColumnIds = new ArrayList(columnIds.length);
			for (int i = 0; i < columnIds.length; i++) {
				loadedColumnIds.add(columnIds[i]);
			}
		}
		String autoResize = properties.getProperty(PROP_COLUMN_AUTO_RESIZE);
		// A missing value counts as true: auto-resize turns off only when "false" is stored, in
		// any letter case.
		autoColumnLayoutMenu.setSelected(!"false".equalsIgnoreCase(autoResize));
		autoColumnLayoutChanged();
		// With an instance already shown, the ids apply now; otherwise setInstance applies them on
		// the next load.
		if (ctxTable.getInstance() != null && loadedColumnIds != null) {
			updateColumnsFromLoadedColumnIds();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveProperties(int level, ConfigProperties properties) {
		// Ids are written in display order, so loadProperties restores both the set of columns and
		// their order.
		String[] columnIds = new String[selectedColumnList.size()];
		for (int i = 0, n = selectedColumnList.size(); i < n; i++) {
			columnIds[i] = ((ContextListTableColumn) selectedColumnList.get(i))
					.getColumnId();
		}
		properties.setProperty(PROP_COLUMN_IDS, columnIds);
		properties.setProperty(PROP_COLUMN_AUTO_RESIZE, autoColumnLayoutMenu.isSelected());
	}

	/**
	 * Installed on dimProc in the constructor. Since every callback is empty, only exceptions that
	 * the processor throws reach the catch in addContext.
	 */
	private DefaultErrorHandler defaultErrorHandler() {
		return new DefaultErrorHandler();
	}

	/**
	 * ディメンション処理のエラーをすべて無視するハンドラ。
	 */
	private class DefaultErrorHandler implements XBRLDimensionErrorHandler {

		public void message(String msg) {
		}

		public void fatalError(XBRLDimensionException exception) {
		}

		public void error(XBRLDimensionException exception) {
		}

		public void warning(XBRLDimensionException exception) {
		}

	}

	// ************************************************************************************************
	// * Private Inner Classes *
	// ************************************************************************************************
	/**
	 * コンテキストテーブルの列選択部。
	 * 
	 */
	private static class TableColumnSelectionListCellRenderer extends
			DefaultListCellRenderer {
		private final ContextListPaneNew pane;

		/**
		 * コンストラクタ。
		 * 
		 * @param pane
		 */
		private TableColumnSelectionListCellRenderer(ContextListPaneNew pane) {
			this.pane = pane;
		}

		/**
		 * {@inheritDoc}
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			// The base renderer supplies selection colours and the focus border; only the text and
			// tooltip are replaced. Each value must be a ContextListTableColumn for the cast to
			// hold.
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);

			ContextListTableColumn column = (ContextListTableColumn) value;
			label.setText(column.getColumnName());
			label.setToolTipText(StringUtils.getNonEmptyString(column.getColumnName()));

			return label;
		}
	}

	private static class MyListSelectionPanel extends FormValidationPanel {
		private ListSelectionPanel listPanel;

		public MyListSelectionPanel(ListSelectionPanel panel) {
			this.listPanel = panel;
			setLayout(new BorderLayout());
			add(panel);
			addFormComponent(panel);
		}

		/**
		 * {@inheritDoc}
		 */
		public void validateForms() {
			// An empty selection reports a validation event with code 0 and an empty message; any
			// non-empty selection is valid.
			if (listPanel.getValues().isEmpty()) {
				notifyValidationResult(new FormValidationEvent(this,
						0, ""));
			} else {
				notifyValid();
			}
		}
	}

	private static class ContextCopySupport extends CutAndPasteSupport implements
			CutAndPasteHandler {

		FilterContextListTable table;

		private final ContextListPaneNew pane;

		/**
		 * The object acts as its own handler, so the base support's copy, cut and paste requests
		 * come back to the methods below.
		 */
		public ContextCopySupport(ContextListPaneNew pane, FilterContextListTable table,
				JPopupMenu popupMenu) {
			super(table, popupMenu);
			this.pane = pane;
			setCutAndPasteHandler(this);
			this.table = table;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean canCopy() {
			// Copying needs at least one selected row; getSelectedRow returns -1 when there is
			// none.
			if (table == null) {
				return false;
			}
			return table.getSelectedRow() != -1;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean canCut() {
			// Cutting contexts is never offered, and cut does nothing.
			return false;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean canPaste() {
			// Read-only panes refuse paste. Context objects are accepted, and so is plain text
			// unless it also carries the InstanceCreatorTransferable flavor, which paste ignores.
			if (!pane.editable) {
				return false;
			}
			Transferable transferable = Toolkit.getDefaultToolkit()
					.getSystemClipboard().getContents(null);
			if (transferable == null) {
				return false;
			}

			if (transferable.isDataFlavorSupported(ContextTransferable.FLAVOR)
					|| (transferable.isDataFlavorSupported(DataFlavor.stringFlavor) && !transferable
							.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR))) {
				return true;
			}
			return false;
		}

		/**
		 * {@inheritDoc}
		 */
		public void copy() {
			// Nothing is put on the clipboard when no row is selected.
			Transferable transferable = createTransferable();
			if (transferable == null) {
				return;
			}
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
		}

		/**
		 * {@inheritDoc}
		 */
		public void cut() {
			// cut not allowed.
		}

		/**
		 * {@inheritDoc}
		 */
		public void paste() {
			Transferable transferable = Toolkit.getDefaultToolkit()
					.getSystemClipboard().getContents(null);
			if (transferable == null) {
				return;
			}

			// There are three cases, tested by flavor in this order: context objects such as
			// createTransferable produces, instance-creator data that is ignored, and plain text
			// read as tab-separated rows.
			if (transferable.isDataFlavorSupported(ContextTransferable.FLAVOR)) {
				try {
					// Holds the ids generated during this paste. It is passed to each
					// createCopiedContext call so copies within one paste do not collide with each
					// other.
					Set contextIds = new HashSet();
					Context[] paste = (Context[]) transferable
							.getTransferData(ContextTransferable.FLAVOR);

					// All changes of one paste go into one sequence command; executeCommand drops
					// it if it ends up empty.
					DefaultSequenceCommand command = new DefaultSequenceCommand(this,
							MessageCreator
									.createMessage("inscrt.comPasteContexts"));
					Instance instance = pane.ctxTable.getInstance();
					List pastes = new ArrayList(paste.length);
					for (int i = 0, n = paste.length; i < n; i++) {
						// コピーコンテキストと同じインスタンスにペーストする場合は上書き確認を
						// 出さないようにする。
						if (instance != paste[i].getOwnerInstance()
								&& XWandUtils.getContextById(instance, paste[i].getId()) != null) {
							// 期間の種類が一致しているかも調べた上で、上書き確認を出す。
							Context present = XWandUtils.getContextById(instance,
									paste[i].getId());
							// Overwrite is offered only for a context from another instance whose
							// id already exists here, and only if the existing context has no
							// period or the period types match. For example, pasting an instant
							// context C1 where C1 is a duration gives no prompt and adds a copy
							// under a fresh id.
							if (present.getPeriod() == null
									|| paste[i].getPeriod().getPeriodType() == present
											.getPeriod().getPeriodType()) {
								// 0 is JOptionPane.YES_OPTION. Yes replaces the existing context;
								// no falls through to adding a copy under a fresh id.
								if (confirmOverride(paste[i].getId()) == 0) {
									try {
										Context newContext = pane.createCopiedContext(
												instance, paste[i], contextIds);
										// createCopiedContext gave the copy a fresh id, which is
										// set back to the pasted id so the edit keeps it. The
										// fresh id stays in contextIds.
										newContext.setId(paste[i].getId());
										command.addCommand(new EditContextCommand(command
												.getSource(), XWandUtils.getContextById(
												instance, paste[i].getId()),
												newContext));
									} catch (ImportException e) {
										MessageDialog.showMessageDialog(pane
												.getRootWindow(), e.getMessage(),
												JOptionPane.ERROR_MESSAGE);
									}
									// Skips the add below whether the overwrite copy succeeded or
									// failed.
									continue;
								}
							}
						}
						// Contexts pasted into their own instance always arrive here and are added
						// under a fresh id, so copying C1 and pasting it back adds a second
						// context with a non-conflicting id.
						try {
							Context newContext = pane.createCopiedContext(instance,
									paste[i], contextIds);
							pastes.add(newContext);
						} catch (ImportException e) {
							MessageDialog.showMessageDialog(pane.getRootWindow(), e
									.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}

					// New copies go into one NewContextCommand, placed after any overwrite edits
					// in the sequence.
					if (pastes.size() > 0) {
						Context[] validPastes = (Context[]) pastes
								.toArray(new Context[pastes.size()]);
						command.addCommand(new NewContextCommand(command.getSource(),
								instance, validPastes));
					}

					pane.executeCommand(command);
				} catch (Exception e) {
					// Any other failure, such as a clipboard read error, shows its message, and
					// nothing is executed.
					MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(),
							JOptionPane.ERROR_MESSAGE);
				}
			} else if (transferable
					.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)) {
				// 本物のインスタンスはペーストさせない。
				return;
			} else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					Instance instance = table.getInstance();

					// The sheet's column count must equal the table's current column count; for
					// example, a table showing six columns rejects a five-column sheet.
					Sheet sheet = SheetParser.parseTSV((String) transferable
							.getTransferData(DataFlavor.stringFlavor));
					if (sheet.getColumnCount() != table.getColumnCount()) {
						throw new PasteException(
								MessageCreator
										.createMessage("inscrt.errSheetSizeUnmatched"));
					}

					LabeledColumnSheetAdaptor adaptor;

					// If the first row equals DEFAULT_CONTEXT_COLUMNS cell by cell, the sheet's
					// own first row serves as labels. Otherwise those names are given to the
					// adaptor as labels.
					boolean sameColumns = true;
					String[] cs = InstanceCreatorConstants.DEFAULT_CONTEXT_COLUMNS;

					for (int j = 0, n = cs.length; j < n; j++) {
						if (!cs[j].equals(sheet.getValue(0, j))) {
							sameColumns = false;
							break;
						}
					}
					if (sameColumns) {
						adaptor = new LabeledColumnSheetAdaptor(sheet);
					} else {
						adaptor = new LabeledColumnSheetAdaptor(cs, sheet);
					}
					ContextImporter importer = new ContextImporter(table.getInstance(),
							adaptor);

					DefaultSequenceCommand command = new DefaultSequenceCommand(this,
							MessageCreator
									.createMessage("inscrt.comPasteContexts"));
					Set contextIds = new HashSet();
					while (importer.hasNext()) {
						Context context;
						try {
							context = importer.nextContext();
							// An id absent from the instance may still equal an id taken earlier
							// in this paste, so a non-conflicting id is still generated against
							// contextIds.
							if (XWandUtils.getContextById(instance, context.getId()) == null) {
								String targetId = XWandUtils.createNonConflictId(
										instance, context.getId(), contextIds);
								context.setId(targetId);
								contextIds.add(targetId);
								command.addCommand(new NewContextCommand(command
										.getSource(), instance, context));
							} else {
								// Context が存在した場合は確認の上で上書きし、
								// 上書きしない場合は別IDで追加する。
								Context present = XWandUtils.getContextById(instance,
										context.getId());
								// This applies the same overwrite rule as for context objects, but
								// whatever the source. Declining, or a period-type mismatch, adds
								// the context under a fresh id, and an ImportException from one
								// item is reported while the loop continues.
								if (present.getPeriod() == null
										|| context.getPeriod().getPeriodType() == present
												.getPeriod().getPeriodType()) {
									if (confirmOverride(context.getId()) == 0) {
										command.addCommand(new EditContextCommand(command
												.getSource(), XWandUtils.getContextById(
												instance, context.getId()), context));
										continue;
									}
								}
								String targetId = XWandUtils.createNonConflictId(
										instance, context.getId(), contextIds);
								context.setId(targetId);
								contextIds.add(targetId);
								command.addCommand(new NewContextCommand(command
										.getSource(), instance, context));
							}

						} catch (ImportException e) {
							MessageDialog.showMessageDialog(pane.getRootWindow(), e
									.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}

					pane.executeCommand(command);
				} catch (Exception e) {
					MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		private int confirmOverride(String id) {
			// Returns the JOptionPane answer. Callers treat only 0, YES_OPTION, as consent, so
			// closing the dialog counts as no.
			return JOptionPane.showConfirmDialog(
					pane.getRootWindow(),
					MessageCreator.createMessage("inscrt.labelContext")
							+ " '" + id + "' "
							+ MessageCreator.createMessage("inscrt.msgOverwrite"),
					MessageCreator.createMessage("common.dialogConfirm"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		}

		private Transferable createTransferable() {
			int[] selected = table.getSelectedRows();
			if (selected == null || selected.length == 0) {
				return null;
			}
			Context[] contexts = new Context[selected.length];

			SequentialSheet sheet = new SequentialSheet();

			// With the table setting on, the first row holds one header cell per model column.
			if (pane.copyWithHeader) {
				TableModel model = pane.ctxTable.getModel();
				for (int i = 0, n = model.getColumnCount(); i < n; i++) {
					String columnName = model.getColumnName(i);
					sheet.addValue(columnName);
				}
				sheet.nextRow();
			}


			// Each selected row contributes its Context object and one line of cell values. Every
			// cell must be a String for the cast to hold.
			for (int i = 0, n = selected.length; i < n; i++) {
				int row = selected[i];
				contexts[i] = table.getContextAtRow(row);
				for (int j = 0, m = table.getColumnCount(); j < m; j++) {
					String csvd = (String) table.getValueAt(row, j);
					sheet.addValue(csvd);
				}
				sheet.nextRow();
			}

			StringWriter writer = new StringWriter();
			try {
				// A StringWriter does no real I/O, so the catch has nothing to handle.
				SheetWriter.writeTSV(sheet, writer, true);
			} catch (IOException e1) {
			}
			String csv = writer.toString();

			// The transferable carries both the Context objects and the TSV text; paste prefers
			// the objects when both flavors are present.
			ContextTransferable trans = new ContextTransferable(contexts, csv);
			return trans;
		}
	}

	private static class ContextPopupMenuSupport extends PopupMenuSupport {
		private final ContextListPaneNew pane;

		public ContextPopupMenuSupport(ContextListPaneNew pane, Component component,
				JPopupMenu popup) {
			super(component, popup);
			this.pane = pane;
		}

		/**
		 * Right-clicking a row outside the current selection first selects just that row, so the
		 * menu acts on what was clicked; clicking inside the selection keeps it. On the viewport,
		 * the selection is left as it is. On read-only panes the menu is not shown at all.
		 */
		protected boolean popupMenuShowing(MouseEvent event) {
			Component comp = getComponent();
			if (comp instanceof JTable) {
				JTable t = (JTable) comp;
				int row = t.rowAtPoint(event.getPoint());
				int[] selection = t.getSelectedRows();
				// クリックした行が選択範囲外ならその行を選択し直す
				boolean isSelected = true;
				// isSelected stays true unless the clicked row is found in the selection. For
				// example, with selection {1,4}, clicking row 4 keeps it, while clicking row 2
				// replaces it with {2}.
				if (selection != null) {
					for (int i = 0; i < selection.length; i++) {
						if (selection[i] == row) {
							isSelected = false;
							break;
						}
					}
				}
				if (isSelected) {
					t.setRowSelectionInterval(row, row);
				}
			}
			if (!pane.editable) {
				return false;
			}
			// Menu enablement is refreshed from the possibly changed selection before the menu
			// appears.
			pane.updateMenus();
			return true;
		}

	}

}
