/*
 * Checks one explicit dimension of a hypercube against the explicit-member sub-elements of a
 * context segment or scenario. The constructor flattens the dimension's domain trees into
 * domainMemberMap. DimensionalTaxonomyUtils.isUsableDomainMember consults that map both for the
 * default member and for each member found in a context. getMatchedElement returns the first
 * member of this dimension once it is found usable, and returns null when no member is present and
 * the default member is usable; otherwise it records an error or throws. Members already accepted
 * are cached in selectedElement and memberSet, so a repeat check skips the usability test.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExplicitMemberElementValidator
	implements ElementValidator
{
	private ExplicitDimensionItem explicitItem;
	/**
	 * Keys are member ElementDecls. A value is either the DimensionDomainRelationship, for a root
	 * member, or a List of DomainMember nodes, for members reached as descendants.
	 */
	private Map domainMemberMap = new HashMap();
	private Set memberSet = new HashSet();
	private ExplicitMemberElement selectedElement;
	/**
	 * Computed once in the constructor after domainMemberMap is filled, because the usability test
	 * reads that map.
	 */
	private boolean defaultUsable;

	public ExplicitMemberElementValidator(ExplicitDimensionItem explicitItem)
	{
		this.explicitItem = explicitItem;
		addRelationships(
			this.explicitItem.getDimensionDomainRelationships());
		defaultUsable =
			(this.explicitItem.getDefaultDomainMemberDecl() != null) &&
				(DimensionalTaxonomyUtils.isUsableDomainMember(domainMemberMap,
					this.explicitItem.getDefaultDomainMemberDecl()));
	}
	
	private void addRelationships(DimensionDomainRelationshipList list)
	{
		int count = list.size();
		for (int i = 0; i < count; i++) {
			DimensionDomainRelationship relationship =
								list.get(i);
			DomainMember domainMember = relationship.getDomainMember();
			ElementDecl elementDecl = domainMember.getElementDecl();
			// Stores the relationship itself under the root member's declaration, then walks every
			// descendant below that root.
			domainMemberMap.put(elementDecl, relationship);
			addDomainMembers(domainMember.getChildren());
		}
	}
	
	private void addDomainMembers(DomainMemberList list)
	{
		int count = list.size();
		for (int i = 0; i < count; i++) {
			DomainMember member = list.get(i);
			ElementDecl elementDecl = member.getElementDecl();
			Object mapped = domainMemberMap.get(elementDecl);
			// When one declaration appears under several parents, all its DomainMember nodes
			// collect in a single list, so the map keeps one entry per declaration.
			List membersList = (mapped instanceof List) ? (List)mapped : null;
			if (membersList == null) {
				membersList = new ArrayList();
				// A root member of another relationship keeps its relationship entry in the list.
				if (mapped != null) membersList.add(mapped);
				domainMemberMap.put(elementDecl, membersList);
			}
			membersList.add(member);
			addDomainMembers(member.getChildren());
		}
	}

	public DomainMemberElement getMatchedElement(
			Item primaryItem, DimensionalContext dimensionalContext,
			List contextSubElements,
			ContextElementType segmentOrScenario)
		throws XBRLDimensionException
	{
		// Wraps the list through toCSEList and passes no ErrorInfo, so a failure ends in an
		// exception.
		return getMatchedElement(primaryItem, dimensionalContext,
						    toCSEList(contextSubElements), null);
	}

	public DomainMemberElement getMatchedElement(
			Item primaryItem, DimensionalContext dimensionalContext,
			ContextSubElementList segMentOrScenario, ErrorInfo consultOnly)
		throws XBRLDimensionException
	{
		boolean invalid = false;
		int contextSubElementCount = segMentOrScenario.size();
		for (int son = 0; son < contextSubElementCount; son++) {
			ContextSubElement contextSubElement = segMentOrScenario.get(son);
			if (contextSubElement.getType() !=
				ContextSubElementType.EXPLICIT_MEMBER) {
				continue;
			}
			ExplicitMemberElement memberElement =
				(ExplicitMemberElement)contextSubElement;
			// Declarations are compared by reference; a member element for another dimension is
			// left to that dimension's validator.
			if (explicitItem.getElementDecl() !=
					memberElement.getDimensionItemDecl()) {
				continue;
			}
			// The lock covers both the cache lookup and the cache update, since selectMember
			// changes selectedElement and memberSet together.
			synchronized (memberSet) {
				if (isSelected(memberElement)) {
					return memberElement;
				}
				if (DimensionalTaxonomyUtils.isUsableDomainMember(
												domainMemberMap,
												memberElement.getDomainMemberDecl())) {
					selectMember(memberElement);
					return memberElement;
				}
				// Only the first member element of this dimension is judged; an unusable one fails
				// the check even when a usable default exists.
				invalid = true;
				break;
			}
		}
		// Null here means no member element of this dimension was present and the default member
		// applies.
		if (!invalid && defaultUsable) {
				return null;
		}
		// With an ErrorInfo the failure is recorded and null returned instead of throwing, so
		// callers must test the ErrorInfo to tell this case from the default case.
		if (consultOnly != null) {
			consultOnly.setError(258);
			return null;
			}
		throw DimensionalInstanceUtils.
			createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
					primaryItem, dimensionalContext.getContext());
	}
	
	/**
	 * Uses equals, not identity, against either the single cached element or the set, whichever is
	 * in use.
	 */
	private boolean isSelected(ExplicitMemberElement memberElement)
	{
		if (selectedElement != null) {
			return selectedElement.equals(memberElement);
		} else if (memberSet.size() > 0) {
			return memberSet.contains(memberElement);
		}
		return false;  
	}

	/**
	 * Keeps one accepted element in selectedElement, and a second one moves both into memberSet.
	 * Example: accepting A leaves selectedElement as A and the set empty; accepting B then sets
	 * selectedElement to null and the set to A and B. Returns true when the element was stored.
	 */
	private boolean selectMember(ExplicitMemberElement memberElement)
	{
		if (selectedElement == null && memberSet.size() == 0) {
			selectedElement = memberElement;
			return true;
		}
		if (selectedElement != null) {
			memberSet.add(selectedElement);
			selectedElement = null;
		}
		return memberSet.add(memberElement);
	}

	public boolean isTypedDimension()
	{
		return false;
	}
	
	protected ContextSubElementList toCSEList(List list)
	{
		return new ContextSubElementListImpl(list);
	}
}
