/*
 * Edits whichever schema component is selected in a three-tab pane (basic attributes, other user
 * attributes, documentation): an element declaration, a global attribute declaration, a global
 * derived type, a model group or an attribute group. Selection events store the model in m_models
 * and refill the tabs through the disp* and set*ToPanel methods. While the pane is hidden, the
 * selection is parked in m_modelsSelectionCache until componentShown replays it. Edits in the tabs
 * come back through the ElementDecl, UserAttr and XSDocumentation callbacks, which compare panel
 * values with the model and run commands through the parent editor; the resulting model events
 * refresh the display. Type and substitution-group candidate lists are rebuilt only when the
 * element kind or owning schema differs from m_prevElem and m_prevSchema, so anything that changes
 * a schema's element names must null m_prevSchema to force a rebuild.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.ElementDeclEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.ElementDeclListener;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.DocumentationListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAbstractEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementBalanceEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNillableEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementPeriodTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementSubGroupEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationTextEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeBaseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModels;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * The pane is registered with the editor's selection and model-event managers in init, and as the
 * listener of each of its three sub-panels, so it sits between the sub-panels and the shared
 * models in both directions.
 */
public class ElementDeclEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener,
		ElementDeclListener, UserAttrListener, XSDocumentationListener {
	
	/**
	 * Pane identifier returned by getId.
	 */
	public static final String ID = "pane.elementdecl.edit"; //$NON-NLS-1$
	
	/**
	 * Kind codes produced by getElementType. m_prevElem keeps the last one shown, so
	 * dispElementDecl can skip rebuilding type candidates when the kind is unchanged. NOT_ELEM
	 * means no element was last shown, which forces the next element to rebuild.
	 */
	private static final short ELEM_TYPE_NOT_ELEM = 0;
	private static final short ELEM_TYPE_ITEM = 1;
	private static final short ELEM_TYPE_TUPLE = 2;
	private static final short ELEM_TYPE_PART = 3;
	private static final short ELEM_TYPE_OTHER = 4;
	
	static {
		// Registers the pane's resource bundle once, when the class loads, so the MessageCreator
		// keys used below resolve to text.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Tabbed container returned by getComponent; its showing state decides between immediate
	 * display and caching a selection.
	 */
	private JTabbedPane m_panel;
	
	/**
	 * Sub-panels for the basic attributes, user attributes and documentation tabs; this pane
	 * listens to each and pushes model values into them.
	 */
	private ElementDeclEditPanel m_edPanel;
	private UserAttrListEditPanel m_uaPanel;
	private DocumentationListEditPanel m_docPanel;
	
	/**
	 * m_models holds the models currently displayed, and the methods below check them in a fixed
	 * order (element, attribute, derived type, group, attribute group), acting on the first
	 * non-null one. m_modelsSelectionCache holds a selection that arrived while the pane was not
	 * showing.
	 */
	private ContentModels m_models = new ContentModels();
	private ContentModels m_modelsSelectionCache = new ContentModels();
	
	/**
	 * Decides per component whether the panels may be edited; replaced when a
	 * TAXONOMY_EDITABILITY_CHANGED event arrives.
	 */
	private TaxonomyEditability m_editability;
	
	/**
	 * Schema of the last element whose substitution-group candidates were built. dispElementDecl
	 * rebuilds that list only when the element's schema differs. Taxonomy load or import, element
	 * removal, renames and target-namespace changes therefore reset it to null.
	 */
	private XMLSchema m_prevSchema;
	/**
	 * Names that setType and setSubGroup added to the combo candidates only because they were
	 * missing. The next call removes them again.
	 */
	private QName m_prevType;
	private QName m_prevSubGroup;
	
	/**
	 * Kind of the last displayed element, compared by dispElementDecl to decide whether the type
	 * candidates must be rebuilt.
	 */
	private short m_prevElem = ELEM_TYPE_NOT_ELEM;
	
	/**
	 * Default-value options, checked for null before use. When present and enabled, they make a
	 * rename also sync the id and the link information.
	 */
	private DefaultValueOptionModel m_defaultValueOption;
	
	public String getId() {
		return ID;
	}
	
	public EditorCore newInstance() {
		return new ElementDeclEditorPane();
	}
	
	/**
	 * Repaints all three sub-panels; called at the end of each disp* method after the panels are
	 * refilled.
	 */
	public void repaint() {
		m_edPanel.repaint();
		m_uaPanel.repaint();
		m_docPanel.repaint();
	}
	
	/**
	 * Order matters: initModels hands the editor view to panels that initComponents must already
	 * have built. Listeners are added last, so no event reaches the pane before its panels exist.
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.edEditorTitle")); //$NON-NLS-1$
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDecl")); //$NON-NLS-1$
		
		initComponents();
		initModels();
		initListeners();
	}
	
	/**
	 * Uses the auto-complete manager stored as an editor property when there is one, otherwise the
	 * shared instance. The frame ancestor of the editor component is handed to the user-attribute
	 * and documentation panels.
	 */
	private void initComponents() {
		Editor editor = getParent();
		Frame parent = SwingUtils.getFrameAncestor(editor.getComponent());
		AutoCompleteManager acManager;
		if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
			acManager = ((AutoCompleteManagerModel) editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
		} else {
			acManager = AutoCompleteManager.getSharedInstance();
		}
		
		m_panel = new JTabbedPane();
		m_edPanel = new ElementDeclEditPanel();
		m_uaPanel = new UserAttrListEditPanel(parent, acManager);
		m_docPanel = new DocumentationListEditPanel(parent);
		
		// Registering this pane with each panel routes the user's edits to the changed, added and
		// removed callbacks below.
		m_edPanel.addElementDeclListener(this);
		m_uaPanel.addUserAttrListener(this);
		m_docPanel.addDocumentationListener(this);
		
		DefaultPrefixEditor prefixEditor = new DefaultPrefixEditor(editor);
		m_uaPanel.setPrefixEditor(prefixEditor);
		
		// Tab order is basic attributes, other attributes, documentation; elementAdded and
		// errorOccurred select tabs by component, not by index.
		m_panel.addTab(
				MessageCreator.createMessage("panel.title.basicAttr"), m_edPanel); //$NON-NLS-1$
		m_panel.addTab(
				MessageCreator.createMessage("panel.title.otherAttr"), m_uaPanel); //$NON-NLS-1$
		m_panel.addTab(
				MessageCreator.createMessage("panel.title.documentation"), m_docPanel); //$NON-NLS-1$
	}
	
	/**
	 * Falls back to a fresh EditorView and a default TaxonomyEditability when the editor holds
	 * none, so later code uses both without null checks.
	 */
	private void initModels() {
		Editor editor = getParent();
		
		EditorView view = TEUtils.getEditorView(editor);
		if (view == null)
			view = new EditorView();
		setEditorView(view);
		
		TaxonomyEditabilityModel tem = (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
		if (tem != null) {
			m_editability = tem.getTaxonomyEditability();
		} else {
			m_editability = new TaxonomyEditability();
		}
		
		m_defaultValueOption = TEUtils.getDefaultValueResolver(editor);
	}
	
	/**
	 * Selection and model events come from the parent editor's managers. The componentShown hook
	 * replays a selection that was cached while the pane was hidden.
	 */
	private void initListeners() {
		Editor editor = getParent();
		
		editor.getModelSelectionManager().addModelSelectionListener(this);
		editor.getModelEventManager().addModelEventListener(this);
		
		getComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				ElementDeclEditorPane.this.componentShown();
			}
		});
	}
	
	/**
	 * The tabbed pane is both the displayed component and the one whose isShowing state
	 * modelSelectionChanged tests.
	 */
	public Component getComponent() {
		return m_panel;
	}
	
	/**
	 * Dispatches one model event through several independent blocks, so a single event can cause
	 * more than one reaction. Additions, removals, namespace changes and user-attribute or
	 * documentation changes are skipped when this pane is the source, because the pane already
	 * reflects them. Element, attribute, type and group changes are handled whatever the source,
	 * which redisplays the component after this pane's own commands.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
				|| eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			taxonomyChanged((TaxonomySetModel) model);
		}
		
		// Documentation models are excluded here and handled by the block below. A name change is
		// routed to elementNameChanged before the ordinary redisplay.
		if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {
			if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {
				if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED))
					elementNameChanged((ElementDeclModel) model);
				elementChanged((ElementDeclModel) model);
			} else if (eventType.isEventTypeSupported(AttrDeclModel.ATTR_DECL_CHANGED)) {
				elementChanged((AttrDeclModel) model);
			} else if (eventType.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_CHANGED)) {
				elementChanged((DerivedTypeModel) model);
			} else if (eventType.isEventTypeSupported(GroupDeclModel.GROUP_DECL_CHANGED)) {
				elementChanged((GroupDeclModel) model);
			} else if (eventType.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_CHANGED)) {
				elementChanged((AttrGroupDeclModel) model);
			} else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED) && source != this) {
				elementAdded((ElementDeclModel) model);
			} else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED) && source != this) {
				elementRemoved((ElementDeclModel) model);
			} else if (eventType.isEventTypeSupported(XMLSchemaModel.TARGET_NAMESPACE_CHANGED)
					&& source != this) {
				// A new target namespace changes the qualified names of the schema's elements, so
				// the cached schema is dropped to force the substitution-group candidates to be
				// rebuilt.
				m_prevSchema = null;
			}
		}
		
		// User-attribute and documentation changes made elsewhere redisplay the current element.
		// Documentation events require a current element, since their model is not compared with
		// it.
		if (model.isModelTypeSupported(ElementDeclUserAttrModel.TYPE)
				&& source != this) {
			elementChanged(((ElementDeclUserAttrModel) model).getElementDeclModel());
		} else if ((eventType.isEventTypeSupported(XSDocumentationModel.DOCUMENTATION_CHANGED)
				|| eventType.isEventTypeSupported(XSDocumentationModel.DOCUMENTATION_ADDED)
				|| eventType.isEventTypeSupported(XSDocumentationModel.DOCUMENTATION_REMOVED))
				&& source != this
				&& m_models.getElemDeclModel() != null) {
			elementChanged(m_models.getElemDeclModel());
		}
		
		// Editability changes are applied at once to the shown component through
		// updateEditability.
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			setEditorView(((EditorViewModel) model).getEditorView());
		} else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
			m_editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
			updateEditability();
		} else if (eventType.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED)
				&& source != this) {
			// not implemented
		}
		
		// Errors are passed to errorOccurred, which reacts to only one documentation warning.
		if (eventType.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
			errorOccurred(((ErrorModel) model).getError());
		}
	}
	
	/**
	 * Each branch first ends any cell edit in progress before the display switches. If the pane is
	 * showing, the selection is displayed and editability applied; otherwise the model goes into
	 * the cache for componentShown. Non-global attribute declarations and derived types are
	 * ignored, leaving the previous display in place.
	 */
	public void modelSelectionChanged(Object source, Model model) {
		if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			stopEditing();
			
			ElementDeclModel ed_model = (ElementDeclModel) model;
			if (getComponent().isShowing()) {
				elementSelectionChanged(ed_model);
				updateEditability();
			} else {
				m_modelsSelectionCache.setElemDeclModel(ed_model);
			}
		} else if (model.isModelTypeSupported(AttrDeclModel.TYPE)) {
			stopEditing();
			
			AttrDeclModel ad_model = (AttrDeclModel) model;
			final AttrDecl attrDecl = ad_model.getAttrDecl();
			// A model holding no declaration still passes, so it becomes current and the panels
			// are cleared by initElemDecl.
			if (attrDecl == null || XWandUtils.isGlobal(attrDecl)) {
				if (getComponent().isShowing()) {
					elementSelectionChanged(ad_model);
					updateEditability();
				} else {
					m_modelsSelectionCache.setAttrDeclModel(ad_model);
				}
			}
		} else if (model.isModelTypeSupported(DerivedTypeModel.TYPE)) {
			stopEditing();
			
			DerivedTypeModel dt_model = (DerivedTypeModel) model;
			final DerivedType type = dt_model.getDerivedType();
			if (type == null || XWandUtils.isGlobal(type)) {
				if (getComponent().isShowing()) {
					elementSelectionChanged(dt_model);
					updateEditability();
				} else {
					m_modelsSelectionCache.setDTypeModel(dt_model);
				}
			}
		} else if (model.isModelTypeSupported(GroupDeclModel.TYPE)) {
			stopEditing();
			
			GroupDeclModel g_model = (GroupDeclModel) model;
			if (getComponent().isShowing()) {
				elementSelectionChanged(g_model);
				updateEditability();
			} else {
				m_modelsSelectionCache.setGroupModel(g_model);
			}
		} else if (model.isModelTypeSupported(AttrGroupDeclModel.TYPE)) {
			stopEditing();
			
			AttrGroupDeclModel ag_model = (AttrGroupDeclModel) model;
			if (getComponent().isShowing()) {
				elementSelectionChanged(ag_model);
				updateEditability();
			} else {
				m_modelsSelectionCache.setAttrGroupModel(ag_model);
			}
		}
	}
	
	/**
	 * The event's target selects the edited field: 1 name, 2 id, 3 type, 4 substitution group, 5
	 * period type, 6 balance, 7 abstract, 8 nillable. Only the first non-null component is edited.
	 * A command runs only when the panel value differs from the model, so re-firing the same value
	 * does nothing. On any exception the message is shown, and element, attribute or derived-type
	 * panels are refilled from the model.
	 */
	public void changed(ElementDeclEvent e) {
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		final AttrDecl attrDecl = m_models.getAttrDeclModel() != null ? m_models.getAttrDeclModel().getAttrDecl() : null;
		final DerivedType type = m_models.getDTypeModel() != null ? m_models.getDTypeModel().getDerivedType() : null;
		final GroupDecl groupDecl = m_models.getGroupModel() != null ? m_models.getGroupModel().getGroupDecl() : null;
		final AttrGroupDecl attrGroupDecl = m_models.getAttrGroupModel() != null ? m_models.getAttrGroupModel().getAttrGroupDecl() : null;
		
		try {
			if (elemDecl != null) {
				if (e.getTarget() == 1) {
					final String name = m_edPanel.getName();
					if (!XWandUtils.s_equals2(name, elemDecl.getName())) {
						final ElementDeclModel elemModel = m_models.getElemDeclModel();
						
						// The rename is wrapped in a sequence set to abort when an error occurs.
						// The optional id and link-info commands added below then do not run after
						// a failed rename.
						final Command rename = new ElementNameEditCommand(this, elemModel, name);
						final DefaultSequenceCommand command = new DefaultSequenceCommand(
								rename.getSource(), rename.getDescription());
						command.setAbortWhenErrorOccurred(true);
						command.addCommand(rename);
						
						// Id syncing needs the option enabled and an element that already has an
						// id or is an item or tuple. The option's candidate id is made unique by
						// getDefaultElementId. It is added only when non-empty and when the schema
						// has no element with the new name yet.
						if (m_defaultValueOption != null
								&& m_defaultValueOption.isSyncElementNameToIdEnabled()
								&& (elemDecl.getId() != null || elemDecl.isItemDecl() || elemDecl.isTupleDecl())) {
							final String idcand = m_defaultValueOption.getElementId(elemDecl, name);
							final String id = idcand != null && idcand.length() > 0
									? getDefaultElementId(elemDecl.getOwnerXMLSchema(), elemDecl, idcand)
									: null;
							if (id != null && id.length() > 0
									&& elemDecl.getOwnerXMLSchema().getElementDeclByName(name) == null) {
								final Command id_edit = new ElementIdEditCommand(this, elemModel, id);
								command.addCommand(id_edit);
							}
						}
						
						if (m_defaultValueOption != null
								&& m_defaultValueOption.isSyncElementNameToLinkInfoEnabled()) {
							// LinkInfoRemakeCommand is built while the element temporarily carries
							// the new name, and the old name is put back right after. Automatic
							// namespace correction is off meanwhile. The finally block restores it
							// and also the name if construction threw. If building this step
							// throws, the rename runs without it.
							try {
								final XBRLDataProperties prop = ((ElementDeclInt) elemDecl).getDataProperties();
								final boolean reserved = prop.isAutoNSCorrectionEnabled();
								final String orgName = elemDecl.getName();
								
								try {
									prop.setAutoNSCorrectionEnabled(false);
									
									elemDecl.setName(name);
									
									final Command add_arc = new LinkInfoRemakeCommand(this, elemModel,
											m_editability, m_defaultValueOption,
											TEUtils.isFileEditUserLinkEnabled(getParent()));
									elemDecl.setName(orgName);
									command.addCommand(add_arc);
								} finally {
									if (!XWandUtils.s_equals2(orgName, elemDecl.getName()))
										elemDecl.setName(orgName);
									prop.setAutoNSCorrectionEnabled(reserved);
								}
							} catch (Exception ex) {
							}
						}
						
						executeCommand(command);
					}
				} else if (e.getTarget() == 2) {
					// An empty id field means no id, so it is compared and stored as null.
					final String id = (m_edPanel.getId().length() > 0) ? m_edPanel.getId() : null;
					if (!XWandUtils.s_equals2(id, elemDecl.getId()))
						executeCommand(new ElementIdEditCommand(this, m_models.getElemDeclModel(), id));
				} else if (e.getTarget() == 3) {
					if (!XWandUtils.s_equals2(m_edPanel.getTypeNamespaceURI(), elemDecl.getTypeNamespaceURI())
							|| !XWandUtils.s_equals2(m_edPanel.getTypeLocalName(), elemDecl.getTypeLocalName())) {
						executeCommand(new ElementTypeEditCommand(this, m_models.getElemDeclModel(), m_edPanel.getTypeNamespaceURI(), m_edPanel.getTypeLocalName()));
					}
				} else if (e.getTarget() == 4) {
					if (!XWandUtils.s_equals2(m_edPanel.getSubGroupNamespaceURI(), elemDecl.getSubstitutionGroupNamespaceURI())
							|| !XWandUtils.s_equals2(m_edPanel.getSubGroupLocalName(), elemDecl.getSubstitutionGroupLocalName())) {
						executeCommand(new ElementSubGroupEditCommand(
								this, m_models.getElemDeclModel(), m_edPanel.getSubGroupNamespaceURI(), m_edPanel.getSubGroupLocalName()));
						// Redisplays after the change so the type candidates and the period-type
						// and balance editability follow the element's current kind.
						dispElementDecl(elemDecl);
					}
				} else if (e.getTarget() == 5) {
					if (!XWandUtils.s_equals2(m_edPanel.getPeriodType(), elemDecl.getPeriodType())) {
						// An empty period type is sent as null, clearing it; a null value stays
						// null.
						executeCommand(new ElementPeriodTypeEditCommand(this, m_models.getElemDeclModel(), m_edPanel.getPeriodType() != null && m_edPanel.getPeriodType().length() <= 0 ? null : m_edPanel.getPeriodType()));
					}
				} else if (e.getTarget() == 6) {
					if (!XWandUtils.s_equals2(m_edPanel.getBalance(), elemDecl.getBalance())) {
						// Same empty-to-null rule as the period type.
						executeCommand(new ElementBalanceEditCommand(this, m_models.getElemDeclModel(), m_edPanel.getBalance() != null && m_edPanel.getBalance().length() <= 0 ? null : m_edPanel.getBalance()));
					}
				} else if (e.getTarget() == 7) {
					if (m_edPanel.isAbstract() != elemDecl.isAbstract()) {
						executeCommand(new ElementAbstractEditCommand(this, m_models.getElemDeclModel(), m_edPanel.isAbstract()));
					}
				} else if (e.getTarget() == 8) {
					if (m_edPanel.isNillable() != elemDecl.isNillable()) {
						executeCommand(new ElementNillableEditCommand(this, m_models.getElemDeclModel(), m_edPanel.isNillable()));
					}
				}
			} else if (attrDecl != null) {
				if (e.getTarget() == 1) {
					if (!XWandUtils.s_equals2(m_edPanel.getName(), attrDecl.getName())) {
						executeCommand(new AttrDeclNameEditCommand(this, m_models.getAttrDeclModel(), m_edPanel.getName()));
					}
				} else if (e.getTarget() == 2) {
					final String id = (m_edPanel.getId().length() > 0) ? m_edPanel.getId() : null;
					if (!XWandUtils.s_equals2(id, attrDecl.getId()))
						executeCommand(new AttrDeclIdEditCommand(this, m_models.getAttrDeclModel(), id));
				} else if (e.getTarget() == 3) {
					if (!XWandUtils.s_equals2(m_edPanel.getTypeNamespaceURI(), attrDecl.getTypeNamespaceURI())
							|| !XWandUtils.s_equals2(m_edPanel.getTypeLocalName(), attrDecl.getTypeLocalName())) {
						executeCommand(new AttrDeclTypeEditCommand(this, m_models.getAttrDeclModel(), m_edPanel.getTypeNamespaceURI(), m_edPanel.getTypeLocalName()));
					}
				}
			} else if (type != null) {
				if (e.getTarget() == 1) {
					if (!XWandUtils.s_equals2(m_edPanel.getName(), type.getName())) {
						executeCommand(new DerivedTypeNameEditCommand(this, m_models.getDTypeModel(), m_edPanel.getName()));
					}
				} else if (e.getTarget() == 2) {
					// A derived type's id is the user attribute named id with no namespace,
					// matching how setDerivedTypeToPanel fills the field. Here the panel's value
					// is passed on as it is.
					if (!XWandUtils.s_equals2(m_edPanel.getId(), type.getUserAttrs().getValue(null, "id"))) {
						executeCommand(new DerivedTypeIdEditCommand(this, m_models.getDTypeModel(), m_edPanel.getId()));
					}
				} else if (e.getTarget() == 3) {
					if (!XWandUtils.s_equals2(m_edPanel.getTypeNamespaceURI(), type.getBaseNamespaceURI())
							|| !XWandUtils.s_equals2(m_edPanel.getTypeLocalName(), type.getBaseLocalName())) {
						executeCommand(new DerivedTypeBaseEditCommand(this, m_models.getDTypeModel(), m_edPanel.getTypeNamespaceURI(), m_edPanel.getTypeLocalName()));
					}
				}
			} else if (groupDecl != null) {
				if (e.getTarget() == 1) {
					if (!XWandUtils.s_equals2(m_edPanel.getName(), groupDecl.getName())) {
						executeCommand(new GroupDeclNameEditCommand(this, m_models.getGroupModel(), m_edPanel.getName()));
					}
				}
			} else if (attrGroupDecl != null) {
				if (e.getTarget() == 1) {
					if (!XWandUtils.s_equals2(m_edPanel.getName(), attrGroupDecl.getName())) {
						executeCommand(new AttrGroupDeclNameEditCommand(this, m_models.getAttrGroupModel(), m_edPanel.getName()));
					}
				}
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			if (elemDecl != null) {
				setElementDeclToPanel(elemDecl);
			} else if (attrDecl != null) {
				setAttrDeclToPanel(attrDecl);
			} else if (type != null) {
				setDerivedTypeToPanel(type);
			}
		}
	}
	
	/**
	 * Start and end notifications need no action; edits arrive only through changed, added and
	 * removed.
	 */
	public void started(XSDocumentationEvent e) {
	}
	
	public void ended(XSDocumentationEvent e) {
	}
	
	/**
	 * Builds one command per edited row whose language (target 1) or text (target 2) differs from
	 * the documentation at the same index of the element. Panel row order must therefore match
	 * documentation order in the model. Other targets are ignored. On failure the panel rolls back
	 * its edits.
	 */
	public void changed(XSDocumentationEvent e) {
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		if (elemDecl == null)
			return;
		
		final DefaultSequenceCommand command = new DefaultSequenceCommand(
				this, MessageCreator.createMessage("taxeditor.command.editXSDocs")); //$NON-NLS-1$
		
		try {
			final int[] target_rows = e.getRows();
			for (int j = 0; j < target_rows.length; j++) {
				final int row = target_rows[j];
				
				final XSDocumentation doc = TaxonomyUtils.getDocumentations(elemDecl).get(row);
				Command cmd = null;
				
				if (e.getTarget() == 1) {
					if (!XWandUtils.s_equals2(m_docPanel.getLanguage(row).getValue(), doc.getLanguage()))
						cmd = new XSDocumentationLangEditCommand(this, new XSDocumentationModel(elemDecl, doc), m_docPanel.getLanguage(row).getValue());
				} else if (e.getTarget() == 2) {
					if (!XWandUtils.s_equals2(m_docPanel.getText(row), doc.getAnnotationElementsAsString()))
						cmd = new XSDocumentationTextEditCommand(this, new XSDocumentationModel(elemDecl, doc), m_docPanel.getText(row));
				} else {
					continue;
				}
				
				if (cmd != null)
					command.addCommand(cmd);
			}
			
			// A single command runs unwrapped; two or more, or none, go through the sequence.
			if (command.getCommandCount() == 1)
				executeCommand(command.getCommand(0));
			else
				executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			m_docPanel.rollBack();
		}
	}
	
	/**
	 * Returns false only when building or running the commands throws; it also returns true when
	 * no element is current. Each new row gets a documentation with the row's language and text.
	 * It is added next to the documentation now at that row index, or next to a model holding null
	 * when the row is past the end. Example: with two documentations, row 2 gets null and row 0
	 * gets the first one.
	 */
	public boolean added(XSDocumentationEvent e) {
		boolean result = true;
		
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		if (elemDecl == null)
			return result;
		
		final XMLSchema schema = elemDecl.getOwnerXMLSchema();
		final DefaultSequenceCommand command = new DefaultSequenceCommand(
				this, MessageCreator.createMessage("taxeditor.command.addXSDocs")); //$NON-NLS-1$
		
		try {
			final int[] target_rows = e.getRows();
			for (int j = 0; j < target_rows.length; j++) {
				final int row = target_rows[j];
				final XSDocumentationList docList = TaxonomyUtils.getDocumentations(elemDecl);
				final XSDocumentation doc = schema.createXSDocumentation();
				XSDocumentation next = null;
				
				final String langValue = m_docPanel.getLanguage(row).getValue();
				// An empty language is not set, leaving the documentation without one; null is
				// passed through.
				if (langValue == null || langValue.length() > 0) {
					doc.setLanguage(m_docPanel.getLanguage(row).getValue());
				}
				doc.setAnnotationElementsAsString(m_docPanel.getText(row));
				if (docList.size() > row)
					next = docList.get(row);
				
				command.addCommand(new XSDocumentationAddCommand(this, m_models.getElemDeclModel(), new XSDocumentationModel(elemDecl, doc), new XSDocumentationModel(elemDecl, next)));
			}
			
			if (command.getCommandCount() == 1)
				executeCommand(command.getCommand(0));
			else
				executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			dispElementDecl(elemDecl);
			
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Looks up every selected documentation before any command runs, so all indices refer to the
	 * list as it stood before removal.
	 */
	public void removed(XSDocumentationEvent e) {
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		if (elemDecl == null)
			return;
		
		final DefaultSequenceCommand command = new DefaultSequenceCommand(
				this, MessageCreator.createMessage("taxeditor.command.removeXSDocs")); //$NON-NLS-1$
		
		try {
			final int[] target_rows = e.getRows();
			
			for (int j = 0; j < target_rows.length; j++) {
				final int row = target_rows[j];
				final XSDocumentation doc = TaxonomyUtils.getDocumentations(elemDecl).get(row);
				command.addCommand(new XSDocumentationRemoveCommand(this, m_models.getElemDeclModel(), new XSDocumentationModel(elemDecl, doc)));
			}
			
			if (command.getCommandCount() == 1)
				executeCommand(command.getCommand(0));
			else
				executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			dispElementDecl(elemDecl);
		}
	}
	
	/**
	 * Matches each edited row by index with the element's current user-attribute list. A name edit
	 * (target 1) or value edit (target 2) yields a command only when the panel differs. After
	 * execution, each renamed attribute's namespace that the schema maps to a prefix is registered
	 * in the editor view. On failure the panel rolls back.
	 */
	public void changed(UserAttrEvent e) {
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		if (elemDecl == null)
			return;
		
		final DefaultSequenceCommand command = new DefaultSequenceCommand(
				this, MessageCreator.createMessage("taxeditor.command.editUserAttrs")); //$NON-NLS-1$
		
		try {
			final XMLSchema schema = elemDecl.getOwnerXMLSchema();
			final UserAttrList orgAttrList = elemDecl.getUserAttrs();
			final List registPfxList = new ArrayList();
			
			final int[] target_rows = e.getRows();
			for (int j = 0; j < target_rows.length; j++) {
				final int row = target_rows[j];
				final String orgNS = orgAttrList.getNamespaceURI(row);
				final String orgLN = orgAttrList.getLocalName(row);
				final String orgVal = orgAttrList.getValue(row);
				final String nextNS = m_uaPanel.getAttrName(row).getNamespaceURI();
				final String nextLN = m_uaPanel.getAttrName(row).getLocalName();
				final String nextVal = m_uaPanel.getAttrValue(row);
				
				Command cmd = null;
				
				if (e.getTarget() == 1) {
					if (!XWandUtils.s_equals2(nextNS, orgNS) || !XWandUtils.s_equals2(nextLN, orgLN)) {
						cmd = new UserAttrNameEditCommand(this, new ElementDeclUserAttrModel(schema, m_models.getElemDeclModel(), orgAttrList, orgNS, orgLN, orgVal), nextNS, nextLN);
						
						// Each namespace is recorded once, so the prefix is registered at most
						// once per event.
						if (!registPfxList.contains(nextNS))
							registPfxList.add(nextNS);
					}
				} else if (e.getTarget() == 2) {
					if (!XWandUtils.s_equals2(nextVal, orgVal)) {
						cmd = new UserAttrValueEditCommand(this, new ElementDeclUserAttrModel(schema, m_models.getElemDeclModel(), orgAttrList, orgNS, orgLN, orgVal), nextVal);
					}
				} else {
					continue;
				}
				
				if (cmd != null)
					command.addCommand(cmd);
			}
			
			if (command.getCommandCount() == 1)
				executeCommand(command.getCommand(0));
			else
				executeCommand(command);
			
			// Runs after execution and registers only namespaces for which the schema then returns
			// a prefix.
			for (int j = 0; j < registPfxList.size(); j++) {
				final String ns = (String) registPfxList.get(j);
				if (schema.getNamespacePrefix(ns) != null)
					registPrefixToEditorView(ns, schema.getNamespacePrefix(ns));
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			m_uaPanel.rollBack();
		}
	}
	
	/**
	 * For each new row, the command gets the attribute from the panel plus the attribute now at
	 * that index in the element's list. Past the end of the list, that second attribute's fields
	 * are all null. New namespaces are then registered in the editor view as in changed. On
	 * failure the element is redisplayed, so rows that were not added disappear.
	 */
	public void added(UserAttrEvent e) {
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		if (elemDecl == null)
			return;
		
		final DefaultSequenceCommand command = new DefaultSequenceCommand(
				this, MessageCreator.createMessage("taxeditor.command.addUserAttrs")); //$NON-NLS-1$
		
		try {
			final XMLSchema schema = elemDecl.getOwnerXMLSchema();
			final UserAttrList orgAttrs = elemDecl.getUserAttrs();
			final List registPfxList = new ArrayList();
			
			final int[] target_rows = e.getRows();
			for (int j = 0; j < target_rows.length; j++) {
				final int row = target_rows[j];
				final String nextNS = m_uaPanel.getAttrName(row).getNamespaceURI();
				final String nextLN = m_uaPanel.getAttrName(row).getLocalName();
				final String nextVal = m_uaPanel.getAttrValue(row);
				String orgNS = null;
				String orgLN = null;
				String orgVal = null;
				if (orgAttrs.getLength() > row) {
					orgNS = orgAttrs.getNamespaceURI(row);
					orgLN = orgAttrs.getLocalName(row);
					orgVal = orgAttrs.getValue(row);
				}
				command.addCommand(new UserAttrAddCommand(this, new ElementDeclUserAttrModel(schema, m_models.getElemDeclModel(), orgAttrs, nextNS, nextLN, nextVal),
						new ElementDeclUserAttrModel(schema, m_models.getElemDeclModel(), orgAttrs, orgNS, orgLN, orgVal)));
				
				if (!registPfxList.contains(nextNS))
					registPfxList.add(nextNS);
			}
			
			if (command.getCommandCount() == 1)
				executeCommand(command.getCommand(0));
			else
				executeCommand(command);
			
			for (int j = 0; j < registPfxList.size(); j++) {
				final String ns = (String) registPfxList.get(j);
				if (schema.getNamespacePrefix(ns) != null)
					registPrefixToEditorView(ns, schema.getNamespacePrefix(ns));
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			dispElementDecl(elemDecl);
		}
	}
	
	/**
	 * Reads each selected row's name and value from the element's list before executing, so every
	 * command refers to the list as it stood before any removal.
	 */
	public void removed(UserAttrEvent e) {
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		if (elemDecl == null)
			return;
		
		final DefaultSequenceCommand command = new DefaultSequenceCommand(this,
				MessageCreator.createMessage("taxeditor.command.removeUserAttrs")); //$NON-NLS-1$
		
		try {
			final XMLSchema schema = elemDecl.getOwnerXMLSchema();
			final UserAttrList attrs = elemDecl.getUserAttrs();
			
			final int[] target_rows = e.getRows();
			for (int j = 0; j < target_rows.length; j++) {
				final int row = target_rows[j];
				final String ns = attrs.getNamespaceURI(row);
				final String ln = attrs.getLocalName(row);
				final String val = attrs.getValue(row);
				command.addCommand(new UserAttrRemoveCommand(this, new ElementDeclUserAttrModel(schema, m_models.getElemDeclModel(), attrs, ns, ln, val)));
			}
			
			if (command.getCommandCount() == 1)
				executeCommand(command.getCommand(0));
			else
				executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			dispElementDecl(elemDecl);
		}
	}
	
	/**
	 * Asks m_editability about the first non-null component, in the same order as changed; with
	 * none set, nothing changes. The basic tab follows the answer. The user-attribute and
	 * documentation tabs can be editable only for element declarations.
	 */
	protected void updateEditability() {
		final ElementDecl elemDecl = m_models.getElemDeclModel() != null ? m_models.getElemDeclModel().getElementDecl() : null;
		final AttrDecl attrDecl = m_models.getAttrDeclModel() != null ? m_models.getAttrDeclModel().getAttrDecl() : null;
		final DerivedType type = m_models.getDTypeModel() != null ? m_models.getDTypeModel().getDerivedType() : null;
		final GroupDecl groupDecl = m_models.getGroupModel() != null ? m_models.getGroupModel().getGroupDecl() : null;
		final AttrGroupDecl attrGroupDecl = m_models.getAttrGroupModel() != null ? m_models.getAttrGroupModel().getAttrGroupDecl() : null;
		
		if (elemDecl == null && attrDecl == null && type == null && groupDecl == null && attrGroupDecl == null)
			return;
		
		boolean edit;
		if (elemDecl != null) {
			edit = m_editability.isEditable(elemDecl);
		} else if (attrDecl != null) {
			edit = m_editability.isEditable(attrDecl);
		} else if (type != null) {
			edit = m_editability.isEditable(type);
		} else if (groupDecl != null) {
			edit = m_editability.isEditable(groupDecl);
		} else {
			edit = m_editability.isEditable(attrGroupDecl);
		}
		m_edPanel.setEditable(edit);
		if (elemDecl != null) {
			m_uaPanel.setEditable(edit);
			m_docPanel.setEditable(edit);
		} else {
			m_uaPanel.setEditable(false);
			m_docPanel.setEditable(false);
		}
	}
	
	/**
	 * A loaded or imported taxonomy clears and disables all panels and forgets the cached schema,
	 * so the next element shown rebuilds its substitution-group candidates.
	 */
	protected void taxonomyChanged(TaxonomySetModel model) {
		initElemDecl();
		m_prevSchema = null;
	}
	
	protected void elementRemoved(ElementDeclModel model) {
		m_prevSchema = null;
	}
	
	/**
	 * Switches to the basic tab. If XWandUtils.isDescendantOrSelfSchema holds for the last
	 * displayed schema and the new element's schema, the new name is added to the
	 * substitution-group candidates without a full rebuild. It is qualified with the including
	 * schema's target namespace, the same form toQNames builds.
	 */
	protected void elementAdded(ElementDeclModel model) {
		m_panel.setSelectedComponent(m_edPanel);
		
		final ElementDecl elemDecl = model.getElementDecl();
		if (m_prevSchema != null && elemDecl != null
				&& XWandUtils.isDescendantOrSelfSchema(
						m_prevSchema, elemDecl.getOwnerXMLSchema())) {
			final String ns = elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			final String ln = elemDecl.getName();
			final QName newElem = new QName(ns, ln);
			m_edPanel.addSubGroupCandidate(newElem);
		}
	}
	
	/**
	 * Each elementChanged overload redisplays only when the changed object is the very one
	 * displayed (identity, not equality); changes to other components are ignored.
	 */
	protected void elementChanged(ElementDeclModel model) {
		if (model.getElementDecl() != null
				&& m_models.getElemDeclModel() != null
				&& model.getElementDecl() == m_models.getElemDeclModel().getElementDecl()) {
			dispElementDecl(model.getElementDecl());
		}
	}
	
	protected void elementChanged(AttrDeclModel model) {
		if (model.getAttrDecl() != null
				&& m_models.getAttrDeclModel() != null
				&& model.getAttrDecl() == m_models.getAttrDeclModel().getAttrDecl()) {
			dispAttrDecl(model.getAttrDecl());
		}
	}
	
	protected void elementChanged(DerivedTypeModel model) {
		if (model.getDerivedType() != null
				&& m_models.getDTypeModel() != null
				&& model.getDerivedType() == m_models.getDTypeModel().getDerivedType()) {
			dispDerivedType(model.getDerivedType());
		}
	}
	
	protected void elementChanged(GroupDeclModel model) {
		if (model.getGroupDecl() != null
				&& m_models.getGroupModel() != null
				&& model.getGroupDecl() == m_models.getGroupModel().getGroupDecl()) {
			dispGroupDecl(model.getGroupDecl());
		}
	}
	
	protected void elementChanged(AttrGroupDeclModel model) {
		if (model.getAttrGroupDecl() != null
				&& m_models.getAttrGroupModel() != null
				&& model.getAttrGroupDecl() == m_models.getAttrGroupModel().getAttrGroupDecl()) {
			dispAttrGroupDecl(model.getAttrGroupDecl());
		}
	}
	
	/**
	 * Renames change the names listed as substitution-group candidates, so the cached schema is
	 * cleared to force a rebuild.
	 */
	protected void elementNameChanged(ElementDeclModel model) {
		m_prevSchema = null;
	}
	
	/**
	 * Makes the model current. It then either displays the element and remembers its schema and
	 * kind, or clears the panels and resets both. m_prevElem is written after dispElementDecl has
	 * compared against the old value.
	 */
	protected void elementSelectionChanged(ElementDeclModel model) {
		ElementDecl elemDecl = model.getElementDecl();
		
		m_models.setElemDeclModel(model);
		if (elemDecl != null) {
			dispElementDecl(elemDecl);
			
			m_prevSchema = elemDecl.getOwnerXMLSchema();
			m_prevElem = getElementType(elemDecl);
		} else {
			initElemDecl();
			
			m_prevSchema = null;
			m_prevElem = ELEM_TYPE_NOT_ELEM;
		}
	}
	
	/**
	 * Attribute and derived-type selections overwrite the type candidates. Setting m_prevElem to
	 * NOT_ELEM makes the next element displayed rebuild them.
	 */
	protected void elementSelectionChanged(AttrDeclModel model) {
		AttrDecl attrDecl = model.getAttrDecl();
		
		m_models.setAttrDeclModel(model);
		if (attrDecl != null) {
			dispAttrDecl(attrDecl);
		} else {
			initElemDecl();
		}
		
		m_prevElem = ELEM_TYPE_NOT_ELEM;
	}
	
	protected void elementSelectionChanged(DerivedTypeModel model) {
		DerivedType type = model.getDerivedType();
		
		m_models.setDTypeModel(model);
		if (type != null) {
			dispDerivedType(type);
		} else {
			initElemDecl();
		}
		
		m_prevElem = ELEM_TYPE_NOT_ELEM;
	}
	
	/**
	 * Group and attribute-group selections leave m_prevElem alone, since they do not rebuild the
	 * type candidates.
	 */
	protected void elementSelectionChanged(GroupDeclModel model) {
		GroupDecl groupDecl = model.getGroupDecl();
		
		m_models.setGroupModel(model);
		if (groupDecl != null) {
			dispGroupDecl(groupDecl);
		} else {
			initElemDecl();
		}
	}
	
	protected void elementSelectionChanged(AttrGroupDeclModel model) {
		AttrGroupDecl attrGroupDecl = model.getAttrGroupDecl();
		
		m_models.setAttrGroupModel(model);
		if (attrGroupDecl != null) {
			dispAttrGroupDecl(attrGroupDecl);
		} else {
			initElemDecl();
		}
	}
	
	/**
	 * Copies every element field into the basic tab. Period type and balance are editable only for
	 * item declarations; all other fields always are. Also used to restore the panel after a
	 * failed edit.
	 */
	protected void setElementDeclToPanel(ElementDecl elemDecl) {
		final String name = elemDecl.getName();
		final String id = elemDecl.getId();
		final String type_ns = elemDecl.getTypeNamespaceURI();
		final String type_ln = elemDecl.getTypeLocalName();
		final String subGroup_ns = elemDecl.getSubstitutionGroupNamespaceURI();
		final String subGroup_ln = elemDecl.getSubstitutionGroupLocalName();
		final String periodType = elemDecl.getPeriodType();
		final String balance = elemDecl.getBalance();
		final boolean abs = elemDecl.isAbstract();
		final boolean nil = elemDecl.isNillable();
		final boolean item = (elemDecl.isItemDecl());
		
		m_edPanel.setName(name);
		m_edPanel.setId(id);
		setType(type_ns, type_ln);
		setSubGroup(subGroup_ns, subGroup_ln);
		m_edPanel.setPeriodType(periodType);
		m_edPanel.setBalance(balance);
		m_edPanel.setAbstract(abs);
		m_edPanel.setNillable(nil);
		
		m_edPanel.setNameEditable(true);
		m_edPanel.setIdEditable(true);
		m_edPanel.setTypeEditable(true);
		m_edPanel.setSubGroupEditable(true);
		m_edPanel.setPeriodTypeEditable(item);
		m_edPanel.setBalanceEditable(item);
		m_edPanel.setAbstractEditable(true);
		m_edPanel.setNillableEditable(true);
	}
	
	/**
	 * Attribute declarations expose only name, id and type. The element-only fields are blanked
	 * and locked so no element values remain visible.
	 */
	protected void setAttrDeclToPanel(AttrDecl attrDecl) {
		final String name = attrDecl.getName();
		final String id = attrDecl.getId();
		final String type_ns = attrDecl.getTypeNamespaceURI();
		final String type_ln = attrDecl.getTypeLocalName();
		
		m_edPanel.setName(name);
		m_edPanel.setId(id);
		setType(type_ns, type_ln);
		setSubGroup(null, null);
		m_edPanel.setPeriodType(null);
		m_edPanel.setBalance(null);
		m_edPanel.setAbstract(false);
		m_edPanel.setNillable(false);
		
		m_edPanel.setNameEditable(true);
		m_edPanel.setIdEditable(true);
		m_edPanel.setTypeEditable(true);
		m_edPanel.setSubGroupEditable(false);
		m_edPanel.setPeriodTypeEditable(false);
		m_edPanel.setBalanceEditable(false);
		m_edPanel.setAbstractEditable(false);
		m_edPanel.setNillableEditable(false);
	}
	
	/**
	 * A derived type shows its base type in the type field, and its id comes from the user
	 * attribute named id with no namespace.
	 */
	protected void setDerivedTypeToPanel(DerivedType type) {
		final String name = type.getName();
		final String id = type.getUserAttrs().getValue(null, "id"); //$NON-NLS-1$
		final String type_ns = type.getBaseNamespaceURI();
		final String type_ln = type.getBaseLocalName();
		
		m_edPanel.setName(name);
		m_edPanel.setId(id);
		setType(type_ns, type_ln);
		setSubGroup(null, null);
		m_edPanel.setPeriodType(null);
		m_edPanel.setBalance(null);
		m_edPanel.setAbstract(false);
		m_edPanel.setNillable(false);
		
		m_edPanel.setNameEditable(true);
		m_edPanel.setIdEditable(true);
		m_edPanel.setTypeEditable(true);
		m_edPanel.setSubGroupEditable(false);
		m_edPanel.setPeriodTypeEditable(false);
		m_edPanel.setBalanceEditable(false);
		m_edPanel.setAbstractEditable(false);
		m_edPanel.setNillableEditable(false);
	}
	
	/**
	 * Groups have only a name to edit; id, type and every element-only field are cleared and
	 * locked.
	 */
	protected void setGroupDeclToPanel(GroupDecl groupDecl) {
		final String name = groupDecl.getName();
		
		m_edPanel.setName(name);
		m_edPanel.setId(null);
		setType(null, null);
		setSubGroup(null, null);
		m_edPanel.setPeriodType(null);
		m_edPanel.setBalance(null);
		m_edPanel.setAbstract(false);
		m_edPanel.setNillable(false);
		
		m_edPanel.setNameEditable(true);
		m_edPanel.setIdEditable(false);
		m_edPanel.setTypeEditable(false);
		m_edPanel.setSubGroupEditable(false);
		m_edPanel.setPeriodTypeEditable(false);
		m_edPanel.setBalanceEditable(false);
		m_edPanel.setAbstractEditable(false);
		m_edPanel.setNillableEditable(false);
	}
	
	/**
	 * Same layout as groups: only the name is editable.
	 */
	protected void setAttrGroupDeclToPanel(AttrGroupDecl attrGroupDecl) {
		final String name = attrGroupDecl.getName();
		
		m_edPanel.setName(name);
		m_edPanel.setId(null);
		setType(null, null);
		setSubGroup(null, null);
		m_edPanel.setPeriodType(null);
		m_edPanel.setBalance(null);
		m_edPanel.setAbstract(false);
		m_edPanel.setNillable(false);
		
		m_edPanel.setNameEditable(true);
		m_edPanel.setIdEditable(false);
		m_edPanel.setTypeEditable(false);
		m_edPanel.setSubGroupEditable(false);
		m_edPanel.setPeriodTypeEditable(false);
		m_edPanel.setBalanceEditable(false);
		m_edPanel.setAbstractEditable(false);
		m_edPanel.setNillableEditable(false);
	}
	
	/**
	 * The combo only lists candidates, so a value not among them is added temporarily and
	 * remembered in m_prevType. The next call removes it first, so at most one such extra entry
	 * exists. Example: showing X, not listed, adds X; showing Y next removes X, then adds Y if
	 * missing. A null type gives QName(null, null), which matches the blank candidate the
	 * updateTypeCandidates methods add.
	 */
	private void setType(String ns_uri, String loc_name) {
		if (m_prevType != null) {
			m_edPanel.removeTypeCandidate(m_prevType);
			m_prevType = null;
		}
		
		final QName qname = new QName(ns_uri, loc_name);
		if (!m_edPanel.containsTypeCandidate(qname)) {
			m_edPanel.addTypeCandidate(qname);
			m_prevType = qname;
		}
		
		m_edPanel.setType(qname);
	}
	
	/**
	 * Same temporary-candidate handling as setType, using m_prevSubGroup.
	 */
	private void setSubGroup(String ns_uri, String loc_name) {
		if (m_prevSubGroup != null) {
			m_edPanel.removeSubGroupCandidate(m_prevSubGroup);
			m_prevSubGroup = null;
		}
		
		final QName qname = new QName(ns_uri, loc_name);
		if (!m_edPanel.containsSubGroupCandidate(qname)) {
			m_edPanel.addSubGroupCandidate(qname);
			m_prevSubGroup = qname;
		}
		
		m_edPanel.setSubGroup(qname);
	}
	
	/**
	 * Ends cell editing in all three panels; called before every selection switch.
	 */
	private void stopEditing() {
		m_edPanel.stopEditing();
		m_uaPanel.stopEditing();
		m_docPanel.stopEditing();
	}
	
	/**
	 * Replays a selection cached while the pane was hidden, checking kinds in the fixed order.
	 * Only the first non-null one is displayed, then the whole cache is cleared, so one showing
	 * replays at most one selection.
	 */
	final void componentShown() {
		if (m_modelsSelectionCache.getElemDeclModel() != null) {
			elementSelectionChanged(m_modelsSelectionCache.getElemDeclModel());
			updateEditability();
			m_modelsSelectionCache.clear();
			return;
		}
		if (m_modelsSelectionCache.getAttrDeclModel() != null) {
			elementSelectionChanged(m_modelsSelectionCache.getAttrDeclModel());
			updateEditability();
			m_modelsSelectionCache.clear();
			return;
		}
		if (m_modelsSelectionCache.getDTypeModel() != null) {
			elementSelectionChanged(m_modelsSelectionCache.getDTypeModel());
			updateEditability();
			m_modelsSelectionCache.clear();
			return;
		}
		if (m_modelsSelectionCache.getGroupModel() != null) {
			elementSelectionChanged(m_modelsSelectionCache.getGroupModel());
			updateEditability();
			m_modelsSelectionCache.clear();
			return;
		}
		if (m_modelsSelectionCache.getAttrGroupModel() != null) {
			elementSelectionChanged(m_modelsSelectionCache.getAttrGroupModel());
			updateEditability();
			m_modelsSelectionCache.clear();
			return;
		}
	}
	
	/**
	 * Reacts only to an XBRLProcessorException with the code for documentation that must be
	 * contained in a label link. It switches to the documentation tab and shows the message in a
	 * popup on it. Other errors are ignored here.
	 */
	private void errorOccurred(ClassifiedError error) {
		if (error.getError() instanceof XBRLProcessorException) {
			final XBRLProcessorException e = (XBRLProcessorException) error.getError();
			
			boolean typeChanged = (e.getCode() == XBRLProcessorException.WARNING_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK);
			
			if (typeChanged) {
				m_panel.setSelectedComponent(m_docPanel);
				new ComponentPopupSupport(m_docPanel, (short) 2)
						.showPopup(e.getMessage(), 3000L);
			}
		}
	}
	
	/**
	 * Adds a namespace-to-prefix mapping only when the view has none for that namespace, so
	 * existing prefixes are never overwritten. It then dispatches EDITORVIEW_CHANGED with this
	 * pane as source so listeners receive the updated view.
	 */
	private void registPrefixToEditorView(String nsuri, String prefix) {
		final EditorView view = getEditorView();
		if (view.getNamespacePrefix(nsuri) == null) {
			view.putNamespacePrefix(nsuri, prefix);
			final EditorViewModel model = new EditorViewModel(view);
			getParent().getModelEventManager().dispatchModelEvent(this, model, EditorViewModel.EDITORVIEW_CHANGED);
		}
	}
	
	/**
	 * Rebuilds the substitution-group list in this order: a blank entry, the fixed item, tuple and
	 * part heads, then the sorted element declarations that XWandUtils.getElementDecls returns.
	 * Those come from the schema the taxonomy set holds for the including schema's target
	 * namespace, or from the schema itself when that namespace is null.
	 */
	private void updateSubGroupCandidates(XMLSchema schema) {
		m_edPanel.clearSubGroupCandidates();
		
		// The blank QName(null, null) is the entry setSubGroup selects for an element without a
		// substitution group.
		final QName nullElem = new QName(null, null);
		m_edPanel.addSubGroupCandidate(nullElem);
		
		final QName itemSubs = new QName("http://www.xbrl.org/2003/instance", "item");
		m_edPanel.addSubGroupCandidate(itemSubs);
		final QName tupleSubs = new QName("http://www.xbrl.org/2003/instance", "tuple");
		m_edPanel.addSubGroupCandidate(tupleSubs);
		final QName partSubs = new QName("http://www.xbrl.org/2003/linkbase", "part");
		m_edPanel.addSubGroupCandidate(partSubs);
		
		final String ns = schema.getTargetNamespaceOfIncludingSchema();
		final XMLSchema s = (ns != null ? schema.getOwnerTaxonomySet().getXMLSchema(ns) : schema);
		final QName[] candidates = sortListItems(toQNames(XWandUtils.getElementDecls(s)));
		for (int i = 0; i < candidates.length; i++) {
			final QName cand = candidates[i];
			m_edPanel.addSubGroupCandidate(cand);
		}
	}
	
	/**
	 * Qualifies each element name with the target namespace of its including schema, the same form
	 * elementAdded uses.
	 */
	private QName[] toQNames(final ElementDecl[] candidates) {
		final QName[] qnames = new QName[candidates.length];
		for (int i = 0; i < candidates.length; i++) {
			final ElementDecl cand = candidates[i];
			final String ns = cand.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			final String ln = cand.getName();
			qnames[i] = new QName(ns, ln);
		}
		return qnames;
	}
	
	/**
	 * After a blank entry, offers the types that fit the element's kind: simple contents for
	 * items, complex contents for tuples, simple types for parts. Any other element gets all three
	 * groups, each sorted separately. Checks run item, tuple, part, so the first true kind wins.
	 */
	private void updateTypeCandidates(ElementDecl elemDecl) {
		final boolean item = elemDecl.isItemDecl();
		final boolean tuple = elemDecl.isTupleDecl();
		final boolean part = elemDecl.isPartDecl();
		
		m_edPanel.clearTypeCandidates();
		
		final QName nullType = new QName(null, null);
		m_edPanel.addTypeCandidate(nullType);
		
		final XMLSchema schema = elemDecl.getOwnerXMLSchema();
		final String ns = schema.getTargetNamespaceOfIncludingSchema();
		final XMLSchema s = (ns != null ? schema.getOwnerTaxonomySet().getXMLSchema(ns) : schema);
		if (item) {
			final DType[] cands = sortListItems(XWandUtils.getSimpleContents(s));
			for (int i = 0; i < cands.length; i++) {
				final DType cand = cands[i];
				m_edPanel.addTypeCandidate(cand);
			}
		} else if (tuple) {
			final DType[] cands = sortListItems(XWandUtils.getComplexContents(s));
			for (int i = 0; i < cands.length; i++) {
				final DType cand = cands[i];
				m_edPanel.addTypeCandidate(cand);
			}
		} else if (part) {
			final DType[] cands = sortListItems(XWandUtils.getSimpleTypes(s));
			for (int i = 0; i < cands.length; i++) {
				final DType cand = cands[i];
				m_edPanel.addTypeCandidate(cand);
			}
		} else {
			final DType[] simpleTypes = sortListItems(XWandUtils.getSimpleTypes(s));
			for (int i = 0; i < simpleTypes.length; i++) {
				m_edPanel.addTypeCandidate(simpleTypes[i]);
			}
			
			final DType[] simpleContents = sortListItems(XWandUtils.getSimpleContents(s));
			for (int i = 0; i < simpleContents.length; i++) {
				m_edPanel.addTypeCandidate(simpleContents[i]);
			}
			
			final DType[] complexContents = sortListItems(XWandUtils.getComplexContents(s));
			for (int i = 0; i < complexContents.length; i++) {
				m_edPanel.addTypeCandidate(complexContents[i]);
			}
		}
	}
	
	/**
	 * Attribute declarations are offered simple types only, taken from the schema the taxonomy set
	 * holds for the including schema's target namespace.
	 */
	private void updateTypeCandidates(AttrDecl attrDecl) {
		m_edPanel.clearTypeCandidates();
		
		final QName nullType = new QName(null, null);
		m_edPanel.addTypeCandidate(nullType);
		
		final XMLSchema schema = attrDecl.getOwnerXMLSchema();
		final DType[] types = sortListItems(XWandUtils.getSimpleTypes(
				schema.getOwnerTaxonomySet().getXMLSchema(schema.getTargetNamespaceOfIncludingSchema())));
		for (int i = 0; i < types.length; i++) {
			m_edPanel.addTypeCandidate(types[i]);
		}
	}
	
	/**
	 * Lists types of the same category as the derived type, leaving out the type itself. A type is
	 * skipped only when both its local name and namespace match. A null target namespace is looked
	 * up as the empty string.
	 */
	private void updateTypeCandidates(DerivedType type) {
		m_edPanel.clearTypeCandidates();
		
		final QName nullType = new QName(null, null);
		m_edPanel.addTypeCandidate(nullType);
		
		final XMLSchema schema = type.getOwnerXMLSchema();
		final XMLSchema s = schema.getOwnerTaxonomySet().getXMLSchema(
				StringUtils.getNonNullString(schema.getTargetNamespaceOfIncludingSchema()));
		if (type instanceof SimpleType) {
			final DType[] types = sortListItems(XWandUtils.getSimpleTypes(s));
			for (int i = 0; i < types.length; i++) {
				if (!XWandUtils.s_equals2(types[i].getLocalName(), type.getName())
					|| !XWandUtils.s_equals2(types[i].getNamespaceURI(),
						type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
					m_edPanel.addTypeCandidate(types[i]);
				}
			}
		} else if (type instanceof SimpleContent) {
			final DType[] types = sortListItems(XWandUtils.getSimpleContents(s));
			for (int i = 0; i < types.length; i++) {
				if (!XWandUtils.s_equals2(types[i].getLocalName(), type.getName())
					|| !XWandUtils.s_equals2(types[i].getNamespaceURI(),
						type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
					m_edPanel.addTypeCandidate(types[i]);
				}
			}
		} else {
			final DType[] types = sortListItems(XWandUtils.getComplexContents(s));
			for (int i = 0; i < types.length; i++) {
				if (!XWandUtils.s_equals2(types[i].getLocalName(), type.getName())
					|| !XWandUtils.s_equals2(types[i].getNamespaceURI(),
						type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
					m_edPanel.addTypeCandidate(types[i]);
				}
			}
		}
	}
	
	/**
	 * Sorting is done by XWandSwingUtils with the renderer of the basic panel's type combo passed
	 * in.
	 */
	private QName[] sortListItems(QName[] qnames) {
		return (QName[]) XWandSwingUtils.sortListItems(qnames, getComboBoxRenderer());
	}
	
	private DType[] sortListItems(DType[] dtypes) {
		return (DType[]) XWandSwingUtils.sortListItems(dtypes, getComboBoxRenderer());
	}
	
	private javax.swing.ListCellRenderer getComboBoxRenderer() {
		return m_edPanel.getTableCellEditor().getComboBoxRenderer();
	}
	
	/**
	 * Rebuilds type candidates only when the element kind differs from m_prevElem, and
	 * substitution-group candidates only when its schema differs from m_prevSchema. Both happen
	 * before the panel is filled, because setType and setSubGroup check values against the current
	 * lists. m_prevElem is updated here; m_prevSchema is left to callers such as
	 * elementSelectionChanged.
	 */
	private void dispElementDecl(ElementDecl elemDecl) {
		final short elem_type = getElementType(elemDecl);
		if (elem_type != m_prevElem)
			updateTypeCandidates(elemDecl);
		m_prevElem = elem_type;
		if (elemDecl.getOwnerXMLSchema() != m_prevSchema)
			updateSubGroupCandidates(elemDecl.getOwnerXMLSchema());
		setElementDeclToPanel(elemDecl);
		dispElementDecl_sub(elemDecl.getOwnerXMLSchema(), elemDecl.getUserAttrs(), elemDecl);
		repaint();
	}
	
	/**
	 * Refills the user-attribute and documentation tables from the model. Each panel is bracketed
	 * by a push and pop of its listeners, with new-row selection turned off and then restored. All
	 * three tabs are left editable; dispDerivedType and updateEditability narrow this afterwards.
	 */
	private void dispElementDecl_sub(XMLSchema schema, UserAttrList userAttrs, AnnotationHolder holder) {
		m_uaPanel.pushUserAttrListeners();
		final boolean oldUAVisibility = m_uaPanel.isNewRowSelectionEnabled();
		m_uaPanel.setNewRowSelectionEnabled(false);
		
		m_uaPanel.init(); // clearTable
		// Attributes are added in list order, so panel row i is attribute i, which the
		// user-attribute callbacks rely on.
		m_uaPanel.setUserAttrs(schema, userAttrs);
		for (int i = 0; i < userAttrs.getLength(); i++) {
			final String ns = userAttrs.getNamespaceURI(i);
			final String ln = userAttrs.getLocalName(i);
			final String val = userAttrs.getValue(i);
			m_uaPanel.addAttribute(ns, ln, val);
		}
		
		m_uaPanel.setNewRowSelectionEnabled(oldUAVisibility);
		m_uaPanel.popUserAttrListeners();
		
		m_docPanel.pushDocumentationListeners();
		final boolean oldDocVisibility = m_docPanel.isNewRowSelectionEnabled();
		m_docPanel.setNewRowSelectionEnabled(false);
		
		m_docPanel.init(); // clearTable
		// Documentations are added in model order, so panel row i is documentation i, the
		// correspondence the documentation callbacks depend on.
		final XSDocumentationList docs = TaxonomyUtils.getDocumentations(holder);
		for (int i = 0; i < docs.size(); i++) {
			final XSDocumentation doc = docs.get(i);
			final String language = doc.getLanguage();
			final String body = doc.getAnnotationElementsAsString();
			m_docPanel.addDocumentation(language, body);
		}
		
		m_docPanel.setNewRowSelectionEnabled(oldDocVisibility);
		m_docPanel.popDocumentationListeners();
		
		m_edPanel.setEditable(true);
		m_uaPanel.setEditable(true);
		m_docPanel.setEditable(true);
	}
	
	private void dispAttrDecl(AttrDecl attrDecl) {
		updateTypeCandidates(attrDecl);
		setAttrDeclToPanel(attrDecl);
		dispOther_sub();
		repaint();
	}
	
	/**
	 * Components without user attributes or documentation get both tables emptied and locked,
	 * leaving only the basic tab editable.
	 */
	private void dispOther_sub() {
		m_uaPanel.pushUserAttrListeners();
		m_uaPanel.init(); // clearTable
		m_uaPanel.popUserAttrListeners();
		
		m_docPanel.pushDocumentationListeners();
		m_docPanel.init(); // clearTable
		m_docPanel.popDocumentationListeners();
		
		m_edPanel.setEditable(true);
		m_uaPanel.setEditable(false);
		m_docPanel.setEditable(false);
	}
	
	/**
	 * Shows the derived type's user attributes and documentation but locks both tabs, since this
	 * pane's user-attribute and documentation callbacks act only on element declarations.
	 */
	private void dispDerivedType(DerivedType type) {
		updateTypeCandidates(type);
		setDerivedTypeToPanel(type);
		dispElementDecl_sub(type.getOwnerXMLSchema(), type.getUserAttrs(), type);
		m_uaPanel.setEditable(false);
		m_docPanel.setEditable(false);
		repaint();
	}
	
	private void dispGroupDecl(GroupDecl groupDecl) {
		setGroupDeclToPanel(groupDecl);
		dispOther_sub();
		repaint();
	}
	
	private void dispAttrGroupDecl(AttrGroupDecl attrGroupDecl) {
		setAttrGroupDeclToPanel(attrGroupDecl);
		dispOther_sub();
		repaint();
	}
	
	/**
	 * Clears all three panels and disables editing, with listeners pushed aside during the reset.
	 * Used when the selection holds no component or a taxonomy is loaded.
	 */
	private void initElemDecl() {
		m_uaPanel.pushUserAttrListeners();
		m_docPanel.pushDocumentationListeners();
		
		m_edPanel.init();
		m_uaPanel.init(); // clearTable
		m_docPanel.init(); // clearTable
		
		m_edPanel.setEditable(false);
		m_uaPanel.setEditable(false);
		m_docPanel.setEditable(false);
		
		m_docPanel.popDocumentationListeners();
		m_uaPanel.popUserAttrListeners();
		repaint();
	}
	
	/**
	 * Runs the command through the parent editor via CommandUtils. Exceptions propagate to the
	 * callers, which show them and restore the panels.
	 */
	protected boolean executeCommand(Command cmd)
			throws CommandExecutionException, UnpermittedCommandException {
		return CommandUtils.executeCommand(getParent(), cmd);
	}
	
	/**
	 * The documentation panel takes no editor view. getEditorView reads it back from the basic
	 * panel.
	 */
	private void setEditorView(EditorView editorView) {
		m_edPanel.setEditorView(editorView);
		m_uaPanel.setEditorView(editorView);
	}
	
	private EditorView getEditorView() {
		return m_edPanel.getEditorView();
	}
	
	/**
	 * Checks item, then tuple, then part, so a declaration matching several is classed by the
	 * first.
	 */
	private short getElementType(ElementDecl elemDecl) {
		if (elemDecl.isItemDecl())
			return ELEM_TYPE_ITEM;
		else if (elemDecl.isTupleDecl())
			return ELEM_TYPE_TUPLE;
		else if (elemDecl.isPartDecl())
			return ELEM_TYPE_PART;
		else
			return ELEM_TYPE_OTHER;
	}
	
	/**
	 * Returns the candidate unchanged if it already belongs to this element. Otherwise it appends
	 * 2, 3, and so on until the id is neither used in the schema nor held by an element. Example:
	 * with a and a2 taken by other components, candidate a yields a3.
	 */
	private String getDefaultElementId(XMLSchema schema, ElementDecl elemDecl, String id) {
		if (schema.getElementDeclById(id) == elemDecl) {
			return id;
		}
		
		String candid = id;
		int num = 2;
		while (schema.isIdUsed(candid)
				|| schema.getElementDeclById(candid) != null) {
			candid = id + (num++);
		}
		
		return candid;
	}
	
}
