/*
 * Provides an editor pane where the user types SQL-like statements against tables built from a
 * loaded XBRL instance or taxonomy set, runs them, and browses the results in a sortable table.
 * Load events from the parent framework rebuild a composite table manager and a new SQLAccessor.
 * Until an accessor exists, configuration passed to loadProperties is queued and replayed once a
 * taxonomy or instance arrives. Named queries and views are kept in the text area and in
 * viewManager, persisted through config properties, and edited through modal dialogs. Result rows
 * can be saved as CSV, marked in other panes, or double-clicked to publish the row's object to the
 * framework's selection manager.
 */
package com.belnonex.xml.xbrl.query.pane;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.XBRLResultSetColumn;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.SQLQuery;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLTableWrapper;
import com.belnonex.xml.xbrl.access.sql.ViewSQLTable;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.parse.SQLParser;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImportException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.query.component.ResultSetTable;
import com.belnonex.xml.xbrl.query.component.ResultSetTableModel;
import com.belnonex.xml.xbrl.query.panel.NameAndStatementPanel;
import com.belnonex.xml.xbrl.query.panel.QueryTableCellRenderer;
import com.belnonex.xml.xbrl.query.panel.RegisteredQuery;
import com.belnonex.xml.xbrl.query.panel.SelectableTextArea;
import com.belnonex.xml.xbrl.query.panel.SettingPanel;
import com.belnonex.xml.xbrl.query.res.QueryTableResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceDiffInfoModel;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * QUERYテーブルエディタペイン。
 *
 */
public class QueryTablePane extends AbstractEditorPane
        implements ModelEventListener, ConfigurableComponent, ConfigImporterExporter {
    
    /**
     * Key under which init registers the pane with the configurable component manager; getId
     * returns it too.
     */
    public static final String ID = "pane.querytable";
    
    JPanel mainPanel;
    /**
     * Query text area; besides the current statement it holds the history texts and the registered
     * queries that saveProperties and loadProperties persist.
     */
    protected SelectableTextArea queryField;
    JButton executeButton, createViewButton, registerButton, settingsButton;
    /**
     * Shows results through the sorter, so its row indices are view indices that must pass through
     * sorter.modelIndex before reaching resultModel or the result set.
     */
    JTable resultTable;
    JLabel statusLabel;
    ResultSetTableModel resultModel;
    /**
     * Null until setTaxonomySet or setInstance runs; executeQuery, createView, registerQuery and
     * loadProperties each check it before doing anything.
     */
    protected SQLAccessor sqlAccessor;
    protected SQLTableManager tableManager; // table manager which is used by sqlAccessor
    /**
     * SQLビューを管理するtable manager
     */
    protected DefaultSQLTableManager viewManager = new DefaultSQLTableManager();
    /**
     * ユーザ操作で生成したtable wrapperを管理する
     */
    protected DefaultSQLTableManager userTableManager = new DefaultSQLTableManager();
    /**
     * XBRL個別のtable managerをラップするuserTableManagerのキー
     */
    public static final Object USER_TABLE_MANAGER_KEY 
            = "QueryUserTableManager";
    
    /**
     * Passed with every createQuery call: it carries maxRowCount from the constructor plus the
     * label link role, label role and language set by setEditorView.
     */
    XBRLQueryContext queryContext;
    /**
     * Sits between resultModel and resultTable, sorting on header clicks and mapping view rows
     * back to model rows.
     */
    TableSorter sorter;
    /**
     * sqlAccessorの初期化前にloadPropertiesが呼び出された場合のConfigPropertiesを保持するためのリスト。
     */
    protected List loadedPropertiesList = new ArrayList();
    JScrollPane scrollPane;
    private JButton saveButton;
    private JButton clearButton;
    /**
     * QueryTableSelectionListener instances told about each single-row double click; adding one
     * already present is ignored.
     */
    private List selectionListeners = new ArrayList();
    
	static {
		// Registers the pane's message bundle once, when the class loads, so the createMessage
		// calls in the constructor can resolve the queryTable keys.
		MessageCreator.addResourceBundle(QueryTableResourceKeys.RESOURCE_NAME, 
			QueryTablePane.class.getClassLoader());
	}
    
    public QueryTablePane() {
        queryField = new SelectableTextArea();
        // Ctrl+Enter runs the query; the modifier test is an exact match, so Ctrl+Shift+Enter or
        // Alt+Ctrl+Enter does nothing here.
        queryField.getTextComponent().addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
                    executeQuery();
                }
            }
            
            public void keyReleased(KeyEvent e) {
            }
            
            public void keyTyped(KeyEvent e) {
            }
        });
        // Every insert, removal or attribute change in the text re-evaluates which buttons are
        // enabled.
        queryField.getTextComponent().getDocument().addDocumentListener(
                new DocumentListener() {
                    
                    public void changedUpdate(DocumentEvent e) {
                        updateButtonState();
                    }
                    
                    public void insertUpdate(DocumentEvent e) {
                        updateButtonState();
                    }
                    
                    public void removeUpdate(DocumentEvent e) {
                        updateButtonState();
                    }
            
        });
        
        executeButton = new CompactButton(MessageCreator.createMessage("queryTable.labelExecute"));
        executeButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                executeQuery();
            }
        });
        
        createViewButton = new CompactButton(MessageCreator.createMessage("queryTable.labelCreateView"));
        createViewButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                createView();
            }
        });
        
        registerButton = new CompactButton(MessageCreator.createMessage("queryTable.labelRegister"));
        registerButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                registerQuery();
            }
        });
        
        settingsButton = new CompactButton(MessageCreator.createMessage("queryTable.labelSettings"));
        settingsButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                showSettings();
            }
        });
        
        saveButton = new JButton(MessageCreator.createMessage("queryTable.labelSaveResults"));
        saveButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                saveResults();
                
            }
        });
        
        clearButton = new JButton(MessageCreator.createMessage("queryTable.labelClearResults"));
        clearButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                clearResults();
            }
        });
        
        // Model, sorter and table are chained in this order; later the sorter is given the table
        // header so clicks on it change the sort.
        resultModel = new ResultSetTableModel();
        sorter = new TableSorter(resultModel);
        resultTable = new ResultSetTable(sorter);
        QueryTableCellRenderer cellRenderer = new QueryTableCellRenderer();
        resultTable.setDefaultRenderer(Object.class, cellRenderer);
        resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ToolTipManager.sharedInstance().registerComponent(resultTable);
        // Only a left-button double click on a cell acts; a click below the last row or past the
        // last column gives -1 and is ignored.
        resultTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                    Point point = e.getPoint();
                    int row = resultTable.rowAtPoint(point);
                    int col = resultTable.columnAtPoint(point);
                    if (row == -1 || col == -1) {
                        return;
                    }
                    tableDoubleClicked(row, col);
                    e.consume();
                }
            }
        });
        
        // The query text sits in the centre with its four buttons stacked in one column on the
        // right; the main panel puts this above the result scroll pane, with the status line and
        // the clear and save buttons below.
        JPanel queryPanel = new JPanel(new BorderLayout(5, 5));
        queryPanel.add(queryField, BorderLayout.CENTER);
        
        JPanel buttonsPanel = new JPanel(new GridLayout(0, 1));
        buttonsPanel.add(executeButton);
        buttonsPanel.add(registerButton);
        buttonsPanel.add(createViewButton);
        buttonsPanel.add(settingsButton);
        queryPanel.add(buttonsPanel, BorderLayout.EAST);
        queryPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("queryTable.labelQueryStatement")));
        queryPanel.setPreferredSize(new Dimension(200, 100));
        
        scrollPane = new JScrollPane(resultTable);
        sorter.setTableHeader(resultTable.getTableHeader());
        
        statusLabel = new JLabel(" ");
        
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(queryPanel, BorderLayout.NORTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        JPanel statusBottomPanel = new JPanel(new BorderLayout());
        statusBottomPanel.add(statusLabel, BorderLayout.CENTER);
        JPanel buttonsPanel2 = new JPanel(new FlowLayout());
        buttonsPanel2.add(clearButton);
        buttonsPanel2.add(saveButton);
        statusBottomPanel.add(buttonsPanel2, BorderLayout.EAST);
        mainPanel.add(statusBottomPanel, BorderLayout.SOUTH);
        
        queryContext = new XBRLQueryContext();
        
        // Result row limit defaults to 1000000; the system property QUERY_MAX_RESULT_COUNT
        // overrides it, where inf in any letter case gives Integer.MAX_VALUE, 500 gives 500, and a
        // non-number such as abc keeps the default.
        int maxRowCount = 1000000;
        String maxRowCountProp = System.getProperty("QUERY_MAX_RESULT_COUNT");
        if (maxRowCountProp != null) {
            if ("inf".equalsIgnoreCase(maxRowCountProp)) {
                maxRowCount = Integer.MAX_VALUE;
            } else {
                try {
                    maxRowCount = Integer.parseInt(maxRowCountProp);
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
        }
        queryContext.setProperty("maxRowCount",
                new Integer(maxRowCount));
        // Sets the starting state for the empty text field, so register and create-view start
        // disabled.
        updateButtonState();
    }

    /**
     * Needs a parent: it subscribes to model events, registers for config save, load, import and
     * export, and publishes userTableManager on the parent under USER_TABLE_MANAGER_KEY.
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("queryTable.labelQueryTable"));
        getParent().getModelEventManager().addModelEventListener(this);
        getParent().getConfigurableComponentManager().addConfiguableComponent(ID, this);
        getParent().getConfigurableComponentManager().addConfigImporterExporter(this);
        getParent().setProperty(USER_TABLE_MANAGER_KEY, userTableManager);
    }
	
    /**
     * Copies the view's link role, first label role and language into the query context; with an
     * empty label role list the previous labelLocatorRole stays. The table is then redrawn so
     * cells render with the new context.
     */
    public void setEditorView(EditorView view) {
        queryContext.setProperty("labelXLinkRole", view.getXLinkRole());
        if (view.getLabelRoleList().size() > 0) {
            queryContext.setProperty("labelLocatorRole", view.getLabelRoleList().get(0));
        }
        queryContext.setProperty("labelLanguage", view.getLanguage());
        resultTable.revalidate();
        resultTable.repaint();
    }
    
    /**
     * Builds the lookup as userTableManager combined with a nested composite of the taxonomy
     * tables and viewManager, then creates a new SQLAccessor on it. The same userTableManager and
     * viewManager objects are reused on every load.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        TaxonomySetSQLTableManager taxonomyTableManager 
                = new TaxonomySetSQLTableManager(taxonomySet);
        
        // Table Manager
        if (viewManager == null) {
            viewManager = new DefaultSQLTableManager();
        }
        tableManager = new CompositeSQLTableManager(
                userTableManager,
                new CompositeSQLTableManager(taxonomyTableManager,
                viewManager));
        sqlAccessor = new SQLAccessor(tableManager);
        
        // Replays configuration that arrived before any accessor existed. The list is copied and
        // cleared first because loadProperties itself clears loadedPropertiesList, which would
        // otherwise change the list under this loop.
        if (!loadedPropertiesList.isEmpty()) {
            List loadedPropertiesListCopy = new ArrayList(loadedPropertiesList);
            loadedPropertiesList.clear();
            
            for (int i = 0, len = loadedPropertiesListCopy.size(); i < len; i++) {
                loadProperties(0, (ConfigProperties)loadedPropertiesListCopy.get(i));
            }
        }
    }
    
    /**
     * Works like setTaxonomySet, but the middle layer combines the instance's own tables with
     * those of its taxonomy set, ahead of viewManager.
     */
    public void setInstance(Instance instance) {
        InstanceSQLTableManager instanceTableManager 
                = new InstanceSQLTableManager(instance);        
        TaxonomySet taxonomySet = instance.getTaxonomySet();
        TaxonomySetSQLTableManager taxonomyTableManager 
                = new TaxonomySetSQLTableManager(taxonomySet);
        
        // Table Manager
        CompositeSQLTableManager tableManager2
                = new CompositeSQLTableManager(instanceTableManager,
                        taxonomyTableManager);
        if (viewManager == null) {
            viewManager = new DefaultSQLTableManager();
        }
        tableManager = new CompositeSQLTableManager(
                userTableManager,
                new CompositeSQLTableManager(tableManager2, viewManager));
        sqlAccessor = new SQLAccessor(tableManager);
        
        // Replays queued configuration, copying the list first for the same reason as in
        // setTaxonomySet.
        if (!loadedPropertiesList.isEmpty()) {
            List loadedPropertiesListCopy = new ArrayList(loadedPropertiesList);
            loadedPropertiesList.clear();
            
            for (int i = 0, len = loadedPropertiesListCopy.size(); i < len; i++) {
                loadProperties(0, (ConfigProperties)loadedPropertiesListCopy.get(i));
            }
        }
    }
    
    public String getId() {
        return ID;
    }
    
    public EditorCore newInstance() {
        return new QueryTablePane();
    }
    
    /**
     * An instance load takes precedence over a taxonomy load in the same event type, and only an
     * instance load makes the pane visible. Editor view changes and the two comparison events are
     * tested independently, so one event type can trigger several branches.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            setInstance(((InstanceModel)model).getInstance());
            setVisible(true);
        } else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            setTaxonomySet(((TaxonomySetModel)model).getTaxonomySet());
        }
        
        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            setEditorView(((EditorViewModel)model).getEditorView());
        }
        
        // For an instance comparison, each table of the first instance is added to
        // userTableManager under an alias with 2 appended, so a table named T becomes reachable as
        // T2. A taxonomy table gets the same alias only when the instance manager has no table of
        // that name, so no alias is produced twice.
        if (eventType.isEventTypeSupported(InstanceDiffInfoModel.INSTANCE_COMPARED)) {
            Instance instance
                    = ((InstanceDiffInfoModel)model).getInstanceDiffInfo().getFirstInstance();
            TaxonomySet taxonomySet = instance.getTaxonomySet();
            InstanceSQLTableManager instanceTableManager 
                    = new InstanceSQLTableManager(instance);        
            TaxonomySetSQLTableManager taxonomyTableManager 
                    = new TaxonomySetSQLTableManager(taxonomySet);
            String[] instanceTableNames = instanceTableManager.getTableNames();
            for (int i = 0; i < instanceTableNames.length; i++) {
                String tableName = instanceTableNames[i];
                SQLTable table = instanceTableManager.getTable(tableName);
                String userTableName = tableName + "2";
                SQLTableWrapper wrapper = new SQLTableWrapper(table);
                wrapper.setAliasTableName(userTableName);
                userTableManager.addTable(wrapper);
            }
            String[] taxonomyTableNames = taxonomyTableManager.getTableNames();
            for (int i = 0; i < taxonomyTableNames.length; i++) {
                String tableName = taxonomyTableNames[i];
                SQLTable table = taxonomyTableManager.getTable(tableName);
                if (instanceTableManager.getTable(tableName) == null) {
                    String userTableName = tableName + "2";
                    SQLTableWrapper wrapper = new SQLTableWrapper(table);
                    wrapper.setAliasTableName(userTableName);
                    userTableManager.addTable(wrapper);
                }
            }
        }
        
        // For a taxonomy comparison, every table of the first taxonomy set is aliased the same
        // way, its name plus 2.
        if (eventType.isEventTypeSupported(TaxonomySetDiffInfoModel.TAXONOMY_COMPARED)) {
            TaxonomySet taxonomySet
                    = ((TaxonomySetDiffInfoModel)model).getTaxonomySetDiffInfo().getFirstTaxonomySet();
            TaxonomySetSQLTableManager taxonomyTableManager 
                    = new TaxonomySetSQLTableManager(taxonomySet);

            String[] taxonomyTableNames = taxonomyTableManager.getTableNames();
            for (int i = 0; i < taxonomyTableNames.length; i++) {
                String tableName = taxonomyTableNames[i];
                SQLTable table = taxonomyTableManager.getTable(tableName);
                String userTableName = tableName + "2";
                SQLTableWrapper wrapper = new SQLTableWrapper(table);
                wrapper.setAliasTableName(userTableName);
                userTableManager.addTable(wrapper);
            }
        }
    }

    public Component getComponent() {
        return mainPanel;
    }

    /**
     * Refreshes the main panel, since that is the component shown in place of this pane.
     */
    public void repaint() {
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    public SQLTableManager getTableManager() {
        return tableManager;
    }

    public void setTableManager(SQLTableManager tableManager) {
        this.tableManager = tableManager;
    }

    protected XBRLQueryContext getQueryContext() {
        return queryContext;
    }
    
    /**
     * クエリを実行する。
     */
    private void executeQuery() {
        // The shown code disables the execute button only when starting a run, so this guard also
        // stops Ctrl+Enter from starting a second thread while it is off. Text that is blank after
        // trimming does nothing.
        if (sqlAccessor == null || !executeButton.isEnabled()) {
            return;
        }
        String queryStr = queryField.getText().trim();
        if (queryStr.length() == 0) {
            return;
        }
        
        // Save and execute are disabled before the thread starts; nothing in this method turns
        // them back on.
        saveButton.setEnabled(false);
        executeButton.setEnabled(false);
        QueryExecutionThread queryExecutionThread = new QueryExecutionThread(this, queryStr);
        // The query runs on its own thread at minimum priority, given this pane and the trimmed
        // text.
        queryExecutionThread.setPriority(Thread.MIN_PRIORITY);
        queryExecutionThread.start();
    }
    
    /**
     * Empties the result model, dispatches ERROR_MAP_UPDATED with a fresh mark manager that has no
     * marks added, the same event markResultItems sends with its marks, and blanks the status
     * line.
     */
    private void clearResults() {
        resultModel.clear();
        DefaultObjectMarkManager markManager = new DefaultObjectMarkManager(
                this, "query");
        ErrorUserElementMapModel errorMapModel
                = new ErrorUserElementMapModel();
        errorMapModel.setErrorMap(markManager);
        getParent().getModelEventManager().dispatchModelEvent(this, errorMapModel,
                ErrorUserElementMapModel.ERROR_MAP_UPDATED);
        statusLabel.setText("");
    }
    
    /**
     * 現在入力されているクエリ文からビューを作成し、viewManagerに登録する。
     */
    private void createView() {
        if (sqlAccessor == null) {
            return;
        }
        if (viewManager == null) {
            return;
        }
        String queryStr = queryField.getText().trim();
        if (queryStr.length() == 0) {
            return;
        }
        try {
            // Parses the current text first; a parse failure jumps to the outer catch, which shows
            // the error and opens no dialog.
            sqlAccessor.createQuery(queryStr, queryContext);
            
            // Names already in use are collected in lower case from every table in the lookup,
            // plus the word table, and handed to the name panel along with the names ViewSQLTable
            // reports as unavailable.
            Set usedNames = new HashSet();
            {
                String[] tableNames = tableManager.getTableNames();
                for (int i = 0; i < tableNames.length; i++) {
                    usedNames.add(tableNames[i].toLowerCase());
                }
            }
            
            usedNames.add("table");
            
            NameAndStatementPanel panel = new NameAndStatementPanel();
            panel.setUsedNames(usedNames);
            panel.setUnavailableNames(ViewSQLTable.getUnavailableTableNames());
            panel.setStatementFieldValue(queryStr);
            // View names must start with an ASCII letter followed by letters, digits or
            // underscores: v_sales1 matches, while 1view and my-view do not.
            panel.setNamePattern("[A-Za-z][A-Za-z0-9_]*");
            panel.setIgnoreCase(true);
            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(getComponent()), createViewButton.getText(), panel);
            dialog.setSize(500, 300);
            SwingUtils.centeringComponent(dialog);
            
            // ビュー定義文にviewを使った場合はエラーとする
            outer:
                while (true) {
                dialog.setVisible(true);
                dialog.dispose();
                if (!dialog.isAccepted()) {
                    // キャンセルされた
                    break outer;
                } else {
                    try {
                        // Re-parses the possibly edited statement to list its table names; if any
                        // of them is already a view in viewManager an error is shown once and the
                        // loop repeats, so a new view can only be defined over non-view tables.
                        Set tableNamesInStatement
                                = new SQLParser(new StringReader(panel.getStatementFieldValue()))
                                        .SQLStatement().getTableNamesInStatement();
                        boolean alreadyShowed = false;
                        inner:
                            for (Iterator iter = tableNamesInStatement.iterator();
                                     iter.hasNext();) {
                            String tableName = (String)iter.next();
                            if (viewManager.getTable(tableName) != null) {
                                MessageDialog.showMessageDialog(getComponent(),
                                    MessageCreator.createMessage("queryTable.errNotAllowedToUseOtherView"),
                                    JOptionPane.ERROR_MESSAGE);
                                alreadyShowed = true;
                                break inner;
                            }
                        }
                        if (!alreadyShowed) {
                            // Only after that check is the edited statement compiled and wrapped
                            // as a view under the entered name.
                            SQLQuery query = sqlAccessor.createQuery(panel.getStatementFieldValue(), queryContext);
                            ViewSQLTable sqlTable = new ViewSQLTable(panel.getNameFieldValue(), sqlAccessor, query);
                            viewManager.addTable(sqlTable);
                            break outer;
                        }
                    } catch (Throwable e) {
                        MessageDialog.showMessageDialog(getComponent(),
                                MessageCreator.createMessage("queryTable.errParseError")
                                + " : " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            } // eof while outer
            
        } catch (Throwable e) {
            // The stack trace prints only when the DEBUG system property is set, whatever its
            // value.
            if (System.getProperty("DEBUG") != null) {
                e.printStackTrace();
            }
            MessageDialog.showMessageDialog(getComponent(),
                MessageCreator.createMessage("queryTable.errParseError")
                + " : " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * 現在入力されているクエリ文を名前を付けて登録する。
     */
    private void registerQuery() {
        // An accessor is required because the text is parsed before the naming dialog opens.
        if (sqlAccessor == null) {
            return;
        }
        String queryStr = queryField.getText().trim();
        if (queryStr.length() == 0) {
            return;
        }
        try {
            sqlAccessor.createQuery(queryStr, queryContext);
            // Only existing registered query names count as used here; unlike createView, no name
            // pattern or unavailable-name list is set.
            Set usedNames = new HashSet();
            int count = queryField.getRegisteredQueryCount();
            for (int i = 0; i < count; i++) {
                RegisteredQuery query = queryField.getRegisteredQueryAt(i);
                usedNames.add(query.getName());
            }
            NameAndStatementPanel panel = new NameAndStatementPanel();
            panel.setUsedNames(usedNames);
            panel.setStatementFieldValue(queryStr);
            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(getComponent()), registerButton.getText(), panel);
            dialog.setSize(500, 300);
            SwingUtils.centeringComponent(dialog);
            
            outer:
                while (true) {
                dialog.setVisible(true);
                dialog.dispose();
                if (!dialog.isAccepted()) {
                    // キャンセルされた
                    break outer;
                } else {
                    try {
                        // The edited statement must parse before it is stored; on failure the
                        // error is shown and the dialog reopens.
                        sqlAccessor.createQuery(panel.getStatementFieldValue(), queryContext);
                        RegisteredQuery query = new RegisteredQuery(
                                panel.getNameFieldValue(),
                                panel.getStatementFieldValue());
                        queryField.addRegisteredQuery(query);
                        break outer;
                    } catch (Throwable e) {
                        MessageDialog.showMessageDialog(getComponent(),
                                MessageCreator.createMessage("queryTable.errParseError")
                                + " : " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            } // eof while outer
            
        } catch (Throwable e) {
            if (System.getProperty("DEBUG") != null) {
                e.printStackTrace();
            }
            MessageDialog.showMessageDialog(getComponent(),
                MessageCreator.createMessage("queryTable.errParseError") + " : " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Works on snapshots: registered queries are rebuilt into new RegisteredQuery objects and the
     * views are backed up into a separate manager, while the panel receives the live viewManager.
     */
    private void showSettings() {
        List registeredQueryList = new ArrayList();
        int count = queryField.getRegisteredQueryCount();
        for (int i = 0; i < count; i++) {
            RegisteredQuery query = queryField.getRegisteredQueryAt(i);
            registeredQueryList.add(new RegisteredQuery(query));
        }
        DefaultSQLTableManager viewManagerBackup = new DefaultSQLTableManager(viewManager);
        List registeredViewList = getRegisteredViews();
        
        SettingPanel panel = new SettingPanel();
        panel.initialize(sqlAccessor, queryContext, viewManager);
        panel.setRegisteredQueryList(registeredQueryList);
        panel.setRegisteredViewList(registeredViewList);
        OKCancelDialog dialog = new OKCancelDialog(
                SwingUtils.getFrameAncestor(getComponent()), settingsButton.getText(), panel);
        // The custom policy keeps keyboard focus off the dialog window itself while tabbing
        // through the settings panel.
        dialog.setFocusTraversalPolicy(new DialogFocusTraversalPolicy(this, dialog));
        dialog.setResizable(true);
        dialog.pack();
        dialog.setSize(500, 500);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        // On OK the registered queries are replaced by the panel's list and the views are rebuilt
        // from its list through restoreViews; on cancel the backup is put back, undoing whatever
        // the panel changed in viewManager.
        if (dialog.isAccepted()) {
            List registeredQueryListFromPanel = panel.getRegisteredQueryList();
            List registeredViewListFromPanel = panel.getRegisteredViewList();
            queryField.removeAllRegisteredQueries();
            for (int i = 0, len = registeredQueryListFromPanel.size(); i < len; i++) {
                RegisteredQuery query = (RegisteredQuery)registeredQueryListFromPanel.get(i);
                queryField.addRegisteredQuery(query);
            }
            viewManager.clear();
            restoreViews(registeredViewListFromPanel);
        } else {
            viewManager.clear();
            viewManager.addTables(viewManagerBackup);
        }
    }
    
    private void saveResults() {
        // Asks for a file path, then writes a header row of column names followed by one row per
        // result row.
        FileSelectionPanel panel = new FileSelectionPanel(false);
        panel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        panel.addChoosableFileFilter(new GeneralFileFilter("CSV File", "csv"));
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(getComponent()),
                saveButton.getText(), panel);
        dialog.pack();
        SwingUtils.centeringComponent(
                SwingUtils.getFrameAncestor(getComponent()), dialog);
        dialog.setVisible(true);
        dialog.dispose();
        if (!dialog.isAccepted()) {
            return;
        }
        String filePath = panel.getFileString();
        SequentialSheet sheet = new SequentialSheet();
        for (int i = 0, len = resultModel.getColumnCount(); i < len; i++) {
            String colName = resultModel.getColumnName(i);
            sheet.addValue(colName);
        }
        sheet.nextRow();
        // Rows are read from resultModel in model order, not in the sorted order on screen; any
        // cell that is not a String, including null, is written as an empty string.
        for (int r = 0, rowCount = resultModel.getRowCount(); r < rowCount; r++) {
            for (int j = 0, colCount = resultModel.getColumnCount();
                     j < colCount; j++) {
                Object value = resultModel.getValueAt(r, j);
                sheet.addValue(value instanceof String ?
                    (String)value : "");
            }
            sheet.nextRow();
        }
        try {
            // Success and I/O failure are both reported in a dialog over the parent's component.
            SheetWriter.writeCSV(sheet, new FileWriter(filePath));
            MessageDialog.showMessageDialog(getParent().getComponent(),
                    MessageCreator.createMessage("common.message.msgCompleted"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {
            MessageDialog.showMessageDialog(getParent().getComponent(),
                    ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Register and create-view follow whether the trimmed text is empty, so a field holding only
     * spaces keeps them disabled; save follows whether the table shows any row. The execute button
     * is not touched here.
     */
    void updateButtonState() {
        String queryStr = queryField.getText().trim();
        if (queryStr.length() == 0) {
            registerButton.setEnabled(false);
            createViewButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
            createViewButton.setEnabled(true);
        }
        saveButton.setEnabled(resultTable.getRowCount() > 0);
    }
    
    /**
     * 登録されたviewのリストを返す。
     * @return 登録されたviewのリスト。
     */
    private List getRegisteredViews() {
        // Returns name and statement pairs for every view, sorted by name so saved configuration
        // and the settings panel list them alphabetically; a null name array gives an empty list.
        List registeredViewList = new ArrayList();
        String[] viewNames = viewManager.getTableNames();
        if (viewNames == null) {
            return registeredViewList;
        }
        Arrays.sort(viewNames);
        for (int i = 0; i < viewNames.length; i++) {
            String viewName = viewNames[i];
            // The cast relies on viewManager holding only ViewSQLTable entries, which are the only
            // kind the shown code adds to it.
            ViewSQLTable view = (ViewSQLTable)viewManager.getTable(viewName);
            registeredViewList.add(new RegisteredQuery(viewName, view.getQueryString()));
        }
        return registeredViewList;
    }
    
    /**
     * ビュー設定を復元する。
     * @param registeredViewList 復元するビューのリスト。
     */
    private void restoreViews(List registeredViewList) {
        // Works on a copy so the caller's list is untouched. Each pass tries every pending view
        // and drops those that compile, and passes repeat while at least one view was added and
        // some remain. So a view that only compiles after another view in the list is registered
        // still gets in on a later pass, while one that never compiles is silently left out.
        List todoList = new ArrayList(registeredViewList);
        while (true) {
            boolean registerOneOrMore = false;
            for (Iterator i = todoList.iterator(); i.hasNext();) {
                RegisteredQuery query = (RegisteredQuery)i.next();
                try {
                    SQLQuery sqlQuery = sqlAccessor.createQuery(query.getQueryStatement(), queryContext);
                    ViewSQLTable sqlTable = new ViewSQLTable(query.getName(), sqlAccessor, sqlQuery);
                    viewManager.addTable(sqlTable);
                    i.remove();
                    registerOneOrMore = true;
                } catch (Exception e) {
                    // do nothing
                }
            }
            // 前の処理で１つでもviewManagerに変化があれば再度パースするループ
            if (registerOneOrMore && !todoList.isEmpty()) {
                continue;
            } else {
                break;
            }
        }
    }
    
    /**
     * Collects one object per result row: the first Item column wins and stops the scan, otherwise
     * the last ElementDecl seen in that row, and rows with neither add nothing. The set drops
     * duplicates, so an item found in several rows gets one orange mark, and the marks are
     * dispatched with ERROR_MAP_UPDATED even when the result has no rows.
     */
    void markResultItems(XBRLResultSet resultSet) {
        DefaultObjectMarkManager markManager = new DefaultObjectMarkManager(
                this, "query");
        Set errorItemSet = new HashSet();
        if (resultSet.first()) {
            do {
                Item item = null;
                ElementDecl element = null;
                for (int i = 0, len = resultSet.getColumnCount(); i < len; i++) {
                    Object value = resultSet.getObject(i);
                    if (value instanceof Item) {
                        item = (Item)value;
                        break;
                    } else if (value instanceof ElementDecl) {
                        element = (ElementDecl)value;
                    }
                }
                if (item != null) {
                    errorItemSet.add(item);
                } else if (element != null) {
                    errorItemSet.add(element);
                }
            } while (resultSet.next());
        }
        Object[] itemArray = errorItemSet.toArray();
        for (int i = 0, len = itemArray.length; i < len; i++) {
            markManager.addObjectMark(new DefaultObjectMark(itemArray[i],
                    MessageCreator.createMessage("queryTable.labelQueryTableContainsThisItem"), Color.ORANGE));
        }
        ErrorUserElementMapModel errorMapModel
                = new ErrorUserElementMapModel();
        errorMapModel.setErrorMap(markManager);
        getParent().getModelEventManager().dispatchModelEvent(this, errorMapModel,
                ErrorUserElementMapModel.ERROR_MAP_UPDATED);
    }
    
    /**
     * 結果テーブルの行をダブルクリックした時に呼び出される。
     * selectionManagerを通して選択要素を通知する。
     * @param row ダブルクリックされた行インデックス。
     * @param column ダブルクリックされた列インデックス。
     */
    protected void tableDoubleClicked(int row, int column) {
        // With more than one row selected, a double click selects the matching element
        // declarations in the element tree instead of publishing one object.
        if (resultTable.getSelectedRowCount() > 1) {
            selectElementDeclsInTree();
            return;
        }
        // Converts the view row to the model row and moves the shared result set cursor there.
        int resultSetRow = sorter.modelIndex(row);
        XBRLResultSet resultSet = resultModel.getResultSet();
        resultSet.move(resultSetRow);
        Item item = null;
        ElementDecl element = null;
        RoleType roleType = null;
        ArcroleType arcroleType = null;
        // RoleType and ArcroleType may come from any column, but Item and ElementDecl only from
        // columns named Element or Value; an Item ends the scan, and a later ElementDecl replaces
        // an earlier one.
        for (int i = 0, len = resultSet.getColumnCount(); i < len; i++) {
            XBRLResultSetColumn col = resultSet.getColumn(i);
            Object value = resultSet.getObject(i);
            if (value instanceof RoleType) {
                roleType = (RoleType)value;
            } else if (value instanceof ArcroleType) {
                arcroleType = (ArcroleType)value;
            }
            if (col.getName().equals("Element") || col.getName().equals("Value")) {
                if (value instanceof Item) {
                    item = (Item)value;
                    break;
                } else if (value instanceof ElementDecl) {
                    element = (ElementDecl)value;
                }
            }
        }
        // At most one selection event is fired, picked in the order Item, ElementDecl, RoleType,
        // ArcroleType; a row holding none of them fires nothing.
        if (item != null) {
            UserElementModel userElementModel = new UserElementModel();
            userElementModel.setUserElement(item);
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, userElementModel);
        } else if (element != null) {
            ElementDeclModel elementModel = new ElementDeclModel(element);
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, elementModel);
        } else if (roleType != null) {
            RoleTypeModel roleTypeModel = new RoleTypeModel(roleType);
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, roleTypeModel);
        } else if (arcroleType != null) {
            ArcroleTypeModel arcroleTypeModel = new ArcroleTypeModel(arcroleType);
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, arcroleTypeModel);
        }
        
        // Listeners are notified on every single-row double click, with the result set and the
        // model row, whether or not an object was published.
        if (!selectionListeners.isEmpty()) {
            for (int i = 0, len = selectionListeners.size(); i < len; i++) {
                QueryTableSelectionListener listener = (QueryTableSelectionListener)selectionListeners.get(i);
                listener.tableRowDoubleClicked(resultSet, resultSetRow);
            }
        }
    }
    
    /**
     * Gathers distinct ElementDecls from the Element and Value columns of all selected rows, finds
     * the element tree inside the pane with id pane.elementdecllist and selects their nodes. It
     * returns quietly if that pane or tree is missing.
     */
    private void selectElementDeclsInTree() {
        // Elementを求める
        int[] selectedRows = resultTable.getSelectedRows();
        List elementDeclList = new ArrayList(selectedRows.length);
        XBRLResultSet resultSet = resultModel.getResultSet();
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            int resultSetIndex = sorter.modelIndex(row);
            resultSet.move(resultSetIndex);
            for (int j = 0, len = resultSet.getColumnCount(); j < len; j++) {
                XBRLResultSetColumn col = resultSet.getColumn(j);
                Object value = resultSet.getObject(j);
                if (col.getName().equals("Element") || col.getName().equals("Value")) {
                    if (value instanceof ElementDecl) {
                        ElementDecl elementDecl = (ElementDecl)value;
                        if (!elementDeclList.contains(elementDecl)) {
                            elementDeclList.add(elementDecl);
                        }
                    }
                }
            }
        }
        EditorPane elementDeclTreePane
                = FrameworkUtils.getEditorPaneById(getParent(), "pane.elementdecllist");
        if (elementDeclTreePane == null) {
            return;
        }
        JTree tree = (JTree)findComponent(
                (Container)elementDeclTreePane.getComponent(),
                ElementDeclListTree.class);
        if (tree == null) {
            return;
        }
        ElementDecl[] elementDeclArr
                = (ElementDecl[])elementDeclList.toArray(new ElementDecl[elementDeclList.size()]);
        
        DefaultMutableTreeNode[] foundNodes
                = JTreeUtils.getObjectHolderTreeNodes(tree, elementDeclArr);
        // A null or empty node array leaves the tree selection as it was.
        if (foundNodes == null || foundNodes.length <= 0) {
            return;
        }
        JTreeUtils.select(tree, foundNodes);
    }
    
    /**
     * Depth-first search in child order: each child is tested before its own children, and the
     * first match is returned, or null if none. The parent itself is never tested.
     */
    private Component findComponent(Container parent, Class componentClazz) {
        for (int i = 0, len = parent.getComponentCount(); i < len; i++) {
            Component component = parent.getComponent(i);
            if (componentClazz.isAssignableFrom(component.getClass())) {
                return component;
            } else if (component instanceof Container) {
                Component foundComponent = findComponent((Container)component, componentClazz);
                if (foundComponent != null) {
                    return foundComponent;
                }
            }
        }
        return null;
    }
    
    /**
     * Adding the same listener twice keeps a single entry.
     */
    public void addQueryTableSelectionListener(QueryTableSelectionListener listener) {
        if (!selectionListeners.contains(listener)) {
            selectionListeners.add(listener);
        }
    }
    
    public void removeQueryTableSelectionListener(QueryTableSelectionListener listener) {
        selectionListeners.remove(listener);
    }
    
    /**
     * ConfigurableComponentインタフェースのメソッドのインプリメント
     */
    public void loadProperties(int mode, ConfigProperties confProperties) {
        // Before any accessor exists the properties are queued, to be replayed by setTaxonomySet
        // or setInstance with mode 0; the mode argument is not used here.
        if (sqlAccessor == null) {
            loadedPropertiesList.add(confProperties);
            return;
        }
        // Loads in this order, adding to what is already there: history texts, registered queries,
        // then views rebuilt through restoreViews. Any exception is printed and stops the rest of
        // the load.
        loadedPropertiesList.clear();
        try {
            String[] queryList = confProperties.getPropertyAsStringArray("queryList");
            if (queryList != null) {
                for (int i = 0; i < queryList.length; i++) {
                    queryField.addHistoryText(queryList[i]);
                }
            }
            ConfigProperties[] registeredQueryListProp
                    = confProperties.getChildArray("registeredQueryList");
            if (registeredQueryListProp != null) {
                for (int i = 0; i < registeredQueryListProp.length; i++) {
                    ConfigProperties registerdQueryProp = registeredQueryListProp[i];
                    RegisteredQuery registeredQuery = new RegisteredQuery();
                    registeredQuery.loadProperties(registerdQueryProp);
                    queryField.addRegisteredQuery(registeredQuery);
                }
            }
            {
                ConfigProperties[] registeredViewListProp
                        = confProperties.getChildArray("registeredViewList");
                if (registeredViewListProp != null) {
                    List registeredViewList = new ArrayList();
                    for (int i = 0; i < registeredViewListProp.length; i++) {
                        ConfigProperties registerdViewProp = registeredViewListProp[i];
                        RegisteredQuery registeredView = new RegisteredQuery();
                        registeredView.loadProperties(registerdViewProp);
                        registeredViewList.add(registeredView);
                    }
                    restoreViews(registeredViewList);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveProperties(int mode, ConfigProperties confProperties) {
        // Mode 0 saves the full query history; any other mode saves an empty history. Registered
        // queries and views are saved in every mode.
        switch (mode) {
            case 0:
                String[] strArray1 = new String[queryField.getHistoryCount()];
                for (int i = 0; i < strArray1.length; i++) {
                    strArray1[i] = queryField.getHistoryTextAt(i);
                }
                confProperties.setProperty("queryList", strArray1);
                break;
            default:
                String[] strArray2 = new String[0];
                confProperties.setProperty("queryList", strArray2);
                break;
        }
        // Each registered query writes itself into its own child properties, stored as the
        // registeredQueryList array that loadProperties reads back.
        ConfigProperties[] confPropArr = new ConfigProperties[queryField.getRegisteredQueryCount()];
        for (int i = 0; i < confPropArr.length; i++) {
            RegisteredQuery query = queryField.getRegisteredQueryAt(i);
            confPropArr[i] = new ConfigProperties();
            query.saveProperties(confPropArr[i]);
        }
        confProperties.addChildArray("registeredQueryList", confPropArr);
        {
            // Views are stored as name and statement pairs, sorted by name, under
            // registeredViewList.
            List registeredViewList = getRegisteredViews();
            confPropArr = new ConfigProperties[registeredViewList.size()];
            for (int i = 0; i < confPropArr.length; i++) {
                RegisteredQuery view = (RegisteredQuery)registeredViewList.get(i);
                confPropArr[i] = new ConfigProperties();
                view.saveProperties(confPropArr[i]);
            }
            confProperties.addChildArray("registeredViewList", confPropArr);
        }
    }

    /**
     * Export always uses mode 0, so the history is included.
     */
    public void exportProperties(ConfigProperties confProperties) {
        saveProperties(0, confProperties);
    }

    public String getName() {
        return getDisplayName();
    }

    /**
     * The current history is set aside and cleared, the import loads, then each earlier entry not
     * already present is added back. For example, current a, b and imported b, c end with b, c and
     * a, b being skipped as already present.
     */
    public void importProperties(ConfigProperties confProperties) throws ConfigImportException {
        String[] historyTexts = queryField.getHistoryTexts();
        queryField.removeAllHistoryTexts();
        loadProperties(0, confProperties);
        for (int i = 0; i < historyTexts.length; i++) {
            if (!queryField.containsHistoryText(historyTexts[i])) {
                queryField.addHistoryText(historyTexts[i]);
            }
        }
    }
    
    /**
     * JButton with fixed tight insets, used for the four query buttons beside the text area.
     */
    private static class CompactButton extends JButton {
        public CompactButton() {
        }
        
        public CompactButton(Action a) {
            super(a);
        }
        
        public CompactButton(Icon icon) {
            super(icon);
        }
        
        public CompactButton(String text, Icon icon) {
            super(text, icon);
        }
        
        public CompactButton(String text) {
            super(text);
        }
        
        public Insets getInsets() {
            return getInsets(new Insets(0, 0, 0, 0));
        }
        
        /**
         * Overwrites the given Insets with 2 at top and bottom and 10 at left and right, whatever
         * the border would report.
         */
        public Insets getInsets(Insets insets) {
            insets.top = 2;
            insets.bottom = 2;
            insets.left = 10;
            insets.right = 10;
            return insets;
        }
    }
}
