/*
 * Adds a tool-menu command to an instance-creator editor that builds a template instance from a
 * taxonomy's table linkbase. initialize registers the menu item and a model-event listener, and
 * the listener records the latest taxonomy set and value handler manager and enables the item once
 * a taxonomy or instance has loaded. When the item runs, createTampalteInstance checks that a
 * table schema is present and shows an option dialog that fills a TablelinkTemplateInstanceInfo.
 * It then starts a TLInstanceCreateThread with the shared processors, handlers and mapping objects
 * while a progress dialog is shown. The console pane is pushed into the error handlers at the
 * start of each run.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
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
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultFactCreationResultHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultRNErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultTableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultXBRLDimErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultXBRLErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver.DefaultAspectResolver;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTLTemplateInstanceCreateOption;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTablelinkTemplateInstanceProgress;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileBuilder;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileHandler;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 * The plugin through which a template instance is created from the rendering
 * information of a table linkbase. It adds a menu item to the tool menu of the
 * instance creator.
 * 
 */
public class ExcelFormCreationOpenNodePlugin implements Plugin {


    static {
        // Runs once when the class is loaded, so the common Swing resource bundle is registered
        // with MessageCreator before any instance of the plugin exists.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /** The tablelink menu item. */
    private DefaultMenuItemInfo tablelinkMenuItem;

    /** The taxonomy set. */
    private TaxonomySet taxonomySet;

    /** The editor. */
    private Editor editor;
    
    /** Whether the editor is an instance creator. */
    private boolean instanceCreator;

    /** The value handler manager. */
    private ValueHandlerManager valueHandlerManager;

    /** The xbrl processor. */
    private XBRLProcessor xbrlProcessor = new XBRLProcessor();

    /** The dimension processor. */
    private XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();

    /** The fact creation result handler. */
    private DefaultFactCreationResultHandler factCreationResultHandler = new DefaultFactCreationResultHandler();

    /** The xbrl error handler. */
    private DefaultXBRLErrorHandler xbrlErrorHandler = new DefaultXBRLErrorHandler();

    /** The rn error handler. */
    private DefaultRNErrorHandler rnErrorHandler = new DefaultRNErrorHandler();

    /** The table linkbase error handler. */
    private DefaultTableLinkbaseProcessErrorHandler tableLinkbaseErrorHandler = new DefaultTableLinkbaseProcessErrorHandler();

    /** The xbrl dim error handler. */
    private DefaultXBRLDimErrorHandler xbrlDimErrorHandler = new DefaultXBRLDimErrorHandler();

    /** The aspect resolver for the table linkbase. */
    private DefaultAspectResolver aspectResolver;

    /** The mapping file builder. */
    private MappingFileBuilder mappingFileBuilder = new MappingFileBuilder();

    /** The mapping file handler. */
    private MappingFileHandler mappingFileHandler = new MappingFileHandler();

    /**
     * Constructor.
     */
    public ExcelFormCreationOpenNodePlugin() {
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    
    public void dispose() {
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    
    public void initialize(EditorComponent editorComp) {
        // The cast requires the component to be an Editor; anything else fails here with
        // ClassCastException before any menu or listener is registered. The instanceCreator flag
        // is kept because the listener below consults it later.
        this.editor = (Editor) editorComp;
        instanceCreator = this.editor instanceof InstanceCreator;
        // The tool menu is registered for every editor, but it only gets the tablelink item when
        // the editor is an InstanceCreator; otherwise it is added empty.
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
        //tablelink menu for Instance creater
        if (instanceCreator) {
            tablelinkMenuItem = new DefaultMenuItemInfo("menu.tablelink.tempate.instance.extra");
            tablelinkMenuItem.setMenuString(TLResourceManager.getMsg(101, null));
            // Starts disabled because no taxonomy is known yet; the listener enables it once an
            // instance or taxonomy has loaded.
            tablelinkMenuItem.setEnabled(false);
            // The executor runs on menu selection and hands the whole workflow to
            // createTampalteInstance.
            tablelinkMenuItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItem) {
                    createTampalteInstance();
                }
            });
            toolMenuInfo.addChild(tablelinkMenuItem);
        }
        menuProvider.addMenu(toolMenuInfo);
        editor.getMenuManager().addMenuProvider(menuProvider);

        // The plugin learns its inputs only through these events: the taxonomy set and value
        // handler manager are whatever the most recent events delivered when
        // createTampalteInstance runs.
        editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
            // The method to accept event of specific editor model.
            public void eventOccurred(Object source, Model model, ModelEventType eventType) {                
                // Event for instance loading.
                if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
                    // The two loaded-events form an if/else chain, so one event triggers at most
                    // one of them; either branch replaces taxonomySet with the one from the
                    // event's model.
                    InstanceModel createModel = (InstanceModel) model;
                    taxonomySet = createModel.getTaxonomySet();
                    tablelinkMenuItem.setEnabled(true);

                } else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
                    // Taxonomy loaded.
                    TaxonomySetModel createModel = (TaxonomySetModel) model;
                    taxonomySet = createModel.getTaxonomySet();
                    if (instanceCreator) {
                        tablelinkMenuItem.setEnabled(true);
                    }
          

                }

                // This is a separate if rather than part of the chain, so the value handler
                // manager is picked up even when the same event also matched a loaded-event. It is
                // forwarded to mappingFileHandler, which the creation thread later receives.
                if (eventType.isEventTypeSupported(ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED)) {
                    ValueHandlerManagerModel createModel = (ValueHandlerManagerModel) model;
                    valueHandlerManager = createModel.getValueHandlerManager();
                    mappingFileHandler.setValueHandlerManager(valueHandlerManager);
                }
            }

        });

    }

    /**
     * Apply the console editor pane.
     * 
     * @param consoleEditorPane
     *            the console editor pane
     */
    private void applyConsoleEditorPane(ConsoleEditorPane consoleEditorPane) {
        // All four handlers get the same pane, so their output ends up in one console; the fact
        // creation result handler takes no pane.
        xbrlErrorHandler.setConsoleEditorPane(consoleEditorPane);
        rnErrorHandler.setConsoleEditorPane(consoleEditorPane);
        tableLinkbaseErrorHandler.setConsoleEditorPane(consoleEditorPane);
        xbrlDimErrorHandler.setConsoleEditorPane(consoleEditorPane);
    }

    /**
     * The method through which the dialog containing the progress of an
     * template instance from the rendering information is displayed.
     */
    protected void createTampalteInstance() {

        // Refreshed on every run, so the handlers log to whatever pane the editor currently
        // returns for the id pane.console.
        applyConsoleEditorPane((ConsoleEditorPane) FrameworkUtils.getEditorPaneById(editor,
                "pane.console"));
        // This frame is the parent of every dialog and message box opened in this method.
        Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
        // Creation needs a taxonomy that includes a table schema; without a taxonomy set, or when
        // none of its schemas qualify, message 303 is shown and the method returns before any
        // dialog opens.
        if (taxonomySet != null) {
            XBRLDocumentList xbrlDocumentList = taxonomySet.getAllSchemas();
            boolean hasTableSchema = false;
            for (int i = 0; i < xbrlDocumentList.size(); i++) {
                // The match is a substring test on the system id, so any path containing table.xsd
                // counts, for example one ending in mytable.xsd; the loop stops at the first hit.
                if (xbrlDocumentList.get(i).getSystemId().indexOf("table.xsd") != -1) {
                    hasTableSchema = true;
                    break;
                }
            }
            if (!hasTableSchema) {
                MessageDialog.showMessageDialog(frame, TLResourceManager
                        .getMsg(303, null), 0);
                return;
            }
        } else {
            MessageDialog.showMessageDialog(frame, TLResourceManager
                    .getMsg(303, null), 0);
            return;
        }

        // Starts empty; it is filled from the option dialog only after the user confirms, and is
        // then used by both the mapping file handler and the aspect resolver.
        TablelinkTemplateInstanceInfo instanceInfo = new TablelinkTemplateInstanceInfo();

        DialogTLTemplateInstanceCreateOption exTLExcelCreateOption = new DialogTLTemplateInstanceCreateOption(frame, TLResourceManager
                .getMsg(201, null));

        // The option dialog is fixed at 600 by 500 and centered on the screen below.
        exTLExcelCreateOption.setSize(new Dimension(600, 500));
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // getSize returns a copy, so the clamping changes only the numbers used for centering, not
        // the dialog size. Clamping keeps the location from going negative: on a 1920 by 1080
        // screen the dialog lands at (660, 290); on a screen 480 high the height counts as 480 and
        // y becomes 0.
        Dimension dispSize = toolkit.getScreenSize();
        Dimension dlgSize = exTLExcelCreateOption.getSize();
        if (dlgSize.height > dispSize.height) {
            dlgSize.height = dispSize.height;
        }
        if (dlgSize.width > dispSize.width) {
            dlgSize.width = dispSize.width;
        }
        exTLExcelCreateOption.setLocation((dispSize.width - dlgSize.width) / 2, (dispSize.height - dlgSize.height) / 2);
        exTLExcelCreateOption.setVisible(true);
        // isOK is read after setVisible returns; when it is false the method ends without creating
        // anything.
        if (exTLExcelCreateOption.isOK()) {
            // Copies the user's choices into instanceInfo; the measure is then handed to
            // mappingFileHandler separately.
            exTLExcelCreateOption.setAspectInfo(instanceInfo);
            this.mappingFileHandler.setMeasure(instanceInfo.getMeasure());

            DialogTablelinkTemplateInstanceProgress dialogInstanceCreateProgress = new DialogTablelinkTemplateInstanceProgress(
                    frame);
            // Same clamped centering as the option dialog, but the progress dialog keeps whatever
            // size its own constructor gave it.
            Dimension dlgSize1 = dialogInstanceCreateProgress.getSize();
            if (dlgSize1.height > dispSize.height) {
                dlgSize1.height = dispSize.height;
            }
            if (dlgSize1.width > dispSize.width) {
                dlgSize1.width = dispSize.width;
            }
            dialogInstanceCreateProgress.setLocation((dispSize.width - dlgSize1.width) / 2,
                    (dispSize.height - dlgSize1.height) / 2);
            if (taxonomySet != null) {

                // A new resolver is built for each run from that run's instanceInfo, while the
                // processors, handlers and mapping builder are reused across runs.
                aspectResolver = new DefaultAspectResolver(instanceInfo);

                // The XBRL error handler is attached to the processor here; the table linkbase and
                // dimension handlers are passed to the thread instead.
                xbrlProcessor.setErrorHandler(xbrlErrorHandler);
                // The creation runs in a background thread while the progress dialog is shown.
                TLInstanceCreateThread createThread = new TLInstanceCreateThread(xbrlProcessor, dimensionProcessor, aspectResolver,
                        null, mappingFileBuilder, null, factCreationResultHandler, taxonomySet, instanceInfo,
                        dialogInstanceCreateProgress, this.mappingFileHandler, tableLinkbaseErrorHandler, xbrlDimErrorHandler);
                // The thread is started before setVisible, so the work runs while the progress
                // dialog is up.
                createThread.start();
                dialogInstanceCreateProgress.setVisible(true);
                // Once setVisible returns, a creation exception kept by the thread decides the
                // outcome: its message is shown, and otherwise message 301 is.
                if (createThread.getCreateException() != null) {
                    MessageDialog.showMessageDialog(frame, createThread.getCreateException().getMessage(),
                            0);
                } else {
                    MessageDialog.showMessageDialog(frame, TLResourceManager
                            .getMsg(301, null), 1);
                }
            } else {
                // Reached only if taxonomySet is null at this point; message 302 is shown and no
                // thread starts.
                MessageDialog.showMessageDialog(frame, TLResourceManager
                        .getMsg(302, null), 0);
            }

        }

    }
}
