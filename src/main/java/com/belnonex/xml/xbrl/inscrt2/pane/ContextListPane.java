/*
 * Shows the contexts of the loaded XBRL instance in a filterable table inside an editor pane, and
 * lets the user add, edit, remove, copy and paste them. Each change is wrapped in a command and
 * passed to the parent editor through executeCommand. After that, the table is refreshed and the
 * offered columns are rebuilt from the dimension elements found in segments and scenarios. Model
 * events from the editor supply the loaded instance, table settings, find options and the instance
 * sheet view. The pane publishes its own first selected context back as a model selection. Chosen
 * columns and the auto-resize flag are saved as configuration, and ids loaded before an instance
 * exists are held until setInstance can apply them.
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
import java.awt.datatransfer.Clipboard;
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
 * Acts as model event listener, model selection listener, table selection listener and
 * configurable component. The table, panels and menu items are created in init, so most methods
 * need init to have run first.
 */
public class ContextListPane extends
		AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ListSelectionListener, ConfigurableComponent
{
	/**
	 * Registers the resource bundle once when the class loads, so the message keys used in init
	 * and in the dialogs resolve.
	 */
	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}


	/**
	 * Configuration key that holds the ids of the shown columns in display order; saveProperties
	 * writes it and loadProperties reads it.
	 */
	private static final String PROP_COLUMN_IDS = "columnIds";

	/**
	 * Configuration key for the auto-resize flag; loadProperties treats a missing value as
	 * enabled.
	 */
	private static final String PROP_COLUMN_AUTO_RESIZE = "columnAutoResize";


	public static final String ID = "inscrt.context";

	private FilterContextListTable ctxTable;

	private JPanel panel;

	private DefaultMenuItemInfo addContextMenu;

	private DefaultMenuItemInfo editContextMenu;

	private DefaultMenuItemInfo removeContextMenu;

	private DefaultMenuItemInfo showValuesMenu;

	private ContextPanel ctxPanel;

	private ListSelectionPanel columnSelectPanel;

	private MyListSelectionPanel columnSelectParentPanel;

	private boolean copyWithHeader;

	/**
	 * Package-private so the nested copy and popup helpers can read it. When false, the add, edit
	 * and remove items are hidden, and double-click editing, the Delete key and paste are refused.
	 */
	boolean editable = true;

	/**
	 * Last size of the single-context dialog, shared by add and edit so that a resize carries
	 * over. It stays null until the first such dialog closes.
	 */
	private Dimension dialogSize;

	/**
	 * Columns currently shown, in display order. The column dialog replaces this list, and
	 * updateAvailableColumns prunes it.
	 */
	private List selectedColumnList;

	/**
	 * Every column that can be offered: the fixed columns first, then one dimension column per
	 * distinct dimension element. updateAvailableColumns rebuilds it.
	 */
	private List availableColumnList;

	/**
	 * The six fixed columns made in the constructor. This list is only read: it becomes the head
	 * of the available list and the fallback selection.
	 */
	private List preparedColumnList;

	private JLabel contextCountLabel;

	/**
	 * Column ids read from configuration but not yet applied. The field is set back to null once
	 * updateColumnsFromLoadedColumnIds has used them.
	 */
	private List loadedColumnIds;

	/**
	 * Set from an INSTANCE_SHEET_VIEW_CHANGED event; while it is null, the show-values action
	 * returns at once.
	 */
	private InstanceSheetView instanceSheetView;

	private JScrollPane scPane;

	private JCheckBoxMenuItem autoColumnLayoutMenu;

	/**
	 * First selected context last published to the model selection manager. It is compared by
	 * reference so an unchanged first context fires no event.
	 */
	private Context m_context = null;

	public ContextListPane()
	{
		this(true);
	}

	public ContextListPane(boolean editable)
	{
		// All three lists start with the same six fixed columns. The available and prepared lists
		// are separate ArrayList copies, so clearing or sorting the available list leaves the
		// other two intact.
		this.editable = editable;
		selectedColumnList = new ArrayList();
		selectedColumnList.add(new ContextStringConverterTableColumn("ContextId", new ContextIdStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn("Period", new PeriodStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn("Identifier", new IdentifierStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn("Scheme", new SchemeStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn("Segment", new SegmentStringConverter()));
		selectedColumnList.add(new ContextStringConverterTableColumn("Scenario", new ScenarioStringConverter()));
		availableColumnList = new ArrayList(selectedColumnList);
		preparedColumnList = new ArrayList(selectedColumnList);
	}

	public Component getComponent() {
		return panel;
	}

	public void repaint()
	{
		panel.repaint();
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		// The new instance is always editable, whatever this pane's flag is.
		return new ContextListPane();
	}


	public void init()
	{
		super.init();

		setDisplayName(MessageCreator.createMessage("inscrt.labelContexts"));
		setDescription(MessageCreator.createMessage("inscrt.tooltipContextPane"));

		panel = new JPanel(new BorderLayout());
		ctxTable = new FilterContextListTable();
		// The table starts with the six fixed columns; configured columns replace them only once
		// an instance is set.
		ctxTable.setColumns((FilterTableColumn[])selectedColumnList.toArray(new FilterTableColumn[selectedColumnList.size()]));
		
		// A double-click opens the edit dialog; editContext itself returns early on a read-only
		// pane.
		ctxTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				if(evt.getClickCount() == 2)
				{
					editContext();
				}
			}
		});
		
		scPane = new JScrollPane(ctxTable);
		panel.add(scPane, BorderLayout.CENTER);

		// initialize column selecter
		columnSelectPanel = new ListSelectionPanel(new ListItemSelectionStrategy()
		{
			// Both strategy callbacks move the item between the two lists of the panel that fired
			// them.
			public void selectItem(ListSelectionPanel panel, Object item)
			{
				selectItemRequested(panel, item);
			}
	
			public void unselectItem(ListSelectionPanel panel, Object item)
			{
				unselectItemRequested(panel, item);
			}
		});
		// One renderer serves both lists, so every entry shows its column name and a tooltip.
		TableColumnSelectionListCellRenderer columnSelectListRenderer = new TableColumnSelectionListCellRenderer(this);
		columnSelectPanel.getSelectedListComponent().getListComponent().setCellRenderer(columnSelectListRenderer);
		columnSelectPanel.getUnselectedListComponent().setCellRenderer(columnSelectListRenderer);
		CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelSelectableColumns")),
				columnSelectPanel.getUnselectedListPane().getBorder());
		columnSelectPanel.getUnselectedListPane().setBorder(border);
		columnSelectPanel.getSelectedListComponent().setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelSelectedColumns")));

		// Wraps the list panel in a validating form so the column dialog can check for an empty
		// selection.
		columnSelectParentPanel = new MyListSelectionPanel(columnSelectPanel);

		// A single context panel is reused by both add and edit.
		ctxPanel = new ContextPanel(true);
		
		Editor editor = getParent();
		// These listeners let the pane receive the loaded instance and follow contexts selected in
		// other panes.
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);

		DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		DefaultMenuInfo editMenu = new EditMenuInfo();
		menuProvider.addMenu(editMenu);

		// The same item objects go to the Edit menu, the popup, the buttons and, for add, the
		// toolbar. So each setEnabled or setVisible call below acts on one object per action.
		addContextMenu = new AddContextMenuItemInfo();
		editMenu.addChild(addContextMenu);


		addContextMenu.setMenuExecutor(new MenuExecutor()
		{
			public void execute(MenuItemInfo menuItem)
			{
				addContext();
			}
		});

		editContextMenu = new EditContextMenuItemInfo();
		editMenu.addChild(editContextMenu);
		editContextMenu.setMenuExecutor(new MenuExecutor()
		{
			public void execute(MenuItemInfo menuItem)
			{
				editContext();
			}
		});


		removeContextMenu = new RemoveContextMenuItemInfo();
		editMenu.addChild(removeContextMenu);
		removeContextMenu.setMenuExecutor(new MenuExecutor()
		{
			public void execute(MenuItemInfo menuItem)
			{
				removeContext();
			}
		});


		// The show-values item goes only into the popup menu, not into the Edit menu; setInstance
		// makes it visible only when the instance table pane exists.
		showValuesMenu = new ShowValuesReferringToSelectedContextMenuItemInfo();
		showValuesMenu.setMenuExecutor(new MenuExecutor()
		{
			public void execute(MenuItemInfo menuItem)
			{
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
		JPopupMenu popupMenu = popupMenuCreator.createPopupMenu();
		
		popupMenu.addSeparator();
		
		// Attaching the popup to the viewport as well lets a right-click on empty space below the
		// rows open it.
		new ContextPopupMenuSupport(this, ctxTable, popupMenu);
		
		new ContextPopupMenuSupport(this, scPane.getViewport(), popupMenu);

		MenuItemButton addButton = new MenuItemButton(addContextMenu,
				MessageCreator.createMessage("common.buttonAdd"));
		MenuItemButton editButton = new MenuItemButton(editContextMenu, 
				MessageCreator.createMessage("common.buttonEdit"));

		MenuItemButton removeButton = new MenuItemButton(removeContextMenu,
				MessageCreator.createMessage("common.buttonDelete"));

		JPanel contextButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		contextButtonsPanel.add(addButton);
		contextButtonsPanel.add(editButton);
		contextButtonsPanel.add(removeButton);

		contextCountLabel = new JLabel(" ");
		JPanel countLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		countLabelPanel.add(contextCountLabel);

		// bottom panel: context count on the left, buttons on the right
		JPanel oddSpace = new JPanel(new BorderLayout());
		oddSpace.add(countLabelPanel, BorderLayout.CENTER);
		oddSpace.add(contextButtonsPanel, BorderLayout.EAST);

		panel.add(oddSpace, BorderLayout.SOUTH);
		
		// Adds copy and paste support to the table, using the same popup menu.
		new ContextCopySupport(this, ctxTable, popupMenu);
		
		// Each selection change both publishes the first selected context and refreshes whether
		// edit and remove are enabled.
		ctxTable.getSelectionModel().addListSelectionListener(this);
		ctxTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				// Removal by key follows the editable flag, because removeContext does not check
				// it itself.
				if(evt.getKeyCode() == KeyEvent.VK_DELETE)
				{
					if(editable)
					{
						removeContext();
					}
				}
			}
		});

		// Refreshes the count label on every table model change. For example, with 10 contexts and
		// a filter leaving 3 rows, the label shows the contexts label with 3, then the
		// all-contexts label with 10 in parentheses. The second part is left off when the counts
		// match or no instance is set.
		ctxTable.getModel().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent evt)
			{
				String countStr = new StringBuffer().append(MessageCreator.createMessage("inscrt.labelContexts")).append(
					" : ").append(ctxTable.getRowCount()).toString();
				if((ctxTable.getInstance() != null) && ctxTable.getRowCount() != ctxTable.getInstance().getContexts().size())
				{
					countStr = new StringBuffer().append(countStr).append(" (").append(
							MessageCreator.createMessage("inscrt.labelAllContexts")).append(" : ").append(
							ctxTable.getInstance().getContexts().size()).append(")").toString();
				}
				contextCountLabel.setText(countStr);
			}
		});

		// Column setup and auto-resize are offered in the filter table's own popup, which is
		// separate from the context popup.
		JPopupMenu tablePopupMenu = ctxTable.getFilterTableModel().getPopupMenu();
		JMenuItem setColumnMenu = new JMenuItem(new StringBuffer().append(
				MessageCreator.createMessage("taxeditor.label.columnSetting")).append("...").toString());
		setColumnMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setColumns();
			}
		});

		tablePopupMenu.addSeparator();
		tablePopupMenu.add(setColumnMenu);

		autoColumnLayoutMenu = new JCheckBoxMenuItem(
				MessageCreator.createMessage("inscrt.menuAutoColumnResize"));
		// Auto-resize starts checked; loadProperties may change it.
		autoColumnLayoutMenu.setSelected(true);

		autoColumnLayoutMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				autoColumnLayoutChanged();
			}
		});

		tablePopupMenu.addSeparator();
		tablePopupMenu.add(autoColumnLayoutMenu);


// toolbar
		ToolBarGroupManager toolbarGroupManager = editor.getToolBarGroupManager();
		DefaultToolBarGroup toolbarGroup = new EditToolBarGroup();
		toolbarGroup.addMenuItem(addContextMenu);
		toolbarGroupManager.addToolBarGroup(toolbarGroup);

		// Disables edit and remove when the pane is not selected or no row is selected. Otherwise
		// updateMenus, called in the condition, has already enabled them.
		addStateListener(new EditorStateListener()
		{
			public void stateChanged(EditorCore source)
			{
				if(isSelected() && updateMenus())
				{
					;
				}
				else
				{
					editContextMenu.setEnabled(false);
					removeContextMenu.setEnabled(false);
				}
			}
		});

		// Applies the constructor's flag now that the menu items exist; setEditable needs init to
		// have run, because the items are null before that.
		setEditable(editable);
		
		// Registers under ID as a configurable component, the interface whose loadProperties and
		// saveProperties are implemented below.
		getParent().getConfigurableComponentManager().addConfiguableComponent(ID, this);
		
		// Applies the initial checkbox state, so the table starts in
		// AUTO_RESIZE_SUBSEQUENT_COLUMNS mode.
		autoColumnLayoutChanged();
	}
	
	public boolean isEditable()
	{
		return editable;
	}
	
	/**
	 * Only hides or shows the three edit actions; editContext, the Delete key handler and the
	 * nested helpers read the flag directly.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		addContextMenu.setVisible(editable);
		editContextMenu.setVisible(editable);
		removeContextMenu.setVisible(editable);
	}

	protected void removeContext()
	{
		setSelected(true);
		Context[] selectedContexts = getSelectedContexts();
		if((selectedContexts == null) || (selectedContexts.length == 0))
		{
			return;
		}
		// All selected rows are removed by one RemoveContextCommand; with no selection, no command
		// is built.
		executeCommand(new RemoveContextCommand(this, selectedContexts));
		ctxTable.updateTable();

	}


	/**
	 * One selected context opens the full context panel. Several open the multi-context panel,
	 * whose new identifier, scheme, start date and end date are applied to all of them by one
	 * EditMultipleContextCommand.
	 */
	protected void editContext()
	{
		if(!editable)
		{
			return;
		}
		setSelected(true);
		Context[] selectedContexts = getSelectedContexts();
		if((selectedContexts == null) || (selectedContexts.length == 0))
		{
			return;
		}

		if(selectedContexts.length == 1)
		{
			Context targetContext = selectedContexts[0];

			// The panel is filled from the target context. On accept, a new context is built from
			// the panel, and EditContextCommand receives both the target and that new context.
			ctxPanel.setContext(targetContext);
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
					MessageCreator.createMessage("inscrt.labelContext"), ctxPanel, true);
			dialog.setResizable(true);
			dialog.pack();
			// Reuses the remembered size; the first time, pack decides it.
			if(dialogSize != null)
			{
				dialog.setSize(dialogSize);
			}
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			
			// Read after show so that a resize by the user carries over to the next add or edit
			// dialog.
			dialogSize = dialog.getSize();
			dialog.dispose();
			
			if(dialog.isAccepted())
			{
				Context newContext = ctxPanel.createContext();

				executeCommand(new EditContextCommand(this, targetContext, newContext));
			}
		}
		else
		{
			// Unlike the single case, this dialog neither uses nor updates dialogSize.
			MultiContextPanel multiContextPanel = new MultiContextPanel();
			multiContextPanel.setContexts(selectedContexts);

			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
					MessageCreator.createMessage("inscrt.comEditMultiContexts"), multiContextPanel, true);
			dialog.pack();
			SwingUtils.centeringComponent(dialog);

			dialog.show();
			dialog.dispose();
			
			if(dialog.isAccepted())
			{
				EditMultipleContextCommand cmd = new EditMultipleContextCommand(this, selectedContexts,
				multiContextPanel.getNewIdentifier(), multiContextPanel.getNewScheme(),
				multiContextPanel.getNewStartDate(), multiContextPanel.getNewEndDate());
				executeCommand(cmd);
			}
		}
	}

	protected void addContext()
	{
		setSelected(true);
		Instance targetInstance = ctxTable.getInstance();
		// The panel gets the table's instance before the dialog opens, and the same instance
		// receives the new context through NewContextCommand.
		ctxPanel.setInstance(targetInstance);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
				MessageCreator.createMessage("inscrt.labelContext"), ctxPanel, true);
		dialog.setResizable(true);
		dialog.pack();
		if(dialogSize != null)
		{
			dialog.setSize(dialogSize);
		}
		SwingUtils.centeringComponent(dialog);
		
		dialog.show();
		
		dialogSize = dialog.getSize();
		dialog.dispose();

		if(dialog.isAccepted())
		{
			Context newContext = ctxPanel.createContext();
			executeCommand(new NewContextCommand(this, targetInstance, newContext));
		}
	}

	/**
	 * Narrows the instance sheet view to the column filters that each stand for one selected
	 * context. For example, with columns for contexts A, B and C, and A and C selected, only the A
	 * and C filters are kept.
	 */
	private void showValuesReferringToSelectedContexts()
	{
		if(instanceSheetView == null)
		{
			return;
		}
		Context[] contexts = getSelectedContexts();
		if((contexts == null) || (contexts.length == 0))
		{
			return;
		}
		Set targetContextSet = new HashSet(contexts.length);
		for(int i = 0; i < contexts.length; i++)
		{
			targetContextSet.add(contexts[i]);
		}
		NamedFilterList tmpFilterList = new NamedFilterListImpl();
		NamedFilterList currentColumnFilters = instanceSheetView.getSelectableColumnFilters();
		int columnSize = currentColumnFilters.size();
		for(int i = 0; i < columnSize; i++)
		{
			NamedFilter nf = currentColumnFilters.get(i);
			if(nf instanceof SingleContextFilter)
			{
				SingleContextFilter scf = (SingleContextFilter) nf;
				if(targetContextSet.contains(scf.getContext()))
				{
					tmpFilterList.add(nf);
				}
			}
		}
		// If no column matches, the view is left as it was and no pane is selected.
		if(tmpFilterList.size() > 0)
		{
			instanceSheetView.setCurrentColumnFilters(tmpFilterList);
			// Selects the pane with that id when it exists.
			EditorPane instanceTablePanel = FrameworkUtils.getEditorPaneById(getParent(), "inscrt.instancetablepanel");
			if(instanceTablePanel != null)
			{
				instanceTablePanel.setSelected(true);
			}
		}
	}

	private void executeCommand(Command cmd)
	{
		// An empty sequence command returns before reaching the editor and before any refresh;
		// paste can build one when every row fails or is declined.
		if(cmd instanceof SequenceCommand)
		{
			if(((SequenceCommand)cmd).getCommandCount() == 0)
			{
				return;
			}
		}

		// Execution errors are shown to the user rather than thrown, and the refresh below runs
		// whether the command succeeded or not.
		try
		{
			getParent().executeCommand(cmd);
		}
		catch(CommandExecutionException e)
		{
			MessageDialog.showMessageDialog(getRootWindow(),  e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		catch(UnpermittedCommandException e)
		{
			MessageDialog.showMessageDialog(getRootWindow(),  e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}

		ctxTable.updateTable();
		// Rebuilding the available columns after each command picks up dimension elements that the
		// change added or removed.
		updateAvailableColumns();
	}

	public void modelSelectionChanged(Object source, Model model)
	{
		// Follows a context selected elsewhere by selecting its row and the pane. A model without
		// a context is ignored, so clearing a selection elsewhere leaves this table's selection as
		// it is.
		if(model.isModelTypeSupported(ContextModel.TYPE))
		{
			ContextModel ctxModel = (ContextModel) model;
			if(ctxModel.getContext() != null)
			{
				ctxTable.selectContext(ctxModel.getContext());
				setSelected(true);
			}
		}
	}

	public void eventOccurred(Object source, Model model, ModelEventType type)
	{
		// Each check is independent, so one event can match several branches.
		if(type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
		{
			setInstance( ((InstanceModel)model).getInstance());
		}

		if(model.isModelTypeSupported(ContextModel.TYPE))
		{
			// Events fired by this pane are skipped, because executeCommand already refreshes
			// after this pane's own commands.
			if(source != this)
			{
				ctxTable.updateTable();
				updateAvailableColumns();
			}
		}

		if(model.isModelTypeSupported(TableSettingModel.TYPE))
		{
			// Only the copy-with-header flag is kept; createTransferable reads it.
			copyWithHeader = ((TableSettingModel)model).getTableSetting().isCopyWithHeader();
		}

		if(type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
		{
			EditorViewModel evm = (EditorViewModel) model;
			// The editor view goes to the context panel now; dimension columns get it when
			// updateAvailableColumns next rebuilds them.
			ctxPanel.setEditorView(evm.getEditorView());
			scPane.revalidate();
			scPane.repaint();
			ctxTable.revalidate();
			ctxTable.repaint();
		}
		if(type.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED))
		{
			InstanceSheetViewModel instanceSheetViewModel = (InstanceSheetViewModel) model;
			instanceSheetView = instanceSheetViewModel.getInstanceSheetView();
		}
		if(type.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED))
		{
			// Find option changes switch the keyword filters between plain and regular-expression
			// matching.
			updateAllKeywordFilters();
		}

		if(type.equals(TaxonomyUpdateModel.TAXONOMY_UPDATED))
		{
			TaxonomyUpdateModel taxUpdateModel = (TaxonomyUpdateModel) model;
			// Columns are rebuilt only for schema updates or for updates of the link type passed
			// as 3.
			if(taxUpdateModel.isSchemaUpdated() || taxUpdateModel.isLinkUpdated((short) 3))
			{
				updateAvailableColumns();
			}
		}
	}

	private void setInstance(Instance instance)
	{
		// Order matters here. Available columns must be rebuilt before pending configured ids are
		// matched against them; otherwise dimension columns named in the configuration would be
		// dropped.
		ctxTable.setInstance(instance);
		updateMenus();
		updateAvailableColumns();
		updateAllKeywordFilters();

		if(loadedColumnIds != null)
		{
			updateColumnsFromLoadedColumnIds();
		}

		EditorPane instanceTablePane = FrameworkUtils.getEditorPaneById(getParent(), "inscrt.instancetablepanel");

		// The show-values action needs the instance table pane, so it is hidden when that pane is
		// absent.
		showValuesMenu.setVisible(instanceTablePane != null);
	}

	/**
	 * Rebuilds the selection from the configured ids in their saved order and drops ids with no
	 * matching available column. For example, saved ids Period, ContextId and Foo give the columns
	 * Period then ContextId. If no id matches, the six fixed columns are used.
	 */
	private void updateColumnsFromLoadedColumnIds()
	{
		selectedColumnList.clear();

		Map availableColumnMap = new HashMap(availableColumnList.size());
		int columnNumber = availableColumnList.size();
		for(int i = 0; i < columnNumber; i++)
		{
			ContextListTableColumn column = (ContextListTableColumn)availableColumnList.get(i);
			availableColumnMap.put(column.getColumnId(), column);
		}

		int size = loadedColumnIds.size();
		for(int i = 0 ; i < size; i++)
		{
			String columnId = (String) loadedColumnIds.get(i);
			ContextListTableColumn column = (ContextListTableColumn)availableColumnMap.get(columnId);
			if(column != null)
			{
				selectedColumnList.add(column);
			}
		}
		
		if(selectedColumnList.isEmpty())
		{
			selectedColumnList.addAll(preparedColumnList);
		}
		
		ctxTable.setColumns((FilterTableColumn[])selectedColumnList.toArray(
				new FilterTableColumn[selectedColumnList.size()]));
		// Clearing the pending ids makes this run only once per load.
		loadedColumnIds = null;
	}

	/**
	 * Returns null, not an empty array, when nothing is selected, so callers test for both. Each
	 * selected row index is turned into a context by the table's getContextAtRow.
	 */
	protected Context[] getSelectedContexts()
	{
		int[] rows = ctxTable.getSelectedRows();
		if((rows == null) || (rows.length == 0))
		{
			return null;
		}
		Context[] retVal = new Context[rows.length];
		int rowNumber = rows.length;
		for(int i = 0 ; i < rowNumber; i++)
		{
			retVal[i] = ctxTable.getContextAtRow(rows[i]);
		}
		return retVal;
	}

	public void valueChanged(ListSelectionEvent evt)
	{
		tableSelectionChanged();
		updateMenus();
	}

	/**
	 * Enables edit and remove when at least one row is selected, and returns whether any row is;
	 * the state listener uses the result.
	 */
	private boolean updateMenus()
	{
		int selectedRowCount = ctxTable.getSelectedRowCount();
		editContextMenu.setEnabled(selectedRowCount > 0);
		removeContextMenu.setEnabled(selectedRowCount > 0);

		return selectedRowCount > 0;
	}

	/**
	 * Publishes only the first selected context. For example, selecting rows 2 to 5 after row 2
	 * alone fires nothing, because the first context is unchanged. Clearing the selection fires an
	 * empty model once.
	 */
	protected void tableSelectionChanged()
	{
		Context oldSelected = m_context;

		this.m_context = null;

		ContextModel model = new ContextModel();
		Context[] contexts = getSelectedContexts();
		if((contexts != null) && (contexts.length > 0))
		{
			this.m_context = contexts[0];	
			model.setContext(m_context);
		}

		if(m_context != oldSelected)
		{
			getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
		}
	}
	
	private void setColumns()
	{
		// The dialog starts from the current selection and from the available columns not yet
		// chosen. Because the panel is refilled on each call, changes from a cancelled dialog are
		// dropped.
		columnSelectPanel.setValues(selectedColumnList);
		List availableList = new ArrayList(availableColumnList);
		availableList.removeAll(selectedColumnList);
		columnSelectPanel.setUnselectedValues(availableList);
		
		FormValidationOKCancelDialog aDialog = new FormValidationOKCancelDialog((Frame)getRootWindow(), 
				MessageCreator.createMessage("taxeditor.label.columnSetting"), columnSelectParentPanel);
		// The empty-selection validation event carries an empty message, and the error line is
		// hidden.
		aDialog.setErrorMessageVisible(false);
		aDialog.pack();
		SwingUtils.centeringComponent(aDialog);
		aDialog.show();
		aDialog.dispose();
		
		if(aDialog.isAccepted())
		{
			// The panel's list becomes the selection only when the user accepts.
			selectedColumnList = columnSelectPanel.getValues();
			ctxTable.setColumns((FilterTableColumn[])
					selectedColumnList.toArray(new FilterTableColumn[selectedColumnList.size()]));
		}
	}
	
	/**
	 * Moves the item from the unselected list to the end of the selected list, then selects it
	 * with scrolling so the user sees where it landed.
	 */
	private void selectItemRequested(ListSelectionPanel panel, Object item)
	{
		List selected = panel.getValues();
		List unselected = panel.getUnselectedValues();
		
		selected.add(item);
		unselected.remove(item);
		
		panel.setValues(selected);
		panel.setUnselectedValues(unselected);
		
		panel.getSelectedListComponent().getListComponent().setSelectedValue(item, true);
	}
	
	/**
	 * Counterpart of selectItemRequested: moves the item back to the unselected list, then selects
	 * it and scrolls to it.
	 */
	private void unselectItemRequested(ListSelectionPanel panel, Object item)
	{
		List selected = panel.getValues();
		List unselected = panel.getUnselectedValues();
		
		selected.remove(item);
		unselected.add(item);
		
		panel.setValues(selected);
		panel.setUnselectedValues(unselected);
		
		panel.getUnselectedListComponent().setSelectedValue(item, true);
	}
	
	private void updateAvailableColumns()
	{
		// Skipped until an instance exists.
		if(ctxTable.getInstance() == null)
		{
			return;
		}

		EditorViewModel evm = (EditorViewModel)getParent().getProperty(EditorViewModel.TYPE);
		EditorView editorView = evm != null ? evm.getEditorView() : null;
		
		ContextList contextList = ctxTable.getInstance().getContexts();
		// Rebuilt from scratch on each call by scanning every context's segment and then its
		// scenario.
		availableColumnList.clear();
		// Dimension elements are deduplicated by their declaration, so one column stands for an
		// element however many contexts use it.
		Set addedDimensionElements = new HashSet();
		int contextNumber = contextList.size();
		for(int i = 0; i < contextNumber; i++)
		{
			Context c = contextList.get(i);
			// extract dimension annotations of the segment in the context entity
			ContextEntity entity = c.getEntity();
			if(entity != null)
			{
				Segment segment = entity.getSegment();
				if(segment != null)
				{
					DocumentFragment fragment = segment.getSegmentElements();
					if(fragment != null)
					{
						NodeList dimList = fragment.getChildNodes();
						int elementNumber = dimList.getLength();
						for(int j = 0; j < elementNumber; j++)
						{
							Node node = dimList.item(j);
							// Only element children count; text and comment nodes in the fragment
							// are skipped.
							if(node.getNodeType() == Node.ELEMENT_NODE)
							{
								// Elements that do not resolve to a dimension declaration get no
								// column.
								ElementDecl elementDecl = ContextDimensionTableColumn.getDimensionElementDecl(c, (Element)node);
								if(elementDecl != null)
								{
									if(!addedDimensionElements.contains(elementDecl))
									{
										ContextDimensionTableColumn column = new ContextDimensionTableColumn(elementDecl);
										// Each new dimension column gets the current editor view,
										// or null when the editor has no EditorViewModel property.
										column.setEditorView(editorView);
										availableColumnList.add(column);
										addedDimensionElements.add(elementDecl);
									}
								}
							}
						}
					}
				}
			}

			// extract dimension annotations of scenario
			Scenario scenario = c.getScenario();
			if(scenario != null)
			{
				DocumentFragment fragment = scenario.getScenarioElements();
				if(fragment != null)
				{
					NodeList dimList = fragment.getChildNodes();
					int elementNumber = dimList.getLength();
					for(int j = 0 ; j < elementNumber; j++)
					{
						Node node = dimList.item(j);
						if(node.getNodeType() == Node.ELEMENT_NODE)
						{
							ElementDecl elementDecl = ContextDimensionTableColumn.getDimensionElementDecl(c, (Element)node);
							if(elementDecl != null)
							{
								if(!addedDimensionElements.contains(elementDecl))
								{
									ContextDimensionTableColumn column = new ContextDimensionTableColumn(elementDecl);
									column.setEditorView(editorView);
									availableColumnList.add(column);
									addedDimensionElements.add(elementDecl);
								}
							}
						}
					}
				}
			}
		}
		// The sort runs before the fixed columns are inserted, so every entry is a dimension
		// column and the cast holds. Names are compared with String.compareTo, so upper case sorts
		// before lower case.
		Collections.sort(availableColumnList, new Comparator()
		{
			public int compare(Object first, Object second)
			{
				ContextDimensionTableColumn column0 = (ContextDimensionTableColumn)first;
				ContextDimensionTableColumn column1 = (ContextDimensionTableColumn)second;
				return column0.getColumnName().compareTo(column1.getColumnName());
			}
		});
		
		// The fixed columns go first: ContextId, Period, Identifier, Scheme, Segment and Scenario,
		// followed by the dimension columns in name order.
		availableColumnList.addAll(0, preparedColumnList);
		
		int oldNumber = selectedColumnList.size();
		// Drops selected columns that are no longer available. If none remain, the first available
		// column, ContextId, is shown so the table keeps at least one column. The table columns
		// are reset only when something was dropped.
		selectedColumnList.retainAll(availableColumnList);
		if(oldNumber != selectedColumnList.size())
		{
			if(selectedColumnList.isEmpty())
			{
				selectedColumnList.add(availableColumnList.get(0));
			}
			ctxTable.setColumns((FilterTableColumn[])selectedColumnList.toArray(new FilterTableColumn[selectedColumnList.size()]));
		}
	}
	
	private void autoColumnLayoutChanged()
	{
		// When checked, later columns absorb width changes; when unchecked, resizing is off and
		// the scroll pane scrolls horizontally.
		if(autoColumnLayoutMenu.isSelected())
		{
			ctxTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
		else
		{
			ctxTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}
	
	private void updateAllKeywordFilters()
	{
		FindOptionModel fom = (FindOptionModel)getParent().getOptionManager().getOptionModel(
				FindOptionModel.TYPE);
		// 1: plain keyword matching, 2: regular expression matching
		int matchingMode = 1;
		if((fom != null) && fom.isUseRegexp())
		{
			matchingMode = 2;
		}
		// Sets the mode on the filter table model and on each existing keyword filter's matcher,
		// then refreshes the table so rows are refiltered.
		ctxTable.getFilterTableModel().setKeywordMatchingMode(matchingMode);
		for(Iterator ite = ctxTable.getFilterTableModel().getAllFilters(); ite.hasNext();)
		{
			Filter filter = (Filter)ite.next();
			if(filter instanceof KeywordFilter)
			{
				((KeywordFilter)filter).getMatcher().setMode(matchingMode);
			}
		}
		ctxTable.updateTable();
	}
	
	/**
	 * Builds a new context owned by the given instance from a context that may belong to another
	 * instance. The id is made unique both within the instance and against the ids already taken
	 * in newContextIdSet, and is then added to that set.
	 */
	private Context createCopiedContext(Instance instance, Context rawContext, Set newContextIdSet)
	throws ImportException
	{
		// Maps each namespace URI of the target to its prefix; it is used to check that segment
		// and scenario elements use only prefixes the target declares.
		Map namespacePrefixMap = new HashMap();
		for(Enumeration nsEnum = instance.getNamespaceURIs(); nsEnum.hasMoreElements();)
		{
			String uri = (String)nsEnum.nextElement();
			namespacePrefixMap.put(uri, instance.getNamespacePrefix(uri));
		}
		
		Context retVal = instance.createContext();
		String newId = XWandUtils.createNonConflictId(instance, rawContext.getId(), newContextIdSet);
		retVal.setId(newId);
		newContextIdSet.add(newId);
		
		// The period is recreated through the target instance according to its type; anything
		// other than a duration or an instant becomes forever.
		Period period = rawContext.getPeriod();
		Period newPeriod;
		// period type 3: duration, 1: instant, otherwise forever
		if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION)
		{
			Duration duration = (Duration)period;
			newPeriod = instance.createDuration(duration.getStartDate(), duration.getEndDate());
		}
		else if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
		{
			Instant instant = (Instant)period;
			newPeriod = instance.createInstant(instant.getDate());
		}
		else
		{
			newPeriod = instance.createForever();
		}
		retVal.setPeriod(newPeriod);
		
		ContextEntity rawEntity = rawContext.getEntity();
		Identifier identifier = rawEntity.getIdentifier();
		ContextEntity newEntity = instance.createContextEntity();
		// Copies the identifier value and scheme into a new entity created by the target instance.
		newEntity.setIdentifier(instance.createIdentifier(identifier.getValue(), identifier.getScheme()));
		retVal.setEntity(newEntity);
		
		Segment segment = rawEntity.getSegment();
		if(segment != null)
		{
			Segment newSegment = instance.createSegment();
			// An undeclared prefix aborts the whole copy with an ImportException; the paste
			// callers report it and go on with the next context.
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(segment.getSegmentElements(), namespacePrefixMap);
			if(undefinedPrefix != null)
			{
				throw new ImportException(
						MessageCreator.createMessage("common_xwand.errUnregisteredPrefix", 
								new String[] {undefinedPrefix, MessageCreator.createMessage("common_xwand.labelSegment")}), -1, -1);
			}
			newSegment.setSegmentElements(segment.getSegmentElements());
			newEntity.setSegment(newSegment);
		}
		
		Scenario scenario = rawContext.getScenario();
		if(scenario != null)
		{
			Scenario newScenario = instance.createScenario();
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(scenario.getScenarioElements(), namespacePrefixMap);
			if(undefinedPrefix != null)
			{
				throw new ImportException(
						MessageCreator.createMessage("common_xwand.errUnregisteredPrefix", 
								new String[] {undefinedPrefix, MessageCreator.createMessage("common_xwand.labelScenario")}), -1, -1);
			}
			newScenario.setScenarioElements(scenario.getScenarioElements());
			retVal.setScenario(newScenario);
		}
		return retVal;
	}



	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(int which, ConfigProperties configProps)
	{
		// Ids are kept as pending until an instance exists; if one is already loaded, they are
		// applied at the end of this method.
		String[] ids = configProps.getPropertyAsStringArray(PROP_COLUMN_IDS);
		if(ids != null)
		{
			loadedColumnIds = new ArrayList(ids.length);
			for(int i = 0; i < ids.length; i++)
			{
				loadedColumnIds.add(ids[i]);
			}	
		}
		String autoResizeStr = configProps.getProperty(PROP_COLUMN_AUTO_RESIZE);
		// A missing value, or any value other than false in any letter case, turns auto-resize on.
		// For example, an absent key gives true and FALSE gives false.
		autoColumnLayoutMenu.setSelected(!"false".equalsIgnoreCase(autoResizeStr));
		autoColumnLayoutChanged();
		
		if((ctxTable.getInstance() != null) && (loadedColumnIds != null))
		{
			updateColumnsFromLoadedColumnIds();
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(int which, ConfigProperties configProps)
	{
		// Writes the ids of the shown columns in display order, which is the order
		// updateColumnsFromLoadedColumnIds reads them back in.
		String[] array = new String[selectedColumnList.size()];
		int columnNumber = selectedColumnList.size();
		for(int i =0 ; i < columnNumber; i++)
		{
			ContextListTableColumn column = (ContextListTableColumn)selectedColumnList.get(i);
			array[i] = column.getColumnId();
		}
		configProps.setProperty(PROP_COLUMN_IDS, array);
		configProps.setProperty(PROP_COLUMN_AUTO_RESIZE, autoColumnLayoutMenu.isSelected());
	}

	public void clean()
	{
	}

/**
 * Renders each column by its column name, with a tooltip made from the same name through
 * StringUtils.getNonEmptyString. Every list value must be a ContextListTableColumn, or the cast
 * fails.
 */
private static class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer
{
	private final ContextListPane owner;
	
	private TableColumnSelectionListCellRenderer(ContextListPane owner)
	{
		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		ContextListTableColumn column = (ContextListTableColumn) value;
		label.setText(column.getColumnName());
		label.setToolTipText(StringUtils.getNonEmptyString(column.getColumnName()));
		return label;
	}
}

	/**
	 * Reports a validation event instead of calling notifyValid while the selected list is empty,
	 * so an empty column choice fails form validation.
	 */
	private static class MyListSelectionPanel extends FormValidationPanel
	{
		private ListSelectionPanel listPanel;
		public MyListSelectionPanel(ListSelectionPanel listPanel)
		{
			this.listPanel = listPanel;
			setLayout(new BorderLayout());
			add(listPanel);
			addFormComponent(listPanel);
		}
		public void validateForms()
		{
			if(listPanel.getValues().isEmpty())
			{
				notifyValidationResult(new FormValidationEvent(this, 0, ""));
			}
			else
			{
				notifyValid();
			}
		}
	}

	/**
	 * Copy and paste handler for the context table; cut is refused. Copied data carries both the
	 * Context objects and tab-separated text of the displayed cells, and paste accepts either
	 * form.
	 */
	private static class ContextCopySupport extends CutAndPasteSupport implements CutAndPasteHandler
	{
		private final ContextListPane owner;

		FilterContextListTable table;
		public ContextCopySupport(ContextListPane owner, FilterContextListTable table, JPopupMenu popupMenu)
		{
			super(table, popupMenu);
			this.owner = owner;
			setCutAndPasteHandler(this);
			this.table = table;
		}
		
		public boolean canCopy()
		{
			if(table == null)
			{
				return false;
			}
			// Copying needs at least one selected row.
			return table.getSelectedRow() != -1;
		}

		public boolean canCut()
		{
			return false;
		}

		public boolean canPaste()
		{
			// A read-only pane refuses every paste.
			if(!owner.editable)
			{
				return false;
			}
			Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable trans = clipBoard.getContents(null);
			if(trans == null)
			{
				return false;
			}
			// Context data can always be pasted; plain text only when it does not also offer the
			// instance creator flavor. For example, text alone gives true, while text plus that
			// flavor without context data gives false.
			if( !trans.isDataFlavorSupported(ContextTransferable.FLAVOR))
			{
				if((!trans.isDataFlavorSupported(DataFlavor.stringFlavor))
						|| trans.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR))
				{
					return false;
				}
			}
			return true;
		}


		public void copy()
		{
			// Nothing is placed on the clipboard when no row is selected.
			Transferable trans = createTransferable();
			if(trans == null)
			{
				return;
			}
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);
		}

		public void cut()
		{
		
		}


		/**
		 * Tries the context flavor first, then ignores instance creator data, then falls back to
		 * plain text. Each path collects its changes into one sequence command and runs it through
		 * the owner's executeCommand.
		 */
		public void paste()
		{
			Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable trans = clipBoard.getContents(null);
			if(trans == null)
			{
				return;
			}
			if(trans.isDataFlavorSupported(ContextTransferable.FLAVOR))
			{
				try
				{
					// Collects the ids assigned during this paste, so two pasted contexts with the
					// same id get distinct new ids.
					Set contextIdSet = new HashSet();
					Context[] srcContexts = (Context[])trans.getTransferData(ContextTransferable.FLAVOR);
					DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, 
							MessageCreator.createMessage("inscrt.comPasteContexts"));
					Instance targetInstance = owner.ctxTable.getInstance();
					List newContextList = new ArrayList(srcContexts.length);
					for(Context srcContext : srcContexts)
					{
						// Overwrite is offered only for contexts from another instance whose id
						// already exists there; a context pasted into its own instance is added as
						// a copy with a new id.
						if((targetInstance != srcContext.getOwnerInstance())
								&& (XWandUtils.getContextById(targetInstance, srcContext.getId()) != null))
						{
							Context targetContext = XWandUtils.getContextById(targetInstance, srcContext.getId());
							// Overwrite is offered when the target has no period or both periods
							// are of the same type. A different type, or a no answer, falls
							// through to adding a copy under a new id.
							if((targetContext.getPeriod() == null) 
									|| (srcContext.getPeriod().getPeriodType() == targetContext.getPeriod().getPeriodType()))
							{
								int confirmation = confirmOverride(srcContext.getId());
								if(confirmation == JOptionPane.YES_OPTION)
								{
									try
									{
										Context copiedContext = owner.createCopiedContext(targetInstance, srcContext, contextIdSet);
										// The copy takes back the original id, and the edit
										// command receives both the existing context with that id
										// and the copy.
										copiedContext.setId(srcContext.getId());
										EditContextCommand cmd = new EditContextCommand(
												seqCmd.getSource(), XWandUtils.getContextById(targetInstance, srcContext.getId()), copiedContext);
										seqCmd.addCommand(cmd);
									}
									catch(ImportException e)
									{
										MessageDialog.showMessageDialog(owner.getRootWindow(), 
												e.getMessage(), JOptionPane.ERROR_MESSAGE);
									}
									continue;
								}
							}
						}
						try
						{
							newContextList.add(owner.createCopiedContext(targetInstance, srcContext, contextIdSet));
						}
						catch(ImportException e)
						{
							MessageDialog.showMessageDialog(owner.getRootWindow(), 
									e.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}
					// All new copies go into one NewContextCommand added after the overwrites, and
					// the whole sequence runs as one command.
					if(newContextList.size() > 0)
					{
						Context[] newContexts = (Context[])newContextList.toArray(new Context[newContextList.size()]);
						NewContextCommand cmd = new NewContextCommand(seqCmd.getSource(), targetInstance, newContexts);
						seqCmd.addCommand(cmd);
					}
					owner.executeCommand(seqCmd);
				}
				catch(Exception e)
				{
					MessageDialog.showMessageDialog(owner.getRootWindow(), e.getMessage(),
							JOptionPane.ERROR_MESSAGE);
				}
			}
			else if(trans.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR))
			{
				// Data in the instance creator flavor without the context flavor is not pasted.
				return;
			}
			else if (trans.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				try
				{
					Instance targetInstance = table.getInstance();
					String data = (String)trans.getTransferData(DataFlavor.stringFlavor);
					// The text is parsed as tab-separated values, and its column count must equal
					// the table's shown columns; a mismatch throws PasteException, which the outer
					// catch reports.
					Sheet pasteSheet = SheetParser.parseTSV(data);
					
					if(pasteSheet.getColumnCount() != table.getColumnCount())
					{
						throw new PasteException(
								MessageCreator.createMessage("inscrt.errSheetSizeUnmatched"));
					}
					// The first row counts as a header only when every default context column
					// label matches its cell in order; otherwise the default labels are supplied
					// and every row is data.
					boolean hasHeader = true;
					String[] labels = InstanceCreatorConstants.DEFAULT_CONTEXT_COLUMNS;
					int columnNumber = labels.length;
					for(int c = 0; c < columnNumber; c++)
					{
						if(!labels[c].equals(pasteSheet.getValue(0, c)))
						{
							hasHeader = false;
							break;
						}
					}
					LabeledColumnSheetAdaptor adaptor;
					if(hasHeader)
					{
						adaptor = new LabeledColumnSheetAdaptor(pasteSheet);
					}
					else
					{
						adaptor = new LabeledColumnSheetAdaptor(labels, pasteSheet);
					}
					ContextImporter importer = new ContextImporter(table.getInstance(), adaptor);
					DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, 
							MessageCreator.createMessage("inscrt.comPasteContexts"));
					Set contextIdSet = new HashSet();
					while(importer.hasNext())
					{
						// A failing row is reported and skipped, and the remaining rows are still
						// imported.
						try
						{
							Context newContext = importer.nextContext();
							// Same overwrite rule as for context data, but applied to any existing
							// id, since the text comes with no source instance.
							if(XWandUtils.getContextById(targetInstance, newContext.getId()) != null)
							{
								Context targetContext = XWandUtils.getContextById(targetInstance, newContext.getId());
								if((targetContext.getPeriod() == null) || (newContext.getPeriod().getPeriodType()
										== targetContext.getPeriod().getPeriodType()))
								{
									int confirmation = confirmOverride(newContext.getId());
									if(confirmation == JOptionPane.YES_OPTION)
									{
										EditContextCommand cmd = new EditContextCommand(
												seqCmd.getSource(), XWandUtils.getContextById(targetInstance, newContext.getId()), newContext);
										seqCmd.addCommand(cmd);
										continue;
									}
								}
							}
							// Rows that are not overwritten get an id unique both in the instance
							// and in this paste.
							String newId = XWandUtils.createNonConflictId(targetInstance, newContext.getId(), contextIdSet);
							newContext.setId(newId);
							contextIdSet.add(newId);
							NewContextCommand cmd = new NewContextCommand(seqCmd.getSource(), targetInstance, newContext);
							seqCmd.addCommand(cmd);
						}
						catch(ImportException e)
						{
							MessageDialog.showMessageDialog(owner.getRootWindow(), 
									e.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}
					owner.executeCommand(seqCmd);
				}
				catch(Exception e)
				{
					MessageDialog.showMessageDialog(owner.getRootWindow(), e.getMessage(),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		/**
		 * Asks yes or no about overwriting the context with this id. The callers compare the
		 * answer with YES_OPTION, so closing the dialog counts as no.
		 */
		private int confirmOverride(String id)
		{
			return JOptionPane.showConfirmDialog(owner.getRootWindow(), 
					new StringBuffer().append(MessageCreator.createMessage("inscrt.labelContext")).append(
							" '").append(id).append("' ").append(
							MessageCreator.createMessage("inscrt.msgOverwrite")).toString(),
							MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		}
		
		/**
		 * Returns null when no row is selected. Otherwise it builds a tab-separated sheet with one
		 * line of displayed cell text per selected row, topped by the column names when the table
		 * setting asks for a header. It pairs that text with the selected Context objects.
		 */
		private Transferable createTransferable()
		{
			int[] selectedRows = table.getSelectedRows();
			if(selectedRows == null || selectedRows.length == 0)
			{
				return null;
			}
			
			Context[] contexts = new Context[selectedRows.length];
			SequentialSheet sheet = new SequentialSheet();
			
			//header
			if(owner.copyWithHeader)
			{
				TableModel model = owner.ctxTable.getModel();
				int columnNum = model.getColumnCount();
				for(int j = 0; j < columnNum; j++)
				{
					sheet.addValue(model.getColumnName(j));
				}
				sheet.nextRow();
			}
			
			int rowNum = selectedRows.length;
			for(int i = 0; i < rowNum; i++)
			{
				int row = selectedRows[i];
				contexts[i] = table.getContextAtRow(row);
				
				int columnNum = table.getColumnCount();
				for(int j = 0; j < columnNum; j++)
				{
					// Cells are cast to String, so every shown column must return string values.
					sheet.addValue((String)table.getValueAt(row, j));
				}
				sheet.nextRow();
			}
			StringWriter writer = new StringWriter();
			try
			{
				SheetWriter.writeTSV(sheet, writer, true);
			}
			catch(IOException e)
			{
				//do nothing
			}
			String sheetStr = writer.toString();
			return new ContextTransferable(contexts, sheetStr);			
		}
	}
	
	/**
	 * Adjusts the row selection before the context popup opens, and refreshes the edit and remove
	 * state.
	 */
	private static class ContextPopupMenuSupport extends PopupMenuSupport
	{
		private final ContextListPane owner;
		
		public ContextPopupMenuSupport(ContextListPane owner, Component component, JPopupMenu popupMenu)
		{
			super(component, popupMenu);
			this.owner = owner;
		}
		
		protected boolean popupMenuShowing(MouseEvent evt)
		{
			// ContextTable
			Component comp = getComponent();
			// Only the table has its selection adjusted; for the viewport, the current selection
			// stays.
			if(comp instanceof JTable)
			{
				JTable table = (JTable) comp;
				
				// A right-click outside the current selection selects just the clicked row; one
				// inside keeps a multi-row selection so actions apply to all of it. For example,
				// with rows 1 to 3 selected, a click on row 5 leaves only row 5 selected.
				boolean forceSelect = false;
				int rowPos = table.rowAtPoint(evt.getPoint());
				int[] rows = table.getSelectedRows();
				if((rows == null) || (rows.length == 0))
				{
					forceSelect = true;
				}
				else
				{
					boolean containsRow = false;
					for(int r : rows)
					{
						if(r == rowPos)
						{
							containsRow = true;
							break;
						}
					}
					if(!containsRow)
					{
						forceSelect = true;
					}
				}
				if(forceSelect)
				{
					table.setRowSelectionInterval(rowPos, rowPos);
				}
			}
			
			// A read-only pane returns false after the selection change; otherwise edit and remove
			// enablement is refreshed for the new selection.
			if(!owner.editable)
			{
				return false;
			}
			
			owner.updateMenus();
			return true;
		}
	}
}
