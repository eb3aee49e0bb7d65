/*
 * Provides an editor pane where a user types a query, runs it on a background thread against
 * tables built from the loaded instance or taxonomy set, and browses the rows in a sortable table.
 * Load events from the parent's model event manager rebuild a composite table manager from
 * userTableManager, the instance or taxonomy tables and viewManager, and wrap it in the
 * SQLAccessor that execution, view creation, query registration and the settings dialog share.
 * Results are applied on the event thread, where the rows are also marked on the error map, and
 * double clicks turn a row into a model selection event. Query history, registered queries and
 * views go to and from configuration properties, and properties that arrive before any accessor
 * exists are queued until setTaxonomySet or setInstance replays them.
 */
package com.belnonex.xml.xbrl.query.pane;

import com.belnonex.xml.xbrl.access.QueryParseException;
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
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.query.component.ResultSetTable;
import com.belnonex.xml.xbrl.query.component.ResultSetTableModel;
import com.belnonex.xml.xbrl.query.control.QueryController;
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
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Queryによる問い合わせ結果を表形式で表示するペイン.
 */
public class QueryTablePane extends AbstractEditorPane
    implements ModelEventListener, ConfigurableComponent, ConfigImporterExporter
{
  /**
   * Key under which init publishes userTableManager as a property of the parent, so code outside
   * the pane can reach the alias tables that compare events add to it.
   */
  public static final Object USER_TABLE_MANAGER_KEY = "QueryUserTableManager";

  /**
   * Returned by getId and used in init as the key for registering this pane as a configurable
   * component.
   */
  public static final String ID = "pane.querytable";
  /**
   * Registers the query table resource bundle once per class load, before any instance initializer
   * runs, so the MessageCreator.createMessage calls that label the buttons below can resolve their
   * keys.
   */
  static
  {
    MessageCreator.addResourceBundle(QueryTableResourceKeys.RESOURCE_NAME,
        QueryTablePane.class.getClassLoader());
  }

  /**
   * Root component returned by getComponent and refreshed by repaint.
   */
  JPanel contentPanel;

  /**
   * Holds the statement text, the query history and the registered queries; the history and
   * registered queries are what saveProperties writes and loadProperties restores.
   */
  protected SelectableTextArea queryField;

  JButton executeButton;
  JButton createViewButton;
  JButton registerButton;
  JButton settingsButton;

  /**
   * Shows the sorter's view of tableModel, so any row index read from this table is a view index
   * and must go through sorter.modelIndex before it addresses the result set.
   */
  JTable resultTable;
  JLabel statusLabel;
  ResultSetTableModel tableModel;

  /**
   * Stays null until setTaxonomySet or setInstance runs; until then executeQuery, createView and
   * registerQuery return early and loadProperties queues its input.
   */
  protected SQLAccessor sqlAccessor;
  protected SQLTableManager tableManager;
  /**
   * Holds only ViewSQLTable entries, since getRegisteredViews casts every table in it to
   * ViewSQLTable; it is kept across table manager rebuilds, so views survive loading a new
   * instance or taxonomy set.
   */
  protected DefaultSQLTableManager viewManager = new DefaultSQLTableManager();
  /**
   * Receives the aliased tables from compare events and is the manager QueryController runs
   * commands against; it is also kept across rebuilds.
   */
  protected DefaultSQLTableManager userTableManager =
      new DefaultSQLTableManager();

  /**
   * Shared by every parse and execution in this pane; it carries maxRowCount and the label role
   * and language properties set by setEditorView.
   */
  XBRLQueryContext queryContext;

  TableSorter sorter;

  /**
   * Properties handed to loadProperties while sqlAccessor is still null, held until setTaxonomySet
   * or setInstance replays them.
   */
  protected List loadedPropertiesList = new ArrayList();
  private JScrollPane resultScrollPane;
  private JButton saveResultsButton;
  private JButton clearResultsButton;

  /**
   * QueryTableSelectionListener objects notified at the end of tableDoubleClicked.
   */
  private List listeners = new ArrayList();

  {
    // Builds the whole user interface; the next initializer relies on every button and the table
    // existing by the time it calls updateButtonStates.
    queryField = new SelectableTextArea();
    queryField.getTextComponent().addKeyListener(new KeyListener(){
      public void keyTyped(KeyEvent e)
      {
      }
      public void keyReleased(KeyEvent e)
      {
      }
      public void keyPressed(KeyEvent e)
      {
        // Equality with CTRL_DOWN_MASK means only Ctrl+Enter runs the query; Ctrl+Shift+Enter or
        // Enter alone leaves the key to the text component. While a query is running executeQuery
        // ignores the press because executeButton is disabled.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() ==
            KeyEvent.CTRL_DOWN_MASK) {
          executeQuery();
        }
      }
    });
    // Every text change re-evaluates the buttons, so Register and Create View are enabled only
    // while the field holds non-blank text.
    queryField.getTextComponent().getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        updateButtonStates();
      }
      public void insertUpdate(DocumentEvent e) {
        updateButtonStates();
      }
      public void removeUpdate(DocumentEvent e) {
        updateButtonStates();
      }
    });

    // CompactButton keeps these four stacked buttons small by overriding the insets; the save and
    // clear buttons below use plain JButton.
    executeButton = new CompactButton(MessageCreator.createMessage(
        "queryTable.labelExecute"));
    executeButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        executeQuery();
      }
    });
    createViewButton = new CompactButton(MessageCreator.createMessage(
        "queryTable.labelCreateView"));
    createViewButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        createView();
      }
    });
    registerButton = new CompactButton(MessageCreator.createMessage(
        "queryTable.labelRegister"));
    registerButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        registerQuery();
      }
    });
    settingsButton = new CompactButton(MessageCreator.createMessage(
        "queryTable.labelSettings"));
    settingsButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        showSettings();
      }
    });
    saveResultsButton = new JButton(MessageCreator.createMessage(
        "queryTable.labelSaveResults"));
    saveResultsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exportCsv();
      }
    });
    clearResultsButton = new JButton(MessageCreator.createMessage(
        "queryTable.labelClearResults"));
    clearResultsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetResults();
      }
    });

    // Chain of model, sorter and table: the sorter wraps the result model and the table displays
    // the sorter, which is why double-click handling maps rows back through the sorter.
    tableModel = new ResultSetTableModel();
    sorter = new TableSorter(tableModel);
    resultTable = new ResultSetTable(sorter);
    QueryTableCellRenderer renderer = new QueryTableCellRenderer();
    resultTable.setDefaultRenderer(Object.class, renderer);
    // Starts with no auto resizing so wide results scroll horizontally; executeQuery resets this
    // for each result and may switch to stretching.
    resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Registering with the shared tooltip manager lets the table show per-cell tooltips.
    ToolTipManager.sharedInstance().registerComponent(resultTable);

    resultTable.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e)
      {
        // Only a left-button double click on a real cell is handled; rowAtPoint and columnAtPoint
        // return -1 outside the rows or columns, so clicks on empty space below the rows are
        // ignored.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
          Point p = e.getPoint();
          int row = resultTable.rowAtPoint(p);
          int col = resultTable.columnAtPoint(p);
          if (row != -1 && col != -1) {
            tableDoubleClicked(row, col);
            e.consume();
          }
        }
      }
    });

    // The statement area takes the center of a titled panel, with the action buttons in a single
    // column to its east.
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.add(queryField, BorderLayout.CENTER);
    JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
    buttonPanel.add(executeButton);
    buttonPanel.add(registerButton);
    buttonPanel.add(createViewButton);
    buttonPanel.add(settingsButton);
    panel.add(buttonPanel, BorderLayout.EAST);
    panel.setBorder(
        BorderFactory.createTitledBorder(
          MessageCreator.createMessage(
            "queryTable.labelQueryStatement"
          )
        )
    );
    panel.setPreferredSize(new Dimension(200, 100));

    resultScrollPane = new JScrollPane(resultTable);

    // Attaching the header lets clicks on column headers change the sort order.
    sorter.setTableHeader(resultTable.getTableHeader());

    // A single space keeps the label at text height before any result is shown.
    statusLabel = new JLabel(" ");

    contentPanel = new JPanel(new BorderLayout());
    contentPanel.add(panel, BorderLayout.NORTH);
    contentPanel.add(resultScrollPane, BorderLayout.CENTER);
    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(statusLabel, BorderLayout.CENTER);
    JPanel eastPanel = new JPanel(new FlowLayout());
    eastPanel.add(clearResultsButton);
    eastPanel.add(saveResultsButton);
    southPanel.add(eastPanel, BorderLayout.EAST);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
  }

  {
    // Sets the default row limit in queryContext, which a system property may override: "inf" in
    // any case gives Integer.MAX_VALUE, "5000" gives 5000, and a value such as "abc" fails to
    // parse and leaves 1000000.
    queryContext = new XBRLQueryContext();
    int maxRowCount = 1000000;
    String s = System.getProperty("QUERY_MAX_RESULT_COUNT");
    if (s != null) {
      if ("inf".equalsIgnoreCase(s)) {
        maxRowCount = Integer.MAX_VALUE;
      } else {
        try {
          maxRowCount = Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
        }
      }
    }
    queryContext.setProperty("maxRowCount", new Integer(maxRowCount));

    // Runs once the field is empty and the table has no rows, so Register, Create View and Save
    // Results all start disabled.
    updateButtonStates();
  }

  /**
   * Needs the parent to be set, since it registers this pane for model events, configuration save
   * and load, and import and export, and stores userTableManager under USER_TABLE_MANAGER_KEY.
   */
  public void init()
  {
    setDisplayName(MessageCreator.createMessage(
        "queryTable.labelQueryTable"));

    getParent().getModelEventManager().addModelEventListener(this);
    getParent().getConfigurableComponentManager()
        .addConfiguableComponent(ID, this);
    getParent().getConfigurableComponentManager().addConfigImporterExporter(this);
    getParent().setProperty(USER_TABLE_MANAGER_KEY, userTableManager);
  }

  /**
   * Copies the view's XLink role, its first label role (if the list is non-empty) and its language
   * into queryContext, so later queries use them, then repaints the table.
   */
  public void setEditorView(EditorView editorView)
  {
    queryContext.setProperty("labelXLinkRole", editorView.getXLinkRole());
    if (editorView.getLabelRoleList().size() > 0) {
      queryContext.setProperty("labelLocatorRole",
          editorView.getLabelRoleList().get(0));
    }
    queryContext.setProperty("labelLanguage", editorView.getLanguage());
    resultTable.revalidate();
    resultTable.repaint();
  }

  /**
   * Rebuilds tableManager around a taxonomy table manager while reusing userTableManager and
   * viewManager, then creates a new accessor over it. Queued properties are copied and the queue
   * cleared before replay, because loadProperties also clears the queue and must not do so while
   * the loop is still reading it.
   */
  public void setTaxonomySet(TaxonomySet taxSet)
  {
    TaxonomySetSQLTableManager taxTableManager =
        new TaxonomySetSQLTableManager(taxSet);
    if (viewManager == null) {
      viewManager = new DefaultSQLTableManager();
    }
    tableManager = new CompositeSQLTableManager(userTableManager,
        new CompositeSQLTableManager(taxTableManager, viewManager));
    sqlAccessor = new SQLAccessor(tableManager);
    if (!loadedPropertiesList.isEmpty()) {
      List list = new ArrayList(loadedPropertiesList);
      loadedPropertiesList.clear();
      int size = list.size();
      for (int i = 0; i < size; i++) {
        loadProperties(0, (ConfigProperties) list.get(i));
      }
    }
  }

  /**
   * Same rebuild as setTaxonomySet, except the middle layer composes the instance's own tables
   * with those of the instance's taxonomy set; queued properties are replayed the same way.
   */
  public void setInstance(Instance instance)
  {
    InstanceSQLTableManager insTableManager =
        new InstanceSQLTableManager(instance);
    CompositeSQLTableManager m =
        new CompositeSQLTableManager(insTableManager,
            new TaxonomySetSQLTableManager(instance.getTaxonomySet()));
    if (viewManager == null) {
      viewManager = new DefaultSQLTableManager();
    }
    tableManager = new CompositeSQLTableManager(userTableManager,
        new CompositeSQLTableManager(m, viewManager));
    sqlAccessor = new SQLAccessor(tableManager);
    if (!loadedPropertiesList.isEmpty()) {
      List list = new ArrayList(loadedPropertiesList);
      loadedPropertiesList.clear();
      int size = list.size();
      for (int i = 0; i < size; i++) {
        loadProperties(0, (ConfigProperties) list.get(i));
      }
    }
  }

  public String getId()
  {
    return ID;
  }

  public EditorCore newInstance()
  {
    return new QueryTablePane();
  }

  /**
   * Instance loading is checked before taxonomy loading with else-if, so a type supporting both
   * rebuilds from the instance only, and only instance loading makes the pane visible. The editor
   * view and compare checks are independent, so one event type can trigger several branches.
   */
  public void eventOccurred(Object source, Model model, ModelEventType type)
  {
    if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      setInstance(((InstanceModel) model).getInstance());
      setVisible(true);
    } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
      setTaxonomySet(((TaxonomySetModel) model).getTaxonomySet());
    }
    if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      setEditorView(((EditorViewModel) model).getEditorView());
    }
    // For an instance comparison, each table of the first instance is wrapped and added to
    // userTableManager under its name plus "2" (a table X becomes X2), so queries can address both
    // sides. Taxonomy tables are added only when the instance manager has no table of the same
    // name, which keeps two wrappers from claiming the same alias.
    if (type.isEventTypeSupported(InstanceDiffInfoModel.INSTANCE_COMPARED)) {
      Instance ins =
          ((InstanceDiffInfoModel) model).getInstanceDiffInfo().getFirstInstance();
      TaxonomySet taxSet = ins.getTaxonomySet();

      InstanceSQLTableManager instableMan = new InstanceSQLTableManager(ins);
      TaxonomySetSQLTableManager taxTableMan =
          new TaxonomySetSQLTableManager(taxSet);

      String[] names = instableMan.getTableNames();
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        SQLTable table = instableMan.getTable(name);
        String alias = name + "2";
        SQLTableWrapper w = new SQLTableWrapper(table);
        w.setAliasTableName(alias);
        userTableManager.addTable(w);
      }

      names = taxTableMan.getTableNames();
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        SQLTable table = taxTableMan.getTable(name);
        if (instableMan.getTable(name) == null) {
          String alias = name + "2";
          SQLTableWrapper w = new SQLTableWrapper(table);
          w.setAliasTableName(alias);
          userTableManager.addTable(w);
        }
      }
    }
    // For a taxonomy comparison, every table of the first taxonomy set is added to
    // userTableManager under its name plus "2".
    if (type.isEventTypeSupported(TaxonomySetDiffInfoModel.TAXONOMY_COMPARED)) {
      TaxonomySet taxSet1 = ((TaxonomySetDiffInfoModel) model).getTaxonomySetDiffInfo()
          .getFirstTaxonomySet();
      TaxonomySetSQLTableManager taxTableMan = new TaxonomySetSQLTableManager(taxSet1);

      String[] names = taxTableMan.getTableNames();
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        SQLTable w = taxTableMan.getTable(name);
        String alias = name + "2";
        SQLTableWrapper wrapper = new SQLTableWrapper(w);
        wrapper.setAliasTableName(alias);
        userTableManager.addTable(wrapper);
      }
    }
  }

  public Component getComponent()
  {
    return contentPanel;
  }

  /**
   * Revalidates before repainting so layout changes in the content panel are applied first.
   */
  public void repaint() {
    contentPanel.revalidate();
    contentPanel.repaint();
  }

  public SQLTableManager getTableManager()
  {
    return tableManager;
  }

  /**
   * Replaces only the field; sqlAccessor keeps the manager it was built with in setTaxonomySet or
   * setInstance, while createView reads this field for its set of used names.
   */
  public void setTableManager(SQLTableManager tableManager)
  {
    this.tableManager = tableManager;
  }

  protected XBRLQueryContext getQueryContext()
  {
    return queryContext;
  }

  /**
   * Runs the statement in the field on a worker thread and applies the outcome on the event
   * thread.
   */
  private void executeQuery()
  {
    // Skips the call when no accessor exists yet or when a previous run has not finished, which
    // the disabled execute button signals.
    if (sqlAccessor == null || !executeButton.isEnabled()) {
      return;
    }
    String queryString = queryField.getText().trim();
    if (queryString.length() == 0) {
      return;
    }

    // Both buttons stay disabled until one of the three outcome paths below re-enables
    // executeButton on the event thread.
    saveResultsButton.setEnabled(false);
    executeButton.setEnabled(false);

    // Execution runs off the event thread so a long query does not freeze the window, and each
    // Swing update is posted back with invokeLater.
    Thread thread = new Thread() {
      public void run() {
        try {
          long t = System.currentTimeMillis();
          final XBRLResultSet set = sqlAccessor.executeQuery(queryString,
              queryContext,
              2);
          // The elapsed time covers only query execution, not filling the table, and is the figure
          // shown in the status label.
          t = System.currentTimeMillis() - t;
          final long startTime = t;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Auto resizing is turned off before the new result is set so columns take their
              // natural widths. If the columns together are narrower than the visible viewport,
              // for example 300 pixels of columns in an 800 pixel viewport, resizing is switched
              // on so the columns fill the width.
              resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
              tableModel.setResultSet(set);
              // テーブル全体の幅がスクロールペインより小さければ列幅は自動調整
              if (resultTable.getColumnModel().getColumnCount() > 0 &&
                  resultTable.getColumnModel().getTotalColumnWidth() <
                  resultScrollPane.getViewport().getVisibleRect().getWidth()) {
                resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
              }
              statusLabel.setText(
                  MessageCreator.createMessage("queryTable.labelResult") + " : " +
                  set.getRowCount() + " " +
                  MessageCreator.createMessage("queryTable.labelRows") + "    " +
                  MessageCreator.createMessage("queryTable.labelTime") + " : " +
                  startTime + "ms");
              // A statement that already appears in the history is not added again; a new one goes
              // in at position 0.
              if (!queryField.containsHistoryText(queryString)) {
                queryField.addHistoryText(0, queryString);
              }
              // Marks the returned items and element declarations on the error map before the
              // buttons are re-enabled.
              markResultObjects(set);
              executeButton.setEnabled(true);
              updateButtonStates();
            }
          });
        } catch (QueryParseException e) {
          // A statement that does not parse as a query is retried as a command through
          // QueryController against userTableManager, and its message is shown as an information
          // dialog. If the command also fails, the dialog shows the message of the original parse
          // exception.
          QueryController controller = new QueryController(userTableManager);
          try {
            final String msg = controller.executeCommand(queryString);
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                MessageDialog.showMessageDialog(getComponent(), msg,
                  1);
                executeButton.setEnabled(true);
              }
            });
          } catch (Exception e1) {
            if (System.getProperty("DEBUG") != null) {
              System.err.println(e1);
            }
            if (System.getProperty("DEBUG") != null) {
              e.printStackTrace();
            }
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                MessageDialog.showMessageDialog(getComponent(),
                  MessageCreator.createMessage("queryTable.errParseError") + " : " +
                  e.getMessage(), 0);
                executeButton.setEnabled(true);
                updateButtonStates();
              }
            });
          }
        } catch (Exception e) {
          // Any other failure during execution is reported as a runtime error, and the buttons are
          // restored so the user can edit and run again.
          if (System.getProperty("DEBUG") != null) {
            e.printStackTrace();
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              MessageDialog.showMessageDialog(getComponent(),
                MessageCreator.createMessage("queryTable.errRuntimeError") + " : " +
                e.getMessage(), 0);
              executeButton.setEnabled(true);
              updateButtonStates();
            }
          });
        }
      }
    };
    // The lowest priority keeps the worker from competing with the event thread while it runs.
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  /**
   * Empties the table, then dispatches an empty mark manager under the same "query" key
   * markResultObjects uses, which removes its orange marks from views that show the error map.
   */
  private void resetResults() {
    tableModel.clear();

    // エラーマップの表示をクリア
    DefaultObjectMarkManager errorMap =
        new DefaultObjectMarkManager(this, "query");
    ErrorUserElementMapModel model = new ErrorUserElementMapModel();
    model.setErrorMap(errorMap);
    getParent().getModelEventManager().dispatchModelEvent(this, model,
        ErrorUserElementMapModel.ERROR_MAP_UPDATED);

    statusLabel.setText("");
  }

  /**
   * Checks that the current statement parses before opening the dialog; a syntax error reaches the
   * outer catch and is shown as a parse error. Names already used by any table, compared in lower
   * case, plus "table" are refused, and the name must start with a letter followed by letters,
   * digits or underscores.
   */
  private void createView() {
    if (sqlAccessor == null || viewManager == null) {
      return;
    }
    String queryString = queryField.getText().trim();
    if (queryString.length() == 0) {
      return;
    }
    try {
      SQLQuery query = sqlAccessor.createQuery(queryString, queryContext);
      Set nameSet = new HashSet();
      // 既存の名前を使用禁止名にする
      String[] tableNames = tableManager.getTableNames();
      for (int i = 0; i < tableNames.length; i++) {
        nameSet.add(tableNames[i].toLowerCase());
      }
      nameSet.add("table"); // DBの予約語


      NameAndStatementPanel panel = new NameAndStatementPanel();
      panel.setUsedNames(nameSet);
      panel.setUnavailableNames(ViewSQLTable.getUnavailableTableNames());
      panel.setStatementFieldValue(queryString);
      panel.setNamePattern("[A-Za-z][A-Za-z0-9_]*");
      panel.setIgnoreCase(true);
      FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
          SwingUtils.getFrameAncestor(getComponent()),
          createViewButton.getText(),
          panel);
      dialog.setSize(500, 300);
      SwingUtils.centeringComponent(dialog);
      // The dialog reopens after each rejected attempt, so the user can correct the name or
      // statement, and the loop ends only on cancel or a successful add.
      while (true) {
        dialog.setVisible(true);
        dialog.dispose();
        if (!dialog.isAccepted()) {
          break;
        }
        try {
          // The statement is reparsed from the dialog because the user may have edited it there,
          // and the parse yields the table names it references.
          SQLParser parser = new SQLParser(new StringReader(panel.getStatementFieldValue()));
          Set names = parser.SQLStatement().getTableNamesInStatement();
          boolean b = false;
          Iterator it = names.iterator();
          while (it.hasNext()) {
            String name = (String) it.next();
            // A view whose statement uses another view is refused and the dialog is shown again.
            if (viewManager.getTable(name) != null) {
              // ビュー内で既存のビューが使用されているときはエラー
              MessageDialog.showMessageDialog(getComponent(),
                  MessageCreator.createMessage(
                      "queryTable.errNotAllowedToUseOtherView"
                  ),
                  0);
              b = true;
              break;
            }
          }
          if (!b) {
            // The view is built from the dialog's statement, not from the one checked before the
            // dialog opened.
            query = sqlAccessor.createQuery(panel.getStatementFieldValue(), queryContext);
            ViewSQLTable view =
                new ViewSQLTable(panel.getNameFieldValue(), sqlAccessor, query);
            viewManager.addTable(view);
            break;
          }
        } catch (Throwable e) {
          MessageDialog.showMessageDialog(getComponent(),
              MessageCreator.createMessage(
                  "queryTable.errParseError") + " : " +
              e.getMessage(), 0);
        }
      }
    } catch (Throwable e) {
      if (System.getProperty("DEBUG") != null) {
        e.printStackTrace();
      }
      MessageDialog.showMessageDialog(getComponent(),
          MessageCreator.createMessage(
              "queryTable.errParseError") + " : " +
          e.getMessage(), 0);
    }
  }

  /**
   * Registers a named copy of the current statement in the query field. The statement must parse
   * first, and names of queries already registered are refused; unlike createView, no name pattern
   * or case rule is set.
   */
  private void registerQuery() {
    if (sqlAccessor == null) {
      return;
    }
    String queryString = queryField.getText().trim();
    if (queryString.length() == 0) {
      return;
    }

    try {
      sqlAccessor.createQuery(queryString, queryContext);
      Set nameSet = new HashSet();
      // 既存の名前を使用禁止名にする
      int count = queryField.getRegisteredQueryCount();
      for (int i = 0; i < count; i++) {
        nameSet.add(queryField.getRegisteredQueryAt(i).getName());
      }
      NameAndStatementPanel panel = new NameAndStatementPanel();
      panel.setUsedNames(nameSet);
      panel.setStatementFieldValue(queryString);
      FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
          SwingUtils.getFrameAncestor(getComponent()),
          registerButton.getText(),
          panel);
      dialog.setSize(500, 300);
      SwingUtils.centeringComponent(dialog);
      while (true) {
        dialog.setVisible(true);
        dialog.dispose();
        if (!dialog.isAccepted()) {
          break;
        }
        // The edited statement is parsed again before registering; a failure shows the error and
        // reopens the dialog.
        try {
          sqlAccessor.createQuery(panel.getStatementFieldValue(), queryContext);
          RegisteredQuery view = new RegisteredQuery(panel.getNameFieldValue(),
              panel.getStatementFieldValue());
          queryField.addRegisteredQuery(view);
          break;
        } catch (Throwable e) {
          MessageDialog.showMessageDialog(getComponent(),
              MessageCreator.createMessage(
                  "queryTable.errParseError") + " : " +
              e.getMessage(), 0);
        }
      }
    } catch (Throwable e) {
      if (System.getProperty("DEBUG") != null) {
        e.printStackTrace();
      }
      MessageDialog.showMessageDialog(getComponent(),
          MessageCreator.createMessage(
              "queryTable.errParseError") + " : " +
          e.getMessage(), 0);
    }
  }

  /**
   * Opens the settings dialog on copies of the registered queries, so edits reach the query field
   * only on OK.
   */
  private void showSettings() {
    List registeredQueryList = new ArrayList();
    int count = queryField.getRegisteredQueryCount();
    for (int i = 0; i < count; i++) {
      registeredQueryList.add(new RegisteredQuery(queryField.getRegisteredQueryAt(i)));
    }
    // Snapshot of the views, taken because the panel receives the live viewManager; on cancel the
    // snapshot is restored into it.
    DefaultSQLTableManager viewsBefore = new DefaultSQLTableManager(viewManager);
    List registeredViewList = getRegisteredViews();

    SettingPanel panel = new SettingPanel();
    panel.initialize(sqlAccessor, queryContext, viewManager);
    panel.setRegisteredQueryList(registeredQueryList);
    panel.setRegisteredViewList(registeredViewList);

    OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(
        getComponent()), settingsButton.getText(), panel);
    // When focus would move to OK or Cancel it goes to the title label instead, so Tab cycling
    // skips the two dialog buttons.
    dialog.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {
      public Component getComponentAfter(Container container, Component component) {
        Component comp = super.getComponentAfter(container, component);
        if (comp == dialog.getCancelButton() || comp == dialog.getOKButton()) {
          return dialog.getTitleLabel();
        } else {
          return comp;
        }
      }
    });
    dialog.setResizable(true);
    dialog.pack();
    // Packing first builds the layout; the fixed 500 by 500 size then overrides the packed size.
    dialog.setSize(500, 500);
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);
    dialog.dispose();

    // On OK, the registered queries are replaced by the panel's list and the views are rebuilt
    // from the panel's list through registerViews; entries that no longer parse are dropped there.
    if (dialog.isAccepted()) {
      registeredQueryList = panel.getRegisteredQueryList();
      registeredViewList = panel.getRegisteredViewList();

      queryField.removeAllRegisteredQueries();
      int size = registeredQueryList.size();
      for (int i = 0; i < size; i++) {
        RegisteredQuery registeredQuery = (RegisteredQuery) registeredQueryList.get(i);
        queryField.addRegisteredQuery(registeredQuery);
      }

      viewManager.clear();
      registerViews(registeredViewList);
    } else {
      viewManager.clear();
      viewManager.addTables(viewsBefore);
    }
  }

  /**
   * Asks for a target file and writes the displayed result model as CSV, header first, then one
   * line per row.
   */
  private void exportCsv() {
    FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(false);
    fileSelectionPanel.setFileSelectionType(2);

    fileSelectionPanel.addChoosableFileFilter(
        new GeneralFileFilter("CSV File", "csv"));

    FormValidationOKCancelDialog dialog =
        new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(
            getComponent()), saveResultsButton.getText(),
            fileSelectionPanel);

    dialog.pack();
    SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(
        getComponent()), dialog);
    dialog.setVisible(true);
    dialog.dispose();
    if (!dialog.isAccepted()) {
      return;
    }
    // Rows come from tableModel in model order, so the file follows the order of the result set
    // rather than the sort shown on screen.
    String fileName = fileSelectionPanel.getFileString();

    SequentialSheet sheet = new SequentialSheet();
    // まずヘッダー行
    int columnCount = tableModel.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      sheet.addValue(tableModel.getColumnName(i));
    }
    sheet.nextRow();

    // データ行
    int rowCount = tableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0, count = tableModel.getColumnCount(); j < count; j++) {
        Object value = tableModel.getValueAt(i, j);
        // Only String cell values are written; any other object, such as an item or declaration,
        // becomes an empty field.
        sheet.addValue(value instanceof String ? (String) value : "");
      }
      sheet.nextRow();
    }
    try {
      // Both the success and the failure dialog are shown over the parent's component, with the
      // exception message for an I/O failure.
      SheetWriter.writeCSV(sheet, new FileWriter(fileName));
      MessageDialog.showMessageDialog(getParent().getComponent(),
          MessageCreator.createMessage("common.message.msgCompleted"),
          1);
    } catch (IOException e) {
      MessageDialog.showMessageDialog(getParent().getComponent(),
          e.getMessage(),
          0);
    }
  }

  /**
   * Register and Create View follow whether the trimmed statement is non-empty, and Save Results
   * follows whether the table has rows; executeButton is left to executeQuery.
   */
  private void updateButtonStates() {
    if (queryField.getText().trim().length() == 0) {
      registerButton.setEnabled(false);
      createViewButton.setEnabled(false);
    } else {
      registerButton.setEnabled(true);
      createViewButton.setEnabled(true);
    }
    saveResultsButton.setEnabled(resultTable.getRowCount() > 0);
  }

  /**
   * Lists views as name and statement pairs sorted by name, so the settings panel and saved
   * configuration see a stable order; a null name array yields an empty list.
   */
  private List getRegisteredViews() {
    List list = new ArrayList();
    String[] viewNames = viewManager.getTableNames();
    if (viewNames == null) {
      return list;
    }
    Arrays.sort(viewNames);
    for (int i = 0; i < viewNames.length; i++) {
      String viewName = viewNames[i];
      ViewSQLTable view = (ViewSQLTable) viewManager.getTable(viewName);
      list.add(new RegisteredQuery(viewName, view.getQueryString()));
    }
    return list;
  }

  /**
   * Adds views from name and statement pairs in repeated passes: each pass tries every remaining
   * entry, removes the ones added, and retries the failures in the next pass after the others are
   * in viewManager. The loop stops when a pass adds nothing or the list is empty, so entries that
   * never parse are dropped without a message.
   */
  private void registerViews(List list) {
    List registeredViewList = new ArrayList(list);
    while (true) {
      boolean success = false;
      Iterator it = registeredViewList.iterator();
      while (it.hasNext()) {
        RegisteredQuery q = (RegisteredQuery) it.next();
        try {
          SQLQuery viewQuery = sqlAccessor.createQuery(q.getQueryStatement(), queryContext);
          ViewSQLTable view = new ViewSQLTable(q.getName(), sqlAccessor, viewQuery);
          viewManager.addTable(view);
          it.remove();
          success = true;
        } catch (Exception ignored) {
        }
      }
      if (!success || registeredViewList.isEmpty()) {
        break;
      }
    }
  }

  /**
   * Collects one object per result row for the error map: the first Item in the row wins,
   * otherwise the last ElementDecl seen in that row, and rows with neither add nothing. The set
   * removes duplicates, so an item in many rows gets one orange mark.
   */
  private void markResultObjects(XBRLResultSet set) {
    DefaultObjectMarkManager errorMap =
        new DefaultObjectMarkManager(this, "query");
    Set objectSet = new HashSet();
    // An empty result skips the loop and still dispatches an empty map, which clears marks from
    // the previous query.
    if (set.first()) {
      do {
        Item item = null;
        ElementDecl elementDecl = null;
        for (int i = 0, count = set.getColumnCount(); i < count; i++) {
          Object value = set.getObject(i);
          if (value instanceof Item) {
            item = (Item) value;
            break;
          } else if (value instanceof ElementDecl) {
            elementDecl = (ElementDecl) value;
          }
        }
        if (item != null) {
          objectSet.add(item);
        } else if (elementDecl != null) {
          objectSet.add(elementDecl);
        }
      } while (set.next());
    }
    Iterator it = objectSet.iterator();
    while (it.hasNext()) {
      Object o = it.next();
      errorMap.addObjectMark(new DefaultObjectMark(o,
          MessageCreator.createMessage("queryTable.labelQueryTableContainsThisItem"),
          Color.ORANGE));
    }

    // マップの表示を更新して、クエリ結果が含まれている要素宣言と因子にマークを付ける
    ErrorUserElementMapModel model = new ErrorUserElementMapModel();
    model.setErrorMap(errorMap);
    getParent().getModelEventManager().dispatchModelEvent(this, model,
        ErrorUserElementMapModel.ERROR_MAP_UPDATED);
  }

  /**
   * Turns the double-clicked row into a single model selection event and then notifies the
   * registered listeners with the model row index. With more than one row selected, element
   * declarations are selected in the declaration tree instead.
   */
  protected void tableDoubleClicked(int row, int col) {
    // 複数選択されているときは要素宣言ツリーで選択
    if (resultTable.getSelectedRowCount() > 1) {
      selectElementDeclsInTree();
      return;
    }

    // The clicked row is a view index, so it is mapped through the sorter before the result set
    // cursor is moved to it.
    int index2 = sorter.modelIndex(row);
    XBRLResultSet set = tableModel.getResultSet();
    set.move(index2);

    Item item = null;
    ElementDecl elementDecl = null;
    RoleType roleType = null;
    ArcroleType arcroleType = null;
    Context context = null;
    Unit unit = null;
    boolean b = false;

    // まず選択されているセルの値が対象になっていれば優先
    Object v = set.getObject(col);
    // A recognized type in the clicked cell decides the selection outright, so the row scan below
    // is skipped.
    if (v instanceof RoleType) {
      roleType = (RoleType) v;
      b = true;
    } else if (v instanceof ArcroleType) {
      arcroleType = (ArcroleType) v;
      b = true;
    } else if (v instanceof Item) {
      item = (Item) v;
      b = true;
    } else if (v instanceof ElementDecl) {
      elementDecl = (ElementDecl) v;
      b = true;
    } else if (v instanceof Context) {
      context = (Context) v;
      b = true;
    } else if (v instanceof Unit) {
      unit = (Unit) v;
      b = true;
    }

    if (!b) {
      // 選択されているセルの値が対象になっていなければ、行内の要素をチェック
      for (int i = 0, count = set.getColumnCount(); i < count; i++) {
        XBRLResultSetColumn c = set.getColumn(i);
        v = set.getObject(i);
        if (v instanceof RoleType) {
          roleType = (RoleType) v;
        } else if (v instanceof ArcroleType) {
          arcroleType = (ArcroleType) v;
        } else if (v instanceof Context) {
          context = (Context) v;
        } else if (v instanceof Unit) {
          unit = (Unit) v;
        }
        if (c.getName().equals("Element") ||
            c.getName().equals("Value")) {
          if (v instanceof Item) {
            // ELEMENTカラムか値カラムを実態とみなす
            item = (Item) v;
            break;
          } else if (v instanceof ElementDecl) {
            elementDecl = (ElementDecl) v;
          }
        }
      }
    }

    // Only the first non-null candidate in this order is fired: item, element declaration, role
    // type, arcrole type, context, unit.
    if (item != null) {
      UserElementModel model = new UserElementModel();
      model.setUserElement(item);
      getParent().getModelSelectionManager().fireModelSelectionChanged(this,
          model);
    } else if (elementDecl != null) {
      ElementDeclModel model = new ElementDeclModel(elementDecl);
      getParent().getModelSelectionManager().fireModelSelectionChanged(this,
          model);
    } else if (roleType != null) {
      RoleTypeModel model = new RoleTypeModel(roleType);
      getParent().getModelSelectionManager().fireModelSelectionChanged(this,
          model);
    } else if (arcroleType != null) {
      ArcroleTypeModel model = new ArcroleTypeModel(arcroleType);
      getParent().getModelSelectionManager().fireModelSelectionChanged(this,
          model);
    } else if (context != null) {
      ContextModel model = new ContextModel(context);
      getParent().getModelSelectionManager().fireModelSelectionChanged(this,
          model);
    } else if (unit != null) {
      UnitModel model = new UnitModel();
      model.setUnit(unit);
      getParent().getModelSelectionManager().fireModelSelectionChanged(this,
          model);
    }

    // Listeners are notified with the model index even when no selection event was fired.
    if (!listeners.isEmpty()) {
      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        ((QueryTableSelectionListener) listeners.get(i)).tableRowDoubleClicked(
            set, index2);
      }
    }
  }

  /**
   * Gathers distinct element declarations from the Element and Value columns of all selected rows,
   * then selects their nodes in the tree of the pane with id pane.elementdecllist. Nothing happens
   * if that pane or its tree is not found or no node matches.
   */
  private void selectElementDeclsInTree() {
    int[] rows = resultTable.getSelectedRows();
    List declList = new ArrayList(rows.length);
    XBRLResultSet set = tableModel.getResultSet();
    for (int i = 0; i < rows.length; i++) {
      int row = rows[i];
      set.move(sorter.modelIndex(row));
      for (int j = 0, count = set.getColumnCount(); j < count; j++) {
        XBRLResultSetColumn c = set.getColumn(j);
        Object v = set.getObject(j);
        if ((c.getName().equals("Element") ||
            c.getName().equals("Value")) &&
            v instanceof ElementDecl) {
          ElementDecl elementDecl = (ElementDecl) v;
          if (!declList.contains(elementDecl)) {
            declList.add(elementDecl);
          }
        }
      }
    }
    EditorPane pane =
        FrameworkUtils.getEditorPaneById(getParent(), "pane.elementdecllist");
    if (pane == null) {
      return;
    }
    JTree tree = (JTree) findComponentByClass((Container) pane.getComponent(),
        ElementDeclListTree.class);
    if (tree == null) {
      return;
    }
    DefaultMutableTreeNode[] nodes =
        JTreeUtils.getObjectHolderTreeNodes(tree,
        (ElementDecl[]) declList.toArray(new ElementDecl[declList.size()]));
    if (nodes != null && nodes.length > 0) {
      JTreeUtils.select(tree, nodes);
    }
  }

  /**
   * Depth-first search that returns the first component whose class is the given class or a
   * subclass, checking a container before its children, or null when none matches.
   */
  private Component findComponentByClass(Container parent, Class clazz) {
    for (int i = 0, size = parent.getComponentCount(); i < size; i++) {
      Component comp = parent.getComponent(i);
      if (clazz.isAssignableFrom(comp.getClass())) {
        return comp;
      }
      if (comp instanceof Container) {
        Component c = findComponentByClass((Container) comp, clazz);
        if (c != null) {
          return c;
        }
      }
    }
    return null;
  }

  /**
   * Adding the same listener twice has no effect, so each listener is notified once per double
   * click.
   */
  public void addQueryTableSelectionListener(QueryTableSelectionListener l) {
    if (!listeners.contains(l)) {
      listeners.add(l);
    }
  }

  public void removeQueryTableSelectionListener(QueryTableSelectionListener l) {
    listeners.remove(l);
  }

  /**
   * The index is not used. Views need an accessor to parse, so the whole load waits in the queue
   * until one exists.
   */
  public void loadProperties(int index, ConfigProperties properties) {
    if (sqlAccessor == null) {
      loadedPropertiesList.add(properties);
      return;
    }
    // Any properties still queued are dropped once a load runs with an accessor; setTaxonomySet
    // and setInstance copy the queue before replaying, so their loop is not cut short.
    loadedPropertiesList.clear();

    try {
      // History texts, registered queries and views are each optional; an exception stops the load
      // and is printed, and whatever was already added stays.
      String[] queries = properties.getPropertyAsStringArray("queryList");
      if (queries != null) {
        for (int i = 0; i < queries.length; i++) {
          queryField.addHistoryText(queries[i]);
        }
      }
      ConfigProperties[] registeredQueryProperties =
          properties.getChildArray("registeredQueryList");
      if (registeredQueryProperties != null) {
        for (int i = 0; i < registeredQueryProperties.length; i++) {
          ConfigProperties child = registeredQueryProperties[i];
          RegisteredQuery query = new RegisteredQuery();
          query.loadProperties(child);
          queryField.addRegisteredQuery(query);
        }
      }
      registeredQueryProperties =
          properties.getChildArray("registeredViewList");
      if (registeredQueryProperties != null) {
        List views = new ArrayList();
        for (int i = 0; i < registeredQueryProperties.length; i++) {
          ConfigProperties child = registeredQueryProperties[i];
          RegisteredQuery view = new RegisteredQuery();
          view.loadProperties(child);
          views.add(view);
        }
        // Restored views go through registerViews, so entries whose statements no longer parse are
        // silently left out.
        registerViews(views);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Any index other than 0 saves an empty history; registered queries and views are saved for
   * every index, the views in the name order of getRegisteredViews.
   */
  public void saveProperties(int index, ConfigProperties properties) {
    if (index != 0) {
      properties.setProperty("queryList", new String[0]);
    } else {
      String[] queries = new String[queryField.getHistoryCount()];
      for (int i = 0; i < queries.length; i++) {
        queries[i] = queryField.getHistoryTextAt(i);
      }
      properties.setProperty("queryList", queries);
    }

    ConfigProperties[] registeredQueryProperties = new ConfigProperties[queryField
        .getRegisteredQueryCount()];
    for (int i = 0; i < registeredQueryProperties.length; i++) {
      RegisteredQuery query = queryField.getRegisteredQueryAt(i);
      registeredQueryProperties[i] = new ConfigProperties();
      query.saveProperties(registeredQueryProperties[i]);
    }
    properties.addChildArray("registeredQueryList", registeredQueryProperties);
    List nativeviews = getRegisteredViews();
    registeredQueryProperties =
        new ConfigProperties[nativeviews.size()];
    for (int i = 0; i < registeredQueryProperties.length; i++) {
      RegisteredQuery query = (RegisteredQuery) nativeviews.get(i);
      registeredQueryProperties[i] = new ConfigProperties();
      query.saveProperties(registeredQueryProperties[i]);
    }
    properties.addChildArray("registeredViewList",
        registeredQueryProperties);
  }

  /**
   * Export writes the same content as a save at index 0, history included.
   */
  public void exportProperties(ConfigProperties properties) {
    saveProperties(0, properties);
  }

  public String getName() {
    return getDisplayName();
  }

  /**
   * Merges an imported configuration into the current one: the current history is set aside, the
   * imported history is loaded, then old texts not already present are added back. For example,
   * with a and b current and b and c imported, b and c are loaded, a is added again and b is
   * skipped.
   */
  public void importProperties(ConfigProperties properties)
      throws ConfigImportException {
    String[] texts = queryField.getHistoryTexts();
    queryField.removeAllHistoryTexts();
    loadProperties(0, properties);
    for (int i = 0; i < texts.length; i++) {
      if (!queryField.containsHistoryText(texts[i])) {
        queryField.addHistoryText(texts[i]);
      }
    }
  }

  /**
   * Button whose insets are fixed at 2 pixels top and bottom and 10 left and right, whatever
   * insets its border would report.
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
      // A fresh Insets is filled by the overload below, so callers never share one instance.
      return getInsets(new Insets(0, 0, 0, 0));
    }

    public Insets getInsets(Insets insets) {
      insets.top = 2;
      insets.bottom = 2;
      insets.left = 10;
      insets.right = 10;
      return insets;
    }
  }
}
