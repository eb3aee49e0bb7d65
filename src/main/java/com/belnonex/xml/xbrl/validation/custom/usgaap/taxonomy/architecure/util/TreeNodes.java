/*
 * Models a tree of taxonomy elements in which each node pairs an ElementDecl with the relationship
 * link that reached it and an element kind code. Nodes are joined by appending to a mutable child
 * list, copied without their children, and searched recursively by ElementDecl equality.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

public class TreeNodes {
	private List<TreeNodes> children = new ArrayList<>();
	private ElementDecl elementDecl = null;
	private RelationLinkModel relationlinkModel = null;
	/**
	 * Kind code, normally one of the ELEMENT_* constants; -1 means no kind has been set.
	 */
	private int elementType = -1;
	/**
	 * Derived from the link model by setRelationlinkModel, where a null model gives an empty
	 * label. The three-argument constructor assigns the model directly, so this stays null there
	 * until a setter is called.
	 */
	private String labelAttribute = null;

	public String getLabelAttribute() {
		return labelAttribute;
	}

	public void setLabelAttribute(String labelAttribute) {
		this.labelAttribute = labelAttribute;
	}

	public int getElementType() {
		return elementType;
	}

	public void setElementType(int elementType) {
		this.elementType = elementType;
	}

	public TreeNodes(ElementDecl elementDecl, RelationLinkModel relationlinkModel, int elementType) {
		this.elementDecl = elementDecl;
		this.relationlinkModel = relationlinkModel;
		this.elementType = elementType;
	}

	public TreeNodes() {
	}

	/**
	 * Returns the live list, so the caller's changes alter this node's children.
	 */
	public List<TreeNodes> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNodes> children) {
		this.children = children;
	}

	public void add(TreeNodes treeNodes) {
		this.children.add(treeNodes);
	}

	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	public RelationLinkModel getRelationlinkModel() {
		return relationlinkModel;
	}

	public void setRelationlinkModel(RelationLinkModel relationlinkModel) {
		this.relationlinkModel = relationlinkModel;
		if (relationlinkModel == null) {
			labelAttribute = "";
		} else {
			labelAttribute = relationlinkModel.getLinkInformation().getDestLocator().getLabel();
		}

	}

	/**
	 * Shallow copy: the declaration and link model are shared, the label is re-derived through the
	 * setter, and the copy starts with no children.
	 */
	public TreeNodes copyTreeNodes() {
		TreeNodes treeNodes = new TreeNodes();
		treeNodes.setElementDecl(elementDecl);
		treeNodes.setRelationlinkModel(relationlinkModel);
		treeNodes.setElementType(elementType);
		return treeNodes;
	}

	public TreeNodes copyTreeNodes(int elementType) {
		TreeNodes treeNodes = new TreeNodes();
		treeNodes.setElementDecl(elementDecl);
		treeNodes.setRelationlinkModel(relationlinkModel);
		treeNodes.setElementType(elementType);
		return treeNodes;
	}

	/**
	 * Depth-first search of the subtree below this node for an ElementDecl equal to the target's;
	 * this node's own declaration is not compared. Only targets of kind ELEMENT_ITEM can match,
	 * and any other kind returns false at once.
	 */
	public boolean contains(TreeNodes targetTreeNode) {
		ElementDecl target = targetTreeNode.getElementDecl();

		target.getSubstitutionGroupLocalName();
		if (targetTreeNode.getElementType() != USGAAPTableStructureConstants.ELEMENT_ITEM) {
			return false;
		}
		int count = children.size();
		for (int cnt = 0; cnt < count; cnt++) {
			TreeNodes chindren = children.get(cnt);
			if (chindren.getElementDecl().equals(target)) {
				return true;
			}

			boolean existable = chindren.contains(targetTreeNode);
			if (existable == true) {
				return true;
			}
		}

		return false;
	}
}
