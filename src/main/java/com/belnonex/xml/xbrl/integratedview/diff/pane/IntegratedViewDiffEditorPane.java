/*
 * Compares a second XBRL instance, the comparison target, against the instance open in the editor,
 * and marks the differences on the rendered report table. Model events from the editor supply the
 * current instance, report document, page, editor view and value handler manager. Menu executors
 * drive loading, option editing, diff windows and report output. A comparison runs
 * setDiffTargetInstance, then initializeDiffProcessor, then updateDiffInformation: the last builds
 * an XBRLDiffProcessor from the diff option, sorter, resolvers and comparators, then wraps the
 * result in a RenderingReportPageComparator that the table marks and fact reports reuse. Menu
 * enablement and pane visibility follow which result fields are non-null, and background loads
 * hand their results back to the Swing event thread.
 */
package com.belnonex.xml.xbrl.integratedview.diff.pane;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.DiffInfoSorter;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.TargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultDiffInfoSorter;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultTargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultTargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionTargetClassResolverEx;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.menu.CompareMenuInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.CompareOptionSettingMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.LoadAdditionalFileMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.LoadInstanceForComparisonMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ReportDiffInfoMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ReportFactComparisonMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ReportFactComparisonMenuItemInfoSingle;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ShowDiffInfoOnTableMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ViewInstanceDiffInfoMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ViewTaxonomyDiffInfoMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.option.FactComparisonSettingModel;
import com.belnonex.xml.xbrl.integratedview.diff.option.FactComparisonSettingProvider;
import com.belnonex.xml.xbrl.integratedview.diff.panel.DiffInstanceFilePanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.DiffReportFilePanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.FactComparisonSettingPanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.IntegratedViewDiffSettingPanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.legend.ComparisonLegendPanel;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffMapCreator;
import com.belnonex.xml.xbrl.integratedview.diff.proc.FactComparisonReportCreator;
import com.belnonex.xml.xbrl.integratedview.diff.proc.FactComparisonSetting;
import com.belnonex.xml.xbrl.integratedview.diff.proc.RenderingReportPageComparator;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunctionEx;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewValueFormatFunction;
import com.belnonex.xml.xbrl.integratedview.model.ShowAllDimensionMembersModel;
import com.belnonex.xml.xbrl.integratedview.panel.AdditionalFileSelectionPanel;
import com.belnonex.xml.xbrl.integratedview.task.LoadAdditionalFilesTask;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemId;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemIdList;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.EditorViewFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffMapPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance.DiffPanelIns;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy.DiffPanelTax;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceDiffInfoModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * 比較エディターペインクラス
 */
public class IntegratedViewDiffEditorPane extends AbstractEditorPane 
    implements ModelEventListener {

  /** プラグインID */
  public static final String ID = "core.integratedview.diff";

  // Configuration File Name.
  private static final String DIFF_SORT_FILE_NAME          = "diff_sort.cfg";
  /**
   * Both names are resolved under the directory in the config.dir system property by
   * loadConfigFiles. When a file is absent, the matching strategy field stays null.
   */
  private static final String DIFF_TARGET_CLASS_FILE_NAME  = "diff_target_class.cfg";

  // Providers.
  private DefaultMenuProvider menuProvider;

  // Menu Items. 
  private DefaultMenuItemInfo loadMenuItemInfo;

  /**
   * Enabled by updateMenus only once a comparison target instance is held, because the option
   * dialog edits that target's processor.
   */
  private DefaultMenuItemInfo optionSettingMenuItemInfo;

  /**
   * The check-box state decides whether diff marks are embedded in the table, and, together with
   * its enabled flag, whether this pane is visible. It is enabled only while instanceDiffInfo is
   * non-null.
   */
  private DefaultCheckBoxMenuItemInfo showOnTableMenuItemInfo;

  /**
   * These open separate frames with the taxonomy-level and instance-level diff details. The
   * taxonomy item is enabled only while taxonomySetDiffInfo is non-null.
   */
  private DefaultMenuItemInfo viewTaxDiffMenuItemInfo;
  private DefaultMenuItemInfo viewInsDiffMenuItemInfo;

  /**
   * Writes the instance diff result to an HTML, XML or XLSX file through DiffViewerUtils.report.
   */
  private DefaultMenuItemInfo reportMenuItemInfo;

  /**
   * The first item reports with factComparisonSettingPanel and factComparisonReporter. The Single
   * item uses their single-flagged counterparts.
   */
  private DefaultMenuItemInfo reportCompareMenuItemInfo;
  private DefaultMenuItemInfo reportCompareMenuItemInfoSingle;

  // Current Instance and Diff target.
  private Instance instance;
  /**
   * instance comes from the editor's INSTANCE_LOADED event, and diffTargetInstance is the file
   * loaded for comparison. The processor always receives the target first and the current instance
   * second.
   */
  private Instance diffTargetInstance;

  // Comparison Processor.
  private XBRLDiffProcessor diffProc;

  // Diff Strategies etc.
  private DiffOption            diffOption;

  /**
   * A copy taken in init before any saved option model is applied. The option dialog receives it
   * as its defaults, so those defaults are the built-in values rather than the user's saved ones.
   */
  private DiffOption            defaultDiffOption;

  /**
   * When true, a DefaultTargetDocumentResolver built from both instances is set on the processor.
   * When false, no target document resolver is set.
   */
  private boolean               compareExtension;
  private boolean               defaultCompareExtension;

  /**
   * Holds a DefaultDiffInfoSorter only if diff_sort.cfg was read; otherwise it is null and the
   * processor receives null.
   */
  private DiffInfoSorter            sorter;

  /**
   * Loaded from diff_target_class.cfg when present. getTargetClassResolver combines it with
   * m_tcManager.
   */
  private TargetClassResolver       targetClassResolver;

  /**
   * Target class selection edited in the option dialog and mirrored into the shared
   * DiffOptionModel by updateOption and setOption.
   */
  private TargetClassManagerEx      m_tcManager;

  private ObjectComparator          m_elemComparator;
  /**
   * Holds user-defined object mappings. It is cleared each time a new processor is initialized and
   * joins the union comparator only when some map is non-empty.
   */
  private ObjectComparisonManager   m_ocManager;

  /**
   * Joins the union comparator only when non-empty. It is also passed to
   * DiffViewerUtils.embedUserOptions each time options are applied.
   */
  private RelativePeriodComparator  m_relPerComparator;


  // Comparison Result.
  private TaxonomySetDiffInfo taxonomySetDiffInfo;
  /**
   * Both are null before a comparison or after a failed one. updateMenus keys the viewing and
   * reporting items on them.
   */
  private InstanceDiffInfo    instanceDiffInfo;

  // プレゼンテーション表示ページコンパレーター
  private RenderingReportDocument document;
  /**
   * document and page track the editor's current report selection. pageComparator is rebuilt on
   * every updateDiffInformation and supplies error, element declaration and dimension maps to the
   * fact report.
   */
  private RenderingReportPage page;
  private RenderingReportPageComparator pageComparator;

  // Comparison Windows for Taxonomy and Instance.
  private boolean    showOnlyDiffRows = false;

  /**
   * Set by EDITORVIEW_CHANGED. initializeMenus merges the target's namespace prefixes into it, and
   * both diff windows use it for both sides.
   */
  private EditorView editorView;

  /**
   * Received through VALUE_HANDLER_MANAGER_CHANGED and passed to the fact comparison report.
   */
  private ValueHandlerManager m_valueHandlerManager;

  /**
   * Each frame is disposed before a new one is opened and when the processor is reinitialized, so
   * at most one of each stays open.
   */
  private JFrame taxDiffFrame;
  private JFrame insDiffFrame;

  /**
   * Snapshots of the processor's maps taken right after automatic mapping in
   * initializeDiffProcessor. The mapping panel receives them as its defaults.
   */
  private URIMap          defaultNSURIMap;
  private URIMap          defaultXLinkRoleMap;
  private URIMap          defaultArcroleMap;
  private URIMap          defaultResRoleMap;

  private SystemIdMap     defaultSystemIdMap;

  // プロセッサ
  private XBRLDimensionProcessor dimProc;

  // Legend System.
  private JComponent legendPanel;

  // Fact Comparison System.
  private FactComparisonReportCreator factComparisonReporter = new FactComparisonReportCreator();

  /**
   * The Single panel is built with a true flag. Its setting is the one synchronized with
   * FactComparisonSettingModel in init and eventOccurred.
   */
  private FactComparisonSettingPanel factComparisonSettingPanel = new FactComparisonSettingPanel();

  /**
   * Paired with factComparisonSettingPanelSingle. The constructor also uses it to create the
   * single panel's column settings.
   */
  private FactComparisonReportCreator factComparisonReporterSingle = new FactComparisonReportCreator(true);

  private FactComparisonSettingPanel factComparisonSettingPanelSingle = new FactComparisonSettingPanel(true);

  /**
   * Reused across report dialogs, so the chosen file type and folder persist between uses.
   */
  private DiffReportFilePanel diffReportPanel;

  /**
   * Created on the first option dialog and reused afterwards. Its old MyComponentListener
   * instances are removed before a new setting panel is attached.
   */
  private DiffMapPanel m_diffMapPanel;

  // LoadAdditionalFiles.
  private DefaultMenuItemInfo loadAddMenuItemInfo;

  /**
   * URIs of additional files that loaded into the target's taxonomy set. They are saved as
   * property group 0 and replayed after the next target load when autoLoad is set.
   */
  private List loadedFiles = new ArrayList();

  /**
   * Documents that appeared in the target's taxonomy set during an additional load and were absent
   * from the snapshot taken just before it.
   */
  private Set loadedXBRLDocuments = new HashSet();

  /**
   * Set when saved URIs are restored before any target exists. It is cleared after the next
   * additional load, so the restored list is replayed once.
   */
  private boolean autoLoad = false;

  // Resource Information.
  private RegisteredSystemIdList systemIdList;

  /**
   * Built in init. Its overrides read diffTargetInstance and systemIdList when called, so the
   * panel sees the current values.
   */
  private AdditionalFileSelectionPanel fileSelectionPanel;

  private Boolean m_tokutei;

  static {
    // Runs once when the class loads, so the keys used by MessageCreator.createMessage in both
    // resource families resolve before any pane is built.
    MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
        IntegratedViewDiffResourceKeys.class.getClassLoader());
    MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
        DiffViewerResourceKeys.class.getClassLoader());
  }

  /**
   * コンストラクタ
   */
  public IntegratedViewDiffEditorPane() {
    // Create Panel.
    JPanel panel = new JPanel(new BorderLayout());
    // An opaque white background behind the legend, which sits at the top and stays fixed as the
    // scroll pane grows.
    panel.setOpaque(true);
    panel.setBackground(Color.WHITE);
    panel.add(new ComparisonLegendPanel(), BorderLayout.NORTH);
    // getComponent returns this scroll pane; the pane object itself is not returned.
    legendPanel = new JScrollPane(panel,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Initialize.
    dimProc = new XBRLDimensionProcessor();
    // Every callback is empty, so messages, warnings and errors from building dimensional
    // instances in updateDiffInformation are discarded without being shown.
    dimProc.setErrorHandler(new XBRLDimensionErrorHandler() {
          public void message(final String message) {
          }
          public void warning(XBRLDimensionException e) {
          }
          public void error(XBRLDimensionException e) {
          }
          public void fatalError(XBRLDimensionException e) {
          }
        });

    // Panels.
    diffReportPanel = new DiffReportFilePanel();

    // Fact Comparison.
    FactComparisonSetting factSetting = new FactComparisonSetting();
    // The working and default settings are distinct objects, so the panel can edit one and still
    // offer the other as a default.
    FactComparisonSetting defaultFactSetting = new FactComparisonSetting();

    // Each single-mode setting gets the column setting from its own createDiffColumnSetting call
    // on the single reporter.
    FactComparisonSetting singleFactSetting = new FactComparisonSetting(factComparisonReporterSingle.createDiffColumnSetting());
    FactComparisonSetting singleDefaultFactSetting = new FactComparisonSetting(factComparisonReporterSingle.createDiffColumnSetting());

    // The multi-page panel is wired here. The single panel's working setting is replaced again in
    // init by the one held in the option model.
    factComparisonSettingPanel.setFactComparisonSetting(factSetting);
    factComparisonSettingPanel.setDefaultFactComparisonSetting(defaultFactSetting);

    factComparisonSettingPanelSingle.setFactComparisonSetting(singleFactSetting);
    factComparisonSettingPanelSingle.setDefaultFactComparisonSetting(singleDefaultFactSetting);

    // Resource Information.
    systemIdList = new RegisteredSystemIdList();
  }

  /**
   * 何も行わない。
   */
  public void clean() {
  }

  /**
   * IDを返す
   *
   * @return ID
   */
  public String getId() {
    // Also used as the key under which the configurable component is registered in init.
    return ID;
  }

  /**
   * 新規インスタンスを返す。
   *
   * @return 新規インスタンス
   */
  public EditorCore newInstance() {
    // The framework gets a fresh pane with its own fields; no comparison state is shared with this
    // one.
    return new IntegratedViewDiffEditorPane();
  }

  /**
   * 何も行わない。
   */
  public void repaint() {
  }

  /**
   * 初期化を行う。<br>
   * <br>
   * プラグインの各種情報を登録する。
   */
  public void init() {
    // Initialize.
    fileSelectionPanel = new AdditionalFileSelectionPanel() {
      // The anonymous subclass gives the selection panel live access to the comparison target and
      // the registered system ID list.
      private static final long serialVersionUID = 3293756994450754543L;
      public Instance getInstance() {
        return diffTargetInstance;
      }
      
      public RegisteredSystemIdList getSystemIds() {
        return systemIdList;
      }
      
      public void setSystemIds(RegisteredSystemIdList systemIdList) {
        // Replaces the outer list, so later saveProperties calls for group 1 write the list chosen
        // in the panel.
        IntegratedViewDiffEditorPane.this.systemIdList = systemIdList;
      }
    };

    // Component Name.
    setDisplayName(MessageCreator.createMessage(
            "integratedviewdiff.labelLegend"));
   
    // Menu.
    menuProvider = new DefaultMenuProvider();
    // Builds a Tool > Compare menu. Every item starts disabled, and updateMenus or eventOccurred
    // enables items as state arrives.
    ToolMenuInfo toolMenu = new ToolMenuInfo();
    menuProvider.addMenu(toolMenu);

    // Compare Menu.
    CompareMenuInfo compareMenu = new CompareMenuInfo();
    toolMenu.addChild(compareMenu);

    // Load Instance Document Menu.
    loadMenuItemInfo = new LoadInstanceForComparisonMenuItemInfo();
    // Enabled either by a report page selection event or by updateMenus when both an instance and
    // a document are held.
    loadMenuItemInfo.setEnabled(false);
    loadMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            loadDiffTargetInstance();
          }
        });
    compareMenu.addChild(loadMenuItemInfo);

    // Load Additional Files.
    loadAddMenuItemInfo = new LoadAdditionalFileMenuItemInfo();
    loadAddMenuItemInfo.setEnabled(false);
    loadAddMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            loadAdditionalFile();
          }
        });
    compareMenu.addChild(loadAddMenuItemInfo);

    // Show Difference Information on Table.
    showOnTableMenuItemInfo = new ShowDiffInfoOnTableMenuItemInfo();
    showOnTableMenuItemInfo.setEnabled(false);
    showOnTableMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            // Passes the check-box state as it is after the user toggles it, so unchecking clears
            // the marks and checking embeds them.
            showDiffInfomationOnTable(showOnTableMenuItemInfo.getState());
          }
        });
    compareMenu.addChild(showOnTableMenuItemInfo);

    // View Taxonomy Difference Information Pane Menu.
    viewTaxDiffMenuItemInfo = new ViewTaxonomyDiffInfoMenuItemInfo();
    viewTaxDiffMenuItemInfo.setEnabled(false);
    viewTaxDiffMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            viewTaxonomyDiff();
          }
        });
    compareMenu.addChild(viewTaxDiffMenuItemInfo);

    // View Instance Difference Information Pane Menu.
    viewInsDiffMenuItemInfo = new ViewInstanceDiffInfoMenuItemInfo();
    viewInsDiffMenuItemInfo.setEnabled(false);
    viewInsDiffMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            viewInstanceDiff();
          }
        });
    compareMenu.addChild(viewInsDiffMenuItemInfo);

    // Report.
    reportMenuItemInfo = new ReportDiffInfoMenuItemInfo();
    reportMenuItemInfo.setEnabled(false);
    reportMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            reportDiffInformation();
          }
        });
    compareMenu.addChild(reportMenuItemInfo);

    // Report Fact Comparisons.
    reportCompareMenuItemInfo = new ReportFactComparisonMenuItemInfo();
    reportCompareMenuItemInfo.setEnabled(false);
    reportCompareMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            // The two fact report items share reportFactComparisonReport and differ only in the
            // panel and creator they pass.
            reportFactComparisonReport(factComparisonSettingPanel, factComparisonReporter);
          }
        });
    compareMenu.addChild(reportCompareMenuItemInfo);

    // Report Fact Comparisons for Single View.
    reportCompareMenuItemInfoSingle = new ReportFactComparisonMenuItemInfoSingle();
    reportCompareMenuItemInfoSingle.setEnabled(false);
    reportCompareMenuItemInfoSingle.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            reportFactComparisonReport(factComparisonSettingPanelSingle, factComparisonReporterSingle);
          }
        });
    compareMenu.addChild(reportCompareMenuItemInfoSingle);

    // Option Setting.
    optionSettingMenuItemInfo = new CompareOptionSettingMenuItemInfo();
    optionSettingMenuItemInfo.setEnabled(false);
    optionSettingMenuItemInfo.setMenuExecutor(
        new MenuExecutor() {
          public void execute(final MenuItemInfo menuItemInfo) {
            // Opens the option and mapping dialog, which reruns the comparison when accepted.
            diffOptionSetting();
          }
        });
    compareMenu.addChild(optionSettingMenuItemInfo);

    // Register Menu Provider.
    getParent().getMenuManager().addMenuProvider(menuProvider);

    // Register Listener.
    getParent().getModelEventManager().addModelEventListener(this);

    // フレームワークへ登録
    getParent().getConfigurableComponentManager().
      addConfiguableComponent(ID, new ConfigurableComponentImpl());

    // Diff Option.
    diffOption = new DiffOption();
    // Baseline comparison settings, applied before the default copy is taken. setOption may later
    // overwrite diffOption from the saved model, but defaultDiffOption keeps these values.
    diffOption.setProcTaxonomySetOfInstanceEnabled(true);
    diffOption.setUseAutoMappingEnabled(false);
    diffOption.setProcIdAttrsOfLinkEnabled(false);
    diffOption.setProcTitleAttrsOfLinkEnabled(false);
    diffOption.setProcLabelAttrsOfLinkEnabled(false);
    diffOption.setProcOrderAttrsOfLinkEnabled(false);
    diffOption.setResolveLinksEnabled(true);
    diffOption.setUseContextSEqualityEnabled(true);
    diffOption.setUseUnitSEqualityEnabled(true);
    diffOption.setProcUnitRefAttrsOfItemEnabled(true);
    diffOption.setProcContextRefAttrsOfItemEnabled(true);
    diffOption.setRegistSecondForDiffInfoMapEnabled(true);
    diffOption.setRegistAddedRemovedDocCompEnabled(true);
    // ディフェンスコピー
    defaultDiffOption = new DiffOption(diffOption);

    // These must exist before the option model exchange below, because setOption and updateOption
    // read and write them.
    m_tcManager = new TargetClassManagerEx();
    m_ocManager = DiffMapPanel.createObjectComparisonManagerIns();
    m_relPerComparator = new RelativePeriodComparator();

    compareExtension = false;
    // The default extension flag is fixed at false here, before any saved value is applied.
    defaultCompareExtension = compareExtension;
    
    // デフォルトのオプション設定が存在する場合を処理
    OptionManager opm = getParent().getOptionManager();
    DiffOptionModel dim = (DiffOptionModel)opm.getOptionModel(DiffOptionModel.TYPE);
    // If the shared model is flagged as changed, its values are pulled into this pane. Otherwise
    // this pane's values are pushed into it, the flag is set, and OPTION_DIFF_CHANGED is
    // dispatched so listeners see them.
    if (dim != null) {
      if (dim.isDefaultChanged()) {
        // 設定値をエディタへ反映
        setOption(dim);
      } else { 
        // フラグが立っていない場合は現状の設定値をオプションマネージャへ反映
        updateOption(dim);
        // Once the flag is set, a later pane created by newInstance takes the pull branch and
        // inherits these values.
        dim.setDefaultChanged(true);
        getParent().getModelEventManager().dispatchModelEvent(this,
            dim, DiffOptionModel.OPTION_DIFF_CHANGED);
      }
    }
    
    // Fact Comparison Setting.
    FactComparisonSettingModel factSettingModel = (FactComparisonSettingModel)opm.getOptionModel(
        FactComparisonSettingModel.TYPE);

    // When no fact comparison model is registered, one is created from the single panel's current
    // setting and registered through a provider.
    if (factSettingModel == null) {
      factSettingModel = new FactComparisonSettingModel(
          factComparisonSettingPanelSingle.getUpdatedFactComparisonSetting());
      opm.addOptionProvider(new FactComparisonSettingProvider(factSettingModel));
    }

    // The single panel then adopts the model's setting, whether the model was found or newly
    // created.
    factComparisonSettingPanelSingle.setFactComparisonSetting(factSettingModel.getFactComparisonSetting());

    // Load Cofigure Files.
    loadConfigFiles();

    // Panel Visibility.
    updatePaneVisibility();
  }

  /**
   * 現在の設定値をモデルへ反映
   */
  private void updateOption(DiffOptionModel dim) {
    //オプションマネージャに各モデルを登録する
    dim.setDiffOption(diffOption, isConsortium());
    // The counterpart of setOption: this pushes the pane's diff option, target classes, period
    // comparator and extension flag into the model.
    dim.setTargetClassManager(m_tcManager);
    dim.setRelativePeriodComparator(m_relPerComparator);
    dim.setProcInsAndExtTaxOnlyEnabled(compareExtension);
  }

  /**
   * モデルの設定値をエディタへ反映
   */
  private void setOption(DiffOptionModel dim) {
    //オプションマネージャから各モデルをエディタに設定する
    dim.updateDiffOption(diffOption, isConsortium());
    // These update calls copy the model's values into the existing objects, so the references held
    // by the processor and panels stay valid.
    dim.updateTargetClassManager(m_tcManager);
    dim.updateRelativePeriodComparator(m_relPerComparator);
    compareExtension = dim.isProcInsAndExtTaxOnlyEnabled();
  }

  /**
   * 表示更新
   */
  private void updatePaneVisibility() {
    // Visible only while a diff result exists, which is when the item is enabled, and the user
    // keeps the item checked.
    boolean visible =
      showOnTableMenuItemInfo.isEnabled() && showOnTableMenuItemInfo.getState();
    // setVisible is called only on a change. The override re-checks the same condition before
    // showing the pane.
    if (isVisible() != visible) {
      setVisible(visible);
    }
  }

  /**
   * コンポーネントを取得する。
   *
   * @return コンポーネント
   */
  public Component getComponent() {
    // The framework shows the legend scroll pane built in the constructor.
    return legendPanel;
  }

  /**
   * モデルのイベントが発生したときに、その内部状態を更新する。
   *
   * @param source イベント発生源
   * @param model イベントが発生したモデル
   * @param type イベントタイプ
   */
  public void eventOccurred(Object source, Model model, ModelEventType type) {
    // The branches are exclusive, so a type supporting several events is handled only by the first
    // match. A new current instance does not rerun the comparison; only menus and visibility are
    // recalculated.
    if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      instance = ((InstanceModel)model).getInstance();
      updateMenus();
      updatePaneVisibility();
    } else if (type.isEventTypeSupported(RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED)) {
      // Records the selection used when embedding and clearing marks. It enables the load item
      // directly, without the instance check applied by updateMenus.
      RenderingReportPageModel reportModel = (RenderingReportPageModel)model;
      document = reportModel.getReportDocument();
      page = reportModel.getReportPage();
      loadMenuItemInfo.setEnabled(true);
    } else if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      // The editor view is used for prefix merging, the diff windows and the fact report.
      editorView = ((EditorViewModel)model).getEditorView();
    } else if (type.isEventTypeSupported(ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED)) {
      m_valueHandlerManager = ((ValueHandlerManagerModel)model).getValueHandlerManager();
    } else if (type.isEventTypeSupported(FactComparisonSettingModel.FACT_COMPARISON_SETTING_CHANGED)) {
      FactComparisonSettingModel setting = (FactComparisonSettingModel)model;
      // Keeps the single panel on the setting most recently published through the option model.
      factComparisonSettingPanelSingle.setFactComparisonSetting(setting.getFactComparisonSetting());
    }
  }

  /**
   * メニューを更新する。
   */
  private void updateMenus() {
    // The load item needs both an instance and a report document. The add-file and option items
    // need a target. The result items need instanceDiffInfo, except the taxonomy window, which
    // needs taxonomySetDiffInfo.
    loadMenuItemInfo.setEnabled(
      instance != null && document != null);
    loadAddMenuItemInfo.setEnabled(diffTargetInstance != null);
    optionSettingMenuItemInfo.setEnabled(diffTargetInstance != null);
    showOnTableMenuItemInfo.setEnabled(instanceDiffInfo != null);
    viewTaxDiffMenuItemInfo.setEnabled(taxonomySetDiffInfo != null);
    viewInsDiffMenuItemInfo.setEnabled(instanceDiffInfo != null);
    reportMenuItemInfo.setEnabled(instanceDiffInfo != null);
    reportCompareMenuItemInfo.setEnabled(instanceDiffInfo != null);
    reportCompareMenuItemInfoSingle.setEnabled(instanceDiffInfo != null);
  }

  /**
   * 比較対象インスタンスを読み込む。
   */
  private void loadDiffTargetInstance() {
    // A modal dialog asks for the target file. Cancel or an empty path returns without changing
    // any state.
    final DiffInstanceFilePanel instanceFilePanel = new DiffInstanceFilePanel();

    final OKCancelDialog okcancelDialog = new FormValidationOKCancelDialog(
      (JFrame) SwingUtilities.getRoot(getParent().getComponent()),
      loadMenuItemInfo.getMenuString(), instanceFilePanel);

    okcancelDialog.pack();
    SwingUtils.centeringComponent(SwingUtilities.getRoot(getParent().getComponent()),
                                  okcancelDialog);

    okcancelDialog.setVisible(true);

    // どのボタンが選択されたかのチェック。OK、CANCELのみ。
    if (!okcancelDialog.isAccepted())
      return;

    // The path is unescaped before use. A null or empty result means nothing was chosen.
    final String xsSysId =
      URIUtils.getUnescapedSystemId(instanceFilePanel.getInstanceFile());
    if (xsSysId == null || xsSysId.length() == 0)
      return;
   
    final LoadInstanceTask loadTask = new LoadInstanceTask();
    // The target is loaded with XML Schema validation switched on.
    loadTask.setXMLSchemaValidationEnabled(true);

    XBRLProcessor xbrlProcessor = loadTask.getXBRLProcessor();
    
    try {
      // The value is a namespace and location pair for the xbrldi namespace given to the processor
      // as a default schema location. An XBRLProcessorException here is ignored and loading
      // continues.
      xbrlProcessor.setProperty(
          "http://www.belnonex.com/xml/xwand/default-schema-location",
          "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
    } catch (XBRLProcessorException e) {
    	
    }
    
    // The mapping support is created with the "repository" name. Its undoMap is called if loading
    // fails.
    final URIMapSupport uriMapSupport = createURIMapSupport();
    loadTask.setEntityResolver(uriMapSupport.getEntityResolver());
    
    // This replaces the JVM-wide default Authenticator, so any later HTTP authentication prompt
    // opens a dialog owned by the main frame.
    Authenticator.setDefault(
        new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getParent().getComponent())));
    
    // Loading runs off the event thread. Synchronizing on the parent editor serializes it with
    // other code that locks the editor object.
    new Thread() {
      public void run() {
        synchronized (getParent()) {
          try {
            // The entity resolver may redirect the system ID. If it returns null, the raw ID is
            // opened as a StreamSource, and either way the source reports the typed ID as its
            // system ID.
            Source source =
              loadTask.getEntityResolver().resolveInputEntity(null, xsSysId);
            
            if (source == null) {
              source = new StreamSource(xsSysId);
            }
            source.setSystemId(xsSysId);
            
            loadTask.setSource(source);
            prepareForTask(loadTask);
            // Blocks only this worker thread until the task completes, fails or is cancelled.
            loadTask.startAndWait();
            
            final Instance instance = loadTask.getInstance();
            // The loaded instance is handed back on the event thread, where setDiffTargetInstance
            // runs immediately.
            SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  setDiffTargetInstance(instance);
                }
              });
          } catch (final Exception ex) {
            // The trace is printed and then processTaskError shows the messages. Cancellation
            // shows one information dialog; other failures show the error and the keyed message.
            ex.printStackTrace();
            SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  processTaskError(ex, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
                  uriMapSupport.undoMap();
                }
              });
          }
        }
      }
    }.start();
  }
  
  /**
   * 指定されたインスタンスをタスク処理にて取得する。
   *
   * @param source ソース
   */
  public void loadDiffTargetInstance(final Source source) {
    // Same flow as the dialog version, but the caller supplies the Source, so there is no path
    // prompt and no entity resolution of the path.
    final LoadInstanceTask loadTask = new LoadInstanceTask();
    loadTask.setXMLSchemaValidationEnabled(true);

    XBRLProcessor xbrlProcessor = loadTask.getXBRLProcessor();
    
    try {
      xbrlProcessor.setProperty(
          "http://www.belnonex.com/xml/xwand/default-schema-location",
          "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
    } catch (XBRLProcessorException e) {
    	
    }
    
    final URIMapSupport uriMapSupport = createURIMapSupport();
    loadTask.setEntityResolver(uriMapSupport.getEntityResolver());

    Authenticator.setDefault(
        new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getParent().getComponent())));

    new Thread() {
      public void run() {
        synchronized (getParent()) {
          try {
            loadTask.setSource(source);
            prepareForTask(loadTask);
            loadTask.startAndWait();

            final Instance instance = loadTask.getInstance();
            SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  setDiffTargetInstance(instance);
                }
              });
          } catch (final Exception ex) {
            ex.printStackTrace();
            SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  // エラー表示
                  processTaskError(ex, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
                  uriMapSupport.undoMap();
                }
              });
          }
        }
      }
    }.start();
  }

  /**
   * 比較対象となるインスタンスを内部保持設定する。<br>
   *
   * @param targetInstance 比較対象のインスタンス
   */
  public void setDiffTargetInstance(final Instance targetInstance) {
    // Order matters: the target is stored first, because initializeDiffProcessor and
    // initializeMenus read it. Stale calculation results are cleared before comparing, and
    // restored additional files load last, into the new target's taxonomy set.
    final Runnable proc = new Runnable() {
        public void run() {
          diffTargetInstance = targetInstance;

          // 計算結果のクリア
          clearCalcuationResults();

          // １．インスタンス比較のための初期化
          initializeDiffProcessor();

          // ２．メニューの初期化
          initializeMenus();

          // ３．追加ロード
          loadAdditionalFiles();
        }
      };

    // Runs directly when already on the event thread, which is the case when called from the
    // loaders' invokeLater; other callers are queued.
    if (SwingUtilities.isEventDispatchThread()) {
      proc.run();
    } else {
      SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
              proc.run();
            }
          });
    }
  }

  /**
   * 計算結果のクリア
   */
  private void clearCalcuationResults() {
    // Each element of the filtered list from the current instance is cast to NumericItem, and its
    // calculated value, precision and decimals are reset to null.
    InstanceElementList eles = instance.getDescendantsAndSelf((short) 2);
    int len = eles.size();
    for (int i = 0; i < len; i++) {
      NumericItem el = (NumericItem)eles.get(i);
      el.getCalculatedValue().setValue(null);
      el.getCalculatedValue().setPrecision(null);
      el.getCalculatedValue().setDecimals(null);
    }
  }

  /**
   * 追加スキーマ・リンクベースファイルをロードする。
   */
  private void loadAdditionalFiles() {
    // 追加読み込み
    if (autoLoad && !loadedFiles.isEmpty()) {
      // The list is emptied before replaying, because the worker in loadFiles adds back only the
      // URIs that match a document after loading.
      String[] uris =
        (String[])loadedFiles.toArray(new String[loadedFiles.size()]);
      loadedFiles.clear();
      
      loadFiles(uris);
    }
  }
  
  /**
   * 比較スキーマ・リンクベースファイルを読み込む。
   */
  public void loadAdditionalFile() {
    // Additional files go into the target's taxonomy set, so nothing happens without a target.
    if (diffTargetInstance == null)
      return;
    
    // Refreshes the selection panel's list before the dialog is shown.
    fileSelectionPanel.updateSelectionPanel();
    
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog((Frame) getRootWindow(),
          MessageCreator.createMessage(
              "integratedview.menuLoadAdditionalSchemaLinkbase"),
          fileSelectionPanel);
    dialog.setResizable(true);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    
    if (!dialog.isAccepted())
      return;
    
    // Files are split by a case-insensitive .xsd suffix: "dir/Ext.XSD" goes to the schema list,
    // while "ext_lab.xml" or any other suffix goes to the linkbase list.
    RegisteredSystemId[] systemIds = fileSelectionPanel.getSelectedSystemIds();
    
    List schemaList = new ArrayList(5);
    List linkbaseList = new ArrayList(5);
    for (int i = 0; i < systemIds.length; i++) {
      RegisteredSystemId systemId = systemIds[i];
      if (systemId.getSystemId().toLowerCase().endsWith(".xsd"))
        schemaList.add(systemId.getSystemId());
      else
        linkbaseList.add(systemId.getSystemId());
    }
    
    loadFiles(
      (String[])schemaList.toArray(new String[schemaList.size()]),
      (String[])linkbaseList.toArray(new String[linkbaseList.size()]));
  }
  
  /**
   * 選択されているファイルを読み込む。
   *
   * @param uris ファイルURIの配列
   */
  private void loadFiles(final String[] uris) {
    // The same suffix split as loadAdditionalFile, applied to restored URIs.
    List schemaList = new ArrayList(5);
    List linkbaseList = new ArrayList(5);
    for (int i = 0; i < uris.length; i++) {
      final String uri = uris[i];
      if (uri.toLowerCase().endsWith(".xsd"))
        schemaList.add(uri);
      else
        linkbaseList.add(uri);
    }
    
    loadFiles(
      (String[])schemaList.toArray(new String[schemaList.size()]),
      (String[])linkbaseList.toArray(new String[linkbaseList.size()]));
  }
  
  /**
   * 選択されているファイルを読み込む。
   *
   * @param schemaFiles 追加スキーマファイルURIの配列
   * @param linkbaseFiles 追加リンクベースファイルURIの配列
   */
  private void loadFiles(
      final String[] schemaFiles, final String[] linkbaseFiles) {
    // タクソノミセットの加算読み込み
    final LoadAdditionalFilesTask loadTask = new LoadAdditionalFilesTask(
      diffTargetInstance.getTaxonomySet(),
      schemaFiles, linkbaseFiles);
    // Low thread priority keeps the user interface responsive while the taxonomy set grows.
    loadTask.setThreadPriority(Thread.MIN_PRIORITY);
    // Status and log output of the task go to the console and status functions when they are
    // present.
    prepareForTask(loadTask);

    // Unlike createURIMapSupport, this mapping support is created without the "repository" name.
    final URIMapSupport uriMapSupport = new URIMapSupport(getParent());
    loadTask.setEntityResolver(uriMapSupport.getEntityResolver());

    Authenticator.setDefault(
        new GUIAuthenticator((JFrame) getRootWindow()));

    new Thread() {
      public void run() {
        try {
          // A snapshot of the taxonomy set taken before the load, used afterwards to tell newly
          // added documents apart.
          final XBRLDocumentList allDocuments =
            XWandUtils.getAllDocuments(diffTargetInstance.getTaxonomySet());
          loadTask.startAndWait();

          // The wait cursor is queued after the load has finished and stays until the finally
          // block queues the default cursor.
          SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  getParent().getComponent().setCursor(
                      Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
              });

          getParent().clearCommands();

          // The requested URIs, compared exactly against each document's unescaped system ID.
          Set targetFiles = new HashSet();
          targetFiles.addAll(Arrays.asList(schemaFiles));
          targetFiles.addAll(Arrays.asList(linkbaseFiles));

          final XBRLDocumentList currentDocuments =
            XWandUtils.getAllDocuments(diffTargetInstance.getTaxonomySet());
          // 今回読み込んだリストを保存
          int size = currentDocuments.size();
          // If loading "file:/t/ext.xsd" also brings in a document it references, only ext.xsd is
          // added to loadedFiles, but both new documents go to loadedXBRLDocuments.
          for (int i = 0; i < size; i++) {
            final XBRLDocument xbrl = currentDocuments.get(i);
            final String systemId = xbrl.getSystemId();
            if (systemId != null) {
              final String uri = URIUtils.getUnescapedSystemId(systemId);
              if (targetFiles.contains(uri))
                loadedFiles.add(uri);
            }
            if (!allDocuments.contains(xbrl))
              loadedXBRLDocuments.add(xbrl);
          }
          // Ends the one-time replay of restored files.
          autoLoad = false;

          SwingUtilities.invokeLater(
            new Runnable() {
              public void run() {
                // Reapplies user options, reruns the comparison against the enlarged taxonomy set,
                // and re-embeds marks if the table option is checked.
                embedUserOptions();
                updateDiffInformation();

                if (showOnTableMenuItemInfo.getState())
                  showDiffInfomationOnTable(true);
              }
            });
        } catch (final TaskException ex) {
          final String message;
          final int messageType;
          // A cancellation cause is shown with a different message type from other task failures;
          // in both cases the mapping support is undone.
          if ((ex.getCause() instanceof TaskCanceledException)) {
            message = ex.getMessage();
            messageType = 1;
          } else {
            message = ex.getMessage();
            messageType = 0;
          }

          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                MessageDialog.showMessageDialog(getRootWindow(), message, messageType);
                uriMapSupport.undoMap();
              }
            });
        } catch (final Exception ex) {
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                MessageDialog.showMessageDialog(
                  getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                uriMapSupport.undoMap();
              }
            });
        } finally {
          // Always queued, after any error dialog queued above, so the cursor is restored even on
          // failure.
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                getParent().getComponent().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
              }
            });
        }
      }
    }.start();
  }

  /**
   * 比較用プロセッサを初期化する。
   */
  private void initializeDiffProcessor() {
    // Runs only when both the current and the target instance are known.
    if (instance == null || diffTargetInstance == null)
      return;

    // 比較Windowは破棄
    if (taxDiffFrame != null) {
      // Open diff windows show the previous result, so they are closed before the processor is
      // rebuilt.
      taxDiffFrame.dispose();
      taxDiffFrame = null;
    }
    if (insDiffFrame != null) {
      insDiffFrame.dispose();
      insDiffFrame = null;
    }

    // User object mappings refer to the previous pair of instances, so they are dropped.
    m_ocManager.clearAllObjectMaps();
    
    // ストラテジ設定
    DiffInfoSorter sorter = getDiffInfoSorter();
    TargetClassResolver targetClassResolver = getTargetClassResolver();
    TargetDocumentResolver targetDocumentResolver = getTargetDocumentResolver();
    ObjectComparator comparator = getObjectComparator();

    // プロセッサを作成
    diffProc = new XBRLDiffProcessor();
    diffProc.setDiffOption(diffOption);
    diffProc.setDiffInfoSorter(sorter);
    diffProc.setTargetClassResolver(targetClassResolver);
    diffProc.setTargetDocumentResolver(targetDocumentResolver);
    diffProc.setObjectComparator(comparator);

    try {
      // Builds initial correspondences between target and current instance and merges them into
      // the processor's own maps. An exception here is ignored, and mapping continues with
      // whatever the maps already hold.
      ComparisonInfo info = diffProc.createMap(diffTargetInstance, instance);
      diffProc.getNamespaceURIMap().addAll(info.getNamespaceURIMap());
      diffProc.getSystemIdMap().addAll(info.getSystemIdMap());
      diffProc.getXLinkRoleMap().addAll(info.getXLinkRoleMap());
      diffProc.getArcroleMap().addAll(info.getArcroleMap());
      diffProc.getResourceRoleMap().addAll(info.getResourceRoleMap());
    } catch (Exception e) {
    }
    
    // マッピング（距離が近いものからマッピング処理）
    new DiffMapCreator().embedMapping(
        diffTargetInstance,
        instance,
        diffProc.getNamespaceURIMap(),
        diffProc.getSystemIdMap(),
        diffProc.getXLinkRoleMap(),
        new DiffMapCreator.DistanceEqualityChecker());
    
    // ディフェンスコピー
    defaultNSURIMap = new URIMap(diffProc.getNamespaceURIMap());
    // Defensive copies, so later edits in the mapping panel leave these defaults intact.
    defaultSystemIdMap = new SystemIdMap(diffProc.getSystemIdMap());
    defaultXLinkRoleMap = new URIMap(diffProc.getXLinkRoleMap());
    defaultArcroleMap = new URIMap(diffProc.getArcroleMap());
    defaultResRoleMap = new URIMap(diffProc.getResourceRoleMap());

    // User options are applied before the first comparison.
    embedUserOptions();

    // 比較実施
    updateDiffInformation();
  }

  /**
   * メニュー初期化
   */
  private void initializeMenus() {
    // 比較実行時には常に、表示チェックボックスを常にチェック状態にする。
    this.showOnTableMenuItemInfo.setState(true);
    // Each new comparison starts with marks shown, whatever the check box was before.
    this.showDiffInfomationOnTable(true);
    if (diffTargetInstance != null) {
      // Copies namespace prefixes from the target instance, its schemas and all its linkbases into
      // the editor view, so QNames from the target can be shown with prefixes.
      updateQName(diffTargetInstance, editorView);

      XBRLDocumentList allSchemas =
        diffTargetInstance.getTaxonomySet().getAllSchemas();
      for (int i = 0; i < allSchemas.size(); i++)
        updateQName(allSchemas.get(i), editorView);

      // getAllLinkbases takes a link type (0 to 5), so every type is visited.
      for (short type = 0; type <= 5; type++) {
      XBRLDocumentList allLinkbases =
        diffTargetInstance.getTaxonomySet().getAllLinkbases(type);
      for (int i = 0; i < allLinkbases.size(); i++)
        updateQName(allLinkbases.get(i), editorView);
      }
    }
  }

  /**
   * 指定されたXBRLドキュメントのQName情報を１つにマージする。
   *
   * @param xbrl XBRLドキュメント
   * @param view エディターのQName情報
   */
  private void updateQName(XBRLDocument xbrl, EditorView view) {
    Enumeration uris = xbrl.getNamespaceURIs();
    while (uris.hasMoreElements()) {
      String nsURI = (String)uris.nextElement();
      String nsPrefix = xbrl.getNamespacePrefix(nsURI);
      // Only namespaces without a prefix in the view are added. If the view already maps a
      // namespace to "a", a target prefix "b" for it is ignored, so the first document visited
      // wins.
      if (nsPrefix != null && view.getNamespacePrefix(nsURI) == null)
        view.putNamespacePrefix(nsURI, nsPrefix);
    }
  }

  /**
   * ＤｉｆｆＩｎｆｏＳｏｒｔｅｒのリソースを取得する。
   *
   * @return DiffInfoSorter
   */
  private DiffInfoSorter getDiffInfoSorter() {
    // Null unless diff_sort.cfg was read.
    return sorter;
  }

  /**
   * TargetClassResolver
   */
  private TargetClassResolver getTargetClassResolver() {
    TargetClassResolver resolver = null;
    // Both the configured resolver and a partial class selection give a union. Only the configured
    // one gives it alone. Only a partial selection gives the manager. Otherwise null is returned,
    // and with every class selected the manager adds nothing.
    if (targetClassResolver != null && m_tcManager != null && !m_tcManager.isAllSelected()) {
      resolver = new UnionTargetClassResolverEx(
          targetClassResolver, m_tcManager);
    } else if (targetClassResolver != null) {
      resolver = targetClassResolver;
    } else if (m_tcManager != null && !m_tcManager.isAllSelected()) {
      resolver = m_tcManager;
    } 
    return resolver;
  }

  /**
   * ＯｂｊｅｃｔＣｏｍｐａｒａｔｏｒのリソースを取得する。
   *
   * @return ObjectComparator
   */
  private ObjectComparator getObjectComparator() {
    ObjectComparator elemCompor = getElementDeclComparator();
    ObjectComparator ocManCompor = getObjectComparisonManager();
    ObjectComparator relPerCompor = getPeriodComparator();

    // Any of the three may be null here: the element comparator field as held, the comparison
    // manager when all maps are empty, and the period comparator when empty. They are passed to
    // the union as given.
    return 
      DiffUtils.getUnionComparator(
          new ObjectComparator[]{elemCompor, ocManCompor, relPerCompor});
  }

  /**
   * 本体要素宣言用ＯｂｊｅｃｔＣｏｍｐａｒａｔｏｒリソースを取得する。
   *
   * @return ElementDeclComparator
   */
  private ObjectComparator getElementDeclComparator() {
    return m_elemComparator;
  }

  /**
   * ＯｂｊectComparisonManagerのリソースを取得する。
   *
   * @return ObjectComparator
   */
  private ObjectComparisonManager getObjectComparisonManager() {
    ObjectComparisonManager comparator = null;
    // Returned only when at least one object map holds an entry.
    if (m_ocManager != null && !m_ocManager.isAllEmpty()) {
      comparator = m_ocManager;
    }
    return comparator;
  }

  /**
   * ＲｅｌａｔｉｖｅＰｅｒｉｏｄＣｏｍｐａｒａｔｏｒのリソースを取得する。
   *
   * @return ObjectComparator
   */
  private ObjectComparator getPeriodComparator() {
    ObjectComparator comparator = null;
    if (m_relPerComparator != null && !m_relPerComparator.isEmpty()) {
      comparator = m_relPerComparator;
    }
    return comparator;
  }

  /**
   * ＤｅｆａｕｌｔＴａｒｇｅｔＤｏｃｕｍｅｎｔＲｅｓｏｌｖｅｒのリソースを取得する。
   *
   * @return TargetDocumentResolver
   */
  private TargetDocumentResolver getTargetDocumentResolver() {
    TargetDocumentResolver resolver = null;
    // Null unless comparison of extension documents is switched on.
    if (compareExtension)
      resolver = new DefaultTargetDocumentResolver(diffTargetInstance, instance, true);

    return resolver;
  }
  
  /**
   * 差分情報を更新する。
   */
  private void updateDiffInformation() {
    // Nothing is compared until initializeDiffProcessor has built a processor.
    if (diffProc == null)
      return;

    // Marks of the old comparator are removed from the table before the comparator is replaced.
    if (pageComparator != null)
      pageComparator.clearDiffInformation();
    
    try {
      // The target is passed first and the current instance second, matching the map creation in
      // initializeDiffProcessor.
      instanceDiffInfo = diffProc.compare(diffTargetInstance, instance);
      taxonomySetDiffInfo = instanceDiffInfo.getTaxonomySetDiffInfo();

      DefaultObjectMarkManager markManager = new DefaultObjectMarkManager(this);

      // The strategy function comes from a parent property. The Ex variant receives an additional
      // false argument; both are given the dimensional target instance and 0.
      IntegratedViewStrategyFunction strategyFunction = (IntegratedViewStrategyFunction)getParent().getProperty(
          IntegratedViewStrategyFunction.TYPE);

      // The local instance here is a dimensional view of the target and shadows the field, so the
      // creator builds pages for the target.
      DimensionalInstance instance = dimProc.createDimensionalInstance(diffTargetInstance);

      RenderingReportDocumentCreator creator;
      if (strategyFunction instanceof IntegratedViewStrategyFunctionEx) {
        creator = ((IntegratedViewStrategyFunctionEx)strategyFunction).
          createRenderingReportDocumentCreator(instance, 0, false);
      } else {
        creator = strategyFunction.createRenderingReportDocumentCreator(
            instance, 0);
      }
      pageComparator =
        new RenderingReportPageComparator(creator, document, instanceDiffInfo, markManager, editorView);
      
      // Publishes the comparison result to other listeners as an INSTANCE_COMPARED event.
      InstanceDiffInfoModel model = new InstanceDiffInfoModel(instanceDiffInfo, null);
      getParent().getModelEventManager().dispatchModelEvent(
          this, model, InstanceDiffInfoModel.INSTANCE_COMPARED);
    } catch (final Exception ex) {
      // On failure all three results are cleared, so updateMenus disables every item that needs
      // them.
      showErrorDialog(ex.getMessage());
      taxonomySetDiffInfo = null;
      instanceDiffInfo = null;
      pageComparator = null;
    }
    // Runs on success and on failure alike.
    updateMenus();
  }
  
  /**
   * 差分情報表示。
   */
  private void showDiffInfomationOnTable(boolean show) {
    // Without a comparator there is nothing to embed or clear.
    if (pageComparator == null)
      return;
    
    if (show)
      pageComparator.embedDiffInfomation();
    else
      pageComparator.clearDiffInformation();

    // The error object map is published after every embed or clear, so listeners see marks
    // consistent with the table.
    ErrorUserElementMapModel errorMap = new ErrorUserElementMapModel();
    errorMap.setErrorMap(pageComparator.getErrorObjectMap());
    getParent().getModelEventManager().dispatchModelEvent(
        this, errorMap, ErrorUserElementMapModel.ERROR_MAP_UPDATED);

    // 強制再描画
    RenderingReportPageModel model = new RenderingReportPageModel(document, page);
    model.setForceToInitializeTable(true);
    
    getParent().getModelEventManager().dispatchModelEvent(
        this, model, RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED);
    
    // Re-evaluated because the check-box state may have changed.
    updatePaneVisibility();
  }

  /**
   * タクソノミ差分情報画面を表示する。
   */
  private void viewTaxonomyDiff() {
    if (taxonomySetDiffInfo == null)
      return;

    // Reopening replaces any earlier taxonomy window.
    if (taxDiffFrame != null)
      taxDiffFrame.dispose();
    taxDiffFrame = new JFrame(MessageCreator.createMessage(
          "integratedviewdiff.labelTaxonomyDiffInfo"));
    Frame frame = SwingUtils.getFrameAncestor(getParent().getComponent());
    if (frame != null)
      taxDiffFrame.setIconImage(frame.getIconImage());
    // Closing the window releases it and does not exit the application.
    taxDiffFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    final DiffPanelTax diffPanel = new DiffPanelTax(taxDiffFrame);
    // Both sides use the same editor view, which holds the target's prefixes after
    // initializeMenus.
    diffPanel.setFirstEditorView(editorView);
    diffPanel.setSecondEditorView(editorView);
    // The show-only-differences state is a field, shared by both diff windows and kept between
    // openings.
    final JCheckBox onlyCBox =
      new JCheckBox(MessageCreator.createMessage(
          "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.showOnlyDifferentRows"),
        showOnlyDiffRows);
    onlyCBox.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Toggling stores the choice and calls setDiff again, so the panel is rebuilt with the
          // new filter.
          showOnlyDiffRows = onlyCBox.isSelected();
          diffPanel.setShowOnlyDifferentRowsEnabled(showOnlyDiffRows);
          diffPanel.setDiff(taxDiffFrame,
              taxonomySetDiffInfo.getFirstTaxonomySet(),
              taxonomySetDiffInfo.getSecondTaxonomySet(),
              taxonomySetDiffInfo);
        }
      });
    JPanel tempPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tempPanel1.add(onlyCBox);

    JButton okButton =
      new JButton(MessageCreator.createMessage("common.buttonOK"));
    okButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          taxDiffFrame.dispose();
        }
      });

    JPanel tempPanel2 = new JPanel();
    tempPanel2.setBorder(BorderFactory.createEtchedBorder());
    tempPanel2.add(okButton);

    taxDiffFrame.getContentPane().add(diffPanel);
    taxDiffFrame.getContentPane().add(tempPanel1, BorderLayout.NORTH);
    taxDiffFrame.getContentPane().add(tempPanel2, BorderLayout.SOUTH);

    // サイズの調整
    taxDiffFrame.setSize(800, 680);

    // The filter is applied before the first setDiff, so the initial contents already honour the
    // stored choice.
    diffPanel.setShowOnlyDifferentRowsEnabled(showOnlyDiffRows);
    diffPanel.setDiff(taxDiffFrame,
        taxonomySetDiffInfo.getFirstTaxonomySet(),
        taxonomySetDiffInfo.getSecondTaxonomySet(),
        taxonomySetDiffInfo);

    // Centred on the main frame, which may be null when no frame ancestor is found.
    SwingUtils.centeringComponent(frame, taxDiffFrame);
    taxDiffFrame.setVisible(true);
  }

  /**
   * インスタンス差分情報画面を表示する。
   */
  private void viewInstanceDiff() {
    // Mirrors viewTaxonomyDiff, using the instance result and the first and second instances.
    if (instanceDiffInfo == null)
      return;

    if (insDiffFrame != null)
      insDiffFrame.dispose();
    // Reopening replaces any earlier instance window.
    insDiffFrame = new JFrame(MessageCreator.createMessage(
          "integratedviewdiff.labelInstanceDiffInfo"));
    Frame frame = SwingUtils.getFrameAncestor(getParent().getComponent());
    if (frame != null)
      insDiffFrame.setIconImage(frame.getIconImage());
    insDiffFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    final DiffPanelIns diffPanel = new DiffPanelIns(insDiffFrame);
    diffPanel.setFirstEditorView(editorView);
    diffPanel.setSecondEditorView(editorView);
    final JCheckBox onlyCBox =
      new JCheckBox(MessageCreator.createMessage(
          "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.showOnlyDifferentRows"),
        showOnlyDiffRows);
    onlyCBox.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // The same shared filter field as the taxonomy window, so a change here is kept for
          // both.
          showOnlyDiffRows = onlyCBox.isSelected();
          diffPanel.setShowOnlyDifferentRowsEnabled(showOnlyDiffRows);
          diffPanel.setDiff(insDiffFrame,
              instanceDiffInfo.getFirstInstance(),
              instanceDiffInfo.getSecondInstance(),
              instanceDiffInfo);
        }
      });
    JPanel tempPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tempPanel1.add(onlyCBox);

    JButton okButton =
      new JButton(MessageCreator.createMessage("common.buttonOK"));
    okButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          insDiffFrame.dispose();
        }
      });

    JPanel tempPanel2 = new JPanel();
    tempPanel2.setBorder(BorderFactory.createEtchedBorder());
    tempPanel2.add(okButton);

    insDiffFrame.getContentPane().add(diffPanel);
    insDiffFrame.getContentPane().add(tempPanel1, BorderLayout.NORTH);
    insDiffFrame.getContentPane().add(tempPanel2, BorderLayout.SOUTH);

    // サイズの調整
    insDiffFrame.setSize(800, 680);

    // The stored filter is applied before the first setDiff.
    diffPanel.setShowOnlyDifferentRowsEnabled(showOnlyDiffRows);
    diffPanel.setDiff(insDiffFrame,
        instanceDiffInfo.getFirstInstance(),
        instanceDiffInfo.getSecondInstance(),
        instanceDiffInfo);

    SwingUtils.centeringComponent(frame, insDiffFrame);
    insDiffFrame.setVisible(true);
  }

  /**
   * 報告書を出力する。
   */
  private void reportDiffInformation() {
    // The dialog is disposed right after it closes; isAccepted is still read afterwards.
    final OKCancelDialog okcancelDialog = new FormValidationOKCancelDialog(
      (JFrame) SwingUtilities.getRoot(getParent().getComponent()),
      reportMenuItemInfo.getMenuString(), diffReportPanel);

    okcancelDialog.pack();
    SwingUtils.centeringComponent(SwingUtilities.getRoot(getParent().getComponent()),
                                  okcancelDialog);

    okcancelDialog.setVisible(true);
    okcancelDialog.dispose();

    // どのボタンが選択されたかのチェック。OK、CANCELのみ。
    if (!okcancelDialog.isAccepted())
      return;

    // The last extension is stripped from the current instance's file name: "report.xbrl" gives
    // "report", and "a.b.xml" gives "a.b".
    final String baseName =
      URIUtils.getFileName(URIUtils.getUnescapedSystemId(instance.getSystemId()))
              .replaceFirst("\\.[^.]+$", "");

    final int fileType;
    final String fileName;
    // html, excel and excelXlsx map to the _diff.html, _diff.xml and _diff.xlsx suffixes with
    // their own type codes. Any other type returns without output.
    if ("html".equalsIgnoreCase(diffReportPanel.getFileType())) {
      fileType = 1;
      fileName = baseName + "_diff.html";
    } else if ("excel".equalsIgnoreCase(diffReportPanel.getFileType())) {
      fileType = 2;
      fileName = baseName + "_diff.xml";
    } else if ("excelXlsx".equalsIgnoreCase(diffReportPanel.getFileType())) {
      fileType = 4;
      fileName = baseName + "_diff.xlsx";
    } else  {
      return;
    }

    // A null folder ends the report silently.
    final String folderName = URIUtils.getUnescapedSystemId(diffReportPanel.getOutputFolder());
    if (folderName == null) {
      return;
    }

    final File folder = new File(folderName);
    // A missing folder is created with its parents. If that fails, an error is shown and no file
    // is written.
    if (!folder.exists() && !folder.mkdirs()) {
      MessageDialog.showMessageDialog(
          getParent().getComponent(),
          MessageCreator.createMessage("swing.errFailedToCreateFolder"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    File outputFile = new File(folder, fileName);
    // Returns when the user declines overwriting an existing file.
    if (!BackupUtils.checkOverrideFile(
        getParent().getComponent(), outputFile.getAbsolutePath(), false)) {
      return;
    }

    try {
      DiffViewerUtils.report(
          instanceDiffInfo, outputFile, false, (short) fileType, null, isConsortium());
      MessageDialog.showMessageDialog(
          getParent().getComponent(),
          MessageCreator.createMessage("inscrt.msgOutputCompleted"),
          JOptionPane.INFORMATION_MESSAGE);
    } catch (XBRLDiffException ex) {
      // The stack trace is printed only when the DEBUG system property is set; the message dialog
      // is always shown.
      if (System.getProperty("DEBUG") != null) {
        ex.printStackTrace();
      }
      MessageDialog.showMessageDialog(
          getParent().getComponent(),
          ex.getMessage(),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * 事実比較結果を報告する。
   *
   * @param panel Fact Comparison Instance
   * @param creator Report Creator
   */
  private void reportFactComparisonReport(
          final FactComparisonSettingPanel panel, final FactComparisonReportCreator creator) {
    // Check the current value was updated.
    final ShowAllDimensionMembersModel showAllDimensionMemberModel = (ShowAllDimensionMembersModel)getParent().getProperty(
        ShowAllDimensionMembersModel.TYPE);
    // The show-all flag counts as false when the model is absent.
    final boolean showAllDimensionMembers = showAllDimensionMemberModel != null && showAllDimensionMemberModel.isShowAllDimensionMembers();

    // A snapshot of the panel's current setting, restored on cancel or a refused overwrite so
    // dialog edits are discarded.
    final FactComparisonSetting currentSetting = panel.getUpdatedFactComparisonSetting();
    currentSetting.setShowAllDimensionMembers(showAllDimensionMembers);
    panel.setFactComparisonSetting(currentSetting);

    // All Formats function and Editor View.
    final IntegratedViewValueFormatFunction valueFormatFunction = (IntegratedViewValueFormatFunction)getParent().getFunctionManager().findFunction(
        IntegratedViewValueFormatFunction.TYPE);
    final EditorViewFunction viewFunction = (EditorViewFunction)getParent().getFunctionManager().findFunction(
        EditorViewFunction.TYPE);
    // The panel receives the value format and editor view functions, either of which may be null
    // if not registered.
    panel.setValueFormatFunction(valueFormatFunction);
    panel.setEditorViewFunction(viewFunction);

    // Show the dialog to specify file name and settings.
    final OKCancelDialog okcancelDialog = new FormValidationOKCancelDialog(
      (JFrame)SwingUtilities.getRoot(getParent().getComponent()), reportCompareMenuItemInfo.getMenuString(), panel);

    okcancelDialog.pack();
    SwingUtils.centeringComponent(SwingUtilities.getRoot(getParent().getComponent()),
                                  okcancelDialog);

    okcancelDialog.setVisible(true);
    okcancelDialog.dispose();

    // Check the decision.
    if (!okcancelDialog.isAccepted()) {
      panel.setFactComparisonSetting(currentSetting);
      return;
    }

    // Check the output file.
    final String systemId = URIUtils.getUnescapedSystemId(panel.getOutputFile());
    // Returns when the user refuses to overwrite an existing file.
    if (!BackupUtils.checkOverrideFile(getParent().getComponent(), systemId, false)) {
      panel.setFactComparisonSetting(currentSetting);
      return;
    }

    // Check the current value was updated.
    final FactComparisonSetting updatedFactComparisonSetting = panel.getUpdatedFactComparisonSetting();
    if (showAllDimensionMemberModel != null) {
      showAllDimensionMemberModel.setShowAllDimensionMembers(updatedFactComparisonSetting.isShowAllDimensionMembers());
    }

    // Create Report.
    try {
      try {
        // Set to Diff Target
        embedDiffTargetInfo();

        creator.reportInstanceCompareReport(
            instanceDiffInfo, instance, document, editorView,
            m_valueHandlerManager,
            pageComparator.getErrorObjectMap(), updatedFactComparisonSetting,
            pageComparator.getElementDeclMap(),
            pageComparator.getOrgToTgtDimCompMap(),
            systemId);
      } finally {
        clearDiffTargetInfo();
      }

      MessageDialog.showMessageDialog(
          getParent().getComponent(),
          MessageCreator.createMessage("inscrt.msgOutputCompleted"),
          JOptionPane.INFORMATION_MESSAGE);
    } catch (IOException ex) {
      MessageDialog.showMessageDialog(
          getParent().getComponent(),
          ex.getMessage(),
          JOptionPane.ERROR_MESSAGE);
    } 
  }

  /**
   * DiffTarget情報に基づく、Document情報の更新
   */
  private void embedDiffTargetInfo() {
    // Build Roleref map.
    URIMap xLinkRoleMap = instanceDiffInfo.getXLinkRoleMap();
    // Reverses the XLink role map from second URI to first URI. If target role "A" maps to current
    // role "B", a current page with "B" is recorded as "A".
    Map roles = new HashMap();
    for (Iterator iPtr = xLinkRoleMap.getFirstURIs(); iPtr.hasNext();) {
      String key = (String)iPtr.next();
      roles.put(xLinkRoleMap.getSecondURI(key), key);
    }

    Set<String> foundRoles = new HashSet<String>();
    final int docCount = document.getPageCount();
    // Collects the roles of the current document's pages, expressed in target terms where a
    // mapping exists.
    for (int iLoop = 0; iLoop < docCount; iLoop++) {
      String role = document.getPage(iLoop).getXLinkRole();

      if (roles.containsKey(role)) {
        role = (String)roles.get(role);
      }
      foundRoles.add(role);
    }

    RenderingReportDocument diffTargetDocument = pageComparator.getDiffTargetDocument();
    int diffPageCount = diffTargetDocument.getPageCount();
    for (int iLoop = 0; iLoop < diffPageCount; iLoop++) {
      RenderingReportPage page = diffTargetDocument.getPage(iLoop);
      // Target pages whose role has no counterpart among current pages are appended. A target page
      // with role "C" and no matching page is added, while one with "A" is not.
      if (!foundRoles.contains(page.getXLinkRole())) {
        document.addPage(page);
      }
    }
  }

  /**
   * Cleanup DiffTarget情報
   */
  private void clearDiffTargetInfo() {
    // Removes every page of the target document from the current document, whether or not
    // embedDiffTargetInfo added it.
    RenderingReportDocument diffTargetDocument = pageComparator.getDiffTargetDocument();
    int diffPageCount = diffTargetDocument.getPageCount();
    for (int iLoop = 0; iLoop < diffPageCount; iLoop++) {
      RenderingReportPage page = diffTargetDocument.getPage(iLoop);
      document.removePage(page);
    }
  }

  /**
   * 比較オプションを設定する。
   */
  private void diffOptionSetting() {
    // The dialog needs a processor, which exists only after a comparison has been initialized.
    if (diffProc == null) {
      return;
    }

    //オプションパネルとプロパティーマップパネルの作成
    IntegratedViewDiffSettingPanel settingPanel =
      new IntegratedViewDiffSettingPanel(defaultDiffOption, defaultCompareExtension,
          isConsortium());

    //現在のオプション詳細設定をパネルへ反映
    settingPanel.setDiffOption(diffOption);
    // The panel is seeded with the current working values, so cancelling leaves them unchanged.
    settingPanel.setTargetClassManager(m_tcManager);
    settingPanel.setRelativePeriodComparator(m_relPerComparator);
    settingPanel.setProcInsAndExtTaxOnlyEnabled(compareExtension);

    if (m_diffMapPanel == null) {
      // On reuse, listeners from a previous dialog are removed so they no longer validate a
      // discarded setting panel.
      m_diffMapPanel = new DiffMapPanel(true, isConsortium());
    } else {
      ComponentListener[] listeners = m_diffMapPanel.getComponentListeners();
      for (int iLoop = 0; iLoop < listeners.length; iLoop++) {
        ComponentListener listener = listeners[iLoop];
        if (listener instanceof MyComponentListener) {
          m_diffMapPanel.removeComponentListener(listener);
        }
      }
    }
    // The defaults are the automatic mapping snapshots taken when the processor was built.
    m_diffMapPanel.setDefaultMaps(
        defaultNSURIMap,
        defaultSystemIdMap,
        defaultXLinkRoleMap,
        defaultArcroleMap,
        defaultResRoleMap);
    // The maps of the last successful result are preferred. Without one, the processor's own maps
    // and the two instances are used.
    if (instanceDiffInfo != null) {
    m_diffMapPanel.updatePanels(
        instanceDiffInfo.getFirstObject(),
        instanceDiffInfo.getSecondObject(),
        instanceDiffInfo.getNamespaceURIMap(),
        instanceDiffInfo.getSystemIdMap(),
        instanceDiffInfo.getXLinkRoleMap(),
        instanceDiffInfo.getArcroleMap(),
        instanceDiffInfo.getResourceRoleMap(),
        m_ocManager.getObjectMaps());
    } else {
      m_diffMapPanel.updatePanels(
          diffTargetInstance,
          instance,
          diffProc.getNamespaceURIMap(),
          diffProc.getSystemIdMap(),
          diffProc.getXLinkRoleMap(),
          diffProc.getArcroleMap(),
          diffProc.getResourceRoleMap(),
          m_ocManager.getObjectMaps());
    }


    //タブパネルの作成
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.addTab(
      MessageCreator.createMessage(
          "integratedviewdiff.labelDiffOption"),
      settingPanel);
    tabbedPane.addTab(
      MessageCreator.createMessage(
          "integratedviewdiff.labelDiffMapping"),
      m_diffMapPanel);

    // タブ表示時にオプションの入力検証を行う
    MyComponentListener l = new MyComponentListener(settingPanel);
    // Showing either tab re-validates the option form, so switching tabs refreshes the validation
    // state.
    settingPanel.addComponentListener(l);
    m_diffMapPanel.addComponentListener(l);

    //オプションダイアログ
    OKCancelDialog dialog = new FormValidationOKCancelDialog(
      (JFrame) SwingUtilities.getRoot(getParent().getComponent()),
      optionSettingMenuItemInfo.getMenuString(), tabbedPane,
      settingPanel.getDiffOptionPanel());
    dialog.setResizable(true);
    // The width follows the option panel plus a 10-pixel margin, and the height is fixed at 600.
    dialog.setSize(settingPanel.getPreferredSize().width + 10, 600);
    SwingUtils.centeringComponent(SwingUtilities.getRoot(getParent().getComponent()),
                                  dialog);
    //ダイアログを開く
    dialog.setVisible(true);

    if (!dialog.isAccepted())
      return;

    //パネルからオプション詳細設定を反映
    settingPanel.updateDiffOption(diffOption);
    // The accepted values are written into the existing objects, so resolvers and models that hold
    // them see the change.
    settingPanel.updateTargetClassManager(m_tcManager);
    settingPanel.updateRelativePeriodComparator(m_relPerComparator);
    compareExtension = settingPanel.isProcInsAndExtTaxOnlyEnabled();

    //オプションマネージャからモデルをエディタに設定し、イベント発生させる
    OptionManager opm = getParent().getOptionManager();
    // The new values are pushed to the shared model and announced, as in init's push branch.
    DiffOptionModel dim = (DiffOptionModel)opm.getOptionModel(DiffOptionModel.TYPE);
    if (dim != null) {
      updateOption(dim);
      getParent().getModelEventManager().dispatchModelEvent(this,
          dim, DiffOptionModel.OPTION_DIFF_CHANGED);
    }
    
    // ターゲット情報の更新
    if (compareExtension) {
      // The document resolver is replaced to match the new extension flag.
      diffProc.setTargetDocumentResolver(new DefaultTargetDocumentResolver(diffTargetInstance, instance, true));
    } else {
      diffProc.setTargetDocumentResolver(null);
    }

    // The counterpart of updatePanels: the processor's maps and the object maps are passed to the
    // mapping panel's updateMaps.
    m_diffMapPanel.updateMaps(
        diffProc.getNamespaceURIMap(),
        diffProc.getSystemIdMap(),
        diffProc.getXLinkRoleMap(),
        diffProc.getArcroleMap(),
        diffProc.getResourceRoleMap(),
        m_ocManager.getObjectMaps());

    // The target class resolver and comparator are rebuilt, because selections or object maps may
    // have changed.
    TargetClassResolver targetResolver = getTargetClassResolver();
    diffProc.setTargetClassResolver(targetResolver);

    ObjectComparator comparator = getObjectComparator();
    diffProc.setObjectComparator(comparator);

    // 比較SystemIdマッピングの新規作成
    DiffMapCreator creator = new DiffMapCreator();
    // A fresh automatic system ID mapping is created, and the processor's existing entries are
    // added on top of it.
    SystemIdMap newSystemIdMap = new SystemIdMap();
    creator.registerSystemIdMapping(
        diffTargetInstance, instance, newSystemIdMap);
    newSystemIdMap.addAll(diffProc.getSystemIdMap());
    diffProc.setSystemIdMap(newSystemIdMap);

    // Options are reapplied before the rerun, as in initializeDiffProcessor.
    embedUserOptions();

    // 差分情報を更新
    updateDiffInformation();

    // Re-embeds marks from the new comparator when the table option is checked.
    if (showOnTableMenuItemInfo.getState())
      showDiffInfomationOnTable(true);
  }

  /**
   * 比較オプションをプロセッサに適用する。
   */
  private void embedUserOptions() {
    // Applies the period comparator, extension flag and consortium mode to the processor through
    // DiffViewerUtils.
    DiffViewerUtils.embedUserOptions(
        diffProc, m_relPerComparator, compareExtension, isConsortium());
  }

  /**
   * ＵＲＩＭａｐＳｕｐｐｏｒｔを作成する。
   *
   * @return URIMapSupport
   */
  public URIMapSupport createURIMapSupport() {
    // Used by both instance loaders; additional file loading builds its own mapping support
    // without the name.
    return new URIMapSupport(getParent(), "repository");
  }

  /**
   * 例外が発生した場合のメッセージ表示。
   *
   * @param ex 発生した例外
   * @param errorMessageKey エラーメッセージの場合のメッセージキー
   */
  public void processTaskError(final Exception ex, final String errorMessageKey) {
    // A cancellation, direct or as the cause, shows one information dialog. Any other error shows
    // the exception message, then the keyed message, as two error dialogs.
    if ((ex instanceof TaskCanceledException) ||
        (ex.getCause() instanceof TaskCanceledException)) {
      showMessageDialog(ex.getMessage());
    } else  {
      showErrorDialog(ex.getMessage());
      showErrorDialog(MessageCreator.createMessage(errorMessageKey));
    }
  }

  /**
   * メッセージダイアログを表示する。
   *
   * @param message メッセージ
   */
  public void showMessageDialog(final String message) {
    MessageDialog.showMessageDialog(
      getParent().getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * エラーダイアログを表示する。
   *
   * @param message メッセージ
   */
  public void showErrorDialog(final String message) {
    MessageDialog.showMessageDialog(
      getParent().getComponent(), message, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * タスクの準備をする。
   *
   * @param task タスク
   */
  private void prepareForTask(Task task) {
    Editor editor = getParent();
    // One console handler receives both status and log output of the task.
    ConsoleTaskHandler handler = new ConsoleTaskHandler();
    task.setStatusHandler(handler);
    task.setLogHandler(handler);
    
    ConsoleFunction function =
      (ConsoleFunction)editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
    // The console and status functions are optional; each is given the task only if registered.
    if (function != null)
      function.setTask(task);
    
    StatusFunction statusFunction =
      (StatusFunction)editor.getFunctionManager().findFunction(StatusFunction.TYPE);
    if (statusFunction != null)
      statusFunction.setTask(task);
  }

  /**
   * ビジビリティを設定する。
   *
   * @param visible ビジビリティ
   */
  public void setVisible(boolean visible) {
    // Nothing happens when the requested state already holds.
    if (super.isVisible() == visible)
      return;
    
    // Showing is allowed only while the table option is enabled and checked; otherwise the pane is
    // hidden whatever was requested.
    if (showOnTableMenuItemInfo.isEnabled() && showOnTableMenuItemInfo.getState()) {
      super.setVisible(visible);
    } else {
      super.setVisible(false);
    }
  }

  /**
   * 各種比較設定のロードを行う。
   */
  private void loadConfigFiles() {
    // Read Configuration File.
    String configDir = System.getProperty("config.dir");
    // Without config.dir, neither the sorter nor the target class resolver is loaded.
    if (configDir == null) {
      return;
    }

    //
    // Read Sort Type
    //
    try {
      // The sorter is replaced only after its types load. A read error leaves the previous value.
      Reader sortReader = getConfigReader(new File(configDir, DIFF_SORT_FILE_NAME));
      if (sortReader != null) {
        DefaultDiffInfoSorter sorter = new DefaultDiffInfoSorter();
        sorter.loadSortTypes(sortReader);
        this.sorter = sorter;
      }
    } catch (IOException e) {
    }

    //
    // Read DIFF_TARGET_CLASS.
    //
    try {
      // The configured resolver is set only after its targets load. An IOException leaves it
      // unchanged.
      Reader classReader = getConfigReader(new File(configDir, DIFF_TARGET_CLASS_FILE_NAME));
      if (classReader != null) {
        DefaultTargetClassResolver resolver = new DefaultTargetClassResolver();
        resolver.loadTargets(classReader);
        targetClassResolver = resolver;
      }
    } catch (IOException e) {
    }
  }

  private Reader getConfigReader(File file) throws FileNotFoundException {
    // Returns null for a missing path or a directory, so loadConfigFiles skips that file.
    if (file.exists() && file.isFile()) {
      return new FileReader(file);
    } else {
      return null;
    }
  }

  private boolean isConsortium() {
    // Mirrors the constant CommonConstants.CONSORTIUM_FUNCTION_ENABLED.
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * <code>ConfigurableComponent</code>の実装。
   */
  private class ConfigurableComponentImpl implements ConfigurableComponent {
    // Property
    private static final String PROP_LOADED_FILES = "loadedFiles"; 
    /**
     * Key of the child node holding the registered system ID list for group 1.
     */
    private static final String PROP_REGISTERED_FILES = "registeredFiles";

    /**
     * 保存されたプロパティを読み込む。
     *
     * @param group 保存グループ
     * @param properties プロパティ
     */
    public void loadProperties(int group, ConfigProperties properties) {
      // Group 0 carries loaded file URIs. With a target present they load at once; otherwise they
      // are queued with autoLoad for the next target load.
      if (group == 0) {
        String[] loadedURIs =
          properties.getPropertyAsStringArray(PROP_LOADED_FILES);
        
        if (loadedURIs != null) {
          if (diffTargetInstance != null) {
            loadFiles(loadedURIs);
          } else {
            loadedFiles.clear();
            loadedFiles.addAll(Arrays.asList(loadedURIs));
            autoLoad = true;
          }
        }
      } else if (group == 1) {
        ConfigProperties registeredFiles =
          properties.getChild(PROP_REGISTERED_FILES);
        
        if (registeredFiles != null) {
          // With customDefaultFlag set, the loaded entries are all made non-editable. Otherwise
          // the list loads with the extra true argument.
          if (properties.getPropertyAsBoolean("customDefaultFlag")) {
            systemIdList.loadProperties(registeredFiles);
            for (int i = 0, size = systemIdList.size(); i < size; i++) {
              RegisteredSystemId systemId = systemIdList.get(i);
              systemId.setEditable(false);
            }
          } else {
            systemIdList.loadProperties(registeredFiles, true);
          }
        }
      }
    }
    
    /**
     * プロパティを保存する。
     *
     * @param group 保存グループ
     * @param properties プロパティ
     */
    public void saveProperties(int group, ConfigProperties properties) {
      if (group == 0) {
        // Saves the URIs recorded by the last additional loads, the same list that loadProperties
        // restores.
        properties.setProperty(PROP_LOADED_FILES, (String[])
                               loadedFiles.toArray(new String[loadedFiles.size()]));
      } else if (group == 1) {
        // The registered list is written into a new child node under the registered-files key.
        ConfigProperties registeredFiles = new ConfigProperties();
        systemIdList.saveProperties(registeredFiles);
        properties.addChild(PROP_REGISTERED_FILES, registeredFiles);
      }
    }
  }

  private static class MyComponentListener extends ComponentAdapter {
    /**
     * The setting panel whose option form is validated when a tab becomes visible.
     */
    private IntegratedViewDiffSettingPanel m_optionPanel;

    public MyComponentListener(IntegratedViewDiffSettingPanel optionPanel) {
      m_optionPanel = optionPanel;
    }

    public void componentShown(ComponentEvent evt) {
      // Called when a listened tab is shown; it runs the option panel's form validation.
      m_optionPanel.getDiffOptionPanel().validateForms();
    }
  }

}
