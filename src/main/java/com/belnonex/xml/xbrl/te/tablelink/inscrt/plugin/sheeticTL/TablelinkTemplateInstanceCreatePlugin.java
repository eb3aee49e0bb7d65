/*
 * Adds a tool-menu command to an instance-creator editor that generates a template XBRL instance,
 * an Excel workbook of table sheets and a configuration file from the loaded table linkbase. A
 * model-event listener tracks the current taxonomy set, instance, value handler manager and editor
 * view, and enables the command once a taxonomy or instance has loaded. When run, the command
 * checks that the table schema is present, collects options through a dialog, then starts a worker
 * thread while a progress dialog is shown. The worker renders each table into sheets and facts and
 * writes every output to the chosen directory; the UI thread then reports the worker's stored
 * exception or a success message.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.sheeticTL;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIExcel2007Creator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultFactCreationResultHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultRNErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultTableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultXBRLDimErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultXBRLErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver.DefaultAspectResolver;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTLTemplateInstanceCreateOption;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTablelinkTemplateInstanceProgress;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;
import com.belnonex.xml.xbrl.te.utils.EmptyTableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.tool.sheeticTL.config.ConfigFileBuilder;
import com.belnonex.xml.xbrl.tool.sheeticTL.config.ConfigFileHandler;
import com.belnonex.xml.xbrl.tool.sheeticTL.config.ConfigFileMessageHandler;
import com.belnonex.xml.xbrl.tool.sheeticTL.config.DefaultConfigFileMessageHandler;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.transform.stream.StreamResult;

public class TablelinkTemplateInstanceCreatePlugin implements Plugin {

  /**
   * Menu entry for the command; created only when the editor is an InstanceCreator, so it stays
   * null otherwise and the listener guards every use with isInstanceCreator.
   */
  private DefaultMenuItemInfo menuItemInfo;

  private Editor editor;

  /**
   * Decided once in initialize; controls whether the menu entry exists and whether load events
   * enable it.
   */
  private boolean isInstanceCreator;

  /**
   * Set by the INSTANCE_LOADED or TAXONOMY_LOADED events; while it is null the command shows
   * message 303 and does nothing else.
   */
  private TaxonomySet taxonomySet;

  /**
   * Set only by INSTANCE_LOADED; a later TAXONOMY_LOADED replaces the taxonomy set but keeps this
   * instance. It is used only to build the layout model that the option dialog receives.
   */
  private Instance instance;

  /**
   * Processor handed to the worker thread; the command sets xbrlErrorHandler on it before each
   * run.
   */
  private XBRLProcessor xbrlProcessor = new XBRLProcessor();

  private XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();

  /**
   * Taken from VALUE_HANDLER_MANAGER_CHANGED events and passed on to configFileHandler, where the
   * worker thread picks it up for the aspect resolver.
   */
  private ValueHandlerManager valueHandlerManager;

  /**
   * Handlers below are shared by every run. Four of them are pointed at the console pane on each
   * command; this fact-creation handler is passed to the thread but not to the pane.
   */
  private DefaultFactCreationResultHandler factCreationResultHandler = new DefaultFactCreationResultHandler();

  private DefaultXBRLErrorHandler xbrlErrorHandler = new DefaultXBRLErrorHandler();

  private DefaultRNErrorHandler rnErrorHandler = new DefaultRNErrorHandler();

  private DefaultTableLinkbaseProcessErrorHandler tableLinkbaseErrorHandler = new DefaultTableLinkbaseProcessErrorHandler();

  private DefaultXBRLDimErrorHandler xbrlDimErrorHandler = new DefaultXBRLDimErrorHandler();

  /**
   * Recreated for each run from the options the user entered, so options never carry over between
   * runs.
   */
  private DefaultAspectResolver aspectResolver;

  private ConfigFileBuilder configFileBuilder = new ConfigFileBuilder();

  private ConfigFileMessageHandler configFileMessageHandler = new DefaultConfigFileMessageHandler();

  /**
   * Holds the value handler manager and the measure chosen in the dialog, and is handed to both
   * the worker thread and the config file builder.
   */
  private ConfigFileHandler configFileHandler = new ConfigFileHandler();

  private EditorView editorView;

  static {
    // Registers the common Swing message bundle once, when the class is loaded, before any dialog
    // of this plugin can be shown.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }

  @Override
  public void dispose() {
  }

  @Override
  public void initialize(EditorComponent component) {
    // The component is cast without a check, so initialize requires an Editor.
    this.editor = (Editor) component;

    isInstanceCreator = this.editor instanceof InstanceCreator;

    DefaultMenuProvider provider = new DefaultMenuProvider();
    ToolMenuInfo info = new ToolMenuInfo();
    if (isInstanceCreator) {
      menuItemInfo = new DefaultMenuItemInfo("menu.tablelink.tempate.instance");
      menuItemInfo.setMenuString(TLResourceManager.getMsg(101, null));
      menuItemInfo.setEnabled(false);
      menuItemInfo.setMenuExecutor(new MenuExecutor() {
        @Override
        public void execute(MenuItemInfo info) {
          createTampalteInstance();
        }
      });
      info.addChild(menuItemInfo);
    }
    // The provider is registered even when the editor is not an InstanceCreator; in that case the
    // tool menu has no child from this plugin.
    provider.addMenu(info);
    this.editor.getMenuManager().addMenuProvider(provider);
    // model events
    this.editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
      @Override
      public void eventOccurred(Object source, Model model, ModelEventType type) {
        // A load event stores the models' data and enables the command; INSTANCE_LOADED wins if a
        // type supports both load kinds, because of the else-if.
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
          InstanceModel instanceModel = (InstanceModel) model;
          taxonomySet = instanceModel.getTaxonomySet();
          instance = instanceModel.getInstance();
          if (isInstanceCreator) {
            menuItemInfo.setEnabled(true);
          }
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
          TaxonomySetModel taxonomySetModel = (TaxonomySetModel) model;
          taxonomySet = taxonomySetModel.getTaxonomySet();

          if (isInstanceCreator) {
            menuItemInfo.setEnabled(true);
          }
        }

        // These two checks are independent of the load branch, so one event type that supports
        // several kinds updates every matching field.
        if (type.isEventTypeSupported(ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED)) {
          ValueHandlerManagerModel valueHandlerManagerModel = (ValueHandlerManagerModel) model;
          valueHandlerManager = valueHandlerManagerModel.getValueHandlerManager();
          // Passing the manager on here is what lets a later TLInstanceCreateThread copy it into
          // the aspect resolver; the thread reads whatever manager the handler holds when it is
          // constructed.
          configFileHandler.setValueHandlerManager(valueHandlerManager);
        }

        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
          EditorViewModel editorViewModel = (EditorViewModel) model;
          editorView = editorViewModel.getEditorView();
        }
      }
    });
  }

  /**
   * Routes the four error handlers' output to the same console pane; called at the start of each
   * command so the pane current at that moment is used.
   */
  private void configureConsolePane(ConsoleEditorPane pane) {
    xbrlErrorHandler.setConsoleEditorPane(pane);
    rnErrorHandler.setConsoleEditorPane(pane);
    tableLinkbaseErrorHandler.setConsoleEditorPane(pane);
    xbrlDimErrorHandler.setConsoleEditorPane(pane);
  }

  /**
   * Create Template Instance
   */
  protected void createTampalteInstance() {
    // Looks up the console pane by its id on every run and casts it without a check.
    ConsoleEditorPane pane =
        (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(editor, "pane.console");
    configureConsolePane(pane);

    Frame frame = SwingUtils.getFrameAncestor(this.editor.getComponent());
    if (null != taxonomySet) {
      XBRLDocumentList schemas = taxonomySet.getAllSchemas();
      boolean isTLLoaded = false;
      // The table linkbase counts as loaded when any schema's system id contains "table.xsd"; the
      // scan stops at the first match.
      for (int i = 0; i < schemas.size(); i++) {
        if (schemas.get(i).getSystemId().indexOf("table.xsd") != -1) {
          isTLLoaded = true;
          break;
        }
      }
      if (!isTLLoaded) {
        MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(303, null), JOptionPane.ERROR_MESSAGE);
        return;
      }
      TableLinkbaseLayoutModelBuilder layoutModelBuilder = null;
      // A layout builder is made from the already loaded instance only to feed the option dialog.
      // Its errors go to an empty handler, and on failure the stack trace is printed and null is
      // passed to the dialog instead.
      if (instance != null) {
        TableLinkbaseLayoutModelBuilderFactory factory =
            TableLinkbaseLayoutModelBuilderFactory.newInstance();
        factory.setErrorHandler(new EmptyTableLinkbaseProcessErrorHandler());

        try {
          layoutModelBuilder =
              factory.createTableLinkbaseLayoutModelBuilder(TLUtils.getDimensionalInstance(instance));
        } catch (TableLinkbaseProcessException e) {
          e.printStackTrace();
        }
      }

      // テンプレートインスタンス作成情報を入力する画面
      TablelinkTemplateInstanceInfo instanceInfo = new TablelinkTemplateInstanceInfo();
      DialogTLTemplateInstanceCreateOption dialog =
          new DialogTLTemplateInstanceCreateOption(frame,
              TLResourceManager.getMsg(201, null),
              layoutModelBuilder, editorView);
      // The dialog is clamped to the screen and centred; for example on a 1366x768 screen the
      // 600x540 dialog is placed at (383, 114).
      dialog.setSize(new Dimension(600, 540));
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension c = dialog.getSize();
      if (c.height > d.height) {
        c.height = d.height;
      }
      if (c.width > d.width) {
        c.width = d.width;
      }
      dialog.setLocation((d.width - c.width) / 2, (d.height - c.height) / 2);

      dialog.setVisible(true);

      // Cancelling the option dialog ends the command without any message.
      if (dialog.isOK()) {
        // Copies the user's choices into instanceInfo, which then supplies the measure here and
        // the file names and output directory to the thread.
        dialog.setAspectInfo(instanceInfo);
        configFileHandler.setMeasure(instanceInfo.getMeasure());

        // Progress dialog
        DialogTablelinkTemplateInstanceProgress dialogProcessing =
            new DialogTablelinkTemplateInstanceProgress(frame);
        // set position of progress dialog
        Dimension dPrg = dialogProcessing.getSize();
        // The progress dialog is clamped and centred the same way, using the screen size d taken
        // above.
        if (dPrg.height > d.height) {
          dPrg.height = d.height;
        }
        if (dPrg.width > d.width) {
          dPrg.width = d.width;
        }
        dialogProcessing.setLocation((d.width - dPrg.width) / 2, (d.height - dPrg.height) / 2);

        if (taxonomySet != null) {
          // Builds a new resolver from this run's options; the thread constructor then gives it
          // the value handler manager held by configFileHandler.
          aspectResolver = new DefaultAspectResolver(instanceInfo);

          xbrlProcessor.setErrorHandler(xbrlErrorHandler);
          TLInstanceCreateThread instanceCreateThread =
              new TLInstanceCreateThread(xbrlProcessor, dimensionProcessor, aspectResolver,
                  configFileBuilder, configFileMessageHandler, rnErrorHandler,
                  factCreationResultHandler, taxonomySet, instanceInfo, dialogProcessing,
                  configFileHandler, tableLinkbaseErrorHandler, xbrlDimErrorHandler);

          // The thread is started before the progress dialog is shown; run disposes that dialog in
          // its finally block whether it succeeds or fails.
          instanceCreateThread.start();

          dialogProcessing.setVisible(true);

          // The exception is read once setVisible returns; a stored exception's message is shown,
          // otherwise success message 301.
          if (instanceCreateThread.getException() != null) {
            MessageDialog.showMessageDialog(frame, instanceCreateThread.getException().getMessage(),
                JOptionPane.ERROR_MESSAGE);
          } else {
            MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(301, null), JOptionPane.INFORMATION_MESSAGE);
          }
        } else {
          MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(302, null), JOptionPane.ERROR_MESSAGE);
        }
      }
    } else {
      MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(303, null), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Worker that builds a fresh, empty dimensional instance from the taxonomy set, renders every
   * table without open root nodes into sheets and template facts, and writes the workbook,
   * instance and config file. Its only result for the caller is the stored exception.
   */
  class TLInstanceCreateThread extends Thread {

    private XBRLProcessor xbrlProcessor;

    private TableLinkbaseLayoutModelBuilder layoutModelBuilder;

    private XBRLDimensionProcessor dimensionProcessor;

    private DefaultAspectResolver aspectResolver;

    private DefaultFactCreationResultHandler factCreationResultHandler;

    private DefaultRNErrorHandler rnErrorHandler;

    private TaxonomySet taxonomySet;

    private TablelinkTemplateInstanceInfo instanceInfo;

    private ConfigFileBuilder configFileBuilder;

    private ConfigFileMessageHandler configFileMessageHandler;

    /**
     * Directory from the dialog options; the workbook, instance and config file are all written
     * inside it.
     */
    private File outputDirectory;

    /**
     * Left null on success; set from run and read by the UI thread after the progress dialog
     * closes.
     */
    private Exception exception = null;

    private int status = TLInstanceCreateThread.STATUS_READY;

    private final static int STATUS_READY = 0x01;

    /**
     * Each table rendered into at least one sheet, added once, in the order first written; passed
     * to the config file builder.
     */
    private List createdTables = new ArrayList();

    private DialogTablelinkTemplateInstanceProgress progressDialog;

    private ConfigFileHandler configFileHandler;

    private DefaultTableLinkbaseProcessErrorHandler tableLinkbaseErrorHandler;

    private DefaultXBRLDimErrorHandler xbrlDimErrorHandler;

    /**
     * Lower-cased sheet names already used in this run's workbook, so uniqueness is checked
     * without regard to case.
     */
    private HashSet usedSheetNames = new HashSet();

    /**
     * constructor
     */
    public TLInstanceCreateThread(XBRLProcessor processor, XBRLDimensionProcessor dimensionProcessor,
        DefaultAspectResolver aspectResolver, ConfigFileBuilder configFileBuilder,
        ConfigFileMessageHandler configFileMessageHandler, DefaultRNErrorHandler rnErrorHandler,
        DefaultFactCreationResultHandler factCreationResultHandler, TaxonomySet taxonomySet,
        TablelinkTemplateInstanceInfo instanceInfo,
        DialogTablelinkTemplateInstanceProgress dialogProcessing,
        ConfigFileHandler configFileHandler,
        DefaultTableLinkbaseProcessErrorHandler tableLinkbaseErrorHandler,
        DefaultXBRLDimErrorHandler xbrlDimErrorHandler) {
      this.xbrlProcessor = processor;
      this.layoutModelBuilder = layoutModelBuilder;
      this.dimensionProcessor = dimensionProcessor;
      this.aspectResolver = aspectResolver;
      this.factCreationResultHandler = factCreationResultHandler;
      this.rnErrorHandler = rnErrorHandler;
      this.taxonomySet = taxonomySet;
      this.instanceInfo = instanceInfo;
      // The output directory string is read at construction, so instanceInfo must already be
      // filled by the dialog.
      this.outputDirectory = new File(instanceInfo.getOutputDirectory());
      this.configFileBuilder = configFileBuilder;
      this.configFileMessageHandler = configFileMessageHandler;
      this.progressDialog = dialogProcessing;
      this.configFileHandler = configFileHandler;
      this.aspectResolver.setValueHandlerManager(configFileHandler.getValueHandlerManager());
      this.tableLinkbaseErrorHandler = tableLinkbaseErrorHandler;
      this.xbrlDimErrorHandler = xbrlDimErrorHandler;
    }

    /**
     * 
     * @return exception
     */
    public Exception getException() {
      return this.exception;
    }

    @Override
    public void run() {
      try {
        // The dimension error handler is set before the dimensional taxonomy is built so its
        // errors reach the console.
        dimensionProcessor.setErrorHandler(this.xbrlDimErrorHandler);
        DimensionalTaxonomy dimensionalTaxonomy =
            dimensionProcessor.createDimensionalTaxonomy(taxonomySet);
        Instance resultInstance = null;
        List tables = new ArrayList();
        Object template = null;
        Book book = new Book();
        TableLinkbaseLayoutModelBuilderFactory layoutModelBuilderFactory =
            TableLinkbaseLayoutModelBuilderFactory.newInstance();
        layoutModelBuilderFactory.setErrorHandler(tableLinkbaseErrorHandler);

        // A new instance with no facts is created from the dimensional taxonomy's set; every
        // table's layout is built on it rather than on the editor's loaded instance.
        Instance baseInstance = xbrlProcessor.newInstance(dimensionalTaxonomy.getTaxonomySet());
        DimensionalInstance dimensionalInstance =
            dimensionProcessor.createDimensionalInstance(dimensionalTaxonomy, baseInstance);
        layoutModelBuilder =
            layoutModelBuilderFactory.createTableLinkbaseLayoutModelBuilder(dimensionalInstance);
        layoutModelBuilder.setErrorHandler(tableLinkbaseErrorHandler);
        File instanceFile = new File(outputDirectory, instanceInfo.getInstanceFileName());

        TableResourceInformationList resourceInformationList =
            layoutModelBuilder.getResourceInformations();
        // Each entry in the resource list is one table resource; its index also drives the
        // progress value.
        for (int i = 0; i < resourceInformationList.size(); i++) {
          TableResourceInformation retableResourceInformation = resourceInformationList.get(i);
          // The option is created and then set up for the same resource before any table is built
          // from it.
          TableOption option = layoutModelBuilder.createOption(retableResourceInformation);
          layoutModelBuilder.setUpTableOption(retableResourceInformation, option);
          // create instance to get all axis
          TLTableImpl table =
              (TLTableImpl) ((TableResourceInformationImpl) retableResourceInformation)
                  .getGNLResource();
          TLTableLink tableLink = (TLTableLink) table.getGNLGenericLink();
          // Tables with a filter, selection or aspect node at a breakdown root are skipped: no
          // facts, no sheets, but progress is still reported.
          if (!hasOpenNodeBreakdowns(table)) {
            // Cells that would not normally be rendered are included, so their aspects also get
            // template facts.
            option.setRenderingInvisibleCell(true);
            Object templateInstance = null;
            EditableTable tempTable =
                layoutModelBuilder.createTable(retableResourceInformation, option);
            // Each qualifying table replaces resultInstance, so after the loop it holds what was
            // returned for the last table processed here.
            resultInstance = createInstance(tempTable, tableLink);
            // A second table is built from the same resource and option for sheet writing,
            // separate from the one whose z-axis selections createInstance stepped through.
            EditableTable baseTable =
                layoutModelBuilder.createTable(retableResourceInformation, option);
            // create TABLE sheets
            writeSheets(dimensionalInstance, baseTable, tableLink, baseTable.getZAxisHeaders(),
                book, 0);
          }
          reportProgress(i, "Creating files");
        }

        // write the workbook and the instance
        POIExcel2007Creator excelCreator = new POIExcel2007Creator();
        // The workbook holds the sheets of every processed table and is written under the table
        // file name in the output directory.
        FileOutputStream fos =
            new FileOutputStream(new File(outputDirectory, instanceInfo.getTableFileName()));
        excelCreator.createExcel(book, fos);
        fos.close();
        // The instance is saved to instanceFileName inside the output directory, which becomes its
        // absolute system id. If no table produced an instance, the empty base instance is saved.
        if (resultInstance == null) {
          resultInstance = baseInstance;
        }
        resultInstance.setSystemId(instanceFile.getAbsolutePath());
        xbrlProcessor.saveInstance(resultInstance, new StreamResult(resultInstance.getSystemId()));

        // The config file is built last, from the saved instance, the output file names and the
        // tables written to sheets; the two null arguments are passed as they stand.
        configFileBuilder.setMessageHandler(configFileMessageHandler);
        configFileBuilder.setConfigFileHandler(configFileHandler);
        configFileBuilder.createConfigFile(resultInstance, outputDirectory.getAbsolutePath(),
            instanceInfo.getInstanceFileName(), instanceInfo.getTableFileName(),
            instanceInfo.getMappingFileName(), instanceInfo.getManifestFileName(), null, null,
            createdTables);
      } catch (FileNotFoundException e) {
        // A missing or unwritable file is stored without printing its stack trace; any other
        // exception is printed and stored as well.
        this.exception = e;
      } catch (Exception e) {
        e.printStackTrace();
        this.exception = e;
      } finally {
        // Disposing here, whatever the outcome, lets the progress dialog close, and the UI thread
        // then goes on to read the stored exception.
        progressDialog.dispose();
      }
    }

    /**
     * Without z-axis headers one template instance is made for the table as it is; otherwise every
     * combination of z selections is visited.
     */
    private Instance createInstance(EditableTable table, TLTableLink link) {
      ZAxisHeaderList z = table.getZAxisHeaders();

      if (z == null || z.size() == 0) {
        return ((EditableTableImpl) table).createTemplateInstance(this.aspectResolver,
            this.factCreationResultHandler);
      }
      return createInstanceForHeaders(table, z, 0);
    }

    /**
     * Recursion over z headers: for header index it selects each row in turn and either recurses
     * to the next header or, at the last one, creates a template instance. With two headers of 2
     * and 3 rows, 6 instances are created and only the one from the last combination is returned.
     * A header with zero rows returns null.
     */
    private Instance createInstanceForHeaders(EditableTable table, ZAxisHeaderList z, int index) {
      ZAxisHeader zAxisHeader = (ZAxisHeader) z.get(index);
      int count = zAxisHeader.getRowCount();
      Instance instance = null;
      for (int i = 0; i < count; i++) {
        zAxisHeader.select(i);
        if (index < z.size() - 1) {
          instance = createInstanceForHeaders(table, z, index + 1);
        } else {
          instance =
              ((EditableTableImpl) table).createTemplateInstance(this.aspectResolver,
                  factCreationResultHandler);
        }
      }

      return instance;
    }

    /**
     * Writes one sheet per combination of z-axis selections: each level selects every entry of
     * header index in turn, and once index passes the last header the current selection is
     * rendered. Headers of length 2 and 3 give 6 sheets; an empty header list gives exactly one.
     */
    private void writeSheets(DimensionalInstance instance, EditableTable table, TLTableLink link,
        ZAxisHeaderList zHeaders, Book book, int index) {
      if (zHeaders.size() <= index) {
        // The style sheet is made from the table in its current selection state, which is why it
        // is built at the bottom of the recursion.
        TableStyleSheet styleSheet = new TableStyleSheet(instance, table, link);
        // A table producing several sheets is recorded only once.
        if (!this.createdTables.contains(table)) {
          this.createdTables.add(table);
        }
        book.addSheet(createSheetName(table), styleSheet);
        return;
      }
      ZAxisHeader zAxisHeader = (ZAxisHeader) zHeaders.get(index);
      int count = zAxisHeader.length();
      for (int i = 0; i < count; i++) {
        zAxisHeader.select(i);
        writeSheets(instance, table, link, zHeaders, book, index + 1);
      }
    }

    /**
     * Returns true if any breakdown of the TLTable has a filter, selection or aspect node at its
     * root.
     * 
     * @param table
     * @return true if such an open definition node is found.
     */
    private boolean hasOpenNodeBreakdowns(TLTable table) {
      // The X and Y breakdown lists are passed straight on; only the Z list is checked for null or
      // empty first.
      GNLLinkObjectList breakdowns = table.getBreakdowns(TLAxisType.X);
      if (hasFilterOrSelectionNode(breakdowns)) {
        return true;
      }

      breakdowns = table.getBreakdowns(TLAxisType.Y);
      if (hasFilterOrSelectionNode(breakdowns)) {
        return true;
      }

      breakdowns = table.getBreakdowns(TLAxisType.Z);
      return (breakdowns != null) && (breakdowns.size() > 0) && hasFilterOrSelectionNode(breakdowns);
    }

    /**
     * Only root nodes of each breakdown are inspected; the first open node of filter, selection or
     * aspect type returns true, and nested nodes are never examined.
     */
    private boolean hasFilterOrSelectionNode(GNLLinkObjectList list) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        TLBreakdown breakdown = (TLBreakdown) list.get(i);
        GNLLinkObjectList subList = breakdown.getRootNodes();
        for (int j = 0; j < subList.size(); j++) {
          TLDefinitionNode node = (TLDefinitionNode) subList.get(j);
          if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
            TLOpenDefinitionNode openNode = (TLOpenDefinitionNode) node;
            if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.FILTER_NODE)
                || openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.SELECTION_NODE)
                || openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
              return true;
            }
          }
        }
      }
      return false;
    }

    /**
     * Updates the progress dialog, capped at 95.
     * 
     * @param tableCount index of the table being processed
     * @param message progress message
     */
    private void reportProgress(int tableCount, String message) {
      // Integer arithmetic maps the table index to 5..95: index 0 gives 5, index 3 gives 5 + 270 /
      // 10 = 32, index 10 gives 95, and index 11 gives 104, which the cap below brings to 95.
      int val = 5 + 90 * tableCount / 10;

      if (val > 95) {
        val = 95;
      }

      this.progressDialog.process(val, message);
    }

    private String createSheetName(EditableTable table) {
      // Excel limits sheet names to 31 characters; the name is cleaned first, then truncated, then
      // made unique.
      final int maxLength = 31;
      final String inhibitedChars = ":\\/?*[]\"'\uff1a\uffe5\uff0f\uff1f\uff0a\uff3b\uff3d\u201d\u2019";
      final String defaultName = "";
      int i = 1;

      // use label significance = label
      String name = null;
      // The first label information supplies the name; a table without any gets "Table (1)", and i
      // becomes 2.
      TableLabelInformationList l = table.getLabelInformations();
      if (l.size() > 0) {
        name = table.getTableLabel(l.get(0));
      } else {
        name = "Table (" + i + ")";
        i++;
      }

      // Prohibition of use of ":" "\" "/" "?" "*" "[" "]"...
      StringBuffer rc = new StringBuffer();
      // Tabs and line breaks turn into spaces and characters in inhibitedChars are dropped, so
      // "A/B\tC" becomes "AB C".
      for (int j = 0; j < name.length(); j++) {
        char ch = name.charAt(j);
        if (ch == '\t' || ch == '\r' || ch == '\n') {
          rc.append(' ');
        } else if (inhibitedChars.indexOf(ch) == -1) {
          rc.append(ch);
        }
      }
      name = rc.toString();

      // truncate to max of 31 characters
      if (name.length() > maxLength) {
        name = name.substring(0, maxLength);
      }

      // default name when empty
      if (name.length() == 0) {
        // A label that is empty after cleaning falls back to "Table (i)", which is "Table (1)"
        // when labels existed, because i was not incremented.
        name = "Table (" + i + ")";
      }

      // If existing name, add number sequentialy to make it unique.
      if (usedSheetNames.contains(name.toLowerCase())) {
        int x = 2;
        while (true) {
          String suffix = "_" + x;
          String tmpName = name;
          if (tmpName.length() + suffix.length() > maxLength) {
            tmpName = tmpName.substring(0, maxLength - suffix.length());
          }
          tmpName = tmpName + suffix;
          if (!usedSheetNames.contains(tmpName.toLowerCase())) {
            usedSheetNames.add(tmpName.toLowerCase());
            return tmpName;
          }
          x++;
        }
      } else {
        // A new name is recorded in lower case so later tables are compared against it
        // case-insensitively.
        usedSheetNames.add(name.toLowerCase());
      }

      return name;
    }
  }

}
