/*
 * Provides the editor pane for reference linkbases. It shows a tree table of references and their
 * parts per element, with popup menus to add or remove references and parts, to open a part value
 * as a web page, and a tool command that trims whitespace from part values. Model events reach
 * eventOccurred, which refreshes tree nodes for edited references and parts. It also rebuilds the
 * list of candidate part declarations whenever an element that is, or becomes, a concrete part
 * declaration changes. Candidates come from walking the taxonomy set's primary schemas along their
 * included and base schemas. createMenus runs through init and must run before updateComponent or
 * showPopupMenu use the menu fields and popups.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.function.WebBrowseFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.ReferenceLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartValueCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.ReferenceLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddPartMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemovePartMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.TrimReferenceMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.WebBrowseMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * A panel designed to edit the reference linkbase.
 * 標準参照リンクファイルを編集するパネル。
 *
 */
public class ReferenceLinkEditorPane extends ResourceLinkEditorPane {

	static {
		// Registers the taxonomy editor resource bundle once when the class loads, so the
		// MessageCreator keys used below for titles, menus and messages can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Identifier returned by getId for this pane type.
	 */
	public static final String ID = "pane.referencelink";
	
	/**
	 * Popup for reference nodes, built in createMenus and chosen in showPopupMenu.
	 */
	protected JPopupMenu refLinkNodePopup;
	/**
	 * Popup for part nodes, built in createMenus and chosen in showPopupMenu.
	 */
	protected JPopupMenu partNodePopup;

	/**
	 * Shared by both popups; updateComponent sets its enabled state from the editability of the
	 * selected reference.
	 */
	protected AddPartMenuItemInfo addPartMenu;
	protected RemovePartMenuItemInfo removePartMenu;
	protected WebBrowseMenuItemInfo webBrowseMenu;
	

	/*
	 * ReferenceLinkModifierへの参照(ReferenceLinkModificationModelのリスナ)
	 * ReferenceLinkModifier reference(ReferenceLinkModificationModel Listner)
	 */
	private ReferenceLinkModifier referenceLinkModifier;
	
	
	/**
	 * Constructor.
	 */
	public ReferenceLinkEditorPane() {
		// Defaults to an editable pane.
		this(true);
	}

	/**
	 * Constructor.
	 * @param editable true to allow edit.
	 */
	public ReferenceLinkEditorPane(boolean editable) {
		super(editable);
	}


	//----------------------------------------------------------------
	// EditorPane methods
	//----------------------------------------------------------------	
	public String getId() {
		return ID;
	}

	@Override
	public EditorCore newInstance() {
		// Returns a fresh editable pane; no state of this pane is carried over.
		return new ReferenceLinkEditorPane();
	}


	//----------------------------------------------------------------
	// ResourceLinkEditorPane methods
	//----------------------------------------------------------------	
	@Override
	public void init() {
		// super.init runs before the menus are built here, because createMenus uses inherited
		// items such as addLinkMenu and expandMenu.
		super.init();
		
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.rleditortitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.referenceLink"));
		
		createMenus();
	}
	
	/**
	 * Registers a Tools menu entry for trimming references with the parent's menu manager, but
	 * only when editable. Then creates the three part-level menu items and assembles both popups
	 * from them and from inherited items. Read-only panes get popups without add, remove or copy
	 * entries.
	 */
	private void createMenus() {
		
		DefaultMenuProvider provider = new DefaultMenuProvider();
		// Trimming edits part values, so the entry is only added when editable; the provider is
		// registered with the menu manager either way.
		if (isEditable()) {
			ToolMenuInfo toolmenu = new ToolMenuInfo();
			provider.addMenu(toolmenu);
			DefaultMenuItemInfo info = new TrimReferenceMenuItemInfo();
			toolmenu.addChild(info);
			info.setMenuExecutor(new MenuExecutor() {
				private final ReferenceLinkEditorPane pane = ReferenceLinkEditorPane.this;
				public void execute(MenuItemInfo info) {
					doTrimReferences(pane);
				}
			});
		}
		getParent().getMenuManager().addMenuProvider(provider);
		
		
		addPartMenu = new AddPartMenuItemInfo();
		// Clears any keyboard shortcut on the add-part item.
		addPartMenu.setAccelerator(null);
		addPartMenu.setMenuExecutor(new MenuExecutor() {
			private final ReferenceLinkEditorPane pane = ReferenceLinkEditorPane.this;
			public void execute(MenuItemInfo info) {
				pane.addPart();
			}
		});
		
		removePartMenu = new RemovePartMenuItemInfo();
		removePartMenu.setMenuExecutor(new MenuExecutor() {
			private final ReferenceLinkEditorPane pane = ReferenceLinkEditorPane.this;
			public void execute(MenuItemInfo info) {
				pane.removeLinks();
			}
		});
		
		webBrowseMenu = new WebBrowseMenuItemInfo();
		webBrowseMenu.setMenuExecutor(new MenuExecutor() {
			private final ReferenceLinkEditorPane pane = ReferenceLinkEditorPane.this;
			public void execute(MenuItemInfo info) {
				pane.browseWeb();
			}
		});
		
		// Reference Node
		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent)getComponent());
		// One creator builds both popups, and clear resets its item list between them.
		if (isEditable()) {
			creator.addMenuItem(addLinkMenu);
			creator.addMenuItem(removeLinkMenu);
			creator.addSeparator();
			creator.addMenuItem(m_addLinkInfo);
			creator.addMenuItem(m_removeLinkInfo);
			creator.addSeparator();
			creator.addMenuItem(addPartMenu);
			creator.addSeparator();
		}
		creator.addMenuItem(expandMenu);
		creator.addMenuItem(collapseMenu);
		refLinkNodePopup = creator.createPopupMenu();
		
		
		// Part Node
		creator.clear();
		// Part nodes also get addPartMenu, because addPart places the new part under the selected
		// part node's parent.
		if (isEditable()) { creator.addMenuItem(addPartMenu);
		creator.addMenuItem(removePartMenu);
		creator.addSeparator();
		}
		creator.addMenuItem(webBrowseMenu);
		creator.addSeparator();
		creator.addMenuItem(expandMenu);
		creator.addMenuItem(collapseMenu);
		partNodePopup = creator.createPopupMenu();

		// Copy support for both popups
		creator.clear();
		// Copy support is attached only for editable panes, after both popups are complete, so its
		// entries come last after a separator.
		if (isEditable()) {
			refLinkNodePopup.addSeparator();
			new LinkTreeTableCopySupport(refLinkNodePopup);
			partNodePopup.addSeparator();
			new LinkTreeTableCopySupport(partNodePopup);
		}
	}
	
	@Override
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// The base class handles the event first; this override only adds refreshes specific to
		// references.
		super.eventOccurred(source, model, type);
		
		// Reference-level edits refresh the tree around the affected Reference. Part-level edits
		// are checked only if no reference event matched, and refresh around the affected Part.
		// The model is cast without a type check, so these event types are expected only with a
		// ReferenceLinkModificationModel.
		if (type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED)
			|| type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_ADDED)
			|| type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED)) 
		{
			updateTree(((ReferenceLinkModificationModel)model).getReference());
		}
		else if (type.isEventTypeSupported(ReferenceLinkModificationModel.PART_EDITED)
				|| type.isEventTypeSupported(ReferenceLinkModificationModel.PART_ADDED)
				|| type.isEventTypeSupported(ReferenceLinkModificationModel.PART_REMOVED)) 
		{
			updateTree(((ReferenceLinkModificationModel)model).getPart());
		}
		
		// Documentation models are ignored. For element events, the candidate list is rebuilt only
		// when the element matters to it; for example, adding an abstract element or a non-part
		// element leaves the list as it is.
		if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {
			if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)) {
				ElementDecl modelDecl = ((ElementDeclModel)model).getElementDecl();
				if (modelDecl != null
					&& !modelDecl.isAbstract() && modelDecl.isPartDecl()) {
					updateReferenceCandidates();
				}				
			}
			else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {
				// On a change, membership in the current candidate list also counts, so an element
				// that stops being a concrete part declaration still triggers a rebuild and is
				// dropped. A name change also refreshes tree nodes that show the element.
				List candidates = ((ReferenceLinkOperator)m_linkOperator).getReferenceCandidates();
				ElementDecl modelDecl = ((ElementDeclModel)model).getElementDecl();
				if (modelDecl != null) {
					if (candidates.contains(modelDecl)
						|| (!modelDecl.isAbstract() && modelDecl.isPartDecl())) {
						updateReferenceCandidates();
						if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
							updateTree(modelDecl);
						}
					}
				}
			}
			else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED)
					|| type.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED)) {
				// Removal and move use the same test as a change, without the tree refresh.
				List candidates = ((ReferenceLinkOperator)m_linkOperator).getReferenceCandidates();
				ElementDecl modelDecl = ((ElementDeclModel)model).getElementDecl();
				if (modelDecl != null) {
					if (candidates.contains(modelDecl)
						|| (!modelDecl.isAbstract() && modelDecl.isPartDecl())) {
						updateReferenceCandidates();
					}
				}
			}
		}
	}
	
	@Override
	protected void showPopupMenu(TreeNode node, Component c, int x, int y) {
		// Each node type gets its own popup; any other node falls back to the base class popup.
		if (node instanceof ReferenceLinkPartTreeNode) {
			partNodePopup.show(c, x, y);	
		}
		else if (node instanceof ReferenceLinkTreeNode) {
			refLinkNodePopup.show(c, x, y);	
		}
		else {
			super.showPopupMenu(node, c, x, y);
		}
	}

	@Override
	protected void updateComponent() {
		
		super.updateComponent();
		
		// Only a reference node yields link information; for any other selection info is null, so
		// editable is false.
		LinkInformation info
			= (m_selectedTreeNode instanceof ReferenceLinkTreeNode)
			? ((ReferenceLinkTreeNode)m_selectedTreeNode).getResolvedLinkInformation() : null;
		// With an editability filter, a reference counts as editable only if its resolved link
		// information is the first entry of its list and the filter accepts it. With no filter,
		// any resolved reference is editable.
		boolean editable = (info != null
							&& (m_editability == null
								|| (((ReferenceLinkTreeNode)m_selectedTreeNode).getLinkInformationList().get(0) == info
										&& m_editability.isEditable(info))));
		boolean isRefNode = (  m_selectedTreeNode instanceof ReferenceLinkTreeNode );
		boolean isPartNode = ( m_selectedTreeNode instanceof ReferenceLinkPartTreeNode );

		// URL of the selected part, if it can be browsed
		String url = getSelectedPartUrl();
		
		addPartMenu.setEnabled(editable);
		removePartMenu.setEnabled(editable);
		// Browsing is enabled only when getSelectedPartUrl returns a URL for the current
		// selection.
		webBrowseMenu.setEnabled(url != null);
		
		// The add and delete buttons are only forced off here, never on, so an editable selection
		// keeps the state set by super.updateComponent.
		if (isRefNode && (editable == false) ){
			m_addButton.setEnabled(editable);
		}
		if (isPartNode && (editable == false) ){
			m_delButton.setEnabled(editable);
		}
	
	}

	/**
	 * Request to open web page. 
	 */
	protected void browseWeb() {
		// Any exception from finding or running the browse function is shown as an error dialog
		// instead of propagating. A missing function or a value that cannot be browsed does
		// nothing.
		try {
			WebBrowseFunction function = (WebBrowseFunction)getParent()
				.getFunctionManager().findFunction(WebBrowseFunction.TYPE); 
			if (function != null) {
				String url = getSelectedPartUrl();
				if (url != null) {
					function.browse(url);
				}
			}	
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void addLink() {
		// For a reference node the new link goes under that node's parent, anchored at the
		// operator's current element, so it becomes a sibling reference.
		if (m_selectedTreeNode instanceof ReferenceLinkTreeNode) {
			addLink(m_selectedTreeNode.getParent(), m_linkOperator.getCurrentElementDecl());
		}
		else {
			super.addLink();
		}
	}

	/**
	 * For a part node, adds under that node's parent. Any other selection calls the base class
	 * addLink directly, not the addLink override of this class.
	 */
	protected void addPart() {
		if (m_selectedTreeNode instanceof ReferenceLinkPartTreeNode) {
			// The node of "add parts" at the part node is parent. 
			addLink(m_selectedTreeNode.getParent(), m_linkOperator.getCurrentElementDecl());
		}
		else {
			super.addLink();
		}
	}

	/** (non Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.ResourceLinkEditorPane#createLinkTreeTablePanel(com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator)
	 */
	protected LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator operator) {
		// Every panel gets the single modifier held by createLinkModifier.
		return new ReferenceLinkTreeTablePanel(operator, createLinkModifier());
	}
	
	protected LinkModifier createLinkModifier() {
		// Created once and reused, so every caller shares one modifier. This requires
		// m_linkOperator to be a ReferenceLinkOperator when first called.
		if (referenceLinkModifier == null) {
			referenceLinkModifier = new ReferenceLinkModifier(getParent(), m_comListener, this,
																					(ReferenceLinkOperator)m_linkOperator);
		}
		return referenceLinkModifier;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.LinkEditorPane#createLinkModel(javax.swing.tree.TreeNode)
	 */
	protected LinkModel createLinkModel(TreeNode node) {
		// Builds the model for a node. A part node carries link, anchor, reference, part and role;
		// a reference node the same without the part; a role node only its role URI; any other
		// node an empty model.
		if (node instanceof ReferenceLinkPartTreeNode) {
			ReferenceLinkPartTreeNode refNode = (ReferenceLinkPartTreeNode)node;
			ReferenceLink refLink = refNode.getReferenceLink();
			ElementDecl anchor = refNode.getElementDecl();
			Reference reference = refNode.getReference();
			Part part = refNode.getPart();
			String roleURI = refNode.getXLinkRole();
			return new PartModel(refLink, anchor, reference, part, roleURI, null);
		}
		else if (node instanceof ReferenceLinkTreeNode) {
			ReferenceLinkTreeNode refNode = (ReferenceLinkTreeNode)node;
			ReferenceLink refLink = refNode.getReferenceLink();
			ElementDecl anchor = refNode.getElementDecl();
			Reference reference = refNode.getReference();
			String roleURI = refNode.getXLinkRole();
			return new ReferenceLinkModel(refLink, anchor, reference, roleURI, null);
		}
		else if (node instanceof LinkRoleTreeNode) {
			LinkRoleTreeNode roleNode = (LinkRoleTreeNode)node;
			String roleURI = roleNode.getXLinkRole();
			return new ReferenceLinkModel(null, null, null, roleURI, null);
		}
		else {
			return new ReferenceLinkModel(null, null, null, null, null);
		}
	}

	protected void additionRequested() {
		
		// Any LinkTreeNode selection goes to addPart, which adds a part only for part nodes and
		// otherwise uses the base addLink.
		if (m_selectedTreeNode instanceof LinkTreeNode) {
			addPart();
		}
		else {
			super.additionRequested();
		}
	}
	
	/* 
	 * (non Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.DialogEditorPane#taxonomyChanged(com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel)
	 */
	protected void taxonomyChanged(TaxonomySetModel newTaxonomySetModel) {
		super.taxonomyChanged(newTaxonomySetModel);
		// Candidates depend on every schema in the set, so they are rebuilt after any taxonomy
		// change.
		updateReferenceCandidates();
	}

	/* 
	 * (non Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.DialogEditorPane#schemaChanged(com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel)
	 */
	protected void schemaChanged(XMLSchemaModel newSchemaModel) {
		super.schemaChanged(newSchemaModel);
		// A schema change can add or remove part declarations, so the candidates are rebuilt after
		// it.
		updateReferenceCandidates();
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.LinkEditorPane#editorViewChanged()
	 */
	protected boolean editorViewChanged() {
		boolean changed = super.editorViewChanged();
		// Relies on referenceLinkModifier already having been set by createLinkModifier; keeps the
		// modifier on the same editor view as the pane.
		referenceLinkModifier.setEditorView(m_editorView);
		return changed;
	}

	protected short getLinkbaseType(){
		return 5;
	}
	
	//----------------------------------------------------------------
	// ReferenceLinkEditorPane local methods
	//----------------------------------------------------------------	
	private void updateReferenceCandidates() {
		// Rebuilds the candidate list from scratch and replaces the operator's list. All primary
		// schemas share one checkedSchemas set, so a schema reachable from several roots is read
		// only once.
		TaxonomySet taxSet = m_linkOperator.getTaxonomySet();
		List candidates = new ArrayList();
		Set checkedSchemas = new HashSet();
		XBRLDocumentList schemas = taxSet.getPrimarySchemas();
		for (int i = 0, imax = schemas.size(); i < imax; i++) {
			collectPartDecls((XMLSchema)schemas.get(i), candidates, checkedSchemas);
		}
		((ReferenceLinkOperator)m_linkOperator).setReferenceCandidates(candidates);
	}

	/**
	 * Depth-first walk: first the schema's own concrete part declarations, then its included
	 * schemas, then its base schemas. For example, with primary schemas A and B that both include
	 * C, the order is A's declarations, then C's, then B's; C is skipped the second time.
	 */
	private void collectPartDecls(XMLSchema schema,
						   		  List candidates, Set checkedSchemas) {
        // To prevent any infinite loop caused by a multiple import, get out of the loop immediately for a second import 	
		if (checkedSchemas.contains(schema)) return;
		// Marking the schema before recursing also stops cycles, such as two schemas that include
		// each other.
		checkedSchemas.add(schema);

		ElementDeclList elements = schema.getElementDecls();
		for (int j = 0, jmax = elements.size(); j < jmax; j++) {
			ElementDecl elem = elements.get(j);
			if (!elem.isAbstract() && elem.isPartDecl()) {
				candidates.add(elem);
			}
		}

		XBRLDocumentList incspecSchemas = schema.getIncludedSchemas();
		for (int i = 0, imax = incspecSchemas.size(); i < imax; i++) {
			collectPartDecls((XMLSchema)incspecSchemas.get(i), candidates, checkedSchemas);
		}
			
		XBRLDocumentList baseSchemas = schema.getBaseSchemas();
		for (int i = 0, imax = baseSchemas.size(); i < imax; i++) {
			collectPartDecls((XMLSchema)baseSchemas.get(i), candidates, checkedSchemas);
		}
	}

    /**
     * isBrowsableUrl rejects any URL that contains one of these characters.
     */
    private static final char[] invalidUrlChars = new char[] {
    };
    
    private static final String[] invalidUrlPrefixes = new String[] {
    	"-", "/"
    };
    
	/**
	 * Returns the selected part's value as a browsable URL, or null. Null results when the
	 * selection is not a part node, when the part or its value is null, or when the value fails
	 * the checks.
	 */
	private String getSelectedPartUrl() {

		// check string
		String url = null;
		if (m_selectedTreeNode instanceof ReferenceLinkPartTreeNode) {
			Part part = ((ReferenceLinkPartTreeNode)m_selectedTreeNode)
								.getPart();
			String partval = (part != null) ? part.getValue() : null;
			if (partval != null) {
				try {
					// The value is trimmed and then escaped. If escaping throws, partval keeps the
					// original untrimmed value and is still checked below.
					partval = URIUtils.toEscapedURIString(partval.trim());
				} catch (IOException ex) {
				}
				// The general URI check and the scheme and character checks must both pass.
				if (URIUtils.isValidURI(partval) && isBrowsableUrl(partval)) {
					url = partval;
				}
			}
		}

		return url;
	}

	private boolean isBrowsableUrl(String url) {

		if (!url.startsWith("http://")
			&& !url.startsWith("https://")
			&& !url.startsWith("file:/")) {
			return false;
		}
		
		for (int i = 0; i < invalidUrlChars.length; i++) {
			if (url.indexOf(invalidUrlChars[i]) >= 0) return false;
		}

		for (int i = 0; i < invalidUrlPrefixes.length; i++) {
			if (url.startsWith(invalidUrlPrefixes[i])) return false;
		}
		
		return true;
	}
	
	/**
	 * Goes over every anchor and reference of the taxonomy set's reference link. For each part
	 * whose value changes when trimmed, it queues one EditPartValueCommand, then runs all of them
	 * as a single sequence command.
	 */
	private void trimReferences() {
		TaxonomySet txSet;
		ReferenceLink refLink;
		AnchorList anchors;
		ElementDecl anchor;
		LinkInformationList linkInfoList;
		LinkInformation linkInfo;
		ResourceList resources;
		Reference reference;
		PartList parts;
		Part part;
		int anchorNum;
		int locatorNum;
		int partNum;

		DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.commandReference"));
		
		String value;
		String value2; 
		txSet = m_linkOperator.getTaxonomySet();
		if (txSet != null) {
			refLink = txSet.getReferenceLink();
			anchors = refLink.getAnchors();
			for (anchorNum = 0; anchorNum < anchors.size(); anchorNum++) {
				anchor = (ElementDecl)anchors.get(anchorNum);
				resources = refLink.getResources(anchor);
				for (locatorNum = 0; locatorNum < resources.size(); locatorNum++) {
					reference = (Reference)resources.get(locatorNum); 
					linkInfoList = refLink.getLinkInformationList(anchor, reference);
					// References without link information are skipped. Otherwise only the first
					// entry decides editability and supplies the link role passed to each command.
					if (linkInfoList.size() > 0) {
						linkInfo = (LinkInformation)linkInfoList.get(0);
						if (m_editability == null || m_editability.isEditable(linkInfo)) {
							parts = reference.getParts();
							for (partNum = 0; partNum < parts.size(); partNum++) {
								part = parts.get(partNum);
								value = part.getValue();
								value2 = (value != null)? value.trim() : null;
								// Example: the value "  abc " trims to "abc", which differs, so a
								// command setting "abc" is added; a value that is already trimmed
								// adds nothing.
								if (!XWandUtils.s_equals2(value, value2)) {
									sequence.addCommand(new EditPartValueCommand(this, refLink, linkInfo.getArc().getOwnerXLinkDecl().getRole(), anchor, reference, part, value2));
								}
							}
						}
					}
				}
			}
		}
		
		// One dialog reports either success or that nothing needed trimming. If execution throws,
		// only the error message is shown.
		if (sequence.getCommandCount() > 0) {
			try {
				executeCommand(sequence);
				MessageDialog.showMessageDialog(getComponent(),
						MessageCreator.createMessage("taxeditor.msg.trimReference"),
							JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception ex) {
				MessageDialog.showMessageDialog(getComponent(),ex.getMessage(), JOptionPane.ERROR_MESSAGE);			
			}
		}
		else {
			MessageDialog.showMessageDialog(getComponent(),
					MessageCreator.createMessage("taxeditor.msg.trimNoReference"),
						JOptionPane.INFORMATION_MESSAGE);
		}
		
	}

	//----------------------------------------------------------------
	// inner classes
	//----------------------------------------------------------------	

	// Called from the trim reference menu executor.
	static void doTrimReferences(ReferenceLinkEditorPane pane) {
		// Static entry point used by the Tools menu executor to reach the private trimReferences.
		pane.trimReferences();
	}
}
