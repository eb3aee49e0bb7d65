/*
 * Shows detail tabs for whichever schema or instance is selected elsewhere in the editor. The pane
 * listens for model events (explorer data loaded, folder, editor view, URI map and error changes)
 * and for selection changes; a selection that arrives while the pane is hidden is held and applied
 * when the component is shown. Every change of selection goes through updateSelection, which
 * stores the instance, schema and schema system id and then calls rebuildSubPanes. For a schema,
 * that method builds one pooled taxonomy tab per resolved taxonomy set; for an instance, it shows
 * the single instance tab. componentBySystemId maps system ids to tab components so that a later
 * selection can bring the matching tab to front.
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
 * Pane containing detail infomationof schema or instance
 * in x-wand! Explorer.
 */
public class XWandExplorerDetailPane
	extends XWandExplorerPaneBase
	implements ModelEventListener, ModelSelectionListener {

	/** PaneId */
	public static final String ID = "xwexplorer.pane.xwandexplorersub";

	static {
		// Set up message creator
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		// Both bundles are registered once per class load, before init and rebuildSubPanes build
		// messages from their keys.
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	private JPanel contentPanel;
	private JTabbedPane tabbedPane;
	/**
	 * Sub panes currently shown, in the same order as the tabs; holds either pooled taxonomy panes
	 * or just instancePane.
	 */
	private XWandExplorerDetailSubPaneBase[] subPanes;
	/**
	 * One instance pane, created in initPanels and reused for every instance selection; it is
	 * never returned to the pool.
	 */
	private XWandExplorerDetailSubInstancePane instancePane;

	private ExplorerDataModel dataModel;
	private MinTaxonomySetResolveFunction taxonomySetResolver;

	private EditorView editorView;
	private URIMap uriMap;
	/**
	 * Baseline for deciding whether an URI map change event really altered the mapping.
	 */
	private URIMap previousUriMap;

	private Instance instance;
	private XMLSchema schema;
	private String schemaSystemId;
	private String[] folders;
	/**
	 * Latest selection received while the pane was hidden; a newer selection replaces it, and
	 * updateSelection discards it.
	 */
	private XBRLDocumentModel pendingModel;
	/**
	 * XMLSchema to TaxonomySet[]; filled only for imported or included schemas and cleared when
	 * the data model or URI map changes.
	 */
	private Map schemaTaxonomySetCache;
	/**
	 * Primary schema or instance system id to tab component, rebuilt with the tabs.
	 */
	private Map componentBySystemId;
	private ObjectPool subPanePool;

	/**
	 * Initialize Pane.
	 */
	public void init() {
		super.init();
		setDisplayName(MessageCreator.createMessage("xwexplorer.pane.subTitle"));
		setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.sub"));

		// Initialise panels
		initPanels();

		// Set default settings
		initViewSettings();

		// Add listeners
		initListeners();

		// Initialise menu settings
		initMenus();

		schemaTaxonomySetCache = new HashMap();
		componentBySystemId = new HashMap();

		// Pool factory: each new taxonomy pane is registered with the parent editor as soon as it
		// is created.
		ObjectFactory factory = new ObjectFactory() {
			public Object createObject() {
				XWandExplorerDetailSubTaxonomyPane pane = new XWandExplorerDetailSubTaxonomyPane();
				getParent().addPane(pane);
				return pane;
			}
		};
		// Sub panes come from this pool; rebuildSubPanes returns them and deregisters any pane the
		// pool does not keep.
		subPanePool = new ObjectPool(factory, 3, 5);
	}

	/**
	 * Initialise panels.
	 */
	private void initPanels() {
		contentPanel = new JPanel(new BorderLayout());

		tabbedPane = new JTabbedPane();
		// An empty array lets applyEditorSettings, updateFolders and repaint loop safely before
		// the first selection.
		subPanes = new XWandExplorerDetailSubPaneBase[0];

		instancePane = new XWandExplorerDetailSubInstancePane();
		// The instance pane is registered with the editor once, here, unlike pooled panes, which
		// are registered by the factory.
		getParent().addPane(instancePane);

		contentPanel.add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * Set view components by default settings.
	 */
	private void initViewSettings() {
		Editor editor = getParent();
		editorView = XWandExplorerUtils.getEditorView(editor);
		// Null when URI mapping is disabled; the sub panes receive it as is.
		uriMap = TEUtils.getURIMapIfEnabled(editor);

		// Set view components
		applyEditorSettings();

		// A new URIMap built from the current one serves as the baseline for the comparison in
		// eventOccurred.
		previousUriMap = (uriMap != null) ? new URIMap(uriMap) : null;
	}

	/**
	 * Set listeners.
	 */
	public void initListeners() {
		Editor editor = getParent();
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);

		// Applies a selection that was held while the pane was hidden, as soon as the pane becomes
		// visible.
		getComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				showPendingModel();
			}
		});
	}

	/**
	 * Init Menu settings.
	 */
	public void initMenus() {
	}

	// for ModelEventListener
	public void eventOccurred(
		Object source,
		Model model,
		ModelEventType type) {

		// Events raised by this pane are ignored; only the first matching event type is handled.
		if(source != this && type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
			explorerDataChanged((ExplorerDataModel)model);
		} else if(source != this && type.isEventTypeSupported(ProjectModel.FOLDER_CHANGED)) {
			folders = ((ProjectModel)model).getFolders();
			updateFolders();
		} else if(source != this && type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			editorView = ((EditorViewModel)model).getEditorView();
			applyEditorSettings();
		} else if(source != this && type.isEventTypeSupported(URIMapOptionModel.OPTION_URI_MAP_CHANGED)) {
			uriMap = ((URIMapOptionModel)model).getURIMapIfEnabled();
			// Taxonomy sets resolved under the old mapping may differ, so the cache is dropped and
			// the current selection rebuilt, but only when the map actually changed.
			if(!XWandExplorerUtils.equals(uriMap, previousUriMap)) {
				schemaTaxonomySetCache.clear(); 
				updateSelection(instance, schema, schemaSystemId);
			}
			// The baseline is refreshed even when the maps compare equal.
			previousUriMap = (uriMap != null) ? new URIMap(uriMap) : null;
		} else if(source != this && type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
			ErrorModel errorModel = (ErrorModel)model;
			OtherSystemIdResolver resolver = getSystemIdResolver();
			ClassifiedError error = errorModel.getError();
			// For a missing referenced file, the referring schema is shown if the resolver knows
			// it, else the schema it pointed to; if neither resolves, the call clears all tabs.
			if(resolver != null && error.getError() instanceof ReferencedFileNotFoundException) {
				ReferencedFileNotFoundException rnf
					= (ReferencedFileNotFoundException)error.getError();
				String sysid = rnf.getSourceSystemId();
				XMLSchema xmlSchema = resolver.getXMLSchema(sysid);
				String schemaSysid = (xmlSchema != null) ? sysid : null;
				if(xmlSchema == null) {
					// Find schema for target
					sysid = rnf.getTargetSystemId();
					xmlSchema = resolver.getXMLSchema(sysid);
					schemaSysid = (xmlSchema != null) ? sysid : null;
				}
				updateSelection(null, xmlSchema, schemaSysid);
			}else if(resolver != null && error.getError() instanceof DTSFileException) {
				String sysid = ((DTSFileException)error.getError()).getSystemId();
				XMLSchema xmlSchema = resolver.getXMLSchema(sysid);
				updateSelection(null, xmlSchema, (xmlSchema != null) ? sysid : null);
			} else if(resolver != null && error.getError() instanceof XBRLProcessorException) {
				String sysid = ((XBRLProcessorException)error.getError()).getSystemId();
				XMLSchema xmlSchema = resolver.getXMLSchema(sysid);
				Instance instance = resolver.getInstance(sysid);
				updateSelection(instance, xmlSchema, (xmlSchema != null) ? sysid : null);
			}
			// After rebuilding, the tab whose tree reports the error is brought to front; if
			// several match, the last one stays selected.
			for(int i = 0; i < subPanes.length; i++) {
				if(errorOccurred(subPanes[i].getExplorerPanel().getTree(), errorModel.getError())) {
					tabbedPane.setSelectedComponent(subPanes[i].getComponent());
				}
			}
		}
	}

	// for ModelSelectionListener
	public void modelSelectionChanged(Object source, Model model) {
		// Selections from this pane or its own sub panes are ignored, so clicking inside a detail
		// tab does not rebuild the tabs.
		if(source != this && !(source instanceof XWandExplorerDetailSubPaneBase)
			&& model.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
			XBRLDocumentModel docModel = (XBRLDocumentModel)model;
			// While hidden, only the newest document model is kept and the tabs are not rebuilt.
			if(getComponent().isShowing()) {
				selectModel(docModel);
			} else { // put into pending queue when pane is hidden
				pendingModel = (XBRLDocumentModel)model;
			}
		}
	}

	private void showPendingModel() {
		if(pendingModel != null) {
			selectModel(pendingModel);
			// Cleared after use so that showing the pane again does not reselect the same model.
			pendingModel = null;
		}
	}
	
	private void selectModel(XBRLDocumentModel docModel) {
		// Schema models take the schema path; every other document model goes to the instance
		// path.
		if(docModel.isModelTypeSupported(XMLSchemaModel.TYPE)) {
			selectSchemaModel((XMLSchemaModel)docModel);
		} else { // show instance ?
			selectInstanceModel(docModel);
		}		
	}
	
	private void selectSchemaModel(XMLSchemaModel schemaModel) {
		if(schemaModel instanceof XMLSchemaModelEx) {
			XBRLDocumentNode node = ((XMLSchemaModelEx)schemaModel).getXMLSchemaNode();
			// The node's system id is stored in escaped absolute URI form, the same form
			// selectSubPaneBySystemId looks up.
			schemaSystemId = (node != null) ? XWandExplorerUtils.toEscapedAbsoluteURIString(node.getAbsoluteSysid()) : null;
		} else {
			schemaSystemId = null;
		}
		
		XMLSchema xmlSchema = resolveSchema(schemaModel.getXMLSchema(), schemaSystemId);

		// Update details only the selected schema differs
		if(schema != xmlSchema) {
			updateSelection(null, xmlSchema, schemaSystemId);
		}
		selectSubPaneBySystemId(schemaSystemId);
	}

	private void selectInstanceModel(XBRLDocumentModel docModel) {
		Instance instance = null;

		// Models that are not instance models leave the instance null, so with no schema the
		// rebuild clears all tabs.
		if(docModel.isModelTypeSupported(InstanceModel.TYPE)) {
			instance = ((InstanceModel)docModel).getInstance();
		}

		// Update details
		updateSelection(instance, null, null);
	}

	/**
	 * Single place where the current selection changes; the tabs are always rebuilt, even when the
	 * values are unchanged.
	 */
	private void updateSelection(Instance instance, XMLSchema schema, String schemaSystemId) {
		this.instance = instance;
		this.schema = schema;
		this.schemaSystemId = schemaSystemId;
		rebuildSubPanes();
		pendingModel = null;
	}

	/**
	 * First asks the data model's resolver for a non-primary schema by system id, then falls back
	 * to matching the schema in the current taxonomy set.
	 */
	private XMLSchema resolveSchema(XMLSchema xmlSchema, String schemaSystemId) {
		XMLSchema result = null;

		// find for non primary
		if(schemaSystemId != null) {
			OtherSystemIdResolver resolver = getSystemIdResolver();
			if(resolver != null) {
				result = resolver.getXMLSchema(schemaSystemId);
			}
		}

		// find for primary
		if(result == null) {
			result = findTaxonomySchema(xmlSchema);
		}

		return result;
	}

	/**
	 * Returns the schema itself if it belongs to the current taxonomy set, otherwise the schema in
	 * that set with the same target namespace; null without a data model, taxonomy set or
	 * namespace.
	 */
	private XMLSchema findTaxonomySchema(XMLSchema xmlSchema) {
		TaxonomySet taxonomySet = (dataModel != null) ? dataModel.getTaxonomySet() : null;
		if(taxonomySet != null && xmlSchema != null) {
			String namespace = xmlSchema.getTargetNamespace();

			if(xmlSchema.getOwnerTaxonomySet() == taxonomySet) { // primary schema
				return xmlSchema;
			} else if(namespace != null) {
				// find schema for new taxonomy set
				return taxonomySet.getXMLSchema(namespace);
			}
		}

		return null;
	}

	/**
	 * Callback when Explorer data is changed.
	 * @param newDataModel new Explorer data model
	 */
	protected void explorerDataChanged(ExplorerDataModel newDataModel) {
		// The resolver and cache are replaced before resolving and rebuilding, so the new tabs use
		// sets resolved against the new data.
		this.dataModel = newDataModel;

		// Get new Taxonomy Set resolver
		this.taxonomySetResolver = getTaxonomySetResolver();
		this.schemaTaxonomySetCache.clear();

		// The old schema object may belong to the previous taxonomy set, so it is mapped into the
		// new data before rebuilding.
		this.schema = resolveSchema(this.schema, this.schemaSystemId);
		updateSelection(this.instance, this.schema, this.schemaSystemId);
		selectSubPaneBySystemId(this.schemaSystemId);
	}

	private void updateFolders() {
		for(int i = 0; i < subPanes.length; i++) {
			subPanes[i].getExplorerPanel().setFolders(folders);
		}
	}

	private void applyEditorSettings() {
		for(int i = 0; i < subPanes.length; i++) {
			XWandExplorerPanelBase explorerPanel = subPanes[i].getExplorerPanel();
			explorerPanel.setEditorView(editorView);
			explorerPanel.setURIMap(uriMap);
		}
	}

	/**
	 * Tears down the current tabs, then builds new ones from the stored schema, or else the
	 * instance; with neither set, no tabs remain.
	 */
	private void rebuildSubPanes() {
		// return subpanes to the pool
		for(int i = 0; i < subPanes.length; i++) {
			if(subPanes[i] instanceof XWandExplorerDetailSubTaxonomyPane) {
				// Only taxonomy panes go back to the pool; the instance pane is kept.
				subPanePool.returnObject(subPanes[i]);

				// remove excess object permanently
				if(!subPanePool.getAvailableObjects().contains(subPanes[i])) {
					Editor editor = getParent();
					editor.removePane(subPanes[i]);
					editor.getModelEventManager().removeModelEventListener(subPanes[i]);
					editor.getModelSelectionManager().removeModelSelectionListener(subPanes[i]);
				}
			}
		}

		// clear sub panes
		tabbedPane.removeAll();
		componentBySystemId.clear();
		subPanes = new XWandExplorerDetailSubPaneBase[0];

		if(schema != null) {
			// Cached sets are reused for imported or included schemas; primary schemas are
			// resolved again on each rebuild.
			TaxonomySet[] taxonomySets = (TaxonomySet[])this.schemaTaxonomySetCache.get(schema);
			if(taxonomySets == null) {
				String namespace = schema.getTargetNamespace();
				String includingNamespace = schema.getTargetNamespaceOfIncludingSchema();
				
				// Schema with a non-empty including namespace: one taxonomy set is resolved per
				// candidate system id, and the result is cached for this schema.
				if(includingNamespace != null && includingNamespace.length() > 0) { // imported/included schema
					// find schemas to use to create taxonomy set
					String[] systemIds = getUnescapedSystemIds(schema, getSystemIdResolver());
					taxonomySets = resolveTaxonomySets(namespace, systemIds);
					schemaTaxonomySetCache.put(schema, taxonomySets);
				} else if(schemaSystemId != null) { // primary schema
					// Primary schema: resolved from its own system id only; the result is not
					// cached.
					taxonomySets = resolveTaxonomySets(namespace, new String[]{schemaSystemId});
				} else {
					// Neither included nor identified by a system id: no tabs are shown.
					taxonomySets = new TaxonomySet[0];
				}
			}

			// Confirm if there are too many sub panes
			int size = taxonomySets.length;
			// More than 100 sets asks the user first; declining shows no tabs and clears the
			// stored schema, so later rebuilds do not ask again.
			if(size > 100) {
				if(JOptionPane.showConfirmDialog(
					getComponent(),
					MessageCreator.createMessage(
						"xwexplorer.msg.tooManyTaxonomies",
						new Object[] { String.valueOf(size) }
					),
					MessageCreator.createMessage("common.dialogConfirm"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE)
				!= JOptionPane.YES_OPTION) {
					taxonomySets = new TaxonomySet[]{};
					size = 0;
					schema = null;
				}
			}

			// Create sub panes
			subPanes = new XWandExplorerDetailSubPaneBase[size];
			for(int i = 0; i < size; i++) {
				// Either reuses a pane available in the pool or creates one through the factory
				// above.
				subPanes[i] = (XWandExplorerDetailSubPaneBase)subPanePool.getObject();

				// set view components
				XWandExplorerPanelBase explorerPanel = subPanes[i].getExplorerPanel();
				explorerPanel.setEditorView(editorView);
				explorerPanel.setURIMap(uriMap);

				// Tabs are titled by index, for example "T: 0", "T: 1".
				tabbedPane.addTab("T: " + i, subPanes[i].getComponent());

				// update taxonomy set description
				updateSetDescription(taxonomySets[i]);

				// create data model
				ExplorerDataModel model = new ExplorerDataModel();
				model.setTaxonomySet(taxonomySets[i]);
				if(dataModel != null) {
					model.setOtherSystemIdResolver(dataModel.getOtherSystemIdResolver());
					model.setExistingSystemIdSet(dataModel.getExistingSystemIdSet());
					model.setFileAttributeMap(dataModel.getFileAttributeMap());
					model.setRSSMemberIdSet(dataModel.getRSSMemberIdSet());
					model.setFileSelectorResolver(dataModel.getFileSelectorResolver());
				}

				// set model
				subPanes[i].explorerDataChangedForDetail(model);
				subPanes[i].setFolders(folders);

				// The first primary schema's system id becomes the key used to select this tab
				// later.
				XMLSchema primarySchema = (taxonomySets[i].getPrimarySchemas().size() > 0) ? (XMLSchema)taxonomySets[i].getPrimarySchemas().get(0) : null;
				if(primarySchema != null && primarySchema.getSystemId() != null) {
					componentBySystemId.put(primarySchema.getSystemId(), subPanes[i].getComponent());
				}
			}
		} else if(instance != null) {
			// Instance case: exactly one tab, backed by the reused instance pane.
			subPanes = new XWandExplorerDetailSubPaneBase[1];
			subPanes[0] = instancePane;

			// set view components
			XWandExplorerPanelBase explorerPanel = subPanes[0].getExplorerPanel();
			explorerPanel.setEditorView(editorView);
			explorerPanel.setURIMap(uriMap);

			tabbedPane.addTab("I: " + 0, subPanes[0].getComponent());

			// update taxonomy set description
			updateSetDescription(instance.getTaxonomySet());

			// The data model holds just the selected instance, plus the same shared resources as
			// the taxonomy tabs.
			ExplorerDataModel model = new ExplorerDataModel();
			model.setInstances(new Instance[]{instance});
			if(dataModel != null) {
				model.setOtherSystemIdResolver(dataModel.getOtherSystemIdResolver());
				model.setExistingSystemIdSet(dataModel.getExistingSystemIdSet());
				model.setFileAttributeMap(dataModel.getFileAttributeMap());
				model.setRSSMemberIdSet(dataModel.getRSSMemberIdSet());
				model.setFileSelectorResolver(dataModel.getFileSelectorResolver());
			}

			// set model
			subPanes[0].explorerDataChangedForDetail(model);
			subPanes[0].setFolders(folders);

			if(instance != null && instance.getSystemId() != null) {
				componentBySystemId.put(instance.getSystemId(), subPanes[0].getComponent());
			}
		}
	}

	/**
	 * Returns no sets until a taxonomy set resolver exists. Local files that do not exist at their
	 * canonical path get a standalone set from one processor shared across the loop; every other
	 * system id is resolved by the resolver for the given namespace.
	 */
	private TaxonomySet[] resolveTaxonomySets(String namespace, String[] systemIds) {
		XBRLProcessor processor = null;
		TaxonomySet[] result = new TaxonomySet[0];
		if(taxonomySetResolver != null){
			List list = new ArrayList();
			for(int i = 0; i < systemIds.length; i++) {
				String systemId = systemIds[i];
				TaxonomySet set = null;
				if(XWandExplorerUtils.isLocalFile(systemId) && !URIUtils.existsCanonical(systemId)) { // can be relative path ?
					// get separate taxonomy set
					if(processor == null) {
						processor = XWandExplorerUtils.createXBRLProcessor();
					}
					set = processor.newTaxonomySet();
					// process for relative system id
					set.addPrimarySchema(set.createXMLSchema(XWandExplorerUtils.toEscapedAbsoluteURIString(systemId), namespace));
				} else {
					// resolve systemId rather than namespace for taxonomies with multiple dts
					set = taxonomySetResolver.resolve(
						this, // Object requestor
						new String[] { namespace }, // the namespaces which the taxonomy set requires to support
						new String[] { systemId }, // system ids: URLs for schemas to be contained in the taxonomy set
						new String[] { } // system ids: URLs for schemas explicitly NOT to be contained in the taxonomy set
					);
				}
				// Sets without primary schemas are dropped, so the result can be shorter than
				// systemIds; for example, three ids with one empty set give two tabs.
				if(set != null && set.getPrimarySchemas().size() > 0) {
					list.add(set);
				}
			}
			result = new TaxonomySet[list.size()];
			list.toArray(result);
		}
		return result;
	}
	
	private void updateSetDescription(TaxonomySet set) {
		XWandExplorerUtils.updateDescription(set, getSystemIdResolver());
	}

	/**
	 * The id is escaped before lookup so that raw and escaped forms find the same tab; with no
	 * matching tab, the current tab stays selected.
	 */
	private void selectSubPaneBySystemId(String systemId) {
		if(systemId != null) {
			String escapedUri = XWandExplorerUtils.toEscapedAbsoluteURIString(systemId);
			Component subComponent = (Component)componentBySystemId.get(escapedUri);
			if(subComponent != null) {
				tabbedPane.setSelectedComponent(subComponent);
			}
		}
	}

	/**
	 * Null until explorer data has loaded; callers skip resolver lookups in that case.
	 */
	private OtherSystemIdResolver getSystemIdResolver() {
		return (dataModel != null) ? dataModel.getOtherSystemIdResolver() : null;
	}

	/**
	 * Returns component.
	 * @return component
	 */
	public Component getComponent() {
		// Null until init has run initPanels.
		return contentPanel;
	}

	/**
	 * Repaints whole pane.
	 */
	public void repaint(){
		// Repaints only the sub panes in the current tabs.
		for(int i = 0; i < subPanes.length; i++){
			subPanes[i].repaint();
		}
	}

	/**
	 * Get Id.
	 * @return id 
	 */
	public String getId() {
		return ID;
	}

	/**
	 * Create a new Explorer Detail Pane instance.
	 * @return Explorer Detail Pane instance 
	 */
	public EditorCore newInstance() {
		// A new pane has no panels or listeners until init is called on it.
		return new XWandExplorerDetailPane();
	}
}
