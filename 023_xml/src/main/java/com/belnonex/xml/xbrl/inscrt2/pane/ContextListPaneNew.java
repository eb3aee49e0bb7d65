/*
 * Shows the contexts of the loaded XBRL instance in a filterable Swing table and lets the user
 * add, edit, remove, copy and paste them and pick which columns are shown. init builds the table,
 * menus, popup, buttons and status line and registers the pane with the parent editor for model
 * events, selection events and configuration. Most user actions build a command and pass it to
 * executeCommand3, which runs it on the parent editor and then refreshes the table and the
 * dimension columns. Three column lists are shared state: defaultColumns holds the six fixed
 * columns, allColumns holds those plus one column per dimension found in the contexts, and columns
 * holds the subset on screen. init must run before the other instance methods, since it creates
 * the table and the menu items they use.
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
import javax.swing.SwingUtilities;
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
 * <p>
 * <b>EditorInstanceCreator</b>
 * </p>
 * Context一覧の表示・編集を行う名前付きPanel
 */
public class ContextListPaneNew extends AbstractEditorPane implements ModelEventListener,
        ModelSelectionListener, ListSelectionListener, ConfigurableComponent {
    /**
     * Returned by getId and used as the key when init registers this pane as a configurable
     * component.
     */
    public static final String ID = "inscrt.context";

    // for Table
    private FilterContextListTable filterTable;

    /**
     * Created in init, so getComponent and repaint find no panel before init has run.
     */
    private JPanel contentPanel;

    // for Menu
    private DefaultMenuItemInfo addMenuItemInfo;

    /**
     * Enabled only while at least one table row is selected, as set by updateActionStates, and
     * disabled whenever the pane loses selection.
     */
    private DefaultMenuItemInfo editMenuItemInfo;

    private DefaultMenuItemInfo removeMenuItemInfo;

    /**
     * Appears only in the popup menu, not in the edit menu, and is made visible by loadInstance
     * only when a pane with the id "inscrt.instancetablepanel" exists.
     */
    private DefaultMenuItemInfo showValuesMenuItemInfo;

    // for Context Editor
    private ContextPanel contextPanel;

    /**
     * Taken from EDITORVIEW_CHANGED events and handed to the context panel and to each new
     * ContextCreationPanel.
     */
    private EditorView editorView;

    // for Column Setting
    private ListSelectionPanel columnSelectionPanel;

    /**
     * Wraps columnSelectionPanel so the column-setting dialog can validate that at least one
     * column stays selected.
     */
    private MyListSelectionPanel columnSelectionFormPanel;

    // Table設定
    private boolean copyWithHeader;

    /**
     * When false, the add, edit and remove items are hidden, and double-click editing, the Delete
     * key, paste and the popup menu are all turned off.
     */
    private boolean editable = true;

    // for dialog size
    private Dimension dialogSize;

    // これは画面に表示されるColumnのリスト
    private List columns;

    // これは全ての選択可能なColumnのリスト
    private List allColumns;

    /**
     * The six fixed columns, kept as a separate list so they can be put back at the front of
     * allColumns and used as a fallback when no saved column survives.
     */
    private List defaultColumns;

    // for status label
    private JLabel statusLabel;

    // to restore
    private List savedColumnIds;

    /**
     * Set from INSTANCE_SHEET_VIEW_CHANGED events; while it is null, the show-values action does
     * nothing.
     */
    private InstanceSheetView sheetView;

    private JScrollPane scrollPane;

    /**
     * Checkbox in the filter popup whose state is saved as "columnAutoResize" and mapped to the
     * table's resize mode by updateAutoResizeMode.
     */
    private JCheckBoxMenuItem autoResizeItem;

    /**
     * Used only by addContext, to wrap the loaded instance as a DimensionalInstance for the
     * context creation panel.
     */
    private XBRLDimensionProcessor dimensionProcessor;

    /**
     * First selected context as of the last selection change; tableSelectionChanged compares
     * against it so a selection event is fired only when that first context changes.
     */
    private Context lastSelectedContext = null;

    static {
        // Registers the TaxEditor resource bundle with MessageCreator once, when the class loads,
        // before any instance builds its labels.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Default constructor used by newInstance; panes made this way are editable.
     */
    public ContextListPaneNew() {
        this(true);
    }

    /**
     * The flag is only stored here; the menu items it controls are created later in init, which
     * applies it through setEditable.
     */
    public ContextListPaneNew(boolean editable) {
        this.editable = editable;

        // Each fixed column pairs a name with a converter that renders one part of a context as
        // text.
        columns = new ArrayList();
        columns.add(new ContextStringConverterTableColumn("ContextId", new ContextIdStringConverter()));
        columns.add(new ContextStringConverterTableColumn("Period", new PeriodStringConverter()));
        columns.add(new ContextStringConverterTableColumn("Identifier",
                new IdentifierStringConverter()));
        columns.add(new ContextStringConverterTableColumn("Scheme", new SchemeStringConverter()));
        columns.add(new ContextStringConverterTableColumn("Segment", new SegmentStringConverter()));
        columns.add(new ContextStringConverterTableColumn("Scenario", new ScenarioStringConverter()));
        // allColumns and defaultColumns are separate list objects holding the same column objects,
        // so later changes to one list leave the others unchanged.
        allColumns = new ArrayList(columns);
        defaultColumns = new ArrayList(columns);

        dimensionProcessor = new XBRLDimensionProcessor();
        // Every callback has an empty body, so problems reported through this handler are not
        // shown; only an XBRLDimensionException thrown from createDimensionalInstance reaches the
        // user, through the dialog in addContext.
        dimensionProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {
            public void error(XBRLDimensionException e) {
            }

            public void fatalError(XBRLDimensionException e) {
            }

            public void warning(XBRLDimensionException e) {
            }

            public void message(String msg) {
            }
        });
    }

    /**
     * cleanメソッドのため追加
     */
    public void clean() {
    }

    /**
     * Component を返却する
     * @return アプリのMainFrameに表示されるComponent
     */
    public Component getComponent() {
        return contentPanel;
    }

    /**
     * Componentの再描画
     */
    public void repaint() {
        contentPanel.repaint();
    }

    /**
     * 本Editorがprovideする概念のIdentifierを返却
     * @return ID
     */
    public String getId() {
        return ID;
    }

    /**
     * 本Editorクラスのインスタンスを生成する必要があるときに呼ばれる
     * @return EditorCoreのインスタンス
     */
    public EditorCore newInstance() {
        // Returns a fresh editable pane; the editable flag of this instance is not carried over.
        return new ContextListPaneNew();
    }

    /**
     * イベント処理用のリスナを初期化するMethod
     */
    public void init() {
        // super.init runs first; the rest of the method then builds every Swing component, and the
        // fields it sets are read by nearly all later methods.
        super.init();

        // 名称の設定
        setDisplayName(MessageCreator.createMessage("inscrt.labelContexts"));
        // ツールヒントの設定
        setDescription(MessageCreator.createMessage("inscrt.tooltipContextPane"));

        // メインパネルの作成
        contentPanel = new JPanel(new BorderLayout());

        // Tableの設定・項目選択リスナの設定
        filterTable = new FilterContextListTable();
        // The table takes an array, so the column list is copied into one; the same conversion
        // appears wherever the column list changes.
        filterTable.setColumns((FilterTableColumn[]) columns.toArray(new FilterTableColumn[columns.size()]));
        // A double-click opens the edit dialog; editContext itself returns at once when the pane
        // is not editable.
        filterTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2)
                    editContext();
            }
        });
        scrollPane = new JScrollPane(filterTable);
        contentPanel.add(scrollPane, BorderLayout.CENTER);

        //for Column selection
        columnSelectionPanel = new ListSelectionPanel(new ListItemSelectionStrategy() {
            public void selectItem(ListSelectionPanel panel, Object value) {
                ContextListPaneNew.this.selectColumn(panel, value);
            }

            public void unselectItem(ListSelectionPanel panel, Object value) {
                ContextListPaneNew.this.unselectColumn(panel, value);
            }
        });
        // One renderer serves both lists, so each column is shown by its column name rather than
        // by its toString text.
        TableColumnSelectionListCellRenderer renderer = new TableColumnSelectionListCellRenderer();
        columnSelectionPanel.getSelectedListComponent().getListComponent().setCellRenderer(renderer);
        columnSelectionPanel.getUnselectedListComponent().setCellRenderer(renderer);
        // The unselected list keeps its existing border inside a titled one, while the selected
        // list only gets a titled border.
        Border baseBorder = columnSelectionPanel.getUnselectedListPane().getBorder();
        Border borderPattern = BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelSelectableColumns")),
                baseBorder);
        columnSelectionPanel.getUnselectedListPane().setBorder(borderPattern);
        columnSelectionPanel.getSelectedListComponent().setBorder(
                BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelSelectedColumns")));
        columnSelectionFormPanel = new MyListSelectionPanel(columnSelectionPanel);

        // Context Panelの設定
        contextPanel = new ContextPanel(true);

        // Registering as a model event and selection listener is what routes instance loads,
        // context changes and outside selections into eventOccurred and modelSelectionChanged.
        Editor cont = getParent();

        // Eventリスナの追加
        cont.getModelEventManager().addModelEventListener(this);
        cont.getModelSelectionManager().addModelSelectionListener(this);

        // Menuの設定
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        // Add, edit and remove go into the standard edit menu; the show-values item is left out
        // here and only reaches the user through the popup.
        DefaultMenuInfo menu = new EditMenuInfo();
        menuProvider.addMenu(menu);

        addMenuItemInfo = new AddContextMenuItemInfo();
        menu.addChild(addMenuItemInfo);

        // Menu項目のリスナの設定
        addMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addContext();
            }
        });

        editMenuItemInfo = new EditContextMenuItemInfo();
        menu.addChild(editMenuItemInfo);

        // Menu項目のリスナの設定
        editMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                editContext();
            }
        });

        removeMenuItemInfo = new RemoveContextMenuItemInfo();
        menu.addChild(removeMenuItemInfo);

        // Menu項目のリスナの設定
        removeMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                removeContext();
            }
        });

        showValuesMenuItemInfo = new ShowValuesReferringToSelectedContextMenuItemInfo();
        showValuesMenuItemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                applySelectedContextFilter();
            }
        });

        cont.getMenuManager().addMenuProvider(menuProvider);

        // popupMenuのリスナの設定
        DefaultPopupMenuCreator popupMenucreator = new DefaultPopupMenuCreator();
        popupMenucreator.addMenuItem(addMenuItemInfo);
        popupMenucreator.addMenuItem(editMenuItemInfo);
        popupMenucreator.addMenuItem(removeMenuItemInfo);
        popupMenucreator.addSeparator();
        popupMenucreator.addMenuItem(showValuesMenuItemInfo);
        // The separator after the popup is created leaves room for what ContextCopySupport adds to
        // the same menu.
        JPopupMenu popupMenu = popupMenucreator.createPopupMenu();
        popupMenu.addSeparator();

        // Menuのリスナの設定
        new ContextPopupMenuSupport(filterTable, popupMenu);
        new ContextPopupMenuSupport(scrollPane.getViewport(), popupMenu);

        // Buttonの設定
        MenuItemButton addButton = new MenuItemButton(addMenuItemInfo, MessageCreator.createMessage("common.buttonAdd"));
        MenuItemButton editButton = new MenuItemButton(editMenuItemInfo, MessageCreator.createMessage("common.buttonEdit"));
        MenuItemButton deleteButton = new MenuItemButton(removeMenuItemInfo, MessageCreator.createMessage("common.buttonDelete"));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);

        // for status
        statusLabel = new JLabel(" ");
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statusPanel.add(statusLabel);

        // mainPanelの下にボタンやstatusを表示するために，BorderLayoutのパネルを作成
        JPanel buttomPanel = new JPanel(new BorderLayout());
        buttomPanel.add(statusPanel, BorderLayout.CENTER);
        buttomPanel.add(buttonPanel, BorderLayout.EAST);

        contentPanel.add(buttomPanel, BorderLayout.SOUTH);

        // Copy and past Support

        new ContextCopySupport(filterTable, popupMenu);

        // リスナの設定
        filterTable.getSelectionModel().addListSelectionListener(this);

        // keyListenerの登録
        filterTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                // The editable check is done here because removeContext does not check the flag
                // itself.
                if (event.getKeyCode() == KeyEvent.VK_DELETE && editable)
                    removeContext();
            }
        });

        // TableModelの追加
        filterTable.getModel().addTableModelListener(new TableModelListener() {
            // The status shows the number of visible rows, and adds the total only when a filter
            // hides some rows; for example, with 12 contexts and 5 visible rows it shows 5
            // followed by the all-contexts label with 12.
            public void tableChanged(TableModelEvent e) {
                String msg = MessageCreator.createMessage("inscrt.labelContexts") + " : "
                        + filterTable.getRowCount();
                if (filterTable.getInstance() != null
                        && filterTable.getRowCount() != filterTable.getInstance().getContexts().size()) {
                    msg += " (" + MessageCreator.createMessage("inscrt.labelAllContexts") + " : "
                            + filterTable.getInstance().getContexts().size() + ")";
                }
                statusLabel.setText(msg);
            }
        });

        // Column settings and the auto-resize toggle are added to the popup owned by the filter
        // table model, each after its own separator.
        JPopupMenu filterPopup = filterTable.getFilterTableModel().getPopupMenu();
        String name = MessageCreator.createMessage("taxeditor.label.columnSetting") + "...";
        JMenuItem columnSettingItem = new JMenuItem(name);
        columnSettingItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                editColumnSettings();
            }
        });
        filterPopup.addSeparator();
        filterPopup.add(columnSettingItem);

        autoResizeItem = new JCheckBoxMenuItem(MessageCreator.createMessage("inscrt.menuAutoColumnResize"));
        // Starts selected; loadProperties may turn it off from a saved setting.
        autoResizeItem.setSelected(true);
        autoResizeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                updateAutoResizeMode();
            }
        });
        filterPopup.addSeparator();
        filterPopup.add(autoResizeItem);

        ToolBarGroupManager toolBarGroupManager = cont.getToolBarGroupManager();
        DefaultToolBarGroup toolBarGroup = new EditToolBarGroup();
        toolBarGroup.addMenuItem(addMenuItemInfo);
        toolBarGroupManager.addToolBarGroup(toolBarGroup);

        // When the pane loses selection, edit and remove are disabled; when it regains selection,
        // they are enabled again from the current row selection.
        addStateListener(new EditorStateListener() {
            public void stateChanged(EditorCore editor) {
                if (!isSelected()) {
                    editMenuItemInfo.setEnabled(false);
                    removeMenuItemInfo.setEnabled(false);
                } else {
                    updateActionStates();
                }
            }
        });

        // Applied here because the menu items did not yet exist when the constructor stored the
        // flag.
        setEditable(editable);

        // Registration makes the configuration manager call loadProperties and saveProperties for
        // this pane under its ID.
        getParent().getConfigurableComponentManager().addConfiguableComponent(ID, this);

        updateAutoResizeMode();
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Only changes the visibility of the three menu items; every other editable check reads the
     * field directly, so a change takes effect there at once.
     */
    public void setEditable(boolean flag) {
        editable = flag;
        addMenuItemInfo.setVisible(editable);
        editMenuItemInfo.setVisible(editable);
        removeMenuItemInfo.setVisible(editable);
    }

    /**
     * Contextの削除.
     */
    protected void removeContext() {
        // Selecting the pane first makes it the active pane before the command runs; with nothing
        // selected the method returns after that step.
        setSelected(true);

        Context[] contexts = getSelectedContexts();
        if (contexts == null || contexts.length == 0)
            return;

        RemoveContextCommand command = new RemoveContextCommand(this, contexts);
        executeCommand3(command);

        // executeCommand3 already refreshes the table, so this is a second refresh.
        filterTable.updateTable();
    }

    /**
     * Contextの編集. contextPanel編集パネルを作成し，ShowDialogでダイアログを表示する
     */
    protected void editContext() {
        // The single-context path edits through the shared contextPanel in a resizable dialog; two
        // or more contexts go to a fresh MultiContextPanel instead.
        if (!editable)
            return;

        setSelected(true);

        Context[] contexts = getSelectedContexts();
        if (contexts == null || contexts.length == 0)
            return;

        if (contexts.length == 1) {
            Context context = contexts[0];

            // contextPanelにcontextをセット
            contextPanel.setContext(context);

            // Dialogのオブジェクト生成,設定
            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
                    MessageCreator.createMessage("inscrt.labelContext"), contextPanel, true);
            dialog.setResizable(true);
            dialog.pack();

            // 前ににEditDialogでサイズ変更されたサイズを復元
            if (dialogSize != null)
                dialog.setSize(dialogSize);

            SwingUtils.centeringComponent(dialog);
            // The lines after show read the dialog size and the accepted flag, so they rely on
            // show returning only once the dialog has closed.
            dialog.show();

            // EditDialogでサイズ変更されたサイズを保存
            dialogSize = dialog.getSize();

            dialog.dispose();

            if (dialog.isAccepted()) {
                // 編集後のContextの生成
                Context newContext = contextPanel.createContext();
                // Context-Editコマンドの生成,実行
                EditContextCommand command = new EditContextCommand(this, context, newContext);
                executeCommand3(command);
            }
        } else {
            MultiContextPanel panel = new MultiContextPanel();
            panel.setContexts(contexts);
            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
                    MessageCreator.createMessage("inscrt.comEditMultiContexts"), panel, true);
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();
            dialog.dispose();

            if (dialog.isAccepted()) {
                // The multi-context edit only passes identifier, scheme, start date and end date,
                // so segment and scenario of the chosen contexts are left as they are.
                EditMultipleContextCommand command = new EditMultipleContextCommand(this,
                        contexts, panel.getNewIdentifier(), panel.getNewScheme(), panel.getNewStartDate(), panel.getNewEndDate());
                executeCommand3(command);
            }
        }
    }

    /**
     * 新規Contextの生成.
     * ContextCreationPanel作成パネルのインスタンス生成し，必要情報を設定の後,ShowDialogでダイアログを表示する
     */
    protected void addContext() {
        // A failure to build the dimensional view of the instance shows the error and stops the
        // method before any dialog is shown.
        setSelected(true);

        Instance instance = filterTable.getInstance();

        DimensionalInstance inst = null;

        try {
            inst = dimensionProcessor.createDimensionalInstance(instance);
        } catch (XBRLDimensionException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Whether the taxonomy set is dimensional decides which mode the creation panel is built
        // in.
        boolean flag = DimensionalTaxonomyUtils.isDimensionalTaxonomy(inst.getDimensionalTaxonomy().getTaxonomySet());

        final ContextCreationPanel ccreator = new ContextCreationPanel(flag);
        ccreator.setEditorView(editorView);
        ccreator.setDimensionalInstance(inst);

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
                MessageCreator.createMessage("inscrt.labelContext"), ccreator, true);
        dialog.setResizable(true);
        dialog.pack();

        if (dialogSize != null)
            dialog.setSize(dialogSize);

        SwingUtils.centeringComponent(dialog);
        dialog.show();

        dialogSize = dialog.getSize();
        dialog.dispose();

        if (dialog.isAccepted()) {
            // Contexts are created by a task that may take a while, so it runs on a separate
            // thread; prepareForTask is called first on the event thread.
            final DimensionContextCreator creator = new DimensionContextCreator(instance);
            final CreateDimensionContextTask task = new CreateDimensionContextTask(creator,
                    ccreator.getPeriodCreationInformations(),
                    ccreator.getIdentifier(),
                    ccreator.getScheme(),
                    ccreator.getContextSegmentScenarios());
            TaskUtils.prepareForTask(getParent(), task, false);

            // 別スレッドを作って，それを開始する．
            Thread thread = new Thread() {
                public void run() {
                    try {
                        task.startAndWait();
                        // On success cleanTask is called on the worker thread; on failure it is
                        // called inside the invokeLater block before the message dialog.
                        TaskUtils.cleanTask(getParent());

                        Context[] newContexts = task.getCreatedContexts();

                        final Command com = new NewContextCommand(this, instance, newContexts);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                executeCommand3(com);
                            }
                        });
                    } catch (final TaskException e) {
                        e.printStackTrace();

                        final String msg;
                        final int type;

                        // A cancellation is shown as information with the task's message, an
                        // IOException cause as an error with the cause's message, and any other
                        // cause as an error with the task's message.
                        Throwable cause = e.getCause();
                        if (cause instanceof TaskCanceledException) {
                            msg = e.getMessage();
                            type = JOptionPane.INFORMATION_MESSAGE;
                        } else if (cause instanceof IOException) {
                            msg = cause.getMessage();
                            type = JOptionPane.ERROR_MESSAGE;
                        } else {
                            msg = e.getMessage();
                            type = JOptionPane.ERROR_MESSAGE;
                        }

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TaskUtils.cleanTask(getParent());
                                MessageDialog.showMessageDialog(getRootWindow(),
                                        msg, type);
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TaskUtils.cleanTask(getParent());
                                MessageDialog.showMessageDialog(getRootWindow(),
                                        e.getMessage(), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                    }
                }
            };

            // 上記で作ったthreadを開始する
            thread.start();
        }
    }

    /**
     * 選択されたコンテキストに関するフィルタを作成します。
     */
    private void applySelectedContextFilter() {
        // Keeps only those sheet-view column filters that are SingleContextFilter for one of the
        // selected contexts; for example, with contexts A and B selected and filters for A, B and
        // C, the filters for A and B are applied.
        if (sheetView == null) {
            return;
        }

        Context[] selectedContexts = getSelectedContexts();
        if (selectedContexts == null || selectedContexts.length == 0) {
            return;
        }

        // The set makes each lookup in the filter loop a hash lookup instead of a scan of the
        // selected array.
        Set contextSet = new HashSet(selectedContexts.length);
        for (int i = 0; i < selectedContexts.length; i++) {
            contextSet.add(selectedContexts[i]);
        }

        NamedFilterListImpl filters = new NamedFilterListImpl();
        NamedFilterList flist = sheetView.getSelectableColumnFilters();
        int count = flist.size();
        for (int i = 0; i < count; i++) {
            NamedFilter filter = flist.get(i);
            if (filter instanceof SingleContextFilter) {
                SingleContextFilter scf = (SingleContextFilter) filter;
                if (contextSet.contains(scf.getContext())) {
                    filters.add(filter);
                }
            }
        }

        // If no filter matches, the sheet view is left unchanged and the focus stays here;
        // otherwise the filters are applied and the instance table pane is selected when it
        // exists.
        if (filters.size() > 0) {
            sheetView.setCurrentColumnFilters(filters);
            EditorPane pane = FrameworkUtils.getEditorPaneById(getParent(),
                    "inscrt.instancetablepanel");
            if (pane != null) {
                pane.setSelected(true);
            }
        }
    }

    /**
     * A sequence command with no steps returns at once, so a paste in which every item failed
     * neither runs nor refreshes the table.
     */
    private void executeCommand3(Command com) {
        if (com instanceof SequenceCommand) {
            if (((SequenceCommand) com).getCommandCount() == 0) {
                return;
            }
        }

        // Both exception types show their message in a dialog; the table refresh and the dimension
        // column rebuild below run whether the command succeeded or not.
        try {
            getParent().executeCommand(com);
        } catch (CommandExecutionException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        } catch (UnpermittedCommandException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }

        filterTable.updateTable();
        updateDimensionColumns();
    }

    /**
     * When another component selects a context, the matching row is selected and this pane becomes
     * active; a model holding a null context leaves the table as it is.
     */
    public void modelSelectionChanged(Object src, Model dst) {
        if (dst.isModelTypeSupported(ContextModel.TYPE)) {
            ContextModel cm = (ContextModel) dst;
            if (cm.getContext() != null) {
                filterTable.selectContext(cm.getContext());
                setSelected(true);
            }
        }
    }

    /**
     * Each event type is checked on its own, so one event may run several of the branches below.
     */
    public void eventOccurred(Object src, Model dst, ModelEventType type) {
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            loadInstance(((InstanceModel) dst).getInstance());
        }

        // Context changes sent from this pane are skipped, because executeCommand3 already
        // refreshes the table after its own commands.
        if (dst.isModelTypeSupported(ContextModel.TYPE) && src != this) {
            filterTable.updateTable();
            updateDimensionColumns();
        }

        if (dst.isModelTypeSupported(TableSettingModel.TYPE)) {
            TableSettingModel tableModel = (TableSettingModel) dst;
            copyWithHeader = tableModel.getTableSetting().isCopyWithHeader();
        }

        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            editorView = ((EditorViewModel) dst).getEditorView();
            contextPanel.setEditorView(editorView);

            // Revalidating and repainting both the scroll pane and the table makes the rows redraw
            // with the new editor view.
            scrollPane.revalidate();
            scrollPane.repaint();
            filterTable.revalidate();
            filterTable.repaint();
        }

        if (type.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
            sheetView = ((InstanceSheetViewModel) dst).getInstanceSheetView();
        }

        if (type.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
            applyFindOptions();
        }

        // Compared with equals rather than isEventTypeSupported; dimension columns are rebuilt
        // only when the schema or the given link type was updated.
        if (type.equals(TaxonomyUpdateModel.TAXONOMY_UPDATED)) {
            TaxonomyUpdateModel tm = (TaxonomyUpdateModel) dst;
            if (tm.isSchemaUpdated()
                    || tm.isLinkUpdated((short) 3)) {
                updateDimensionColumns();
            }
        }
    }

    /**
     * Dimension columns are built before restoreColumns runs, so saved ids of dimension columns
     * can be found in allColumns.
     */
    private void loadInstance(Instance instance) {
        // フィルタテーブルに新しい内容をセット
        filterTable.setInstance(instance);
        updateActionStates();
        updateDimensionColumns();
        applyFindOptions();
        if (savedColumnIds != null) {
            // 必要ならカラム設定を呼び戻す。
            restoreColumns();
        }

        EditorPane pane = FrameworkUtils.getEditorPaneById(getParent(),
                "inscrt.instancetablepanel");
        showValuesMenuItemInfo.setVisible(pane != null);
    }

    /**
     * Shown columns are rebuilt in the saved order, with ids that no longer match any column
     * dropped; for example, saved ids for Period, an absent dimension and ContextId give Period
     * then ContextId. If nothing matches, the six default columns are used.
     */
    private void restoreColumns() {
        columns.clear();

        Map map = new HashMap(allColumns.size());
        int count = allColumns.size();
        for (int i = 0; i < count; i++) {
            ContextListTableColumn col = (ContextListTableColumn) allColumns.get(i);
            map.put(col.getColumnId(), col);
        }

        count = savedColumnIds.size();
        for (int i = 0; i < count; i++) {
            ContextListTableColumn col = (ContextListTableColumn)
                    map.get(savedColumnIds.get(i));
            if (col != null) {
                columns.add(col);
            }
        }

        if (columns.isEmpty()) {
            columns.addAll(defaultColumns);
        }

        filterTable.setColumns((FilterTableColumn[]) columns
                .toArray(new FilterTableColumn[columns.size()]));
        savedColumnIds = null;
    }

    /**
     * 選択されているcontextTableの行に対応するcontextの配列を取得する.
     * @return 選択されているcontext(s).
     */
    protected Context[] getSelectedContexts() {
        // 選択されたcontextの行のリストを取得する.
        int[] rows = filterTable.getSelectedRows();

        Context[] contexts;

        if (rows == null || rows.length == 0)
            contexts = null;
        else {
            contexts = new Context[rows.length];
            for (int i = 0, len = rows.length; i < len; i++) {
                // インデックス変換を行い，リスト変換に対応した配列を設定(rows)を返却する.
                contexts[i] = filterTable.getContextAtRow(rows[i]);
            }
        }

        return contexts;
    }

    /**
     * ListSelectionEventの処理
     * @param e
     */
    public void valueChanged(ListSelectionEvent e) {
        // 選択イベントが発生された時の処理 ModelSelectionEvent を発生させるかどうか決める
        tableSelectionChanged();
        updateActionStates();

    }

    /**
     * Add is not touched here; only edit and remove depend on the selection.
     */
    private void updateActionStates() {
        int selectedRowCount = filterTable.getSelectedRowCount();

        editMenuItemInfo.setEnabled(selectedRowCount > 0);
        removeMenuItemInfo.setEnabled(selectedRowCount > 0);
    }

    /**
     * The first selected context is compared by reference with the previous one; clearing the
     * selection fires a model with no context, and extending a selection below its first row fires
     * nothing.
     */
    protected void tableSelectionChanged() {
        Context selected = lastSelectedContext;
        lastSelectedContext = null;

        ContextModel model = new ContextModel();
        Context[] contexts = getSelectedContexts();
        if (contexts != null && contexts.length > 0) {
            lastSelectedContext = contexts[0];
            model.setContext(lastSelectedContext);
        }

        if (lastSelectedContext != selected) {
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
        }
    }

    /**
     * 列の設定.
     */
    private void editColumnSettings() {
        columnSelectionPanel.setValues(columns);
        List copied = new ArrayList(allColumns);
        copied.removeAll(columns);
        columnSelectionPanel.setUnselectedValues(copied);
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
                MessageCreator.createMessage("taxeditor.label.columnSetting"), columnSelectionFormPanel);
        // The error text is hidden, but validation from MyListSelectionPanel still applies when
        // the selected list is empty.
        dialog.setErrorMessageVisible(false);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        dialog.dispose();
        if (dialog.isAccepted()) {
            // The panel's list becomes the shown column list in the order the user left it.
            columns = columnSelectionPanel.getValues();
            filterTable.setColumns((FilterTableColumn[]) columns
                    .toArray(new FilterTableColumn[columns.size()]));
        }
    }

    /**
     * Appends the column to the end of the selected list and selects it there, so the list scrolls
     * to the column just added.
     */
    private void selectColumn(ListSelectionPanel panel, Object value) {
        List selectedColumns = panel.getValues();
        List nonSelectedColumns = panel.getUnselectedValues();
        selectedColumns.add(value);
        nonSelectedColumns.remove(value);
        panel.setValues(selectedColumns);
        panel.setUnselectedValues(nonSelectedColumns);
        panel.getSelectedListComponent().getListComponent().setSelectedValue(value, true);
    }

    /**
     * The reverse of selectColumn: the column goes to the end of the unselected list and is
     * selected there.
     */
    private void unselectColumn(ListSelectionPanel panel, Object value) {
        List selectedColumns = panel.getValues();
        List nonSelectedColumns = panel.getUnselectedValues();
        selectedColumns.remove(value);
        nonSelectedColumns.add(value);
        panel.setValues(selectedColumns);
        panel.setUnselectedValues(nonSelectedColumns);
        panel.getUnselectedListComponent().setSelectedValue(value, true);
    }

    /**
     * With no instance loaded there are no contexts to scan, so allColumns and the shown columns
     * are left unchanged.
     */
    private void updateDimensionColumns() {
        if (filterTable.getInstance() == null) {
            return;
        }

        EditorViewModel m = (EditorViewModel) getParent().getProperty(EditorViewModel.TYPE);
        // The view may be null when the parent has no EditorViewModel property; the new dimension
        // columns are then given a null view.
        EditorView view = (m != null) ? m.getEditorView() : null;

        ContextList list = filterTable.getInstance().getContexts();

        // Each distinct ElementDecl found among the element children of any context's segment or
        // scenario yields exactly one column, whichever context it first appears in.
        allColumns.clear();

        Set columnSet = new HashSet();

        int count = list.size();
        for (int i = 0; i < count; i++) {
            Context context = list.get(i);

            ContextEntity entity = context.getEntity();
            if (entity != null) {
                Segment segment = entity.getSegment();
                if (segment != null) {
                    DocumentFragment frag = segment.getSegmentElements();
                    if (frag != null) {
                        NodeList children = frag.getChildNodes();
                        int clen = children.getLength();
                        for (int j = 0; j < clen; j++) {
                            Node child = children.item(j);
                            if (child.getNodeType() == Node.ELEMENT_NODE) {
                                ElementDecl decl = ContextDimensionTableColumn.getDimensionElementDecl(
                                        context, (Element) child);
                                if (decl != null && !columnSet.contains(decl)) {
                                    ContextDimensionTableColumn col = new ContextDimensionTableColumn(decl);
                                    col.setEditorView(view);
                                    allColumns.add(col);
                                    columnSet.add(decl);
                                }
                            }
                        }
                    }
                }
            }

            Scenario scenario = context.getScenario();
            if (scenario != null) {
                DocumentFragment frag = scenario.getScenarioElements();
                if (frag != null) {
                    NodeList children = frag.getChildNodes();
                    int clen = children.getLength();
                    for (int j = 0; j < clen; j++) {
                        Node child = children.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            ElementDecl decl = ContextDimensionTableColumn.getDimensionElementDecl(
                                    context, (Element) child);
                            if (decl != null && !columnSet.contains(decl)) {
                                ContextDimensionTableColumn col = new ContextDimensionTableColumn(decl);
                                col.setEditorView(view);
                                allColumns.add(col);
                                columnSet.add(decl);
                            }
                        }
                    }
                }
            }
        }

        // Only dimension columns are in the list while it is sorted, because the fixed columns are
        // added afterwards, so the cast in the comparator holds.
        Collections.sort(allColumns, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                ContextDimensionTableColumn col0 = (ContextDimensionTableColumn) arg0;
                ContextDimensionTableColumn col1 = (ContextDimensionTableColumn) arg1;
                return col0.getColumnName().compareTo(col1.getColumnName());
            }

        });

        // The fixed columns go to the front, so allColumns.get(0) is always the first fixed
        // column.
        allColumns.addAll(0, defaultColumns);

        int originalSize = columns.size();

        // Drops shown columns that are no longer available; dimension columns found for the first
        // time are not shown on their own and are only offered in the column settings.
        columns.retainAll(allColumns);

        // The table is reset only when a column was dropped; if none remain, the first fixed
        // column is shown so the table never ends up with no columns.
        if (originalSize != columns.size()) {
            if (columns.isEmpty()) {
                columns.add(allColumns.get(0));
            }
            filterTable.setColumns((FilterTableColumn[]) columns
                    .toArray(new FilterTableColumn[columns.size()]));
        }
    }

    /**
     * When auto-resize is on, widening a column shrinks the columns to its right; when off, the
     * table keeps each width and scrolls horizontally.
     */
    private void updateAutoResizeMode() {
        if (autoResizeItem.isSelected()) {
            filterTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        } else {
            filterTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
    }

    /**
     * Without a FindOptionModel, simple keyword matching is used; the mode is set on the table
     * model and on each existing keyword filter's matcher, then the table is refiltered.
     */
    private void applyFindOptions() {
        FindOptionModel m = (FindOptionModel) getParent().getOptionManager().getOptionModel(
                FindOptionModel.TYPE);

        // 1: simple keyword matching, 2: regular expression matching
        int mode = 1;
        if (m != null && m.isUseRegexp()) {
            mode = 2;
        }

        filterTable.getFilterTableModel().setKeywordMatchingMode(mode);

        Iterator filters = filterTable.getFilterTableModel().getAllFilters();
        while (filters.hasNext()) {
            Filter filter = (Filter) filters.next();
            if (filter instanceof KeywordFilter) {
                KeywordFilter kfilter = (KeywordFilter) filter;
                kfilter.getMatcher().setMode(mode);
            }
        }

        filterTable.updateTable();
    }

    /**
     * Builds a new context inside targetInst from a context that may belong to another instance,
     * rebuilding period, identifier, segment and scenario with the target's factory methods.
     */
    private Context createCopiedContext(Instance targetInst, Context context, Set addedIds)
            throws ImportException {
        // Maps each namespace URI declared in the target to its prefix, so segment and scenario
        // content can be checked for prefixes the target does not declare.
        Map namespaceMap = new HashMap();
        Enumeration namespaceURIs = targetInst.getNamespaceURIs();
        while (namespaceURIs.hasMoreElements()) {
            String namespaceURI = (String) namespaceURIs.nextElement();
            String prefix = targetInst.getNamespacePrefix(namespaceURI);
            namespaceMap.put(namespaceURI, prefix);
        }

        Context newContext = targetInst.createContext();

        // addedIds holds ids given out earlier in the same paste, so two pasted contexts with one
        // id still get different ids even before either is added to the instance.
        String id = XWandUtils.createNonConflictId(targetInst, context.getId(), addedIds);
        newContext.setId(id);
        addedIds.add(id);

        Period period = context.getPeriod();
        Period newPeriod;
        // 3: duration, 1: instant, otherwise forever
        if (period.getPeriodType() == 3) {
            Duration duration = (Duration) period;
            newPeriod = targetInst.createDuration(duration.getStartDate(), duration.getEndDate());
        } else if (period.getPeriodType() == 1) {
            Instant instant = (Instant) period;
            newPeriod = targetInst.createInstant(instant.getDate());
        } else {
            newPeriod = targetInst.createForever();
        }
        newContext.setPeriod(newPeriod);

        ContextEntity entity = context.getEntity();
        Identifier ident = entity.getIdentifier();

        ContextEntity newEntity = targetInst.createContextEntity();
        Identifier newIdent = targetInst.createIdentifier(ident.getValue(), ident.getScheme());
        newEntity.setIdentifier(newIdent);
        newContext.setEntity(newEntity);

        Segment segment = entity.getSegment();
        if (segment != null) {
            Segment newSegment = targetInst.createSegment();
            String undefinedPrefix = XMLUtils.getUndefinedPrefix(
                    segment.getSegmentElements(), namespaceMap);
            // A segment using a prefix unknown to the target stops the copy of this context with
            // an ImportException that has no line or column position.
            if (undefinedPrefix != null) {
                String[] params = new String[]{undefinedPrefix,
                        MessageCreator.createMessage("common_xwand.labelSegment")};
                throw new ImportException(MessageCreator
                        .createMessage("common_xwand.errUnregisteredPrefix", params),
                        -1, -1);
            }
            // The source fragment is passed on as it is; the target's prefixes already cover every
            // prefix it uses, as checked just above.
            newSegment.setSegmentElements(segment.getSegmentElements());
            newEntity.setSegment(newSegment);
        }

        Scenario scenario = context.getScenario();
        if (scenario != null) {
            Scenario newScenario = targetInst.createScenario();
            String undefinedPrefix = XMLUtils.getUndefinedPrefix(
                    scenario.getScenarioElements(), namespaceMap);
            if (undefinedPrefix != null) {
                String[] params = new String[]{undefinedPrefix,
                        MessageCreator.createMessage("common_xwand.labelScenario")};
                throw new ImportException(MessageCreator
                        .createMessage("common_xwand.errUnregisteredPrefix", params),
                        -1, -1);
            }
            newScenario.setScenarioElements(scenario.getScenarioElements());
            newContext.setScenario(newScenario);
        }
        return newContext;
    }

    /**
     * A missing "columnAutoResize" value leaves auto-resize on, because only a case-insensitive
     * "false" turns it off; for example "FALSE" turns it off and null keeps it on.
     */
    public void loadProperties(int type, ConfigProperties properties) {
        String[] columnIds = properties.getPropertyAsStringArray("columnIds");
        if (columnIds != null) {
            savedColumnIds = new ArrayList(columnIds.length);
            for (int i = 0; i < columnIds.length; i++) {
                savedColumnIds.add(columnIds[i]);
            }
        }
        String autoResize = properties.getProperty("columnAutoResize");
        autoResizeItem.setSelected(!"false".equalsIgnoreCase(autoResize));
        updateAutoResizeMode();
        // If no instance is loaded yet, the saved ids stay pending and loadInstance applies them
        // later.
        if (savedColumnIds != null && filterTable.getInstance() != null) {
            restoreColumns();
        }
    }

    /**
     * Writes the shown column ids in display order, which restoreColumns reads back in that order.
     */
    public void saveProperties(int type, ConfigProperties properties) {
        String[] columnIds = new String[columns.size()];
        int count = columns.size();
        for (int i = 0; i < count; i++) {
            columnIds[i] = ((ContextListTableColumn) columns.get(i)).getColumnId();
        }
        properties.setProperty("columnIds", columnIds);
        properties.setProperty("columnAutoResize", autoResizeItem.isSelected());
    }

    /**
     * Copy puts both the Context objects and a TSV text of the selected rows on the system
     * clipboard; paste takes either form back, and cut is disabled.
     */
    private class ContextCopySupport extends CutAndPasteSupport
            implements CutAndPasteHandler {
        FilterContextListTable table;

        public ContextCopySupport(FilterContextListTable comp, JPopupMenu popupMenu) {
            super(comp, popupMenu);
            setCutAndPasteHandler(this);
            table = comp;
        }

        public boolean canCopy() {
            if (table == null) {
                return false;
            }
            return table.getSelectedRow() != -1;
        }

        public boolean canCut() {
            return false;
        }

        /**
         * Plain text is accepted only when the content does not also carry the
         * InstanceCreatorTransferable flavor, which paste ignores.
         */
        public boolean canPaste() {
            if (!editable) {
                return false;
            }
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable content = cb.getContents(null);
            if (content == null) {
                return false;
            }
            if (content.isDataFlavorSupported(ContextTransferable.FLAVOR)
                    || (content.isDataFlavorSupported(DataFlavor.stringFlavor)
                    && !content.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR))) {
                return true;
            } else {
                return false;
            }
        }

        public void copy() {
            Transferable transferable = buildTransferable();
            if (transferable == null) {
                return;
            }
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            cb.setContents(transferable, null);
        }

        public void cut() {
        }

        public void paste() {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable content = cb.getContents(null);
            if (content == null) {
                return;
            }
            // Pasted Context objects: a context from another instance whose id already exists with
            // a compatible period may overwrite that context after confirmation; every other
            // context is added as a copy with an id that does not clash.
            if (content.isDataFlavorSupported(ContextTransferable.FLAVOR)) {
                try {
                    Set addedIds = new HashSet();
                    Context[] contexts = (Context[]) content.getTransferData(ContextTransferable.FLAVOR);
                    // All edits and additions go into one sequence command, so the whole paste
                    // runs as a single command.
                    DefaultSequenceCommand command = new DefaultSequenceCommand(
                            this, MessageCreator.createMessage("inscrt.comPasteContexts"));
                    Instance instance = filterTable.getInstance();

                    List newContexts = new ArrayList(contexts.length);
                    for (int i = 0; i < contexts.length; i++) {
                        if (instance != contexts[i].getOwnerInstance()
                                && XWandUtils.getContextById(instance, contexts[i].getId())
                                != null) {
                            Context exist = XWandUtils.getContextById(
                                    instance, contexts[i].getId());
                            if (exist.getPeriod() == null
                                    || contexts[i].getPeriod().getPeriodType() ==
                                    exist.getPeriod().getPeriodType()) {
                                if (confirmOverwrite(contexts[i].getId()) ==
                                        JOptionPane.YES_OPTION) {
                                    Context newContext;
                                    try {
                                        newContext = createCopiedContext(instance,
                                                contexts[i], addedIds);
                                        // createCopiedContext gave the copy a new id, which stays
                                        // in addedIds; the original id is put back so the copy
                                        // replaces the existing context.
                                        newContext.setId(contexts[i].getId());
                                        EditContextCommand com = new EditContextCommand(
                                                command.getSource(),
                                                XWandUtils.getContextById(instance, contexts[i].getId()),
                                                newContext);
                                        command.addCommand(com);
                                    } catch (ImportException e) {
                                        MessageDialog.showMessageDialog(
                                                getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                                    }
                                    // Once the overwrite was confirmed, this context is not also
                                    // added as new, even when the copy failed.
                                    continue;
                                }
                            }
                        }

                        try {
                            Context newContext = createCopiedContext(instance,
                                    contexts[i], addedIds);
                            newContexts.add(newContext);
                        } catch (ImportException e) {
                            MessageDialog.showMessageDialog(
                                    getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    // The additions are appended after any overwrite commands, as one
                    // NewContextCommand.
                    if (newContexts.size() > 0) {
                        Context[] newContextsArray = (Context[]) newContexts
                                .toArray(new Context[newContexts.size()]);
                        NewContextCommand newContextCommand = new NewContextCommand(
                                command.getSource(), instance, newContextsArray);
                        command.addCommand(newContextCommand);
                    }

                    executeCommand3(command);
                } catch (Exception e) {
                    MessageDialog.showMessageDialog(getRootWindow(), e
                            .getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // Content with the InstanceCreatorTransferable flavor is left alone even when it
                // also carries plain text.
                if (content.isDataFlavorSupported(
                        InstanceCreatorTransferable.FLAVOR)) {
                    return;
                } else if (content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    try {
                        Instance instance = table.getInstance();

                        Sheet sheet = SheetParser
                                .parseTSV((String) content
                                        .getTransferData(DataFlavor.stringFlavor));
                        // The TSV must have as many columns as the table currently shows; for
                        // example, six shown columns and a five-column sheet raise a
                        // PasteException, which the outer catch shows.
                        if (sheet.getColumnCount() != table.getColumnCount()) {
                            throw new PasteException(
                                    MessageCreator.createMessage("inscrt.errSheetSizeUnmatched"));
                        }

                        // The first row is treated as a header only when it matches the default
                        // context column names in order; otherwise those names are supplied as
                        // labels and the first row is read as data.
                        boolean labeled = true;
                        String[] columns = InstanceCreatorConstants.DEFAULT_CONTEXT_COLUMNS;
                        for (int i = 0, clen = columns.length; i < clen; i++) {
                            if (!columns[i].equals(sheet.getValue(0, i))) {
                                labeled = false;
                                break;
                            }
                        }

                        LabeledColumnSheetAdaptor lcs;
                        if (labeled) {
                            lcs = new LabeledColumnSheetAdaptor(sheet);
                        } else {
                            lcs = new LabeledColumnSheetAdaptor(columns, sheet);
                        }

                        ContextImporter importer = new ContextImporter(
                                table.getInstance(), lcs);
                        DefaultSequenceCommand command = new DefaultSequenceCommand(
                                this, MessageCreator.createMessage("inscrt.comPasteContexts"));

                        Set addedIds = new HashSet();

                        while (importer.hasNext()) {
                            try {
                                Context newContext = importer.nextContext();

                                Context exist = XWandUtils.getContextById(
                                        instance, newContext.getId());
                                // When the id exists with a compatible period, declining the
                                // overwrite adds the row under a new id, while confirming replaces
                                // the existing context; with a different period type, the row is
                                // added under a new id.
                                if (exist != null) {
                                    Context existingContext = exist;
                                    if (existingContext.getPeriod() == null
                                            || newContext.getPeriod().getPeriodType() ==
                                            existingContext.getPeriod().getPeriodType()) {
                                        if (confirmOverwrite(newContext.getId()) !=
                                                JOptionPane.YES_OPTION) {
                                            String newId = XWandUtils.createNonConflictId(
                                                    instance, newContext.getId(), addedIds);
                                            newContext.setId(newId);
                                            addedIds.add(newId);
                                            NewContextCommand newContextCommand = new NewContextCommand(
                                                    command.getSource(), instance, newContext);
                                            command.addCommand(newContextCommand);
                                        } else {
                                            // Editを利用してデータを上書き
                                            EditContextCommand editContextCommand = new EditContextCommand(
                                                    command.getSource(),
                                                    XWandUtils
                                                            .getContextById(instance, newContext.getId()),
                                                    newContext);
                                            command.addCommand(editContextCommand);
                                        }
                                        continue;
                                    }
                                }

                                // Rows with new ids or with incompatible periods end up here and
                                // are added under an id that clashes neither with the instance nor
                                // with earlier rows of this paste.
                                String newId = XWandUtils.createNonConflictId(
                                        instance, newContext.getId(), addedIds);
                                newContext.setId(newId);
                                addedIds.add(newId);
                                NewContextCommand newContextCommand = new NewContextCommand(
                                        command.getSource(), instance, newContext);
                                command.addCommand(newContextCommand);

                            } catch (ImportException e) {
                                MessageDialog
                                        .showMessageDialog(getRootWindow(), e
                                                .getMessage(),
                                                JOptionPane.ERROR_MESSAGE);
                            }
                        }

                        executeCommand3(command);
                    } catch (Exception e) {
                        MessageDialog.showMessageDialog(getRootWindow(), e
                                .getMessage(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }

        /**
         * Returns the JOptionPane result; closing the dialog returns neither YES nor NO, and both
         * paste paths treat it the same as NO.
         */
        private int confirmOverwrite(String id) {
            return JOptionPane.showConfirmDialog(getRootWindow(),
                    MessageCreator.createMessage("inscrt.labelContext")
                            + " '" + id + "' " + MessageCreator.createMessage("inscrt.msgOverwrite"),
                    MessageCreator.createMessage("common.dialogConfirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        }

        /**
         * The Context array and the TSV rows follow the order of the selected rows; the optional
         * header row takes its names from the table model.
         */
        private Transferable buildTransferable() {
            int[] rows = table.getSelectedRows();
            if (rows == null || rows.length == 0) {
                return null;
            } else {

                Context[] ctx = new Context[rows.length];

                SequentialSheet sheet = new SequentialSheet();

                if (copyWithHeader) {
                    TableModel tm = filterTable.getModel();
                    int columnCount = tm.getColumnCount();
                    for (int i = 0; i < columnCount; i++) {
                        sheet.addValue(tm.getColumnName(i));
                    }
                    sheet.nextRow();
                }

                for (int i = 0, len = rows.length; i < len; i++) {
                    int row = rows[i];
                    ctx[i] = table.getContextAtRow(row);
                    int columnCount = table.getColumnCount();
                    for (int j = 0; j < columnCount; j++) {
                        sheet.addValue((String) table.getValueAt(row, j));
                    }
                    sheet.nextRow();
                }
                StringWriter writer = new StringWriter();
                try {
                    SheetWriter.writeTSV(sheet, writer, true);
                } catch (IOException e) {
                }
                String tsv = writer.toString();
                return new ContextTransferable(ctx, tsv);
            }
        }
    }

    /**
     * A right-click on a row outside the selection selects only that row, while one inside the
     * selection keeps a multi-row selection; for a non-editable pane the menu is refused.
     */
    private class ContextPopupMenuSupport extends PopupMenuSupport {
        public ContextPopupMenuSupport(Component comp, JPopupMenu menu) {
            super(comp, menu);
        }

        /**
         * (non-Javadoc)
         * @see com.belnonex.xml.xbrl.swing.general.PopupMenuSupport#popupMenuShowing(java.awt.event.MouseEvent)
         */
        protected boolean popupMenuShowing(MouseEvent event) {
            // Only the table triggers a row selection; for the viewport the selection is left
            // unchanged.
            Component comp = getComponent();
            if (comp instanceof JTable) {
                JTable table = (JTable) comp;
                boolean set = true;
                int row = table.rowAtPoint(event.getPoint());
                int[] selectedRows = table.getSelectedRows();
                if (selectedRows != null && selectedRows.length != 0) {
                    for (int i = 0, len = selectedRows.length; i < len; i++) {
                        if (selectedRows[i] == row) {
                            set = false;
                            break;
                        }
                    }
                }
                if (set) {
                    table.setRowSelectionInterval(row, row);
                }
            }

            if (!editable) {
                return false;
            }

            // Refreshing the action states before the menu opens makes edit and remove match the
            // row selection that may just have changed.
            updateActionStates();

            return true;
        }

    }

    /**
     * Valid only while at least one column is selected; an empty list reports a validation event
     * with code 0 and an empty message.
     */
    private static class MyListSelectionPanel extends
            FormValidationPanel {
        private ListSelectionPanel listPanel;

        public MyListSelectionPanel(ListSelectionPanel listPanel) {
            this.listPanel = listPanel;
            setLayout(new BorderLayout());
            add(listPanel);
            addFormComponent(listPanel);
        }

        public void validateForms() {
            if (listPanel.getValues().isEmpty()) {
                notifyValidationResult(new FormValidationEvent(this, 0, ""));
            } else {
                notifyValid();
            }
        }
    }

    /**
     * Shows the column name as the cell text and as the tooltip, with getNonEmptyString applied to
     * the tooltip.
     */
    private class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean selected, boolean focus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
            ContextListTableColumn col = (ContextListTableColumn) value;
            label.setText(col.getColumnName());
            label.setToolTipText(StringUtils.getNonEmptyString(col.getColumnName()));
            return label;
        }
    }
}
