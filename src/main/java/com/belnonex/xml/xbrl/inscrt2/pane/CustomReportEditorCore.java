/*
 * Adds a custom report command to the tool menu's report submenu and to a report toolbar group,
 * remembers the last report wizard choices, and writes the report on a background thread. init
 * must run first: it registers this core as a model listener, adds the menu and toolbar entries
 * and the configuration component, and stores a descriptor manager holding an HTML and an XSLT
 * descriptor as a parent property. eventOccurred caches the loaded instance, editor view, value
 * handler manager and table setting. reportInstance passes these to the wizard and starts a
 * CustomReportTask, which reads them back from the core when it runs. The nested configuration
 * component saves, loads, exports and imports the page list and the output flags.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImportException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.menu.CustomReportMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.html.HTMLInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfoMarshaler;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.ReportWizardDialog;
import com.belnonex.xml.xbrl.inscrt2.report.xslt.XSLTInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * コアクラス。
 *
 */
public class CustomReportEditorCore extends AbstractEditorPane implements
    ModelEventListener {
  // ID
  public static final String ID = "core.inscrt.report.custom";

  /**
   * Key under which the configuration component is registered in init; the component's getId
   * returns the same value.
   */
  public static final String ID_REPORT = "inscrt.instancetable.report";

  /**
   * Parent property key: init stores the descriptor manager under it and reportInstance reads the
   * manager back through it.
   */
  public static final String PROP_DESCRIPTOR_MANAGER =
      "InstanceReporterDescriptorManager";

  private DefaultMenuProvider menuProvider;

  /**
   * Set when an instance-loaded event arrives; it goes to the wizard, to the running task and to
   * the page marshalers, and loadProperties does nothing while it is null.
   */
  private Instance instance;

  // 出力対象のページ情報
  private List pageList;

  // インスタンス情報をレポートに出力するかどうか
  private boolean outputInstanceInfo;

  // 値が入っていない行を出力するかどうか
  private boolean outputRowsWithNoValues;

  // 前回使用したインスタンスレポーターのディスクリプタ
  InstanceReporterDescriptor descriptor;

  // editor view
  private EditorView editorView;

  /**
   * Filled from model events and read only by CustomReportTask when it initializes the reporter.
   */
  private ValueHandlerManager valueHandlerManager;

  // 表示情報
  private TableSetting tableSetting;

  // XLink Roleのソート指定
  private boolean sortXLinkRoles = false;

  /**
   * Resets the page list, the instance-info flag and the last descriptor; outputRowsWithNoValues
   * and the cached models keep their values.
   */
  public void clean() {
    pageList = null;
    outputInstanceInfo = false;

    descriptor = null;
  }

  public String getId() {
    return ID;
  }

  /**
   * Core インスタンスを生成して返します。
   */
  public EditorCore newInstance() {
    return new CustomReportEditorCore();
  }

  /**
   * 画面の再描画。何も行いません。
   */
  public void repaint() {
  }

  /**
   * メソッド.<br>
   * 説明: 初期化処理を行います。
   */
  public void init() {
    setDisplayName("Custom Reporter");

    // モデルイベントの追加
    Editor editor = getParent();
    // Registering here is what lets eventOccurred fill in the instance and view state that
    // reportInstance and the task depend on.
    editor.getModelEventManager().addModelEventListener(this);

    menuProvider = new DefaultMenuProvider();
    // ツールメニューを追加
    ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
    menuProvider.addMenu(toolMenuInfo);
    // レポートメニューを追加
    ReportMenuInfo reportMenuInfo = new ReportMenuInfo();
    toolMenuInfo.addChild(reportMenuInfo);
    // カスタムレポートのメニューを追加
    CustomReportMenuItemInfo customReportMenuItemInfo =
        new CustomReportMenuItemInfo();
    reportMenuInfo.addChild(customReportMenuItemInfo);
    // The same item is added to the toolbar group below, so the menu entry and the toolbar button
    // both call reportInstance.
    customReportMenuItemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        reportInstance();
      }
    });
    editor.getMenuManager().addMenuProvider(menuProvider);

    // カスタムレポートのツールバーを追加
    ToolBarGroupManager toolBarGroupManager =
        getParent().getToolBarGroupManager();
    DefaultToolBarGroup toolGroup = new ReportToolBarGroup();
    toolGroup.addMenuItem(customReportMenuItemInfo);
    toolBarGroupManager.addToolBarGroup(toolGroup);

    // 設定コンポーネントを登録
    ReportConfiguableComponent ce = new ReportConfiguableComponent();
    // One object serves two roles: it is registered as a configurable component under ID_REPORT
    // and, on the next call, as an importer/exporter.
    getParent().getConfigurableComponentManager()
        .addConfiguableComponent(ID_REPORT, ce);
    getParent().getConfigurableComponentManager()
        .addConfigImporterExporter(ce);

    // ディスクリプターマネージャーのプロパティを設定
    InstanceReporterDescriptorManager descriptorManager =
        new InstanceReporterDescriptorManager();
    // This local variable shadows the field descriptor, so the field stays unchanged here.
    HTMLInstanceReporterDescriptor descriptor =
        new HTMLInstanceReporterDescriptor();
    descriptorManager.addDescriptor(descriptor);
    XSLTInstanceReporterDescriptor xsltReporterDescriptor =
        new XSLTInstanceReporterDescriptor();
    descriptorManager.addDescriptor(xsltReporterDescriptor);
    // Stored on the parent rather than in a field; reportInstance reads it back with getProperty
    // and casts it.
    getParent()
        .setProperty(PROP_DESCRIPTOR_MANAGER, descriptorManager);
  }

  /**
   * レポートウィザードを表示し、カスタムレポートを出力します。
   */
  protected void reportInstance() {
    // Period format used when no ContextGroupOptionModel is registered; otherwise the option
    // model's value replaces it.
    int periodFormat = 1;
    ContextGroupOptionModel contextOptionModel =
        (ContextGroupOptionModel) getParent()
            .getOptionManager().getOptionModel(
                ContextGroupOptionModel.TYPE);
    if (contextOptionModel != null) {
      periodFormat = contextOptionModel.getPeriodFormatType();
    }
    InstanceReporterDescriptorManager descriptorManager =
        (InstanceReporterDescriptorManager) getParent().getProperty(
            PROP_DESCRIPTOR_MANAGER);
    // getRootWindow is cast to Frame for the dialog owner.
    ReportWizardDialog dialog =
        new ReportWizardDialog((Frame) getRootWindow(), instance, editorView,
            tableSetting, descriptorManager, sortXLinkRoles, periodFormat);
    // Each PageInfo is copied with cloneThis, so edits made in the wizard reach pageList only when
    // the wizard finishes. The two output flags are passed only when a page list exists; after a
    // new instance loads, pageList is null and the dialog's flags are left as they are.
    if (pageList != null) {
      List cloneList = new ArrayList(pageList.size());
      int size = pageList.size();
      for (int i = 0; i < size; i++) {
        cloneList.add(((PageInfo) pageList.get(i)).cloneThis());
      }
      dialog.setPageList(cloneList);
      dialog.setOutputInstanceInformation(outputInstanceInfo);
      dialog.setOutputRowsWithNoValues(outputRowsWithNoValues);
    }
    if (descriptor != null) {
      dialog.setDescriptor(descriptor);
    }
    // The dialog is sized and centred before it is shown, and its result is read as soon as show
    // returns.
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    // The saved choices are overwritten only when the wizard finished; otherwise the previous
    // pages, flags and descriptor remain for the next run.
    if (dialog.isFinished()) {
      pageList = dialog.getPageInfoList();
      outputInstanceInfo = dialog.isOutputInstanceInformation();
      outputRowsWithNoValues = dialog.isOutputRowsWithNoValues();
      descriptor = dialog.getDescriptor();
      // The reporter and its output properties both come from the descriptor chosen in the wizard.
      final MultipleInstanceReporter reporter = descriptor.getReporter();
      final Map props = descriptor.getProperties();
      final CustomReportTask task =
          new CustomReportTask(this, reporter, pageList, props, outputInstanceInfo, outputRowsWithNoValues);
      // Handlers and the status function are set before the thread starts, so status updates from
      // performTask have somewhere to go.
      prepareForTask(task);
      // The report is written off the event thread; both message dialogs are posted back with
      // invokeLater.
      Thread thread = new Thread() {
        public void run() {
          try {
            // cleanTask runs only when startAndWait returns normally. On an exception the error
            // message is shown and the return skips the browser step and the completion message.
            task.startAndWait();
            // タスクのクリーン
            cleanTask();
          } catch (Exception e) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                MessageDialog.showMessageDialog(getRootWindow(), e
                    .getMessage(), JOptionPane.ERROR_MESSAGE);
              }
            });
            return;
          }
          // HTMLレポートを出力した場合は、ブラウザで開く
          if (descriptor instanceof HTMLInstanceReporterDescriptor) {
            BrowserOptionModel browserOptionModel =
                (BrowserOptionModel) getParent()
                    .getOptionManager().getOptionModel(
                        BrowserOptionModel.TYPE);
            if (browserOptionModel != null) {
              BrowserSetting setting = browserOptionModel.getBrowserSetting();
              // Webブラウザを使用する設定の場合のみ開く
              if (setting.isUseBrowser()) {
                // The page to open is the outputFile property plus "/index.html"; for example, an
                // outputFile of "out/report" opens "out/report/index.html".
                SwingUtils.openBrowser(getRootWindow(), setting, (String) props
                    .get("outputFile")
                    + "/index.html");
              }
            }
          }
          // Posted after every successful run, whether or not a browser was opened.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              MessageDialog.showMessageDialog(getRootWindow(), MessageCreator
                  .createMessage("inscrt.msgOutputCompleted"),
                  JOptionPane.INFORMATION_MESSAGE);
            }
          });
        }
      };
      thread.start();
    }
  }

  /**
   * メソッド.<br>
   * 説明: モデルに対してイベントが発生したときに呼び出されます。
   * 
   * @param source イベントのソース
   * @param model 発生対象のモデル
   * @param modelEventType イベントタイプ
   */
  public void eventOccurred(Object source, Model model,
      ModelEventType modelEventType) {
    // A newly loaded instance drops the saved pages and descriptor, which belong to the previous
    // instance; the output flags are kept.
    if (modelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      instance = ((InstanceModel) model).getInstance();
      pageList = null;
      descriptor = null;
    }
    // sortXLinkRoles is copied from the editor view when the event arrives and is passed to the
    // next wizard.
    if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
      editorView = ((EditorViewModel) model).getEditorView();
      sortXLinkRoles = editorView.isSortXLinkRoles();
    }
    if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
      valueHandlerManager =
          ((ValueHandlerManagerModel) model).getValueHandlerManager();
    }
    if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
      tableSetting = ((TableSettingModel) model).getTableSetting();
    }

  }

  /**
   * Returns null, so this core supplies no component of its own.
   */
  public Component getComponent() {
    return null;
  }

  /**
   * 
   * タスクに必要な情報を設定します。
   * 
   * @param task 設定対象のタスク
   */
  private void prepareForTask(Task task) {
    // One console handler receives both status and log output.
    ConsoleTaskHandler handler = new ConsoleTaskHandler();
    task.setStatusHandler(handler);
    task.setLogHandler(handler);

    // スタータスファンクションにタスクを設定
    StatusFunction sf =
        (StatusFunction) getParent().getFunctionManager()
            .findFunction(StatusFunction.TYPE);
    // The status function is optional; without one the task is simply not attached to it.
    if (sf != null) {
      sf.setTask(task);
    }
  }

  /**
   * タスクを終了します。
   * 
   */
  final void cleanTask() {
    // スタータスファンクションをクリア
    StatusFunction sf =
        (StatusFunction) getParent().getFunctionManager()
            .findFunction(StatusFunction.TYPE);
    if (sf != null) {
      sf.clean();
    }
  }

  /**
   * Static nested task that keeps a reference to the core and reads the core's cached models in
   * performTask, not when it is constructed. It cannot be cancelled.
   */
  static final class CustomReportTask extends Task {
    MultipleInstanceReporter reporter;

    List pageInfoList;

    Map outputProperties;

    boolean outputInstanceInfo;
    
    boolean outputRowsWithNoValues;

    private final CustomReportEditorCore core;

    CustomReportTask(CustomReportEditorCore core, MultipleInstanceReporter reporter,
        List pageInfoList, Map outputProperties,
        boolean outputInstanceInfo, boolean outputRowsWithNoValues) {
      this.core = core;
      this.reporter = reporter;
      this.pageInfoList = pageInfoList;
      this.outputProperties = outputProperties;
      this.outputInstanceInfo = outputInstanceInfo;
      this.outputRowsWithNoValues = outputRowsWithNoValues;
      setCancelable(false);
      setName(MessageCreator.createMessage("inscrt.menuCustomReport"));
    }

    /**
     * Switches any status handler to an indeterminate "processing" state, then initializes the
     * reporter and writes the pages.
     */
    protected void performTask() throws TaskCanceledException,
        Exception {
      // 無限ステータスに変更
      if (getStatusHandler() != null) {
        getStatusHandler().setIndeterminate(true);
        getStatusHandler().setCurrentStatus(
            MessageCreator.createMessage("common.msgNowProcessing"));
      }

      // Uses the core's current instance, view, value handler manager and table setting together
      // with the flags captured at construction.
      reporter.initialize(core.instance, core.editorView, core.valueHandlerManager,
          core.tableSetting, outputInstanceInfo, outputRowsWithNoValues, outputProperties);
      reporter.outputReport(pageInfoList);
    }
  }

  /**
   * Inner, non-static class, so it reads and writes the core's pageList, flags and instance
   * directly.
   */
  private class ReportConfiguableComponent implements ConfigurableComponent,
      ConfigImporterExporter {
    private static final String PROP_OUTPUT_INSTANCE_INFO =
        "outputInstanceInfo";

    private static final String PROP_OUTPUT_FILE = "outputFile";
    
    private static final String PROP_OUTPUT_ROWS_WITH_NO_VALUES = "outputRowsWithNoValues";

    private static final String PROP_PAGE_INFO_LIST = "pageInfoList";

    private static final String PROP_VALUE_FORMAT = "valueFormat";

    /**
     * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int,
     *      com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void saveProperties(int type, ConfigProperties props) {
      // Only type 0 writes anything; any other type leaves props untouched.
      switch (type) {
        case 0:
          // インスタンス情報をレポートに含めるかどうか
          props.setProperty(PROP_OUTPUT_INSTANCE_INFO,
              outputInstanceInfo);
          // The marshaler is built from the currently loaded instance.
          PageInfoMarshaler marshaler = new PageInfoMarshaler(instance);
          // The page child array is written only for a non-empty list; a null or empty list writes
          // no pages.
          if (pageList != null && pageList.size() > 0) {
            ConfigProperties[] pagesProps =
                new ConfigProperties[pageList.size()];
            int size = pageList.size();
            for (int i = 0; i < size; i++) {
              pagesProps[i] = marshaler.marshal((PageInfo) pageList.get(i));
            }
            props.addChildArray(PROP_PAGE_INFO_LIST, pagesProps);
          }
          // 値が入っていない行を出力するかどうか
          props.setProperty(PROP_OUTPUT_ROWS_WITH_NO_VALUES,
              outputRowsWithNoValues);
      }
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int,
     *      com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void loadProperties(int type, ConfigProperties props) {
      // インスタンスがない場合は何もしない
      if (type != 0
          || instance == null) {
        return;
      }
      outputInstanceInfo = props.getPropertyAsBoolean(PROP_OUTPUT_INSTANCE_INFO);
      String outputRowsWithNoValuesProp =
          props.getProperty(PROP_OUTPUT_ROWS_WITH_NO_VALUES);
      // A missing key gives false; otherwise only "true", ignoring case, gives true, so "TRUE"
      // gives true and "yes" gives false.
      if (outputRowsWithNoValuesProp == null) {
       // デフォルト値
        outputRowsWithNoValues = false;
      } else {
        outputRowsWithNoValues =
            "true".equalsIgnoreCase(outputRowsWithNoValuesProp);
      }
      ConfigProperties[] pageProps =
          props.getChildArray(PROP_PAGE_INFO_LIST);
      // When no pages are stored, the existing pageList is kept as it is.
      if (pageProps != null && pageProps.length > 0) {
        // An existing list is cleared and refilled; otherwise a new list with an initial capacity
        // of 5 is created.
        if (pageList == null) {
          pageList = new ArrayList(5);
        } else {
          pageList.clear();
        }
        PageInfoMarshaler marshaler = new PageInfoMarshaler(instance);
        PageInfo pageInfo;
        for (int i = 0; i < pageProps.length; i++) {
          pageInfo = marshaler.unmarshal(pageProps[i]);
          pageList.add(pageInfo);
        }
      }
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#getId()
     */
    public String getId() {
      return ID_REPORT;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#getName()
     */
    public String getName() {
      return MessageCreator.createMessage("inscrt.menuCustomReport");
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#getDescription()
     */
    public String getDescription() {
      return getName();
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter#exportProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void exportProperties(ConfigProperties props) {
      // Writes this component's settings, then nests the value handler manager's type 0 settings
      // under valueFormat when that component exists.
      saveProperties(0, props);
      // 表示フォーマットの値を設定
      ConfigurableComponent cc =
          getParent().getConfigurableComponentManager()
              .getConfigurableComponent(
                  "core.valuehandlermanager");
      if (cc != null) {
        ConfigProperties childProps = new ConfigProperties();
        cc.saveProperties(0, childProps);
        // このpropsのchildとして追加
        props.addChild(PROP_VALUE_FORMAT, childProps);
      }
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter#importProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void importProperties(ConfigProperties props)
        throws ConfigImportException {
      // Mirrors exportProperties. loadProperties ignores props when no instance is loaded, but the
      // value format child is still loaded whenever both it and the component exist.
      loadProperties(0, props);
      // 表示フォーマットの値を読み込み
      ConfigurableComponent cc =
          getParent().getConfigurableComponentManager()
              .getConfigurableComponent(
                  "core.valuehandlermanager");
      ConfigProperties childProps = props.getChild(PROP_VALUE_FORMAT);
      if (cc != null && childProps != null) {
        cc.loadProperties(0, childProps);
      }
    }
  }
}
