/*
 * Collects relationships and dimension members by walking taxonomy networks along an XPath-like
 * axis name, from a start node or from the network roots. One path gathers LinkModel arcs of
 * presentation, definition, calculation or generic links around a concept. The other gathers
 * DomainMember entries of one explicit dimension reached through primary items and their
 * hypercubes. Both paths share the same steps: reject unknown axes, optionally add siblings
 * through the parent, turn child/parent into one generation and 0 into unlimited, then recurse up
 * or down. Each path appends results to a caller-supplied list in depth-first order.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.function;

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
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberListImpl;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Link local-name constants and getArcName are used unqualified here, so they come from
 * XBRLFunctionUtils.
 */
public class XBRLFunctionUtilsEx extends XBRLFunctionUtils {
	public final static String	SEARCH_LINK_AXIS_DESCENDANT_OR_SELF			= "descendant-or-self";
	public final static String	SEARCH_LINK_AXIS_CHILD_OR_SELF				= "child-or-self";
	public final static String	SEARCH_LINK_AXIS_ANCESTOR_OR_SELF			= "ancestor-or-self";
	public final static String	SEARCH_LINK_AXIS_PARENT_OR_SELF				= "parent-or-self";
	public final static String	SEARCH_LINK_AXIS_SIBLING_OR_SELF			= "sibling-or-self";
	public final static String	SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT_OR_SELF	= "sibling-or-descendant-or-self";

	/**
	 * Any axis not in one of these two sets makes the search methods return without adding
	 * anything.
	 */
	private final static Set<String>	LINK_AXIS_NAME_SET					= new HashSet<String>();
	private final static Set<String>	LINK_AXIS_OR_SELF_NAME_SET			= new HashSet<String>();
	static {
		LINK_AXIS_NAME_SET.add("descendant");
		LINK_AXIS_NAME_SET.add("child");
		LINK_AXIS_NAME_SET.add("ancestor");
		LINK_AXIS_NAME_SET.add("parent");
		LINK_AXIS_NAME_SET.add("sibling");
		LINK_AXIS_NAME_SET.add("sibling-or-descendant");
		LINK_AXIS_OR_SELF_NAME_SET.add(SEARCH_LINK_AXIS_DESCENDANT_OR_SELF);
		LINK_AXIS_OR_SELF_NAME_SET.add(SEARCH_LINK_AXIS_CHILD_OR_SELF);
		LINK_AXIS_OR_SELF_NAME_SET.add(SEARCH_LINK_AXIS_ANCESTOR_OR_SELF);
		LINK_AXIS_OR_SELF_NAME_SET.add(SEARCH_LINK_AXIS_PARENT_OR_SELF);
		LINK_AXIS_OR_SELF_NAME_SET.add(SEARCH_LINK_AXIS_SIBLING_OR_SELF);
		LINK_AXIS_OR_SELF_NAME_SET.add(SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT_OR_SELF);
	}

	/**
	 * conceptRelationshipsFunctionEx
	 * @param taxonomySet
	 * @param eldecl
	 * @param linkrole
	 * @param arcrole
	 * @param axis
	 * @param generations
	 * @param xlinkName : linkName QName
	 * @param arcName : arcName QName
	 * @return ArrayList
	 */
	public static ArrayList<LinkModel> conceptRelationshipsFunctionEx(
			TaxonomySet taxonomySet, ElementDecl eldecl, String linkrole, String arcrole,
			String axis, int generations,
			QName xlinkName, QName arcName) {

		// A null or empty link role falls back to the standard XBRL link role, so the lookups
		// below always get a role to filter on.
		if (linkrole == null || "".equals(linkrole)) {
			linkrole = "http://www.xbrl.org/2003/role/link";
		}

		boolean selectPresentation = true;
		boolean selectDefinition   = true;
		boolean selectCalculation  = true;
		boolean selectGeneric      = true;
		// A null xlinkName leaves all four link kinds selected. A standard-namespace presentation,
		// definition or calculation name selects only that kind. Any other name, such as a custom
		// link in another namespace, selects only the generic search.
		if (xlinkName != null) {
			if ( "http://www.xbrl.org/2003/linkbase".equals(xlinkName.getNamespaceURI())
					&& PRESENTATION_LINK_LOCALNAME.equals(xlinkName.getLocalName()) ) {
				selectPresentation = true;  selectDefinition   = false; selectCalculation  = false; selectGeneric      = false;
			} else if ( "http://www.xbrl.org/2003/linkbase".equals(xlinkName.getNamespaceURI())
					&& DEFINITION_LINK_LOCALNAME.equals(xlinkName.getLocalName()) ) {
				selectPresentation = false; selectDefinition   = true;  selectCalculation  = false; selectGeneric      = false;
			} else if ( "http://www.xbrl.org/2003/linkbase".equals(xlinkName.getNamespaceURI())
					&& CALCURATION_LINK_LOCALNAME.equals(xlinkName.getLocalName()) ) {
				selectPresentation = false; selectDefinition   = false; selectCalculation  = true;  selectGeneric      = false;
			} else {
				selectPresentation = false; selectDefinition   = false; selectCalculation  = false; selectGeneric      = true;
			}
		}

		// All selected kinds append to this one list in the order presentation, definition,
		// calculation, generic, with no duplicate removal across kinds.
		ArrayList	result = new ArrayList();

		if (selectPresentation) {
			// The short codes passed as reftype are 1 for presentation, 3 for definition, 2 for
			// calculation and 0 for the generic branch, matching the root-link lookups below.
			appendRelationLinksWithAxis(taxonomySet, axis, generations,
					eldecl,
					(short) 1,
					linkrole, arcrole, result,
					xlinkName, arcName);
		}

		if (selectDefinition) {
			appendRelationLinksWithAxis(taxonomySet, axis, generations,
					eldecl,
					(short) 3,
					linkrole, arcrole, result,
					xlinkName, arcName);
		}

		if (selectCalculation) {
			appendRelationLinksWithAxis(taxonomySet, axis, generations,
					eldecl,
					(short) 2,
					linkrole, arcrole, result,
					xlinkName, arcName);
		}

		if (selectGeneric) {
			appendRelationLinksWithAxis(taxonomySet, axis, generations,
					eldecl,
					(short) 0,
					linkrole, arcrole, result,
					xlinkName, arcName);
		}

		return result;
	}

    /**
     * appendRelationLinksWithAxis
     * @param taxonomySet
     * @param axis
     * @param reftype
     * @param linkrole
     * @param arcrole
     * @param modelList
     * @param xlinkName : linkName QName
     * @param arcName : arcName QName
     */
    public static void appendRelationLinksWithAxis(
    		TaxonomySet taxonomySet,
    		String axis,
    		int generations,
    		ElementDecl eldecl,
    		short reftype,
    		String linkrole, String arcrole,
    		List /*<LinkModel>*/ modelList,
    		QName xlinkName, QName arcName) {

    	// A null axis appends nothing and leaves modelList unchanged.
    	if (axis == null) return;

    	// axis name
		if (!LINK_AXIS_NAME_SET.contains(axis) &&
				!LINK_AXIS_OR_SELF_NAME_SET.contains(axis) ) { // unknown axis
			return;
		}

		// append relation link of sibling nodes (if required)
    	if (("sibling".equals(axis)
				|| "sibling-or-descendant".equals(axis)
				|| SEARCH_LINK_AXIS_SIBLING_OR_SELF.equals(axis)
				|| SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT_OR_SELF.equals(axis))
				&& eldecl != null) {

			// For sibling axes, each parent arc of eldecl leads to its source concept, whose child
			// arcs are appended one level deep. The arc from that parent to eldecl is then removed
			// from the list, so eldecl's own arc is not reported as a sibling.
			LinkModelList ancestors
				= eldecl.getParentRelationLinkModels(
						reftype,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						linkrole, arcrole );
			if (ancestors != null && ancestors.size() > 0) {
				for (int i = 0, l = ancestors.size(); i < l; i++) {
					LinkModel ancestor = ancestors.get(i);
					ElementDecl nextEldecl = (ElementDecl) ancestor.getLinkInformation().getSrcLocator().getReferencedAnchor();
					appendRelationLinksWithAxisSub(
							true,     // search descendant link
							1,        // current level
							1,        // level limit
							nextEldecl,
							reftype,
							linkrole, arcrole,
							modelList, xlinkName, arcName );
					modelList.remove(ancestor);
				}
			} else {
				// no ancestor (append 1st level elements of hierarchy)
				LinkList rootLinks = null;
				if (reftype == 1) {
					// presentation
					rootLinks = taxonomySet.getRootPresentationLinks(
							RelationLink.FILTER_RESOLVING_AND_ORDERING,
							linkrole, arcrole );
				} else if (reftype == 3) {
					// definition
					rootLinks = taxonomySet.getRootDefinitionLinks(
							RelationLink.FILTER_RESOLVING_AND_ORDERING,
							linkrole, arcrole );
				} else if (reftype == 2) {
					// calculation
					rootLinks = taxonomySet.getRootCalculationLinks(
							RelationLink.FILTER_RESOLVING_AND_ORDERING,
							linkrole, arcrole );
				}
				if (rootLinks != null) {
					for (int i = 0, l = rootLinks.size(); i < l; i++) {
						Link rootLink = rootLinks.get(i);
						// Only these three link types are cast to RelationLink to read their
						// anchor, and other root links are skipped.
						if (rootLink.getLinkType() == Link.LINK_TYPE_PRESENTATION
								|| rootLink.getLinkType() == Link.LINK_TYPE_DEFINITION
								|| rootLink.getLinkType() == Link.LINK_TYPE_CALCULATION) {
							Anchor anchor = ((RelationLink)rootLink).getAnchor();
							if (anchor instanceof ElementDecl) {
								ElementDecl rootElement = (ElementDecl)anchor;
								// This reduces to "root is not eldecl, or the axis ends in
								// or-self": eldecl's own children are only added on the or-self
								// sibling axes.
								if ((rootElement != eldecl) || (axis.endsWith("or-self") && rootElement == eldecl)) {
									appendRelationLinksWithAxisSub(
											true,     // search descendant link
											1,        // current level
											1,        // level limit
											rootElement,
											reftype,
											linkrole, arcrole,
											modelList, xlinkName, arcName );
								}
							}
						}
					}
				}
			}
		}

		// setup generations
		boolean isdescendant              = true;
		// Parent and child axes always look exactly one generation away, whatever generations the
		// caller passed.
		if ("parent".equals(axis)
				|| "child".equals(axis)
				|| SEARCH_LINK_AXIS_PARENT_OR_SELF.equals(axis)
				|| SEARCH_LINK_AXIS_CHILD_OR_SELF.equals(axis) ) {
			generations  = 1;
		}

		// Parent and ancestor axes walk from arc destination back to source; every other axis
		// walks downward.
		if ("parent".equals(axis)
				|| "ancestor".equals(axis)
				|| SEARCH_LINK_AXIS_PARENT_OR_SELF.equals(axis)
				|| SEARCH_LINK_AXIS_ANCESTOR_OR_SELF.equals(axis) ) {
			isdescendant = false;
		}

		// A generations value of 0 means no limit. MAX_VALUE also turns on the duplicate-arc skip
		// in the recursive helper.
		if( generations == 0 /* 0=any */) {
			generations = Integer.MAX_VALUE;
		}

		// Plain sibling axes end after the sibling step, while sibling-or-descendant axes go on to
		// add eldecl's descendants below.
		if ("sibling".equals(axis)
				|| SEARCH_LINK_AXIS_SIBLING_OR_SELF.equals(axis)) {
			return;
		}

		// With no start concept, the walk starts from every root concept of the chosen network,
		// applying the same direction and generation limit to each.
		if (eldecl != null) {
			appendRelationLinksWithAxisSub(
    				isdescendant,
				    1,                // current level
				    generations,      // level limit
    				eldecl,
    				reftype,
    				linkrole, arcrole,
    				modelList, xlinkName, arcName );
		} else {
			// all
			LinkList rootLinks = taxonomySet.getRootRelationLinks(
					reftype, linkrole, arcrole );

			for (int i = 0, l = rootLinks.size(); i < l; i++) {
				RelationLink rootLink = (RelationLink)rootLinks.get(i);
				if (rootLink.getAnchor() instanceof ElementDecl) {
		    		appendRelationLinksWithAxisSub(
		        			isdescendant,
						    1,                // current level
						    generations,      // level limit
		        			(ElementDecl)rootLink.getAnchor(),
		        			reftype,
		        			linkrole, arcrole,
		        			modelList, xlinkName, arcName );
				}
			}
		}
	}

	/**
     * appendRelationLinksWithAxisSub
     * @param isDescendant
	 * @param level (start:1)
	 * @param levelMax
     * @param eldecl
     * @param reftype
     * @param linkrole
     * @param arcrole
     * @param modelList
     * @param xlinkName : linkName QName
     * @param arcName : arcName QName
     */
    private static void appendRelationLinksWithAxisSub(
    		boolean isDescendant,
    		int level, int levelMax,
    		ElementDecl eldecl,
    		short reftype,
    		String linkrole, String arcrole,
    		List /*<LinkModel>*/ modelList,
    		QName xlinkName, QName arcName) {

    	// level limit
    	if (levelMax < level) {
    		// The level starts at 1 for the first arcs found. Example: with levelMax 2, level 1
    		// adds child arcs, level 2 adds grandchild arcs, and the call at level 3 returns here.
    		return;
    	}

    	// Arcs come back filtered by link role and arc role and in resolved order, as requested by
    	// FILTER_RESOLVING_AND_ORDERING.
    	LinkModelList modelList2 = null;
    	if (eldecl != null) {
			if (isDescendant) {
				modelList2 = eldecl.getChildRelationLinkModels(
						reftype,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						linkrole, arcrole );
			} else {
				modelList2 = eldecl.getParentRelationLinkModels(
						reftype,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						linkrole, arcrole );
			}

			for (int i = 0, l = modelList2.size(); i < l; i++) {
				LinkModel model = modelList2.get(i);

				// With an unlimited depth, an arc already in the list is skipped, together with
				// everything beyond it. This keeps a cyclic network from recursing forever.
				// Bounded searches skip this check and may add the same arc more than once.
				if (levelMax == Integer.MAX_VALUE
						&& modelList.contains(model)) {
					continue; // with endless
				}

				LinkInformation info = model.getLinkInformation();
				// The link-name filter only applies when the owning link declaration is a
				// UserXLinkDecl; arcs owned by other declarations pass unchecked.
				if ( xlinkName != null && info.getOwnerXLinkDecl() instanceof UserXLinkDecl ) {
					// check xlinkname matching
					UserXLinkDecl decl = (UserXLinkDecl)info.getOwnerXLinkDecl();
					if (!( xlinkName.getNamespaceURI().equals( decl.getNamespaceURI() ) && (xlinkName.getLocalName().equals( decl.getLocalName() )) ) ) {
						continue; // not matched
					}
				}
				if (arcName != null) {
					// check arc name matching
					QName name = getArcName(info);
					// Arc names match only when both namespace URI and local name are equal.
					if (!( arcName.getNamespaceURI().equals( name.getNamespaceURI() ) && (arcName.getLocalName().equals( name.getLocalName() )) ) ) {
						continue; // not matched
					}
				}

				// Arcs with an unresolved source or target are dropped, which also keeps a null
				// concept from being passed to the next recursion.
				if (info.getSrcLocator().getReferencedAnchor() == null
						|| info.getDestLocator().getReferencedAnchor() == null) {
					continue; // dangling link
				}

				// Each arc is added before the recursion below it, so the list is pre-order: every
				// arc is followed directly by the arcs reached through it.
				modelList.add(model);

				ElementDecl nextEldecl = null;
				// Descending follows the arc's target concept, and ascending follows its source,
				// matching which side eldecl was on in the lookup.
				if (isDescendant) {
					// descendant
					nextEldecl = (ElementDecl) info.getDestLocator().getReferencedAnchor();
				} else {
					// ancestor
					nextEldecl = (ElementDecl) info.getSrcLocator().getReferencedAnchor();
				}

				appendRelationLinksWithAxisSub(
						isDescendant,
						level+1,
						levelMax,
						nextEldecl,
						reftype,
						linkrole, arcrole,
						modelList, xlinkName, arcName );
			}
    	}
    }

    /**
     * filterMemberDRSSelectionEx2
     * @param taxnomy
     * @param axis
     * @param depth
     * @param startMem
     * @return List
     */
	public static List<DomainMember> filterMemberDRSSelectionEx2(
			DimensionalTaxonomy taxnomy,
			ElementDecl dimention,
			ElementDecl eldecl,
			ElementDecl startMem,
			String linkrole,
			String axis, int depth) {

		// The inner search can return the same member several times, through several hypercubes or
		// through the sibling steps.
		List<DomainMember> list = filterMemberDRSSelectionExInner2(
			taxnomy,
			dimention,
			eldecl,
			startMem,
			linkrole,
			axis, depth);

		// remove duplicate domain members
		LinkedHashSet<DomainMember> set = new LinkedHashSet<DomainMember>();
		// The LinkedHashSet keeps the first occurrence in original order and relies on
		// DomainMember equality.
		set.addAll(list);

		return new ArrayList<DomainMember>(set);
	}


	/**
     * filterMemberDRSSelectionExInner2
     * @param taxnomy
     * @param axis
     * @param depth
     * @param startMem
     * @return List
     */
	public static List<DomainMember> filterMemberDRSSelectionExInner2(
			DimensionalTaxonomy taxnomy,
			ElementDecl dimention,
			ElementDecl eldecl,
			ElementDecl startMem,
			String linkrole,
			String axis, int depth) {

    	// Members are collected for every primary item whose inherited hypercubes include the
    	// explicit dimension dimention. Primary items come from eldecl, or from the taxonomy roots
    	// when eldecl is null.
    	List<DomainMember> list = new ArrayList<DomainMember>();
    	PrimaryItemList primaryItems = null;
    	// 1. Get Primary Item
    	if (eldecl != null) {
    		primaryItems = taxnomy.getPrimaryItems(eldecl);
    	} else {
    		primaryItems = taxnomy.getRootPrimaryItems();
    	}
    	for (int i = 0, l = primaryItems.size(); i < l; i++) {
    		PrimaryItem item = primaryItems.get(i);
    		// A non-null linkrole restricts the search to primary items in that role; null accepts
    		// all roles.
    		if( linkrole != null && !linkrole.equals( item.getXLinkRole() ) ){
    			// ignore dr-set
    			continue;
    		}

    		HasHypercubeRelationshipList has_hypercubes = item.getInheritedHasHypercubeRelationships();
    		for (int j = 0, m = has_hypercubes.size(); j < m; j++) {
    			HypercubeDimensionRelationshipList hypercube_drs = has_hypercubes.get(j).getHypercube().getHypercubeDimensionRelationships();
    			for (int k = 0, n = hypercube_drs.size(); k < n; k++) {
    				DimensionItem d_item = hypercube_drs.get(k).getDimensionItem();
    				// Typed and other non-explicit dimensions have no domain-member tree, so they
    				// are skipped.
    				if (d_item.getType() != DimensionItemType.EXPLICIT) {
    					// 2. Get Explicit Dimension Item
    					continue;
    				}
    				ExplicitDimensionItem e_item = (ExplicitDimensionItem)d_item;
    				if (!e_item.getElementDecl().equals(dimention)) {
    					continue;
    				}
    				DimensionDomainRelationshipList domain_drs = e_item.getDimensionDomainRelationships();

    				if (startMem != null) {
        				// If startMem is not in this dimension's domain relationships, nothing is
        				// added for this dimension.
        				DomainMember member = DimensionalTaxonomyUtils.getDomainMember(domain_drs, null, startMem, false);

    					if (member != null){
    						// follow "start member" specification cases
    						if( SEARCH_LINK_AXIS_DESCENDANT_OR_SELF.equals(axis)
									|| SEARCH_LINK_AXIS_CHILD_OR_SELF.equals(axis)
									|| SEARCH_LINK_AXIS_ANCESTOR_OR_SELF.equals(axis)
									|| SEARCH_LINK_AXIS_PARENT_OR_SELF.equals(axis)){
    							// add start member
    							list.add(member);
    						}
						// The return value is the start member's parent, found only on sibling
						// axes; on all other axes it is null.
						DomainMember startParentMem = appendMemberWishAxis2(member, axis, depth, list, domain_drs);

						if( startParentMem != null ) {
							// A recursive "child" search of depth 1 from the parent yields the
							// start member's siblings, passed through the wrapper so duplicates
							// are already removed.
							List<DomainMember> startSibilingList = filterMemberDRSSelectionEx2(
									taxnomy,
									dimention,
									eldecl,
									startParentMem.getElementDecl(),
									linkrole,
									"child", 1
									);

							// For sibling and sibling-or-descendant, the start member itself is
							// taken out; sibling-or-self keeps it.
							if("sibling".equals(axis)
									|| "sibling-or-descendant".equals(axis)){
									// if sibling mode, remove the member itself
									startSibilingList.remove(member);
								}
							list.addAll(startSibilingList);
						}
    					}
    				} else {
    					// ignore "start member" specification cases
    					appendMemberWishAxis2(null, axis, depth, list, domain_drs);
    				}
    			}
    		}
    	}

    	return list;
    }

    /**
     * appendMemberWishAxis2
     * @param startMem
     * @param axis
     * @param depth
     * @param list
     * @param domain_drs
     * @return DomainMember
     */
    private static DomainMember appendMemberWishAxis2(
			DomainMember startMem,
			String axis, int depth,
			List<DomainMember> list,
			DimensionDomainRelationshipList domain_drs) {

    	if (axis == null) {
			return null;
		}

		// axis name
		if (!LINK_AXIS_NAME_SET.contains(axis) &&
				!LINK_AXIS_OR_SELF_NAME_SET.contains(axis) ) { // unknown axis
			return null;
		}

		DomainMember startMemParent = null;
		if (("sibling".equals(axis)
				|| SEARCH_LINK_AXIS_SIBLING_OR_SELF.equals(axis)
				|| "sibling-or-descendant".equals(axis)
				|| SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT_OR_SELF.equals(axis))
				&& startMem != null) {
			// A member has at most one parent here, so this loop runs zero or one time. It adds
			// the parent's direct children, then removes the parent and the start member from the
			// list.
			DomainMemberList ancestors = createParentDomainMemberList2(startMem);// get parent
			for (int i = 0, l = ancestors.size(); i < l; i++) {
				DomainMember nextStartNode = ancestors.get(i);
				startMemParent = nextStartNode;
    			appendMemberWishAxisSub2(
    				true,     // search descendant link
				    1,        // current level
				    1,        // level limit
				    nextStartNode,
    				list);
    			list.remove(startMemParent);
			}
			list.remove(startMem);
		}

		// setup generations
		boolean isdescendant = true;
		// As in the link search, parent and child limit the depth to 1, parent and ancestor walk
		// upward, and 0 means unlimited.
		if ("parent".equals(axis)
				|| "child".equals(axis)
				|| SEARCH_LINK_AXIS_PARENT_OR_SELF.equals(axis)
				|| SEARCH_LINK_AXIS_CHILD_OR_SELF.equals(axis) ) {
			depth  = 1;
		}
		if ("parent".equals(axis)
				|| SEARCH_LINK_AXIS_PARENT_OR_SELF.equals(axis)
				|| "ancestor".equals(axis)
				|| SEARCH_LINK_AXIS_ANCESTOR_OR_SELF.equals(axis) ) {
			isdescendant = false;
		}
		if( depth == 0 /* 0=any */) {
			depth = Integer.MAX_VALUE;
		}

		// Plain sibling axes add nothing beyond the sibling step.
		if ("sibling".equals(axis)
				|| SEARCH_LINK_AXIS_SIBLING_OR_SELF.equals(axis)) {
			// sibling only: no further search
		} else if (startMem != null) {
    		appendMemberWishAxisSub2(
					isdescendant,
				    1,                // current level
				    depth,      // level limit
						startMem,
						list);
		} else {
			// Without a start member, only downward axes produce results, and ancestor-type axes
			// add nothing.
			if (isdescendant) {
				// all
				DimensionDomainRelationshipList rootLinks = domain_drs;
				for (int j = 0, k = rootLinks.size(); j < k; j++) {
					startMem = rootLinks.get(j).getDomainMember();
					// Each root member is added before its descendants. Example: axis "child" with
					// no start member gives every root followed by its direct children.
					list.add(startMem);
					appendMemberWishAxisSub2(
						isdescendant,
					    1,                // current level
					    depth,      // level limit
							startMem,
							list);
				}
			} else {
				// ancestor -> do nothing
			}
		}

    	return startMemParent;
    }

    /**
     * appendMemberWishAxisSub2
     * @param isDescendant
     * @param level
     * @param levelMax
     * @param startMem
     * @param list
     */
    private static void appendMemberWishAxisSub2(
    		boolean isDescendant,
    		int level, int levelMax,
    		DomainMember startMem,
    		List<DomainMember> list) {

    	// level limit
    	if (levelMax < level) {
    		// Same level rule as the link helper: levelMax 1 adds only the members directly next
    		// to startMem.
    		return;
    	}

    	DomainMemberList memberList = null;
    	if (startMem != null) {
			// Downward steps use the member's children; upward steps use its single parent wrapped
			// as a list.
			if (isDescendant) {
				memberList = startMem.getChildren();
			} else {
				memberList = createParentDomainMemberList2(startMem);
			}

			for (int i = 0, l = memberList.size(); i < l; i++) {
				DomainMember mem = memberList.get(i);

				// Members are appended in pre-order and, unlike the link helper, with no check for
				// duplicates.
				list.add(mem);

				appendMemberWishAxisSub2(
						isDescendant,
						level+1,
						levelMax,
						mem,
						list);
			}
    	}
    }

	/**
	 * Wraps the parent in a list of zero or one entries so the sibling and ancestor code can loop
	 * over it like a child list. A root member yields an empty list.
	 */
	private static DomainMemberList createParentDomainMemberList2(DomainMember member) {
    	DomainMemberListImpl list = new DomainMemberListImpl();
    	if (member.getParent() != null) {
    		list.add(member.getParent());
    	}
    	return list;
    }
}
