/*
 * Swing pane for entering values into an XBRL instance one report table at a time. initialize()
 * builds a report definition from the presentation and document information, runs the page
 * translator so the nested processor collects one reporter info per table, sorted by table name,
 * and lists each table's header on the left. Selecting an entry loads that table's merge strategy,
 * editor view, value handlers, caption and column widths into the shared sheet and table. The edit
 * wizards write back and re-run initialize(); model events only regenerate reporter infos. init()
 * must run before initialize(), which uses the popup extension that init() creates.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.pane;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.parse.ReportDefinitionParser;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfoProcessor;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.CSVReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.EdinetInstanceReportResultResolver;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.HTMLIndexCreator;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionConfigurator;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.edinet.EdinetInstanceCreatorLogger;
import com.belnonex.xml.xbrl.inscrt2.edinet.edit.EdinetTaxonomyEditManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.extension.EdinetEditTaxonomyPopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.edinet.extension.EdinetFootnotePopupExtension;
import com.belnonex.xml.xbrl.inscrt2.edinet.extension.Validator;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModelUtils;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.MonetaryUnitInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.pane.column.EdinetElementDeclLabelHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.edinet.pane.column.EdinetValueColumn;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.SingleDirectorySelectionPanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.report.PluginCSVReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.report.PluginReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetFootnoteManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetHeaderInstanceSubSheet;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetPageInfoTranslator;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.FSHeaderWizard;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.ReportWizard;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.TypeWizard;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.ForReportFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.preparer.command.TaxonomyEditInformationModel;
import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkEditManager;
import com.belnonex.xml.xbrl.preparer.edit.panel.CustomizedFileSelectionPanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.ResourceManagerListCellRenderer;
import com.belnonex.xml.xbrl.preparer.pane.InstanceTablePaneBase;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 入力テーブルペイン
 *
 */
public class EdinetInstanceTablePane extends InstanceTablePaneBase
{
  /**
   * Shared with the page translator, and used by report() to build a fresh document that receives
   * a deep copy of the report definition.
   */
  private DocumentBuilder documentBuilder;
  /**
   * Serializes the copied report definition into a byte buffer in report(), because the reporter
   * there reads its definition from a stream source.
   */
  private Transformer copyTransformer;
  /**
   * Drives only the table-building passes run through the page translator; report() creates its
   * own reporter with a console-backed handler instead, so output from the two never mixes.
   */
  private InstanceReporter instanceReporter;

  /**
   * Turns the instance plus the parsed report definition into one reporter info per table, handing
   * each to the processor passed to outputReport(); it is built once and reused on every
   * initialize and regeneration.
   */
  private EdinetPageInfoTranslator pageInfoTranslator;
  
  /**
   * The four information objects below are kept from the last initialize() call so the edit
   * commands can rebuild their wizard models and call initialize() again with the same arguments.
   */
  private PresentationInformation presentationInformation;
  private PresentationInstanceInformation presentationInstanceInformation;
  private DocumentInformation documentInformation;
  private MonetaryUnitInfo monetaryUnitInfo;
  /**
   * Parsed form of reportDocument; it stays null until initialize() gets through parsing, and
   * regenerateReport() does nothing while it is null.
   */
  private ReportDefinitionInfo reportDefinitionInfo;

  /**
   * Table shown in the grid; null until the first list selection. editHeader(), the footnote
   * manager and MyItemAttributeProvider all read its table definition name, so they rely on a
   * table having been selected.
   */
  private InstanceReporterInfo currentReporterInfo;
  /**
   * Recreated on every initialize(), so reporter infos from an earlier definition are dropped; its
   * list index i matches row i of tableList.
   */
  private EdinetInstanceReportInfoProcessor reporterInfoProcessor;

  /**
   * Maps sheet values of the current table to their footnotes; refreshed whenever the sheet
   * updates or the input-only filter changes, and read by FootnoteColumn to build its cell text.
   */
  private EdinetFootnoteManager footnoteManager;
  /**
   * Kept as a field because it reads monetaryUnitInfo and currentReporterInfo of this pane when
   * items are created.
   */
  private MyItemAttributeProvider itemAttributeProvider;

  /**
   * Value-only column group, used when the footnote check box is cleared.
   */
  private DefaultInstanceElementColumnGroup valueColumnGroup;
  /**
   * Footnote column followed by a value column; this is the initial group because the footnote
   * check box starts selected.
   */
  private DefaultInstanceElementColumnGroup footnoteColumnGroup;

  /**
   * Installed on the sheet only while the input-only check box is selected; null is set otherwise.
   */
  private InstanceSheetFilter sheetFilter;
  
  /**
   * Each entry is an HTML string built from one table header, and its index is the index into
   * reporterInfoProcessor; the two must be rebuilt together.
   */
  private JList tableList;
  private JCheckBox verboseLabelCheckBox;
  private JComboBox languageComboBox;
  private JCheckBox showOnlyInputtedCheckBox;
  private JCheckBox showFootnotesCheckBox;

  private JPanel rootPanel;

  private CustomizedFileSelectionPanel outputDirectoryPanel;

  /**
   * Configured report definition built by initialize(); report() imports a deep copy of its root
   * so language edits never change this document, and also passes it to the result resolver.
   */
  private Document reportDocument;

  /**
   * The relation link manager wraps this one, and both are shared with the header label column and
   * the taxonomy popup extension.
   */
  private TaxonomyEditManager taxonomyEditManager;
  private RelationLinkEditManager relationLinkEditManager;
  /**
   * Header column that shows element labels through the relation link manager.
   */
  private EdinetElementDeclLabelHeaderColumn headerLabelColumn;


  /**
   * The three edit items are kept as fields because their menu strings are reused as the titles of
   * the wizard dialogs.
   */
  private DefaultMenuItemInfo editEntityItem;
  private DefaultMenuItemInfo editHtmlFilenameItem;
  private DefaultMenuItemInfo editHeaderItem;


  /**
   * Column width snapshots keyed by table definition name, so each table keeps its own widths
   * across switches.
   */
  private Map columnWidthMementos = new HashMap();

  /**
   * 要素値編集可能にするための、コンテキストメニューエクステンションオブジェクト
   */
  private EdinetEditTaxonomyPopupMenuExtension taxonomyPopupExtension;

  /**
   * Stays null unless setTDnetDocumentModel() is called; it is passed as is to every
   * InformationModel built by the edit commands.
   */
  private TDnetDocumentModel tdnetDocumentModel = null;
  
  public EdinetInstanceTablePane()
  {
    super();
    setDisplayName("\u5165\u529b\u30c6\u30fc\u30d6\u30eb");
    
    // One document builder and one copy transformer serve the whole pane; the translator below
    // receives the same builder.
    documentBuilder = XMLUtils.createDocumentBuilder();
    copyTransformer = XMLUtils.createCopyTransformer();

    taxonomyEditManager = new EdinetTaxonomyEditManager();
    // Relation links are edited against the taxonomy manager created on the line before, so that
    // one must exist first.
    relationLinkEditManager = new RelationLinkEditManager(taxonomyEditManager);

    instanceReporter = new InstanceReporter();
    pageInfoTranslator = new EdinetPageInfoTranslator(instanceReporter, documentBuilder);

    // Report filter held ready for the input-only check box; creating it here lets the listener
    // just swap it in.
    sheetFilter = new ForReportFilter();

    footnoteManager = new EdinetFootnoteManager();
    
    // The header group holds only the label column; value columns come from the instance element
    // groups.
    DefaultHeaderColumnGroup headerColumnGroup = new DefaultHeaderColumnGroup();
    headerLabelColumn = new EdinetElementDeclLabelHeaderColumn(relationLinkEditManager);
    headerColumnGroup.add(headerLabelColumn);

    valueColumnGroup = new DefaultInstanceElementColumnGroup();
    valueColumnGroup.add(new EdinetValueColumn());

    // Column order in the footnote group is footnote first, then the value.
    footnoteColumnGroup = new DefaultInstanceElementColumnGroup();
    footnoteColumnGroup.add(new FootnoteColumn());
    footnoteColumnGroup.add(new EdinetValueColumn());
    
    DefaultColumnGroup columnGroup = new DefaultColumnGroup();
    columnGroup.setHeaderColumnGroup(headerColumnGroup);
    // Starts with the footnote group to match the footnote check box, which is created already
    // selected further down.
    columnGroup.setInstanceElementColumnGroup(footnoteColumnGroup);
    tableModel.setColumnGroup(columnGroup);

    // Rows are indented in the table model.
    tableModel.setIndent(true);

    // New items get their attributes through MyItemAttributeProvider, which supplies decimals
    // taken from the current table's monetary unit for monetary elements.
    DefaultInstanceItemCreator itemCreator = new DefaultInstanceItemCreator();
    itemAttributeProvider = new MyItemAttributeProvider();
    itemCreator.addItemAttributeProvider(itemAttributeProvider);
    tableModel.setItemCreator(itemCreator);

    tableList = new JList(new DefaultListModel());
    // Every selection change, including the change caused by clearing the list in initialize(),
    // goes through tableListChanged(), which ignores states with no selection.
    tableList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        tableListChanged();
      }
    });
    JScrollPane tableListScrollPane = new JScrollPane(tableList);

    rootPanel = new JPanel(new BorderLayout());

    JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel languagePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.add(northPanel, BorderLayout.NORTH);
    // The base pane's component is nested in the right side of the split; getComponent() is
    // overridden to return rootPanel so hosts receive the whole layout.
    tablePanel.add(super.getComponent(), BorderLayout.CENTER);
    
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableListScrollPane, tablePanel);
    // Gives the table list a starting width of 200 pixels on the left.
    splitPane.setDividerLocation(200);

    rootPanel.add(splitPane, BorderLayout.CENTER);
    showOnlyInputtedCheckBox = new JCheckBox("\u5165\u529b\u5024\u306e\u307f\u8868\u793a", false);
    showFootnotesCheckBox = new JCheckBox("\u6ce8\u8a18\u3092\u8868\u793a", true);
    checkBoxPanel.add(showOnlyInputtedCheckBox);
    checkBoxPanel.add(showFootnotesCheckBox);
    languagePanel.add(new JLabel("\u30e9\u30d9\u30eb\u8a00\u8a9e : "));
    // The combo box holds raw language codes; the renderer uses the taxonomy manager's resource
    // manager for what the user sees, while the code itself is passed to the editor view and
    // written into the report.
    languageComboBox = new JComboBox(new String[] {"ja", "en"});
    languageComboBox.setRenderer(new ResourceManagerListCellRenderer(taxonomyEditManager.getResourceManager()));
    languageComboBox.setPreferredSize(new Dimension(80, 20));
    languagePanel.add(languageComboBox);
    
    verboseLabelCheckBox = new JCheckBox("\u5197\u9577\u30e9\u30d9\u30eb\u3067\u8868\u793a", false);
    languagePanel.add(verboseLabelCheckBox);
    northPanel.add(languagePanel);
    northPanel.add(checkBoxPanel);
    
    languageComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        labelLanguageComboBoxChanged();
      }
    });
    
    // Each control below forwards to a protected handler method, so subclasses can change
    // behaviour by overriding the handler.
    verboseLabelCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        verboseLabelViewCheckBoxChanged();
      }
    });


    showOnlyInputtedCheckBox.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        showOnlyInputtedValueCheckBoxChanged();
      }
    });
    
    showFootnotesCheckBox.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        showFootnotesCheckBoxChanged();
      }
    });

    // Created once and reused by every report() call, so the chosen folder stays filled in between
    // runs.
    outputDirectoryPanel = new SingleDirectorySelectionPanel(false);
    outputDirectoryPanel.setBorder(BorderFactory.createTitledBorder("\u51fa\u529b\u30d5\u30a9\u30eb\u30c0"));

    // Any sheet update, such as a table switch or a filter change, refreshes the footnote map so
    // FootnoteColumn reads current data.
    sheet.addInstanceSheetListener(new InstanceSheetListener() {

      public void sheetUpdated(InstanceSheet s)
      {
        updateFootnotes();
      }
    });
  }

  public void init()
  {
    // The base init runs first; the menu, toolbar and extension point used below come from the
    // parent and base class.
    super.init();

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    EditMenuInfo edit = new EditMenuInfo();
    // Each edit item gets a Ctrl+Shift accelerator: E for entity data, H for HTML file names and P
    // for table headers; the report item below uses Ctrl+Shift+R.
    editEntityItem = new DefaultMenuItemInfo("menu.edit.edineteditentity");
    editEntityItem.setMenuString("\u958b\u793a\u5bfe\u8c61\u8005\u60c5\u5831\u306e\u7de8\u96c6");
    editEntityItem.setMnemonic(KeyEvent.VK_E);
    editEntityItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    edit.addChild(editEntityItem);

    editEntityItem.setMenuExecutor(new MenuExecutor() {

      public void execute(MenuItemInfo info)
      {
        editEntity();
      }
    });

    //-- イベント：HTMLファイル名の編集 ---------------------------------
    editHtmlFilenameItem = new DefaultMenuItemInfo("menu.edit.edinetedithtmlfilename");
    editHtmlFilenameItem.setMenuString("HTML\u30d5\u30a1\u30a4\u30eb\u540d\u306e\u7de8\u96c6");
    editHtmlFilenameItem.setMnemonic(KeyEvent.VK_H);
    editHtmlFilenameItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    edit.addChild(editHtmlFilenameItem);
    editHtmlFilenameItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo info)
      {
        editHTMLFilename();
      }
    });
    
    //-- イベント：表外情報の編集 -----------------------------------------
    
    editHeaderItem = new DefaultMenuItemInfo("menu.edit.edineteditheader");
    editHeaderItem.setMenuString("\u8ca1\u52d9\u8af8\u8868\u306e\u8868\u793a\u60c5\u5831\u306e\u7de8\u96c6");
    editHeaderItem.setMnemonic(KeyEvent.VK_P);
    editHeaderItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    edit.addChild(editHeaderItem);
    editHeaderItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo info)
      {
        editHeader();
      }
    });
    
    //---------------------------------------------------------------------
    
    
    menuProvider.addMenu(edit);
    // -- Toolメニュー ---------------------------------
    ToolMenuInfo tool = new ToolMenuInfo();
    menuProvider.addMenu(tool);

    // -- Reportメニューアイテム --------------------------------------------------------
    DefaultMenuItemInfo reportItem = new DefaultMenuItemInfo("plugin.report.reportbydefinition3");
    reportItem.setMenuString("HTML\u30ec\u30dd\u30fc\u30c8\u3092\u51fa\u529b");
    reportItem.setMenuIcon(ToolBarIcons.CUSTOM_REPORT_ICON);
    reportItem.setToolbarSmallIcon(ToolBarIcons.CUSTOM_REPORT_ICON);
    reportItem.setToolbarLargeIcon(ToolBarIcons.CUSTOM_REPORT_ICON_LARGE);
    reportItem.setMnemonic(KeyEvent.VK_R);
    reportItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    tool.addChild(reportItem);
    reportItem.setMenuExecutor(new MenuExecutor() {

      public void execute(MenuItemInfo info)
      {
        report();
      }
    });
    
    // Menus reach the application only through the parent's menu manager, so getParent() must
    // already be set when init() is called.
    getParent().getMenuManager().addMenuProvider(menuProvider);

    ToolBarGroupManager toolBarManager = getParent().getToolBarGroupManager();
    // The report item is also placed on a toolbar group so it can be run from the toolbar.
    DefaultToolBarGroup instanceTool = new EditToolBarGroup();
    instanceTool.addMenuItem(reportItem);
    toolBarManager.addToolBarGroup(instanceTool);
    
    // -- テーブル・コンテキストメニュー・エクステンション -------
    taxonomyPopupExtension = new EdinetEditTaxonomyPopupMenuExtension(taxonomyEditManager, relationLinkEditManager);
    extensionPoint.addExtension(taxonomyPopupExtension);
    EdinetFootnotePopupExtension footnotePopupExtension = new EdinetFootnotePopupExtension();
    extensionPoint.addExtension(footnotePopupExtension);
    
    // Every callback is empty, so messages from the table-building passes of the shared reporter
    // and translator are dropped; report() uses MyErrorHandler to send its messages to the
    // console.
    InstanceReportErrorHandler errorHandler = new InstanceReportErrorHandler(){
      public void message(String msg)
      {
      }
      public void warning(InstanceReportProcessException e)
      {
      }
      public void error(InstanceReportProcessException e)
      {
      }
      public void fatalError(InstanceReportProcessException e)
      {
      }};
    instanceReporter.setErrorHandler(errorHandler);
    pageInfoTranslator.setErrorHandler(errorHandler);
  }
  
  public Component getComponent()
  {
    return rootPanel;
  }

  public void initialize(Instance instance,
                         PresentationInformation presentationInformation, PresentationInstanceInformation presentationInstanceInformation,
                         DocumentInformation documentInformation, MonetaryUnitInfo monetaryUnitInfo,
                         boolean allowSetOtherContext)
  {
    // The first primary schema of the instance's taxonomy set is the target for relation link
    // edits; this runs outside the try block, so an empty schema list throws to the caller.
    relationLinkEditManager.setTargetSchema((XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0));

    // A new processor means reporter infos from any earlier call are no longer reachable.
    reporterInfoProcessor = new EdinetInstanceReportInfoProcessor();
    this.monetaryUnitInfo = monetaryUnitInfo;
    pageInfoTranslator.setMonetaryUnitInfo(monetaryUnitInfo);
    
    this.presentationInformation = presentationInformation;
    this.presentationInstanceInformation = presentationInstanceInformation;
    this.documentInformation = documentInformation;

    taxonomyPopupExtension.setDocumentInformation(documentInformation);
    
    try
    {
      // create ReportDefinition
      ReportDefinitionProcessor processor = new ReportDefinitionProcessor();
      processor.setErrorHandler(new EdinetInstanceCreatorLogger(getParent()));
      // The labelled block only limits the scope of the definition-building locals; nothing breaks
      // out of it.
      reportDefinition: {
        reportDocument = processor.createReportDefinition(presentationInstanceInformation, documentInformation);
  
        ReportDefinitionAdditionalPropertiesProvider provider;
        // Providers are tried in order: the CSV file at the relative path, then the plugin CSV
        // provider, then the plugin provider, which needs no I/O; each IOException moves on to the
        // next.
        try
        {
          provider = new CSVReportDefinitionAdditionalPropertiesProvider("reportconfig/config.csv");
        }
        catch (IOException e)
        {
          try
          {
            provider = new PluginCSVReportDefinitionAdditionalPropertiesProvider();
          }
          catch (IOException ioe)
          {
            provider = new PluginReportDefinitionAdditionalPropertiesProvider();
          }
        }
  
        // The definition document is configured in place before parsing, so the parsed info
        // reflects the chosen provider's properties.
        ReportDefinitionConfigurator reportDefinitionConfigurator = new ReportDefinitionConfigurator(provider);
        reportDefinitionConfigurator.configureReportDefinition(reportDocument, presentationInstanceInformation, documentInformation);
        
        ReportDefinitionParser reportDefinitionParser = new ReportDefinitionParser();
        reportDefinitionInfo = reportDefinitionParser.parse(reportDocument);
      }
      
      // Runs the translator with the collecting processor; each table's reporter info is added and
      // the list re-sorted by table name as it arrives.
      pageInfoTranslator.outputReport(instance, reportDefinitionInfo, reporterInfoProcessor, null);

      // Clearing the list clears the selection, and tableListChanged() then returns early because
      // the index is -1.
      DefaultListModel listModel = (DefaultListModel)tableList.getModel();
      listModel.removeAllElements();

      for (int i = 0, len = reporterInfoProcessor.getReporterInfoCount(); i < len; i++)
      {
        InstanceReporterInfo reporterInfo = reporterInfoProcessor.getReporterInfo(i);
        // The header fragment becomes text that the list renders as HTML: prefixes are stripped
        // from start and end tags, so a prefixed p start and end tag become a plain p pair, and
        // div elements holding only spaces are removed.
        String head = XMLUtils.documentFragmentToString(reporterInfo.getReportModel().getHeader()).trim();
        StringBuffer buffer = new StringBuffer();
        // Wrapping the text in html and body tags makes Swing render the list entry as HTML rather
        // than plain text.
        buffer.append("<html><body>");
        buffer.append(head.replaceAll("<[^/:>]+:", "<").replaceAll("</[^:>]+:", "</").replaceAll("<div[^>]*> *</div>", ""));
        buffer.append("</body></html>");
        listModel.addElement(buffer.toString());
      }
      // Selecting index 0 fires the listener, which loads the first table; on an empty list JList
      // ignores the call and no table is loaded.
      tableList.setSelectedIndex(0);
    }
    catch (Exception ex)
    {
      // Any failure is only printed, so the list can be left empty or partly filled and the
      // earlier table stays on screen.
      ex.printStackTrace();
    }
  }
  
  //----------------------------------------------------------------------------
  // リスナー

  protected void tableListChanged()
  {
    // Both an initialized processor and a real selection are required; the index is used directly
    // as the processor index, which holds because the list and processor are filled in the same
    // order.
    if (reporterInfoProcessor != null && tableList.getSelectedIndex() >= 0)
    {
      // Any cell editing in progress is stopped before the sheet is switched to another table.
      stopTableCellEditing();
      setCurrentReporterInfo(reporterInfoProcessor.getReporterInfo(tableList.getSelectedIndex()));
      // Repainting is deferred to a later event so the HTML list cells are redrawn after the
      // selection handling has finished.
      SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            tableList.revalidate();
            tableList.repaint();
          }
        });
    }
    else
    {
      return;
    }
  }

  protected void labelLanguageComboBoxChanged()
  {
    // The same editorView is reused; setEditorView() is called again so the columns pick up the
    // new language.
    editorView.setLanguage((String)languageComboBox.getSelectedItem());
    setEditorView(editorView);
  }

  protected void verboseLabelViewCheckBoxChanged() {
    // Exactly one role is used: the verbose label role when the box is checked, the standard label
    // role otherwise.
    List roleList = new ArrayList(1);
    if (verboseLabelCheckBox.isSelected()) {
      roleList.add("http://www.xbrl.org/2003/role/verboseLabel");
    } else {
      roleList.add("http://www.xbrl.org/2003/role/label");
    }
    editorView.setLabelRoleList(roleList);
    setEditorView(editorView);
  }


  protected void showFootnotesCheckBoxChanged() {
    if (showFootnotesCheckBox.isSelected()) {
      // Swapping the group changes the table columns; the header label column is not affected.
      tableModel.setValueColumnGroup(footnoteColumnGroup);
    } else {
      tableModel.setValueColumnGroup(valueColumnGroup);
    }
  }
  
  protected void showOnlyInputtedValueCheckBoxChanged() {
    if (showOnlyInputtedCheckBox.isSelected()) {
      // A null filter shows every row again.
      sheet.setFilter(sheetFilter);
    } else {
      sheet.setFilter(null);
    }
    
    // The footnote map is refreshed because the filter changes which sheet values are present.
    footnoteManager.update(currentReporterInfo, sheet);

    table.revalidate();
    table.repaint();
  }

  
  //----------------------------------------------------------------------------
  // メソッド

  public void setCurrentReporterInfo(InstanceReporterInfo ri)
  {
    // Before switching, the outgoing table's actual column widths are stored under its definition
    // name, creating a memento on its first save.
    if (currentReporterInfo != null)
    {
      String tabltDefName = currentReporterInfo.getTableDefinition().getName();
      TableColumnWidthMemento m = (TableColumnWidthMemento)columnWidthMementos.get(tabltDefName);
      if (m == null)
      {
        m = new TableColumnWidthMemento();
        columnWidthMementos.put(tabltDefName, m);
      }
      m.saveWidths(table);
    }
    
    currentReporterInfo = ri;
    // Only the first header sheet of the reporter info is used; its merge strategy decides the
    // rows and columns of the shared sheet.
    HeaderInstanceSheet sh = ri.getInstanceSheets()[0];

    // The update flag is off while the merge strategy is set and back on before a single explicit
    // updateStructure() call rebuilds the sheet.
    this.sheet.setNeedToUpdate(false);

    this.sheet.setMergeStrategy(sh.getMergeStrategy());

    this.sheet.setNeedToUpdate(true);
    this.sheet.updateStructure();
    
    // The editor view and value handlers must be set before the table structure event so the
    // rebuilt columns use this table's handlers.
    setEditorView(ri.getEditorView());
    tableModel.setValueHandlerManager(ri.getValueHandlerManager());
    tableModel.setSheet(sheet);
    tableModel.fireTableStructureChanged();
    scrollPane.setNeedToUpdate(true);
    scrollPane.getColumnGroupHeader().updateHeaders();
    // タイトル表示
    NodeList captionList = ri.getReportModel().getCaption().getChildNodes();
    setTableCaption(XMLUtils.getNodeListContent(captionList));

    String tabltDefName = currentReporterInfo.getTableDefinition().getName();
    // A table seen for the first time gets a memento filled with preferred widths, which is
    // restored at the end of this method.
    TableColumnWidthMemento m = (TableColumnWidthMemento)columnWidthMementos.get(tabltDefName);
    
    if (m == null)
    {
      m = new TableColumnWidthMemento();
      columnWidthMementos.put(tabltDefName, m);
      m.captureWidths(table);
    }
    
    // 表ごとに単位情報を推測する。
    // 既にユーザ指定済みの場合は無視。
    if (!monetaryUnitInfo.isFilenameRegistered(currentReporterInfo.getTableDefinition().getName()))
    {
      boolean found = false;
      int monetaryUnitNumberToFill = -1;

      // 表の要素を探索、NumericItem>金銭単位、かつdecimalsがあればそれを利用
      outer:
      for (int i = 0, counti = sheet.getRowCount(); i < counti; i++)
      {
        for (int j = 0, countj = sheet.getColumnCount(); j < countj; j++)
        {
          // The sheet is scanned row by row; empty cells, non-numeric elements and non-monetary
          // items are skipped until the first monetary value with usable decimals.
          InstanceSheetValue val = sheet.getValue(i, j);
          if (val == null)
          {
            continue;
          }
          UserElement ue = val.getUserElement();
          if (ue == null || ue.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)
          {
            continue;
          }
          ElementDecl ed = ue.getElementDecl();
          if (ed.isMonetaryItemDecl())
          {
            // Decimals that are null or INF carry no scale and are skipped; otherwise the unit is
            // the negated value, so decimals of -3 give a unit of 3 and -6 give 6.
            String decimals = ((NumericItem)ue).getDecimals();
            if (decimals == null || "INF".equals(decimals))
            {
              continue;
            }
            try
            {
              found = true;
              monetaryUnitNumberToFill = -Integer.parseInt(decimals);
              break outer;
            }
            catch (NumberFormatException ex)
            {
            }
          }
        }
        if (found)
        {
          break;
        }
      }

      // decimalsがなければ、表タイトルから、百万・千・円を推測
      if (!found)
      {
        DocumentFragment captionFragment = currentReporterInfo.getTableDefinition().getCaption();
        if (captionFragment != null)
        {
          String caption = XMLUtils.documentFragmentToString(captionFragment);
          if (caption.indexOf("百万円") != -1)
          {
            found = true;
            monetaryUnitNumberToFill = 6;
          }
          else if (caption.indexOf("千円") != -1)
          {
            found = true;
            monetaryUnitNumberToFill = 3;
          }
          else if (caption.indexOf("円") != -1)
          {
            found = true;
            monetaryUnitNumberToFill = 0;
          }
        }
      }

      // 情報が揃えば、「単位」情報を補足する
      if (found)
      {
        // The unit found is stored under the table definition name, the same key tested above and
        // read by MyItemAttributeProvider.
        monetaryUnitInfo.setMonetaryUnit(currentReporterInfo.getTableDefinition().getName(), monetaryUnitNumberToFill);
      }
    }
    // Both label settings are applied again because setEditorView() above installed this table's
    // own view, which does not yet carry the combo box and check box choices.
    labelLanguageComboBoxChanged();
    verboseLabelViewCheckBoxChanged();
    // Restores the widths saved or captured for this table; a memento whose column count differs
    // from the table is left unused.
    m = (TableColumnWidthMemento)columnWidthMementos.get(tabltDefName);
    if (m != null)
    {
      m.restoreWidths(table);
    }
    repaint();
  }
  
  private void regenerateReport()
  {
    // Before initialize() has parsed a definition there is nothing to regenerate.
    if (reportDefinitionInfo == null)
    {
      return;
    }
    try
    {
      // The collected infos are cleared through clearReportInfos(), since the processor's clear()
      // does nothing; the translator then refills the same processor.
      reporterInfoProcessor.clearReportInfos();
      pageInfoTranslator.outputReport(instance, reportDefinitionInfo, reporterInfoProcessor, null);
      // Reloads the table at the current list index from the new infos; the list strings
      // themselves are not rebuilt.
      tableListChanged();
    }
    catch (InstanceReportProcessException ex)
    {
      ex.printStackTrace();
    }
  }
  
  private void updateFootnotes()
  {
    footnoteManager.update(currentReporterInfo, sheet);
  }
  
  protected void report()
  {
    // The output folder is asked for first, and nothing is written unless the dialog reports
    // acceptance.
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                                              SwingUtils.getFrameAncestor(getComponent()),
                                              "\u30ec\u30dd\u30fc\u30c8\u51fa\u529b",
                                              outputDirectoryPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    dialog.dispose();
    
    if (!dialog.isAccepted())
    {
      return;
    }
    
    // The folder path and any missing parent folders are created before the reporter writes files.
    String outputPathString = outputDirectoryPanel.getFileString();
    File outputDirectory = new File(outputPathString);
    outputDirectory.mkdirs();
    
    try
    {
      // This local document shadows the field; it gets a deep copy of the stored definition so the
      // language edits below stay out of the stored document.
      Document reportDocument = documentBuilder.newDocument();
      reportDocument.appendChild(reportDocument.importNode(this.reportDocument.getDocumentElement(), true));

      applyLanguageToDocument(reportDocument);
      
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // The edited copy is serialized to bytes and read back as a stream source, which is the form
      // this reporter call takes.
      copyTransformer.transform(new DOMSource(reportDocument), new StreamResult(os));
      
      InstanceReporter genInstanceReporter = new InstanceReporter();
      genInstanceReporter.setErrorHandler(new MyErrorHandler());
      // The resolver writes pages under the output path; it then creates empty pages for tables
      // the run produced nothing for.
      EdinetInstanceReportResultResolver resultResolver = new EdinetInstanceReportResultResolver(outputPathString, this.reportDocument);
      // The elapsed time covers the report run, the empty pages and the index files, and is shown
      // in the completion message.
      long t = System.currentTimeMillis();
      genInstanceReporter.report(instance, new StreamSource(new ByteArrayInputStream(os.toByteArray())), resultResolver);
      // 出力されなかった帳票について、空のHTMLを作成する。
      resultResolver.outputEmptyHTML();
      
      HTMLIndexCreator indexCreator = new HTMLIndexCreator();
      indexCreator.outputIndexFiles(presentationInformation, outputPathString);
      
      t = System.currentTimeMillis() - t;
      MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("inscrt.msgOutputCompleted") + "\ntime = " + t + "(ms)", JOptionPane.INFORMATION_MESSAGE);

      BrowserOptionModel optionModel = (BrowserOptionModel)getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
      // A browser is opened only when a browser option model exists and its setting asks for it.
      if (optionModel != null)
      {
        BrowserSetting setting = optionModel.getBrowserSetting();
        if (setting.isUseBrowser())
        {
          // One trailing slash or backslash is removed so the index path gets a single separator,
          // for example an output path ending in out and a slash becomes out, separator,
          // index.htm.
          if (outputPathString.endsWith("/") || outputPathString.endsWith("\\"))
          {
            outputPathString = outputPathString.substring(0, outputPathString.length() - 1);
          }
          SwingUtils.openBrowser(getComponent(), setting, outputPathString + File.separator + "index.htm");
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure after the dialog is printed and shown to the user as an error dialog with the
      // exception message.
      ex.printStackTrace();
      MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
    }

  }

  protected void validator(){
    // Runs the validator on the current instance.
    Validator.validator(instance);
  }
  
  private void applyLanguageToDocument(Document reportDocument)
  {
    // Every language element in the report namespace is visited; inserting labelRole siblings does
    // not add language elements, so the live node list keeps its length.
    NodeList languageNodeList = reportDocument.getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report", "language");
    for (int i = 0, len = languageNodeList.getLength(); i < len; i++)
    {
      Element languageElement = (Element)languageNodeList.item(i);

      // With verbose labels selected, a labelRole element with the language element's prefix is
      // inserted before it, for example r:labelRole for prefix r, or labelRole when there is no
      // prefix.
      if (verboseLabelCheckBox.isSelected()) {
        String prefix = languageElement.getPrefix();
        Element labelRoleElement = reportDocument.createElementNS(
                                      "http://xbrl.belnonex.com/2007/report",
                                      (prefix != null && prefix.length() > 0) ?
                                      prefix + ":labelRole" :
                                      "labelRole");
        labelRoleElement.appendChild(reportDocument.createTextNode("http://www.xbrl.org/2003/role/verboseLabel"));
        languageElement.getParentNode().insertBefore(labelRoleElement, languageElement);
      }
      // All existing children are removed so the element ends up holding only the selected code,
      // ja or en.
      while (languageElement.getFirstChild() != null)
      {
        languageElement.removeChild(languageElement.getFirstChild());
      }
      languageElement.appendChild(reportDocument.createTextNode((String)languageComboBox.getSelectedItem()));
    }
  }
  
  public PresentationInformation getPresentationInformation()
  {
    return presentationInformation;
  }

  /**
   * 開示対象単体（メイン）情報編集
   */
  protected void editEntity() {
    // A fresh model is built from the current information each time, so a cancelled wizard changes
    // nothing; on acceptance the wizard input is written to the model and the entity name is
    // updated in the instance.
    InformationModel informationModel = InformationModelUtils.createInformationModel(this.presentationInstanceInformation,
                                                                                     this.documentInformation,
                                                                                     this.monetaryUnitInfo, 
                                                                                     this.tdnetDocumentModel);
    ReportWizard reportWizard = new ReportWizard(informationModel);
    FormValidationOKCancelDialog formValidationOKCancelDialog = 
      new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()), editEntityItem.getMenuString(),
                                       reportWizard);
    formValidationOKCancelDialog.pack();
    SwingUtils.centeringComponent(formValidationOKCancelDialog);
    formValidationOKCancelDialog.setVisible(true);
    formValidationOKCancelDialog.dispose();
    if (formValidationOKCancelDialog.isAccepted()) {
      reportWizard.setReportWizardInput(informationModel);
      InformationModelUtils.updateEntityName(this.instance, informationModel, this.tdnetDocumentModel);
    }
  }
  
  /**
   * HTMLファイル名編集
   */
  protected void editHTMLFilename() {
    // After acceptance the new file names are copied into the presentation data, which only takes
    // effect in the table list after initialize() runs again.
    InformationModel informationModel = InformationModelUtils.createInformationModel(this.presentationInstanceInformation,
                                                                                     this.documentInformation,
                                                                                     this.monetaryUnitInfo, 
                                                                                     this.tdnetDocumentModel);
    TypeWizard typeWizard = new TypeWizard(informationModel);
    FormValidationOKCancelDialog formValidationOKCancelDialog = 
      new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()), editHtmlFilenameItem.getMenuString(),
                                       typeWizard);
    formValidationOKCancelDialog.pack();
    SwingUtils.centeringComponent(formValidationOKCancelDialog);
    formValidationOKCancelDialog.setVisible(true);
    formValidationOKCancelDialog.dispose();
    if (formValidationOKCancelDialog.isAccepted()) {
      typeWizard.setTypeWizardInput(informationModel);

      // 変更情報をPresentationInstanceInformationに反映させる
      InformationModelUtils.updateHTMLFilenames(this.presentationInstanceInformation, informationModel);
      
      // HTMLファイル名の変更があったので、initializeを再度呼んでreportDefinitionInfoとReporterInfoを取得し直す。
      
      // 選択位置を取得し、後でもとに戻す。
      int selectedIndex = tableList.getSelectedIndex();
      
      // initialize() clears the list and selects the first entry; the previous index is then
      // selected again if it still exists, otherwise the first table stays selected.
      this.initialize(this.instance, this.presentationInformation, this.presentationInstanceInformation,
                      this.documentInformation, this.monetaryUnitInfo,
                      false);

      // 選択位置を戻す
      if (selectedIndex == -1 || selectedIndex >= tableList.getModel().getSize() ) {
        return;
      } else {
        tableList.setSelectedIndex(selectedIndex);
      }
    }
  }

  /**
   * 表外情報編集
   */
  protected void editHeader() {
    // The current table's definition name selects the report and statement type to edit, so a
    // table must be selected; if either lookup finds nothing the command returns without a dialog.
    InformationModel informationModel = 
      InformationModelUtils.createInformationModel(this.presentationInstanceInformation,
                                                   this.documentInformation,
                                                   this.monetaryUnitInfo,
                                                   this.tdnetDocumentModel);
    String htmlFilename = currentReporterInfo.getTableDefinition().getName();
    FinancialStatementReport fsReport = InformationModelUtils.getFinantialStatementReportByFilename(informationModel, htmlFilename);
    FinancialStatementType fsType = InformationModelUtils.getFinantialStatementTypeByFilename(informationModel, htmlFilename);
    if (fsReport == null || fsType == null) {
      return;
    }
    
    // The wizard is set up for the report ID, statement type, report flag and quarter period, with
    // the column check hidden, then filled from the model.
    FSHeaderWizard fsHeaderWizard =
      new FSHeaderWizard(fsReport.getReportID(), fsType, informationModel.isReportFlag(), informationModel.getQuarterPeriod());
    fsHeaderWizard.setColumnCheckVisible(false);

    fsHeaderWizard.setValues2Wizard(informationModel, fsType);
    FormValidationOKCancelDialog formValidationOKCancelDialog =
      new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()), editHeaderItem.getMenuString(),
                                       fsHeaderWizard);
    formValidationOKCancelDialog.pack();
    SwingUtils.centeringComponent(formValidationOKCancelDialog);
    formValidationOKCancelDialog.setVisible(true);
    formValidationOKCancelDialog.dispose();
    if (formValidationOKCancelDialog.isAccepted()) {
      // On acceptance the header changes go into the presentation data and the table's unit is
      // stored as the negated unit number under its file name.
      fsHeaderWizard.setHeaderWizardInput(fsType);
      // 変更情報をPresentationInstanceInformationに反映させる
      InformationModelUtils.updateFSHeaders(this.presentationInstanceInformation, fsReport.getReportID(), fsType);
      
      // 単位の変更があったので単位を設定し直す
      this.monetaryUnitInfo.setMonetaryUnit(htmlFilename, - fsType.getUnitNumber());
      
      // 金額単位変更により、decimals,precisionも変更する必要がある
      for (int rowCounter=0; rowCounter < sheet.getRowCount(); rowCounter++){
        // Every cell of the current sheet is visited, and cells without a user element are
        // skipped.
        for(int columnCounter=0; columnCounter < sheet.getColumnCount(); columnCounter++){
          InstanceSheetValue value = sheet.getValue(rowCounter, columnCounter);
          if(value == null || value.getUserElement() == null){
            continue;
          }
          UserElement elem = value.getUserElement();
          // Only monetary type 2 elements that are not nil are cast to NumericItem and rewritten. Precision
          // is cleared so that decimals alone remains. Only the sheet of the current table is
          // walked.
          if(elem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM && !elem.isNil() && elem.getElementDecl().isMonetaryItemDecl()){
            // Decimals are set from the statement type's unit number for each matching item in
            // this table.
            NumericItem nItem = (NumericItem) elem;
            nItem.setPrecision(null);
            nItem.setDecimals(String.valueOf(fsType.getUnitNumber()));
          }
        }
      }

      
      // 選択位置を取得し、後でもとに戻す。
      int selectedIndex = tableList.getSelectedIndex();

      // Re-running initialize() rebuilds the definition and reporter infos with the new headers
      // and units, then the previous list position is selected again when it still exists.
      this.initialize(this.instance, this.presentationInformation, this.presentationInstanceInformation,
                      this.documentInformation, this.monetaryUnitInfo,
                      false);
      
      // 選択位置を戻す
      if (selectedIndex == -1 || selectedIndex >= tableList.getModel().getSize() ) {
        return;
      } else {
        tableList.setSelectedIndex(selectedIndex);
      }
      
    }
  }

  //----------------------------------------------------------------------------
  // Observer

  // override from super
  public void eventOccurred(Object source, Model sourceModel, ModelEventType modelEvent)
  {
    // Each matching condition regenerates the report on its own, so one event that matches several
    // conditions regenerates it several times; the relation links are refreshed first where the
    // taxonomy may have changed.
    if (modelEvent.isEventTypeSupported(InstanceModel.INSTANCE_CONTENT_CHANGED))
    {
      relationLinkEditManager.update();
      regenerateReport();
    }
    if (modelEvent.isEventTypeSupported(UserElementModel.ITEM_UPDATED_ALL))
    {
      regenerateReport();
    }
    if (sourceModel.isModelTypeSupported(FootnoteModel.TYPE))
    {
      regenerateReport();
    }
    if (sourceModel.isModelTypeSupported(TaxonomyEditInformationModel.TYPE))
    {
      relationLinkEditManager.update();
      regenerateReport();
    }
    if (sourceModel.isModelTypeSupported(TaxonomyUpdateModel.TYPE))
    {
      relationLinkEditManager.update();
      regenerateReport();
    }

    // The base class handles the event last, after the reporter infos have been rebuilt.
    super.eventOccurred(source, sourceModel, modelEvent);
  }

  // override from super
  protected HeaderInstanceSheet createHeaderInstanceSheet()
  {
    // Header sheets created by the base class are EDINET sub-sheets wrapping a new plain sheet.
    return new EdinetHeaderInstanceSubSheet(new InstanceSheetImpl());
  }
  
  /**
   * Read-only column showing the footnotes of each value; it has no editor, accepts no value and
   * returns no command for setting or removing.
   */
  private class FootnoteColumn implements InstanceElementColumn
  {
    private TableCellRenderer renderer;

    private FootnoteColumn()
    {
      this.renderer = new MyRenderer();
    }

    public TableCellEditor getEditor()
    {
      return null;
    }

    public Command setValue(InstanceTableModel model, InstanceSheetValue val, Object obj)
    {
      return null;
    }

    public void setEditorView(EditorView view)
    {
    }

    public void setObjectMarkManager(ObjectMarkManager objectMarkManager)
    {
    }

    public Object getTransferValue(InstanceSheetValue val)
    {
      // Copied text is the same joined footnote text shown in the cell.
      return getStringValue(null, val);
    }

    public String getStringValue(ValueHandlerManager manager, InstanceSheetValue val)
    {
      // Footnotes come from the footnote manager, so the text depends on its last update; no
      // footnotes give an empty string, two footnotes A and B give A, B.
      List footnoteList = footnoteManager.getFootnotesBySheetValue(val);
      if (footnoteList == null || footnoteList.isEmpty())
      {
        return "";
      }
      StringBuffer buffer = new StringBuffer();
      for (int index = 0, count = footnoteList.size(); index < count; index++)
      {
        buffer.append(((Footnote)footnoteList.get(index)).getFootnoteElementsAsString());
        if (index < count - 1)
        {
          buffer.append(", ");
        }
      }
      return buffer.toString();
    }

    public boolean isAcceptableValue(Object obj)
    {
      return false;
    }

    public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue val)
    {
      return false;
    }

    public Command removeValue(InstanceTableModel model, InstanceSheetValue val)
    {
      return null;
    }


    public String getName()
    {
      return "\u6ce8\u8a18";
    }


    public TableCellRenderer getRenderer()
    {
      return renderer;
    }


    public int getPreferredWidth()
    {
      // Narrow preferred width of 20 pixels, still resizable because isFixedWidth() is false.
      return 20;
    }


    public boolean isFixedWidth()
    {
      return false;
    }
    
    private class MyRenderer extends DefaultTableCellRenderer
    {
      public Component getTableCellRendererComponent(JTable table,
                                                     Object obj,
                                                     boolean isSelected, boolean hasFocus, int row, int column)
      {
        // The default renderer sets selection colours first; the cell text then becomes the joined
        // footnotes, and anything other than a sheet value is shown blank.
        super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        if (obj instanceof InstanceSheetValue)
        {
          InstanceSheetValue val = (InstanceSheetValue)obj;
          setText(getStringValue(null, val));
          // Background is changed only for unselected cells with an element declaration, so
          // selection colours stay visible; abstract elements get the empty-cell colour, others
          // white.
          if (!isSelected && val.getElementDecl() != null)
          {
            if (val.getElementDecl().isAbstract())
            {
              setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
            }
            else
            {
              setBackground(Color.WHITE);
            }
          }
        }
        else
        {
          setText("");
        }

        return this;
      }
    }
  }

  /**
   * Sends report messages to the console function when it is a ConsoleEditorPane, at levels 0 to 3
   * for message, warning, error and fatal error; without one, every message is dropped.
   */
  private class MyErrorHandler implements InstanceReportErrorHandler
  {
    ConsoleEditorPane console;
    
    MyErrorHandler()
    {
      // The console is looked up and selected once, when the handler is created at the start of
      // each report run.
      ConsoleFunction consoleFunction = (ConsoleFunction)getParent().getFunctionManager().findFunction(ConsoleFunction.TYPE);
      if (consoleFunction != null && consoleFunction instanceof ConsoleEditorPane)
      {
        ConsoleEditorPane console = (ConsoleEditorPane)consoleFunction;
        console.setSelected(true);
        this.console = console;
      }
    }
    public void message(String s)
    {
      if (console != null)
      {
        console.log(0, s);
      }
    }
    public void warning(InstanceReportProcessException e)
    {
      if (console != null)
      {
        console.log(1, e.getMessage());
      }
    }
    public void error(InstanceReportProcessException e)
    {
      if (console != null)
      {
        console.log(2, e.getMessage());
      }
    }
    public void fatalError(InstanceReportProcessException e)
    {
      if (console != null)
      {
        console.log(3, e.getMessage());
      }
    }
  }
  
  private class MyItemAttributeProvider extends DefaultItemAttributeProvider
  {

    /**
     * 現在の表に設定された金銭単位からdecimalsを求める
     */
    public String getDecimals(ElementDecl elementDecl, String value)
    {
      // Decimals are the negated unit of the current table, so a unit of 3 gives -3 and a unit of
      // 0 gives 0; it needs a selected table and a unit registered for its name.
      return String.valueOf(-monetaryUnitInfo.getMonetaryUnit(currentReporterInfo.getTableDefinition().getName()));
    }

    public boolean isAvailable(ElementDecl ed)
    {
      // Only monetary declarations get attributes from this provider.
      return ed.isMonetaryItemDecl();
    }

    public boolean isDecimalsProvided()
    {
      // This provider supplies decimals and never precision.
      return true;
    }

    public boolean isPrecisionProvided()
    {
      return false;
    }

  }

  /**
   * インスタンスレポート情報プロセッサ
   *
   */
  private static class EdinetInstanceReportInfoProcessor
                          implements InstanceReporterInfoProcessor, Comparator
  {

    /**
     * Reporter infos are kept sorted by table definition name after every add, which gives the
     * order shown in tableList.
     */
    List reporterInfos = new ArrayList();

    private EdinetInstanceReportInfoProcessor()
    {
      super();
    }


    /**
     * Both the initialize and clear callbacks are empty; clearing is done only through
     * clearReportInfos().
     */
    public void initialize(InstanceReporter reporter, Instance instance)
    {
    }


    public void report(InstanceReporterInfo reporterInfo,
                       InstanceReportResultResolver resolver)
                           throws InstanceReportProcessException
    {
      reporterInfos.add(reporterInfo);
      Collections.sort(reporterInfos, this);
    }


    public void clear()
    {
    }
    
    // ここから下のメソッドがEdinetInstanceReportInfoProcessorにのみ存在する
    public int getReporterInfoCount()
    {
      return reporterInfos.size();
    }
    
    public InstanceReporterInfo getReporterInfo(int index)
    {
      return (InstanceReporterInfo)reporterInfos.get(index);
    }
    
    public void clearReportInfos()
    {
      this.reporterInfos.clear();
    }
    
    public int compare(Object o1, Object o2)
    {
      InstanceReporterInfo reporterInfo1 = (InstanceReporterInfo)o1;
      InstanceReporterInfo reporterInfo2 = (InstanceReporterInfo)o2;

      String filename1 = reporterInfo1.getTableDefinition().getName();
      String filename2 = reporterInfo2.getTableDefinition().getName();

      // Names are compared with String.compareTo, so ordering is case-sensitive and uppercase
      // letters sort before lowercase ones.
      return filename1.compareTo(filename2);
    }
  }

  /**
   *  ColumnWidthMemento
   *  
   */
  private static class TableColumnWidthMemento
  {
    /**
     * Widths stay null until a save or capture, and restoreWidths() does nothing while they are
     * null.
     */
    int[] widths;

    TableColumnWidthMemento()
    {
      super();
    }

    void saveWidths(JTable table)
    {
      TableColumnModel model = table.getColumnModel();
      // Records the current widths, used when leaving a table so user resizing is kept.
      widths = new int[model.getColumnCount()];
      for (int i = 0; i < widths.length; i++)
      {
        widths[i] = model.getColumn(i).getWidth();
      }
    }
    
    void captureWidths(JTable table)
    {
      TableColumnModel model = table.getColumnModel();
      // Records preferred widths, used on a table's first visit before any resizing.
      widths = new int[model.getColumnCount()];
      for (int i = 0; i < widths.length; i++)
      {
        widths[i] = model.getColumn(i).getPreferredWidth();
      }
    }

    void restoreWidths(JTable table)
    {
      if (widths == null)
      {
        return;
      }
      TableColumnModel model = table.getColumnModel();
      // Widths are applied only when the column count matches, since the footnote toggle or
      // another table can change the columns; both preferred and actual widths are set.
      if (widths.length == model.getColumnCount())
      {
        for (int i = 0; i < widths.length; i++)
        {
          model.getColumn(i).setPreferredWidth(widths[i]);
          model.getColumn(i).setWidth(widths[i]);
        }
      }
    }
  }

  /**
   * TDnet書類情報を設定する
   * @param tdnetDocumentModel TDnet書類情報
   */
  public void setTDnetDocumentModel(TDnetDocumentModel tdnetDocumentModel) {
    // The model may be null; it is passed as is to the models built by the three edit commands.
    this.tdnetDocumentModel = tdnetDocumentModel;
  }

}
