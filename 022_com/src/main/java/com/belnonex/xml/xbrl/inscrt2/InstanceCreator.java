/*
 * Runs a desktop editor for one XBRL instance at a time: init builds the XBRL processor, menus,
 * tool bar, panes and layout, and instances then arrive through menuNew (taxonomy to fresh
 * instance), menuOpen or loadOpenHistory (file or serialized ".sid" file), or loadInstance. Each
 * loader runs a task on its own low-priority thread, then queues the follow-up work onto the Swing
 * event thread, where the INSTANCE_LOADED_* event and then INSTANCE_LOAD_COMPLETED are dispatched
 * on instanceModel and saved pane settings are applied between the two. The fields newlyCreated,
 * changedAfterSaved and changeCount together decide the window title's edited mark, the save and
 * reload prompts and whether an open history can be written. The calculator picked up from model
 * events feeds validation and saving, and an optional InstanceCreatorExtension registered through
 * the extension point can take over taxonomy selection and system ID updates and is told about
 * creation, loading and saving.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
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
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.inscrt2.filefilter.SerializedInstanceFileFilter;
import com.belnonex.xml.xbrl.inscrt2.function.DocumentInformationFunction;
import com.belnonex.xml.xbrl.inscrt2.function.ModifyOpenHistoryFunction;
import com.belnonex.xml.xbrl.inscrt2.menu.ReloadInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SerializeMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ValidateInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationDetailPane;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationRelationshipCore;
import com.belnonex.xml.xbrl.inscrt2.pane.ContentModelPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ContextListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ContextListPaneNew;
import com.belnonex.xml.xbrl.inscrt2.pane.CustomReportEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.DocumentationPane;
import com.belnonex.xml.xbrl.inscrt2.pane.FootnoteListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.GridTablePane;
import com.belnonex.xml.xbrl.inscrt2.pane.ImportEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorDTSEditorPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorEditorViewEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceItemCreatorEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceTablePanelPane;
import com.belnonex.xml.xbrl.inscrt2.pane.OptimizeEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.PrefixMapEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.PresentationRelationshipCore;
import com.belnonex.xml.xbrl.inscrt2.pane.TableSettingEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.TaxonomyTreePane;
import com.belnonex.xml.xbrl.inscrt2.pane.TupleTreePane;
import com.belnonex.xml.xbrl.inscrt2.pane.UnitListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.UserAttrListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueDetailPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueHandlerManagerEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.ViewConfigManagerEditorCore;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.inscrt2.util.NamespacePrexiesCopy;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.panel.SchemaAndLinkbasePanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationshipCalculationFilter;
import com.belnonex.xml.xbrl.util.xwand.task.DeserializeInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SerializeInstanceTask;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
 * Each editor object holds one instance document; reloadInstance builds a second InstanceCreator,
 * loads the saved file into it and removes whichever of the two editors did not succeed.
 */
public class InstanceCreator extends AbstractEditor {

    /** ID of this editor. This is used in the extension point. */
    public static final String ID = "editor.inscrt";

    /** Product name of this editor. */
    public static final String NAME;

    // XBRL Processor
    private XBRLProcessor xbrlProcessor;

    // Menu item
    private SaveMenuItemInfo saveMenuItem;
    /**
     * Enabled only while the instance has a file behind it: createInstanceFromTaxonomy and
     * loadInstance with newlyCreated true disable it, and successful loads and saves enable it
     * again.
     */
    private ReloadInstanceMenuItemInfo reloadMenuItem;

    // Model
    private InstanceModel instanceModel;

    // EditFeature
    private InstanceEditFeature editFeature;

    // Flag whether the instance is newly created
    private boolean newlyCreated;

    // Flag whether the instance was changed after saved
    private boolean changedAfterSaved = false;

    // Number of changes after saved
    private int changeCount = 0;

    // URI of the instance XML
    private String instanceUri;

    // Calculator which is used for validation
    private Calculator calculator;

    // Extension
    public InstanceCreatorExtension extension;

    /**
     * Version dialog of this tool.
     */
    private static class ToolVersionDialog extends VersionDialog {
        private static final long serialVersionUID = 8167270292726101738L;

        public ToolVersionDialog(Frame owner) {
            super(owner, new StringBuffer().append(InstanceCreatorConstants.PRODUCT_NAME)
                    .append("\n")
                    .append(NAME)
                    .append("(")
                    .append("110")
                    .append(")")
                    .append("\n")
                    .append(InstanceCreatorConstants.COPYRIGHT)
                    .toString(),
                    Icons.IC_48_ICON);
        }
    }

    /**
     * Interface to receive status of task.
     */
    public interface StatusHandler {
        /**
         * The background loaders call this from a runnable queued on the event thread, passing
         * true once the model events have been dispatched and false when the task failed or was
         * canceled; when a handler is given, the loader leaves it to decide whether the editor
         * stays open.
         */
        public void completed(boolean result);
    }

    static {
        // The bundles are registered before NAME is built, because NAME comes from a
        // MessageCreator lookup of the key inscrt.labelInstanceCreator, and the resource keys used
        // later in this class are resolved through the same bundles.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        // Computed once when the class loads and used as the base of every window title and as the
        // name stored in open histories.
        NAME = MessageCreator.createMessage("inscrt.labelInstanceCreator");
    }

    /**
     * Gets the ID of this editor.
     */
    public String getId() {
        return ID;
    }

    /**
     * Creates new instance of this editor.
     *
     * @return Returns the created editor.
     */
    public EditorCore newInstance() {
        // Returns a new, uninitialized editor; reloadInstance also makes its second editor this
        // way and hands it to the parent with addEditor.
        return new InstanceCreator();
    }

    /**
     * Drops references after the framework's own disposal; the save menu executor is detached
     * first so the menu item no longer points back to this editor through the anonymous
     * MenuExecutor.
     */
    public void dispose() {
        super.dispose();
        saveMenuItem.setMenuExecutor(null);
        saveMenuItem = null;
        xbrlProcessor = null;
        instanceModel = null;
    }

    /**
     * Resets the per-document state before the framework's clean; it reads instanceModel, so it
     * must run before dispose, which sets that field to null.
     */
    public void clean() {
        instanceModel.setInstance(null);
        newlyCreated = false;
        changedAfterSaved = false;
        instanceUri = null;
        super.clean();
    }

    /**
     * Initializes this editor.
     * All initializing operation must be written in this method.
     */
    public void init() {
        // Set product name
        setDisplayName(NAME);

        // Create XBRL processor
        xbrlProcessor = XWandUtils.createXBRLProcessor();

        // All four callbacks are empty, so messages from this processor, which
        // createInstanceFromTaxonomy uses to build new instances, are neither reported nor
        // rethrown through this handler.
        xbrlProcessor.setErrorHandler(new XBRLErrorHandler() {
            public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {}
            public void error(XBRLProcessorException ex) throws XBRLProcessorException {}
            public void warning(XBRLProcessorException ex) throws XBRLProcessorException {}
            public void message(XBRLProcessorException ex) throws XBRLProcessorException {}
        });

        // Prepare instance model
        instanceModel = new InstanceModel();

        // Setup menu
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        DefaultMenuInfo menu;
        DefaultMenuItemInfo menuItem;

        // The File menu holds save, save as, system ID and reload; save menu item is kept in a
        // field so dispose can detach its executor and the tool bar can reuse it.
        menu = new FileMenuInfo();
        menuProvider.addMenu(menu);

        saveMenuItem = new SaveMenuItemInfo();
        menu.addChild(saveMenuItem);
        saveMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                menuSave();
            }
        });

        DefaultMenuItemInfo saveAsMenuItem = new SaveAsMenuItemInfo();
        menu.addChild(saveAsMenuItem);
        saveAsMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                menuSaveAs();
            }
        });

        // The serialize item gets an icon and an executor that calls menuSerialize; the variable
        // menuItem is then reused for the next item.
        menuItem = new SerializeMenuItemInfo();
        menuItem.setMenuIcon(Icons.INSTANCE_ICON);
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                menuSerialize();
            }
        });

        // The system ID item calls menuProperty, which runs setSystemId without the prompt flag.
        menuItem = new SystemIdMenuItemInfo();
        menu.addChild(menuItem);
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                menuProperty();
            }
        });

        // Reload goes through menuReload so that unsaved edits trigger a save prompt before the
        // instance is read again.
        reloadMenuItem = new ReloadInstanceMenuItemInfo();
        menu.addChild(reloadMenuItem);
        reloadMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                menuReload();
            }
        });

        // The Validation submenu sits under the Tools menu, and its item runs validateInstance on
        // a background thread.
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        ValidationMenuInfo valMenu = new ValidationMenuInfo();
        toolMenu.addChild(valMenu);
        menuItem = new ValidateInstanceMenuItemInfo();
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                validateInstance();
            }
        });
        valMenu.addChild(menuItem);
        menuProvider.addMenu(toolMenu);

        // The Report menu is added to Tools empty here; no items are attached to it in this
        // method.
        ReportMenuInfo reportMenu = new ReportMenuInfo();
        toolMenu.addChild(reportMenu);

        HelpMenuInfo helpMenu = new HelpMenuInfo();
        menuProvider.addMenu(helpMenu);
        VersionInfoMenuItemInfo item = new VersionInfoMenuItemInfo();
        helpMenu.addChild(item);
        // Each click builds a new version dialog owned by the editor's root window, sizes it,
        // centers it and shows it.
        item.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo itemInfo) {
                VersionDialog dnd = new ToolVersionDialog((Frame) getRootWindow());
                dnd.pack();
                SwingUtils.centeringComponent(dnd);
                dnd.show();
            }
        });

        // The menu provider is handed to the menu manager only after all its menus and items have
        // been attached.
        getMenuManager().addMenuProvider(menuProvider);

        // Create tool bar.
        ToolBarGroupManager toolBarMgr = getToolBarGroupManager();
        DefaultToolBarGroup toolBar;
        // At this point menuItem still refers to the validate item created for the Validation
        // submenu, so the file tool bar shows save, save as and validate.
        toolBar = new FileToolBarGroup();
        toolBar.addMenuItem(saveMenuItem);
        toolBar.addMenuItem(saveAsMenuItem);
        toolBar.addMenuItem(menuItem);
        toolBarMgr.addToolBarGroup(toolBar);

        // Create panes and perspective.
        InstanceCreatorEditorViewEditorCore editorPane =
            new InstanceCreatorEditorViewEditorCore();
        // The editor view pane is added first and then told to use total labels.
        addPane(editorPane);

        // Enable total label role
        editorPane.setTotalLabelRoleEnabled(true);

        // These panes are registered with the editor but are not placed into the perspective
        // below.
        addPane(new PrefixMapEditorCore());
        addPane(new ImportEditorCore());
        addPane(new OptimizeEditorCore());
        addPane(new WebBrowserPane());
        addPane(new InstanceItemCreatorEditorCore());
        addPane(new PresentationRelationshipCore());
        addPane(new TableSettingEditorCore());
        addPane(new ValueHandlerManagerEditorCore());
        addPane(new CalculationEditorCore());
        addPane(new CalculationRelationshipCore());

        // The table panel is kept in a variable because the layout code anchors the grid table and
        // the console pane to it.
        InstanceTablePanelPane tablePanel = new InstanceTablePanelPane();
        addPane(tablePanel);

        GridTablePane gridTable = null;
        // The grid table pane exists only when the SHOW_GRID_TABLE system property is "true" in
        // any letter case; otherwise gridTable stays null and the layout step for it is skipped.
        if ("true".equalsIgnoreCase(System.getProperty("SHOW_GRID_TABLE"))) {
            gridTable = new GridTablePane();
            addPane(gridTable);
        }

        InstanceCreatorDTSEditorPane dtsPane = new InstanceCreatorDTSEditorPane();
        addPane(dtsPane);

        TaxonomyTreePane taxtreePane = new TaxonomyTreePane();
        addPane(taxtreePane);

        ElementDeclSummaryPane summaryPane = new ElementDeclSummaryPane();
        addPane(summaryPane);

        TupleTreePane tupletreePane = new TupleTreePane();
        addPane(tupletreePane);

        ValueDetailPane valuePane = new ValueDetailPane();
        addPane(valuePane);

        DocumentationPane docPane = new DocumentationPane();
        addPane(docPane);

        AbstractEditorPane contextPane;
        // The NEW_CONTEXT_PANE_ENABLED system property picks one of two context list
        // implementations; both are held as AbstractEditorPane, so the layout code below treats
        // them the same.
        if ("true".equalsIgnoreCase(System.getProperty("NEW_CONTEXT_PANE_ENABLED"))) {
            contextPane = new ContextListPaneNew();
            addPane(contextPane);
        } else {
            contextPane = new ContextListPane();
            addPane(contextPane);
        }

        UnitListPane unitPane = new UnitListPane();
        addPane(unitPane);

        FootnoteListPane FootnotePane = new FootnoteListPane();
        addPane(FootnotePane);

        UserAttrListPane attrPane = new UserAttrListPane();
        addPane(attrPane);

        ContentModelPane contentModelPane = new ContentModelPane();
        addPane(contentModelPane);

        ConsoleEditorPane resultPane = new ConsoleEditorPane();
        addPane(resultPane);

        addPane(new StatusEditorPane());
        InstanceCreatorTaskListPane taskPane = new InstanceCreatorTaskListPane();
        addPane(taskPane);

        addPane(new ViewConfigManagerEditorCore());
        addPane(new CustomReportEditorCore());

        CalculationDetailPane calcDetailPane = new CalculationDetailPane();
        addPane(calcDetailPane);

        // The perspective is registered before panes are placed in it, and every placement call
        // names as its anchor a pane already placed by an earlier call.
        InstanceCreatorPerspective perspective = new InstanceCreatorPerspective();
        addPerspective(perspective);

        // Instance
        perspective.addPane(dtsPane);
        // The DTS pane is the root of the layout; the integer and float arguments in these calls
        // are passed to the perspective unchanged and set where and how large each pane sits next
        // to its anchor.
        perspective.addPane(dtsPane, 5, taxtreePane);
        perspective.addPane(taxtreePane, 5, tupletreePane);
        perspective.addPane(taxtreePane, 4, summaryPane, 0.4f);
        perspective.addPane(taxtreePane, 3, tablePanel, 2.5f);

        // Grid
        if (gridTable != null) {
            // Only added when the system property created the grid table; it is placed next to the
            // table panel.
            perspective.addPane(tablePanel, 5, gridTable);
        }

        // The console pane is placed next to the table panel, and every pane after it is stacked
        // with the same code on the console pane.
        perspective.addPane(tablePanel, 4, resultPane, 0.57f);
        perspective.addPane(resultPane, 5, taskPane);
        perspective.addPane(resultPane, 5, valuePane);
        perspective.addPane(resultPane, 5, docPane);
        perspective.addPane(resultPane, 5, contextPane);
        perspective.addPane(resultPane, 5, unitPane);
        perspective.addPane(resultPane, 5, FootnotePane);
        perspective.addPane(resultPane, 5, attrPane);
        perspective.addPane(resultPane, 5, calcDetailPane);
        perspective.addPane(resultPane, 5, contentModelPane);
        // Marks this perspective as the one shown by default.
        perspective.setSelected(true); // Set this perspective as default

        // These three selections pick which pane is in front in their groups when the editor first
        // appears.
        resultPane.setSelected(true); // Default appeared pane
        taxtreePane.setSelected(true); // Default appeared pane
        tablePanel.setSelected(true); // Default appeared pane

        // Set current layout as default
        perspective.setCurrentLayoutAsDefault();

        // Count changes made by commands and refresh the display name
        addCommandListener(new CommandListener() {
            // changeCount is the net number of commands executed or redone minus those undone
            // since the last save, and isChangedAfterSaved treats any non-zero value as an edit.
            public void commandExecuted(Command command) {
                changeCount++;
                refreshIfCountInRange();
            }
            public void commandRedone(Command command) {
                changeCount++;
                refreshIfCountInRange();
            }
            public void commandUndone(Command command) {
                changeCount--;
                refreshIfCountInRange();
            }

            // The title's edited mark can only change when the count moves to or from zero, so the
            // title is refreshed only inside -1..1. Example from a saved state: execute makes 1
            // and the mark appears, a second execute makes 2 with no refresh, two undos bring it
            // back to 0 and the mark goes away unless changedAfterSaved is set, and one more undo
            // makes -1 and the mark returns.
            private void refreshIfCountInRange() {
                if (changeCount >= -1 && changeCount <= 1) {
                    refreshDisplayName();
                }
            }
        });

        // Add model event listener
        getModelEventManager().addModelEventListener(new ModelEventListener() {
            // Any event from a model that supports CalculatorModel.TYPE replaces the stored
            // calculator, whose settings validateInstance copies to its processor and saveInstance
            // passes to the edit feature.
            public void eventOccurred(Object source, Model model,
                                      ModelEventType type) {
                if (model.isModelTypeSupported(CalculatorModel.TYPE)) {
                    calculator = ((CalculatorModel) model).getCalculator();
                }
            }
        });

        // Create Edit Feature
        editFeature = new InstanceEditFeature(this);

        // Register extension point
        addExtensionPoint(new InstanceCreatorExtensionPoint());
    }

    /**
     * Creates new document.
     */
    public void menuNew() {
        // Empty arrays are the defaults so the extension path, which yields only one schema, still
        // hands loadTaxonomy a non-null linkbase array.
        String[] schemaFiles = new String[0];
        String[] linkbaseFiles = new String[0];
        // The built-in dialog is used unless an extension is present and says it overrides
        // taxonomy selection.
        if (extension == null || !extension.overrideSelectTaxonomy()) {
            // Ask to choose taxonomy document
            SchemaAndLinkbasePanel panel = new SchemaAndLinkbasePanel();
            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                (JFrame) SwingUtilities.getRoot(getComponent()),
                MessageCreator.createMessage("inscrt.labelChooseTaxonomy"),
                panel);
            dialog.setErrorMessageVisible(false);
            dialog.setResizable(true);
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();

            // If dialog was canceled, close this editor
            if (!dialog.isAccepted()) {
                getParent().removeEditor(this);
                return;
            }

            // Get schema file
            schemaFiles = panel.getSchemaFiles();
            linkbaseFiles = panel.getLinkbaseFiles();
            // The editor is also removed when neither a schema nor a linkbase was chosen.
            if ((schemaFiles == null || schemaFiles.length == 0)
                    && (linkbaseFiles == null || linkbaseFiles.length == 0)) {
                getParent().removeEditor(this);
                return;
            }
        } else {
            // Ask to choose taxonomy document
            String schemaFile = extension.selectTaxonomy(this);
            if (schemaFile == null) {
                getParent().removeEditor(this);
                return;
            }
            schemaFiles = new String[] {schemaFile};
        }

        // Load taxonomy and create instance
        loadTaxonomy(schemaFiles, linkbaseFiles);
        setChangedAfterSaved(false);
    }

    /**
     * Saves the document.
     */
    public void menuSave() {
        // Saves to the current system ID; saveInstance asks for a file first when the instance is
        // newly created.
        saveInstance(false);
    }

    /**
     * Serializes instance data.
     */
    public void menuSerialize() {
        // Suggests a file name by swapping the extension of the current path for "sid", the suffix
        // loadFromHistory uses to recognize serialized files. Example: "C:\data\report.xml" has no
        // '/', so the last '\' marks the directory and the result is "C:\data\report.sid"; for
        // "/work/v1.2/report" the last '.' lies before the last '/', so the name is kept as it is.
        String fileName = URIUtils.getUnescapedSystemId(instanceModel.getInstance().getSystemId());

        // For relative path
        int pathIndex1 = fileName.lastIndexOf('/');
        int pathIndex2 = fileName.lastIndexOf('\\');
        int pathIndex  = pathIndex1;

        // The backslash position is used only when the path has no '/' at all; when both kinds
        // appear, the last '/' decides.
        if (pathIndex1 == -1) {
            pathIndex = pathIndex2;
        }

        // Get filename before seriarization
        int index = fileName.lastIndexOf('.');

        // The dot must come after the last separator, so a dot in a directory name is not mistaken
        // for an extension.
        if (index != -1 && index > pathIndex) {
            fileName = new StringBuffer().append(fileName.substring(0, index + 1)).append("sid").toString();
        }

        FileSelectionPanel fileSelPanel = new FileSelectionPanel();
        fileSelPanel.setFileString(fileName);
        fileSelPanel.addChoosableFileFilter(new SerializedInstanceFileFilter());

        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            (JFrame) SwingUtilities.getRoot(getComponent()),
            MessageCreator.createMessage("inscrt.menuSaveSerialize"), fileSelPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (!dialog.isAccepted()) {
            return;
        }

        // Cancel returns without writing; otherwise the path typed or chosen in the panel is
        // passed on as given.
        serializeInstance(fileSelPanel.getFileString());
    }

    /**
     * Open XBRL Instance.
     */
    public void menuOpen() {
        EditorFileSelectionPanel fileSelPanel = new EditorFileSelectionPanel(this);
        fileSelPanel.setDocumentType(4);
        fileSelPanel.addChoosableFileFilter(new InstanceFileFilter());

        // Add file summary panel
        InstanceSummaryPanel summaryPanel = new InstanceSummaryPanel();
        // Adds a summary panel to the file chooser so the selected instance file can be inspected
        // before it is opened.
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(fileSelPanel.getFileChooser(), summaryPanel);

        // Ask to select instance file
        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            (JFrame) SwingUtilities.getRoot(getComponent()),
            MessageCreator.createMessage("inscrt.labelChooseInstance"), fileSelPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // As with menuNew, canceling the open dialog removes this still-empty editor.
        if (!dialog.isAccepted()) {
            getParent().removeEditor(this);
            return;
        }

        // A blank path after unescaping also removes the editor.
        String uri = URIUtils.getUnescapedSystemId(fileSelPanel.getFileString());
        if (uri == null || uri.trim().length() == 0) {
            getParent().removeEditor(this);
            return;
        } else {
            // fromHistory false makes the loader dispatch INSTANCE_LOADED_FROM_OPEN_MENU, and the
            // null handler means a failed load closes the editor.
            loadFromHistory(new SingleFileOpenHistory(uri), false, null);
            setChangedAfterSaved(false);
        }
    }

    /**
     * Load instnace specified by open history
     */
    private void loadFromHistory(OpenHistory history,
                                 boolean fromHistory,
                                 final StatusHandler statusHandler) {
        // The history must be a SingleFileOpenHistory or the cast throws; the path check is made
        // on the escaped form, and the serialized loader receives the unescaped path.
        final SingleFileOpenHistory hist = (SingleFileOpenHistory) history;
        final String systemId = URIUtils.getEscapedSystemId(hist.getFullText());
        ConfigProperties properties = null;
        // Saved component properties are present only in histories of this type, such as those
        // written by saveOpenHistory; they hold pane settings and optional calculation options.
        if (history instanceof SimpleEditorOpenHistory) {
            properties = ((SimpleEditorOpenHistory) history).getComponentProperties();
        }

        if (systemId.endsWith(".sid")) {
            // It's serialized instance
            loadSerializedInstance(URIUtils.getUnescapedSystemId(systemId), properties, fromHistory, statusHandler);
            return;
        }

        // A final copy is needed for use in the anonymous runnables below.
        final ConfigProperties finalProperties = properties;

        // Create uri resolver
        final URIMapSupport support = createURIMapSupport();
        final XBRLEntityResolver entResolver = support.getEntityResolver();

        // Create task
        final LoadInstanceTask task = new LoadInstanceTask();
        // Follows the shared validation option; when that option model is missing XML Schema
        // validation is off.
        task.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());

        // The task runs at minimum priority to keep the user interface responsive.
        task.setThreadPriority(Thread.MIN_PRIORITY);

        // Builds a calculation option from the saved settings and puts it on the task's processor.
        // calculationMode 0, 1 or 2 is copied as the contributing item type and any other value
        // leaves the default; the two flags are set only when their text is non-empty, and are
        // true only for "true" in any case. A saved relationship becomes a calculation filter.
        if (properties != null
                && (properties.getChild("core.calculation") != null
                || properties.getChild("calculationXLinkRoleContextRelationship") != null)) {
            ConfigProperties calcProps = properties.getChild("core.calculation");
            ConfigProperties relationProps = properties.getChild("calculationXLinkRoleContextRelationship");
            XBRLProcessor processor = task.getXBRLProcessor();
            try {
                CalculationOption option = new CalculationOption();
                if (calcProps != null) {
                    switch (calcProps.getPropertyAsInt("calculationMode")) {
                    case 0:
                        option.setContributingItemType((short) 0);
                        break;
                    case 1:
                        option.setContributingItemType((short) 1);
                        break;
                    case 2:
                        option.setContributingItemType((short) 2);
                        break;
                    }
                    String value = calcProps.getProperty("incompleteCalculationIgnored");
                    if (value != null && value.length() > 0) {
                        option.setIncompleteCalculationIgnored("true".equalsIgnoreCase(value));
                    }
                    value = calcProps.getProperty("computationErrorAllowed");
                    if (value != null && value.length() > 0) {
                        option.setComputationErrorAllowed("true".equalsIgnoreCase(value));
                    }
                }
                if (relationProps != null) {
                    SequenceXLinkRoleContextRelationship relationship
                            = CalculationRelationshipCore.loadRelationship(relationProps);
                    if (relationship != null) {
                        option.setCalculationFilter(new SequenceXLinkRoleContextRelationshipCalculationFilter(relationship));
                    }
                }
                // Any exception while building or setting the option is caught and ignored, so the
                // load continues without it.
                processor.setProperty("http://www.belnonex.com/xml/xwand/calculation-option", option);
            } catch (Exception ignored) {
            }
        }

        // Prepared on the calling thread before the worker starts, and cleanTask is called on the
        // event thread on every outcome.
        editFeature.prepareForTask(task);

        task.setEntityResolver(entResolver);
        // Authenticator.setDefault is process-wide, so every later HTTP authentication request in
        // the application is prompted with a dialog owned by this window.
        Authenticator.setDefault(new GUIAuthenticator(
            (JFrame) SwingUtilities.getRoot(getComponent())));

        // Start reading inputStream
        new Thread() {
            public void run() {
                try {
                    // A Source stored in the history takes precedence; otherwise the task reads
                    // from the escaped system ID.
                    Source src = hist.getSource();
                    if (src == null) {
                        task.setSystemId(systemId);
                    } else {
                        task.setSource(src);
                    }
                    task.startAndWait();

                    // Wait cursor
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });

                    // Clear all commands
                    clearCommands();

                    final Instance instance = task.getInstance();
                    // A finished task without an instance is turned into an error, which the catch
                    // blocks below report before the editor closes.
                    if (instance == null) {
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noInstance"));
                    }
                    // instanceUri keeps the unescaped path used by saveOpenHistory and isClosable.
                    instanceUri = URIUtils.getUnescapedSystemId(instance.getSystemId());
                    // Empty segment and scenario wrappers and whitespace text are stripped before
                    // the instance reaches the model, so listeners see the cleaned tree.
                    removeIgnorableWhitespace(instance);
                    instanceModel.setInstance(instance);
                    refreshDisplayName();

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Runs on the event thread: the loaded document is not new, so reload
                            // becomes available.
                            newlyCreated = false;
                            reloadMenuItem.setEnabled(true);
                            editFeature.cleanTask();

                            if (extension != null) {
                                extension.instanceLoaded(InstanceCreator.this, instance);
                            }

                            // If schema has been mapped, check whether any change was made or not
                            support.checkAppliedURIMap();

                            // The event type tells listeners whether the document came from the
                            // open history or the open menu.
                            ModelEventType eventType =
                                fromHistory ?
                                    InstanceModel.INSTANCE_LOADED_FROM_HISTORY
                                    : InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU;
                            getModelEventManager().dispatchModelEvent(
                                InstanceCreator.this, instanceModel, eventType);

                            // Saved pane settings are applied after listeners have reacted to the
                            // loaded event and before INSTANCE_LOAD_COMPLETED.
                            if (finalProperties != null) {
                                loadConfigProperties(0, finalProperties);
                            }
                            getModelEventManager().dispatchModelEvent(
                                InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_LOAD_COMPLETED);

                            if (statusHandler != null) {
                                statusHandler.completed(true);
                            }
                        }
                    });
                } catch (final TaskException ex) {
                    // When TaskException occurred, show error message
                    // and close this editor
                    final String message;
                    // A canceled task is shown with message type 1 and any other failure with type
                    // 0; the text is the task exception's message in both cases.
                    final int messageType;
                    Throwable cause = ex.getCause();
                    if (cause instanceof TaskCanceledException) {
                        message = ex.getMessage();
                        messageType = 1;
                    } else {
                        message = ex.getMessage();
                        messageType = 0;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(), message,
                                                            messageType);
                            editFeature.cleanTask();
                            // When any exception was thrown, undo all URI map
                            support.undoMap();

                            // With a handler, as in reloadInstance, the caller decides what to
                            // close; without one, the history entry is invalidated unless the user
                            // canceled, and the editor is removed.
                            if (statusHandler != null) {
                                statusHandler.completed(false);
                            } else {
                                if (!(cause instanceof TaskCanceledException)) {
                                    getParent().invalidateOpenHistory(history);
                                }
                                getParent().removeEditor(InstanceCreator.this);
                            }
                        }
                    });
                } catch (final Exception ex) {
                    // When exception occurred, show error message
                    // and close this editor
                    SwingUtilities.invokeLater(new Runnable() {
                        // For other exceptions the history entry is invalidated only when the
                        // exception or its direct cause is a FileNotFoundException.
                        public void run() {
                            processTaskError(ex, "taxeditor.msg.failedToLoadInstance");
                            editFeature.cleanTask();
                            // When any exception was thrown, undo all URI map
                            support.undoMap();

                            if (statusHandler != null) {
                                statusHandler.completed(false);
                            } else {
                                if (ex instanceof FileNotFoundException
                                        || ex.getCause() instanceof FileNotFoundException) {
                                    getParent().invalidateOpenHistory(history);
                                }
                                getParent().removeEditor(InstanceCreator.this);
                            }
                        }
                    });
                } finally {
                    //remove cursor
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * A cancellation shows the exception text once with showErrorMessage; any other failure shows
     * the exception text and then the message for defaultMessage, both with showInfoMessage.
     */
    public void processTaskError(Exception e, String defaultMessage) {
        if (e instanceof TaskCanceledException
                || e.getCause() instanceof TaskCanceledException) {
            showErrorMessage(e.getMessage());
        } else {
            showInfoMessage(e.getMessage());
            showInfoMessage(MessageCreator.createMessage(defaultMessage));
        }
    }

    /**
     * Loads serialized instance.
     */
    private void loadSerializedInstance(final String systemId,
                                        final ConfigProperties properties,
                                        final boolean fromHistory,
                                        final StatusHandler statusHandler) {
        // The file is opened on the calling thread, so a missing file is reported at once, before
        // any task is created.
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(systemId);
        } catch (FileNotFoundException ex) {
            MessageDialog.showMessageDialog(getRootWindow(),
                MessageCreator.createMessage("inscrt.msgFileNotFound", new Object[] {systemId}),
                0);
            // With a handler the caller is told of the failure; without one the editor is removed.
            if (statusHandler != null) {
                statusHandler.completed(false);
            } else {
                getParent().removeEditor(this);
            }
            return;
        }

        // Create task
        final DeserializeInstanceTask task =
            new DeserializeInstanceTask(inputStream, systemId);
        // The open stream and the path are handed to the task.
        task.setThreadPriority(Thread.MIN_PRIORITY);
        editFeature.prepareForTask(task);

        // Start reading inputStream
        new Thread() {
            public void run() {
                try {
                    task.startAndWait();

                    // Clear all commands
                    clearCommands();

                    final Instance instance = task.getInstance();
                    instanceUri = URIUtils.getUnescapedSystemId(instance.getSystemId());
                    removeIgnorableWhitespace(instance);
                    // Serialized instances get the same prefix cleanup as newly created ones: the
                    // 2001 namespace prefixes are dropped and iso4217 is bound.
                    removeLegacyNamespacePrefixes(instance);
                    instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");

                    instanceModel.setInstance(instance);
                    // This local variable shadows the method parameter of the same name, so the
                    // pane settings applied below are the ones read from the serialized file by
                    // the task.
                    final ConfigProperties properties = task.getConfigProperties();

                    refreshDisplayName();

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            newlyCreated = false;
                            reloadMenuItem.setEnabled(true);
                            editFeature.cleanTask();

                            // Wait cursor
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                            ModelEventType eventType =
                                fromHistory ?
                                    InstanceModel.INSTANCE_LOADED_FROM_HISTORY
                                    : InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU;
                            getModelEventManager().dispatchModelEvent(
                                InstanceCreator.this, instanceModel, eventType);

                            if (properties != null) {
                                loadConfigProperties(0, properties);
                            }
                            getModelEventManager().dispatchModelEvent(
                                InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_LOAD_COMPLETED);

                            //remove cursor
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                            if (statusHandler != null) {
                                statusHandler.completed(true);
                            }
                        }
                    });
                } catch (final TaskException ex) {
                    // When TaskException occurred, show error message
                    // and close this editor
                    final String message;
                    final int messageType;
                    Throwable cause = ex.getCause();
                    if (cause instanceof TaskCanceledException) {
                        message = ex.getMessage();
                        messageType = 1;
                    } else if (cause instanceof FileNotFoundException) {
                        message = MessageCreator.createMessage("inscrt.msgFileNotFound", new Object[] {systemId});
                        messageType = 0;
                    } else {
                        message = ex.getMessage();
                        messageType = 0;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(), message,
                                                            messageType);
                            editFeature.cleanTask();

                            // Unlike loadFromHistory, this path does not invalidate the open
                            // history entry before removing the editor.
                            if (statusHandler != null) {
                                statusHandler.completed(false);
                            } else {
                                getParent().removeEditor(InstanceCreator.this);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Create instance.
     */
    public void createInstance(TaxonomySet taxonomySet) {
        // Any failure while building or loading the instance removes the editor without a message.
        try {
            Instance instance = createInstanceFromTaxonomy(taxonomySet);
            loadInstance(instance, true);
        } catch (Exception ex) {
            getParent().removeEditor(this);
        }
    }

    /**
     * Loads instance and initialize this editor.
     *
     * @param instance The loaded instance.
     * @param newlyCreated Flag whether this instance is newly created or not.
     */
    public void loadInstance(Instance instance, boolean newlyCreated) {
        loadInstance(instance, newlyCreated, null);
    }

    /**
     * Loads instance and initialize this editor.
     *
     * @param instance The loaded instance.
     * @param newlyCreated Flag whether this instance is newly created or not.
     */
    public void loadInstance(Instance instance, boolean newlyCreated,
                             ConfigProperties properties) {
        // Both the flag and the reload item are set before loading, because the runnable in the
        // two-argument overload reads newlyCreated to choose which extension callback to call.
        this.newlyCreated = newlyCreated;
        reloadMenuItem.setEnabled(!newlyCreated);
        loadInstance(instance, properties);
    }

    /**
     * Sets the model and title on the calling thread, then runs the extension callback and the
     * model events right away on the event thread, or queues them from any other thread.
     * INSTANCE_LOADED_FROM_OPEN_MENU is sent whether or not the instance is new, and newlyCreated
     * is not changed here.
     */
    public void loadInstance(final Instance instance,
                             final ConfigProperties properties) {
        // Clear all commands
        clearCommands();

        // Set the created instance to model
        instanceModel.setInstance(instance);
        instanceUri = URIUtils.getUnescapedSystemId(instance.getSystemId());
        refreshDisplayName();

        Runnable runnable = new Runnable() {
            public void run() {
                if (extension != null) {
                    if (newlyCreated) {
                        extension.newInstanceCreated(InstanceCreator.this, instance);
                    } else {
                        extension.instanceLoaded(InstanceCreator.this, instance);
                    }
                }
                getModelEventManager().dispatchModelEvent(
                    InstanceCreator.this, instanceModel,
                    InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU);

                if (properties != null) {
                    loadConfigProperties(0, properties);
                }
                getModelEventManager().dispatchModelEvent(
                    InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_LOAD_COMPLETED);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Loads Taxonomy Set.
     */
    private void loadTaxonomy(final String[] _schemaFiles, final String[] _linkbaseFiles) {
        // Loads the chosen schemas and linkbases as one taxonomy set on a worker thread, then
        // builds a new instance from it with createInstanceFromTaxonomy.
        final LoadTaxonomyTask task = new LoadTaxonomyTask();
        task.setThreadPriority(Thread.MIN_PRIORITY);
        editFeature.prepareForTask(task);

        // Resolution goes through the URI map support so mapped locations can replace the chosen
        // paths; failures undo the map.
        final URIMapSupport support = createURIMapSupport();
        task.setEntityResolver(support.getEntityResolver());
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        new Thread() {
            public void run() {
                 try {
                    // Set schema files as Source
                    try {
                        // Each path is first offered to the task's entity resolver and read
                        // directly only when it returns null; the DOM copy gets the chosen path
                        // back as its system ID so the loaded document is identified by that path.
                        Source[] schemaSources = new Source[_schemaFiles.length];
                        for (int i = 0, len = _schemaFiles.length; i < len; i++) {
                            String systemId = _schemaFiles[i];
                            // Use Entity Resolver to get Source
                            Source source = task.getEntityResolver().resolveInputEntity(null, systemId);
                            if (source == null) {
                                source = new StreamSource(systemId);
                            }

                            DOMSource domSource = XMLUtils.getDOMSource(source);
                            domSource.setSystemId(systemId);
                            schemaSources[i] = domSource;
                        }
                        // Linkbases are resolved exactly as schemas are.
                        Source[] linkbaseSources = new Source[_linkbaseFiles.length];
                        for (int i = 0, len = _linkbaseFiles.length; i < len; i++) {
                            String systemId = _linkbaseFiles[i];
                            // Use Entity Resolver to get Source
                            Source source = task.getEntityResolver().resolveInputEntity(null, systemId);
                            if (source == null) {
                                source = new StreamSource(systemId);
                            }

                            DOMSource domSource = XMLUtils.getDOMSource(source);
                            domSource.setSystemId(systemId);
                            linkbaseSources[i] = domSource;
                        }

                        task.setSources(schemaSources, linkbaseSources);
                    } catch (IOException ex) {
                        // Only a FileNotFoundException thrown back by URIUtils.fixException
                        // becomes a TaskException; other IOExceptions are wrapped directly, and
                        // both go to the TaskException handler below.
                        if (ex instanceof FileNotFoundException) {
                            try {
                                URIUtils.fixException((FileNotFoundException) ex);
                            } catch (FileNotFoundException ex2) {
                                throw new TaskException(task, ex2);
                            }
                        } else {
                            throw new TaskException(task, ex);
                        }
                    }

                    task.startAndWait();

                    // Wait cursor
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });

                    // Clear all commands
                    clearCommands();

                    final TaxonomySet taxonomySet = task.getTaxonomySet();

                    // Check whether taxonomy set was correctly set.
                    // If no taxonomy set was set, throws exception.
                    if (taxonomySet == null) {
                        throw new TERuntimeException(MessageCreator.createMessage(
                                                         "taxeditor.msg.noTaxonomySet"));
                    }

                    // Check whether any schema was loaded or not
                    if (taxonomySet.getPrimarySchemas().size() == 0) {
                        throw new TERuntimeException(MessageCreator.createMessage(
                                                         "taxeditor.msg.noSchemas"));
                    }

                    // Create Instance file from taxonomy set
                    final Instance instance = createInstanceFromTaxonomy(taxonomySet);
                    instanceModel.setInstance(instance);

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            editFeature.cleanTask();
                            // Title, cursor, extension notice and model events all run on the
                            // event thread; the finally block's default cursor runnable is queued
                            // after this one.
                            refreshDisplayName();
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            if (extension != null) {
                                extension.newInstanceCreated(InstanceCreator.this, instance);
                            }
                            getModelEventManager().dispatchModelEvent(
                                InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU);
                            getModelEventManager().dispatchModelEvent(
                                InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_LOAD_COMPLETED);

                            // If schema has been mapped, check whether any change was made or not
                            support.checkAppliedURIMap();
                        }
                    });
                } catch (final TaskException ex) {
                    // When TaskException occurred, show error message
                    // and close this editor
                    final String message;
                    // The same cancel-or-error message choice as in loadFromHistory; every failure
                    // here removes the editor.
                    final int messageType;
                    if (ex.getCause() instanceof TaskCanceledException) {
                        message = ex.getMessage();
                        messageType = 1;
                    } else {
                        message = ex.getMessage();
                        messageType = 0;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(), message,
                                                            messageType);
                            editFeature.cleanTask();
                            getParent().removeEditor(InstanceCreator.this);

                            // When any exception was thrown, undo all URI map
                            support.undoMap();
                        }
                    });
                } catch (final Exception ex) {
                    // When exception occurred, show error message
                    // and close this editor
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                                                            0);
                            editFeature.cleanTask();
                            getParent().removeEditor(InstanceCreator.this);

                            // When any exception was thrown, undo all URI map
                            support.undoMap();
                        }
                    });
                } finally {
                    //remove cursor
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Create instance.
     */
    private Instance createInstanceFromTaxonomy(TaxonomySet taxonomySet)
    throws XBRLProcessorException {

        // Chooses where the new instance will live, named instance.xml. For a schema read over
        // http or https it goes in the file chooser's initial directory, or the working directory
        // when none is set; for a local schema such as /work/tax/abc.xsd it becomes
        // /work/tax/instance.xml.
        String sourceSystemId = taxonomySet.getPrimarySchemas().get(0).getSystemId();
        String temp;

        if (sourceSystemId.matches("^https?://.*$")) {
            temp = FileSelectionPanel.getInitPath() != null
                    ? FileSelectionPanel.getInitPath() : System.getProperty("user.dir");
            temp = new StringBuffer().append(temp)
                    .append(File.separator)
                    .append("instance.xml")
                    .toString();
        } else {
            File sourceFile = new File(URIUtils.getUnescapedSystemId(sourceSystemId));
            String parentFilePath = sourceFile.getParent();

            temp = new StringBuffer().append(parentFilePath)
                    .append(File.separator)
                    .append("instance.xml")
                    .toString();
        }
        try {
            // Add primary schemas which are not referenced as schemaRef to TaxonomySet
            XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();
            // Only the first primary schema is checked, and it is added again when the taxonomy
            // set does not show it as referenced by a schemaRef.
            if (primarySchemas.size() > 0) {
                XMLSchema schema = (XMLSchema) primarySchemas.get(0);
                if (!taxonomySet.isReferencedBySchemaRef(schema)) {
                    taxonomySet.addPrimarySchema(schema);
                }
            }

            Instance instance = xbrlProcessor.newInstance(taxonomySet, temp);

            // Create complete linkbase refs for the instance.
            XWandUtils.completeLinkbaseRef(instance, taxonomySet);

            // Prefixes of target namespaces will be used for instance file.
            (new NamespacePrexiesCopy()).copyNamespacePrefixes(instance);
            removeLegacyNamespacePrefixes(instance);
            instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
            instance.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
            instance.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");

            // newlyCreated makes saveInstance ask for a file, saveOpenHistory return null and
            // reloadInstance do nothing until the first save.
            newlyCreated = true;
            reloadMenuItem.setEnabled(false);

            return instance;
        } catch (final XBRLProcessorException ex) {
            throw ex;
        }
    }

    /**
     * Reloads instance file.
     */
    protected void menuReload() {
        // Prompts only when there is something to lose. Yes saves and reloads only if the save
        // reports success; No reloads from the last saved file and drops the edits, which does
        // nothing for a never-saved instance; Cancel or closing the dialog returns.
        if (newlyCreated || isChangedAfterSaved()) {
            int ret;

            ret = JOptionPane.showConfirmDialog(getComponent(),
                                                MessageCreator.createMessage(
                                                    "inscrt.msgSaveBeforeReloading"),
                                                MessageCreator.createMessage(
                                                    "common.dialogConfirm"),
                                                JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
                return;
            } else if (ret == JOptionPane.NO_OPTION) {
                reloadInstance();
            } else {
                saveInstance(false, new StatusHandler() {
                    public void completed(boolean result) {
                        if (result) {
                            reloadInstance();
                        }
                    }
                });
            }
        } else {
            reloadInstance();
        }
    }

    /**
     * Reloads instance file.
     */
    public void reloadInstance() {
        // Reloading works by opening the last saved file in a new editor rather than resetting
        // this one.
        if (newlyCreated) {
            // Do nothing for newly created instance
            return;
        }

        Instance instance = instanceModel.getInstance();
        if (instance == null) {
            // Do nothing if no instance was loaded
            return;
        }

        // The history carries the current pane settings, so the new editor restores them; null
        // means there is no file to reload from.
        SimpleEditorOpenHistory history = (SimpleEditorOpenHistory) saveOpenHistory();
        if (history == null) {
            return;
        }

        // The new editor takes this window's bounds, and this window is hidden when the two are
        // different frames.
        final InstanceCreator creator = new InstanceCreator();
        getParent().addEditor(creator);
        final Frame rootWindow = (Frame) creator.getRootWindow();
        final Frame rootWindow1 = (Frame) getRootWindow();
        rootWindow.setBounds(rootWindow1.getBounds());
        if (rootWindow1 != rootWindow) {
            rootWindow1.setVisible(false);
        }

        // On failure this window is shown again, the new editor is removed and this one
        // reselected; on success this editor is removed and the new one selected.
        creator.loadFromHistory(history, true, new StatusHandler() {
            public void completed(boolean result) {
                if (!result) {
                    rootWindow1.setVisible(true);
                    getParent().removeEditor(creator);
                    setSelected(true);
                } else {
                    getParent().removeEditor(InstanceCreator.this);
                    creator.setSelected(true);
                }
            }
        });
    }


    /**
     * Remove legacy namespace prefixes.
     *
     * @param instance The instance which prefixes are to be removed.
     */
    private void removeLegacyNamespacePrefixes(Instance instance) {
        // Drops the bindings for the 2001 instance and linkbase namespaces.
        instance.removeNamespacePrefix("http://www.xbrl.org/2001/instance");
        instance.removeNamespacePrefix("http://www.xbrl.org/2001/XLink/xbrllinkbase");
    }

    /**
     * Saves instance as XBRL instance file.
     *
     * @param saveAs Flag whether to save as a new file or not
     */
    public void saveInstance(boolean saveAs) {
        saveInstance(saveAs, null);
    }

    /**
     * Saves instance as XBRL instance file.
     *
     * @param saveAs Flag whether to save as a new file or not
     */
    public void saveInstance(boolean saveAs, final StatusHandler statusHandler) {
        // A new instance must first get a system ID through the prompt; refusing reports false and
        // writes nothing.
        if (newlyCreated) {
            if (!setSystemId(true)) {
                if (statusHandler != null) {
                    statusHandler.completed(false);
                }
                return;
            }
        }

        // The extension can veto the save, which is then reported as failed.
        if (extension != null) {
            if (!extension.instanceSaving(this, instanceModel.getInstance())) {
                if (statusHandler != null) {
                    statusHandler.completed(false);
                }
                return;
            }
        }

        // Task result handler
        final TaskResultHandler handler = new TaskResultHandler() {
            // On success the document counts as saved: reload becomes available and instanceUri
            // follows the possibly new system ID.
            public void completed(Task task) {
                newlyCreated = false;
                reloadMenuItem.setEnabled(true);

                instanceUri = URIUtils.getUnescapedSystemId(
                        instanceModel.getInstance().getSystemId());
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Resetting the flag also clears changeCount, so the current undo position
                        // becomes the new saved baseline.
                        setChangedAfterSaved(false);
                        refreshDisplayName();
                        getModelEventManager().dispatchModelEvent(
                            InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_SAVED);

                        if (statusHandler != null) {
                            statusHandler.completed(true);
                        }
                    }
                });
            }

            // Cancellation and errors leave all state unchanged and only inform the handler.
            public void canceled(Task task) {
                if (statusHandler != null) {
                    statusHandler.completed(false);
                }
            }

            public void exceptionOccurred(Task task, Throwable ex) {
                if (statusHandler != null) {
                    statusHandler.completed(false);
                }
            }
        };
        // The calculator from the latest calculator model event goes with the save; it may be null
        // if no such event has occurred.
        editFeature.saveInstance(instanceModel.getInstance(), saveAs, true, handler, calculator);
    }

    /**
     * 設定情報よりXMLSchemaValidation使用の有無を取得します。
     *
     * @return true:使用する false:使用しない
     */
    private boolean isXmlSchemaValidationEnabled() {
        // When the validation option model is absent the answer is false.
        ValidationOptionModel toolOmColor = (ValidationOptionModel)getParent()
                .getOptionManager().getOptionModel(ValidationOptionModel.TYPE);
        return (null != toolOmColor) ? toolOmColor.isXMLSchemaValidationEnabled() : false;
    }

    /**
     * Serializes instance
     */
    public void serializeInstance(String systemId) {
        // The output file is opened on the calling thread; when it cannot be opened the stack
        // trace is printed and nothing else happens.
        final Instance instance = instanceModel.getInstance();
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(systemId);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return;
        }

        // Create task
        final ConfigProperties properties = saveConfigProperties(0);
        final SerializeInstanceTask task =
            new SerializeInstanceTask(instance, properties, outStream);
        editFeature.prepareForTask(task);
        new Thread() {
            public void run() {
                try {
                    task.startAndWait();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            editFeature.cleanTask();
                        }
                    });
                } catch (final TaskException ex) {
                    final int messageType;
                    // A canceled task is shown with message type 1, any other failure with type 0.
                    if (ex.getCause() instanceof TaskCanceledException) {
                        messageType = 1;
                    } else {
                        messageType = 0;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(),
                                                            messageType);
                            editFeature.cleanTask();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Validates instance.
     */
    public void validateInstance() {
        // Create task
        final ValidateInstanceTask task =
            new ValidateInstanceTask(instanceModel.getInstance());
        // XML Schema validation follows the shared option, as in loadFromHistory.
        task.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
        task.setThreadPriority(Thread.MIN_PRIORITY);
        // Without a calculator the processor's default settings apply. Calculation mode 0, 1 or 2
        // is written as the matching contributing-item-type string, and any other mode leaves that
        // property unset; the two flags are written as "yes" or "no". A failure to set any
        // property is ignored.
        if (calculator != null) {
            XBRLProcessor processor = task.getXBRLProcessor();
            try {
                switch (calculator.getCalculationMode()) {
                case 0:
                    processor.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "specified-only");
                    break;
                case 1:
                    processor.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "specified-then-calculated");
                    break;
                case 2:
                    processor.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "calculated-then-specified");
                    break;
                }
                processor.setProperty("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation",
                                      calculator.isIncompleteCalculationIgnored() ? "yes" : "no");
                processor.setProperty("http://www.belnonex.com/xml/xwand/allow-computation-error",
                                      calculator.isComputationErrorAllowed() ? "yes" : "no");
            } catch (XBRLProcessorException ignored) {
            }
        }

        new Thread() {
            public void run() {
                // Locking on the editor makes validations started from this editor run one after
                // another; prepareForTask runs inside the lock.
                synchronized (InstanceCreator.this) {
                    editFeature.prepareForTask(task);
                    try {
                        task.startAndWait();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                refreshDisplayName();
                                editFeature.cleanTask();

                                // The dialog type depends on the outcome: a run without errors
                                // uses showErrorMessage (type 1) and a run with errors uses
                                // showInfoMessage (type 0).
                                if (!task.errorOccured()) {
                                    showErrorMessage(
                                        MessageCreator.createMessage("inscrt.msgValidationCompletedNoErrors"));
                                } else {
                                    showInfoMessage(
                                        MessageCreator.createMessage("inscrt.msgValidationCompletedSomeErrors"));
                                }
                            }
                        });
                    } catch (final TaskException e) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // A canceled validation shows one message, and any other failure
                                // shows the task message followed by the validation-failed
                                // message.
                                if (e.getCause() instanceof TaskCanceledException) {
                                    showErrorMessage(e.getMessage());
                                } else {
                                    showInfoMessage(e.getMessage());
                                    showInfoMessage(
                                        MessageCreator.createMessage("inscrt.msgValidationFailed"));
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Saves instance as.
     */
    protected void menuSaveAs() {
        // A new instance skips the prompt here because saveInstance asks for a file itself;
        // otherwise the prompt comes first and nothing is saved if it is refused.
        if (newlyCreated || setSystemId(true)) {
            saveInstance(true);
        }
    }

    /**
     * Runs setSystemId without the prompt flag.
     */
    protected void menuProperty() {
        setSystemId();
    }

    public boolean setSystemId() {
        return setSystemId(false);
    }

    /**
     * An extension that overrides system ID updates takes the place of the edit feature entirely.
     * On success the title is refreshed, the document is marked changed and
     * INSTANCE_SYSTEMID_CHANGED is dispatched; otherwise false is returned and nothing else
     * happens.
     */
    public boolean setSystemId(boolean prompt) {
        if (extension != null && extension.overrideUpdateSystemIds()) {
            if (extension.updateSystemIds(this, instanceModel.getInstance())) {
                refreshDisplayName();
                setChangedAfterSaved(true);
                getModelEventManager().dispatchModelEvent(
                    this, instanceModel, InstanceModel.INSTANCE_SYSTEMID_CHANGED);
                return true;
            }
            return false;
        } else if (editFeature.setSystemId(instanceModel.getInstance(), prompt)) {
            refreshDisplayName();
            setChangedAfterSaved(true);
            getModelEventManager().dispatchModelEvent(
                this, instanceModel, InstanceModel.INSTANCE_SYSTEMID_CHANGED);
            return true;
        }
        return false;
    }

    /**
     * The title is NAME, then " - " and either the display form of the instance path or, when a
     * document information function returns text, that text; " (*)" is added while
     * isChangedAfterSaved is true. Example: an edited instance at /data/a.xml with no document
     * information gives NAME, " - ", the display form of /data/a.xml and " (*)".
     */
    private void refreshDisplayName() {
        String productName = NAME;

        Instance instance = instanceModel.getInstance();
        if (instance != null) {
            String instancePath = URIUtils.getUnescapedSystemId(instance.getSystemId());

            // find file name
            String fileName = instancePath;
            int slash1 = instancePath.lastIndexOf('/');
            int slash2 = instancePath.lastIndexOf('\\');
            int slash = slash1;
            if (slash2 > slash1) {
                slash = slash2;
            }
            fileName = URIUtils.getURIForDisplay(fileName);
            productName = new StringBuffer().append(productName)
                    .append(" - ")
                    .append(fileName)
                    .toString();

            String docInfo = findDocumentInformation(instance);
            if (docInfo != null) {
                productName = new StringBuffer().append(NAME)
                        .append(" - ")
                        .append(docInfo)
                        .toString();
            }
        }

        // If this document edited, set document edited mark
        if (isChangedAfterSaved()) {
            productName = new StringBuffer().append(productName)
                    .append(" (*)")
                    .toString();
        }

        // Set display name of window and tree node
        setDisplayName(productName);
    }

    private String findDocumentInformation(Instance instance) {
        // Functions are asked in the order the function manager returns them, and the first
        // non-null answer wins; null when no function answers.
        Object[] functions = getFunctionManager().findFunctions(DocumentInformationFunction.TYPE);
        for (int i = 0; i < functions.length; i++) {
            DocumentInformationFunction function = (DocumentInformationFunction) functions[i];
            String docInfo = function.getDocumentInformation(instance);
            if (docInfo != null) {
                return docInfo;
            }
        }

        return null;
    }

    public void loadOpenHistory(OpenHistory history)
        throws UnmatchedOpenHistoryException {
        // Treated as a history load with no handler, so a failure shows a message and removes the
        // editor.
        loadFromHistory(history, true, null);
    }

    public OpenHistory saveOpenHistory() {
        // No history for a never-saved document or an empty editor.
        if (newlyCreated || instanceModel.getInstance() == null) {
            return null;
        }

        ConfigProperties properties = saveConfigProperties(0);
        OpenHistory history = new SimpleEditorOpenHistory(ID, NAME,
                instanceUri, findDocumentInformation(instanceModel.getInstance()), properties);
        // A registered modify function can rewrite the history and also bypasses the file-exists
        // check; without one, a local path that no longer exists gives null so a missing file is
        // not recorded.
        ModifyOpenHistoryFunction function = (ModifyOpenHistoryFunction) getFunctionManager().findFunction(
                ModifyOpenHistoryFunction.TYPE);
        if (function != null) {
            history = function.modifyOpenHistory(history);
        } else {
            File file = new File(instanceUri);
            if (!instanceUri.matches("https?://.*") && !file.exists()) {
                return null;
            }
        }
        return history;
    }

    /**
     * Check whether this editor was changed after saved or not.
     *
     * @return <code>true</code> if this editor was changed after saved
     */
    public boolean isChangedAfterSaved() {
        // Either the explicit flag or an unbalanced command count marks the document as changed;
        // one execute followed by one undo leaves the count at 0 and the document unchanged.
        return changedAfterSaved || changeCount != 0;
    }

    /**
     * Set flag whether this editor was changed after saved or not.
     *
     * @param changedAfterSaved Flag whether this editor was changed after saved or not.
     */
    public void setChangedAfterSaved(boolean changedAfterSaved) {
        // Passing false clears changeCount so the current state becomes the saved baseline;
        // passing true leaves the count as it is. The title is refreshed only when the flag itself
        // flips.
        if (!changedAfterSaved) {
            changeCount = 0;
        }
        if (this.changedAfterSaved != changedAfterSaved) {
            this.changedAfterSaved = changedAfterSaved;
            refreshDisplayName();
        }
    }

    /**
     * A local file that no longer exists counts as unsaved so the user is asked; http and https
     * URIs and an empty editor skip that check. The editor is selected before asking, and only a
     * Yes answer allows closing.
     */
    public boolean isClosable() {
        String filename = instanceUri;
        if (filename != null && !filename.toLowerCase().startsWith("http://")
                && !filename.toLowerCase().startsWith("https://")
                && !(new File(filename)).exists()) {
            this.setChangedAfterSaved(true);
        }
        if (isChangedAfterSaved()) {
            this.setSelected(true);
            int ans =
                JOptionPane.showConfirmDialog(
                    getComponent(),
                    MessageCreator.createMessage("inscrt.msgInstanceNotSaved"),
                    MessageCreator.createMessage("common.confirmExit"),
                    JOptionPane.YES_NO_OPTION);
            if (ans != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates URI Map Support
     */
    public URIMapSupport createURIMapSupport() {
        // A new support object is made for each load; each one is later checked with
        // checkAppliedURIMap or rolled back with undoMap.
        return new URIMapSupport(this, "repository");
    }

    /**
     * メッセージダイアログ（種別1）を表示します。
     *
     * @param message メッセージ
     */
    private void showErrorMessage(String message) {
        // Shows the message with type 1 on the editor component; used for cancellations and for
        // the validation success message.
        MessageDialog.showMessageDialog(getComponent(), message, 1);
    }

    /**
     * メッセージダイアログ（種別0）を表示します。
     *
     * @param message メッセージ
     */
    private void showInfoMessage(String message) {
        // Shows the message with type 0 on the editor component; used for task failures and the
        // validation message when errors were found.
        MessageDialog.showMessageDialog(getComponent(), message, 0);
    }

    // Removes ignorable whitespace
    private void removeIgnorableWhitespace(Instance instance) {
        // For every context, a segment or scenario with content has its top-level whitespace text
        // removed, and one with no content, or a null fragment, is detached so no empty wrapper is
        // kept.
        ContextList contexts = instance.getContexts();
        int contextCount = contexts.size();
        for (int i = 0; i < contextCount; i++) {
            Context context = contexts.get(i);
            ContextEntity entity = context.getEntity();
            if (entity != null) {
                Segment segment = entity.getSegment();
                if (segment != null) {
                    DocumentFragment segElems = segment.getSegmentElements();
                    if (segElems != null && segElems.hasChildNodes()) {
                        removeWhitespaceNodes(segElems);
                    } else {
                        entity.setSegment(null);
                    }
                }
            }
            Scenario scenario = context.getScenario();
            if (scenario != null) {
                DocumentFragment scenElems = scenario.getScenarioElements();
                if (scenElems != null && scenElems.hasChildNodes()) {
                    removeWhitespaceNodes(scenElems);
                } else {
                    context.setScenario(null);
                }
            }
        }

        // Footnotes can be reached from several anchors, so the visited set makes each footnote's
        // fragment get replaced only once.
        FootnoteLink footnoteLink = instance.getFootnoteLink();
        AnchorList anchors = footnoteLink.getAnchors();
        Set visits = new HashSet();
        for (int i = 0, count = anchors.size(); i < count; i++) {
            ResourceList resources = footnoteLink.getResources(anchors.get(i));
            for (int j = 0, resCount = resources.size(); j < resCount; j++) {
                Footnote footnote = (Footnote) resources.get(j);
                if (!visits.contains(footnote)) {
                    visits.add(footnote);
                    DocumentFragment footnoteElems = footnote.getFootnoteElements();
                    if (footnoteElems != null) {
                        footnote.setFootnoteElements(XMLUtils.removeIgnorableWhitespace(footnoteElems));
                    }
                }
            }
        }
    }

    private void removeWhitespaceNodes(Node elem) {
        // The next sibling is read before removal because a removed node no longer points to its
        // sibling. Only direct children are checked: text or CDATA that is null or trims to empty
        // is removed, so children [" \n", element, " "] leave only the element.
        for (Node node = elem.getFirstChild(); node != null; ) {
            Node next = node.getNextSibling();
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                String text = node.getNodeValue();
                if (text == null || text.trim().length() == 0) {
                    elem.removeChild(node);
                }
            }
            node = next;
        }
    }

    /**
     * Extension point
     */
    private class InstanceCreatorExtensionPoint implements EditorExtensionPoint {
        /**
         * Extensions register against this identifier.
         */
        public String getId() {
            return "editor.inscrt.extension";
        }

        /**
         * Only InstanceCreatorExtension objects are taken; a new one replaces any earlier one and
         * is initialized after being stored, so its initialize can already use the editor's
         * extension field.
         */
        public void addExtension(Object extension) {
            if (extension instanceof InstanceCreatorExtension) {
                InstanceCreatorExtension inscrtExt = (InstanceCreatorExtension) extension;
                InstanceCreator.this.extension = inscrtExt;
                inscrtExt.initialize(InstanceCreator.this);
            }
        }

        /**
         * Clears the field only when the same object is removed, so removing a replaced extension
         * leaves the current one in place.
         */
        public void removeExtension(Object extension) {
            if (InstanceCreator.this.extension == extension) {
                InstanceCreator.this.extension = null;
            }
        }

        /**
         * Returns either an empty array or the single current extension.
         */
        public Object[] getExtensions() {
            if (InstanceCreator.this.extension == null) {
                return new Object[0];
            } else {
                return new Object[] {InstanceCreator.this.extension};
            }
        }
    }

}
