package com.belnonex.xml.xbrl.integratedview;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionHandler;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.EditorPaneMenuStateController;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.visibility.EditorVisibilityManager;
import com.belnonex.xml.xbrl.framework.common.visibility.PaneCustomizabilityManager;
import com.belnonex.xml.xbrl.framework.common.visibility.VisibilityManager;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPerspective;
import com.belnonex.xml.xbrl.inscrt2.InstanceEditFeature;
import com.belnonex.xml.xbrl.inscrt2.function.DocumentInformationFunction;
import com.belnonex.xml.xbrl.inscrt2.function.ModifyOpenHistoryFunction;
import com.belnonex.xml.xbrl.inscrt2.menu.ReloadInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationDetailPane;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationRelationshipCore;
import com.belnonex.xml.xbrl.inscrt2.pane.ContentModelPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ContextListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.CustomReportEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.DocumentationPane;
import com.belnonex.xml.xbrl.inscrt2.pane.FootnoteListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ImportEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorDTSEditorPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorEditorViewEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceItemCreatorEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceTablePanelPane;
import com.belnonex.xml.xbrl.inscrt2.pane.OptimizeEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.PresentationRelationshipCore;
import com.belnonex.xml.xbrl.inscrt2.pane.TableSettingEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.TaxonomyTreePane;
import com.belnonex.xml.xbrl.inscrt2.pane.TupleTreePane;
import com.belnonex.xml.xbrl.inscrt2.pane.UnitListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.UserAttrListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueDetailPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueHandlerManagerEditorCore;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.util.NamespacePrexiesCopy;
import com.belnonex.xml.xbrl.integratedview.function.GeneralIntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunctionEx;
import com.belnonex.xml.xbrl.integratedview.image.IntegratedViewIcons;
import com.belnonex.xml.xbrl.integratedview.menu.XBRLValidateMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.pane.IntegratedViewPrefixMapEditorCore;
import com.belnonex.xml.xbrl.integratedview.pane.LoadAdditionalFileEditorCore;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportDocumentPane;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportTablePane;
import com.belnonex.xml.xbrl.integratedview.pane.ViewerValueHandlerManagerEditorCore;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.integratedview.util.IntegratedViewConstants;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorPerspective;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ArcroleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.CalculationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ContentModelEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.DefinitionLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListTableEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.LabelLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.OperationCheckerCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.PresentationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ReferenceLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RelationLinkFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RoleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaxonomyEditabilityEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.XBRLDimensionInstanceTablePane;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationshipCalculationFilter;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateInstanceTask;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * インスタンスの文書表示・表表示・インスタンスビュー・タクソノミビューを統合したエディタ
 */
public class IntegratedViewInstanceCreator extends AbstractEditor {

  /**
   * Editor ID recorded in every history entry built by saveOpenHistory; getId returns the same
   * value.
   */
  public static final String  ID   = "editor.xwandviewer"; //エディターID
  /**
   * Not final: the static initializer below may replace it with the TOOL_NAME system property, and
   * the value then feeds the window title, history entries and the version dialog text.
   */
  public static String NAME = "XWand Viewer";         // エディタ名

  // XWand制御用変数
  private XBRLProcessor       xbrlProc;         // XBRLProcessor(APIレベでインスタンスを扱う)

  /**
   * Kept as a field so that dispose can detach its executor. It is created and wired in init in
   * both modes, but only editable editors add it to the File menu and the toolbar.
   */
  private SaveMenuItemInfo     saveMenuItem;

  /**
   * Disabled after a new instance is created in memory, and enabled again after a load from a file
   * or a completed save, so that reload is offered only when there is a file to reopen.
   */
  private ReloadInstanceMenuItemInfo reloadMenuItem;

  /**
   * Created once per editor and shared with the listeners; each load only swaps the instance
   * inside it. dispose sets the field to null, so no method that reads the model may run after
   * dispose.
   */
  private InstanceModel      model;         // インスタンス情報


  /**
   * Created near the end of init with this editor. saveInstance, setSystemId and the task-ending
   * steps delegate to it, so those methods need init to have run first.
   */
  private InstanceEditFeature feature;

  /**
   * True while the instance exists only in memory. saveInstance then asks for a system ID first,
   * and reloadInstance and saveOpenHistory refuse to work.
   */
  private boolean      newFlag;        // 新規作成(true)/既存ファイルOpen(false)
  /**
   * Set by every executed, undone or redone command in editable mode and by setSystemId. It is
   * cleared by a completed save, right after menuOpen and by clean; isClosable and menuReload
   * prompt the user while it is set.
   */
  private boolean      changedAfterSaved = false; // 保存後にインスタンスが変更されたか

  /**
   * Unescaped system ID of the current instance, refreshed on each load and save. isClosable tests
   * whether it names a local file that still exists, and saveOpenHistory records it.
   */
  private String       historySystemId; //パスエスケープ解除後のSystemId

  /**
   * The last calculator seen in a CalculatorModel event. validateInstance copies its calculation
   * settings into the validation processor, and saveInstance passes it on even while it is still
   * null.
   */
  private Calculator calculator;

  /**
   * Fixed in the constructor and copied into the editors made by newInstance and reloadInstance.
   * It decides which panes, menus and toolbar buttons init adds, and whether edits mark the
   * instance as changed.
   */
  private boolean editable;

  /**
   * Main report document pane; createIntegratedView gives it the creator and the report built for
   * each loaded instance.
   */
  private RenderingReportDocumentPane docPane;

  /**
   * Main rendered table pane. createIntegratedView sets its instance first and then replays the
   * cached value handler and table settings to it.
   */
  private RenderingReportTablePane tablePane;



  /**
   * Cached from ValueHandlerManagerModel events. When it is present, createIntegratedView forwards
   * it to tablePane as a change event.
   */
  private ValueHandlerManager valueHandlerManager;

  /**
   * Cached from EditorViewModel events and handed to each report document creator; it stays null
   * until such an event arrives.
   */
  private EditorView editorView;

  /**
   * Cached from TableSettingModel events and replayed to tablePane after each rebuild of the
   * integrated view.
   */
  private TableSetting tableSetting;

  /**
   * Created in init and registered as an editor property. initTaxonomyEditability updates its
   * schemas after a load and dispatches a change event.
   */
  private TaxonomyEditabilityModel editabilityModel;

  /**
   * Built in the constructor from the pane customization settings. init sets its perspective and
   * menu visibility rules and then applies them.
   */
  private EditorVisibilityManager editorVisibilityManager;

  static {
    // Registers the message bundles so that MessageCreator.createMessage can resolve the keys used
    // in this class, such as the dialog texts. The last bundle is loaded through this class's own
    // class loader.
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, IntegratedViewInstanceCreator.class.getClassLoader());
    // Runs once, when the class is initialized, so a TOOL_NAME property set after that has no
    // effect on NAME.
    if (System.getProperty("TOOL_NAME") != null) {
      NAME = System.getProperty("TOOL_NAME");
    } else {
      NAME = "XWand Viewer";
    }
  }

  /**
   * Only stores the flag and prepares visibility management; menus, models and panes are built
   * later, in init.
   */
  public IntegratedViewInstanceCreator(boolean editable) {
    this.editable = editable;
    // ペインのカスタマイズ状態を読み込み
    PaneCustomizabilityManager pcm;
    try {
      // Reads the pane customization from a resource that sits next to this class. A missing
      // resource or any read error falls back to a default manager, so construction does not fail
      // here.
      pcm = PaneCustomizabilityManager.load(IntegratedViewInstanceCreator.class.getResourceAsStream("customize/customize.xml"));
    } catch (Exception e) {
      pcm = new PaneCustomizabilityManager(); //デフォルトの設定となる
    }
    // 表示状態管理オブジェクト
    editorVisibilityManager
        = new EditorVisibilityManager(this, pcm);
  }

  public String getId() {
    return ID;
  }

  /**
   * Returns a fresh editor with the same editable flag; it holds no state until init and a load
   * have run.
   */
  public EditorCore newInstance() {
    return new IntegratedViewInstanceCreator(editable);
  }

  /**
   * The superclass runs its cleanup first; the save item's executor is then removed so that the
   * menu item no longer calls back into this editor.
   */
  public void dispose() {
    super.dispose();
    // メニューExecutor解除
    saveMenuItem.setMenuExecutor(null);
    //変数の開放
    saveMenuItem = null;

    // After dispose the processor and model fields are null, so any later load, save or validation
    // on this object fails.
    xbrlProc = null;
    model = null;
  }

  /**
   * Puts the editor back into its unloaded state: the model loses its instance and the new,
   * changed and history fields are reset before the superclass cleans up.
   */
  public void clean() {
    // モデルインスタンス解除
    model.setInstance(null);
    //ファイル状態リセット
    newFlag = false;
    changedAfterSaved = false;
    historySystemId = null;
    super.clean();
  }

  /**
   * The order of steps matters here. The editability model and the processor come first, the
   * editor view pane is added before the other panes, the perspectives are built only after every
   * pane exists, and the visibility rules are applied last.
   */
  public void init() {
    // 表示名設定
    setDisplayName(NAME);

    // Registered as a property so that the taxonomy panes can look it up; initTaxonomyEditability
    // fills it for each loaded instance.
    editabilityModel = new TaxonomyEditabilityModel(new TaxonomyEditability());
    setProperty(TaxonomyEditabilityModel.TYPE,editabilityModel);

    //DefaultRoleOptionModelがなかったら作成して登録する。
    if (getOptionManager().getOptionModel(DefaultRoleOptionModel.TYPE)==null) {
      // A default role option model is added only when none is registered, so an existing one is
      // kept.
      DefaultRoleOptionModel dom = new DefaultRoleOptionModel();
      getOptionManager().setOptionModel(dom);
    }

    if (!editable) {
      // Undo is switched off for viewers, and the command handler registered below also ignores
      // commands in this mode.
      setUndoEnabled(false);
    }

    //XBRLProcessor生成
    xbrlProc = XWandUtils.createXBRLProcessor();
    // All four callbacks have empty bodies, so diagnostics from this processor produce no output
    // here.
    xbrlProc.setErrorHandler(new XBRLErrorHandler() {
      public void fatalError(XBRLProcessorException exception) throws
          XBRLProcessorException {
      }
      public void error(XBRLProcessorException exception) throws
          XBRLProcessorException {}
      public void warning(XBRLProcessorException exception) throws
          XBRLProcessorException {}
      public void message(XBRLProcessorException exception) throws
          XBRLProcessorException {}
    });

    // A single model object serves the whole life of the editor; later loads only replace the
    // instance inside it, so listeners that hold the model stay valid.
    model = new InstanceModel();

    // Menu カスタマイズ
    DefaultMenuProvider mp = new DefaultMenuProvider();
    // File Menu
    DefaultMenuInfo fileMenu = new FileMenuInfo();

    mp.addMenu(fileMenu);

    // -- 上書き保存
    saveMenuItem = new SaveMenuItemInfo();
    // The item is built and wired whatever the mode, but only editable editors show it. Read-only
    // editors keep it only in the field that dispose clears.
    if (editable) {
      fileMenu.addChild(saveMenuItem);
    }
    saveMenuItem.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo info) {
        menuSave();
      }
    });

    //-- 名前を付けて保存
    DefaultMenuItemInfo saveAsMenuItem = new SaveAsMenuItemInfo();
    if (editable) {
      fileMenu.addChild(saveAsMenuItem);
    }
    saveAsMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        menuSaveAs();
      }
    });

    //-- プロパティ設定
    DefaultMenuItemInfo systemIdMenuItem = new SystemIdMenuItemInfo();
    // The property item is added in both modes; it only edits the system ID, through menuProperty.
    fileMenu.addChild(systemIdMenuItem);
    systemIdMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        menuProperty();
      }
    });

    //-- 再読み込み
    reloadMenuItem = new ReloadInstanceMenuItemInfo();
    // Reload is shown only when editable; the load and save paths switch its enabled state.
    if (editable) {
      fileMenu.addChild(reloadMenuItem);
    }
    reloadMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        menuReload();
      }
    });


    // Tool Menu
    ToolMenuInfo toolMenu = new ToolMenuInfo();
    // validation Menu
    ValidationMenuInfo validationMenu = new ValidationMenuInfo();
    toolMenu.addChild(validationMenu);
    // -- 検証
    DefaultMenuItemInfo validateMenuItem = new XBRLValidateMenuItemInfo();
    // Validation is offered in both modes and runs on the model's current instance.
    validateMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        validateInstance();
      }
    });
    validationMenu.addChild(validateMenuItem);
    // ユーザ定義メニューを登録
    mp.addMenu(toolMenu);

    ReportMenuInfo reportMenu = new ReportMenuInfo();
    toolMenu.addChild(reportMenu);

    // Help Menu
    HelpMenuInfo helpMenu = new HelpMenuInfo();
    mp.addMenu(helpMenu);
    // -- バージョン情報表示
    VersionInfoMenuItemInfo vim = new VersionInfoMenuItemInfo();
    helpMenu.addChild(vim);
    vim.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        VersionDialog vd = new ToolVersionDialog((Frame) getRootWindow());
        vd.pack();
        SwingUtils.centeringComponent(vd);
        vd.show();
      }
    });
    // 登録
    getMenuManager().addMenuProvider(mp);

    //ToolBarGroupの設定
    ToolBarGroupManager tbf = getToolBarGroupManager();

    // -- ファイル
    DefaultToolBarGroup fileToolBar = new FileToolBarGroup();
    // Read-only editors get an empty file toolbar group, because both save actions are left out.
    if (editable) {
      fileToolBar.addMenuItem(saveMenuItem);
      fileToolBar.addMenuItem(saveAsMenuItem);
    }
    tbf.addToolBarGroup(fileToolBar);

    //ペインとパースペクティブの追加
    //EditorViewペインの生成は最初にしておく
    InstanceCreatorEditorViewEditorCore evc = new InstanceCreatorEditorViewEditorCore();
    // The editor view pane is added before all other panes, and total labels are switched on for
    // it.
    addPane(evc);
    evc.setTotalLabelRoleEnabled(true);

    boolean defaultSortXLinkRoles = true;
    EditorViewModel editorViewModel = (EditorViewModel)getProperty(EditorViewModel.TYPE);
    // When no EditorViewModel property exists at this point, the definition role view and the
    // sorting default are not applied.
    if (editorViewModel!=null) {
      editorViewModel.getEditorView().setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
      editorViewModel.getEditorView().setSortXLinkRoles(defaultSortXLinkRoles);
    }

    // 名前空間接頭辞
    addPane(new IntegratedViewPrefixMapEditorCore(editable));
    // 追加ファイルの読み込み
    addPane(new LoadAdditionalFileEditorCore());

    // The import, optimize and item entry panes exist only in editable editors.
    if (editable) {
      addPane(new ImportEditorCore());
    }

    if (editable) {
      addPane(new OptimizeEditorCore());
    }

    WebBrowserPane browserPane = new WebBrowserPane();
    addPane(browserPane);

    // データ項目記入ペイン
    if (editable) {
      addPane(new InstanceItemCreatorEditorCore());
    }

    // 関係 (プレゼンテーション・リンクベース)
    PresentationRelationshipCore prc = new PresentationRelationshipCore();
    addPane(prc);
    // 表設定
    TableSettingEditorCore tscore = new TableSettingEditorCore(editable);
    addPane(tscore);

    //editableの場合は入力規則バリデータの設定も出来るようにしておく
    if (editable) {
      // Editable editors get the pane that edits input validators; viewers get a viewer-only
      // variant of it.
      addPane(new ValueHandlerManagerEditorCore());
    }else{
      addPane(new ViewerValueHandlerManagerEditorCore());
    }

    // 計算
    CalculationEditorCore cc = new CalculationEditorCore(editable);
    // In read-only mode the calculation pane is told not to clear the other entries of the task
    // list when it posts its results.
    if (!editable) {
      cc.setClearOtherErrorsInTaskList(false);
    }
    addPane(cc);

    // 計算関係（計算リンクベース）
    CalculationRelationshipCore crc = new CalculationRelationshipCore();
    addPane(crc);
    // データ項目表
    InstanceTablePanelPane itp = new InstanceTablePanelPane(editable);
    addPane(itp);
    //次元の表
    XBRLDimensionInstanceTablePane dtp = new XBRLDimensionInstanceTablePane(editable);
    addPane(dtp);

    // ツリーペイン1
    InstanceCreatorDTSEditorPane itc = new InstanceCreatorDTSEditorPane(
        editable);
    addPane(itc);
    // ツリーペイン2
    TaxonomyTreePane tt = new TaxonomyTreePane();
    addPane(tt);
    // 要素サマリ
    ElementDeclSummaryPane esp = new ElementDeclSummaryPane();
    addPane(esp);
    // タプルツリー
    TupleTreePane ttc = new TupleTreePane(editable);
    addPane(ttc);
    // データ項目詳細
    ValueDetailPane ip = new ValueDetailPane(editable);
    addPane(ip);
    // 用語解説
    DocumentationPane dp = new DocumentationPane();
    addPane(dp);
    // コンテキスト一覧
    ContextListPane cp = new ContextListPane(editable);
    addPane(cp);
    // 単位一覧
    UnitListPane up = new UnitListPane(editable);
    addPane(up);
    // 脚注一覧
    FootnoteListPane fp = new FootnoteListPane(editable);
    addPane(fp);
    // ユーザ定義属性一覧
    UserAttrListPane uap = new UserAttrListPane(editable);
    addPane(uap);
    // コンテンツモデル
    ContentModelPane cmp = new ContentModelPane();
    addPane(cmp);
    // コンソール
    ConsoleEditorPane consolePane = new ConsoleEditorPane();
    addPane(consolePane);
    // ステータス
    StatusEditorPane statusPanel = new StatusEditorPane();
    addPane(statusPanel);
    // タスクリスト
    InstanceCreatorTaskListPane taskListPane = new InstanceCreatorTaskListPane();
    addPane(taskListPane);
    // カスタムレポート
    CustomReportEditorCore crep = new CustomReportEditorCore();
    addPane(crep);
    // 計算詳細(計算不整合詳細）
    CalculationDetailPane cdp = new CalculationDetailPane();
    addPane(cdp);

    //<<メインの新しいペイン>>
    docPane = new RenderingReportDocumentPane();
    // Both panes are kept in fields because createIntegratedView feeds them after every load.
    addPane(docPane);
    tablePane = new RenderingReportTablePane(editable);
    addPane(tablePane);

    //計算実行チェックペイン
    OperationCheckerCore ocore = new OperationCheckerCore();
    addPane(ocore);
    //<<<<<タクソノミビューに関するペイン（タクソノミ編集）

    //タクソノミ編集可否登録ペイン
    TaxonomyEditabilityEditorCore tec = new TaxonomyEditabilityEditorCore();
    addPane(tec);

    // 要素一覧ペイン(タクソノミエディタ用)
    ElementDeclListEditorPane elpane = new ElementDeclListEditorPane(editable);
    addPane(elpane);
    // 要素詳細ペイン
    ElementDeclEditorPane eedpane = new ElementDeclEditorPane();
    addPane(eedpane);
    // ロールタイプ編集ペイン
    RoleTypeListEditorPane rolepane = new RoleTypeListEditorPane();
    addPane(rolepane);

    //ArcroleType編集ペイン
    ArcroleTypeListEditorPane arcpane = new ArcroleTypeListEditorPane();
    addPane(arcpane);

    //コンテンツモデル編集ペイン
    ContentModelEditorPane contentpane = new ContentModelEditorPane();
    addPane(contentpane);
    //要素一覧テーブル編集ペイン
    ElementDeclListTableEditorPane elpane2 = new ElementDeclListTableEditorPane();
    addPane(elpane2);

    // <プレゼンテーション・リンクベース>
    PresentationLinkEditorPane ple = new PresentationLinkEditorPane(editable);
    addPane(ple);
    // <計算リンクベース>
    CalculationLinkEditorPane cle = new CalculationLinkEditorPane(editable);
    addPane(cle);
    // <定義リンクベース>
    DefinitionLinkEditorPane dle = new DefinitionLinkEditorPane(editable);
    addPane(dle);
    // <ラベルリンクベース>
    LabelLinkEditorPane lle = new LabelLinkEditorPane(editable);
    addPane(lle);
    // <参照リンクベース>
    ReferenceLinkEditorPane rle = new ReferenceLinkEditorPane(editable);
    addPane(rle);

   //要素検索ペイン
   ElementFinderPane efp = new ElementFinderPane();
   addPane(efp);
   //関係検索ペイン
   RelationLinkFinderPane rfp = new RelationLinkFinderPane();
   addPane(rfp);

    // パースペクティブ構築

    //統合ビューのメインとなるパースペクティブ（３ペイン、または２）
    IntegratedViewPerspective pers1 = new IntegratedViewPerspective();
    // The three-pane layout is used only when the ThreePaneMode system property is exactly "yes";
    // any other value, or no value, gives the layout in the else branch. The placement codes and
    // size ratios are passed to the perspective as they stand.
    if ("yes".equals(System.getProperty("ThreePaneMode"))) {
      //文書パネル
      pers1.addPane(docPane);
      //コンソールとタスクリスト
      pers1.addPane(docPane,
                    4,
                    consolePane, 0.4f);
      // In this mode the console and the task list are grouped with the document pane instead of
      // with the value detail pane.
      pers1.addPane(consolePane,
                    5,
                    taskListPane);
      //テーブルパネル
      pers1.addPane(docPane, 3,
                    tablePane, 2.5f);
      //値詳細パネル
      pers1.addPane(tablePane, 3,
                    ip, 0.4f);
      pers1.addPane(ip, 5,
                    dp);
      pers1.addPane(ip, 5,
                    cdp);
      // The value detail pane is selected so that it starts at the front of its group.
      ip.setSelected(true);
    }else{
      //文書パネル
      pers1.addPane(docPane);
      //テーブルパネル
      pers1.addPane(docPane, 3,
                    tablePane, 2.5f);
      //値詳細パネル
      pers1.addPane(tablePane, 4,
                    ip, 0.4f);
      pers1.addPane(ip, 5,
                    dp);
      pers1.addPane(ip, 5,
                    cdp);
      pers1.addPane(ip, 5,
                    taskListPane);
      pers1.addPane(ip, 5,
                    consolePane);
      ip.setSelected(true);

    }

    // The main perspective is registered before its layout is saved as the default, which happens
    // only after all of its addPane calls.
    addPerspective(pers1);
    pers1.setCurrentLayoutAsDefault(); //以上をデフォルトのレイアウトとする

    //インスタンス関連
    Perspective pers2 = new InstanceCreatorPerspective() {
      public String getDisplayName() {
        return "Instance View";
      }
    };
    // The subclass only changes the display name. The same pane objects, such as the task list and
    // the value detail pane, are also placed in the other perspectives.
    addPerspective(pers2);
    // エディター
    pers2.addPane(itc);
    pers2.addPane(itc, 5, tt);
    pers2.addPane(tt, 5, ttc);
    pers2.addPane(tt, 4, esp,  0.4f);
    pers2.addPane(tt, 3, itp,  2.5f);

    pers2.addPane(itp, 5, dtp);
    // The task list group gathers the console, detail, context, unit, footnote, attribute,
    // calculation detail and content model panes as alternatives in one place.
    pers2.addPane(itp, 4, taskListPane,  0.57f);

    //タスクリストと重ねる
    pers2.addPane(taskListPane, 5, consolePane);
    pers2.addPane(taskListPane, 5, ip);
    pers2.addPane(taskListPane, 5,  dp);
    pers2.addPane(taskListPane, 5, cp);
    pers2.addPane(taskListPane, 5, up);
    pers2.addPane(taskListPane, 5, fp);
    pers2.addPane(taskListPane, 5, uap);
    pers2.addPane(taskListPane, 5, cdp);
    pers2.addPane(taskListPane, 5, cmp);

    pers2.setCurrentLayoutAsDefault();

    //タクソノミパースペクティブ
    Perspective pers3 = new TaxonomyEditorPerspective() {
      public String getDisplayName() {
        return "Taxonomy View";
      }
    };
    // The taxonomy perspective lays out the element list, element detail and the linkbase editing
    // panes, with the task list and the console below them.
    addPerspective(pers3);
    // 要素一覧
    pers3.addPane(elpane);
    // selectPane decides which pane of each group is in front; the presentation link pane is
    // selected last among the linkbase panes.
    pers3.selectPane(elpane);
    // 要素詳細
    pers3.addPane(elpane, 4, eedpane,  0.5f);
    pers3.selectPane(eedpane);
    // リンクベース編集ペイン群
    pers3.addPane(elpane, 3, ple,  2.0f);

    pers3.addPane(ple, 5, dle);
    pers3.addPane(ple, 5, cle);
    pers3.addPane(ple, 5, lle);
    pers3.addPane(ple, 5, rle);
    pers3.addPane(ple, 5, contentpane);
    pers3.addPane(ple, 5, rolepane);
    pers3.addPane(ple, 5, arcpane);
    pers3.addPane(ple, 5, elpane2);

    pers3.selectPane(ple);
    pers3.addPane(ple, 4, taskListPane,  0.57f);

    pers3.addPane(taskListPane, 5, consolePane);
    pers3.setCurrentLayoutAsDefault();
    // The integrated perspective is the one selected when the editor opens.
    pers1.setSelected(true);

    // Every command, undo and redo marks the instance as changed, but only in editable mode; in
    // read-only mode the handler returns null instead of the command and leaves the flag
    // unchanged.
    addCommandExecutionHandler(new CommandExecutionHandler() {
      public Command executeCommand(Command cmd) throws
          UnpermittedCommandException {
        // 編集可能な場合のみ変更フラグを立てる
        if (!editable) return null;
        changedAfterSaved = true;
        return cmd;
      }
      public Command redoCommand(Command cmd) {
        // 編集可能な場合のみ変更フラグを立てる
        if (!editable) return null;
        changedAfterSaved = true;
        return cmd;
      }
      public Command undoCommand(Command cmd) {
        // 編集可能な場合のみ変更フラグを立てる
        if (!editable) return null;
        changedAfterSaved = true;
        return cmd;
      }
    });

    // モデルイベントの取得
    getModelEventManager().addModelEventListener(new ModelEventListener() {
      // Runs for every model event. Each check caches the object of one supported model type, so
      // the latest event wins, and a model that supports several types updates several fields.
      public void eventOccurred(Object src, Model model, ModelEventType type) {
        if (model.isModelTypeSupported(CalculatorModel.TYPE)) {
          calculator = ( (CalculatorModel) model).getCalculator();
        }

        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
          EditorViewModel evm = (EditorViewModel) model;
          editorView = evm.getEditorView();
        }

        if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
          TableSettingModel tsm = (TableSettingModel) model;
          tableSetting = tsm.getTableSetting();
        }

        if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
          ValueHandlerManagerModel vhm = (ValueHandlerManagerModel) model;
          valueHandlerManager = vhm.getValueHandlerManager();
        }
      }
    });

    // 共通ファンクションによるメニュー制御
    feature = new InstanceEditFeature(this, editable);

    // perspective一覧
    VisibilityManager pvm = editorVisibilityManager.getPerspectiveVisibilityManager();
    // Both the instance and the taxonomy perspective may be hidden or shown by a super user only.
    pvm.setCustomizability("perspective.inscrt",
                           VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE);
    pvm.setCustomizability("perspective.taxeditor",
                           VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE);
    // メニュー一覧
    VisibilityManager mvm = editorVisibilityManager.getMenuVisibilityManager();
    // In read-only mode these editing-related menus are hidden and made non-customizable, so that
    // customization cannot bring them back.
    if (!editable) {
      // 編集系メニュー項目の非表示に
      String [] hiddenMenus = {
        "menu.edit.findelem",
        "menu.edit.copywithheader",
        "menu.edit.contextgrouping",
        "menu.view.sortxlinkroles",
        "inscrt.dimension.edit.copywholetable",
        "menu.edit.calculationcheck",
        "menu.view.showcalcdetail",
        "menu.plugin.taxeditor.validationreport",
        "menu.plugin.inscrt.validationreport",
          "menu.plugin.taxeditor.remakeElementName",
      };
      // Each ID is handled on its own, so an ID that matches no menu only adds a rule.
      for (int i = 0; i < hiddenMenus.length; i++) {
        String id = hiddenMenus[i];
        mvm.setVisible(id, false);
        mvm.setCustomizability(id, VisibilityManager.Customizability.NON_CUSTOMIZABLE);
      }
    }
    // ペイン依存メニューのカスタマイズ設定
    for (int i = 0; i < CTRL_MENUS.length; i++) {
      // Only the first entry of each row, the menu ID, is used here; the pane IDs are used by
      // adjustMenus.
      mvm.setCustomizability(CTRL_MENUS[i][0],
                             VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE);
    }
    for (int i = 0; i < CUSTOMIZE_MENUS.length; i++) {
      mvm.setCustomizability(CUSTOMIZE_MENUS[i],
                             VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE);
    }

    // カスタマイズメニュー用
    editorVisibilityManager.updateVisibility();
    // The customize menus are rebuilt after the visibility rules have been applied;
    // isCustomizeMenuEnabled returns true, so these menus are always offered.
    updateCustomizeMenus();
  }

  public EditorVisibilityManager getEditorVisibilityManager() {
    return editorVisibilityManager;
  }

  /**
   * Always true, so this editor always offers menu customization.
   */
  protected boolean isCustomizeMenuEnabled() {
    return true;
  }

  /**
   * Menu IDs that a super user may hide or show; init marks each one as SUPER_USER_CUSTOMIZABLE.
   */
  private static final String [] CUSTOMIZE_MENUS = {
    "menu.edit.calculationmodesetting",
    "menu.edit.calculationxlinkrolecontextrelationship",
     "menu.tool.customreport" ,
  "menu.tool.reportcalculationresult",
  "menu.file.saveconsole.all",
  "menu.file.saveconsole.errors",
  "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.exportComments",
  "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.importComments",
  };

  // メニューIDと、そのメニューを有効にするペインID
   private static final String [][] CTRL_MENUS = {
       // 表(集約)
       {"menu.view.presentationxlinkrolecolumnfilterrelationship", "inscrt.instancetablepanel"},
       {"menu.view.selectcolumnfilter", "inscrt.instancetablepanel"},
       {"menu.view.indent", "inscrt.instancetablepanel"},
       {"menu.view.showelemattr", "inscrt.instancetablepanel"},
       {"menu.view.calcvalueview", "inscrt.instancetablepanel"},
       {"menu.view.autocolumnresize", "inscrt.instancetablepanel"},
       {"menu.view.presentationparentview", "inscrt.instancetablepanel"},
       {"menu.view.selectdisplaycontext", "inscrt.instancetablepanel"},
       {"menu.tool.quickreport", "inscrt.instancetablepanel"},
       // 表(動的)
       {"xbrldimension.menu.quickreport", "inscrt.dimensiontable"},
       // 表(共通)
       {"menu.view.hideemptycolumns", "inscrt.instancetablepanel", "inscrt.dimensiontable", "integratedview.tablepane"},
       {"menu.view.displaypartoflongtext", "inscrt.instancetablepanel", "inscrt.dimensiontable", "integratedview.tablepane"},
       {"menu.view.formatvalue", "inscrt.instancetablepanel", "inscrt.dimensiontable", "integratedview.tablepane"},
       {"dimensiontable.menu.maxcellcountsetting", "inscrt.instancetablepanel", "inscrt.dimensiontable", "integratedview.tablepane"},
       // 要素一覧表
       {"menu.edit.elemDeclListTableColSet", "pane.elementdecllisttable.edit"},
       // 要素一覧
       {"menu.edit.selectRelatedElements", "pane.elementdecllist"},
       {"menu.edit.selectRelatedLinks", "pane.elementdecllist"},
       // インスタンス表
       {"menu.view.showalldimensionmembers", "integratedview.tablepane"},
   };

  /**
   * Gives each menu item listed in CTRL_MENUS a state controller tied to the panes named after its
   * ID. The loads through openHistory and loadInstance call it first, and each call replaces the
   * controllers set by the previous call.
   */
  private void adjustMenus() {
    int mode = 1;
    // ペイン依存メニューの制御
    for (int i = 0; i < CTRL_MENUS.length; i++) {
      String [] strs = CTRL_MENUS[i];
      // An ID may match several menu items or none; an empty array simply skips the row.
      MenuItemInfo[] miis = getMenuManager().getMenuItemInfosById(strs[0]);
      for (int j = 0; j < miis.length; j++) {
        MenuItemInfo mii = miis[j];

        // Items that are not DefaultMenuItemInfo are left without a controller.
        if(mii instanceof DefaultMenuItemInfo){
          DefaultMenuItemInfo dmi = (DefaultMenuItemInfo)mii;
          // The pane IDs are everything after the menu ID. For example, the row for
          // "menu.view.hideemptycolumns" has 4 entries, so paneIds gets the 3 pane IDs from index
          // 1 on.
          String [] paneIds = new String[strs.length - 1];
          System.arraycopy(strs, 1, paneIds, 0, paneIds.length);

          dmi.setMenuStateController(new EditorPaneMenuStateController(this, paneIds, mode));
        }
      }
    }
  }

  // 保存
  public void menuSave() {
    // Saves to the current system ID without a file dialog, except that saveInstance asks for a
    // system ID first when the instance is new.
    saveInstance(false);
  }

  /**
   * インスタンスを選択して開く。選択されなかった場合はエディタ自身を削除する。
   */
  public void menuOpen(){
    // The editor's life depends on this dialog: cancelling it, or choosing a blank name, removes
    // the editor from its parent.
    EditorFileSelectionPanel efsp =
        new EditorFileSelectionPanel(this);
    efsp.setDocumentType(4);
    efsp.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL);

    // ファイルフィルタ追加
    efsp.addChoosableFileFilter(new InstanceFileFilter());
    InstanceSummaryPanel sp = new InstanceSummaryPanel();
    FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(efsp.getFileChooser(),sp);

    OKCancelDialog dialog =
        new FormValidationOKCancelDialog(
        (JFrame)SwingUtilities.getRoot(getComponent()),
        MessageCreator.createMessage("inscrt.labelChooseInstance"),
        efsp
        );
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    //選択されなかったらエディタを削除して終了
    if (!dialog.isAccepted()) {
      getParent().removeEditor(this);
      return;
    }

    String filename = efsp.getFileString();
    // The chosen text is unescaped and checked for blankness after trimming; it is then wrapped in
    // a single-file history, so opening by menu uses the same loading path as opening from
    // history.
    filename = URIUtils.getUnescapedSystemId(filename);
    if (filename == null || filename.trim().length() == 0) {
      // ファイル名が空
      getParent().removeEditor(this);
      return;
    } else {
      SingleFileOpenHistory history = new SingleFileOpenHistory(filename);
      // With fromHistoryMenu false, listeners receive INSTANCE_LOADED_FROM_OPEN_MENU. With no
      // handler, a failed load removes this editor, and the history entry is invalidated unless
      // the user cancelled.
      openHistory(history, false, null);
      // Runs as soon as the load thread has been started, not when the load ends.
      changedAfterSaved = false; //ロード直後なので未変更
    }
  }

  /**
   * Loads the instance named by a history entry on a background thread, then installs it and
   * rebuilds the views on the event thread. The entry must be a SingleFileOpenHistory, and saved
   * editor settings are read only when it is also a SimpleEditorOpenHistory. A given handler
   * receives the outcome.
   */
  private void openHistory(OpenHistory history, boolean fromHistoryMenu,
                           final StatusHandler  handler) {
    // Menu state controllers are set up again before each load.
    adjustMenus();

    final SingleFileOpenHistory fileHistory = (SingleFileOpenHistory)history;

    // The history text is escaped for use as the task's system ID; historySystemId later holds the
    // unescaped form taken from the loaded instance.
    final String systemId = URIUtils.getEscapedSystemId(fileHistory.getFullText());

    ConfigProperties cp = null;
    if (history instanceof SimpleEditorOpenHistory) {
      cp = ((SimpleEditorOpenHistory)history).getComponentProperties();
    }
    // This final copy lets the load thread apply the saved editor settings after the load; it is
    // null when the entry carries none.
    final ConfigProperties fp = cp;

    //URIMapのサポート
    final URIMapSupport uriMapSupport = createURIMapSupport();
    //EntityResolverを取り出す
    final XBRLEntityResolver resolver = uriMapSupport.getEntityResolver();

    //LoadInstanceTask
    final LoadInstanceTask task = new LoadInstanceTask();
    //schema validationの設定
    task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
    // Loading runs at minimum thread priority, with XML Schema validation always on because
    // isXMLSchemaValidationEnabled returns true.
    task.setThreadPriority(Thread.MIN_PRIORITY);

    if (fp != null) {
      // Calculation settings are applied to the load task's own processor only when the saved
      // properties contain a calculation section or a calculation role relationship section.
      if (fp.getChild("core.calculation") != null ||
          fp.getChild("calculationXLinkRoleContextRelationship") != null) {
        ConfigProperties calcCp = fp.getChild("core.calculation");
        ConfigProperties calcRoleCp = fp.getChild(
            "calculationXLinkRoleContextRelationship");
        XBRLProcessor proc = task.getXBRLProcessor();
        try {
          //プロパティの設定
          CalculationOption calcOption = new CalculationOption();

          if (calcCp != null) {
            // Modes 0, 1 and 2 are passed on as the contributing item type with the same number;
            // any other value keeps the option's default.
            int i = calcCp.getPropertyAsInt("calculationMode");
            switch (i) {
              case 0:
                calcOption.setContributingItemType((short) 0);
                break;
              case 1:
                calcOption.setContributingItemType((short) 1);
                break;
              case 2:
                calcOption.setContributingItemType((short) 2);
                break;
              default:
                break;
            }
            String b = calcCp.getProperty("incompleteCalculationIgnored");
            // An absent or empty value keeps the default. Otherwise only a case-insensitive "true"
            // enables the flag, so "TRUE" gives true and "yes" gives false.
            if (b != null && b.length() > 0) {
              calcOption.setIncompleteCalculationIgnored(
                  "true".equalsIgnoreCase(b));
            }
            b = calcCp.getProperty("computationErrorAllowed");
            if (b != null && b.length() > 0) {
              calcOption.setComputationErrorAllowed("true".equalsIgnoreCase(b));
            }
          }

          if (calcRoleCp != null) {
            // The role and context relationship is rebuilt from the saved properties by the
            // calculation relationship pane's loader.
            SequenceXLinkRoleContextRelationship roles = CalculationRelationshipCore.loadRelationship(
                calcRoleCp);
            // When no relationship comes back, the option gets no calculation filter.
            if (roles != null) {
              calcOption.setCalculationFilter(new
                  SequenceXLinkRoleContextRelationshipCalculationFilter(roles));
            }
          }
          // This option is set on the task's processor, not on xbrlProc, so it affects only this
          // load.
          proc.setProperty("http://www.belnonex.com/xml/xwand/calculation-option",
                           calcOption);
        } catch (Exception e) {
        }
      }
    }
    try {
      // This default schema location is set on the editor's own processor, the one
      // createNewInstance uses, not on the load task's processor.
      xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location",
                           "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
    } catch (XBRLProcessorException xbrlProcessorException) {
    }

    prepareForTask(task); //TaskPaneやstatusBar、ConsolePaneにタスクの状態を表示させる設定をしておく

    //TaskにEntityResolverを設定
    task.setEntityResolver(resolver);

    //URL形式の場合の認証
    GUIAuthenticator authenticator = new GUIAuthenticator( (JFrame) SwingUtilities.
        getRoot(getComponent()));
    // Authenticator.setDefault is process-wide, so any later URL connection in the JVM that asks
    // for credentials prompts through this window until another call replaces it.
    Authenticator.setDefault(authenticator);

    //別スレッドでタスクを実行
    Thread th = new Thread() {
      public void run() {
        try {
          // A history entry that carries its own Source is loaded from that source; otherwise the
          // escaped system ID is used.
          Source source = fileHistory.getSource();

          if(source == null) {
            task.setSystemId(systemId);
          }else{
            task.setSource(source);
          }
          // Blocks this background thread until the load ends; a failure or a cancellation arrives
          // as a TaskException.
          task.startAndWait();

          // The wait cursor is queued before the success work, and the finally block queues the
          // default cursor after it. The report build that the success runnable queues therefore
          // runs after the cursor has been reset.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             }
          });

          // The undo history is cleared before the new instance replaces the old one in the model.
          clearCommands(); //Undo Managerのクリア
          Instance instance = task.getInstance();
          // A task that ends without an instance is turned into a TERuntimeException with a
          // localized message.
          if (instance == null) {
            throw new TERuntimeException(MessageCreator.createMessage(
                "taxeditor.msg.noInstance"));
          }

          //ヒストリ用SystemId
          historySystemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
          //DocumentFragmentの正規化（空なら削除）
          normalizeDocumentFragments(instance);

          //モデルオブジェクトにインスタンスを設定
          model.setInstance(instance);

          //updateDisplayNameの実行
          updateDisplayName();

          SwingUtilities.invokeLater(new Runnable() {
            public void run() {

              //フラグのリセット
              newFlag = false;
              // Reload becomes available because the instance now comes from a file.
              reloadMenuItem.setEnabled(true);

              //task終了
              feature.cleanTask();

              //URIMapSupport後処理
              uriMapSupport.checkAppliedURIMap();

              //ModelEventの発火
              ModelEventType event = fromHistoryMenu ?
                  InstanceModel.INSTANCE_LOADED_FROM_HISTORY :
                  InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU; //履歴からの読み込み時は別のイベントに
              // Listeners first get the load event, chosen by fromHistoryMenu. The saved editor
              // settings are applied next, then INSTANCE_LOAD_COMPLETED is sent, and only after
              // that the calculation request.
              getModelEventManager().dispatchModelEvent(
                  IntegratedViewInstanceCreator.this, model, event);

              //インスタンスエディタの設定ロード
              if (fp != null) {
                // Index 0 matches saveConfigProperties(0) in saveOpenHistory, so the settings
                // stored in a history entry are read back here.
                loadConfigProperties(0, fp);
              }

              //ロード完了通知
              getModelEventManager().dispatchModelEvent(
                  IntegratedViewInstanceCreator.this, model,
                  InstanceModel.INSTANCE_LOAD_COMPLETED);

              // A fresh CalculationSettingModel flagged as needing calculation is sent, so that
              // listeners recalculate for the new instance.
              Model calModel = new CalculationSettingModel();
              ((CalculationSettingModel)calModel).setNeedToCalculation(true);
              getModelEventManager().dispatchModelEvent(
                  IntegratedViewInstanceCreator.this, calModel,
                  CalculationSettingModel.NEED_TO_CALCULATE_CHANGED);

              // Queued as a separate event, so the report is built only after the handling above
              // has finished and after the cursor reset queued by finally.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  //表示表を構成
                  createIntegratedView(instance);
                  //ここで編集可否登録
                  initTaxonomyEditability(instance);

                  // The handler reports success only after the integrated view and the editability
                  // have been set up.
                  if (handler != null) {
                    handler.completed(true);
                  }
                }
              });

            }
          });
        } catch (TaskException te) {
          // Cancellation and failure both show the task's message but with different dialog types;
          // the cause is kept to decide whether the history entry is invalidated.
          Throwable t = te.getCause();
          final String message;
          final int type;
          if (t instanceof TaskCanceledException) {
            message = te.getMessage();
            type = 1;
          } else {
            message = te.getMessage();
            type = 0;
          }
          final Throwable cause = t;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // エラー表示
              MessageDialog.showMessageDialog(getRootWindow(), message, type);
              feature.cleanTask();

              // On failure the mappings applied by URIMapSupport for this load are undone; on
              // success they are checked instead.
              uriMapSupport.undoMap();

              // With a handler, as reloadInstance passes, the caller decides what happens to this
              // editor. Without one the editor removes itself, and the entry is invalidated unless
              // the user cancelled.
              if (handler != null) {
                handler.completed(false);
              } else {
                if (!(cause instanceof TaskCanceledException)) {
                  getParent().invalidateOpenHistory(history);
                }
                getParent().removeEditor(IntegratedViewInstanceCreator.this);
              }
            }
          });
        } finally {
          // Queued whatever the outcome, so the normal cursor comes back.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             }
          });
        }
      }
    };
    // The method returns right away; all results reach the user through runnables on the event
    // thread.
    th.start(); //スレッド始動

  }
  /**
   * 指定されたタクソノミから新しいインスタンスを作成し、読み込みを行う。
   */
  public void createInstance(TaxonomySet taxonomySet) {
    // Instance取得
    try {
      // Any failure while building the new instance removes this editor without a dialog.
      Instance instance = createNewInstance(taxonomySet);
      // モデルの設定
      loadInstance(instance, true);
    } catch (Exception e) {
      getParent().removeEditor(this);
    }
  }
  /**
   * 指定されたインスタンスの読み込みを行う。
   */
  public void loadInstance(final Instance instance, boolean newFlag) {
    // Loads without saved settings; newFlag decides whether reload is allowed afterwards.
    loadInstance(instance, newFlag, null);
  }

   public void loadInstance(final Instance instance, boolean newFlag , ConfigProperties cp ){
    // 新規作成か読み込みかのフラグ
    this.newFlag = newFlag;
    reloadMenuItem.setEnabled(!newFlag);//新規の時は再読み込みできない
    //その他の共通処理
    loadInstance(instance, cp);
  }

  /**
   * Needs no task, because the instance is already in memory. It always dispatches
   * INSTANCE_LOADED_FROM_OPEN_MENU, applies the given settings, sends INSTANCE_LOAD_COMPLETED and
   * rebuilds the views, but unlike openHistory it does not normalize document fragments.
   */
  public void loadInstance(final Instance instance , ConfigProperties cp) {
    adjustMenus();
    clearCommands(); // 実行可能なコマンドキャッシュをクリア

    // モデルの設定
    model.setInstance(instance);
    // A null instance fails here, because its system ID is read directly.
    historySystemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
    // 表題の設定
    updateDisplayName();
    final ConfigProperties props = cp;
    Runnable runnable = new Runnable() {
      public void run() {
        // ロードの通知
        getModelEventManager().dispatchModelEvent(IntegratedViewInstanceCreator.this, model, InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU);

        //設定ロード
        if (props != null) {
          loadConfigProperties(0, props);
        }

        //ロード完了の通知
        getModelEventManager().dispatchModelEvent(IntegratedViewInstanceCreator.this, model, InstanceModel.INSTANCE_LOAD_COMPLETED);

        //表の構成
        createIntegratedView(instance);
        //ここで編集可否登録
        initTaxonomyEditability(instance);

      }};
      //AWTスレッドで実行
      if (SwingUtilities.isEventDispatchThread()) {
        // On the event thread the work runs inline, so a caller there sees the views built when
        // the call returns; from any other thread it is queued.
        runnable.run();
      } else {
        SwingUtilities.invokeLater(runnable);
      }
  }

  /**
   * 指定されたタクソノミから新しいインスタンスを作成し、読み込みを行う。
   */
  private void loadTaxonomy(final String[] entrySystemIds, final String[] linkbaseSystemIds) {
    // タスク同期オブジェクト
    final LoadTaxonomyTask task = new LoadTaxonomyTask();
    // Loads a taxonomy from entry and linkbase system IDs on a background thread, then creates a
    // new instance for it and installs it in the model. Any failure shows a dialog and removes
    // this editor.
    task.setThreadPriority(Thread.MIN_PRIORITY);
    prepareForTask(task);

    final URIMapSupport uriMapSupport = createURIMapSupport();
    // As in openHistory, this URIMapSupport supplies the resolver and is checked on success or
    // undone on failure.
    task.setEntityResolver(uriMapSupport.getEntityResolver());

    // URL形式の場合
    GUIAuthenticator authenticator = new GUIAuthenticator((JFrame)
        SwingUtilities.getRoot(getComponent()));
    // Replaces the process-wide default authenticator, as openHistory does.
    Authenticator.setDefault(authenticator);

    // タスク開始
    Thread th = new Thread() {
      public void run() {
        try {
          try {
            Source [] entrySources = new Source[entrySystemIds.length];
            for (int i = 0, l = entrySystemIds.length; i < l; i++) {
              String systemId = entrySystemIds[i];
              // Each system ID is first given to the task's entity resolver, and read directly
              // when the resolver returns null. The source is then converted to a DOMSource that
              // keeps the original system ID.
              Source s = task.getEntityResolver().resolveInputEntity(null, systemId);
              if (s == null) {
                s = new StreamSource(systemId);
              }
              s = XMLUtils.getDOMSource(s);
              ((DOMSource)s).setSystemId(systemId);
              entrySources[i] = s;
            }
            Source [] linkbaseSources = new Source[linkbaseSystemIds.length];
            for (int i = 0, l = linkbaseSystemIds.length; i < l; i++) {
              String systemId = linkbaseSystemIds[i];
              Source s = task.getEntityResolver().resolveInputEntity(null, systemId);
              if (s == null) {
                s = new StreamSource(systemId);
              }
              s = XMLUtils.getDOMSource(s);
              ((DOMSource)s).setSystemId(systemId);
              linkbaseSources[i] = s;
            }
            task.setSources(entrySources, linkbaseSources);
          } catch (IOException e) {
            // Only a FileNotFoundException gets the check below; any other I/O error becomes a
            // TaskException and goes to the error branch.
            if (!(e instanceof FileNotFoundException)) {
              throw new TaskException(task, e);
            }
            // システム定義のファイルチェック処理
            try {
              URIUtils.fixException((FileNotFoundException)e);
            } catch (FileNotFoundException e2) {
              throw new TaskException(task, e2);
            }
          }

          // Blocks until the taxonomy is loaded; failures and cancellation come back as a
          // TaskException.
          task.startAndWait();

          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             }
          });

          clearCommands(); // 実行可能なコマンドキャッシュをクリア
          TaxonomySet taxonomySet = task.getTaxonomySet();
          // A missing taxonomy set, or one without primary schemas, raises a TERuntimeException;
          // the general catch below reports it and removes this editor.
          if (taxonomySet == null) {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
          }
          if (taxonomySet.getPrimarySchemas().size() == 0) {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
          }
          // Instance生成
          final Instance instance = createNewInstance(taxonomySet);
          // モデルの設定
          model.setInstance(instance);
          // On success the new instance is announced with INSTANCE_LOADED and then
          // INSTANCE_LOAD_COMPLETED; this path does not call createIntegratedView or
          // initTaxonomyEditability.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // タスクの終了
              feature.cleanTask();
              // SystemIdの設定
              historySystemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
              // 表題の設定
              updateDisplayName();
              // URIMapのチェック
              uriMapSupport.checkAppliedURIMap();
              // 終了通知
              getModelEventManager().dispatchModelEvent(IntegratedViewInstanceCreator.this, model, InstanceModel.INSTANCE_LOADED);
              getModelEventManager().dispatchModelEvent(IntegratedViewInstanceCreator.this, model, InstanceModel.INSTANCE_LOAD_COMPLETED);
            }
          });
        } catch (TaskException e) {
          Throwable t = e.getCause();
          final String message;
          final int type;
          if (t instanceof TaskCanceledException) {
            message = e.getMessage();
            type = 1;
          } else {
            message = e.getMessage();
            type = 0;
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // エラー表示
              MessageDialog.showMessageDialog(getRootWindow(), message, type);
              // タスクの終了
              feature.cleanTask();
              // 自分を破棄
              getParent().removeEditor(IntegratedViewInstanceCreator.this);

              uriMapSupport.undoMap();
            }
          });
        } catch (Exception e) {
          // Any other exception, including the TERuntimeException raised above, shows its message
          // as an error dialog and ends the same way as a task failure.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // エラー表示
              MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
              // タスクの終了
              feature.cleanTask();
              // 自分を破棄
              getParent().removeEditor(IntegratedViewInstanceCreator.this);

              uriMapSupport.undoMap();
            }
          });
        } finally {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             }
          });
        }
      }
    };
    th.start(); // スレッド開始

  }


  /**
   * 新しいインスタンスを作成し、返す。
   */
  private Instance createNewInstance(TaxonomySet taxonomySet) throws XBRLProcessorException {
    // The new system ID is instance.xml beside the first primary schema; for example, a schema at
    // /data/tax/entry.xsd gives /data/tax/instance.xml, joined with the platform separator. An
    // empty primary schema list already fails on this line.
    String systemId = taxonomySet.getPrimarySchemas().get(0).getSystemId();
    String newSystemId = null;
    // For a schema read over http or https, the instance goes into the file chooser's initial
    // directory, or into the working directory when that is unset. The match is case-sensitive and
    // needs the scheme at the very start.
    if (systemId.matches("^https?://.*$")) {
      String dirPath = FileSelectionPanel.getInitPath() != null ? FileSelectionPanel.getInitPath() : System.getProperty("user.dir");
      newSystemId = dirPath + File.separator + "instance.xml";
    } else {
      String schemaPath = URIUtils.getUnescapedSystemId(systemId);
      File sf = new File(schemaPath);
      String dir = sf.getParent();
      newSystemId = dir + File.separator + "instance.xml";
    }
    // タクソノミセットから新しいインスタンスの作成
    try {
      XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();
      if (primarySchemas.size() > 0) {
        XMLSchema schema = (XMLSchema)primarySchemas.get(0);
        // The first primary schema is added again as primary when the set reports that it is not
        // referenced by schemaRef.
        if (!taxonomySet.isReferencedBySchemaRef(schema)) {
          taxonomySet.addPrimarySchema(schema);
        }
      }
      Instance instance = xbrlProc.newInstance(taxonomySet, newSystemId);
      // Linkbase references are completed from the taxonomy set; then the namespace prefixes are
      // copied, the two prefixes for 2001 namespaces are removed and the ISO 4217, instance and
      // linkbase prefixes are registered.
      XWandUtils.completeLinkbaseRef(instance, taxonomySet);
      // 必要名前空間接頭辞を補完
      NamespacePrexiesCopy cross = new NamespacePrexiesCopy();
      cross.copyNamespacePrefixes(instance);
      removeUnusedPrefixes(instance);
      // 未登録名前空間の登録
      instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
      instance.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
      instance.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
      //フラグとメニューの処置（再読み込みが出来ない）
      newFlag = true;
      // newFlag is set and reload disabled here as well, so every caller receives an instance
      // marked as unsaved.
      reloadMenuItem.setEnabled(false);

      return instance;

    } catch (XBRLProcessorException e) {
      // Processor errors are passed on unchanged to the caller, which createInstance turns into
      // removing the editor.
      throw e;
    }
  }

  /**
   * 再読み込みメニュー
   */
  protected void menuReload(){

    // New instances, and ones changed since the last save, need a decision first. Cancel or closing
    // the dialog does nothing; any other answer than No takes the save branch.
    if (newFlag || changedAfterSaved) {
     // 新規または保存後に変更がある場合は保存するか確認する
     int n = JOptionPane.showConfirmDialog(
           getComponent(),
           MessageCreator.createMessage("inscrt.msgSaveBeforeReloading"),
           MessageCreator.createMessage("common.dialogConfirm"),
           JOptionPane.YES_NO_CANCEL_OPTION
       );
     if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION) {
         return;
     }
     if (n == JOptionPane.NO_OPTION) {
         reloadInstance();
     } else {
         //保存実行
       saveInstance(false, new StatusHandler() {
           public void completed(boolean success) {
               // Reloads only after a successful save; a cancelled or failed save leaves the
               // current editor as it is.
               if (success) {
                 reloadInstance();
             }
           }
      });
    }

   } else {
     // 保存済みで変更がなければ警告無しに再読み込み
     reloadInstance();
    }
  }

  /**
   * 新しいエディタで現在のインスタンスを開き直す。
   */
  public void reloadInstance() {
    // SystemIdが設定されていなければ再読み込みできない
    if (newFlag || model.getInstance() == null) {
      // Nothing happens for an unsaved new instance or an empty model, or when no history entry
      // can be made.
      return;
    }

    // The entry built from the current state carries the saved editor settings, so the new editor
    // applies them again.
    SimpleEditorOpenHistory itemHistory = (SimpleEditorOpenHistory)saveOpenHistory();
    if (itemHistory == null) {
     return;
    }
    // The reload replaces this editor instead of reusing it: a new editor with the same editable
    // flag takes this window's bounds, and this window is hidden while it loads.
    final IntegratedViewInstanceCreator newIntegratedViewCreator = new IntegratedViewInstanceCreator(editable);
    getParent().addEditor(newIntegratedViewCreator);
    final Frame newFrame = (Frame)newIntegratedViewCreator.getRootWindow();
    final Frame myFrame = (Frame)getRootWindow();
    newFrame.setBounds(myFrame.getBounds());
    // When both editors share one window, that window is not hidden.
    if (myFrame != newFrame) {
      myFrame.setVisible(false);
    }
    newIntegratedViewCreator.openHistory(itemHistory, true, new StatusHandler() {
     public void completed(boolean success) {
       // On failure this window is shown again, the new editor is removed and this one is
       // selected. On success this editor is removed and the new one is selected.
       if (!success) {
         myFrame.setVisible(true);
         getParent().removeEditor(newIntegratedViewCreator);
         setSelected(true);
       } else {
           getParent().removeEditor(IntegratedViewInstanceCreator.this);
           newIntegratedViewCreator.setSelected(true);
         }
     } //completed
   }); //newIntegratedViewCreator.openHistory
  }

  /**
   * Removes the prefixes bound to the two 2001 namespaces; createNewInstance calls it after
   * copying prefixes.
   */
  private void removeUnusedPrefixes(Instance instance) {
    instance.removeNamespacePrefix("http://www.xbrl.org/2001/instance");
    instance.removeNamespacePrefix("http://www.xbrl.org/2001/XLink/xbrllinkbase");
  }

  //公開メソッド
  public void saveInstance(boolean askForFile) {
    // Without a handler the caller is not told when the save finishes.
    saveInstance(askForFile, null);
  }

  public void saveInstance(boolean askForFile, final StatusHandler handler) {
    // A new instance must get a system ID first; when the user cancels that dialog, the save stops
    // and the handler receives false.
    if (newFlag && !setSystemId()) {
      if (handler!= null) {
        handler.completed(false);
      }
      return;
    }
    // On success the change and new flags are cleared, reload is enabled and the system ID, which
    // a save-as may have changed, is taken from the saved instance; the title and handler updates
    // run on the event thread.
    TaskResultHandler saveHandler = new TaskResultHandler(){
      public void completed(Task task) {
        // フラグリセット
        changedAfterSaved = false;
        newFlag = false;
        reloadMenuItem.setEnabled(true);
        // システムIDを変更
        historySystemId = URIUtils.getUnescapedSystemId(model.getInstance().getSystemId());
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            updateDisplayName();
            if (handler!= null) {
               handler.completed(true);
            }
          }
        });
      }
      // Cancellation and errors only tell the handler; the flags keep their values, so the
      // instance still counts as unsaved.
      public void canceled(Task task) {
        if (handler!= null) {
          handler.completed(false);
        }
      }
      public void exceptionOccurred(Task task, Throwable e) {
        if (handler!= null) {
          handler.completed(false);
        }
      }
    };
      // The save itself is done by the shared feature, which receives the cached calculator and
      // the askForFile choice.
      feature.saveInstance(model.getInstance(), askForFile, true, saveHandler,calculator);
  }

  /**
   * Rebuilds the rendered table and report for an instance. The table pane receives the instance
   * first, then a dimensional instance is derived and the strategy function chosen for it builds
   * the report creator. Any exception after the table pane update is printed and the remaining
   * steps are skipped.
   */
  public void createIntegratedView(Instance instance) {
    tablePane.setInstance(new SingleInstanceRootInstanceElement(instance));
    try {
      // Period format 1 is used unless a context group option model supplies another value.
      int periodFormatType = 1; //default
      ContextGroupOptionModel model = (ContextGroupOptionModel)getOptionManager().getOptionModel(ContextGroupOptionModel.TYPE);
      if (model!=null) {
        periodFormatType = model.getPeriodFormatType();
      }

      XBRLDimensionProcessor dp = new XBRLDimensionProcessor();

      dp.setErrorHandler(new XBRLDimensionErrorHandler() {
        public void error(XBRLDimensionException exception) {}
        public void warning(XBRLDimensionException exception) {}
        public void fatalError(XBRLDimensionException exception) {}
        public void message(String message) {}
      });
      // Dimension diagnostics go to handlers with empty bodies, so they produce no output here.
      DimensionalInstance dins = dp.createDimensionalInstance(instance);
      //IntegratedViewStrategyFunctionの取得
      IntegratedViewStrategyFunction ivsf = getIntegratedViewStrategyFunction(
          dins);
      // The chosen strategy is stored as a property so other components can look it up; it is
      // replaced on every rebuild.
      setProperty(IntegratedViewStrategyFunction.TYPE, ivsf);
      RenderingReportDocumentCreator creator = null;
      // Only the extended strategy interface accepts the editable flag; a plain strategy builds
      // its creator without it.
      if (ivsf instanceof IntegratedViewStrategyFunctionEx) {
        creator = ( (IntegratedViewStrategyFunctionEx) ivsf).
            createRenderingReportDocumentCreator(dins, periodFormatType,editable);
      } else {
        // editableを渡せない場合
        creator = ivsf.createRenderingReportDocumentCreator(dins, periodFormatType);

      }
      creator.setEditorView(editorView);

      RenderingReportDocument report =
          creator.createRenderingReportDocument();
      // The document pane keeps the creator together with the report that was built from it.
      docPane.setReportDocumentCreator(creator);
      docPane.setReportDocument(report);
      // The cached settings are replayed as change events because tablePane has just received a
      // new instance; each one is skipped until its model event has been seen.
      if (valueHandlerManager!=null) {
        ValueHandlerManagerModel vmodel = new ValueHandlerManagerModel();
        vmodel.setValueHandlerManager(valueHandlerManager);
        tablePane.eventOccurred(this,vmodel,ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
      }
      if (tableSetting!=null) {
        TableSettingModel tsmodel = new TableSettingModel();
        tsmodel.setTableSetting(tableSetting);
        tablePane.eventOccurred(this,tsmodel,TableSettingModel.TABLE_SETTING_CHANGED);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Updates the shared editability model for a loaded instance and then tells the taxonomy panes
   * through a change event; an instance with no primary schemas only gets the event.
   */
  private void initTaxonomyEditability(Instance instance){
    XBRLDocumentList docList = instance.getTaxonomySet().getPrimarySchemas();
    TaxonomyEditability te = editabilityModel.getTaxonomyEditability();
    // Editing of remote files is switched off on every load.
    te.setRemoteFileEditable(false);
    if (docList.size()>0) {
      XMLSchema schema = (XMLSchema)docList.get(0);
      te.addEditableSchema(schema);
      if (!editable) {
        te.removeEditableSchema(schema);
      }
    }
    //モデルのイベントを発火させてタクソノミ編集ペイン系を更新
    getModelEventManager().dispatchModelEvent(this, editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
  }

  /**
   * Always true, so both the load and the validation tasks run XML Schema validation.
   */
  private boolean isXMLSchemaValidationEnabled() {
    return true;
  }

  /**
   * 検証を実行する。
   */
  public void validateInstance() {
    // Validates the current instance on a background thread, using the cached calculator's
    // settings when one exists, and shows the result in dialogs.
    final ValidateInstanceTask valTask = new ValidateInstanceTask(model.getInstance());
    valTask.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
    valTask.setThreadPriority(Thread.MIN_PRIORITY);
    if (calculator != null) {
      XBRLProcessor proc = valTask.getXBRLProcessor();
      try {
        // Calculation modes 0, 1 and 2 map to the three contributing item type strings below; any
        // other mode leaves the processor's default.
        switch (calculator.getCalculationMode()) {
          case 0:
            proc.setProperty(
                "http://www.belnonex.com/xml/xwand/contributing-item-type",
                "specified-only");
            break;
          case 1:
            proc.setProperty(
                "http://www.belnonex.com/xml/xwand/contributing-item-type",
                "specified-then-calculated");
            break;
          case 2:
            proc.setProperty(
                "http://www.belnonex.com/xml/xwand/contributing-item-type",
                "calculated-then-specified");
            break;
          default:
            break;
        }
        // The two boolean calculator settings are passed on as "yes" or "no".
        proc.setProperty("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation",
                         calculator.isIncompleteCalculationIgnored() ? "yes" :
                         "no");
        proc.setProperty("http://www.belnonex.com/xml/xwand/allow-computation-error",
                         calculator.isComputationErrorAllowed() ? "yes" : "no");
      } catch (XBRLProcessorException e) {
      }
    }
    Thread th = new Thread() {
      public void run() {
        // Locks on the editor, so a second validation started meanwhile waits on its own thread
        // until the first one has finished.
        synchronized (IntegratedViewInstanceCreator.this) {
          // タスクの準備
          prepareForTask(valTask);
          try {
            valTask.startAndWait();
            // The title is refreshed and the task is ended before the result dialog; errorOccured
            // decides between the information and the error message.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                updateDisplayName();
                // タスクの終了
                feature.cleanTask();
                // 表示
                if (!valTask.errorOccured()) {
                  showMessageDialog(MessageCreator.createMessage("inscrt.msgValidationCompletedNoErrors"));
                } else {
                  showErrorDialog(MessageCreator.createMessage("inscrt.msgValidationCompletedSomeErrors"));
                }
              }
            });
          } catch (TaskException e) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                // A cancelled validation shows its message as information; any other failure shows
                // the task's message and then a general failure message.
                if (e.getCause() instanceof TaskCanceledException) {
                  // タスクがキャンセルされた
                  showMessageDialog(e.getMessage());
                } else {
                  // エラー表示
                  showErrorDialog(e.getMessage());
                  showErrorDialog(MessageCreator.createMessage("inscrt.msgValidationFailed"));
                }
              }
            });
          }
        }
      }
    };
    th.start(); // スレッド開始
  }

  /**
   * 名前を付けて保存の実行
   */
  protected void menuSaveAs() {
    if (newFlag || setSystemId()) {
     saveInstance(true); //名前を付けて保存
    }
  }

  /**
   * Only changes the system ID; nothing is written until a later save, but setSystemId marks the
   * instance as changed.
   */
  protected void menuProperty() {
    // URIを設定するだけ
    setSystemId();
  }

  /**
   * システムIDを設定する。
   * @return 作業を継続する場合はtrue。キャンセルされた場合はfalse。
   */
  public boolean setSystemId() {
    // Returns what the feature's dialog answers. On true it updates the title, sets the change
    // flag and dispatches INSTANCE_SYSTEMID_CHANGED; on false nothing changes here.
    if (feature.setSystemId(model.getInstance())) {
      // 表題の変更
      updateDisplayName();
      // 変更フラグOn
      changedAfterSaved = true;
      // モデルイベントの発火
      getModelEventManager().dispatchModelEvent(this, model, InstanceModel.INSTANCE_SYSTEMID_CHANGED);
      return true;
    }
    return false;
  }

  /**
   * 表題を更新する。
   */
  private void updateDisplayName() {
    // Builds the title from NAME and " - " followed by the display form of the unescaped system
    // ID, or by a one-line document label when a function supplies one. With NAME "Viewer" and the
    // label "Q1" the title is "Viewer - Q1"; without an instance it is just "Viewer".
    String name = NAME;
    Instance instance = model.getInstance();
    if (instance != null) {
      // ファイル名を表示名末尾に付与
      String path = URIUtils.getUnescapedSystemId(instance.getSystemId());
      int si = path.lastIndexOf('/');
      int bsi = path.lastIndexOf('\\');
      if (bsi > si) {
        si = bsi;
      }
      path = URIUtils.getURIForDisplay(path);
      name += " - " + path;
      // 一行ラベルがあればファイル名の代わりに表示
      String info = getDocumentInformation(instance);
      // A document label, when present, replaces the path entirely instead of being appended to
      // it.
      if (info != null) {
        name = NAME + " - " + info;
      }
    }
    setDisplayName(name);
  }

  /**
   * DocumentInformationFunctionから一行ラベルを取得する。
   */
  private String getDocumentInformation(Instance instance) {
    // Asks each registered DocumentInformationFunction in the order findFunctions returns them;
    // the first non-null label wins, and null means that none of them had one.
    Object [] functions = getFunctionManager().findFunctions(DocumentInformationFunction.TYPE);
    for (int i = 0; i < functions.length; i++) {
      String info = ((DocumentInformationFunction)functions[i]).getDocumentInformation(instance);
      if (info != null) {
        return info;
      }
    }
    return null;
  }

  /**
   * 履歴をRestoreする。
   */
  public void loadOpenHistory(OpenHistory history) throws
      UnmatchedOpenHistoryException {
    // A restore from history always counts as a history load and has no handler, so a failed load
    // removes this editor.
    openHistory(history, true, null);
  }

  /**
   * 履歴を保存する。
   */
  public OpenHistory saveOpenHistory() {
  // 新規作成だった場合は登録しない
  if (newFlag || model.getInstance() == null) {
    // New or empty editors return null, so they are never recorded in the history.
    return null;
  }
  // ConfigPropertiesを生成
  ConfigProperties props = saveConfigProperties(0);
  // The entry stores the editor ID and name, the unescaped system ID, the document label and the
  // editor settings saved under index 0, which openHistory reads back.
  OpenHistory history = new SimpleEditorOpenHistory(ID, NAME,
                                                                historySystemId,
                                                                getDocumentInformation(model.getInstance()),
                                                                props);
  // ファンクションを取得して、履歴の変更
  ModifyOpenHistoryFunction f = (ModifyOpenHistoryFunction)getFunctionManager().findFunction(ModifyOpenHistoryFunction.TYPE);
  // A registered ModifyOpenHistoryFunction may replace the entry; only the one that findFunction
  // returns is asked.
  if (f != null) {
     history = f.modifyOpenHistory(history);
  }
  return history;
}

  public boolean isClosable() {
    // ファイル指定だった場合、消されていたら変更フラグOnとする
    if (historySystemId != null && !historySystemId.toLowerCase().startsWith(
        "http://") && !historySystemId.toLowerCase().startsWith("https://")) {
      File f = new File(historySystemId);
      if (editable && !f.exists()) changedAfterSaved = true; // 消されていたら変更フラグOnとする
    }
    // 変更フラグがOnなら閉じてよいか確認する
    if (editable && changedAfterSaved) {
      // 先頭にする
      setSelected(true);
      // An editable editor with unsaved changes is brought to the front and closes only when the
      // user answers Yes; read-only editors always close.
      if (JOptionPane.showConfirmDialog(
          getComponent(),
          MessageCreator.createMessage("inscrt.msgInstanceNotSaved"),
          MessageCreator.createMessage(
          "common.confirmExit"),
          JOptionPane.YES_NO_OPTION
          ) != JOptionPane.YES_OPTION) {
        return false;
      }
    }
    return true;
  }

  /**
   * URIMapをサポートする機能を提供する。
   */
  public URIMapSupport createURIMapSupport() {
    // Each call returns a new support object, so each load keeps its own URI map state.
    return new URIMapSupport(this);
  }

  private void showMessageDialog(String msg) {
    MessageDialog.showMessageDialog(getComponent(), msg, JOptionPane.INFORMATION_MESSAGE);
  }

  private void showErrorDialog(String msg) {
    MessageDialog.showMessageDialog(getComponent(), msg, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Cleans the fragment content of a freshly loaded instance before it goes into the model: empty
   * segments and scenarios are dropped, and whitespace-only text is removed from those that remain
   * and from footnotes.
   */
  private void normalizeDocumentFragments(Instance instance) {
    // IgnorableWhiteSpaceの削除
    ContextList cs = instance.getContexts();
    int len = cs.size();
    for (int j = 0; j < len; j ++) {
      Context c = cs.get(j);
      ContextEntity ce = c.getEntity();
      if (ce != null) {
        Segment s = ce.getSegment();
        if (s != null) {
          DocumentFragment df = s.getSegmentElements();
          // A segment whose fragment is null or has no children is removed from the entity;
          // otherwise its whitespace-only direct children are removed and the fragment is set
          // back.
          if (df != null && df.hasChildNodes()) {
            removeIgnorableWhiteSpace(df);
            s.setSegmentElements(df);
          } else {
            ce.setSegment(null);
          }
        }
      }

      Scenario scenario = c.getScenario();
      if (scenario != null) {
          DocumentFragment df = scenario.getScenarioElements();
          // Scenarios follow the same rule as segments: no content removes the scenario from the
          // context.
          if (df != null && df.hasChildNodes()) {
          removeIgnorableWhiteSpace(df);
          scenario.setScenarioElements(df);
        } else {
          c.setScenario(null);
        }
      }
    }
    FootnoteLink footnoteLink = instance.getFootnoteLink();
    AnchorList as = footnoteLink.getAnchors();
    // A footnote reached from several anchors is cleaned only once; the set compares footnotes
    // with equals and hashCode.
    Set visitedObjects = new HashSet();
    len = as.size();
    for (int i = 0; i < len; i ++) {
      ResourceList rs = footnoteLink.getResources(as.get(i));
      int rlen = rs.size();
      for (int j = 0; j < rlen; j ++) {
        Footnote f = (Footnote)rs.get(j);
        if (visitedObjects.contains(f)) {
          continue;
        }
        visitedObjects.add(f);
        DocumentFragment df = f.getFootnoteElements();
        if (df != null) {
          f.setFootnoteElements(XMLUtils.removeIgnorableWhitespace(df));
        }
      }
    }
  }

  /**
   * Checks only direct children: text and CDATA nodes whose value is null or blank after trimming
   * are removed. The next sibling is read before a removal so the walk goes on; for example,
   * children "\n  ", an element and "a" leave the element and "a".
   */
  private void removeIgnorableWhiteSpace(Node dfChild) {
    Node n = dfChild.getFirstChild();
    while (n != null) {
      Node next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
        String s = n.getNodeValue();
        if (s == null || s.trim().length() == 0) {
          dfChild.removeChild(n);
        }
      }
      n = next;
    }
  }

  /**
   * A single ConsoleTaskHandler serves as both status and log handler. The console, task list and
   * status functions are each attached to the task when registered and skipped when absent.
   */
  private void prepareForTask(Task task) {
    // ステータスハンドラとログハンドラの設定
    ConsoleTaskHandler taskhandler = new ConsoleTaskHandler();
    task.setStatusHandler(taskhandler);
    task.setLogHandler(taskhandler);
    // コンソールファンクションを取得して、タスクに関連づける
    ConsoleFunction cf = (ConsoleFunction)getFunctionManager().findFunction(ConsoleFunction.TYPE);
    if (cf != null) {
      cf.setTask(task);
    }
    // タスクリストファンクションを取得して、タスクに関連づける
    TaskListFunction taskf = (TaskListFunction)getFunctionManager().findFunction(TaskListFunction.TYPE);
    if (taskf != null) {
      taskf.setTask(task);
    }
    // ステータスファンクションを取得して、タスクに関連づける
    StatusFunction sf = (StatusFunction)getFunctionManager().findFunction(StatusFunction.TYPE);
    if (sf != null) {
      sf.setTask(task);
    }

  }

  /**
   * Shortcut for the static lookup, using this editor's registered functions.
   */
  public IntegratedViewStrategyFunction getIntegratedViewStrategyFunction(
    DimensionalInstance dins) {
   return getIntegratedViewStrategyFunction(this,dins);
 }

 /**
  * IntegratedViewStrategyFunctionを取得する
  * 利用可能なIntegratedViewStrategyFunctionがなかった場合は
  * GeneralIntegratedViewStrategyFunctionが返される
  *
  * @return IntegratedViewStrategyFunction
  */
 public static IntegratedViewStrategyFunction getIntegratedViewStrategyFunction(
     Editor editor,DimensionalInstance dins) {

   // The first registered strategy whose isAvailable accepts the dimensional instance wins, in
   // findFunctions order; when none does, each call returns a new general strategy.
   Object [] functions = editor.getFunctionManager().findFunctions(IntegratedViewStrategyFunction.TYPE);
   for (int i = 0; i < functions.length; i++) {
     IntegratedViewStrategyFunction f = (IntegratedViewStrategyFunction)functions[i];
     if (f.isAvailable(dins)) {
       return f;
     }
   }
   return new GeneralIntegratedViewStrategyFunction();
}

  /**
   * 処理の完了（成功・失敗）を通知するハンドラ
   */
  public interface StatusHandler {
    /**
     * Receives true on success, and false when loading or saving failed or was cancelled.
     */
    public void completed(boolean success);
  }

  public static class ToolVersionDialog extends VersionDialog {
    public ToolVersionDialog(Frame parent) {
      super(parent,
            IntegratedViewConstants.PRODUCT_NAME + "\n" +
            NAME + "(" + IntegratedViewConstants.TOOL_VERSION + ")" + "\n" +
            IntegratedViewConstants.COPYRIGHT,
            IntegratedViewIcons.getVersionIcon());
    }
  }

}
