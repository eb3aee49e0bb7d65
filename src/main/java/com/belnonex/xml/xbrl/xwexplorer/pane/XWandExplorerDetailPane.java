/*
 * Swing detail pane that shows a selected XBRL document as tabs: one tab per taxonomy set that
 * holds a selected schema, or one tab for a selected instance. It listens for model events
 * (explorer data loaded, folder change, editor view change, URI map option change, errors) and for
 * selection changes. Each handler records the current instance, schema and schema system id, then
 * rebuilds the tabs through updatePanel. Taxonomy tabs are borrowed from an ObjectPool whose
 * factory registers each new sub pane with the parent editor. Resolved taxonomy sets are cached
 * per schema until explorer data or the effective URI map changes. A selection that arrives while
 * the pane is hidden is held back until the component is shown.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.factory.ObjectFactory;
import com.belnonex.xml.xbrl.util.factory.ObjectPool;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.DTSFileException;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.ReferencedFileNotFoundException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.MinTaxonomySetResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaModelEx;
import com.belnonex.xml.xbrl.xwexplorer.pane.detail.XWandExplorerDetailSubInstancePane;
import com.belnonex.xml.xbrl.xwexplorer.pane.detail.XWandExplorerDetailSubPaneBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.detail.XWandExplorerDetailSubTaxonomyPane;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Acts as a listener for both model events and selection changes on the parent editor; its
 * registration happens in initListeners.
 */
public class XWandExplorerDetailPane extends XWandExplorerPaneBase
    implements ModelEventListener, ModelSelectionListener {

    /**
     * Identifier returned by getId.
     */
    public static final String ID = "xwexplorer.pane.xwandexplorersub";

    /**
     * Lower and upper counts handed to the ObjectPool of taxonomy sub panes built in init.
     */
    private static final int MIN_POOL_COUNT = 3;

    private static final int MAX_POOL_COUNT = 5;

    private JPanel m_panel;

    private JTabbedPane m_tabPane;

    /**
     * Sub panes currently shown as tabs, in tab order. The array is empty when nothing is shown,
     * so every loop over it does nothing.
     */
    private XWandExplorerDetailSubPaneBase[] m_explorerPanes;

    /**
     * Created once and reused for every instance selection; updatePanel never hands it to the
     * pool.
     */
    private XWandExplorerDetailSubInstancePane m_instancePane;

    private ExplorerDataModel m_explorerDataModel;

    private MinTaxonomySetResolveFunction m_taxSetResolver;

    private EditorView m_editorView;

    private URIMap m_uriMap;

    /**
     * URI map in force at the last option event, the baseline for deciding whether cached taxonomy
     * sets are stale.
     */
    private URIMap m_prevUriMap;

    private Instance m_instance;

    private XMLSchema m_schema;

    /**
     * Escaped absolute system id of the selected schema document, used to pick the matching tab in
     * m_sysIdToTabComponentMap.
     */
    private String m_xsSysId;

    private String[] m_folders;

    /**
     * Latest selection received while the pane was not showing; componentShown replays it.
     */
    private XBRLDocumentModel m_docModelCache;

    /**
     * Maps an XMLSchema to the TaxonomySet array built for it. Only schemas whose including schema
     * has a non-empty target namespace are stored.
     */
    private Map m_xsToTaxSetCache;

    /**
     * Maps the system id of a tab's first primary schema, or of the shown instance, to that tab's
     * component; selectXMLSchema uses it.
     */
    private Map m_sysIdToTabComponentMap;

    private ObjectPool m_pool;

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    @Override
    public void init() {
        super.init();

        setDisplayName(MessageCreator.createMessage("xwexplorer.pane.subTitle"));
        setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.sub"));

        // initComponents must run before initModels. initModels calls editorViewChanged, which
        // loops over m_explorerPanes, and initComponents sets it to an empty array.
        initComponents();
        initModels();
        initListeners();
        initMenus();



        // The cache, the tab map and the pool are created only here, after listener registration.
        // updatePanel and the URI map branch of eventOccurred depend on all three.
        m_xsToTaxSetCache = new HashMap();
        m_sysIdToTabComponentMap = new HashMap();

        // Each sub pane the pool creates is added to the parent editor. updatePanel removes a pane
        // from the editor, and unregisters its listeners, once the pool no longer keeps it.
        ObjectFactory factory = new ObjectFactory() {
            public Object createObject() {
                XWandExplorerDetailSubTaxonomyPane pane = new XWandExplorerDetailSubTaxonomyPane();
                XWandExplorerDetailPane.this.getParent().addPane(pane);

                return pane;
            }
        };
        m_pool = new ObjectPool(factory, MIN_POOL_COUNT, MAX_POOL_COUNT);
    }

    private void initComponents() {
        m_panel = new JPanel(new BorderLayout());

        m_tabPane = new JTabbedPane();
        m_explorerPanes = new XWandExplorerDetailSubPaneBase[0];

        m_instancePane = new XWandExplorerDetailSubInstancePane();
        getParent().addPane(m_instancePane);

        m_panel.add(m_tabPane, BorderLayout.CENTER);
    }

    private void initModels() {
        Editor editor = getParent();

        m_editorView = XWandExplorerUtils.getEditorView(editor);

        m_uriMap = TEUtils.getURIMapIfEnabled(editor);

        editorViewChanged();

        // Baseline for the comparison in eventOccurred. It is null when TEUtils reports no enabled
        // map.
        m_prevUriMap = m_uriMap != null ? new URIMap(m_uriMap) : null;

    }

    public void initListeners() {
        Editor editor = getParent();

        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);

        // Flushes any selection that arrived while the pane was hidden, once the pane becomes
        // visible.
        this.getComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent event) {
                XWandExplorerDetailPane.this.componentShown();
            }
        });
    }

    public void initMenus() {
    }

    /**
     * Events fired by this pane itself are ignored, and at most one branch runs per event.
     */
    public void eventOccurred(Object caller, Model model, ModelEventType eventType) {

        if (caller != this && eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {

            explorerDataChanged((ExplorerDataModel)model);
        } else if (caller != this && eventType.isEventTypeSupported(ProjectModel.FOLDER_CHANGED)) {

            m_folders = ((ProjectModel)model).getFolders();
            updateFolders();
        } else if (caller != this && eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {

            m_editorView = ((EditorViewModel)model).getEditorView();
            editorViewChanged();
        } else if (caller != this && eventType.isEventTypeSupported(URIMapOptionModel.OPTION_URI_MAP_CHANGED)) {

            m_uriMap = ((URIMapOptionModel)model).getURIMapIfEnabled();

            // Only a real change of the effective map drops the cached taxonomy sets and rebuilds
            // the tabs with the same selection. Otherwise just the baseline below is refreshed.
            if ( ! XWandExplorerUtils.equals(m_uriMap, m_prevUriMap) ) {
                m_xsToTaxSetCache.clear();

                documentSelectionChanged(m_instance, m_schema, m_xsSysId);
            }

            m_prevUriMap = m_uriMap != null ? new URIMap(m_uriMap) : null;
        } else if (caller != this && eventType.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {

            ErrorModel errorModel = (ErrorModel)model;

            OtherSystemIdResolver resolver = getOtherSystemIdResolver();

            ClassifiedError classifiedError = errorModel.getError();

            // For a missing referenced file, the schema at the referencing (source) id is tried
            // first, then the one at the target id. If neither resolves, schema and id are both
            // null. With a null instance, updatePanel then shows no tabs.
            if (resolver != null && classifiedError.getError() instanceof ReferencedFileNotFoundException) {

                ReferencedFileNotFoundException rfnfe = (ReferencedFileNotFoundException)classifiedError.getError();
                String referencingSysid = rfnfe.getSourceSystemId();
                String referencedSysid;
                XMLSchema xsch = resolver.getXMLSchema(referencingSysid);
                if (xsch != null) {
                    referencedSysid = referencingSysid;
                } else {
                    referencedSysid = rfnfe.getTargetSystemId();
                    xsch = resolver.getXMLSchema(referencedSysid);
                    if (xsch == null) {
                        referencedSysid = null;
                    }
                }

                documentSelectionChanged(null, xsch, referencedSysid);
            } else if (resolver != null && classifiedError.getError() instanceof DTSFileException) {

                DTSFileException dtsfe = (DTSFileException)classifiedError.getError();
                String systemId = dtsfe.getSystemId();
                XMLSchema xsch = resolver.getXMLSchema(systemId);

                // The system id is passed only when a schema was found, so a later tab selection
                // never uses an id with no schema behind it.
                documentSelectionChanged(null, xsch, xsch != null ? systemId : null);
            } else if (resolver != null && classifiedError.getError() instanceof XBRLProcessorException) {

                XBRLProcessorException xpe = (XBRLProcessorException)classifiedError.getError();
                String systemId = xpe.getSystemId();
                XMLSchema xsch = resolver.getXMLSchema(systemId);

                // The instance at the same system id is passed as well. If no schema resolves
                // there, updatePanel falls back to the instance tab.
                documentSelectionChanged(resolver.getInstance(systemId), xsch, xsch != null ? systemId : null);
            }

            // Runs after any rebuild above. Every tab whose tree reports the error gets selected
            // in turn, so when several match, the last one stays selected.
            for (int i = 0; i < m_explorerPanes.length; i++) {

	            if (errorOccurred(m_explorerPanes[i].getExplorerPanel().getTree(), errorModel.getError())) {

                    m_tabPane.setSelectedComponent(m_explorerPanes[i].getComponent());
	            }
            }
        }
    }

    /**
     * Selections from this pane or from its sub panes are skipped, so clicking inside a tab does
     * not tear down the tabs. While the pane is hidden, only the latest document model is kept.
     */
    public void modelSelectionChanged(Object source, Model selectedModel) {

        if (source != this && ! (source instanceof XWandExplorerDetailSubPaneBase) &&
                selectedModel.isModelTypeSupported(XBRLDocumentModel.TYPE)) {

            XBRLDocumentModel xbrlModel = (XBRLDocumentModel)selectedModel;

            if (getComponent().isShowing()) {
                documentSelectionChanged(xbrlModel);
            } else {
                m_docModelCache = (XBRLDocumentModel)selectedModel;
            }
        }
    }

    /**
     * Called from the component listener. The cache is cleared after replay, so showing the pane
     * again does nothing until a new selection arrives.
     */
    final void componentShown() {
        if (m_docModelCache != null) {
            documentSelectionChanged(m_docModelCache);
            m_docModelCache = null;
        }
    }

    private void documentSelectionChanged(XBRLDocumentModel xbrlModel) {

        if (xbrlModel.isModelTypeSupported(XMLSchemaModel.TYPE)) {

            documentSelectionChanged_schema((XMLSchemaModel)xbrlModel);
        } else {

            documentSelectionChanged_other(xbrlModel);
        }
    }

    /**
     * The selected schema is mapped onto the explorer's current taxonomy set. Tabs are rebuilt
     * only when that yields a different schema object; otherwise only the tab for the new system
     * id is selected. For example, picking another schema whose primary tab is already shown just
     * switches tabs.
     */
    private void documentSelectionChanged_schema(XMLSchemaModel xsModel) {

        if (xsModel instanceof XMLSchemaModelEx) {

            XBRLDocumentNode xnode = ((XMLSchemaModelEx)xsModel).getXMLSchemaNode();
            m_xsSysId = xnode != null ? XWandExplorerUtils.toEscapedAbsoluteURIString(xnode.getAbsoluteSysid()) : null;
        } else {
            m_xsSysId = null;
        }

        XMLSchema schema = getXMLSchemaOfSameTaxonomySet(xsModel.getXMLSchema(), m_xsSysId);

        if (m_schema != schema) {

            documentSelectionChanged(null, schema, m_xsSysId);
        }

        selectXMLSchema(m_xsSysId);
    }

    /**
     * Instance models show the instance tab. Any other document type passes all nulls, which
     * clears the tabs.
     */
    private void documentSelectionChanged_other(XBRLDocumentModel xbrlModel) {

        Instance instance = null;

        if (xbrlModel.isModelTypeSupported(InstanceModel.TYPE)) {

            instance = ((InstanceModel)xbrlModel).getInstance();
        }

        documentSelectionChanged(instance, null, null);
    }

    /**
     * Central point where the selection state changes. Clearing m_docModelCache afterwards stops
     * an older, deferred selection from being replayed over this one.
     */
    private void documentSelectionChanged(Instance instance, XMLSchema schema, String sysId) {

        m_instance = instance;
        m_schema = schema;
        m_xsSysId = sysId;

        updatePanel();

        m_docModelCache = null;
    }

    /**
     * First looks up a schema by system id through the resolver, which is only attempted when an
     * id is given. It then falls back to a namespace match in the loaded taxonomy set.
     */
    private XMLSchema getXMLSchemaOfSameTaxonomySet(XMLSchema schema, String sysId) {

        XMLSchema grantingSchema = null;

        OtherSystemIdResolver ositResolver = sysId != null ? getOtherSystemIdResolver() : null;

        if (ositResolver != null) {

            grantingSchema = ositResolver.getXMLSchema(sysId);
        }

        if (grantingSchema == null) {

            grantingSchema = getXMLSchemaOfSameTaxonomySet(schema);
        }

        return grantingSchema;
    }

    /**
     * Returns the schema itself when it already belongs to the explorer's set. Otherwise it
     * returns the set's schema with the same target namespace, and null when no set is loaded, the
     * schema is null, or it has no namespace.
     */
    private XMLSchema getXMLSchemaOfSameTaxonomySet(XMLSchema xsch) {

        TaxonomySet taxSet = m_explorerDataModel != null ? m_explorerDataModel.getTaxonomySet() : null;

        if (taxSet != null && xsch != null) {

            String ns = xsch.getTargetNamespace();

            if (xsch.getOwnerTaxonomySet() == taxSet) {

                return xsch;
            } else if (ns != null) {

                return taxSet.getXMLSchema(ns);
            }
        }

        return null;
    }

    /**
     * New explorer data brings in a new resolver and taxonomy set. Cached sets are dropped, and
     * the selected schema is re-mapped into the new set before the tabs are rebuilt and the tab
     * reselected.
     */
    protected void explorerDataChanged(ExplorerDataModel explorerDataModel) {

        m_explorerDataModel = explorerDataModel;

        m_taxSetResolver = getTaxonomySetResolver();

        m_xsToTaxSetCache.clear();

        m_schema = getXMLSchemaOfSameTaxonomySet(m_schema, m_xsSysId);

        documentSelectionChanged(m_instance, m_schema, m_xsSysId);

        selectXMLSchema(m_xsSysId);
    }

    /**
     * Pushes the latest project folders to every shown sub pane. New tabs get them in updatePanel.
     */
    private void updateFolders() {

        for (int i = 0; i < m_explorerPanes.length; i++) {

            m_explorerPanes[i].getExplorerPanel().setFolders(m_folders);
        }
    }

    /**
     * Propagates the editor view and URI map to panes already shown. updatePanel does the same for
     * each pane it adds.
     */
    private void editorViewChanged() {
        for (int i = 0; i < m_explorerPanes.length; i++) {
            XWandExplorerPanelBase explorerPanel = m_explorerPanes[i].getExplorerPanel();
	        explorerPanel.setEditorView(m_editorView);
	        explorerPanel.setURIMap(m_uriMap);
        }
    }

    /**
     * The old tabs are released first, then rebuilt: schema tabs take priority, and the instance
     * tab is shown only when no schema is selected.
     */
    private void updatePanel() {

        for (int i = 0; i < m_explorerPanes.length; i++) {

            // Only taxonomy sub panes go back to the pool; the instance pane stays in
            // m_instancePane.
            if (m_explorerPanes[i] instanceof XWandExplorerDetailSubTaxonomyPane) {
                m_pool.returnObject(m_explorerPanes[i]);

                // panes the pool did not keep are detached from the editor
                if (!m_pool.getAvailableObjects().contains(m_explorerPanes[i])) {
	                Editor editor = getParent();
	                editor.removePane(m_explorerPanes[i]);
	                editor.getModelEventManager().removeModelEventListener(m_explorerPanes[i]);
	                editor.getModelSelectionManager().removeModelSelectionListener(m_explorerPanes[i]);
                }
            }
        }

        // Tabs and the id map are cleared together, so selectXMLSchema cannot pick a component
        // that was just removed.
        m_tabPane.removeAll();
        m_sysIdToTabComponentMap.clear();

        m_explorerPanes = new XWandExplorerDetailSubPaneBase[0];

        if (m_schema != null) {
            TaxonomySet[] taxSets = (TaxonomySet[])m_xsToTaxSetCache.get(m_schema);

            if (taxSets == null) {
                String targetNS = m_schema.getTargetNamespace();

                String incTargetNS = m_schema.getTargetNamespaceOfIncludingSchema();

                // A schema included by another one can belong to several taxonomy sets. Sets are
                // built from every unescaped system id the resolver reports and then cached. A
                // standalone schema uses just the selected id and is not cached, and with no id
                // there are no tabs.
                if (incTargetNS != null && incTargetNS.length() > 0) {
               	    taxSets = getTaxonomySets(targetNS, getUnescapedSystemIds(m_schema, getOtherSystemIdResolver()));
                    m_xsToTaxSetCache.put(m_schema, taxSets);
                } else {
                    if (m_xsSysId != null) {
	                    taxSets = getTaxonomySets(targetNS, new String[] { m_xsSysId });
                    } else {
                        taxSets = new TaxonomySet[0];
                    }
                }
            }

            int len = taxSets.length;
            
            // With more than 100 sets the user must confirm. Declining clears m_schema as well, so
            // no taxonomy tabs are built. Because the instance branch is an else-if, no instance
            // tab appears on this call either.
            if (len > 100) {
                int ret = JOptionPane.showConfirmDialog(getComponent(), MessageCreator.createMessage("xwexplorer.msg.tooManyTaxonomies", new Object[]{String.valueOf(len)}), MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (ret != JOptionPane.YES_OPTION) {
                    taxSets = new TaxonomySet[0];
                    len = 0;
                    m_schema = null;
                }
            }
            
            m_explorerPanes = new XWandExplorerDetailSubPaneBase[len];

            for (int i = 0; i < len; i++) {

                // The pool may build a new pane through the factory in init, which also adds it to
                // the editor.
                m_explorerPanes[i] = (XWandExplorerDetailSubPaneBase)m_pool.getObject();

                XWandExplorerPanelBase explorerPanel = m_explorerPanes[i].getExplorerPanel();
		        explorerPanel.setEditorView(m_editorView);
		        explorerPanel.setURIMap(m_uriMap);

                // Tab titles are indexed by position: "T: 0", "T: 1", and so on.
                m_tabPane.addTab("T: " + i, m_explorerPanes[i].getComponent());

                this.updateDescription(taxSets[i]);

                // Each tab gets its own data model holding just its taxonomy set. It shares the
                // resolver, file sets and maps of the main model once that model is loaded.
                ExplorerDataModel edm = new ExplorerDataModel();
                edm.setTaxonomySet(taxSets[i]);

                if (m_explorerDataModel != null) {
	                edm.setOtherSystemIdResolver(m_explorerDataModel.getOtherSystemIdResolver());

	                edm.setExistingSystemIdSet(m_explorerDataModel.getExistingSystemIdSet());

	                edm.setFileAttributeMap(m_explorerDataModel.getFileAttributeMap());

	                edm.setRSSMemberIdSet(m_explorerDataModel.getRSSMemberIdSet());

	                edm.setFileSelectorResolver(m_explorerDataModel.getFileSelectorResolver());
                }

                m_explorerPanes[i].explorerDataChangedForDetail(edm);

                m_explorerPanes[i].setFolders(m_folders);

                // getTaxonomySets keeps only sets with a primary schema, so the first one names
                // the tab for selectXMLSchema.
                XMLSchema ps = taxSets[i].getPrimarySchemas().size() > 0 ? (XMLSchema)taxSets[i].getPrimarySchemas().get(0) : null;

                if (ps != null && ps.getSystemId() != null) {
	                m_sysIdToTabComponentMap.put(ps.getSystemId(), m_explorerPanes[i].getComponent());
                }
            }
        } else if (m_instance != null) {

            // An instance is shown in a single "I: 0" tab backed by the reused instance pane.
            m_explorerPanes = new XWandExplorerDetailSubPaneBase[1];

            m_explorerPanes[0] = m_instancePane;

            XWandExplorerPanelBase explorerPanel = m_explorerPanes[0].getExplorerPanel();
            explorerPanel.setEditorView(m_editorView);
            explorerPanel.setURIMap(m_uriMap);

            m_tabPane.addTab("I: " + 0, m_explorerPanes[0].getComponent());

            this.updateDescription(m_instance.getTaxonomySet());

            ExplorerDataModel edm = new ExplorerDataModel();
            edm.setInstances(new Instance[] { m_instance });

            if (m_explorerDataModel != null) {
	            edm.setOtherSystemIdResolver(m_explorerDataModel.getOtherSystemIdResolver());

	            edm.setExistingSystemIdSet(m_explorerDataModel.getExistingSystemIdSet());

	            edm.setFileAttributeMap(m_explorerDataModel.getFileAttributeMap());

	            edm.setRSSMemberIdSet(m_explorerDataModel.getRSSMemberIdSet());

	            edm.setFileSelectorResolver(m_explorerDataModel.getFileSelectorResolver());
            }

            m_explorerPanes[0].explorerDataChangedForDetail(edm);

            m_explorerPanes[0].setFolders(m_folders);

            if (m_instance != null && m_instance.getSystemId() != null) {

                m_sysIdToTabComponentMap.put(m_instance.getSystemId(), m_explorerPanes[0].getComponent());
            }
        }

    }

    /**
     * Builds one taxonomy set per main schema id and returns an empty array while no resolver is
     * loaded. A local file that does not exist gets a set holding only a primary schema made from
     * that id and the target namespace; the processor for such sets is created once, on first
     * need. Every other id is resolved through m_taxSetResolver. Sets without primary schemas are
     * dropped, so the result can be shorter than the input.
     */
    private TaxonomySet[] getTaxonomySets(String targetNS, String[] mainSchemaSysids) {

        XBRLProcessor proc = null;
        TaxonomySet[] taxSets = new TaxonomySet[0];

        if (m_taxSetResolver != null) {

            List list = new ArrayList();

            for (int i = 0; i < mainSchemaSysids.length; i++) {

                String mainSchemaSysid = mainSchemaSysids[i];

                TaxonomySet taxSet = null;

                if (XWandExplorerUtils.isLocalFile(mainSchemaSysid) && ! URIUtils.existsCanonical(mainSchemaSysid)) {

                    if (proc == null) {

                        proc = XWandExplorerUtils.createXBRLProcessor();
                    }

                    taxSet = proc.newTaxonomySet();
                    taxSet.addPrimarySchema(taxSet.createXMLSchema(XWandExplorerUtils.toEscapedAbsoluteURIString(mainSchemaSysid), targetNS));
                } else {

                    taxSet = m_taxSetResolver.resolve(this, new String[] { targetNS }, new String[] { mainSchemaSysid }, new String[0]);
                }

                if (taxSet != null && taxSet.getPrimarySchemas().size() > 0) {

                    list.add(taxSet);
                }
            }

            taxSets = new TaxonomySet[list.size()];

            list.toArray(taxSets);
        }

        return taxSets;
    }

    /**
     * Delegates to XWandExplorerUtils with the current resolver, which is null before explorer
     * data arrives.
     */
    private void updateDescription(TaxonomySet taxSet) {

        XWandExplorerUtils.updateDescription(taxSet, getOtherSystemIdResolver());
    }

    /**
     * The id is escaped to match the keys stored in updatePanel. An unknown id leaves the current
     * tab selected.
     */
    private void selectXMLSchema(String xsSysId) {

        if (xsSysId != null) {

            Component comp = (Component)m_sysIdToTabComponentMap.get(XWandExplorerUtils.toEscapedAbsoluteURIString(xsSysId));

            if (comp != null) {

                m_tabPane.setSelectedComponent(comp);
            }
        }
    }

    /**
     * Null until explorer data has been loaded. Several handlers use this to skip resolver
     * lookups.
     */
    private OtherSystemIdResolver getOtherSystemIdResolver() {

        return m_explorerDataModel != null ? m_explorerDataModel.getOtherSystemIdResolver() : null;
    }

    public Component getComponent() {

        return m_panel;
    }

    /**
     * Repaints only the sub panes that are currently shown as tabs.
     */
    public void repaint() {

        for (int i = 0; i < m_explorerPanes.length; i++) {

            m_explorerPanes[i].repaint();
        }
    }

    public String getId() {
        return ID;
    }

    /**
     * Returns a separate pane with its own state; only the static resource bundle registration is
     * shared.
     */
    public EditorCore newInstance() {
        return new XWandExplorerDetailPane();
    }

}
