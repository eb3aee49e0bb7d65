/*
 * Builds Swing tree nodes that show a taxonomy's dimensional structure: primary items with their
 * has-hypercube relationships and child primary items, hypercubes with their dimensions, explicit
 * dimensions with their domain members, and typed dimensions with their domain element
 * declaration. The create methods call each other recursively, and each one wraps a model object
 * as a node's user object. Nearly every child is attached through addChild. addChild compares the
 * xlink roles of parent and child and, where they differ, inserts an XLinkRole node marked as a
 * target role between them, so role changes along a chain show up in the tree. No state is kept
 * between calls.
 */
package com.belnonex.xml.xbrl.tool.dimension.tree;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.XLinkRoleHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.DefaultMutableTreeNode;

public class DimensionTreeNodeCreator {

	public DimensionTreeNodeCreator() {
		super();
		
	}

	/**
	 * Hypercube references are added before child primary items, so they come first under the
	 * node.
	 */
	public DefaultMutableTreeNode createPrimaryItemTreeNode(PrimaryItem primaryItem) {
		DefaultMutableTreeNode primaryItemNode = new DefaultMutableTreeNode(primaryItem);
		// hypercube has-hypecube relationship
		{
			HasHypercubeRelationshipList list = primaryItem.getHasHypercubeRelationships();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				HasHypercubeRelationship hasHypercubeRelationship = list.get(i);
				addChild(primaryItemNode, createHypercubeRefTreeNode(hasHypercubeRelationship));
			}
		}
		
		{
			// child primary items
			PrimaryItemList primaryItemList = primaryItem.getChildPrimaryItems();
			int size = primaryItemList.size();
			for (int i = 0; i < size; i++) {
				PrimaryItem aPrimaryItem = primaryItemList.get(i);
				// Recurses, so the subtree follows the whole primary item hierarchy below this
				// item.
				addChild(primaryItemNode, createPrimaryItemTreeNode(aPrimaryItem));
			}
		}
		return primaryItemNode;
	}

	/**
	 * Creates a tree node for a has-hypercube relationship, with the dimensions of its hypercube as children.
	 */
	public DefaultMutableTreeNode createHypercubeRefTreeNode(HasHypercubeRelationship hasHypercubeRelationship) {
		// The node holds the relationship rather than the hypercube, and addChild unwraps it to
		// the hypercube when it compares roles.
		DefaultMutableTreeNode hasHypercubeNode = new DefaultMutableTreeNode(hasHypercubeRelationship);
		Hypercube hypercube = hasHypercubeRelationship.getHypercube();
		{
			// hypercube-dimension relationship
			HypercubeDimensionRelationshipList list = hypercube.getHypercubeDimensionRelationships();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				HypercubeDimensionRelationship hypercubeDimensionRelationship = list.get(i);
				DimensionItem dimensionItem = hypercubeDimensionRelationship.getDimensionItem();
				addChild(hasHypercubeNode ,createDimensionTreeNode(dimensionItem));
			}
		}
		return hasHypercubeNode;
	}

	/**
	 * Builds the same dimension children as createHypercubeRefTreeNode, but the node holds the
	 * hypercube itself.
	 */
	public DefaultMutableTreeNode createHypercubeTreeNode(Hypercube hypercube) {
		DefaultMutableTreeNode hypercubeNode = new DefaultMutableTreeNode(hypercube);
		{
			// hypercube-dimension relationship
			HypercubeDimensionRelationshipList list = hypercube.getHypercubeDimensionRelationships();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				HypercubeDimensionRelationship hypercubeDimensionRelationship = list.get(i);
				DimensionItem dimensionItem = hypercubeDimensionRelationship.getDimensionItem();
				addChild(hypercubeNode ,createDimensionTreeNode(dimensionItem));
			}
		}
		return hypercubeNode;
	}

	public DefaultMutableTreeNode createDimensionTreeNode(DimensionItem dimension) {
		DefaultMutableTreeNode dimensionNode = new DefaultMutableTreeNode(dimension);
		// Explicit dimensions get one child per dimension-domain relationship. Any other type is
		// cast to TypedDimensionItem, so a dimension of another kind would throw
		// ClassCastException here.
		if (dimension.getType() == DimensionItemType.EXPLICIT) {
			DimensionDomainRelationshipList list = ((ExplicitDimensionItem)dimension).getDimensionDomainRelationships();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				DimensionDomainRelationship dimensionDomainRelationship = list.get(i);
				addChild(dimensionNode, createDimensionDomainRelTreeNode(dimensionDomainRelationship));
			}
		} else {
			ElementDecl domainElementDecl = ((TypedDimensionItem)dimension).getDomainElementDecl();
			// This bypasses addChild, so no role node is ever inserted above a typed dimension's
			// domain element.
			dimensionNode.add(new DefaultMutableTreeNode(domainElementDecl));
		}
		return dimensionNode;
	}

	public DefaultMutableTreeNode createDomainMemberTreeNode(DomainMember domainMember) {
		DefaultMutableTreeNode domainMemberNode = new DefaultMutableTreeNode(domainMember);
		return appendDomainMembers(domainMember, domainMemberNode);
	}

	/**
	 * The node holds the relationship, but its children come from the relationship's domain
	 * member.
	 */
	public DefaultMutableTreeNode createDimensionDomainRelTreeNode(DimensionDomainRelationship dimensionDomainRelationship) {
		DefaultMutableTreeNode dimensionDomainNode = new DefaultMutableTreeNode(dimensionDomainRelationship);
		DomainMember domainMember = dimensionDomainRelationship.getDomainMember();
		return appendDomainMembers(domainMember,dimensionDomainNode);
	}

	/**
	 * Appends children DomainMember to a node which represents the given DomainMember.
	 */
	private DefaultMutableTreeNode appendDomainMembers(DomainMember domainMember, DefaultMutableTreeNode domainMemberNode) {
		// Each child member recurses through createDomainMemberTreeNode, so the whole member
		// hierarchy below is added.
		DomainMemberList domainMemberList = domainMember.getChildren();
		int size = domainMemberList.size();
		for (int i = 0; i < size; i++) {
			DomainMember aDomainMember = domainMemberList.get(i);
			addChild(domainMemberNode, createDomainMemberTreeNode(aDomainMember));
		}
		return domainMemberNode;
	}
	
	/**
	 * The child is placed under parent, or under a new role node when the two roles differ.
	 */
	private void addChild(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
		Object parentObject = parent.getUserObject();
		Object childObject = child.getUserObject();
		
		// Relationship objects are unwrapped to the hypercube or domain member they point to,
		// because those objects are the ones whose roles are compared.
		if (parentObject instanceof HasHypercubeRelationship) {
			parentObject = ((HasHypercubeRelationship)parentObject).getHypercube();
		}
		if (childObject instanceof HasHypercubeRelationship) {
			childObject = ((HasHypercubeRelationship)childObject).getHypercube();
		}
		
		if (childObject instanceof DimensionDomainRelationship) {
			childObject = ((DimensionDomainRelationship)childObject).getDomainMember();  
		}
		if (parentObject instanceof DimensionDomainRelationship) {
			parentObject = ((DimensionDomainRelationship)parentObject).getDomainMember();  
		}

		
		// Roles are compared only when both objects are XLinkRoleHolders and both roles are
		// non-null; otherwise the child is attached directly.
		if ( (parentObject instanceof XLinkRoleHolder) && (childObject instanceof XLinkRoleHolder)) {
			XLinkRoleHolder parentRoleHolder = (XLinkRoleHolder)parentObject;
			XLinkRoleHolder childRoleHolder = (XLinkRoleHolder)childObject;
			if ((parentRoleHolder.getXLinkRole() != null) && (childRoleHolder.getXLinkRole() != null)) {
				if (!parentRoleHolder.getXLinkRole().equals(childRoleHolder.getXLinkRole())) {
					// For example, with parent role A and child role B, parent gets a node
					// XLinkRole(B, true) and the child goes under it. Each call makes its own role
					// node, so two children with the same differing role get two separate role
					// nodes.
					DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode(new XLinkRole(childRoleHolder.getXLinkRole(),true));
					parent.add(roleNode);
					// This only rebinds the local variable, so the add below puts the child under
					// the role node.
					parent = roleNode;
				}
			}
		}		
		
		parent.add(child);
	}

}
