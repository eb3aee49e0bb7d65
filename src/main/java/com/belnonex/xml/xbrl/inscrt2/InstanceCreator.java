/*
 * Runs an editor window for creating and editing one XBRL instance: it builds the menus, tool bar,
 * panes and default perspective, then fills a shared InstanceModel from one of three sources,
 * namely a new instance generated from chosen taxonomy and linkbase files, an instance document,
 * or a serialized .sid file. Loading, saving, serializing and validating run as tasks on
 * background threads, while model events, dialogs and cursor changes are posted to the Swing event
 * thread. After a load the model is announced with an event, stored config properties are applied,
 * and a load-completed event follows. Dirty state combines a flag with a count of executed minus
 * undone commands; it drives the "(*)" title mark and the prompts on reload and close. One
 * optional extension can veto or take over taxonomy choice, system-ID changes, creation and
 * saving.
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
 * Editor core for one instance at a time. A new object holds nothing until init builds its UI;
 * menuNew, menuOpen, loadOpenHistory or createInstance then fill the model, and dispose releases
 * it.
 */
public class InstanceCreator extends AbstractEditor {
    /**
     * This id is returned by getId and written into every open-history entry made by
     * saveOpenHistory, which ties those entries to this editor type.
     */
    public static final String ID = "editor.inscrt";
    public static final String NAME;

    static {
        // The bundles are registered before NAME is resolved, so the label key can be found in
        // them; creating the message before these calls could not see these bundles.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        NAME = MessageCreator.createMessage("inscrt.labelInstanceCreator");
    }

    public String getId() {
        return ID;
    }

    /**
     * Each call yields a separate editor with its own model, flags and command count;
     * reloadInstance builds its replacement editor the same way, with the constructor.
     */
    public EditorCore newInstance() {
        return new InstanceCreator();
    }

    /**
     * Used only by createNewInstance to build blank instances from a taxonomy set; init installs
     * an error handler on it.
     */
    private XBRLProcessor xbrlProc;
    private SaveMenuItemInfo saveMenuItem;
    /**
     * Enabled only while the instance is backed by a saved document: createNewInstance and
     * loadInstance with newFlag true disable it, while completed loads and saves enable it.
     */
    ReloadInstanceMenuItemInfo reloadMenuItem;
    /**
     * Shared by all panes through model events; its instance is null before the first load
     * completes and again after clean.
     */
    InstanceModel model;
    InstanceEditFeature feature;
    /**
     * True from createNewInstance until the first successful save. While it is true,
     * reloadInstance and saveOpenHistory do nothing, and saveInstance forces the user to choose a
     * system ID first.
     */
    boolean newFlag;
    private boolean changedAfterSaved = false;
    /**
     * Executed and redone commands add one and undone commands subtract one;
     * setChangedAfterSaved(false) resets it to zero. Any nonzero value counts as an unsaved change
     * in isChangedAfterSaved.
     */
    private int commandCount = 0;
    /**
     * Unescaped system ID of the current instance; it is written into open history and checked by
     * isClosable and saveOpenHistory for a local file that still exists.
     */
    String historySystemId;
    /**
     * Latest calculator published by a calculator model event; null until such an event arrives.
     * It is passed to saving and read by validateInstance.
     */
    private Calculator calculator;
    /**
     * At most one extension is held; the extension point below replaces it on each add.
     */
    public InstanceCreatorExtension extension;

    /**
     * The base class is disposed first, then the save item's executor is detached so the menu item
     * no longer calls back into this editor.
     */
    public void dispose() {
        super.dispose();
        saveMenuItem.setMenuExecutor(null);
        saveMenuItem = null;
        xbrlProc = null;
        model = null;
    }

    /**
     * The instance is removed from the model and the new, dirty and history state is reset before
     * the base class cleans up, so a later load starts from an empty editor.
     */
    public void clean() {
        model.setInstance(null);
        newFlag = false;
        changedAfterSaved = false;
        historySystemId = null;
        super.clean();
    }

    /**
     * Exposes the single extension slot to the framework. Adding an extension replaces the current
     * one, and getExtensions reports either none or that one.
     */
    private class InstanceCreatorExtensionPoint implements EditorExtensionPoint {
        public String getId() {
            return "editor.inscrt.extension";

        }

        /**
         * Objects of any other type are ignored. The field is assigned before initialize runs, so
         * callbacks made during initialize already find this extension in place.
         */
        public void addExtension(Object extension) {
            if (extension instanceof InstanceCreatorExtension) {
                InstanceCreatorExtension ext = (InstanceCreatorExtension) extension;
                InstanceCreator.this.extension = ext;
                ext.initialize(InstanceCreator.this);
            }
        }

        /**
         * Removal compares by identity, so removing a different object leaves the current
         * extension registered.
         */
        public void removeExtension(Object extension) {
            if (InstanceCreator.this.extension == extension) {
                InstanceCreator.this.extension = null;
            }
        }

        public Object[] getExtensions() {
            if (extension == null) {
                return new Object[0];
            } else {
                return new Object[]{extension};
            }
        }
    }

    /**
     * Builds the editor once, in this order: processor, model, menus and tool bar, panes,
     * perspective, listeners, edit feature and extension point.
     */
    public void init() {
        setDisplayName(NAME);

        xbrlProc = XWandUtils.createXBRLProcessor();
        // Each callback returns without throwing, so errors, warnings and messages raised while
        // createNewInstance builds an instance are neither reported nor allowed to stop
        // processing.
        xbrlProc.setErrorHandler(new XBRLErrorHandler() {
            public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
            }

            public void error(XBRLProcessorException exception) throws XBRLProcessorException {
            }

            public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
            }

            public void message(XBRLProcessorException exception) throws XBRLProcessorException {
            }
        });

        model = new InstanceModel();
        //////////////////////////////
        // Attach Menus
        //////////////////////////////
        DefaultMenuProvider mp = new DefaultMenuProvider();
        DefaultMenuInfo menuFile = new FileMenuInfo();
        mp.addMenu(menuFile);

        // Create Menu Items.
        saveMenuItem = new SaveMenuItemInfo();
        menuFile.addChild(saveMenuItem);

        saveMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                menuSave();
            }
        });
        DefaultMenuItemInfo saveAsMenuItem = new SaveAsMenuItemInfo();
        menuFile.addChild(saveAsMenuItem);

        saveAsMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                menuSaveAs();
            }
        });
        DefaultMenuItemInfo serializeMenuItem = new SerializeMenuItemInfo();
        serializeMenuItem.setMenuIcon(Icons.INSTANCE_ICON);
        serializeMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                menuSerialize();
            }
        });
        // The system ID item lets the user change the instance's location without saving, through
        // menuProperty.
        DefaultMenuItemInfo systemIdMenuItem = new SystemIdMenuItemInfo();
        menuFile.addChild(systemIdMenuItem);
        systemIdMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                menuProperty();
            }
        });
        // Kept in a field so the load and save paths can enable or disable reload as the instance
        // gains or loses a saved document.
        reloadMenuItem = new ReloadInstanceMenuItemInfo();
        menuFile.addChild(reloadMenuItem);
        reloadMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                menuReload();
            }
        });

        // Tools holds a Validation submenu with the validate command and a Report submenu.
        ToolMenuInfo menuTool = new ToolMenuInfo();
        ValidationMenuInfo menuValidation = new ValidationMenuInfo();
        menuTool.addChild(menuValidation);
        DefaultMenuItemInfo menuValidate = new ValidateInstanceMenuItemInfo();
        menuValidate.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                validateInstance();
            }
        });
        menuValidation.addChild(menuValidate);
        mp.addMenu(menuTool);

        menuTool.addChild(new ReportMenuInfo());

        // Help Menu
        HelpMenuInfo helpMenu = new HelpMenuInfo();
        mp.addMenu(helpMenu);
        VersionInfoMenuItemInfo versionMenuItem =
                new VersionInfoMenuItemInfo();
        helpMenu.addChild(versionMenuItem);
        // The version dialog is parented on this editor's root window and centered before it is
        // shown.
        versionMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                VersionDialog vd =
                        new InstanceCreator.ToolVersionDialog(
                                (Frame) getRootWindow());
                vd.pack();
                SwingUtils.centeringComponent(vd);
                vd.show();
            }
        });

        getMenuManager().addMenuProvider(mp);

        // The tool bar holds the same item objects as the menus, so the same executors run from
        // either place.
        ToolBarGroupManager tbgm = getToolBarGroupManager();
        DefaultToolBarGroup tbg = new FileToolBarGroup();
        tbg.addMenuItem(saveMenuItem);
        tbg.addMenuItem(saveAsMenuItem);
        tbg.addMenuItem(menuValidate);
        tbgm.addToolBarGroup(tbg);

        //////////////////////////////
        // Attach Panes
        //////////////////////////////
        InstanceCreatorEditorViewEditorCore editorView = new InstanceCreatorEditorViewEditorCore();
        addPane(editorView);
        editorView.setTotalLabelRoleEnabled(true);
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
        InstanceTablePanelPane tablePane = new InstanceTablePanelPane();
        addPane(tablePane);

        // The grid pane exists only when the SHOW_GRID_TABLE system property equals "true" in any
        // letter case; otherwise it stays null and is skipped during layout.
        GridTablePane gridPane = null;
        if ("true".equalsIgnoreCase(System.getProperty("SHOW_GRID_TABLE"))) {
            gridPane = new GridTablePane();
            addPane(gridPane);
        }
        InstanceCreatorDTSEditorPane dtsPane = new InstanceCreatorDTSEditorPane();
        addPane(dtsPane);
        TaxonomyTreePane taxonomyPane = new TaxonomyTreePane();
        addPane(taxonomyPane);
        ElementDeclSummaryPane elementProperty = new ElementDeclSummaryPane();
        addPane(elementProperty);
        TupleTreePane tupleTreePane = new TupleTreePane();
        addPane(tupleTreePane);
        ValueDetailPane detailPane = new ValueDetailPane();
        addPane(detailPane);
        DocumentationPane docPane = new DocumentationPane();
        addPane(docPane);
        // NEW_CONTEXT_PANE_ENABLED chooses between two context list panes; either is held as
        // AbstractEditorPane so the layout code below handles both.
        AbstractEditorPane contextPane = null;
        if ("true".equalsIgnoreCase(System.getProperty("NEW_CONTEXT_PANE_ENABLED"))) {
            contextPane = new ContextListPaneNew();
            addPane(contextPane);
        } else {
            contextPane = new ContextListPane();
            addPane(contextPane);
        }
        UnitListPane unitPane = new UnitListPane();
        addPane(unitPane);
        FootnoteListPane footnotePane = new FootnoteListPane();
        addPane(footnotePane);
        UserAttrListPane userAttrListPane = new UserAttrListPane();
        addPane(userAttrListPane);
        ContentModelPane contentModelPane = new ContentModelPane();
        addPane(contentModelPane);
        ConsoleEditorPane log = new ConsoleEditorPane();
        addPane(log);
        addPane(new StatusEditorPane());
        InstanceCreatorTaskListPane tlp = new InstanceCreatorTaskListPane();
        addPane(tlp);
        addPane(new ViewConfigManagerEditorCore());
        addPane(new CustomReportEditorCore());
        CalculationDetailPane calcPane = new CalculationDetailPane();
        addPane(calcPane);

        //////////////////////////////
        // Create Perspective
        //////////////////////////////
        InstanceCreatorPerspective perspective = new InstanceCreatorPerspective();
        addPerspective(perspective);

        // Every later call places a pane against a pane that an earlier call has already placed,
        // so dtsPane must come first and the table and log panes must be placed before the panes
        // that are set against them.
        perspective.addPane(dtsPane);
        perspective.addPane(dtsPane, 5, taxonomyPane);
        perspective.addPane(taxonomyPane, 5, tupleTreePane);
        perspective.addPane(taxonomyPane, 4, elementProperty, 0.4f);
        perspective.addPane(taxonomyPane, 3, tablePane, 2.5f);
        // Skipped when the grid pane was not created.
        if (gridPane != null) perspective.addPane(tablePane, 5, gridPane);
        perspective.addPane(tablePane, 4, log, 0.57f);
        perspective.addPane(log, 5, tlp);
        perspective.addPane(log, 5, detailPane);
        perspective.addPane(log, 5, docPane);
        perspective.addPane(log, 5, contextPane);
        perspective.addPane(log, 5, unitPane);
        perspective.addPane(log, 5, footnotePane);
        perspective.addPane(log, 5, userAttrListPane);
        perspective.addPane(log, 5, calcPane);
        perspective.addPane(log, 5, contentModelPane);

        // These selections are made before the layout is stored as the default, so the default
        // includes the log, taxonomy and table panes as the selected ones.
        perspective.setSelected(true);
        log.setSelected(true);
        taxonomyPane.setSelected(true);
        tablePane.setSelected(true);

        perspective.setCurrentLayoutAsDefault();

        //////////////////////////////
        // Add Listeners
        //////////////////////////////
        addCommandListener(new CommandListener() {
            public void commandExecuted(Command command) {
                commandCount++;
                check();
            }

            public void commandRedone(Command command) {
                commandCount++;
                check();
            }

            public void commandUndone(Command command) {
                commandCount--;
                check();
            }

            // Only a change around the saved state can toggle the "(*)" mark.
            private void check() {
                // Example: from the saved point 0, one command gives 1 and the title gains "(*)";
                // a second gives 2 and is skipped because the mark is already there; undo back to
                // 1 is checked but changes nothing; undo to 0 removes the mark. Undoing past the
                // saved point gives -1, which is also dirty.
                if (commandCount < -1 || commandCount > 1) return;
                updateDisplayName();
            }
        });

        // Get Calculator
        getModelEventManager().addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object source, Model model, ModelEventType type) {
                    if (model.isModelTypeSupported(CalculatorModel.TYPE)) {
                        calculator = ((CalculatorModel) model).getCalculator();
                    }
            }

        });

        //////////////////////////////////
        // Other initializations.
        //////////////////////////////////
        feature = new InstanceEditFeature(this);

        addExtensionPoint(new InstanceCreatorExtensionPoint());
    }

    /**
     * The editor is created before the taxonomy is chosen, so any path that ends without a choice
     * removes this editor from its parent.
     */
    public void menuNew() {
        String[] taxonomy = new String[]{};
        String[] linkbase = new String[]{};
        // An extension that overrides selection supplies one schema and no linkbase; a null result
        // means the user gave up.
        if (extension != null && extension.overrideSelectTaxonomy()) {
            String tx = extension.selectTaxonomy(this);
            if (tx == null) {
                getParent().removeEditor(this);
                return;
            }
            taxonomy = new String[]{tx};
        } else {
            SchemaAndLinkbasePanel panel = new SchemaAndLinkbasePanel();
            FormValidationOKCancelDialog dialog =
                    new FormValidationOKCancelDialog(
                            (JFrame) SwingUtilities.getRoot(getComponent()),
                            MessageCreator.createMessage(
                                    "inscrt.labelChooseTaxonomy"),
                            panel);
            dialog.setErrorMessageVisible(false);
            dialog.setResizable(true);
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();
            if (!dialog.isAccepted()) {
                getParent().removeEditor(this);
                return;
            }
            taxonomy = panel.getSchemaFiles();
            linkbase = panel.getLinkbaseFiles();
            // The editor is closed only when both lists are empty or null; for example, one
            // linkbase file with no schema still proceeds to loading.
            if ((taxonomy == null || taxonomy.length == 0)
                    && (linkbase == null || linkbase.length == 0)) {

                getParent().removeEditor(this);
                return;
            }
        }
        // loadTaxonomy returns as soon as its thread starts, so the dirty state is cleared here
        // before the new instance is actually in the model.
        loadTaxonomy(taxonomy, linkbase);
        setChangedAfterSaved(false);
    }

    public void menuSave() {
        saveInstance(false);
    }

    /**
     * Suggests a .sid file beside the current instance and serializes the instance there when the
     * dialog is accepted; cancelling leaves the editor open.
     */
    public void menuSerialize() {
        String suggestSystemId =
                URIUtils.getUnescapedSystemId(
                        model.getInstance().getSystemId());
        // The backslash is searched only when no forward slash exists. Example:
        // "C:/data/report.xml" has its last dot after the last slash and becomes
        // "C:/data/report.sid".
        int lastSlash = suggestSystemId.lastIndexOf('/');
        if (lastSlash == -1) {
            lastSlash = suggestSystemId.lastIndexOf('\\');
        }
        int lastDot = suggestSystemId.lastIndexOf('.');
        // A dot that belongs to a directory name is left alone: "/data.v/report" has its dot
        // before the last slash, so the name is kept unchanged.
        if (lastDot != -1 && lastDot > lastSlash) {
            suggestSystemId =
                    suggestSystemId.substring(0, lastDot + 1) + "sid";
        }

        FileSelectionPanel panel = new FileSelectionPanel();
        panel.setFileString(suggestSystemId);
        panel.addChoosableFileFilter(new SerializedInstanceFileFilter());
        OKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                        (JFrame) SwingUtilities.getRoot(getComponent()),
                        MessageCreator.createMessage("inscrt.menuSaveSerialize"),
                        panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if (!dialog.isAccepted()) {
            return;
        } else {
            serializeInstance(panel.getFileString());
        }
    }

    /**
     * Like menuNew, this editor was opened for this one choice, so cancelling or choosing nothing
     * closes it.
     */
    public void menuOpen() {
        EditorFileSelectionPanel panel = new EditorFileSelectionPanel(this);
        panel.setDocumentType(4);
        panel.addChoosableFileFilter(new InstanceFileFilter());
        InstanceSummaryPanel isp = new InstanceSummaryPanel();
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(panel.getFileChooser(),
                isp);
        OKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                        (JFrame) SwingUtilities.getRoot(getComponent()),
                        MessageCreator.createMessage("inscrt.labelChooseInstance"),
                        panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if (!dialog.isAccepted()) {
            getParent().removeEditor(this);
            return;
        }
        // A blank path, including one made only of spaces, also closes the editor.
        String path = URIUtils.getUnescapedSystemId(panel.getFileString());
        if (path == null || path.trim().length() == 0) {
            getParent().removeEditor(this);
            return;
        }
        // savePersp false makes the load report INSTANCE_LOADED_FROM_OPEN_MENU; with no handler, a
        // failed load closes this editor.
        openHistory(
                new SingleFileOpenHistory(path), false, null);
        setChangedAfterSaved(false);
    }

    /**
     * Callers must pass a SingleFileOpenHistory; stored component properties are read only when it
     * is also a SimpleEditorOpenHistory. Work after the cast runs on a new thread, and the
     * handler, when given, receives the outcome instead of the editor closing itself.
     */
    private void openHistory(OpenHistory openHistory, final boolean savePersp, final StatusHandler handler) {

        SingleFileOpenHistory history =
                (SingleFileOpenHistory) openHistory;
        // The escaped form is handed to the load task; the .sid branch unescapes it again for file
        // access.
        final String systemId = URIUtils.getEscapedSystemId(history.getFullText());
        ConfigProperties props = null;
        if (openHistory instanceof SimpleEditorOpenHistory) {
            SimpleEditorOpenHistory editorHistory =
                    (SimpleEditorOpenHistory) openHistory;
            props = editorHistory.getComponentProperties();
        }
        // A name ending in .sid is treated as a serialized instance and loaded by
        // openSerializedInstance instead of being parsed as XML.
        if (systemId.endsWith(".sid")) {
            openSerializedInstance(URIUtils.getUnescapedSystemId(systemId), props, savePersp, handler);
            return;
        }
        final ConfigProperties finalProperties = props;
        // Each load creates its own URI map support; success calls checkAppliedURIMap and failure
        // calls undoMap on it.
        final URIMapSupport support = createURIMapSupport();
        final XBRLEntityResolver resolver =
                support.getEntityResolver();
        final LoadInstanceTask task = new LoadInstanceTask();
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        task.setThreadPriority(Thread.MIN_PRIORITY);

        // Apply the calculation options stored in the history to the processor.
        if (props != null && (props.getChild("core.calculation") != null || props.getChild("calculationXLinkRoleContextRelationship") != null)) {
            ConfigProperties calculationProps = props.getChild("core.calculation");
            ConfigProperties contextRelationshipProps = props.getChild("calculationXLinkRoleContextRelationship");
            XBRLProcessor proc = task.getXBRLProcessor();
            try {
                CalculationOption option = new CalculationOption();
                if (calculationProps != null) {
                    // Stored modes 0, 1 and 2 are copied as the same contributing item type; any
                    // other value leaves that option at its default.
                    int mode = calculationProps.getPropertyAsInt("calculationMode");
                    switch (mode) {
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
                    // A missing or empty value keeps the default; any other text counts as true
                    // only for "true" in any case, so "yes" gives false.
                    String incompleteCalculationIgnored = calculationProps.getProperty("incompleteCalculationIgnored");
                    if (incompleteCalculationIgnored != null && incompleteCalculationIgnored.length() > 0)
                        option.setIncompleteCalculationIgnored("true".equalsIgnoreCase(incompleteCalculationIgnored));
                    String computationErrorAllowed = calculationProps.getProperty("computationErrorAllowed");
                    if (computationErrorAllowed != null && computationErrorAllowed.length() > 0)
                        option.setComputationErrorAllowed("true".equalsIgnoreCase(computationErrorAllowed));

                }
                if (contextRelationshipProps != null) {
                    SequenceXLinkRoleContextRelationship relationship = CalculationRelationshipCore.loadRelationship(contextRelationshipProps);
                    if (relationship != null)
                        option.setCalculationFilter(new SequenceXLinkRoleContextRelationshipCalculationFilter(relationship));

                }
                // The option is set on the processor as the last step, so an exception anywhere
                // before this line leaves the processor's calculation option unchanged.
                proc.setProperty("http://www.belnonex.com/xml/xwand/calculation-option", option);
            } catch (Exception ex) {
            }
        }

        // prepareForTask runs before the task starts, and cleanTask runs on the event thread after
        // both success and failure.
        feature.prepareForTask(task);
        task.setEntityResolver(resolver);
        // Authenticator.setDefault replaces the default for the whole JVM, so every later
        // authentication request, from any editor, goes to this dialog-based authenticator.
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));
        Thread thread = new Thread() {
            public void run() {
                try {
                    // A Source carried by the history is preferred; the system ID is used only
                    // when the history has none.
                    Source src = history.getSource();
                    if (src == null) {
                        task.setSystemId(systemId);
                    } else {
                        task.setSource(src);
                    }
                    // Blocks this background thread until loading finishes or fails.
                    task.startAndWait();

                    // Events queued later by this thread run after this one on the event thread,
                    // so the wait cursor shows while the model events run, and the default cursor
                    // queued by finally is restored after them.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            InstanceCreator.this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });
                    // Undo history from any earlier document is cleared before the new instance
                    // replaces it in the model.
                    clearCommands();
                    final Instance instance = task.getInstance();
                    // The history ID is taken from the loaded instance rather than from the
                    // requested path.
                    historySystemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
                    // Whitespace and empty segments are normalized before the model is set, so
                    // listeners see only the normalized instance.
                    normalizeDocumentFragments(instance);
                    model.setInstance(instance);

                    updateDisplayName();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            newFlag = false;
                            reloadMenuItem.setEnabled(true);
                            feature.cleanTask();

                            if (extension != null) {
                                extension.instanceLoaded(
                                        InstanceCreator.this, instance);
                            }
                            support.checkAppliedURIMap();

                            // The loaded event tells panes whether the load came from history or
                            // from the open menu.
                            ModelEventType type =
                                    savePersp ? InstanceModel.INSTANCE_LOADED_FROM_HISTORY : InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU;

                            getModelEventManager().dispatchModelEvent(
                                    InstanceCreator.this, model, type);
                            // Panes receive the loaded event first, then the stored settings, then
                            // the completion event.
                            if (finalProperties != null) {
                                loadConfigProperties(
                                        0, finalProperties);
                            }
                            getModelEventManager()
                                    .dispatchModelEvent(
                                            InstanceCreator.this,
                                            model,
                                            InstanceModel.INSTANCE_LOAD_COMPLETED);
                            if (handler != null)
                                handler.completed(true);
                        }
                    });
                } catch (final TaskException te) {
                    // Level 1 matches JOptionPane.INFORMATION_MESSAGE and 0 matches ERROR_MESSAGE,
                    // so a canceled load is shown as information and other failures as errors.
                    final int level;
                    final String message;
                    Throwable cause = te.getCause();
                    if (cause instanceof TaskCanceledException) {
                        level = 1;
                        message = te.getMessage();
                    } else {
                        level = 0;
                        message = te.getMessage();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(
                                    getRootWindow(),
                                    message,
                                    level);
                            feature.cleanTask();
                            support.undoMap();
                            if (handler != null)
                                handler.completed(false);
                            else {
                                // Without a handler, a genuine failure also invalidates the
                                // history entry before the editor closes; a cancel keeps the
                                // entry. With a handler, as in reload, the handler decides and the
                                // editor stays.
                                if (!(cause instanceof TaskCanceledException))
                                    getParent().invalidateOpenHistory(history);
                                getParent().removeEditor(InstanceCreator.this);
                            }
                        }
                    });
                } finally {
                    // Queued last on both paths, so the default cursor returns after the success
                    // or error handling has run.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            InstanceCreator.this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * The file is opened on the calling thread, so a missing file is reported at once and the task
     * never starts. Stored settings come from the serialized file itself through the task.
     */
    private void openSerializedInstance(final String systemId, ConfigProperties properties, final boolean savePersp, final StatusHandler handler) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(systemId);
        } catch (FileNotFoundException fnfe) {
            final String msg = MessageCreator.createMessage("inscrt.msgFileNotFound",
                    new Object[]{systemId});
            MessageDialog.showMessageDialog(getRootWindow(), msg, JOptionPane.ERROR_MESSAGE);
            if (handler != null)
                handler.completed(false);
            else
                getParent().removeEditor(InstanceCreator.this);
            return;
        }
        final DeserializeInstanceTask task = new DeserializeInstanceTask(fis, systemId);
        task.setThreadPriority(Thread.MIN_PRIORITY);
        feature.prepareForTask(task);
        Thread taskThread = new Thread() {
            public void run() {
                try {
                    task.startAndWait();
                    clearCommands();
                    final Instance instance = task.getInstance();
                    historySystemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
                    normalizeDocumentFragments(instance);
                    // Unlike an XML load, the 2001 namespace prefixes are removed and the iso4217
                    // prefix is set after deserializing.
                    removeUnusedPrefixes(instance);
                    instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
                    model.setInstance(instance);
                    final ConfigProperties configProps = task.getConfigProperties();

                    updateDisplayName();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            newFlag = false;
                            reloadMenuItem.setEnabled(true);
                            feature.cleanTask();
                            // The wait cursor is set and reset within this one runnable, around
                            // the model events and settings.
                            InstanceCreator.this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            ModelEventType type =
                                    savePersp ? InstanceModel.INSTANCE_LOADED_FROM_HISTORY : InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU;

                            getModelEventManager().dispatchModelEvent(
                                    InstanceCreator.this, model, type);
                            if (configProps != null) {
                                loadConfigProperties(
                                        0, configProps);
                            }
                            getModelEventManager()
                                    .dispatchModelEvent(
                                            InstanceCreator.this,
                                            model,
                                            InstanceModel.INSTANCE_LOAD_COMPLETED);

                            InstanceCreator.this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            if (handler != null)
                                handler.completed(true);
                        }
                    });
                } catch (TaskException te) {
                    int level;
                    String message;
                    Throwable cause = te.getCause();
                    if (cause instanceof TaskCanceledException) {
                        level = 1;
                        message = te.getMessage();
                    } else if (cause instanceof FileNotFoundException) {
                        level = 0;
                        message = MessageCreator.createMessage("inscrt.msgFileNotFound",
                                new Object[]{systemId});
                    } else {
                        level = 0;
                        message = te.getMessage();
                    }
                    final int level_ = level;
                    final String message_ = message;
                    // Unlike openHistory, a failure here never invalidates the open-history entry.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(), message_, level_);
                            feature.cleanTask();
                            if (handler != null)
                                handler.completed(false);
                            else
                                getParent().removeEditor(InstanceCreator.this);
                        }
                    });
                }
            }
        };
        taskThread.start();
    }

    /**
     * Any exception while building or loading closes this editor without showing a message.
     */
    public void createInstance(TaxonomySet taxonomySet) {
        try {
            Instance inst = createNewInstance(taxonomySet);
            // newFlag and reloadMenuItem's status are set.
            loadInstance(inst, true);
        } catch (Exception e) {
            getParent().removeEditor(this);
        }
    }

    public void loadInstance(Instance instance, boolean newFlag) {
        loadInstance(instance, newFlag, null);
    }

    /**
     * Sets the flags that the two-argument loadInstance relies on; reload is enabled only for an
     * instance that is not new.
     */
    public void loadInstance(Instance instance, boolean newFlag, final ConfigProperties props) {
        this.newFlag = newFlag;
        reloadMenuItem.setEnabled(!newFlag);
        loadInstance(instance, props);
    }

    /**
     * newFlag should  be set before this method is called.
     */
    public void loadInstance(final Instance instance, final ConfigProperties props) {
        clearCommands();
        model.setInstance(instance);
        historySystemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
        updateDisplayName();
        Runnable runnable = new Runnable() {
            public void run() {
                if (extension != null) {
                    // The extension is told about a new instance or a loaded one according to
                    // newFlag as set by the caller.
                    if (newFlag)
                        extension.newInstanceCreated(InstanceCreator.this, instance);
                    else
                        extension.instanceLoaded(InstanceCreator.this, instance);
                }

                // This path always reports INSTANCE_LOADED_FROM_OPEN_MENU, then applies the given
                // settings, then reports completion.
                getModelEventManager().dispatchModelEvent(
                        InstanceCreator.this, model, InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU);
                if (props != null)
                    loadConfigProperties(0, props);
                getModelEventManager().dispatchModelEvent(
                        InstanceCreator.this,
                        model,
                        InstanceModel.INSTANCE_LOAD_COMPLETED);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Parses the chosen schema and linkbase files into DOM sources, loads them as a taxonomy set
     * on a background thread, and builds a new instance from that set.
     */
    private void loadTaxonomy(final String[] taxonomy, final String[] linkbase) {
        final LoadTaxonomyTask task = new LoadTaxonomyTask();
        task.setThreadPriority(Thread.MIN_PRIORITY);
        feature.prepareForTask(task);
        final URIMapSupport support = createURIMapSupport();
        task.setEntityResolver(support.getEntityResolver());
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));
        Thread thread = new Thread() {
            public void run() {
                try {
                    try {
                        // Each path is resolved through the URI map resolver first and read
                        // directly only when the resolver returns null.
                        Source[] taxonomySources = new Source[taxonomy.length];
                        for (int i = 0, iLen = taxonomy.length; i < iLen; ++i) {
                            String sid = taxonomy[i];
                            Source src =
                                    task.getEntityResolver().resolveInputEntity(
                                            null, sid);
                            if (src == null) {
                                src = new StreamSource(sid);
                            }
                            // The DOM source is given the requested path as its system ID, so each
                            // parsed document carries its original location.
                            src = XMLUtils.getDOMSource(src);
                            ((DOMSource) src).setSystemId(sid);
                            taxonomySources[i] = src;
                        }
                        Source[] linkbaseSources = new Source[linkbase.length];
                        for (int i = 0, iLen = linkbase.length; i < iLen; ++i) {
                            String sid = linkbase[i];
                            Source src =
                                    task.getEntityResolver().resolveInputEntity(
                                            null, sid);
                            if (src == null) {
                                src = new StreamSource(sid);
                            }
                            src = XMLUtils.getDOMSource(src);
                            ((DOMSource) src).setSystemId(sid);
                            linkbaseSources[i] = src;
                        }
                        task.setSources(taxonomySources, linkbaseSources);
                    } catch (IOException ex) {
                        if (!(ex instanceof FileNotFoundException)) {
                            throw new TaskException(task, ex);
                        }
                        try {
                            URIUtils.fixException((FileNotFoundException) ex);
                        } catch (FileNotFoundException fnfe) {
                            throw new TaskException(task, fnfe);
                        }
                    }
                    task.startAndWait();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            InstanceCreator.this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });
                    clearCommands();
                    TaxonomySet taxonomySet = task.getTaxonomySet();
                    // createNewInstance also sets newFlag and disables reload, here on the
                    // background thread.
                    final Instance instance = createNewInstance(taxonomySet);
                    model.setInstance(instance);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            feature.cleanTask();
                            if (extension != null) {
                                // An extension returning false cancels the creation: the editor is
                                // removed and the URI map undone on a later event, and no system
                                // ID, title or load events are set.
                                if (!extension.newInstanceCreated(InstanceCreator.this, instance)) {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            feature.cleanTask();
                                            getParent().removeEditor(InstanceCreator.this);
                                            support.undoMap();
                                        }
                                    });
                                    return;
                                }
                            }
                            // The history ID and title are set only after the extension has
                            // accepted the new instance.
                            historySystemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
                            updateDisplayName();
                            // newFlag and reloadMenuItem are already set in createNewInstance().
                            support.checkAppliedURIMap();

                            // New instances report INSTANCE_LOADED rather than either of the open
                            // variants, then completion.
                            getModelEventManager().dispatchModelEvent(
                                    InstanceCreator.this, model, InstanceModel.INSTANCE_LOADED);
                            getModelEventManager().dispatchModelEvent(
                                    InstanceCreator.this, model, InstanceModel.INSTANCE_LOAD_COMPLETED);
                        }
                    });
                } catch (final TaskException tex) {
                    final int level;
                    final String message;
                    if (tex.getCause() instanceof TaskCanceledException) {
                        level = 1;
                        message = tex.getMessage();
                    } else {
                        level = 0;
                        message = tex.getMessage();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(
                                    getRootWindow(),
                                    message,
                                    level);
                            feature.cleanTask();
                            getParent().removeEditor(InstanceCreator.this);
                            support.undoMap();
                        }
                    });
                } catch (final Exception ex) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(
                                    getRootWindow(),
                                    ex.getMessage(),
                                    JOptionPane.ERROR_MESSAGE);
                            feature.cleanTask();
                            getParent().removeEditor(InstanceCreator.this);
                            support.undoMap();
                        }
                    });
                } finally {
                    // Queued after any success or error runnable, so the default cursor comes back
                    // last.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            InstanceCreator.this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Builds a blank instance from the taxonomy set and places it beside the first primary schema;
     * it needs at least one primary schema.
     */
    final Instance createNewInstance(TaxonomySet taxonomySet) throws XBRLProcessorException {

        String sid = taxonomySet.getPrimarySchemas().get(0).getSystemId();

        String instanceSystemId = null;
        // For a remote schema the instance goes into the last chooser folder, or user.dir when
        // none; for a local schema such as /tax/a.xsd it becomes /tax/instance.xml.
        if (sid.matches("^https?://.*$")) {
            String currentDir = FileSelectionPanel.getInitPath();
            String path =
                    currentDir != null
                            ? currentDir : System.getProperty("user.dir");
            instanceSystemId =
                    path + File.separator + "instance.xml";
        } else {
            File dir =
                    new File(URIUtils.getUnescapedSystemId(sid));
            instanceSystemId =
                    dir.getParent() + File.separator + "instance.xml";
        }

        try {
            XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();

            // Add the primary schema only if it is not referenced by "schemaRef".
            if (schemas.size() > 0) {
                XMLSchema schema = (XMLSchema) schemas.get(0);
                if (!taxonomySet.isReferencedBySchemaRef(schema))
                    taxonomySet.addPrimarySchema(schema);
            }

            Instance inst = xbrlProc.newInstance(taxonomySet, instanceSystemId);
            XWandUtils.completeLinkbaseRef(inst, taxonomySet);

            NamespacePrexiesCopy prefixesCopy = new NamespacePrexiesCopy();
            prefixesCopy.copyNamespacePrefixes(inst);

            // The 2001 prefixes are dropped first and the standard iso4217, xbrli and link
            // prefixes are then bound, so these three names are set on every new instance.
            removeUnusedPrefixes(inst);
            inst.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
            inst.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
            inst.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");

            // Marks the instance as unsaved with no document behind it, so reload is disabled.
            newFlag = true;
            reloadMenuItem.setEnabled(false);

            return inst;
        } catch (XBRLProcessorException xpe) {
            throw xpe;
        }
    }

    /**
     * Asks before reloading when the instance is new or has unsaved changes, because reloading
     * reads the saved document again; a new instance then returns at once in reloadInstance.
     */
    protected void menuReload() {
        if (newFlag || isChangedAfterSaved()) {
            int result =
                    JOptionPane.showConfirmDialog(
                            getComponent(),
                            MessageCreator.createMessage("inscrt.msgSaveBeforeReloading"),
                            MessageCreator.createMessage("common.dialogConfirm"),
                            JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes saves first and reloads only if the save succeeds. No discards the changes and
            // reloads. Cancel, or closing the dialog (CLOSED_OPTION), does nothing.
            if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
                return;
            } else if (result == JOptionPane.NO_OPTION) {
                reloadInstance();
            } else {
                // The handler runs once saving ends, and only success leads to a reload.
                saveInstance(false, new StatusHandler() {
                    public void completed(boolean succeeded) {
                        if (succeeded)
                            reloadInstance();
                    }
                });
            }
        } else {
            reloadInstance();
        }
    }


    /**
     * Replaces this editor with a fresh one that reopens the current document from history; the
     * old editor is removed only if the reopen succeeds.
     */
    public void reloadInstance() {
        if (newFlag || model.getInstance() == null)
            return;
        model.getInstance();
        // The snapshot carries the current config properties; it is null when the local file no
        // longer exists, and then nothing happens.
        SimpleEditorOpenHistory history =
                (SimpleEditorOpenHistory) saveOpenHistory();
        if (history == null) return;
        final InstanceCreator newIc = new InstanceCreator();
        getParent().addEditor(newIc);
        Frame frame1 = (Frame) newIc.getRootWindow();
        final Frame myFrame = (Frame) getRootWindow();
        // The new editor takes this window's bounds; this window is hidden only when the new
        // editor has a frame of its own.
        frame1.setBounds(myFrame.getBounds());
        if (myFrame != frame1) {
            myFrame.setVisible(false);
        }
        // On failure this window is shown again and the new editor removed; on success this editor
        // is removed and the new one selected.
        newIc.openHistory(history, true, new StatusHandler() {
            public void completed(boolean status) {
                if (!status) {
                    myFrame.setVisible(true);
                    getParent().removeEditor(newIc);
                    InstanceCreator.this.setSelected(true);
                } else {
                    getParent().removeEditor(InstanceCreator.this);
                    newIc.setSelected(true);
                }
            }
        });
    }

    /**
     * Removes the prefixes for the two 2001 namespaces, leaving other prefixes as they are.
     */
    final void removeUnusedPrefixes(Instance inst) {
        inst.removeNamespacePrefix("http://www.xbrl.org/2001/instance");
        inst.removeNamespacePrefix("http://www.xbrl.org/2001/XLink/xbrllinkbase");
    }

    public void saveInstance(boolean saveAs) {
        saveInstance(saveAs, null);
    }

    /**
     * Reports the outcome to the handler, when one is given, on every path, including a cancelled
     * system-ID choice and an extension veto.
     */
    public void saveInstance(boolean saveAs, final StatusHandler handler) {
        // A new instance has no document yet, so a location is always requested first; cancelling
        // ends the save with false.
        if (newFlag && !setSystemId(true)) { // saveAs is set forcibly
            if (handler != null) handler.completed(false);
            return;
        }

        if (extension != null
                && !extension.instanceSaving(this, model.getInstance())) {
            if (handler != null) handler.completed(false);
            return;
        }

        // The flags and history ID are updated in the callback itself; the dirty state, title,
        // INSTANCE_SAVED event and handler run on the event thread.
        TaskResultHandler taskResultHandler = new TaskResultHandler() {
            public void completed(Task task) {
                newFlag = false;
                reloadMenuItem.setEnabled(true);
                historySystemId = URIUtils.getUnescapedSystemId(model.getInstance().getSystemId());
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setChangedAfterSaved(false);
                        updateDisplayName();
                        getModelEventManager().dispatchModelEvent(
                                InstanceCreator.this, model, InstanceModel.INSTANCE_SAVED);
                        if (handler != null) handler.completed(true);
                    }
                });
            }

            public void canceled(Task task) {
                if (handler != null) handler.completed(false);
            }

            public void exceptionOccurred(Task task, Throwable t) {
                if (handler != null) handler.completed(false);
            }
        };
        // The current calculator, possibly null, is passed along with the instance and the saveAs
        // choice.
        feature.saveInstance(model.getInstance(), saveAs, true, taskResultHandler, calculator);
    }

    /**
     * Reads the shared validation option; with no option model registered, schema validation is
     * off.
     */
    private boolean isXMLSchemaValidationEnabled() {
        ValidationOptionModel valOpt =
                (ValidationOptionModel) getParent().getOptionManager().getOptionModel(ValidationOptionModel.TYPE);
        return (valOpt != null) ?
                valOpt.isXMLSchemaValidationEnabled() : false;
    }

    /**
     * The output file is opened on the calling thread; if it cannot be opened the stack trace is
     * printed and nothing is serialized.
     */
    public void serializeInstance(String filename) {
        final Instance inst = model.getInstance();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            return;
        }

        // The editor's config properties are stored with the instance, and openSerializedInstance
        // reads them back through the task when the file is opened.
        ConfigProperties props = saveConfigProperties(0);
        final SerializeInstanceTask task =
                new SerializeInstanceTask(inst, props, fos);
        feature.prepareForTask(task);
        Thread tsk = new Thread() {
            public void run() {
                try {
                    task.startAndWait();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            feature.cleanTask();
                        }
                    });
                } catch (final TaskException tex) {
                    // Same level mapping as the load paths: a cancel shows as information and any
                    // other failure as an error.
                    final int level;
                    Throwable cause = tex.getCause();
                    if (cause instanceof TaskCanceledException) {
                        level = 1;
                    } else {
                        level = 0;

                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(
                                    getRootWindow(),
                                    tex.getMessage(),
                                    level);
                            feature.cleanTask();
                        }
                    });
                }
            }
        };
        tsk.start();
    }

    /**
     * Validates the current instance on a background thread, using the schema validation option
     * and, when a calculator is known, its calculation settings.
     */
    public void validateInstance() {
        final ValidateInstanceTask task =
                new ValidateInstanceTask(model.getInstance());
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        task.setThreadPriority(Thread.MIN_PRIORITY);

        if (calculator != null) {
            XBRLProcessor proc = task.getXBRLProcessor();
            try {
                // Modes 0, 1 and 2 select specified-only, specified-then-calculated and
                // calculated-then-specified contributing items; any other mode leaves that
                // property unset.
                switch (calculator.getCalculationMode()) {
                    case 0:
                        proc.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "specified-only");
                        break;
                    case 1:
                        proc.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "specified-then-calculated");
                        break;
                    case 2:
                        proc.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "calculated-then-specified");
                }
                proc.setProperty("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation", calculator.isIncompleteCalculationIgnored() ? "yes" : "no");
                proc.setProperty("http://www.belnonex.com/xml/xwand/allow-computation-error", calculator.isComputationErrorAllowed() ? "yes" : "no");
            } catch (XBRLProcessorException ex) {
            }
        }

        Thread tsk = new Thread() {
            public void run() {
                // Locking on the editor makes validations started from this editor run one after
                // another instead of overlapping.
                synchronized (InstanceCreator.this) {
                    feature.prepareForTask(task);
                    try {
                        task.startAndWait();

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                updateDisplayName();
                                feature.cleanTask();
                                // A completed task may still report errors; only a thrown
                                // TaskException takes the failure branch.
                                if (!task.errorOccured()) {
                                    showMessageDialog(MessageCreator.createMessage("inscrt.msgValidationCompletedNoErrors"));
                                } else {
                                    showErrorDialog(MessageCreator.createMessage("inscrt.msgValidationCompletedSomeErrors"));
                                }
                            }
                        });
                    } catch (final TaskException tex) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // A cancel gets one information message; other failures show the
                                // task's message and then a general failure message.
                                if (tex.getCause() instanceof TaskCanceledException) {
                                    showMessageDialog(tex.getMessage());
                                } else {
                                    showErrorDialog(tex.getMessage());
                                    showErrorDialog(MessageCreator.createMessage("inscrt.msgValidationFailed"));
                                }
                            }
                        });
                    }
                }
            }
        };
        tsk.start();
    }

    /**
     * For a new instance the location prompt is left to saveInstance; otherwise the user picks the
     * new location here, and cancelling skips the save.
     */
    protected void menuSaveAs() {
        if (newFlag || setSystemId(true))
            saveInstance(true);
    }

    /**
     * Changes only the system ID; the instance is marked changed but nothing is written.
     */
    protected void menuProperty() {
        setSystemId();
    }

    /**
     * @return true means systemId was set.
     */
    public boolean setSystemId() {
        return setSystemId(false);
    }

    /**
     * @param saveAs true forces a user to choose systemID
     * @return true means systemId was set.
     */
    public boolean setSystemId(boolean saveAs) {
        // An extension that overrides system IDs fully replaces the edit feature's dialog; both
        // paths mark the instance changed and report INSTANCE_SYSTEMID_CHANGED.
        if (extension != null && extension.overrideUpdateSystemIds()) {
            if (!extension.updateSystemIds(this, model.getInstance())) {
                return false;
            }
            updateDisplayName();
            setChangedAfterSaved(true);

            getModelEventManager().dispatchModelEvent(
                    this, model, InstanceModel.INSTANCE_SYSTEMID_CHANGED);
            return true;
        }
        if (feature.setSystemId(model.getInstance())) {
            updateDisplayName();
            setChangedAfterSaved(true);
            getModelEventManager().dispatchModelEvent(
                    this, model, InstanceModel.INSTANCE_SYSTEMID_CHANGED);
            return true;
        }
        return false;
    }

    /**
     * Example: with a document at /data/a.xml and unsaved changes the title reads NAME plus " - ",
     * the display form of that path, and " (*)"; document information, when any function supplies
     * it, replaces the path part.
     */
    final void updateDisplayName() {
        String displayName = NAME;
        Instance inst = model.getInstance();
        if (inst != null) {
            final String sid = URIUtils.getUnescapedSystemId(inst.getSystemId());
            int slash = sid.lastIndexOf('/');
            int backslash = sid.lastIndexOf('\\');
            int lastSlash = backslash > slash ? backslash : slash;
            String name = URIUtils.getURIForDisplay(sid);
            displayName = displayName + " - " + name;

            String docInfo = getDocumentInformation(inst);
            if (docInfo != null) {
                displayName =  NAME + " - " + docInfo;
            }
        }
        if (isChangedAfterSaved()) {
            displayName += " (*)";
        }
        setDisplayName(displayName);
    }

    /**
     * Asks each registered document information function in turn and returns the first non-null
     * answer, or null when none answers.
     */
    private String getDocumentInformation(Instance inst) {
        Object[] dif =
                getFunctionManager().findFunctions(
                        DocumentInformationFunction.TYPE);
        for (int i = 0; i < dif.length; i++) {
            String docInfo = ((DocumentInformationFunction) dif[i]).getDocumentInformation(inst);
            if (docInfo != null) return docInfo;
        }
        return null;
    }

    /**
     * savePersp true marks the load as coming from history; with no handler, a failed load
     * invalidates the entry and closes the editor.
     */
    public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
        openHistory(history, true, null);
    }

    /**
     * Returns null for a new or empty editor. A registered ModifyOpenHistoryFunction gets the
     * final say over the entry; without one, an entry for a local file that no longer exists is
     * dropped.
     */
    public OpenHistory saveOpenHistory() {
        if (newFlag || model.getInstance() == null) return null;
        ConfigProperties props = saveConfigProperties(0);
        OpenHistory good = new SimpleEditorOpenHistory(ID, NAME, historySystemId, getDocumentInformation(model.getInstance()), props);
        ModifyOpenHistoryFunction mohf = (ModifyOpenHistoryFunction) getFunctionManager().findFunction(ModifyOpenHistoryFunction.TYPE);
        if (mohf == null) {
            final File fileOpenHistory = new File(historySystemId);
            if (!historySystemId.matches("https?://.*") && !fileOpenHistory.exists()) return null;
        } else {
            return mohf.modifyOpenHistory(good);
        }
        return good;
    }

    /**
     * Dirty when the flag is set or when commands have been applied or undone since the saved
     * point.
     */
    public boolean isChangedAfterSaved() {
        return changedAfterSaved || commandCount != 0;
    }

    /**
     * Passing false marks the saved point and zeroes the command count; the title is refreshed
     * only when the flag itself changes.
     */
    public void setChangedAfterSaved(boolean changedAfterSaved) {
        if (!changedAfterSaved) {
            commandCount = 0;
        }
        if (this.changedAfterSaved != changedAfterSaved) {
            this.changedAfterSaved = changedAfterSaved;
            updateDisplayName();
        }
    }

    /**
     * Returns true when closing may proceed; unsaved changes ask for confirmation and only Yes
     * allows closing.
     */
    public boolean isClosable() {
        if (historySystemId != null) {
            // A local document that has disappeared is treated as unsaved, so the user is asked
            // before the editor closes.
            if (!historySystemId.
                    toLowerCase().
                    startsWith("http://") && !historySystemId.
                    toLowerCase().
                    startsWith("https://")
                    && !new File(historySystemId).exists()) {
                setChangedAfterSaved(true);
            }
        }
        if (isChangedAfterSaved()) {
            setSelected(true);
            int result =
                    JOptionPane.showConfirmDialog(
                            getComponent(),
                            MessageCreator.createMessage(
                                    "inscrt.msgInstanceNotSaved"),
                            MessageCreator.createMessage(
                                    "common.confirmExit"),
                            JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each call creates a fresh support object for this editor under the "repository" key; load
     * paths use one per load.
     */
    public URIMapSupport createURIMapSupport() {
        return new URIMapSupport(this, "repository");
    }

    final void showMessageDialog(String msg) {
        MessageDialog.showMessageDialog(getComponent(),
                msg,
                JOptionPane.INFORMATION_MESSAGE);
    }

    final void showErrorDialog(String msg) {
        MessageDialog.showMessageDialog(getComponent(),
                msg,
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Drops empty segments and scenarios and strips whitespace-only text from context segments,
     * scenarios and footnotes, before the instance reaches the model.
     */
    final void normalizeDocumentFragments(Instance instance) {
        // context
        ContextList contexts = instance.getContexts();
        for (int i = 0, len = contexts.size(); i < len; ++i) {
            Context ctx = contexts.get(i);
            ContextEntity entity = ctx.getEntity();
            if (entity != null) {
                Segment segment = entity.getSegment();
                if (segment != null) {
                    DocumentFragment df = segment.getSegmentElements();
                    // A segment with no fragment or an empty one is removed from its entity;
                    // otherwise the cleaned fragment is set back.
                    if (df == null || !df.hasChildNodes()) {
                        entity.setSegment(null);
                    } else {
                        removeIgnorableWhiteSpace(df);
                        segment.setSegmentElements(df);
                    }
                }
            }
            Scenario scenario = ctx.getScenario();
            if (scenario != null) {
                DocumentFragment df = scenario.getScenarioElements();
                if (df == null || !df.hasChildNodes()) {
                    ctx.setScenario(null);
                } else {
                    removeIgnorableWhiteSpace(df);
                    scenario.setScenarioElements(df);
                }
            }
        }

        // footnote
        FootnoteLink link = instance.getFootnoteLink();
        // A footnote linked from several anchors is cleaned only once, tracked through the set of
        // footnotes already seen.
        AnchorList anchors = link.getAnchors();
        Set evaluatedFootnotes = new HashSet();
        for (int i = 0, iLen = anchors.size(); i < iLen; ++i) {
            ResourceList resources = link.getResources(anchors.get(i));
            for (int j = 0, jLen = resources.size(); j < jLen; ++j) {
                Footnote footnote = (Footnote) resources.get(j);
                if (!evaluatedFootnotes.contains(footnote)) {
                    evaluatedFootnotes.add(footnote);
                    DocumentFragment df = footnote.getFootnoteElements();
                    if (df != null) {
                        footnote.setFootnoteElements(XMLUtils.removeIgnorableWhitespace(df));
                    }
                }
            }
        }
    }

    /**
     * Only direct children are examined: a child holding only whitespace, such as a newline with
     * indentation, is removed, while text such as " x " is kept.
     */
    private void removeIgnorableWhiteSpace(Node df) {
        Node node = df.getFirstChild();
        while (node != null) {
            // The next sibling is read before removal, because a removed DOM node no longer has a
            // sibling to walk to.
            Node next = node.getNextSibling();
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                String value = node.getNodeValue();
                if (value == null || value.trim().length() == 0) {
                    df.removeChild(node);
                }
            }
            node = next;
        }
    }

    private static class ToolVersionDialog extends VersionDialog {
        public ToolVersionDialog(Frame frame) {
            super(frame,
                    InstanceCreatorConstants.PRODUCT_NAME + "\n" +
                            NAME + "(" + "101" + ")" + "\n" +
                            InstanceCreatorConstants.COPYRIGHT,
                    Icons.IC_48_ICON);
        }
    }

    /**
     * Callback for load, save and reload results: true means the operation completed, false means
     * it failed or was cancelled.
     */
    public interface StatusHandler {
        public void completed(boolean status);
    }
}
