package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.impl.DocumentInformationCreator;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationParser;
import com.belnonex.xml.xbrl.edinet2008.report.util.DefaultDecimalScaleProvider;
import com.belnonex.xml.xbrl.edinet2008.report.util.PresentationInformationGenerator;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.StandardTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.TDnetTaxonomyAnalyzer;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.AnalyzeXBRLFile;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.MakeInstanceUtilities;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.MakeLinkUtilities;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.PropertyMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetTemplateInstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.MonetaryUnitInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.pane.EdinetInstanceTablePane;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.ConvertPanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.FilePropertyPanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.ConsoleViewOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.TDnetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.task.EdinetLoadInstanceTask;
import com.belnonex.xml.xbrl.inscrt2.edinet.task.EdinetSaveTaxonomyTask;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetDocumentUpdater;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetEntityResolver;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.InstanceSettingDialog;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.tdnet.CashFlowChangeDialog;
import com.belnonex.xml.xbrl.inscrt2.tdnet.RemoveLinkUtilities;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.preparer.edit.panel.CustomizedFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DialogSingleFileOverwriteHandler;
import com.belnonex.xml.xbrl.util.task.FileOverwriteHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Editor whose state lives entirely in instance fields, so each tab made through newInstance keeps
 * its own instance, panes, format flags and TDnet model; the only global effect below is the
 * default Authenticator that loading and saving install.
 */
public class EdinetInstanceCreator extends AbstractEditor {

    /**
     * Returned by getId and written into each history entry built by saveOpenHistory, so history
     * entries carry this value as their editor identifier.
     */
    public static final String ID = "editor.edinetinscrt";
    /**
     * Base of the window title; updateWindowTitle appends " - " and the display form of the
     * current file.
     */
    public static final String NAME = "XWand Tool";

    /**
     * Kept as a field, unlike the other menu items, so dispose can detach its executor and the
     * toolbar can share the same item.
     */
    private SaveMenuItemInfo saveMenuItem;
    private InstanceModel instanceModel;
    /**
     * True once the current instance has an output location, either after a load or after
     * showInstanceSettingDialog; menuSave passes it as the overwrite-confirm flag, saveAll shows
     * the property dialog when it is true, and saveOpenHistory records nothing while it is false.
     */
    private boolean fileBacked;
    /**
     * Set by the command permitter for every command, by setSystemId, and by isClosable for a
     * missing local file; cleared after a successful save, by clean, and after each open call.
     */
    private boolean modified = false;
    /**
     * Unescaped path of the current instance; saveOpenHistory stores it and both it and isClosable
     * test whether it exists on disk.
     */
    private String outputPath;
    /**
     * Main pane; loading, conversion and saving all go through it, and refreshConsolePane anchors
     * the console layout on it.
     */
    private EdinetInstanceTablePane tablePane;
    /**
     * Parses an existing presentation information file; errors go to the same logger as the
     * document information creator.
     */
    private PresentationInformationParser presentationParser;
    private DocumentInformationCreator documentInformationCreator;
    private Transformer copyTransformer;
    /**
     * The presentation information last shown in the table; setSystemId hands it to
     * EdinetDocumentUpdater so renamed instances keep it in step.
     */
    private PresentationInformationImpl presentationInformation;
    /**
     * Never null, because setHistoryTitle maps null to an empty string; used as the title of the
     * history entry.
     */
    private String historyTitle = "";
    /**
     * Chooses EDINET naming when true and TDnet naming when false, both in setSystemId and
     * showInstanceSettingDialog; it also decides whether TDnet taxonomy folders are added to the
     * entity resolver.
     */
    private boolean edinetFormat = true; // false means TDnet
    /**
     * TDnet naming data (securities code, report date and count, report type) used to build TDnet
     * system ids; it is null while only EDINET data has been handled.
     */
    private TDnetDocumentModel tdnetDocumentModel = null;
    /**
     * Snapshot of tdnetDocumentModel taken before the property dialog, so updateTDnet can compare
     * the naming before and after the user's edit.
     */
    private TDnetDocumentModel tdnetDocumentModelBackup = null;
    /**
     * Set by menuConvert; while true, a load keeps the TDnet model built from the convert dialog
     * instead of deriving one from the file, and always adds TDnet taxonomy folders to the
     * resolver.
     */
    private boolean convertInProgress = false;
    /**
     * Direction chosen in menuConvert; convertData reads it to decide between convertToEdinet and
     * convertToTDnet.
     */
    private boolean convertToEdinet = true; // false means TDnet
    /**
     * Dialog panel from menuConvert; convertData later reads its output folder and TDnet taxonomy,
     * so it must be set before convertData runs.
     */
    private ConvertPanel convertPanel = null;
    /**
     * System id the instance had before convertData renamed it.
     */
    private String previousSystemId;
    /**
     * Created by convertData for quarterly reports and then passed to EdinetTaxonomyCreator and
     * the instance setting dialog, which read the user's cash-flow choices from it.
     */
    private CashFlowChangeDialog cashFlowChangeDialog = null;
    /**
     * Resolver from the last openHistory call; createFromExistingModel reuses it when a conversion
     * rebuilds the taxonomy.
     */
    private EdinetEntityResolver entityResolver;
    /**
     * Set when the user closes a cash-flow dialog during convertData.
     */
    private boolean convertCancelled = false;

    static {
        // Runs once when the class loads, registering the bundles that
        // MessageCreator.createMessage needs for keys such as "inscrt.labelChooseInstance" and
        // "common.confirmExit" used below.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }


    /**
     * Leaves every field at its default; init does the real setup, so the menu and load methods
     * must not run before it.
     */
    public EdinetInstanceCreator() {
    }

    /**
     * @see EditorCore#getId()
     */

    public String getId() {
        return ID;
    }

    /**
     * @see EditorCore#newInstance()
     */

    public EditorCore newInstance() {
        // Returns a fresh editor with no copied state; the new object still needs init before use.
        return new EdinetInstanceCreator();
    }

    /**
     * @see EditorCore#dispose()
     */

    public void dispose() {
        // Runs the superclass disposal first, then clears the executor so the save menu item no
        // longer holds the anonymous executor that refers to this editor; saveMenuItem must still
        // be set, so init must have run.
        super.dispose();
        saveMenuItem.setMenuExecutor(null);
        saveMenuItem = null;
        instanceModel = null;
    }

    /**
     * @see EditorCore#clean()
     */

    public void clean() {
        // Needs instanceModel from init; resets the save state so a later saveOpenHistory returns
        // null and isClosable no longer sees unsaved changes.
        instanceModel.setInstance(null);
        fileBacked = false;
        modified = false;
        outputPath = null;
        super.clean();
    }

    /**
     * @see AbstractEditor#init()
     */

    public void init() {
        // Sets the plain name first; updateWindowTitle replaces it once an instance exists.
        setDisplayName(NAME);
        // Holds the current instance for every later step; it starts empty, so code that calls
        // getInstance before a load gets no instance.
        instanceModel = new InstanceModel();

        // create and register menus
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        DefaultMenuInfo fileMenuInfo = new FileMenuInfo();
        menuProvider.addMenu(fileMenuInfo);
        // The same save item goes into the File menu and the toolbar, so both run menuSave through
        // one executor.
        saveMenuItem = new SaveMenuItemInfo();
        fileMenuInfo.addChild(saveMenuItem);
        saveMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo item) {
                menuSave();
            }
        });
        // Save As and Property are local variables because only their executors, which call
        // menuSaveAs and menuProperty, need to reach this editor.
        DefaultMenuItemInfo saveAsMenuItem = new SaveAsMenuItemInfo();
        fileMenuInfo.addChild(saveAsMenuItem);
        saveAsMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo item) {
                menuSaveAs();
            }
        });
        DefaultMenuItemInfo propertyMenuItem = new PropertyMenuItemInfo();
        fileMenuInfo.addChild(propertyMenuItem);
        propertyMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo item) {
                menuProperty();
            }
        });
        getMenuManager().addMenuProvider(menuProvider);

        // create and register toolbars
        ToolBarGroupManager toolBarGroupManager = getToolBarGroupManager();
        // The toolbar reuses the menu item objects, so a button and its menu entry share executor
        // and visibility.
        DefaultToolBarGroup toolBarGroup = new FileToolBarGroup();
        toolBarGroup.addMenuItem(saveMenuItem);
        toolBarGroup.addMenuItem(saveAsMenuItem);
        toolBarGroupManager.addToolBarGroup(toolBarGroup);

        // create and register panes
        WebBrowserPane browserPane = new WebBrowserPane();
        addPane(browserPane);
        // The table pane is the only pane kept in a field; every load, conversion and save talks
        // to it.
        tablePane = new EdinetInstanceTablePane();
        addPane(tablePane);
        ConsoleEditorPane consolePane = new ConsoleEditorPane();
        addPane(consolePane);
        StatusEditorPane statusEditorPane = new StatusEditorPane();
        addPane(statusEditorPane);
        InstanceCreatorTaskListPane taskListPane = new InstanceCreatorTaskListPane();
        addPane(taskListPane);

        // create and register perspectives
        EdinetInstanceCreatorPerspective perspective = new EdinetInstanceCreatorPerspective();
        addPerspective(perspective);
        perspective.addPane(tablePane);
        // Places the console relative to the table pane and the task list relative to the console;
        // refreshConsolePane repeats these two calls with the same arguments to restore this
        // layout.
        perspective.addPane(tablePane, 4, consolePane, 0.57f);
        perspective.addPane(consolePane, 5, taskListPane);
        // The layout is marked as default only after panes and selection are set, so the stored
        // default includes them.
        perspective.setSelected(true);
        tablePane.setSelected(true);
        perspective.setCurrentLayoutAsDefault();

        // any executed command marks the instance as modified
        addCommandPermitter(new CommandPermitter() {

            // Allows every command and only uses the check as a hook: modified becomes true before
            // the command runs, even if the command later fails.
            public boolean isPermitted(Command command) {
                modified = true;
                return true;
            }
        });

        // create and register parsers
        EdinetInstanceCreatorLogger logger = new EdinetInstanceCreatorLogger(this);
        presentationParser = new PresentationInformationParser();
        presentationParser.setErrorHandler(logger);
        documentInformationCreator = new DocumentInformationCreator();
        documentInformationCreator.setErrorHandler(logger);

        // create transformer
        copyTransformer = XMLUtils.createCopyTransformer();
        copyTransformer.setOutputProperty(OutputKeys.INDENT, "yes");

        // initialize output option
        OutputSetting outputSetting = new OutputSetting();
        outputSetting.setComment(" Generated by XWand Tool version 1.0 powered by Fujitsu XWand ");
        outputSetting.setEncoding("utf-8");
        outputSetting.setIndentAmount(2);
        outputSetting.setOutputIndent(true);
        OutputOptionModel outputOptionModel = new OutputOptionModel();
        outputOptionModel.setOutputSetting(outputSetting);
        getOptionManager().setOptionModel(outputOptionModel);

        // hide console save menu
        MenuItemInfo saveConsoleMenu = getMenuManager().getMenuItemInfoById("menu.file.saveconsole");
        if (saveConsoleMenu != null) {
            saveConsoleMenu.setVisible(false);
        }
        saveConsoleMenu = getMenuManager().getMenuItemInfoById("menu.file.saveconsole.all");
        if (saveConsoleMenu != null) {
            saveConsoleMenu.setVisible(false);
        }
        saveConsoleMenu = getMenuManager().getMenuItemInfoById("menu.file.saveconsole.errors");
        if (saveConsoleMenu != null) {
            saveConsoleMenu.setVisible(false);
        }

        // hide/show console pane
        refreshConsolePane();
        getModelEventManager().addModelEventListener(new ModelEventListener() {

            public void eventOccurred(Object source, Model model, ModelEventType e) {
                // Other model events are ignored, so the pane layout changes only on the console
                // view option event.
                if (e.isEventTypeSupported(ConsoleViewOptionModel.OPTION_VIEW_OPTION_CHANGED)) {
                    refreshConsolePane();
                }
            }
        });
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditor#initOtherMenuProvider()
     */

    protected void initOtherMenuProvider() {
        // Adds a View menu provider separate from the File menu provider registered in init.
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        menuProvider.addMenu(new ViewMenuInfo());
        getMenuManager().addMenuProvider(menuProvider);
    }

    /**
     * Runs when "New" menu is executed.
     */

    public void menuNew() {
        // Kept in a final local so the anonymous handler below can remove this tab.
        final EdinetInstanceCreator editor = this;
        // Asks the user for a standard taxonomy; a null result means nothing was chosen, and the
        // tab is closed with nothing else set up.
        StandardTaxonomy standardTaxonomy = EdinetTaxonomyCreator.getStandardTaxonomy(editor, true,
                true);
        if (standardTaxonomy == null) {
            getParent().removeEditor(editor);
            return;

        }
        // A choice without a TDnet taxonomy gives EDINET format; any TDnet part switches the whole
        // editor to TDnet naming.
        if (standardTaxonomy.getTdnetTaxonomy() == null) { // if user selected EDINET only
            edinetFormat = true;
        }
        else {
            edinetFormat = false;
        }
        final EdinetTaxonomyCreator edinetTaxonomyCreator = new EdinetTaxonomyCreator( //
                editor, standardTaxonomy);
        // Each outcome of taxonomy creation ends either in the instance setting dialog or in
        // closing the tab, so the user never sees an empty editor.
        TaskResultHandler handler //
        = new TaskResultHandler() {

            /**
             * Runs when this operation succeeds.
             */

            public void completed(Task task) {
                // Success goes to the setting dialog with no existing model, which selects the
                // new-instance title and skips the link and fact copying.
                showInstanceSettingDialog(edinetTaxonomyCreator.getTaxonomySet(),
                    edinetTaxonomyCreator.getInformationModel(), null);
            }

            public void canceled(Task task) {
                // Cancelling taxonomy creation closes the tab, as does a failure below.
                getParent().removeEditor(editor);
            }

            /**
             * Runs when this operation fails.
             */

            public void exceptionOccurred(Task task, Throwable e) {

                // close the tab
                getParent().removeEditor(editor);
            }
        };
        // The TDnet model is read right after newTaxonomy returns and given to the table pane;
        // showInstanceSettingDialog later reads the same field when building the instance.
        edinetTaxonomyCreator.newTaxonomy(handler, null, standardTaxonomy);
        tdnetDocumentModel = edinetTaxonomyCreator.getTDnetDocumentModel();
        tablePane.setTDnetDocumentModel(tdnetDocumentModel);
    }

    /**
     * Runs when "Save" menu is executed.
     */

    public void menuSave() {
        // For an instance with a file, fileBacked is true, so saveAll both shows the property
        // dialog and asks before overwriting; for a new one it saves without either.
        saveAll(fileBacked);
    }

    /**
     * Runs when "Open" menu is executed.
     */

    public void menuOpen() {
        // A null or empty EDINET option model shows an error and closes the tab before any file
        // dialog.
        EdinetTaxonomyOptionModel model = (EdinetTaxonomyOptionModel) getOptionManager().getOptionModel(
                EdinetTaxonomyOptionModel.TYPE);
        if (model == null || model.size() == 0) {
            MessageDialog.showMessageDialog(getComponent(), "EDINETタクソノミが登録されていません",
                    JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);

            return;
        }

        // create a file chooser dialog
        CustomizedFileSelectionPanel fileSelectionPanel = new CustomizedFileSelectionPanel();
        fileSelectionPanel.setInputSystemIdMessage("インスタンスファイルを指定してください");
        fileSelectionPanel.setInvalidSystemIdMessage("ファイル名が正しくありません");
        fileSelectionPanel.addChoosableFileFilter(new InstanceFileFilter());
        InstanceSummaryPanel summaryPanel = new InstanceSummaryPanel();
        // Adds a summary panel to the chooser so a selected instance can be previewed before it is
        // opened.
        FileSummaryFileChooserAccessory
                .addFileSummaryPanelToFileChooser(fileSelectionPanel.getFileChooser(), summaryPanel);
        OKCancelDialog dialog = new FormValidationOKCancelDialog(
                (JFrame) SwingUtilities.getRoot(getComponent()), MessageCreator
                        .createMessage("inscrt.labelChooseInstance"), fileSelectionPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        // isAccepted is read right after show returns, so cancelling closes the tab without any
        // load.
        dialog.show();
        dialog.dispose();

        // close the tab if cancel button is pushed
        if (!dialog.isAccepted()) {
            getParent().removeEditor(this);
            return;
        }

        // create and process SingleFileOpenHistory
        String fileName = URIUtils.getUnescapedSystemId(fileSelectionPanel.getFileString());
        if (fileName == null || fileName.trim().length() == 0) {
            getParent().removeEditor(this);

            return;
        }
        OpenHistory openHistory = new SingleFileOpenHistory(fileName);
        openHistory(openHistory, false, null);
        // The load continues on another thread, so this clears modified as soon as the load
        // starts, not after it ends.
        modified = false;
    }

    /**
     * Loads an instance from an open history.
     * @param openHistory
     *            an open history.
     * @param fromHistory
     *            true if the open history comes from open history list.
     */

    private void openHistory(OpenHistory openHistory, boolean fromHistory, StatusHandler handler) {
        // The history must be a SingleFileOpenHistory or this cast throws ClassCastException; its
        // full text is the file name, escaped so it can be parsed and used as a stream system id.
        String systemId = ((SingleFileOpenHistory) openHistory).getFullText();
        systemId = URIUtils.getEscapedSystemId(systemId);
        EdinetDocumentProperties properties = EdinetDocumentProperties.parseEdinetFilename(systemId);
        // Only names that parse as EDINET file names or are recognised as TDnet names are loaded;
        // any other name shows an error and closes the tab.
        if ((properties == null) && (!(TDnetUtilities.isTDnetFileName(systemId)))) {
            MessageDialog.showMessageDialog(getComponent(), "ファイル名が正しくありません",
                    JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }
        // A TDnet name switches the editor to TDnet; an EDINET name leaves edinetFormat as it was,
        // so it is not reset to true here.
        if (TDnetUtilities.isTDnetFileName(systemId)) {
            edinetFormat = false;
        }
        ConfigProperties componentProperties = null;
        // Only entries saved by saveOpenHistory carry component properties; a plain
        // SingleFileOpenHistory from the Open menu leaves them null.
        if (openHistory instanceof SimpleEditorOpenHistory) {
            componentProperties = ((SimpleEditorOpenHistory) openHistory).getComponentProperties();
        }
        final ConfigProperties loadProperties = componentProperties;
        EdinetTaxonomyOptionModel model = (EdinetTaxonomyOptionModel) getOptionManager().getOptionModel(
                EdinetTaxonomyOptionModel.TYPE);
        if (model == null || model.size() == 0) {
            MessageDialog.showMessageDialog(getComponent(), "EDINETタクソノミが登録されていません",
                    JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;

        }
        // Reads the registered EDINET taxonomies from the configuration directory; an empty result
        // stops the load as if none were registered.
        EdinetTaxonomyCache cache = new EdinetTaxonomyCache(getParent().getConfigDirectoryPath());
        cache.setModel(model);
        EdinetTaxonomy[] taxonomies = cache.getAllEdinetTaxonomies();
        if (taxonomies.length == 0) {
            MessageDialog.showMessageDialog(getComponent(), "EDINETタクソノミが登録されていません",
                    JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;

        }
        Object tdnetTaxonomy = null;
        // In TDnet format at least one TDnet taxonomy must be registered; otherwise the tab is
        // closed before any loading starts.
        if ((!edinetFormat)) {
            TDnetTaxonomyOptionModel tdnetModel = (TDnetTaxonomyOptionModel) getOptionManager().getOptionModel(
                    TDnetTaxonomyOptionModel.TYPE);
            if (tdnetModel.size() == 0) {
                MessageDialog.showMessageDialog(getComponent(), "TDnetタクソノミが登録されていません",
                    JOptionPane.ERROR_MESSAGE);
                getParent().removeEditor(this);
                return;
            }
        }
        // create and prepare task object
        StreamSource source = new StreamSource(systemId);
        // The task validates the file against every registered EDINET taxonomy and runs at minimum
        // priority so the interface stays responsive.
        final EdinetLoadInstanceTask task = new EdinetLoadInstanceTask(source, taxonomies);
        task.setThreadPriority(Thread.MIN_PRIORITY);
        // Registers the task with this editor; exceptionHandler later calls TaskUtils.cleanTask
        // when the load fails.
        TaskUtils.prepareForTask(this, task);

        // set up entity resolver
        EdinetEntityResolver entityResolver = new EdinetEntityResolver();
        for (int i = 0; i < taxonomies.length; i++) {
            EdinetTaxonomy taxonomy = taxonomies[i];
            entityResolver.add(taxonomy.getDomain(), taxonomy.getFolder());
        }
        // During a conversion the TDnet folders are added whatever edinetFormat says, so TDnet
        // references resolve in either direction.
        if (!edinetFormat || convertInProgress) {
            TDnetTaxonomyOptionModel tdnetModel = (TDnetTaxonomyOptionModel) getOptionManager().getOptionModel(
                    TDnetTaxonomyOptionModel.TYPE);
            for (int i = 0; i < tdnetModel.size(); i++) {
                // Every registered TDnet folder is added under the same TDnet domain.
                entityResolver.add(TDnetTaxonomyAnalyzer.getDomain(), tdnetModel
                        .getTaxonomyFolder(i));
            }
        }
        task.setEntityResolver(entityResolver);
        // Stored so createFromExistingModel can pass the same resolver when a conversion rebuilds
        // the taxonomy.
        this.entityResolver = entityResolver;
        // login to the web site while the background processing
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        // load instance on the other thread
        final String fileName = systemId;
        final OpenHistory finalOpenHistory = openHistory;
        final StatusHandler finalStatusHandler = handler;
        // Loading runs off the event thread; every Swing update below is sent back to it through
        // invokeAndWait.
        Thread thread = new Thread() {

            public void run() {
                try {
                    // Blocks this worker thread until loading ends; any exception goes to
                    // exceptionHandler, which shows it and either notifies the handler or closes
                    // the tab.
                    task.startAndWait();
                }
                catch (Exception e) {
                    exceptionHandler(e, finalStatusHandler);
                    return;
                }
                Instance instance = task.getInstance();
                // The TDnet document model is derived from the loaded instance, except during a
                // conversion, which keeps the model built in menuConvert.
                if (!edinetFormat && !convertInProgress) {
                    tdnetDocumentModel = TDnetUtilities.getTDnetDocumentModel(instance);
                }
                tablePane.setTDnetDocumentModel(tdnetDocumentModel);
                // The instance goes into the model before the title update, because
                // updateWindowTitle reads it from there.
                instanceModel.setInstance(instance);
                // outputPath comes from the loaded instance's own system id, unescaped for file
                // system checks in saveOpenHistory and isClosable.
                outputPath = URIUtils.getUnescapedSystemId(task.getInstance().getSystemId());
                fileBacked = true;
                // This code runs on the new worker thread, which is never the event thread, so the
                // invokeAndWait branch is the one taken.
                if (SwingUtilities.isEventDispatchThread()) {
                    updateWindowTitle();
                }
                else {
                    try {
                        // invokeAndWait waits for the title update; if it fails, the handler gets
                        // false and the table is never initialised.
                        SwingUtilities.invokeAndWait(new Runnable() {

                            public void run() {
                                updateWindowTitle();
                            }
                        });
                    }
                    catch (Exception e) {
                        if (finalStatusHandler != null) {
                            finalStatusHandler.completed(false);
                        }
                        return;
                    }
                }
                // Listeners get the loaded event and then the load-completed event, both sent from
                // this worker thread.
                getModelEventManager().dispatchModelEvent(EdinetInstanceCreator.this,
                        instanceModel, InstanceModel.INSTANCE_LOADED);
                getModelEventManager().dispatchModelEvent(EdinetInstanceCreator.this,
                        instanceModel, InstanceModel.INSTANCE_LOAD_COMPLETED);
                if (SwingUtilities.isEventDispatchThread()) {
                    // A null presentation information makes initializeTablePane look for a file or
                    // generate defaults; fresh is false because the instance already exists.
                    initializeTablePane(task.getInstance(), null, new MonetaryUnitInfo(), false);
                }
                else {
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {

                            public void run() {
                                initializeTablePane(task.getInstance(), null, new MonetaryUnitInfo(), false);
                            }
                        });
                    }
                    catch (Exception e) {
                        if (finalStatusHandler != null) {
                            finalStatusHandler.completed(false);
                        }
                        return;
                    }
                }
                // A load from the open-history list restores the saved settings and title. The
                // platform records the history of any load through saveOpenHistory.
                if (fromHistory) {
                    // Index 0 matches saveConfigProperties(0) in saveOpenHistory, so settings
                    // saved with a history entry return to the same slot.
                    loadConfigProperties(0, loadProperties);
                    if (finalOpenHistory instanceof SimpleEditorOpenHistory) {
                        setHistoryTitle(((SimpleEditorOpenHistory) finalOpenHistory).getName());
                    }
                }
                // Success is reported only after the table is initialised; a null handler is
                // allowed, and each step above checks it.
                if (finalStatusHandler != null) {
                    finalStatusHandler.completed(true);
                }
            }
        };
        thread.start();
    }

    /**
     * Convert an instance from EDINET format to TDnet format vice versa.
     * 
     * @param toEdinet
     *            True if conversion to EDINET format, False otherwise.
     */

    public void menuConvert(boolean toEdinet) {
        // Both flags are set before the checks because openHistory reads them when the load starts
        // at the end of this method.
        convertInProgress = true;
        convertToEdinet = toEdinet;

        // If EDINET taxonomy is not registered, cannot proceed.
        EdinetTaxonomyOptionModel model = (EdinetTaxonomyOptionModel) getOptionManager().getOptionModel(
            EdinetTaxonomyOptionModel.TYPE);
        // Conversion needs both taxonomy kinds; missing either closes the tab with an error.
        if (model == null || model.size() == 0) {
            MessageDialog.showMessageDialog(getComponent(), "EDINETタクソノミが登録されていません",
                JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }

        // If TDnet taxonomy is not registered, cannot proceed.
        TDnetTaxonomyOptionModel tdnetModel = null;
        tdnetModel = (TDnetTaxonomyOptionModel) getOptionManager().getOptionModel(
            TDnetTaxonomyOptionModel.TYPE);
        if (tdnetModel.size() == 0) {
            MessageDialog.showMessageDialog(getComponent(), "TDnetタクソノミが登録されていません",
                JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }

        // The panel receives the direction, and its values feed the TDnet model below and, later,
        // convertData.
        convertPanel = new ConvertPanel(toEdinet, this);

        FormValidationOKCancelDialog dialog = null;

        // Only the dialog title depends on the direction.
        if (toEdinet) {
            dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this
                    .getComponent()), "TDnet形式からEDINET形式へ変換", convertPanel);
        }
        else {
            dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this
                    .getComponent()), "EDINET形式からTDnet形式へ変換", convertPanel);
        }

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();

        // Close the tab when cancel button is pushed.
        if (!dialog.isAccepted()) {
            getParent().removeEditor(this);
            return;
        }

        // Proceed with selected options.
        String instanceName = URIUtils.getUnescapedSystemId(convertPanel.getInstanceFilename());

        if (instanceName == null || instanceName.trim().length() == 0) {
            getParent().removeEditor(this);
            return;
        }

        // A fresh TDnet model is filled from the dialog; the securities code is set only when
        // converting to TDnet, while the filing date and count are set both ways.
        tdnetDocumentModel = new TDnetDocumentModel();
        if (!toEdinet) {
            tdnetDocumentModel.setSecuritiesCode(convertPanel.getSecuritiesCode());
        }

        tdnetDocumentModel.setReportDate(convertPanel.getFilingDate());
        tdnetDocumentModel.setReportCount(convertPanel.getFilingCount());

        // Loads the source instance; because convertInProgress is true, openHistory keeps this
        // model instead of deriving one from the file.
        OpenHistory openHistory = new SingleFileOpenHistory(instanceName);
        openHistory(openHistory, false, null);
        modified = false;
    }

    /**
     * Launches New Instance wizard from existing financial report
     * 
     * @param fixInstance
     *            True if the existing instance is to be modified, False if it is to be reused.
     */

    public void menuUseExisting(boolean fixInstance) {

        // If EDINET taxonomy is not registered, cannot proceed.
        EdinetTaxonomyOptionModel model = (EdinetTaxonomyOptionModel) getOptionManager().getOptionModel(
            EdinetTaxonomyOptionModel.TYPE);
        // Same registration check as menuOpen; the TDnet check waits until the file name has fixed
        // the format.
        if (model == null || model.size() == 0) {
            MessageDialog.showMessageDialog(getComponent(), "EDINETタクソノミが登録されていません",
                JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }

        //Choose existing instance
        // create a file chooser dialog
        CustomizedFileSelectionPanel fileSelectionPanel = new CustomizedFileSelectionPanel();
        fileSelectionPanel.setInputSystemIdMessage("インスタンスファイルを指定してください");
        fileSelectionPanel.setInvalidSystemIdMessage("ファイル名が正しくありません");
        fileSelectionPanel.addChoosableFileFilter(new InstanceFileFilter());
        InstanceSummaryPanel summaryPanel = new InstanceSummaryPanel();
        FileSummaryFileChooserAccessory
                .addFileSummaryPanelToFileChooser(fileSelectionPanel.getFileChooser(), summaryPanel);
        // Same chooser setup as menuOpen, so the user picks the existing instance to build on.
        OKCancelDialog SelectInstancedialog = new FormValidationOKCancelDialog(
                (JFrame) SwingUtilities.getRoot(getComponent()), MessageCreator
                        .createMessage("inscrt.labelChooseInstance"), fileSelectionPanel);
        SelectInstancedialog.pack();
        SwingUtils.centeringComponent(SelectInstancedialog);
        SelectInstancedialog.show();
        SelectInstancedialog.dispose();

        // close the tab if cancel button is pushed
        if (!SelectInstancedialog.isAccepted()) {
            getParent().removeEditor(this);
            return;
        }

        String instanceFile = URIUtils.getUnescapedSystemId(fileSelectionPanel.getFileString());
        if (instanceFile == null || instanceFile.trim().length() == 0) {
            getParent().removeEditor(this);
            return;
        }

        // The file name sets the format; a name that matches neither leaves edinetFormat
        // unchanged, and openHistoryWithOption then rejects it.
        if (EdinetDocumentProperties.parseEdinetFilename(instanceFile) != null) {
            edinetFormat = true;
        }
        else if (TDnetUtilities.isTDnetFileName(instanceFile)) {
            edinetFormat = false;
        }
        OpenHistory openHistory = new SingleFileOpenHistory(instanceFile);
        // fixInstance is passed through, so the existing file is either modified or used as a
        // starting point for a new one.
        openHistoryWithOption(openHistory, false, null, fixInstance);
        // Cleared as soon as the background load starts, like in menuOpen.
        modified = false;
    }

    /**
     * Loads an existing instance from an open history and creates a new instance based on it.
     * @param openHistory
     *            an open history.
     * @param fromHistory
     *            true if the open history comes from open history list.
     * @param fixInstance
     *            true if the existing instance is to be modified.
     */

    private void openHistoryWithOption(OpenHistory openHistory, boolean fromHistory,
            StatusHandler handler, boolean fixInstance) {
        // Same name check as openHistory, but the format was already set by menuUseExisting, and
        // convertInProgress plays no part in the resolver below.
        String systemId = ((SingleFileOpenHistory) openHistory).getFullText();
        systemId = URIUtils.getEscapedSystemId(systemId);
        EdinetDocumentProperties properties = EdinetDocumentProperties.parseEdinetFilename(systemId);
        if ((properties == null) && (!(TDnetUtilities.isTDnetFileName(systemId)))) {
            MessageDialog.showMessageDialog(getComponent(), "ファイル名が正しくありません",
                    JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }
        ConfigProperties componentProperties = null;
        if (openHistory instanceof SimpleEditorOpenHistory) {
            componentProperties = ((SimpleEditorOpenHistory) openHistory).getComponentProperties();
        }
        final ConfigProperties loadProperties = componentProperties;
        EdinetTaxonomyOptionModel model = (EdinetTaxonomyOptionModel) getOptionManager().getOptionModel(
                EdinetTaxonomyOptionModel.TYPE);
        if (model == null || model.size() == 0) {
            MessageDialog.showMessageDialog(getComponent(), "EDINETタクソノミが登録されていません",
                JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }
        // An empty taxonomy cache stops the load, as in openHistory.
        EdinetTaxonomyCache cache = new EdinetTaxonomyCache(getParent().getConfigDirectoryPath());
        cache.setModel(model);
        EdinetTaxonomy[] taxonomies = cache.getAllEdinetTaxonomies();
        if (taxonomies.length == 0) {
            MessageDialog.showMessageDialog(getComponent(), "EDINETタクソノミが登録されていません",
                    JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }
        Object tdnetTaxonomy = null;
        if ((!edinetFormat)) {
            TDnetTaxonomyOptionModel tdnetModel = (TDnetTaxonomyOptionModel) getOptionManager().getOptionModel(
                    TDnetTaxonomyOptionModel.TYPE);
            if (tdnetModel.size() == 0) {
                MessageDialog.showMessageDialog(getComponent(), "TDnetタクソノミが登録されていません",
                        JOptionPane.ERROR_MESSAGE);
                getParent().removeEditor(this);
                return;
            }
        }
        // create and prepare task object
        StreamSource source = new StreamSource(systemId);
        // Loads the existing file against all registered EDINET taxonomies at minimum priority.
        final EdinetLoadInstanceTask task = new EdinetLoadInstanceTask(source, taxonomies);
        task.setThreadPriority(Thread.MIN_PRIORITY);
        TaskUtils.prepareForTask(this, task);

        // set up entity resolver
        EdinetEntityResolver entityResolver = new EdinetEntityResolver();
        for (int i = 0; i < taxonomies.length; i++) {
            EdinetTaxonomy taxonomy = taxonomies[i];
            entityResolver.add(taxonomy.getDomain(), taxonomy.getFolder());
        }
        task.setEntityResolver(entityResolver);
        if (!edinetFormat) {
            TDnetTaxonomyOptionModel tdnetModel = (TDnetTaxonomyOptionModel) getOptionManager().getOptionModel(
                    TDnetTaxonomyOptionModel.TYPE);
            for (int i = 0; i < tdnetModel.size(); i++) {
                entityResolver.add(TDnetTaxonomyAnalyzer.getDomain(), tdnetModel
                        .getTaxonomyFolder(i));
            }
        }
        // login to the web site while the background processing
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        // load instance on the other thread
        final String fileName = systemId;
        final StatusHandler finalStatusHandler = handler;
        final boolean finalFixInstance = fixInstance;
        Thread thread = new Thread() {

            public void run() {
                try {
                    task.startAndWait();
                }
                catch (Exception e) {
                    exceptionHandler(e, finalStatusHandler);
                    return;
                }
                Instance instance = task.getInstance();
                // The instance is stored before analysis so createFromExistingModel can read its
                // taxonomy set from instanceModel.
                instanceModel.setInstance(instance);

                // create a new instance based on the existing file
                final ExistingInformationModel existingModel = new ExistingInformationModel(fileName,
                        instance, finalFixInstance);
                try {
                    // Only the analyser's constructor is called; a ReportDefinitionException from
                    // it stops here through exceptionHandler, before any dialog.
                    new AnalyzeXBRLFile(existingModel, fileName);
                }
                catch (ReportDefinitionException e) {
                    exceptionHandler(e, finalStatusHandler);
                    return;
                }
                // The taxonomy dialogs are queued on the event thread, so completed(true) below is
                // reported before that later work finishes.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        createFromExistingModel(existingModel);
                    }
                });
                if (finalStatusHandler != null) {
                    finalStatusHandler.completed(true);
                }
            }
        };
        thread.start();
    }

    /**
     * Create a template instance and a corresponding presentation linkbase from an existing
     * XBRL file
     * @param existingModel
     *            A data object which contains information about selected file.
     */

    private void createFromExistingModel(ExistingInformationModel existingModel) {
        // Kept in a final local so the anonymous handler can close this tab.
        final EdinetInstanceCreator editor = this;
        StandardTaxonomy standardTaxonomy = null;
        // On conversion, take the standard taxonomy from the loaded instance
        if (existingModel.isConvertFlag()) {
            standardTaxonomy = EdinetTaxonomyCreator.getStandardTaxonomy(editor,
                this.instanceModel.getInstance());
        }
        if (!existingModel.isConvertFlag() || (standardTaxonomy == null)) {
            standardTaxonomy = EdinetTaxonomyCreator.getStandardTaxonomy(editor, false,
                this.edinetFormat);
        }

        // No standard taxonomy closes the tab.
        if (standardTaxonomy == null) {
            getParent().removeEditor(editor);
            return;

        }
        final EdinetTaxonomyCreator edinetTaxonomyCreator = new EdinetTaxonomyCreator( //
                editor, standardTaxonomy);
        final ExistingInformationModel finalExistingModel = existingModel;
        TaskResultHandler handler //
        = new TaskResultHandler() {

            /**
             * Runs when this operation succeeds.
             */

            public void completed(Task task) {
                // A conversion works on the loaded taxonomy set, which the creator does not keep.
                TaxonomySet set = edinetTaxonomyCreator.getTaxonomySet() != null
                    ? edinetTaxonomyCreator.getTaxonomySet() : instanceModel.getTaxonomySet();
                // The setting dialog receives the existing model, which sets its title and drives
                // the link and fact copying afterwards.
                showInstanceSettingDialog(set, edinetTaxonomyCreator.getInformationModel(), finalExistingModel);
            }

            public void canceled(Task task) {
                // Cancel and failure both close the tab, so a half-built taxonomy is never left
                // showing.
                getParent().removeEditor(editor);
            }

            /**
             * Runs when this operation fails.
             */

            public void exceptionOccurred(Task task, Throwable e) {

                // close the tab
                getParent().removeEditor(editor);
            }
        };
        // A conversion uses the other overload, which also gets the loaded taxonomy set, the
        // cash-flow dialog from convertData and the resolver stored by openHistory.
        if (!existingModel.isConvertFlag()) {
            edinetTaxonomyCreator.newTaxonomy(handler, existingModel, standardTaxonomy);
        }
        else {
            edinetTaxonomyCreator.newTaxonomy(handler, existingModel, standardTaxonomy,
                this.instanceModel.getTaxonomySet(), cashFlowChangeDialog, entityResolver);
        }
        // The creator's TDnet model replaces the field and goes to the table pane, and
        // showInstanceSettingDialog then uses it for naming.
        tdnetDocumentModel = edinetTaxonomyCreator.getTDnetDocumentModel();
        tablePane.setTDnetDocumentModel(tdnetDocumentModel);
    }

    /**
     * Show instance setting dialog for creating a new instance.
     * @param set
     *            A taxonomy set which represents an EDINET taxonomy and its extension taxonomy.
     * @param informationModel
     *            A data object which a user selected in EDINET taxonomy selection dialog.
     * @param existingModel
     *            A data object which contains information about selected file.
     */

    private void showInstanceSettingDialog(TaxonomySet set, InformationModel informationModel,
            ExistingInformationModel existingModel) {
        try {
            // Defaults go into the information model before the dialog opens, so the dialog shows
            // them as initial values.
            DefaultUtility.setDefaultValues(informationModel);

            InstanceSettingDialog instanceSettingDialog = null;
            // The title follows four cases: no existing model is a new instance, a modify flag is
            // a correction, otherwise a reuse, and a conversion also passes the cash-flow dialog.
            if (existingModel == null) { // new instance
                instanceSettingDialog = new InstanceSettingDialog(SwingUtils
                        .getFrameAncestor(this.getComponent()), "インスタンスの作成",
                    set, informationModel, existingModel, null);

            }
            else if (!existingModel.isConvertFlag()) { // based on an existing instance
                if (existingModel.isModifyExistingFlag()) {
                    instanceSettingDialog = new InstanceSettingDialog(SwingUtils
                            .getFrameAncestor(this.getComponent()), "インスタンスの修正",
                        set, informationModel, existingModel, null);
                }
                else {
                    instanceSettingDialog = new InstanceSettingDialog(SwingUtils
                            .getFrameAncestor(this.getComponent()), "インスタンスの活用",
                        set, informationModel, existingModel, null);
                }
            }
            else {// With conversion
                instanceSettingDialog = new InstanceSettingDialog(SwingUtils
                        .getFrameAncestor(this.getComponent()), "EDINET形式への変換", set,
                    informationModel, existingModel, cashFlowChangeDialog);
            }
            instanceSettingDialog.pack();
            // The fixed 700 by 600 size replaces the size computed by pack; pack still lays out
            // the components first.
            instanceSettingDialog.setSize(700, 600);
            SwingUtils.centeringComponent(instanceSettingDialog);
            instanceSettingDialog.setVisible(true);
            instanceSettingDialog.dispose();

            // Leaving the dialog without finishing closes the tab, so nothing below runs.
            if (!instanceSettingDialog.isFinished()) {
                getParent().removeEditor(this);
                return;
            }

            // Builds the instance, its presentation information and monetary units from the edited
            // information model and the current TDnet model.
            EdinetTemplateInstanceCreator creator = new EdinetTemplateInstanceCreator(set,
                    instanceSettingDialog.getInformationModel(), tdnetDocumentModel);
            Instance instance = creator.getInstance();
            PresentationInformation presentationInformation = creator.getPresentationInformation();
            MonetaryUnitInfo monetaryUnitInfo = creator.getMonetaryUnitInfo();
            // In TDnet format the generated system id is replaced by a TDnet name derived from
            // tdnetDocumentModel, before outputPath and the title are taken from it.
            if (!edinetFormat) {
                instance.setSystemId(TDnetUtilities.getTDnetInstanceSystemId(instance.getSystemId(),
                    tdnetDocumentModel));
            }
            instanceModel.setInstance(instance);
            outputPath = URIUtils.getUnescapedSystemId(instance.getSystemId());
            updateWindowTitle();
            // From here the instance counts as having a file, so menuSave will show the property
            // dialog and confirm overwriting.
            fileBacked = true;
            if (existingModel != null) {
                // Roles are set first, then links are built, then values are copied from the
                // existing file into the new instance, each call getting the same set, instance
                // and models.
                existingModel.setRole(set, informationModel);
                MakeLinkUtilities.makeLink(set, instance, existingModel, informationModel);
                MakeInstanceUtilities.setInstance(set, instance, existingModel, informationModel);
                if (existingModel != null && existingModel.isConvertFlag()) {
                    // After a conversion the user is told it has finished and asked to enter
                    // cash-flow values and save.
                    MessageDialog.showMessageDialog(getComponent(),
                        "EDINET形式への変換が終了しました。\nキャッシュフローに数値を入力して保存してください。",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
            getModelEventManager().dispatchModelEvent(EdinetInstanceCreator.this, instanceModel,
                InstanceModel.INSTANCE_LOADED);
            getModelEventManager().dispatchModelEvent(EdinetInstanceCreator.this, instanceModel,
                InstanceModel.INSTANCE_LOAD_COMPLETED);
            // The creator's presentation information is passed directly, so initializeTablePane
            // skips the file search, and fresh is true for a newly built instance.
            initializeTablePane(instance, presentationInformation, monetaryUnitInfo, true);

        }
        catch (Exception e) {
            e.printStackTrace();
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }
    }

    /**
     * Initializes a table pane.
     * @param instance
     *            an instance.
     * @param presentationInformation
     *            a presentation information.
     * @param fresh
     *            true if this is called by the "new" menu.
     */

    public void initializeTablePane(Instance instance,
            PresentationInformation presentationInformation, MonetaryUnitInfo monetaryUnitInfo,
            boolean fresh) {
        try {
            // The document information is derived from the instance; one with no statement
            // information cannot be shown, so the tab closes with an error.
            DocumentInformation documentInformation = documentInformationCreator
                    .createDocumentInformation(instance, null);

            // display an error if instance information doesn't exist
            if (documentInformation.getStatementInformationCount() == 0) {
                MessageDialog.showMessageDialog(getComponent(), "文書情報が設定されていません",
                    JOptionPane.ERROR_MESSAGE);
                getParent().removeEditor(this);
                return;
            }
            // With no presentation information given, one is loaded from a file, taken from a
            // sibling file or generated; a null result still closes the tab below.
            if (presentationInformation == null) {
                presentationInformation = createPresentationInformation(instance,
                    documentInformation, monetaryUnitInfo);
            }

            // display an error if presentation information file doesn't exist
            if (presentationInformation == null) {
                MessageDialog.showMessageDialog(getComponent(), "表示情報ファイルが見つかりません",
                    JOptionPane.ERROR_MESSAGE);
                getParent().removeEditor(this);
                return;
            }
            // The cast requires the implementation class; any other type throws
            // ClassCastException, which the catch turns into an error message and a closed tab.
            this.presentationInformation = (PresentationInformationImpl) presentationInformation;
            // The matching entry is found by file name and may be null; it is passed to the table
            // pane as it is.
            PresentationInstanceInformation instanceInformation = findInstanceInformation(
                presentationInformation, instance.getSystemId());
            tablePane.initialize(instance, presentationInformation, instanceInformation,
                documentInformation, monetaryUnitInfo, fresh);
        }
        catch (Exception e) {
            e.printStackTrace();
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(this);
            return;
        }
    }

    /**
     * Returns a presentation information of an instance.
     * If its presentation information file doesn't exist,
     * this method creates a default presentation information.
     * @param instance
     *            an instance.
     * @param documentInformation
     *            a document information.
     * @param monetaryUnitInfo
     *            a monetary unit information.
     * @return a presentation information.
     * @throws ReportDefinitionException
     *             if a presentation information is illegal.
     * @throws SAXException
     *             if a parse error occurred.
     * @throws IOException
     *             if an I/O error occurred.
     */

    private PresentationInformation createPresentationInformation(Instance instance,
            DocumentInformation documentInformation, MonetaryUnitInfo monetaryUnitInfo)
            throws ReportDefinitionException, SAXException, IOException {

        // create a presentation information from a presentation information file
        String instanceSystemId = instance.getSystemId();
        if (tdnetDocumentModel != null) {
            instanceSystemId = TDnetUtilities.getTDnetInstanceSystemId(instanceSystemId,
                tdnetDocumentModel);
        }
        String instanceFolder = new File(instanceSystemId).getParent();
        EdinetDocumentProperties properties = EdinetDocumentProperties
                .parseEdinetFilename(instanceSystemId);
        // For example, an instance system id ending in "report.xbrl" gives
        // "report-information.xml" in the same place; if that file exists it is parsed and
        // returned whole.
        String informationSystemId = toInformationFileName(instance.getSystemId());
        if (new File(informationSystemId).exists()) {
            return presentationParser.parse(informationSystemId);
        }

        // create a presentation information from other presentation information file
        String informationFileName = URIUtils.getFileName(informationSystemId);
        String subCode = properties.getSubCode();
        for (int i = 0; i < 999; i++) {
            // Pads the counter to three digits: 7 gives "007" and then stays "007"; 42 gives
            // "0042" and the last three characters give "042".
            String temp = "00" + String.valueOf(i);
            temp = temp.substring(temp.length() - 3, temp.length());
            if (subCode.equals(temp)) {
                continue;

            }
            // Builds the sibling name by swapping "-subCode-" for "-temp-" in the information file
            // name; the pattern is a regular expression, and the result sits in the instance's
            // folder.
            String tarSystemId = instanceFolder + File.separator
                    + informationFileName.replaceAll("-" + subCode + "-", "-" + temp + "-");
            if (new File(tarSystemId).exists()) {
                PresentationInformation tarInformation = presentationParser.parse(tarSystemId);
                // A sibling is used only if it has an entry for this instance's name; the result
                // wraps just that entry, and the first match in sub-code order wins.
                PresentationInstanceInformation tarInstanceInformation = findInstanceInformation(
                    tarInformation, instanceSystemId);
                if (tarInstanceInformation != null) {
                    PresentationInformationImpl result = new PresentationInformationImpl();
                    result.addInstanceInformation(tarInstanceInformation);
                    return result;

                }
            }
        }

        // create default a presentation information
        final int defaultMonetaryUnit = monetaryUnitInfo.getDefaultMonetaryUnit();
        PresentationInformationGenerator generator = new PresentationInformationGenerator();
        generator.setDecimalScaleProvider(new DefaultDecimalScaleProvider(defaultMonetaryUnit));
        return generator.createPresentationInformation(documentInformation);
    }

    /**
     * Finds an instance information.
     * @param presentationInformation
     *            an information which contains instance informations.
     * @param instanceFilename
     *            the file name of an instance.
     * @return an instance information.
     */

    private PresentationInstanceInformation findInstanceInformation(
            PresentationInformation presentationInformation, String instanceFilename) {
        // Strips the folder and the last extension, so "dir/report.xbrl" gives "report" and
        // "a.b.xbrl" gives "a.b"; the first entry with that name is returned, and null if none
        // matches.
        String requiredFileName = URIUtils.getFileName(instanceFilename).replaceAll("\\.[^.]+$", "");
        for (int i = 0, end = presentationInformation.getInstanceInformationCount(); i < end; i++) {
            PresentationInstanceInformation instanceInformation = presentationInformation
                    .getInstanceInformation(i);
            if (requiredFileName.equals(instanceInformation.getInstanceFilename())) {
                return instanceInformation;

            }
        }
        return null;
    }

    /**
     * Returns an information file name.
     * @param fileName
     *            a file name of an instance.
     * @return an information file name.
     */

    private String toInformationFileName(String fileName) {
        // Replaces every ".xbrl" in the name, not only the extension, so "doc.xbrl" gives
        // "doc-information.xml"; the match is case-sensitive.
        return fileName.replaceAll("\\.xbrl", "-information.xml");
    }

    /**
     * Save the instance and the taxonomy.
     * 
     * @param confirm
     *            True if overwriting an existing file is to be confirmed, False otherwise.
     */

    public void saveAll(boolean confirm) {
        // Runs the full save without a status handler, so results are reported only by dialogs.
        saveAll(confirm, null);
    }

    /**
     * Save the instance and the taxonomy.
     * 
     * @param checkOverwrite
     *            True if overwriting an existing file is to be confirmed, False otherwise.
     */

    public void saveAll(final boolean checkOverwrite, final StatusHandler handler) {
        // Ends any cell edit before the save so the table is not left in editing mode while the
        // instance is written.
        tablePane.stopTableCellEditing();
        // A file-backed instance first shows the property dialog; declining it stops the save and
        // reports false.
        if (fileBacked && !setSystemId()) {
            if (handler != null) {
                handler.completed(false);
            }
            return;

        }
        // check file overwrite
        if (checkOverwrite) {
            // Asks about overwriting the instance file; a declined confirmation stops before the
            // taxonomy is written.
            FileOverwriteHandler overwriteHandler = new DialogSingleFileOverwriteHandler(
                    getComponent(), instanceModel.getInstance().getSystemId());
            if (overwriteHandler.shouldConfirmOverwriting() && !overwriteHandler.confirmOverwriting()) {
                if (handler != null) {
                    handler.completed(false);
                }
                return;
            }
        }
        // Namespace prefixes are adjusted once, before either the taxonomy or the instance is
        // written.
        EdinetDocumentUpdater.adjustNamespacePrefixes(instanceModel.getInstance());

        // save instance on the other thread
        final TaskResultHandler taskHandler = new TaskResultHandler() {

            public void completed(Task task) {
                modified = false;
                if (handler != null) {
                    handler.completed(true);
                }
            }

            public void canceled(Task task) {
                if (handler != null) {
                    handler.completed(false);
                }
            }

            public void exceptionOccurred(Task task, Throwable e) {
                if (handler != null) {
                    handler.completed(false);
                }
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }
        };
        // The taxonomy is saved first and the instance only if that succeeds; succeeded is called
        // on the taxonomy worker thread, so saveInstance starts its own thread from there.
        saveTaxonomy(false, new SaveTaxonomyHandler() {

            public void failed(Exception e) {
                if (handler != null) {
                    handler.completed(false);
                }
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }

            public void succeeded() {
                saveInstance(instanceModel.getInstance(), checkOverwrite, taskHandler);
            }
        });
    }

    /**
     * Saves an instance.
     * 
     * @param instance
     *            an instance.
     * @param checkOverwrite
     *            true if checks of file overwrite are executed.
     * @param taskHandler
     *            a task result handler.
     */

    private void saveInstance(Instance instance, boolean checkOverwrite, TaskResultHandler taskHandler) {

        // prepare SaveInstanceTask object
        OutputOptionModel optionModel = (OutputOptionModel) getOptionManager().getOptionModel(
                OutputOptionModel.TYPE);
        // Uses the editor's output settings when present, otherwise the task's own defaults.
        final SaveInstanceTask task = new SaveInstanceTask(instance);
        if (optionModel != null) {
            task.setOutputSetting(optionModel.getOutputSetting());
        }
        // Tuple validation and the calculation check are turned off for the write; an
        // XBRLProcessorException from setting the property is ignored and the save continues.
        task.setTupleValidationEnabled(false);
        XBRLProcessor processor = task.getXBRLProcessor();
        try {
            processor.setProperty("http://www.belnonex.com/xml/xwand/check-calculation", "no");
        }
        catch (XBRLProcessorException e) {
            // this may never be running
        }
        // Registers the task with this editor before it starts, as the load paths do.
        TaskUtils.prepareForTask(this, task);

        // save on the other thread
        final TaskResultHandler finalTaskHandler = taskHandler;
        // The write runs off the event thread; a failure goes to the handler's exceptionOccurred
        // and stops before completed.
        Thread thread = new Thread() {

            public void run() {
                try {
                    task.startAndWait();
                }
                catch (Exception e) {
                    finalTaskHandler.exceptionOccurred(task, e);
                    return;
                }
                // This worker is never the event thread, so the title is refreshed through
                // invokeAndWait before completion is reported.
                if (SwingUtilities.isEventDispatchThread()) {
                    updateWindowTitle();
                }
                else {
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {

                            public void run() {
                                updateWindowTitle();
                            }
                        });
                    }
                    catch (Exception e) {
                        finalTaskHandler.exceptionOccurred(task, e);
                        return;
                    }
                }
                finalTaskHandler.completed(task);
            }
        };
        thread.start();
    }

    /**
     * Runs when "Save As" menu is executed.
     */

    protected void menuSaveAs() {
        // An instance with a file goes straight to saveAll, which shows the property dialog
        // itself; a new instance shows the dialog here, and saveAll then skips it because
        // fileBacked is still false.
        tablePane.stopTableCellEditing();
        if (fileBacked || setSystemId()) {
            saveAll(true);
        }
    }

    /**
     * Runs when "Property" menu is executed.
     */

    protected void menuProperty() {
        // Shows the property dialog only; the result is ignored because setSystemId already
        // applies any accepted change.
        setSystemId();
    }

    /**
     * Shows the property dialog and updates the system identifier of the instance.
     * @return true if the dialog was accepted.
     */

    public boolean setSystemId() {
        // The panel shows the current instance; in TDnet format it also gets the securities code,
        // and a copy of the TDnet model is kept so the updater can compare old and new naming.
        FilePropertyPanel propertyPanel = new FilePropertyPanel(tdnetDocumentModel);
        propertyPanel.initialize(instanceModel.getInstance());
        if (!edinetFormat) {
            propertyPanel.setSecuritiesCode(tdnetDocumentModel.getSecuritiesCode());
            tdnetDocumentModelBackup = new TDnetDocumentModel(tdnetDocumentModel);
        }
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils
                .getFrameAncestor(getComponent()), "プロパティ", propertyPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        // Only an accepted dialog changes anything; cancelling returns false and leaves the
        // instance and models as they were.
        if (dialog.isAccepted()) {
            String outputFolder = propertyPanel.getOutputFolder();
            EdinetDocumentProperties edinetDocumentProperties = propertyPanel
                    .getEdinetDocumentProperties();
            // EDINET instances are renamed from the edited EDINET properties; TDnet instances
            // first get a system id rebuilt from the TDnet model, then updateTDnet gets both the
            // new model and the backup.
            if (edinetFormat) {
                EdinetDocumentUpdater.updateEdinet(instanceModel.getInstance(),
                    presentationInformation, outputFolder, edinetDocumentProperties);
            }
            else {
                String systemId = instanceModel.getInstance().getSystemId();
                instanceModel.getInstance().setSystemId(
                    TDnetUtilities.getTDnetInstanceSystemId(systemId, tdnetDocumentModel));
                EdinetDocumentUpdater.updateTDnet(instanceModel.getInstance(),
                    presentationInformation, outputFolder, tdnetDocumentModel,
                    tdnetDocumentModelBackup);
                // The backup is refreshed after the update so the next property change compares
                // against the names now in use.
                tdnetDocumentModelBackup = new TDnetDocumentModel(tdnetDocumentModel);
            }
            updateWindowTitle();
            // A rename counts as a change, so closing without saving asks for confirmation;
            // listeners then receive the content-changed event.
            modified = true;
            getModelEventManager().dispatchModelEvent(this, instanceModel,
                InstanceModel.INSTANCE_CONTENT_CHANGED);
            return true;
        }
        return false;
    }

    /**
     * Saves a taxonomy.
     * 
     * @param checkOverwrite
     *            true if checks of file overwrite are executed.
     * @param handler
     *            a save taxonomy handler.
     */

    public void saveTaxonomy(boolean checkOverwrite, final SaveTaxonomyHandler handler) {

        // add namespace prefixes for saving extended target namespace
        Instance instance = instanceModel.getInstance();
        // The first primary schema is treated as the extension schema; the taxonomy set must have
        // at least one primary schema.
        XMLSchema schema = (XMLSchema) instance.getTaxonomySet().getPrimarySchemas().get(0);
        String namespace = schema.getTargetNamespaceOfIncludingSchema();
        // With no target namespace from an including schema, the prefix step is skipped and saving
        // goes on.
        if (namespace != null) {
            // An existing prefix is reused; otherwise a new "p" number prefix not already in the
            // schema is registered, so linkbases below share it.
            String namespacePrefix = schema.getNamespacePrefix(namespace);
            if (namespacePrefix == null) {
                namespacePrefix = createUniquePrefix(schema);
                schema.putNamespacePrefix(namespace, namespacePrefix);
            }
            // Each linkbase returned for type 5 gets the same namespace-to-prefix mapping as the
            // schema.
            XBRLDocumentList linkbases = schema.getLinkbases((short) 5);
            for (int i = 0, end = linkbases.size(); i < end; i++) {
                Linkbase linkbase = (Linkbase) linkbases.get(i);
                linkbase.putNamespacePrefix(namespace, namespacePrefix);
            }
        }

        // prepare EDINET save taxonomy task object
        OutputOptionModel optionModel = (OutputOptionModel) getParent().getOptionManager()
                .getOptionModel(OutputOptionModel.TYPE);
        final EdinetSaveTaxonomyTask task = new EdinetSaveTaxonomyTask(schema);
        if (optionModel != null) {
            task.setOutputSetting(optionModel.getOutputSetting());
        }
        List taxonomies = new ArrayList();
        // Only the primary schema is registered as editable, and linkbases are moved only if
        // isEditable accepts them, so the rest of the taxonomy is written as it was.
        TaxonomyEditability editability = new TaxonomyEditability();
        editability.addEditableTaxonomy(schema);
        // The schema's system id is rebuilt from the instance system id and the schema's bare file
        // name, and editable linkbases below follow the same rule.
        schema.setSystemId(URIUtils.toAbsoluteURIString(instance.getSystemId(),
            URIUtils.getFileName(schema.getSystemId())));
        // Linkbase types 0 through 5 are visited, and each editable linkbase gets a new system id.
        for (short linkbaseType = 0; linkbaseType <= 5; linkbaseType++) {
            XBRLDocumentList linkbases = schema.getLinkbases(linkbaseType);
            for (int i = 0, end = linkbases.size(); i < end; i++) {
                Linkbase linkbase = (Linkbase) linkbases.get(i);
                if (!editability.isEditable(linkbase)) {
                    continue;
                }
                linkbase.setSystemId(URIUtils.toAbsoluteURIString(instance.getSystemId(),
                    URIUtils.getFileName(linkbase.getSystemId())));
                taxonomies.add(URIUtils.getFileName(linkbase.getSystemId()));
            }
        }
        task.setTaxonomyEditability(editability);
        // Installs the global authenticator again, so a remote resource can ask the user for
        // credentials during the save.
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities
                .getRoot(getComponent())));
        getComponent();
        if (!checkOverwrite || true) {
            TaskUtils.prepareForTask(this, task);

            // save EDINET taxonomy on the other thread
            Thread thread = new Thread() {

                // Both the save and handler.succeeded run inside the try, so an exception from
                // succeeded also reaches handler.failed; both callbacks run on this worker thread.
                public void run() {
                    Exception ex = null;
                    try {
                        task.startAndWait();
                        handler.succeeded();
                    }
                    catch (Exception e) {
                        handler.failed(e);
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Removes the namespace prefixes of the XBRL 2001 instance and linkbase namespaces.
     * @param instance
     *            an instance.
     */

    private void removeNamespacePrefixes(Instance instance) {
        // Removes any prefixes bound to the XBRL 2001 instance and linkbase namespaces.
        instance.removeNamespacePrefix("http://www.xbrl.org/2001/instance");
        instance.removeNamespacePrefix("http://www.xbrl.org/2001/XLink/xbrllinkbase");
    }

    /**
     * Returns a unique prefix for specified document.
     * @param document
     *            a document.
     * @return a unique prefix.
     */

    private String createUniquePrefix(XBRLDocument document) {
        // Collects every prefix in use, then tries "p0", "p1", and so on; with "p0" and "p1"
        // taken, the result is "p2", and the loop ends because the set is finite.
        Set prefixes = new HashSet();
        for (Enumeration items = document.getNamespaceURIs(); items.hasMoreElements();) {
            String namespace = (String) items.nextElement();
            String prefix = document.getNamespacePrefix(namespace);
            if (prefix != null) {
                prefixes.add(prefix);
            }
        }
        String prefixBase = "p";
        int offset = 0;
        while (true) {
            String newPrefix = prefixBase + offset;
            if (prefixes.contains(newPrefix)) {
                offset++;
            }
            else {
                return newPrefix;
            }
        }
    }

    /**
     * A handler for handling the result of saving a taxonomy.
     */

    public interface SaveTaxonomyHandler {

        /**
         * Runs when this operation succeeds.
         */

        public void succeeded();

        /**
         * Runs when this operation fails.
         * @param e
         *            the exception that caused the failure.
         */

        public void failed(Exception e);
    }

    /**
     * Hide/Show console pane according to the setting
     */

    private void refreshConsolePane() {
        // Without the option model or either pane the layout is left as it is.
        ConsoleViewOptionModel consoleViewOptionModel = (ConsoleViewOptionModel) getOptionManager().getOptionModel(
            ConsoleViewOptionModel.TYPE);
        if (consoleViewOptionModel == null) {
            return;
        }

        EditorPane consolePane = FrameworkUtils.getEditorPaneById(this,
            "pane.console");
        EditorPane instanceCreatorTaskListPane = FrameworkUtils.getEditorPaneById(this,
            "inscrt.pane.tasklist");
        if (consolePane == null || instanceCreatorTaskListPane == null) {
            return;
        }

        // The first perspective is the one added in init; hiding removes the console and task
        // list, and showing re-adds them with the same arguments as init and selects the console.
        EdinetInstanceCreatorPerspective perspective = (EdinetInstanceCreatorPerspective) getPerspective(0);
        if (!consoleViewOptionModel.isShowConsole()) {
            perspective.removePane(consolePane);
            perspective.removePane(instanceCreatorTaskListPane);
        }
        else {
            perspective.addPane(tablePane, 4, consolePane, 0.57f);
            perspective.addPane(consolePane, 5, instanceCreatorTaskListPane);
            consolePane.setSelected(true);
        }
    }

    /**
     * Updates window title.
     */

    private void updateWindowTitle() {
        // With no instance the title is the plain name; otherwise " - " and the display form of
        // the unescaped file follow; background callers reach it through invokeAndWait.
        String title = NAME;
        Instance instance = instanceModel.getInstance();
        if (instance != null) {
            String displayFile = URIUtils.getURIForDisplay(URIUtils.getUnescapedSystemId(instance
                    .getSystemId()));
            title += " - " + displayFile;
        }
        setDisplayName(title);
    }

    /**
     * Loads an instance from the specified open history.
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#loadOpenHistory(com.belnonex.xml.xbrl.util.openhistory.OpenHistory)
     */

    public void loadOpenHistory(OpenHistory openHistory) throws UnmatchedOpenHistoryException {
        // Passing true makes the load restore the saved settings and history title once the table
        // is built; no handler is used, so a failure closes the tab.
        openHistory(openHistory, true, null);
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#saveOpenHistory()
     */

    public OpenHistory saveOpenHistory() {

        // return null to avoid saving if this is opened by a new button
        if (!fileBacked || instanceModel.getInstance() == null) {
            return null;
        }

        // return null if source file does not exist
        if (!new File(outputPath).exists()) {
            return null;
        }

        // return new SimpleEditorOpenHistory
        ConfigProperties cp = saveConfigProperties(0);
        // Settings are saved at index 0, the slot openHistory restores from.
        return new SimpleEditorOpenHistory(ID, historyTitle, outputPath, cp);
    }

    /**
     * Returns true if this editor can be closed.
     */

    public boolean isClosable() {
        // A local outputPath that is missing on disk counts as unsaved, so a created but unsaved
        // instance prompts; http and https paths are skipped in any letter case.
        if (outputPath != null && !outputPath.toLowerCase().startsWith("http://")
            && !outputPath.toLowerCase().startsWith("https://") && !new File(outputPath).exists()) {
            modified = true;
        }
        if (modified) {
            // The tab is brought to the front before the dialog; any answer other than yes keeps
            // it open by returning false.
            setSelected(true); //bring this editor to front before showing dialog
            if (JOptionPane.showConfirmDialog(getComponent(), "変更後保存されていません。保存せずに終了しますか？",
                MessageCreator.createMessage("common.confirmExit"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes empty segments and scenarios and blank text from the contexts and footnotes of
     * an instance.
     * @param instance
     *            an instance.
     */

    private void adjustContexts(Instance instance) {
        // Segments and scenarios with child nodes lose their blank text nodes and are set back;
        // empty ones are removed from the entity or context.
        ContextList contexts = instance.getContexts();
        for (int i = 0, end = contexts.size(); i < end; i++) {
            Context context = contexts.get(i);
            ContextEntity entity = context.getEntity();
            if (entity != null) {
                Segment segment = entity.getSegment();
                if (segment != null) {
                    DocumentFragment segmentNodes = segment.getSegmentElements();
                    if (segmentNodes != null && segmentNodes.hasChildNodes()) {
                        removeBlankTextNodes(segmentNodes);
                        segment.setSegmentElements(segmentNodes);
                    }
                    else {
                        entity.setSegment(null);
                    }
                }
            }
            Scenario scenario = context.getScenario();
            if (scenario != null) {
                DocumentFragment scenarioNodes = scenario.getScenarioElements();
                if (scenarioNodes != null && scenarioNodes.hasChildNodes()) {
                    removeBlankTextNodes(scenarioNodes);
                    scenario.setScenarioElements(scenarioNodes);
                }
                else {
                    context.setScenario(null);
                }
            }
        }
        // A footnote reachable from several anchors is cleaned only once, tracked in the set; each
        // one has ignorable whitespace removed from its content.
        FootnoteLink footnoteLink = instance.getFootnoteLink();
        AnchorList anchors = footnoteLink.getAnchors();
        Set footnotes = new HashSet();
        for (int i = 0, end = anchors.size(); i < end; i++) {
            ResourceList list = footnoteLink.getResources(anchors.get(i));
            for (int j = 0, oend = list.size(); j < oend; j++) {
                Footnote footnote = (Footnote) list.get(j);
                if (footnotes.contains(footnote)) {
                    continue;
                }
                footnotes.add(footnote);
                DocumentFragment fragment = footnote.getFootnoteElements();
                if (fragment != null) {
                    footnote.setFootnoteElements(XMLUtils.removeIgnorableWhitespace(fragment));
                }
            }
        }
    }

    /**
     * Removes blank text and CDATA child nodes of a node.
     * @param node
     *            a node.
     */

    private void removeBlankTextNodes(Node node) {
        // The next sibling is saved before removal because a removed node no longer links to its
        // old siblings; only direct children are checked, and a null value counts as blank.
        for (Node child = node.getFirstChild(); child != null;) {
            Node nextSibling = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                String value = child.getNodeValue();
                if (value == null || value.trim().length() == 0) {
                    node.removeChild(child);
                }
            }
            child = nextSibling;
        }
    }

    /**
     * Gets the title of an open history.
     * @return a title of an open history.
     */

    public String getHistoryTitle() {
        // Never null, because setHistoryTitle stores an empty string in place of null.
        return historyTitle;
    }

    /**
     * Sets the title of an open history.
     * @param title
     *            a title of an open history.
     */

    public void setHistoryTitle(String title) {
        // Null becomes an empty string so saveOpenHistory always gets a non-null title.
        if (title == null) {
            this.historyTitle = "";
        }
        else {
            this.historyTitle = title;
        }
    }

    /**
     * Receives false on failures, cancelled overwrites and declined property dialogs, and true
     * once a load or save has fully finished.
     */
    public interface StatusHandler {

        public void completed(boolean succeeded);
    }

    /**
     * Converts the loaded instance between EDINET and TDnet formats. For a quarterly report,
     * asks the user which CashFlow ( non-consolidated CF or consolidated CF ) to add or to
     * delete and displays the corresponding dialog.
     * @param handler
     *            a status handler notified on failure.
     * @return false if the conversion was cancelled, failed or continues in the instance
     *         setting dialog.
     * @throws ReportDefinitionException
     */

    public boolean convertData(StatusHandler handler) throws ReportDefinitionException {
        // The old system id is recorded before conversion renames the instance; only quarterly
        // reports go through the cash-flow dialogs.
        Instance instance = instanceModel.getInstance();
        previousSystemId = instance.getSystemId();
        XBRLDocumentList linkbases = null;
        ExistingInformationModel model = null;
        boolean convertCashFlow = false;
        if (isQuarterReport(instance)) {
            convertCashFlow = true;
        }
        // For EDINET, a TDnet model is first derived from the unconverted instance, then the
        // instance is converted with the dialog's model and output folder.
        if (convertToEdinet) {
            String tdnetSystemId = instance.getSystemId();
            TDnetDocumentModel tdnetModel = TDnetUtilities.getTDnetDocumentModel(instance);
            TDnetUtilities.convertToEdinet(instance, tdnetDocumentModel, convertPanel
                    .getOutputFolder());
            updateWindowTitle();
            TaxonomySet set = instance.getTaxonomySet();
            XMLSchema primarySchema = (XMLSchema) set.getPrimarySchemas().get(0);
            // Removes from the primary schema every prefix whose namespace URI contains the TDnet
            // domain string.
            Enumeration e = primarySchema.getNamespaceURIs();
            while (true) {
                String nameSpaceURL = (String) e.nextElement();
                if (nameSpaceURL.indexOf("http://www.xbrl.tdnet.info") != -1) {
                    primarySchema.removeNamespacePrefix(nameSpaceURL);
                }
                if (!e.hasMoreElements()) {
                    break;
                }
            }
            if (convertCashFlow) {
                // The dialog is checked right after construction; if it was closed,
                // convertCancelled is set and conversion stops with false.
                cashFlowChangeDialog = new CashFlowChangeDialog(getComponent(),
                    instanceModel.getInstance(), true);
                if (cashFlowChangeDialog.isClosed()) {
                    convertCancelled = true;
                    return false;
                }
                // When both cash-flow kinds can be added, the first answer sets the consolidated
                // choice and a second question from initAddCF sets the non-consolidated one.
                if (cashFlowChangeDialog.isBothAdd()) {
                    if (cashFlowChangeDialog.isAccepted()) {
                        cashFlowChangeDialog.setConsolidatedCheckBox(true);
                    }
                    else {
                        cashFlowChangeDialog.setConsolidatedCheckBox(false);
                    }
                    cashFlowChangeDialog.initAddCF(getComponent(), instanceModel.getInstance());
                    if (cashFlowChangeDialog.isClosed()) {
                        convertCancelled = true;
                        return false;
                    }
                    if (cashFlowChangeDialog.isAccepted()) {
                        cashFlowChangeDialog.setNonConsolidatedCheckBox(true);
                    }
                    else {
                        cashFlowChangeDialog.setNonConsolidatedCheckBox(false);
                    }
                }
                else if (cashFlowChangeDialog.isOneAdd()) {
                    if (cashFlowChangeDialog.isAccepted()) {
                        if (cashFlowChangeDialog.isConsOfAdd()) {
                            cashFlowChangeDialog.setConsolidatedCheckBox(true);
                        }
                        else {
                            cashFlowChangeDialog.setNonConsolidatedCheckBox(true);
                        }
                    }
                    else {
                        return true;
                    }
                }
                // Unless the dialog saved directly, the instance is rebuilt: the derived TDnet
                // model replaces the field, the model is analysed against the original TDnet id,
                // and the format switches to EDINET.
                if (!cashFlowChangeDialog.isSaveExe()) {
                    tdnetDocumentModel = tdnetModel;
                    model = new ExistingInformationModel(instance.getSystemId(),
                            instance, true);
                    model.setTDnetDocumentModel(tdnetDocumentModel);
                    model.setConvertFlag(true);
                    model.setConvertTDnetFlag(false);
                    model.setTdnetSchemaPrefix(TDnetUtilities.getTDnetSchemaPrefix(tdnetDocumentModel));
                    AnalyzeXBRLFile analyzer = new AnalyzeXBRLFile(model, tdnetSystemId);
                    edinetFormat = true;
                    // The cursor reset is queued on the event thread, while
                    // createFromExistingModel runs at once on the calling thread; false tells the
                    // caller the setting dialog takes over.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
                    createFromExistingModel(model);
                    return false;
                }
            }
        }
        else { // Convert to TDnet
            // For TDnet, the selected TDnet taxonomy is added to the set first; each of the three
            // failure types shows its error through exceptionHandler and returns false.
            String edinetSystemId = instance.getSystemId();
            try {
                TDnetUtilities.addTDnetTaxonomy(instance.getTaxonomySet(), convertPanel
                        .getTDnetTaxonomy());
            }
            catch (IOException e1) {
                e1.printStackTrace();
                exceptionHandler(e1, handler);
                return false;
            }
            catch (XBRLProcessorException e1) {
                e1.printStackTrace();
                exceptionHandler(e1, handler);
                return false;
            }
            catch (SAXException e1) {
                e1.printStackTrace();
                exceptionHandler(e1, handler);
                return false;
            }
            // The instance is renamed and converted with the TDnet model and output folder, and
            // the format switches before any cash-flow dialog.
            TDnetUtilities.convertToTDnet(instance, tdnetDocumentModel, convertPanel
                    .getOutputFolder());
            updateWindowTitle();
            

            edinetFormat = false;
            if (convertCashFlow) {
                // Mirrors the EDINET branch for deletion: the dialog gets false, and closing it
                // sets convertCancelled and returns false.
                cashFlowChangeDialog = new CashFlowChangeDialog(getComponent(),
                        instanceModel.getInstance(), false);
                if (cashFlowChangeDialog.isClosed()) {
                    convertCancelled = true;
                    return false;
                }
                // When both kinds can be deleted, the first answer sets the consolidated choice
                // and a second question from initDelCF sets the non-consolidated one.
                if (cashFlowChangeDialog.isBothDel()) {
                    if (cashFlowChangeDialog.isAccepted()) {
                        cashFlowChangeDialog.setConsolidatedCheckBox(true);
                    }
                    else {
                        cashFlowChangeDialog.setConsolidatedCheckBox(false);
                    }
                    cashFlowChangeDialog.initDelCF(getComponent(), instanceModel.getInstance());
                    if (cashFlowChangeDialog.isClosed()) {
                        convertCancelled = true;
                        return false;
                    }
                    if (cashFlowChangeDialog.isAccepted()) {
                        cashFlowChangeDialog.setNonConsolidatedCheckBox(true);
                    }
                    else {
                        cashFlowChangeDialog.setNonConsolidatedCheckBox(false);
                    }
                }
                else if (cashFlowChangeDialog.isOneDel()) {
                    if (cashFlowChangeDialog.isAccepted()) {
                        if (cashFlowChangeDialog.isConsOfDel()) {
                            cashFlowChangeDialog.setConsolidatedCheckBox(true);
                        }
                        else {
                            cashFlowChangeDialog.setNonConsolidatedCheckBox(true);
                        }
                    }
                    else {
                        return true;
                    }
                }
                // Unless the dialog saved directly, the model is analysed against the original
                // EDINET id, then the chosen cash-flow links are removed from the instance.
                if (!cashFlowChangeDialog.isSaveExe()) {
                    model = new ExistingInformationModel(instance.getSystemId(),
                            instance, true);
                    model.setTDnetDocumentModel(tdnetDocumentModel);
                    model.setConvertFlag(true);
                    model.setConvertTDnetFlag(true);
                    AnalyzeXBRLFile analyzer = new AnalyzeXBRLFile(model, edinetSystemId);
                    RemoveLinkUtilities.removeCF(instance, model, cashFlowChangeDialog
                            .isDelConsCF(), cashFlowChangeDialog.isDelNonConsCF());
                }
            }
        }
        // Reached for non-quarterly reports and after a TDnet deletion, telling the caller the
        // conversion finished here.
        return true;
    }

    public boolean isQuarterReport(Instance instance) {
        // EDINET names are judged by the parsed report type; other names by the TDnet model's
        // report type, where "q" marks a quarterly report.
        boolean is = false;
        EdinetDocumentProperties properties = EdinetDocumentProperties.parseEdinetFilename(instance.getSystemId());
        if (properties != null) {
            if (properties.getReportType() == EdinetDocumentProperties.QUARTERLY) {
                is = true;
            }
        }
        else if (TDnetUtilities.getTDnetDocumentModel(instance).getReportType().equals("q")) {
            is = true;
        }
        return is;
    }

    /**
     * Shows the message of an exception, cleans up the task and notifies the handler, or
     * closes this editor if there is no handler.
     * @param e
     *            an exception.
     * @param handler
     *            a status handler, or null.
     */

    public void exceptionHandler(Exception e, final StatusHandler handler) {
        // Queued on the event thread so background workers can call it; the task is cleaned, then
        // a handler gets false, and only with no handler is the tab closed.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                String errorMsg = e.getMessage();
                MessageDialog.showMessageDialog(getRootWindow(), errorMsg,
                    JOptionPane.ERROR_MESSAGE);
                TaskUtils.cleanTask(EdinetInstanceCreator.this);
                if (handler != null) {
                    handler.completed(false);
                }
                else {
                    getParent().removeEditor(EdinetInstanceCreator.this);
                }
            }
        });
    }
}
