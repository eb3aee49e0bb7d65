package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.editlink.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionComponentCategoryLayoutModel;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListImpl;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.MaxCellCountSettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import javax.swing.JButton;
import javax.swing.JPanel;

public class DimensionTaxonomyTableEditPanel extends JPanel {

	protected DimensionTaxonomyTableModel model;
	protected DimensionTaxonomyTableScrollPane scrollPane;

	protected DimensionComponentCategorySelectorListImpl rowListPanel;
	protected DimensionComponentCategorySelectorListImpl colListPanel;
	protected DimensionComponentCategorySelectorListImpl pageListPanel;
	protected XLinkRoleSelectionPanel xlinkRolePanel;

	private DimensionalTaxonomy dimensionTaxonomy;
	private TaxonomyEditability taxonomyEditability;

	private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimCreator;

	/**
	 * Stores each category's enumeration mode in the memento, keyed by category id.
	 */
	private void setupEnumModes(DimensionLayoutMemento memento,
			DimensionComponentCategorySelectorListImpl panel) {
		DimensionComponentCategory[] cats = panel.getCategories();
		for(int i = 0; i < cats.length; i++) {
			DimensionComponentCategory category = cats[i];
			int mode =
				panel.getSelector(category).getProperty().getEnumerationMode();
			memento.setEnumModeForCategoryId(category.getId(), mode);
		}
	}

	public void selectXLinkRole(String role) {
		xlinkRolePanel.setXLinkRole(role);
	}

	/**
	 * Both header panes are cleared first, so a null decl leaves nothing selected.
	 */
	public void selectElementDecl(ElementDecl elementDecl) {
		DraggableSelectableGridCellPane rowCellPane = (DraggableSelectableGridCellPane)scrollPane.getStructuredTableRowHeader().getCellPane();
		rowCellPane.clearSelectedCells();

		DraggableSelectableGridCellPane columnCellPane = (DraggableSelectableGridCellPane)scrollPane.getStructuredTableColumnHeader().getCellPane();
		columnCellPane.clearSelectedCells();

		if(elementDecl != null) {
			selectElementDeclSub(rowCellPane, elementDecl);
			selectElementDeclSub(columnCellPane, elementDecl);
		}
	}

	/**
	 * Spanned cells come back from getCell at every grid position they cover, so the set makes
	 * sure each cell object is handled only once. Cells with empty text are marked as seen but
	 * never matched. A match covers the cell's whole span: a cell at row 2, column 1 that spans 3
	 * rows and 2 columns selects rows 2 to 4 and columns 1 to 2. Each match is scrolled into view,
	 * so the last match found ends up visible.
	 */
	private void selectElementDeclSub(DraggableSelectableGridCellPane cellPane,
		ElementDecl elementDecl) {
		if(cellPane == null) {
			return;
		}

		StyledSheet sheet = cellPane.getStyledSheet();
		if(sheet == null) {
			return;
		}

		Set objects = new HashSet();
		int rowCount = sheet.getRowCount();
		for(int i = 0; i < rowCount; i++) {
			int colCount = sheet.getColumnCount();
			for(int j = 0; j < colCount; j++) {
				GridCell cell = sheet.getCell(i, j);
				if(cell instanceof ObjectGridCell && !objects.contains(cell)) {
					objects.add(cell);
					if(cell.getText() == null || cell.getText().length() == 0) {
						continue;
					}
					ObjectGridCell objectCell = (ObjectGridCell)cell;
					Object obj = objectCell.getObject();
					if(!(obj instanceof DimensionComponent)) {
						continue;
					}
					DimensionComponent dimComp = (DimensionComponent)obj;
					ElementDecl ed = getElementDeclFromDimensionComponent(dimComp);
					if(ed == elementDecl) {
						cellPane.selectRange(cell.getRow(), cell.getColumn(),
							cell.getRow() + cell.getRowSpan() - 1,
							cell.getColumn() + cell.getColumnSpan() - 1, false);
						cellPane.scrollCellToVisible(cell.getRow(), cell.getColumn());
					}
				}
			}
		}
	}


	/**
	 * Walks every dimension-domain relationship and all members below it, queuing removals for
	 * each domain member whose decl is elementDecl, compared by identity. A top-level member takes
	 * its explicit dimension's role. The walk continues below a match, so deeper occurrences of
	 * the same decl are queued too.
	 */
	protected void createRemoveDomainMembersManupulations(
		TaxonomyEditInformation info, DimensionDomainRelationshipList relList,
		ElementDecl elementDecl, RelationLinkManipulationInformation manInfo) {
		int size = relList.size();
		for(int i = 0; i < size; i++) {
			DimensionDomainRelationship rel = relList.get(i);
			DomainMember dm = rel.getDomainMember();
			if(dm.getElementDecl() == elementDecl) {
				createRemoveDomainMemberManupulations(info,
					rel.getExplicitDimensionItem().getXLinkRole(), dm, manInfo);
			}
			createRemoveDomainMembersManupulations(info, dm.getChildren(),
				elementDecl, manInfo);
		}
	}

	/**
	 * Nested members take the role of their parent member rather than a dimension's role.
	 */
	protected void createRemoveDomainMembersManupulations(TaxonomyEditInformation info,
		DomainMemberList members, ElementDecl elementDecl, RelationLinkManipulationInformation manInfo) {
		int size = members.size();
		for(int i = 0; i < size; i++) {
			DomainMember member = members.get(i);
			if(member.getElementDecl() == elementDecl) {
				DomainMember parent = member.getParent();
				createRemoveDomainMemberManupulations(info, parent.getXLinkRole(), member, manInfo);
			}
			createRemoveDomainMembersManupulations(info, member.getChildren(),
				elementDecl, manInfo);
		}
	}

	/**
	 * Members may only move within manInfo's role; any other role aborts the whole edit with a
	 * RuntimeException that carries a localized message. Each resolving parent arc with the
	 * dimension-domain or domain-member arcrole is queued for removal under the role of the link
	 * that owns that arc. Its targetRole and usable attributes are copied onto manInfo; when there
	 * are several such arcs, the last one processed wins.
	 */
	private void createRemoveDomainMemberManupulations(
		TaxonomyEditInformation info, String xlinkRole, DomainMember member,
		RelationLinkManipulationInformation manInfo) throws RuntimeException {
		if(!xlinkRole.equals(manInfo.getXLinkRole())) {
			throw new RuntimeException(MessageCreator.createMessage("xbrldimensionplugin.errCannotMoveMembersToDifferentXLinkRole"));
		}
		ElementDecl elementDecl = member.getElementDecl();
		LinkModelList parents = elementDecl.getParentRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, null);
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			RelationLinkModel parent = (RelationLinkModel)parents.get(i);
			String arcrole = parent.getLinkInformation().getArc().getArcrole();
			if("http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcrole) || "http://xbrl.org/int/dim/arcrole/domain-member".equals(arcrole)) {
				RelationLinkManipulationInformation info2 = new RelationLinkManipulationInformation();
				info2.setRelationLinkModel(parent);
				info2.setLinkType((short)3);
				info2.setManipulationType(2);
				info2.setXLinkRole(parent.getLinkInformation().getOwnerXLinkDecl().getRole());
				info.addRelationLinkManipulation(info2);
				manInfo.setTargetRole(DimensionalTaxonomyUtils.getTargetRoleAttribute(parent.getLinkInformation().getArc().getUserAttrs()));
				manInfo.setUsable(DimensionalTaxonomyUtils.getUsableAttribute(parent.getLinkInformation().getArc().getUserAttrs()));
			}
		}
	}

	/**
	 * A decl is a root primary item when its parent relation link models in this role hold at most
	 * one 'all' arc and no 'notAll' arc, and no domain-member ancestor carries either. Two 'all'
	 * arcs already give false.
	 */
	private boolean isRootPrimaryItem(ElementDecl elementDecl, String xlinkRole) {
		int allCount = 0;
		LinkModelList parents = elementDecl.getParentRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, null);
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			LinkModel parent = parents.get(i);
			String arcrole = parent.getLinkInformation().getArc().getArcrole();
			if("http://xbrl.org/int/dim/arcrole/all".equals(arcrole)) {
				allCount++;
				if(allCount > 1) {
					return false;
				}
			} else if("http://xbrl.org/int/dim/arcrole/notAll".equals(arcrole)) {
				return false;
			}
		}

		if(hasAllOrNotAllRelationshipInAncestor(elementDecl, xlinkRole)) {
			return false;
		}

		return true;
	}

	/**
	 * Climbs domain-member arcs upward. For each ancestor decl it first checks that decl's own
	 * child arcs in the role for 'all' or 'notAll', then recurses further up. The first hit
	 * returns true.
	 */
	private boolean hasAllOrNotAllRelationshipInAncestor(ElementDecl elementDecl, String xlinkRole) {
		LinkModelList parents = elementDecl.getParentRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, "http://xbrl.org/int/dim/arcrole/domain-member");
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			RelationLinkModel parent = (RelationLinkModel)parents.get(i);
			ElementDecl ed = (ElementDecl)parent.getParentRelationLink().getAnchor();
			LinkModelList children = ed.getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, xlinkRole, null);
			int childCount = children.size();
			for(int j = 0; j < childCount; j++) {
				LinkModel child = children.get(j);
				String arcrole = child.getLinkInformation().getArc().getArcrole();
				if("http://xbrl.org/int/dim/arcrole/all".equals(arcrole) || "http://xbrl.org/int/dim/arcrole/notAll".equals(arcrole)) {
					return true;
				}
			}

			if(hasAllOrNotAllRelationshipInAncestor(ed, xlinkRole)) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Gives false when either the taxonomy or the editability is unset. Every parent link of arc
	 * in the role must be editable, and then every link below it.
	 */
	private boolean isParentAndDescendantLinksEditable(String xlinkRole, RelationLink arc) {
		if(dimensionTaxonomy == null || taxonomyEditability == null) {
			return false;
		}
		dimensionTaxonomy.getTaxonomySet();
		LinkModelList parents = arc.getParentModels(RelationLink.FILTER_DO_NOTHING, xlinkRole, null);
		int size = parents.size();
		for(int i = 0; i < size; i++) {
			LinkModel parent = parents.get(i);
			if(!taxonomyEditability.isEditable(parent.getLinkInformation())) {
				return false;
			}
		}
		return isDescendantLinksEditable(xlinkRole, arc, new Stack());
	}

	/**
	 * Depth-first walk over child links, where the stack holds the current path. A link already on
	 * the path counts as editable, so a cyclic relationship ends instead of recursing forever. The
	 * finally block pops the link, so a descendant shared by two siblings is still checked for
	 * each of them.
	 */
	private boolean isDescendantLinksEditable(String xlinkRole, RelationLink descendant, Stack stack) {
		// already on the current path: stop to avoid cycles
		if(stack.contains(descendant)) {
			return true;
		}
		stack.push(descendant);
		try {
			LinkModelList children = descendant.getChildModels(RelationLink.FILTER_DO_NOTHING, xlinkRole, null);
			int size = children.size();
			for(int i = 0; i < size; i++) {
				RelationLinkModel child = (RelationLinkModel)children.get(i);
				if(!taxonomyEditability.isEditable(child.getLinkInformation())) {
					return false;
				}
				if(!isDescendantLinksEditable(xlinkRole, child.getChildRelationLink(), stack)) {
					return false;
				}
			}
			return true;
		} finally {
			stack.pop();
		}
	}

	public class DomainMemberPopupSupport extends PopupMenuSupport {

		private DefaultMenuItemInfo editDimAttrMenu;
		private DefaultMenuItemInfo setAsDefaultMenu;
	}


	/**
	 * Only the first page component is used. Null when there is no iterator or it is empty.
	 */
	protected HeaderDimensionComponent getPageDimensionComponent() {
		DimensionComponentIterator iterator = pageListPanel.getDimensionComponentIterator();
		if(iterator == null) {
			return null;
		}
		return iterator.hasNext() ? (HeaderDimensionComponent)iterator.next() : null;
	}

	/**
	 * The dialog title reuses the button's text. The count changes and the layout refreshes only
	 * when the dialog is accepted; cancelling leaves both as they were.
	 */
	protected void maxCellCountSetting() {
		int count = getMaxCellCount();
		MaxCellCountSettingPanel panel = new MaxCellCountSettingPanel();
		panel.setMaxCellCount(count);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(this), maxCellCountSettingButton.getText(), panel);
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if(dialog.isAccepted()) {
			setMaxCellCount(panel.getMaxCellCount());
			dimensionCategoryChanged();
		}
	}

	private JButton maxCellCountSettingButton;

	/**
	 * Returns the first category whose tree wraps dimComp, compared by identity, or null.
	 */
	private DimensionComponentCategory getDimensionComponentCategoryFromDimensionComponent(DimensionComponent dimComp) {
		DimensionComponentCategory[] cats = xbrlDimCreator.getCategories();
		for(int i = 0; i < cats.length; i++) {
			DimensionComponentCategory cat = cats[i];
			DimensionComponentIterator iterator = cat.getRootStructuredDimensionComponent().getDescendants(false, 2);
			while(iterator.hasNext()) {
				StructuredDimensionComponent desc = (StructuredDimensionComponent)iterator.next();
				if(desc.getDimensionComponent() == dimComp) {
					return cat;
				}
			}
		}
		return null;
	}

	/**
	 * Concept components give their own decl and explicit domain member components give their
	 * member decl; every other kind gives null.
	 */
	private ElementDecl getElementDeclFromDimensionComponent(DimensionComponent dimComp) {
		if(dimComp instanceof ConceptDimensionComponent) {
			ConceptDimensionComponent conceptDimComp = (ConceptDimensionComponent)dimComp;
			return conceptDimComp.getElementDecl();
		} else if(dimComp instanceof ExplicitDomainMemberDimensionComponent) {
			ExplicitDomainMemberDimensionComponent expDimComp = (ExplicitDomainMemberDimensionComponent)dimComp;
			return expDimComp.getMemberElementDecl();
		} else {
			return null;
		}
	}

	/**
	 * Only direct children of the root count; deeper components give false.
	 */
	private boolean isRootDimensionComponent(DimensionComponentCategory cat, DimensionComponent dimComp) {
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		int count = root.getChildCount();
		for(int i = 0; i < count; i++) {
			StructuredDimensionComponent sdcomp = (StructuredDimensionComponent)root.getChild(i);
			if(sdcomp.getDimensionComponent() == dimComp) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For a top-level component this is the root's component. Null when dimComp is not in the
	 * tree.
	 */
	private DimensionComponent getParentDimensionComponent(DimensionComponentCategory cat, DimensionComponent dimComp) {
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		DimensionComponentIterator iterator = root.getDescendants(false, 0);
		while(iterator.hasNext()) {
			StructuredDimensionComponent comp = (StructuredDimensionComponent)iterator.next();
			if(comp.getDimensionComponent() == dimComp) {
				StructuredDimensionComponent parent = (StructuredDimensionComponent)comp.getParent();
				return parent.getDimensionComponent();
			}
		}
		return null;
	}

	/**
	 * Null when dimComp is its parent's last child or is not in the tree.
	 */
	private DimensionComponent getNextSiblingDimensionComponent(DimensionComponentCategory cat, DimensionComponent dimComp) {
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		DimensionComponentIterator iterator = root.getDescendants(false, 0);
		while(iterator.hasNext()) {
			StructuredDimensionComponent comp = (StructuredDimensionComponent)iterator.next();
			if(comp.getDimensionComponent() == dimComp) {
				StructuredDimensionComponent parent = (StructuredDimensionComponent)comp.getParent();
				int index = parent.indexOf(comp);
				if(index + 1 < parent.getChildCount()) {
					return((StructuredDimensionComponent)parent.getChild(index + 1)).getDimensionComponent();
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * For an XBRL dimensions category, only explicit dimensions give a role. A null target gives
	 * the dimension's own role; otherwise the role comes from the domain member holding the
	 * target's decl. For other categories, a target that is the primary item itself gives the
	 * primary item's role; otherwise the role comes from the matching domain member under it. The
	 * result is null when nothing matches.
	 */
	private String getXLinkRoleForTarget(PrimaryItem primary, DimensionComponentCategory targetCategory,
		DimensionComponent targetDimComp) {
		if(targetCategory instanceof XBRLDimensionsDimensionComponentCategory) {
			XBRLDimensionsDimensionComponentCategory xbrlDimComp = (XBRLDimensionsDimensionComponentCategory)targetCategory;
			DimensionItem dimItem = xbrlDimComp.getDimensionItem();
			if(dimItem.getType() != DimensionItemType.EXPLICIT) {
				return null;
			}
			ExplicitDimensionItem explicit = (ExplicitDimensionItem)dimItem;
			if(targetDimComp == null) {
				return explicit.getXLinkRole();
			} else {
				ElementDecl targetElementDecl = getElementDeclFromDimensionComponent(targetDimComp);
				DomainMember dm = DimensionalTaxonomyUtils.getDomainMember(explicit.getDimensionDomainRelationships(), null,
					targetElementDecl, false);
				if(dm != null) {
					return dm.getXLinkRole();
				}
			}
		} else {
			ElementDecl targetElementDecl = getElementDeclFromDimensionComponent(targetDimComp);
			if(primary.getElementDecl() == targetElementDecl) {
				return primary.getXLinkRole();
			} else {
				DomainMember dm = DimensionalTaxonomyUtils.getDomainMember(primary, null,
					targetElementDecl, false);
				if(dm != null) {
					return dm.getXLinkRole();
				}
			}
		}
		return null;
	}

	/**
	 * The target's own decl counts too, so ancestor may match the target itself. The climb stops
	 * when getParent returns null.
	 */
	private boolean isAncestor(DimensionComponentCategory cat, DimensionComponent targetDimComp,
		ElementDecl ancestor) {
		StructuredDimensionComponent root = cat.getRootStructuredDimensionComponent();
		DimensionComponentIterator iterator = root.getDescendants(false, 0);
		while(iterator.hasNext()) {
			StructuredDimensionComponent comp = (StructuredDimensionComponent)iterator.next();
			if(comp.getDimensionComponent() == targetDimComp) {
				StructuredDimensionComponent itr = comp;
				while(itr != null) {
					ElementDecl itrDimCompEd = getElementDeclFromDimensionComponent(itr.getDimensionComponent());
					if(ancestor == itrDimCompEd) {
						return true;
					} else {
						itr = (StructuredDimensionComponent)itr.getParent();
					}
				}
			}
		}
		return false;
	}


	/**
	 * Searches the primary item and its whole child tree. The primary check matches ed against
	 * each item's own decl. The domain check looks for ed as a domain member of any explicit
	 * dimension of any hypercube of each item. The first hit shows one error dialog and returns
	 * true, so the search stops there.
	 */
	private boolean checkUsedAsDomainMemberOrPrimaryItem(PrimaryItem primaryItem, ElementDecl ed, boolean primaryItemCheck, boolean domainMemberCheck) {
		if(primaryItemCheck && primaryItem.getElementDecl() == ed) {
			MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(this),
				MessageCreator.createMessage("xbrldimensionplugin.errUsedAsPrimaryItem"),
				0);
			return true;
		}
		if(domainMemberCheck) {
			HasHypercubeRelationshipList rels = primaryItem.getHasHypercubeRelationships();
			int rlSize = rels.size();
			for(int i = 0; i < rlSize; i++) {
				HypercubeDimensionRelationshipList dims = rels.get(i).getHypercube().getHypercubeDimensionRelationships();
				int dimSize = dims.size();
				for(int j = 0; j < dimSize; j++) {
					DimensionItem dimItem = dims.get(j).getDimensionItem();
					if(dimItem.getType() == DimensionItemType.EXPLICIT) {
						if(DimensionalTaxonomyUtils.getDomainMember(((ExplicitDimensionItem)dimItem).getDimensionDomainRelationships(), null, ed, false) != null) {
							MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(this),
								MessageCreator.createMessage("xbrldimensionplugin.errUsedAsDomainMember"),
								0);
							return true;
						}
					}
				}
			}
		}
		PrimaryItemList children = primaryItem.getChildPrimaryItems();
		int size = children.size();
		for(int i = 0; i < size; i++) {
			PrimaryItem child = children.get(i);
			if(checkUsedAsDomainMemberOrPrimaryItem(child, ed, primaryItemCheck, domainMemberCheck)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a new layout from the current category lists on each call.
	 */
	public DimensionComponentCategoryLayoutModel getLayoutModel() {
		DimensionComponentCategoryLayoutModel layout = new DimensionComponentCategoryLayoutModel(rowListPanel.getCategories(), colListPanel.getCategories(), pageListPanel.getCategories());
		return layout;
	}

	/**
	 * Collects the distinct owner roles of ed's child arcs with this arcrole across every role,
	 * skipping null roles and xlinkRole itself, then sorts them. Arcs in roles B, A, B and C with
	 * xlinkRole C give [A, B].
	 */
	public String[] getTargetRolesContainsArc(ElementDecl ed, String xlinkRole, String arcrole) {
		LinkModelList rels = ed.getChildRelationLinkModels((short)3,
			RelationLink.FILTER_RESOLVING, null, arcrole);
		List roleList = new ArrayList();
		for(int i = 0; i < rels.size(); i++) {
			LinkModel rel = rels.get(i);
			String role = rel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
			if(role != null && !roleList.contains(role)) {
				roleList.add(role);
			}
		}
		if(xlinkRole != null) {
			roleList.remove(xlinkRole);
		}
		Collections.sort(roleList);

		return (String[])roleList.toArray(new String[roleList.size()]);
	}
}
