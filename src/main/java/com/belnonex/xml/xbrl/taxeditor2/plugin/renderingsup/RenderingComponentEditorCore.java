/*
 * Adds a "Create Table2D" item to the Edit menu. When run, it builds a two-dimensional rendering
 * table resource and links it under the currently selected relation. Model events supply the
 * taxonomy set and the row/column layout model, selection events supply the relation link model,
 * and updateMenus enables the item only while all three are present. init must run before any
 * event arrives, because updateMenus uses the menu item that init creates. createTable turns each
 * layout category into an axis through createAxis, turns the table into a DOM element through the
 * creator manager, wraps that element with createResourceAnchor, attaches it with a
 * container-component arc, and announces the new relation as a model event.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.PrimaryItemDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.RelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionComponentCategoryLayoutModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.create.DefaultRenderingResourceElementCreatorManager;
import com.belnonex.xml.xbrl.xwand.rendering.model.create.RenderingResourceElementCreator;
import com.belnonex.xml.xbrl.xwand.rendering.model.create.RenderingResourceElementCreatorManager;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionLabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.awt.Component;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RenderingComponentEditorCore extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener {

	public static final String ID = "core.taxeditor.editrenderingcomponent";

	private DefaultMenuProvider menuProvider;

	/**
	 * Created in init, disabled at first, and toggled by updateMenus.
	 */
	private DefaultMenuItemInfo menuItemInfo;

	/**
	 * Set from the latest taxonomy changed, loaded or imported event; it is one of the three
	 * values that must be non-null before the menu item is enabled.
	 */
	private TaxonomySet taxonomySet;

	/**
	 * Owner link model of the first link information of the last accepted selection; createTable
	 * takes the target linkbase, parent link and destination locator from it.
	 */
	private RelationLinkModel relationLinkModel;

	/**
	 * Latest layout model received; its row and column categories become the vertical and
	 * horizontal axes.
	 */
	private DimensionComponentCategoryLayoutModel layoutModel;

	/**
	 * Finds the creator that turns a Table2DImpl into a DOM element; built once in the constructor
	 * and used for every table.
	 */
	private RenderingResourceElementCreatorManager creatorManager;

	public RenderingComponentEditorCore() {
		creatorManager = new DefaultRenderingResourceElementCreatorManager();
	}

	public void clean() {
	}

	@Override
	public Component getComponent() {
		return null;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public EditorCore newInstance() {
		return new RenderingComponentEditorCore();
	}

	@Override
	public void repaint() {
	}

	@Override
	public void init() {
		// Registers the menu and this pane's listeners with the parent, so getParent must already
		// return the host pane when init is called.
		menuProvider = new DefaultMenuProvider();
		EditMenuInfo infoEdit = new EditMenuInfo();
		menuProvider.addMenu(infoEdit);

		menuItemInfo = new DefaultMenuItemInfo(
				"menu.taxeditor.createtable2d");
		menuItemInfo.setMenuString("Create Table2D");
		menuItemInfo.setEnabled(false);

		menuItemInfo.setMenuExecutor(new MenuExecutor() {

			@Override
			public void execute(MenuItemInfo info) {
				// Routes through the static entry point so that the action always runs on this
				// pane instance.
				createTableFor(RenderingComponentEditorCore.this);
			}

		});
		infoEdit.addChild(menuItemInfo);

		getParent().getMenuManager().addMenuProvider(menuProvider);
		getParent().getModelEventManager().addModelEventListener(this);
		getParent().getModelSelectionManager()
				.addModelSelectionListener(this);

	}

	protected void updateMenus() {
		// For example, before any layout model event the item stays disabled even if a taxonomy
		// and a relation are already known.
		boolean enabled = (taxonomySet != null && relationLinkModel != null && layoutModel != null);
		menuItemInfo.setEnabled(enabled);
	}

	// Implements the Create Table2D menu action
	private void createTable() {
		// These guards stop the method when it is reached without a selection or layout, since the
		// static entry point does not check menu state.
		if (relationLinkModel == null) {
			return;
		}
		if (layoutModel == null) {
			return;
		}

		// The new resource is created in the same linkbase document that holds the selected
		// relation's link information.
		Linkbase linkbase = (Linkbase) relationLinkModel.getLinkInformation()
				.getOwnerDocument();
		Table2DImpl table2d = new Table2DImpl();

		DimensionComponentCategory[] rowCategories = layoutModel
				.getRowCategories();
		// createAxis returns null for unknown categories and those are dropped, so three row
		// categories with one unknown give two vertical axes.
		for (int i = 0; i < rowCategories.length; i++) {
			Axis axis = createAxis(linkbase, rowCategories[i]);
			if (axis != null) {
				table2d.addVerticalAxe(axis);
			}
		}

		DimensionComponentCategory[] columnCategories = layoutModel
				.getColumnCategories();
		for (int i = 0; i < columnCategories.length; i++) {
			Axis axis = createAxis(linkbase, columnCategories[i]);
			if (axis != null) {
				table2d.addHorizontalAxe(axis);
			}
		}

		// Every body cell has a single fact value as its pattern.
		SingletonImpl pattern = new SingletonImpl();
		pattern.addValue(new FactValueImpl());
		table2d.setCellPattern(pattern);

		RenderingResourceElementCreator creator = creatorManager
				.getRenderingResourceElementCreator(table2d);
		// If no creator is registered for the table type, nothing is created or dispatched.
		if (creator != null) {
			Element resource = creator.createResourceElement(creatorManager,
					linkbase, table2d);

			RelationLink parentLink = relationLinkModel.getChildRelationLink();
			LinkInformation info = relationLinkModel.getLinkInformation();
			UserXLinkDecl userXLink = (UserXLinkDecl) info.getOwnerXLinkDecl();
			// The destination of the selected relation becomes the source of the new arc, so the
			// table sits beneath that node.
			Locator destRoot = info.getDestLocator();
			ResourceAnchor resourceAnchor = createResourceAnchor(userXLink,
					resource);
			// Link type 0 is the value RenderingResolver checks before it gives rendering arcroles
			// and arc names.
			RelationLink childLink = linkbase.getOwnerTaxonomySet()
					.createRelationLink((short) 0, resourceAnchor);

			Arc arc = userXLink.createUserArc("http://www.xbrl.org/2008/rendering",
					"renderingArc");
			// The arc name and arcrole match what RenderingResolver returns for a
			// container-to-component relation.
			arc.setArcrole("http://www.xbrl.org/2008/rendering/arc/container-component");
			info = userXLink.createLinkInformation(destRoot,
					resourceAnchor.getDefinitionLocator(), arc);
			userXLink.addLinkInformation(info);

			// Adds the new child under the parent and binds the new link information to it, so the
			// relation can be navigated from the parent.
			parentLink.addChild(childLink);
			parentLink.addLinkInformation(childLink, info);

			arc.setUse("optional");
			arc.setPriority(0);

			// orderをセット
			LinkModelList linklist = parentLink.getChildModels(
					RelationLink.FILTER_RESOLVING_AND_ORDERING, userXLink
							.getRole(), null);
			// The arc order is one past the order of the last child returned in resolved order;
			// for example, a last order of 3.0 gives 4.0, and an empty list gives 1.0.
			if (linklist.size() > 0) {
				arc.setOrder(linklist.get(linklist.size() - 1).getLinkInformation().getArc().getOrder() + 1.0);
			}
			else {
				arc.setOrder(1.0);
			}

			String role = userXLink.getRole();
			// The extended link role travels with the event so that listeners can place the added
			// relation in the right link.
			RelationLinkModificationModel result = new RelationLinkModificationModel(
					role, null, parentLink, childLink);
			getParent().getModelEventManager().dispatchModelEvent(this, result,
					RelationLinkModificationModel.RELATION_LINK_ADDED);

		}
	}

	/**
	 * Builds taxonomy-set objects from a DOM element: a labelled user locator, a resource anchor
	 * in the owning linkbase, and a user resource that holds copies of the element's children and
	 * whose non-XLink attributes go onto the locator.
	 */
	private ResourceAnchor createResourceAnchor(UserXLinkDecl ownerXLinkDecl,
			Element resource) {
		Linkbase owner = (Linkbase) ownerXLinkDecl.getOwnerDocument();
		UserLocator locator = ownerXLinkDecl.createUserLocator(resource
				.getNamespaceURI(), resource.getLocalName());
		// The label comes from the locator's identity hash, so a hash of 12345 gives
		// "userloc_12345".
		locator.setLabel("userloc_" + System.identityHashCode(locator));
		ResourceAnchor resourceAnchor = owner.createResourceAnchor(locator);
		UserResource res = owner.getOwnerTaxonomySet().createUserResource(
				resource.getNamespaceURI(), resource.getLocalName());
		Document doc = resource.getOwnerDocument();
		DocumentFragment fragment = doc.createDocumentFragment();
		NodeList childList = resource.getChildNodes();
		for (int index = 0, len = childList.getLength(); index < len; index++) {
			// importNode makes deep copies, so the fragment receives duplicates and the original
			// element keeps its children.
			Node importedNode = doc.importNode(childList.item(index), true);
			fragment.appendChild(importedNode);
		}
		res.setChildNodes(fragment);
		UserAttrList userAttrs = locator.getUserAttrs();
		NamedNodeMap attrMAp = resource.getAttributes();
		for (int index = 0, len = attrMAp.getLength(); index < len; index++) {
			Attr attr = (Attr) attrMAp.item(index);
			String namespace = attr.getNamespaceURI();
			// XLink attributes and namespace declarations are skipped; attributes with no
			// namespace are copied with a null namespace.
			if (!"http://www.w3.org/1999/xlink".equals(namespace)
					&& !"http://www.w3.org/2000/xmlns/".equals(namespace)) {
				userAttrs.setAttribute(namespace, attr.getLocalName(), attr
						.getValue());
			}
		}

		resourceAnchor.setResource(res);
		return resourceAnchor;
	}

	/**
	 * Maps a layout category to an axis whose header has a single value. The "period" and
	 * "identifier" ids are tested before the category class, so an id match wins, and any other
	 * category gives null.
	 */
	private Axis createAxis(Linkbase owner,
			DimensionComponentCategory category) {
		if ("period".equals(category.getId())) {
			ContextAxisImpl axis = new ContextAxisImpl();
			SingletonImpl pattern = new SingletonImpl();
			pattern.addValue(new PeriodValueImpl());
			axis.addHeaderPattern(pattern);
			return axis;
		}
		if ("identifier".equals(category.getId())) {
			ContextAxisImpl axis = new ContextAxisImpl();
			SingletonImpl pattern = new SingletonImpl();
			pattern.addValue(new ContextValueImpl());
			axis.addHeaderPattern(pattern);
			return axis;
		}
		if (category instanceof XBRLDimensionsDimensionComponentCategory) {
			DimensionItem item = ((XBRLDimensionsDimensionComponentCategory) category)
					.getDimensionItem();
			DimensionAxisImpl axis = new DimensionAxisImpl();
			// Only explicit dimensions carry an extended link role; other dimension types get only
			// the dimension element.
			if (item.getType() == DimensionItemType.EXPLICIT) {
				axis.setExtendedLinkRole(((ExplicitDimensionItem) item)
						.getXLinkRole());
			}
			axis.setDimension(item.getElementDecl());
			SingletonImpl pattern = new SingletonImpl();
			DimensionLabelValueImpl value = new DimensionLabelValueImpl();
			value.setDimension(item.getElementDecl());
			pattern.addValue(value);
			axis.addHeaderPattern(pattern);
			return axis;
		}
		if (category instanceof PrimaryItemDimensionComponentCategory) {
			PrimaryItem pitem = ((PrimaryItemDimensionComponentCategory) category)
					.getPrimaryItem();
			// A primary item becomes a relationship axis that walks domain-member arcs in the
			// definition links of the item's role, starting at the item's own element.
			RelationshipAxisImpl raxis = new RelationshipAxisImpl();
			raxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_DEFINITION);
			raxis
					.setArcrole("http://xbrl.org/int/dim/arcrole/domain-member");
			raxis.setExtendedLinkRole(pitem.getXLinkRole());
			raxis.setStartingConcept(pitem.getElementDecl());
			SingletonImpl pattern = new SingletonImpl();
			pattern.addValue(new LabelValueImpl());
			raxis.addHeaderPattern(pattern);
			return raxis;
		}
		if (category instanceof RelationLinkDimensionComponentCategory) {
			RelationLinkDimensionComponentCategory rcat = (RelationLinkDimensionComponentCategory) category;
			// No arcrole or starting concept is set here; only the category's link type and role
			// limit the axis.
			RelationshipAxisImpl raxis = new RelationshipAxisImpl();
			raxis.setRelationLinkType(rcat.getLinkType());
			raxis.setExtendedLinkRole(rcat.getXlinkRole());
			SingletonImpl pattern = new SingletonImpl();
			pattern.addValue(new LabelValueImpl());
			raxis.addHeaderPattern(pattern);
			return raxis;
		}
		return null;
	}

	/**
	 * Taxonomy events are tested first; any other model whose type matches the layout model type
	 * replaces layoutModel. Neither branch resets the other stored values.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_CHANGED)
				|| type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
				|| type
						.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			// The cast assumes that a model carrying one of these taxonomy event types is a
			// TaxonomySetModel.
			taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();
			updateMenus();
		} else if (model
				.isModelTypeSupported(DimensionComponentCategoryLayoutModel.TYPE)) {
			layoutModel = (DimensionComponentCategoryLayoutModel) model;
			updateMenus();
		}
	}

	/**
	 * Only a selected relation whose child link type is unspecified and which has at least one
	 * link information replaces relationLinkModel; any other selection keeps the earlier one.
	 */
	public void modelSelectionChanged(Object source, Model model) {
		if (model.isModelTypeSupported(com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel.TYPE)) {
			com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel selectedModel = (com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel) model;
			if (selectedModel.getChildRelationLink() != null
					&& selectedModel.getChildRelationLink().getLinkType() == Link.LINK_TYPE_UNSPECIFIED) {
				LinkInformationList linkInfoList = selectedModel
						.getLinkInformationList();
				if (linkInfoList.size() > 0) {
					// The selection model is a separate type with the same simple name, so it is
					// converted here into the xwand RelationLinkModel that createTable uses.
					relationLinkModel = (RelationLinkModel) linkInfoList.get(0)
							.getOwnerLinkModel();
					updateMenus();
				}
			}
		}
	}

	// Entry point to the Create Table2D menu action
	static void createTableFor(RenderingComponentEditorCore target) {
		target.createTable();
	}

}
