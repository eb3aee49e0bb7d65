/*
 * Adds two Tools-menu commands that open a new editor and build an updated document set by mapping
 * an existing taxonomy set onto a second one. The second set comes either from a search of folders
 * the user picks (update, then create_folder) or from versioning reports (updateVR, then
 * create_verRep). Each load runs on a worker thread and then hands its result to the Swing thread.
 * processTaxonomy_pre stores the run in four fields and opens the mapping function; the user's
 * mapping returns later through eventOccurred to processTaxonomy_post. That method either calls
 * executeUpdater at once or first rebuilds the target set through reloadTaxonomySet, and it always
 * clears the stored run.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SearchDTSTask;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.BaseFolderPanelListener;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.BaseFoldersSelectionPanel;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.VersioningReportSelectionPanel;
import com.belnonex.xml.xbrl.versioning.processor.plugin.task.LoadVersioningReportTask;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLMappingFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ElementDeclComparator;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

/**
 * 更新用インスタンス文書作成プラグインの基底クラスです。
 */
public abstract class UpdateInstanceCreatorPluginBase implements Plugin, ModelEventListener{
    static {
        // Runs once when the class loads, so the resource keys passed to
        // MessageCreator.createMessage in the dialogs below can be resolved from this bundle.
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
            DTSUpdaterResourceKeys.class.getClassLoader());
    }

    /**
     * Carries one run's choices from the dialogs to executeUpdater. The folder path fills
     * m_searchFolders, m_baseURIs and m_resolver. The report path fills m_verRepSysIds and
     * m_reports, so on that path m_resolver stays null.
     */
    protected static class InnerInformation {
        protected String m_outputFolder;
        protected String[] m_searchFolders;
        protected String[] m_baseURIs;
        protected OtherSystemIdResolver m_resolver;
        protected String[] m_verRepSysIds;
        protected Report[] m_reports;

        /**
         * True means the target set loaded by the task can go straight to executeUpdater after
         * mapping. False makes processTaxonomy_post rebuild that set with reloadTaxonomySet first.
         * create_verRep sets it to true and create_folder sets it to false.
         */
        protected boolean m_complete;
    }

    private static final boolean CONFIRM = false;

    /**
     * The host editor passed to initialize. It supplies the menu and event managers, the URI map,
     * the function manager, and the parent that new editors are added to and removed from.
     */
    protected Editor editor = null;
    /**
     * These four fields hold the run that is waiting for the user's mapping. processTaxonomy_pre
     * sets them and refuses a new run while any of them is non-null. processTaxonomy_post always
     * resets them to null, which releases that lock.
     */
    protected Editor m_newEditor;
    protected TaxonomySet m_fromTaxonomySet;
    protected TaxonomySet m_toTaxonomySet;
    protected InnerInformation m_inInfo;
    /**
     * The last editability reported by a TAXONOMY_EDITABILITY_CHANGED event. It is null until the
     * first such event and is passed to DTSUpdaterUtils.getExtensionSchemas during a reload.
     */
    protected TaxonomyEditability m_editability;

    protected DefaultMenuItemInfo m_menuItem;
    protected DefaultMenuItemInfo m_menuItemVR;

    /**
     * 自インスタンスをattachします。
     */
    public void initialize(EditorComponent newEditor) {
        // The cast requires the component to be an Editor; any other type throws
        // ClassCastException before any menu is registered.
        this.editor = (Editor)newEditor;

        // メニューの追加
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        DefaultMenuInfo menuInfo = new ToolMenuInfo();
        menuProvider.addMenu(menuInfo);

        // Both items are added to one ToolMenuInfo and start disabled. Their executors call update
        // and updateVR, which differ only in the dialog and loader they use.
        m_menuItem = createMenuItem();
        m_menuItem.setEnabled(false);
        menuInfo.addChild(m_menuItem);
        m_menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo itemInfo) {
                update();
            }
        });

        m_menuItemVR = createMenuItemVR();
        m_menuItemVR.setEnabled(false);
        menuInfo.addChild(m_menuItemVR);
        m_menuItemVR.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo itemInfo) {
                updateVR();
            }
        });

        // Registering as a model event listener is what lets the mapping results and editability
        // changes reach eventOccurred. Without it a run would stay busy forever after
        // processTaxonomy_pre.
        this.editor.getMenuManager().addMenuProvider(menuProvider);
        this.editor.getModelEventManager().addModelEventListener(this);
    }

    protected abstract DefaultMenuItemInfo createMenuItem();

    protected abstract DefaultMenuItemInfo createMenuItemVR();

    protected abstract Editor createEditor();

    protected abstract TaxonomySet getFromTaxonomySet();

    protected abstract void executeUpdater(Editor newEditor, TaxonomySet fromTaxonomySet, TaxonomySet toTaxonomySet, TaxonomyMappingInfoModel taxMapModel, InnerInformation inInfo);

    public void dispose() {
    }

    /**
     * The model is cast according to the event type. A configured mapping continues the pending
     * run, an unconfigured mapping cancels it, and an editability change only updates
     * m_editability. Other event types are ignored.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(TaxonomyMappingInfoModel.TAXONOMY_MAPPING_CONFIGURED)) {
            processTaxonomy_post((TaxonomyMappingInfoModel) model, false);
        } else if (eventType.isEventTypeSupported(TaxonomyMappingInfoModel.TAXONOMY_MAPPING_NOT_CONFIGURED)) {
            processTaxonomy_post((TaxonomyMappingInfoModel) model, true);
        } else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
        }
    }

    /**
     * The new editor is added and selected before the dialog opens so the dialog can use its frame
     * as parent. create removes the editor again if the user cancels.
     */
    public void update() {
        Editor newEditor = createEditor();
        this.editor.getParent().addEditor(newEditor);
        newEditor.setSelected(true);
        create(newEditor);
    }

    public void updateVR() {
        Editor newEditor = createEditor();
        this.editor.getParent().addEditor(newEditor);
        newEditor.setSelected(true);
        createVR(newEditor);
    }

    /**
     * Reads the panel only after dialog.show returns and isAccepted is true. On cancel it removes
     * the editor that update added and starts no load.
     */
    private void create(Editor newEditor) {
        BaseFoldersSelectionPanel panel = new BaseFoldersSelectionPanel();
        final FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(newEditor.getComponent()),
                                                                 MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.chooseNewBaseTaxonomyFolder"), panel);
        // Repacks the dialog whenever the panel changes its number of folder rows, because the
        // dialog is not resizable.
        panel.addBaseFolderPanelListener(new BaseFolderPanelListener() {
            public void panelCountChanged() {
                dialog.pack();
            }
        });
        // The panel starts from the host editor's URI map, not from the new editor's.
        panel.setURIMap(TEUtils.getURIMap(this.editor));
        dialog.setResizable(false);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        dialog.dispose();
        if (!dialog.isAccepted()) {
            newEditor.getParent().removeEditor(newEditor);
            return;
        }

        String outputFolder = null;

        // The folder strings become the search roots for SearchDTSTask. The base URIs are only
        // stored in InnerInformation for subclasses to use through executeUpdater.
        String[] searchFolders = panel.getFileStrings();
        String[] baseURIs = panel.getBaseURIs();

        InnerInformation inInfo = new InnerInformation();
        inInfo.m_outputFolder = outputFolder;
        inInfo.m_searchFolders = searchFolders;
        inInfo.m_baseURIs = baseURIs;
        create_folder(newEditor, inInfo);
    }

    /**
     * Mirrors create with a versioning-report picker. On acceptance, only the chosen report system
     * ids go into InnerInformation.
     */
    private void createVR(Editor newEditor) {
        VersioningReportSelectionPanel panel = new VersioningReportSelectionPanel();
        final FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(newEditor.getComponent()),
                MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.chooseVersioningReport"), panel);
        dialog.setResizable(false);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        dialog.dispose();
        if (!dialog.isAccepted()) {
            newEditor.getParent().removeEditor(newEditor);
            return;
        }

        String outputFolder = null;

        String[] verRepSysIds = panel.getVersioningReportFiles();

        InnerInformation inInfo = new InnerInformation();
        inInfo.m_outputFolder = outputFolder;
        inInfo.m_verRepSysIds = verRepSysIds;
        create_verRep(newEditor, inInfo);
    }

    /**
     * Failure to set the role-type property is swallowed, so the search still runs without it.
     */
    private void create_folder(final Editor newEditor, final InnerInformation inInfo) {
        MinXBRLProcessor processor = new MinXBRLProcessor();
        try {
            processor.setProperty("http://www.belnonex.com/xml/minxwand/process-role-type", "yes");
        } catch (XBRLProcessorException ex) {
        }

        // set properties
        final SearchDTSTask loadTask = new SearchDTSTask(processor, inInfo.m_searchFolders);
        TEUtils.setHandlers(newEditor, loadTask);

        // for entity support
        final URIMapSupport uriMapSupport = new URIMapSupport(newEditor, "repository");
        processor.setEntityResolver(uriMapSupport.getEntityResolver());

        processor.setURIMap(TEUtils.getURIMapIfEnabled(newEditor));

        // 認証
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(newEditor.getComponent())));

        // startAndWait blocks, so it runs off the Swing thread. Every UI step after it, on success
        // or failure, is posted back with invokeLater.
        new Thread() {
            public void run() {
                try {
                    loadTask.startAndWait();

                    // getFromTaxonomySet is called here on the worker thread, not on the Swing
                    // thread.
                    final TaxonomySet fromTaxonomySet = getFromTaxonomySet();
                    final TaxonomySet toTaxonomySet = loadTask.getTaxonomySet();
                    final OtherSystemIdResolver resolver = loadTask.getOtherSystemIdResolver();

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            TaskUtils.cleanTask(newEditor);
                            uriMapSupport.checkAppliedURIMap();
                            // The resolver lets embedSchema and embedLinbase keep only target
                            // documents it knows. m_complete is false because a searched set must
                            // be rebuilt from the mapping before the update.
                            inInfo.m_resolver = resolver;
                            inInfo.m_complete = false;
                            processTaxonomy_pre(newEditor, fromTaxonomySet, toTaxonomySet, inInfo);
                        }
                    });
                } catch (final TaskException ex) {
                    final Throwable cause = ex.getCause();
                    final String message = ex.getMessage();
                    final int messageType = (cause instanceof TaskCanceledException)
                                                ? 1
                                                : 0;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(newEditor.getComponent(), message, messageType);
                            TaskUtils.cleanTask(newEditor);
                            editor.getParent().removeEditor(newEditor);
                            uriMapSupport.undoMap();
                        }
                    });
                } catch (final Exception ex) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(newEditor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                            TaskUtils.cleanTask(newEditor);
                            editor.getParent().removeEditor(newEditor);
                            uriMapSupport.undoMap();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The report loader receives the current source set and returns the reports together with both
     * taxonomy sets.
     */
    private void create_verRep(final Editor newEditor, final InnerInformation inInfo) {
        // set properties
        final LoadVersioningReportTask loadTask = new LoadVersioningReportTask(getFromTaxonomySet(), inInfo.m_verRepSysIds);
        TEUtils.setHandlers(newEditor, loadTask);

        // for entity support
        final URIMapSupport uriMapSupport = new URIMapSupport(newEditor, "repository");
        loadTask.setEntityResolver(uriMapSupport.getEntityResolver());

        // 認証
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(newEditor.getComponent())));

        new Thread() {
            public void run() {
                try {
                    loadTask.startAndWait();

                    final Report[] reports = loadTask.getReports();
                    // Both sets are taken from the task, because processTaxonomy_post later checks
                    // by identity that the mapping refers to exactly these objects.
                    final TaxonomySet fromTaxonomySet = loadTask.getFromTaxonomySet();
                    final TaxonomySet toTaxonomySet = loadTask.getToTaxonomySet();

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            TaskUtils.cleanTask(newEditor);
                            uriMapSupport.checkAppliedURIMap();
                            // m_complete is true, so after mapping the sets go straight to
                            // executeUpdater with no reload. The reports are also passed to the
                            // mapping function in processTaxonomy_pre.
                            inInfo.m_complete = true;
                            inInfo.m_reports = reports;
                            processTaxonomy_pre(newEditor, fromTaxonomySet, toTaxonomySet, inInfo);
                        }
                    });
                } catch (final TaskException ex) {
                    final Throwable cause = ex.getCause();
                    final String message = ex.getMessage();
                    final int messageType = (cause instanceof TaskCanceledException)
                                                ? 1
                                                : 0;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(newEditor.getComponent(), message, messageType);
                            TaskUtils.cleanTask(newEditor);
                            editor.getParent().removeEditor(newEditor);
                            uriMapSupport.undoMap();
                        }
                    });
                } catch (final Exception ex) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(newEditor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                            TaskUtils.cleanTask(newEditor);
                            editor.getParent().removeEditor(newEditor);
                            uriMapSupport.undoMap();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Runs on the Swing thread. It stores the run before opening the mapping view, because the
     * result does not come back as a return value but later through eventOccurred.
     */
    private void processTaxonomy_pre(Editor newEditor, TaxonomySet fromTaxonomySet, TaxonomySet toTaxonomySet, InnerInformation inInfo) {
        // Any leftover pending field means an earlier run is still waiting for its mapping, so
        // this run stops with an error.
        if (m_newEditor != null || m_fromTaxonomySet != null || m_toTaxonomySet != null) {
            MessageDialog.showMessageDialog(newEditor.getComponent(), "The process is busy.", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A null function means no mapping function is registered with the host editor, and the
        // run stops before any state is stored.
        XBRLMappingFunction function = getMapFunction();
        if (function == null) {
            MessageDialog.showMessageDialog(newEditor.getComponent(),
                                            "Please install the plugin 'xbrldiff2se_viewer_plugin.jar'.", JOptionPane.ERROR_MESSAGE);
            return;
        }
        m_newEditor = newEditor;
        m_fromTaxonomySet = fromTaxonomySet;
        m_toTaxonomySet = toTaxonomySet;
        m_inInfo = inInfo;
        // The versioning-report property is set only on the report path, where m_reports is
        // non-null.
        function.setProperty("com.belnonex.xml.xbrl.xwexplorer.function.continuous", Boolean.TRUE);
        if (inInfo.m_reports != null) {
            function.setProperty("com.belnonex.xml.xbrl.xwexplorer.function.versioningReports", inInfo.m_reports);
        }
        // process
        function.showTaxonomyMapping(fromTaxonomySet, toTaxonomySet);
    }

    /**
     * Acts only when a run is pending; otherwise it just clears the already-empty fields.
     */
    private void processTaxonomy_post(TaxonomyMappingInfoModel taxMapModel, boolean cancel) {
        if (m_newEditor != null && m_fromTaxonomySet != null && m_toTaxonomySet != null) {
            if (!cancel) {
                // A swapped model is turned around so that its first set is the source and its
                // second set is the target before the identity check.
                if (taxMapModel.isSwapped()) {
                    taxMapModel = DTSUpdaterUtils.swap(taxMapModel);
                }
                // Both checks use ==, so a mapping made for other set objects is rejected with an
                // error instead of being applied.
                if (taxMapModel.getFirstTaxonomySet() == m_fromTaxonomySet
                    && taxMapModel.getSecondTaxonomySet() == m_toTaxonomySet) {
                    if (m_inInfo.m_complete) {
                        // インスタンス文書の作成
                        executeUpdater(m_newEditor, m_fromTaxonomySet, m_toTaxonomySet, taxMapModel, m_inInfo);
                    } else {
                        // タクソノミセットの再読込
                        reloadTaxonomySet(m_newEditor, m_fromTaxonomySet, m_toTaxonomySet, taxMapModel, m_inInfo);
                    }
                } else {
                    MessageDialog.showMessageDialog(m_newEditor.getComponent(), "Invalid method call.", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // On cancel the editor opened for this run is removed.
                m_newEditor.getParent().removeEditor(m_newEditor);
            }
        }
        // Cleared on every path, including the error path, so the next run is not blocked.
        m_newEditor = null;
        m_fromTaxonomySet = null;
        m_toTaxonomySet = null;
        m_inInfo = null;
    }

    /**
     * Collects the target system ids of every document in the source set, loads them as a fresh
     * target set, and passes that set to executeUpdater. The new mapping model reuses the user's
     * maps and comparator.
     */
    private void reloadTaxonomySet(final Editor newEditor, final TaxonomySet taxonomySetOrg1, final TaxonomySet taxonomySetOrg2, final TaxonomyMappingInfoModel taxMapModel, final InnerInformation inInfo) {
        final URIMap namespaceURIMap = taxMapModel.getNamespaceURIMap();
        final SystemIdMap systemIdMap = taxMapModel.getSystemIdMap();
        final URIMap xlinkRoleMap = taxMapModel.getXLinkRoleMap();
        final URIMap arcroleMap = taxMapModel.getArcroleMap();
        final URIMap resourceRoleMap = taxMapModel.getResourceRoleMap();
        final ElementDeclComparator comparator = taxMapModel.getElementDeclComparator();

        final List schemaFiles = new ArrayList();
        final List linkbaseFiles = new ArrayList();

        // For each extension schema, only its base schemas and its linkbases are mapped; the
        // extension schema itself is never added to schemaFiles.
        XBRLDocumentList extensionSchemas = DTSUpdaterUtils.getExtensionSchemas(taxonomySetOrg1, m_editability);
        for (int i = 0; i < extensionSchemas.size(); i++) {
            XMLSchema schema = (XMLSchema)extensionSchemas.get(i);
            XBRLDocumentList baseSchemas = schema.getBaseSchemas();
            for (int j = 0; j < baseSchemas.size(); j++) {
                embedSchema(taxonomySetOrg2, (XMLSchema)baseSchemas.get(j), schemaFiles, namespaceURIMap, systemIdMap, inInfo);
            }
            // リンクベースの種類ごと
            for (short k = 0; k <= 5; k++) {
                XBRLDocumentList linkbases = schema.getLinkbases(k);
                for (int j = 0; j < linkbases.size(); j++) {
                    embedLinbase((Linkbase)linkbases.get(j), linkbaseFiles, systemIdMap, inInfo);
                }
            }
        }

        // Primary schemas already handled as extension schemas are skipped. The lists are still
        // not deduplicated, so a base schema shared by two extension schemas is listed twice.
        XBRLDocumentList xsList = taxonomySetOrg1.getPrimarySchemas();
        for (int i = 0; i < xsList.size(); i++) {
            XMLSchema schema = (XMLSchema)xsList.get(i);
            if (!extensionSchemas.contains(schema)) {
                embedSchema(taxonomySetOrg2, schema, schemaFiles, namespaceURIMap, systemIdMap, inInfo);
            }
        }
        for (short k = 0; k <= 5; k++) {
            XBRLDocumentList lbList = taxonomySetOrg1.getPrimaryLinkbases(k);
            for (int i = 0; i < lbList.size(); i++) {
                embedLinbase((Linkbase)lbList.get(i), linkbaseFiles, systemIdMap, inInfo);
            }
        }

        // toArray fills the presized arrays, so the order stays the order in which the ids were
        // collected above.
        String[] schemaFileArray = new String[schemaFiles.size()];
        String[] linkbaseFileArray = new String[linkbaseFiles.size()];
        schemaFiles.toArray(schemaFileArray);
        linkbaseFiles.toArray(linkbaseFileArray);

        boolean setMapping = true;
        if (!setMapping) {
            newEditor.getParent().removeEditor(newEditor);
            return;
        }

        // dom source
        final String[] schemaFiles2 = schemaFileArray;
        final String[] linkbaseFiles2 = linkbaseFileArray;

        // xwand
        final LoadTaxonomyTask loadTask = new LoadTaxonomyTask();
        loadTask.setContinuous(true);
        TEUtils.setHandlers(newEditor, loadTask);
        XBRLProcessor processor2 = loadTask.getXBRLProcessor();
        processor2.setErrorHandler(new ErrorHandlerWrapper(processor2.getErrorHandler()));

        // set schema validation
        loadTask.setXMLSchemaValidationEnabled(TEUtils.isXMLSchemaValidationEnabled(newEditor));

        // for entity support
        final URIMapSupport uriMapSupport = new URIMapSupport(newEditor, "repository");
        loadTask.setEntityResolver(uriMapSupport.getEntityResolver());

        // 認証
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(newEditor.getComponent())));

        new Thread() {
            public void run() {
                try {
                    try {
                        // Each id is resolved first through the entity resolver with no public id,
                        // with a plain StreamSource as fallback. The id is then parsed to a DOM,
                        // and the DOM gets its system id back so the processor sees the document
                        // under that id.
                        Source[] schemas = new Source[schemaFiles2.length];
                        for (int i = 0, length = schemaFiles2.length; i < length; i++) {
                            String inFile = schemaFiles2[i];
                            Source source1 = loadTask.getEntityResolver().resolveInputEntity(null, inFile);
                            if (source1 == null) {
                                source1 = new StreamSource(inFile);
                            }
                            DOMSource dom = XMLUtils.getDOMSource(source1);
                            dom.setSystemId(inFile);
                            schemas[i] = dom;
                        }
                        Source[] linkbases = new Source[linkbaseFiles2.length];
                        for (int i = 0, length = linkbaseFiles2.length; i < length; i++) {
                            String inFile = linkbaseFiles2[i];
                            Source source1 = loadTask.getEntityResolver().resolveInputEntity(null, inFile);
                            if (source1 == null) {
                                source1 = new StreamSource(inFile);
                            }
                            DOMSource dom = XMLUtils.getDOMSource(source1);
                            dom.setSystemId(inFile);
                            linkbases[i] = dom;
                        }
                        loadTask.setSources(schemas, linkbases);
                    } catch (IOException ex) {
                        if (ex instanceof FileNotFoundException) {
                            try {
                                URIUtils.fixException((FileNotFoundException)ex);
                            } catch (FileNotFoundException ex2) {
                                throw new TaskException(loadTask, ex2);
                            }
                        } else {
                            throw new TaskException(loadTask, ex);
                        }
                    }
                    loadTask.startAndWait();

                    // The source set stays the original object, while the target set is the one
                    // just loaded, with its primary schemas and linkbases adjusted before the
                    // update.
                    final TaxonomySet fromTaxonomySet = taxonomySetOrg1;
                    final TaxonomySet toTaxonomySet = loadTask.getTaxonomySet();
                    final TaxonomyMappingInfoModel taxMapModel2 = new TaxonomyMappingInfoModel(fromTaxonomySet, toTaxonomySet,
                        namespaceURIMap, systemIdMap,
                        xlinkRoleMap, arcroleMap, resourceRoleMap,
                        comparator);

                    XWandUtils.fixPrimarySchemas(toTaxonomySet);
                    XWandUtils.fixPrimaryLinkbases(toTaxonomySet);

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            TaskUtils.cleanTask(newEditor);
                            uriMapSupport.checkAppliedURIMap();
                            // executeUpdater always receives the rebuilt model and the
                            // InnerInformation from the folder path.
                            executeUpdater(newEditor, fromTaxonomySet, toTaxonomySet, taxMapModel2, inInfo);
                        }
                    });
                } catch (final TaskException ex) {
                    final Throwable cause = ex.getCause();
                    final String message = ex.getMessage();
                    final int messageType = (cause instanceof TaskCanceledException)
                                                ? 1
                                                : 0;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(newEditor.getComponent(), message, messageType);
                            TaskUtils.cleanTask(newEditor);
                            editor.getParent().removeEditor(newEditor);
                            uriMapSupport.undoMap();
                        }
                    });
                } catch (final Exception ex) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(newEditor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                            TaskUtils.cleanTask(newEditor);
                            editor.getParent().removeEditor(newEditor);
                            uriMapSupport.undoMap();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Maps a source schema to a target id. When the mapped system id is the same URL as the source
     * id, it instead looks up the target schema by mapped namespace. For example, if a.xsd maps to
     * a.xsd and its namespace N maps to N2, held in the target set at b.xsd, then b.xsd is used.
     * The id is kept only if there is no resolver, the resolver knows the schema, or it is an http
     * file.
     */
    private void embedSchema(TaxonomySet taxonomySet, XMLSchema schema, List schemaFiles, URIMap namespaceURIMap, SystemIdMap systemIdMap, InnerInformation inInfo) {
        String systemId = schema.getSystemId();
        String systemId2 = systemIdMap.getSecondSystemId(systemId);
        if (URIUtils.isSameURL(systemId, systemId2)) {
            XMLSchema schema2 = taxonomySet.getXMLSchema(namespaceURIMap.getSecondURI(schema.getTargetNamespace()));
            if (schema2 != null) {
                systemId2 = schema2.getSystemId();
            }
        }
        if (inInfo.m_resolver == null || inInfo.m_resolver.getXMLSchema(systemId2) != null
                || URIUtils.isHttpFile(systemId2)) {
            schemaFiles.add(systemId2);
        }
    }

    /**
     * Same filter as embedSchema but with no namespace fallback, because only the system id map is
     * consulted for linkbases.
     */
    private void embedLinbase(Linkbase linkbase, List linkbaseFiles, SystemIdMap systemIdMap, InnerInformation inInfo) {
        String systemId2 = systemIdMap.getSecondSystemId(linkbase.getSystemId());
        if (inInfo.m_resolver == null || inInfo.m_resolver.getLinkbase(systemId2) != null
                || URIUtils.isHttpFile(systemId2)) {
            linkbaseFiles.add(systemId2);
        }
    }

    /**
     * Looks the function up by type in the host editor's function manager. It returns null when
     * none is registered, which processTaxonomy_pre reports to the user.
     */
    protected final XBRLMappingFunction getMapFunction() {
        return (XBRLMappingFunction)editor.getFunctionManager().findFunction(XBRLMappingFunction.TYPE);
    }

    /*
        コード8193の警告を無視するエラーハンドラ。
    */
    private static class ErrorHandlerWrapper implements XBRLErrorHandler {
        /**
         * Delegates every callback to the handler it wraps.
         */
        private XBRLErrorHandler m_errHandler;

        public ErrorHandlerWrapper(XBRLErrorHandler errHandler) {
            m_errHandler = errHandler;
        }

        public void error(XBRLProcessorException ex) throws XBRLProcessorException {
            m_errHandler.error(ex);
        }

        public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {
            m_errHandler.fatalError(ex);
        }

        public void message(XBRLProcessorException ex) throws XBRLProcessorException {
            m_errHandler.message(ex);
        }

        /**
         * Only warnings with code WARNING_SAME_XML_SCHEMA_SPECIFIED are dropped; all other
         * warnings and all errors pass through unchanged.
         */
        public void warning(XBRLProcessorException ex) throws XBRLProcessorException {
            if (ex.getCode() != XBRLProcessorException.WARNING_SAME_XML_SCHEMA_SPECIFIED) {
                m_errHandler.warning(ex);
            }
        }
    }
}
