/*
 * Declares the editing operations that a dimension taxonomy table hands to its handler. These
 * cover adding hypercubes, dimension items, domain members and root primary items, and editing or
 * removing link roles, relationships and domain members. Five methods return nothing and thirteen
 * return a boolean. The interface itself does not fix what that boolean means, so implementations
 * and callers must agree on it.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;

public interface DimensionTaxonomyTableEditHandler {
	
	public void findElementDecl(ElementDecl elementDecl);
	
	public void hypercubeAdded(TaxonomyEditInformation taxEditInfo);
	
	public void dimensionItemAdded(TaxonomyEditInformation taxEditInfo);
	
	/**
	 * Takes an array of member declarations, so several members can be added under one parent and
	 * root primary item in a single call.
	 */
	public void domainMemberAdded(TaxonomyEditInformation taxEditInfo, 
			ElementDecl rootPrimaryItemDecl, ElementDecl parentDomainMemberDecl, ElementDecl[] domainMemberDecls);
	
	public void addRootPrimaryItem(String item, ElementDecl targetDecl);
	
	public boolean addXLinkRole();
	
	public boolean editXLinkRole(String roleURI);
	
	public boolean removeXLinkRole(String roleURI);
	
	public boolean editHasHypercubeDimensionAttrs(HasHypercubeRelationship dim);
	
	public boolean removeHasHypercubeRelationship(HasHypercubeRelationship dim);
	
	public boolean editHypercubeDimensionDimensionAttrs(HypercubeDimensionRelationship dim);
	
	public boolean removeHypercubeDimensionRelationship(HypercubeDimensionRelationship dim);
	
	public boolean editDomainMemberDimensionAttrs(DomainMember dim);
	
	/**
	 * Raw List parameters, here and in removeDomainMembers, leave the element type unchecked by
	 * the compiler.
	 */
	public boolean editMultipleDomainMemberDimensionAttrs(List list);
	
	public boolean removeDomainMembers(ExplicitDimensionItem edi, List list);
	
	public boolean editDimensionDomainDimensionAttrs(DimensionDomainRelationship dim);
	
	public boolean changeDefaultMember(TaxonomyEditInformation taxEditInfo);
	
	public boolean removeRootPrimaryItem(DomainMember dim);
}
