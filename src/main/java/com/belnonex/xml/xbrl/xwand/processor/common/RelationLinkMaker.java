/*
 * Walks the graph of RelationLinks of one document, with subclasses supplying the root links, the
 * arcrole types and the anchor checks. checkLinks runs the anchor and locator checks from each
 * root link. embedLinkInformation walks depth-first from each root and binds every locator to the
 * anchor of its link. It reports a locator bound to two anchors and groups the link-information
 * pairs by the XLinkDecl that owns the source locator. When setCheckCycles(true) has been called
 * beforehand, each root link is also checked for arc loops after it is walked.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcNetworkSet;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * Create value of RelationLink interface
 */
public abstract class RelationLinkMaker extends LinkMakerBase implements XBRLNamespaceURIs, XBRLWords {
	
	/**
	 * False until setCheckCycles(true) is called, so by default no arc-loop check runs during
	 * embedLinkInformation.
	 */
	private boolean m_checkCycles;
	
	public RelationLinkMaker(DocumentBuilder docBuilder, 
			Transformer transformer, 
			XBRLErrorHandler errHandler, 
			XBRLEntityResolver entityResolver) {
		super(docBuilder, transformer, errHandler, entityResolver);
	}
	
	
	
	protected final void checkLinks(XBRLDocument doc) 
			throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, 
				UnsupportedEncodingException, XBRLProcessorException {
		LinkList links = getRootRelationLinks(doc);

		// One map is shared by every root link in this call, while each root gets its own visited
		// set below.
		HashMap loc;
		loc = new HashMap();
		
		int linkCount = links.size();
		for (int i=0; i<linkCount; i++) {
			RelationLink link = (RelationLink)links.get(i);

			// A fresh visited set per root means a link reachable from two roots is checked once
			// under each of them.
			checkAnchors(link, new HashSet());

			checkLocators(doc, link, loc, new HashSet());
		}
	} 


	protected final void checkLocators(XBRLDocument doc, 
			RelationLink correctParentLink, 
			Map correctParentHrefMap, 
			Set vis) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
	}

	/**
	 * Compares the destination locators paired with loc1 in link1 against those paired with loc2
	 * in link2. Example: loc1 leads to {A, B}. If loc2 leads to {A, C}, C fails the contains test
	 * and the method returns false. If loc2 leads to {A}, the sizes differ (2 vs 1) and it returns
	 * false. If loc2 leads to {A, B}, it returns true. When neither locator has any arcs, both
	 * sets are empty and the result is true.
	 */
	protected final boolean hasSameChildLocators(RelationLink link1, 
			Locator loc1, RelationLink link2, Locator loc2) {
		
		HashSet/*<Locator>*/ locs1; //children Locators paired with loc1
		locs1 = new HashSet/*<Locator>*/();
		HashSet/*<Locator>*/  locs2; //children Locators paired with loc2
		locs2 = new HashSet/*<Locator>*/();

		LinkList children;
		
		children = link1.getChildren();
		for (int i=0; i<children.size(); i++) {
			RelationLink rlink = (RelationLink)children.get(i);
			// The parent link holds the pairs for each child, so link1 is asked for the pairs
			// keyed by its child.
			LinkInformationList lis = link1.getLinkInformationList(rlink);
			for (int j=0; j<lis.size(); j++) {
				LinkInformation info = lis.get(j);
				Locator srcLoc = info.getSrcLocator();
				Locator destLoc = info.getDestLocator();
				if (srcLoc == loc1) {
					locs1.add(destLoc);
				}
			}
		}

		children = link2.getChildren();
		for (int i=0; i<children.size(); i++) {
			RelationLink rlink = (RelationLink)children.get(i);
			LinkInformationList lis = link2.getLinkInformationList(rlink);
			for (int j=0; j<lis.size(); j++) {
				LinkInformation info = lis.get(j);
				Locator srcLoc = info.getSrcLocator();
				Locator destLoc = info.getDestLocator();
				if (srcLoc == loc2) {
					if (! locs1.contains(destLoc)) {
						return false;
					}
					locs2.add(destLoc);
				}
			}
		}

		// The contains test above makes locs2 a subset of locs1, and equal sizes then make the two
		// sets equal.
		if (locs1.size() != locs2.size())
			return false;

		return true;
	}


	/**
	 * Mirror of hasSameChildLocators for source locators. Here the pairs are read from each parent
	 * link, keyed by link1 or link2, because the parent owns them.
	 */
	protected final boolean hasSameParentLocators(RelationLink link1, 
			Locator loc1, RelationLink link2, Locator loc2) {
		
		HashSet/*<Locator>*/ locs1;	//parent Locators paired with loc1
		locs1 = new HashSet/*<Locator>*/();
		HashSet/*<Locator>*/  locs2;	//parent Locators paired with loc2
		locs2 = new HashSet/*<Locator>*/();

		LinkList parents;

		parents = link1.getParents();
		for (int i=0; i<parents.size(); i++) {
			RelationLink rlink = (RelationLink)parents.get(i);
			LinkInformationList lis = rlink.getLinkInformationList(link1);
			for (int j=0; j<lis.size(); j++) {
				LinkInformation info = lis.get(j);
				Locator srcLoc = info.getSrcLocator();
				Locator destLoc = info.getDestLocator();
				if (destLoc == loc1) {
					locs1.add(srcLoc);
				}
			}
		}

		parents = link2.getParents();
		for (int i=0; i<parents.size(); i++) {
			RelationLink rlink = (RelationLink)parents.get(i);
			LinkInformationList lis = rlink.getLinkInformationList(link2);
			for (int j=0; j<lis.size(); j++) {
				LinkInformation info = lis.get(j);
				Locator srcLoc = info.getSrcLocator();
				Locator destLoc = info.getDestLocator();
				if (destLoc == loc2) {
					if (! locs1.contains(srcLoc)) {
						return false;
					}
					locs2.add(srcLoc);
				}
			}
		}
		
		if (locs1.size() != locs2.size())
			return false;

		return true;
	}

		
	
	
	
	
	/**
	 * Fills map with one LinkInformationListImpl per XLinkDecl. It also fills linfoMap with
	 * locator-to-anchor bindings, and both accumulate across all root links of the document.
	 */
	protected final void embedLinkInformation(XBRLDocument doc, 
		Map/*<XLinkDecl, LinkInformationListImpl>*/ map, /*output variable*/
		Map/*<Locator, Anchor>*/ linfoMap, 
		Map anchLoc, 
		Set defId, 
		Set parLoc0) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {

		// Created once and passed to every checkArcLoop call in this method, so it carries state
		// from one root link to the next.
		HashSet stoppableLinks = new HashSet();
		ArcroleType[] arcroleTypes = getArcroleTypes(doc);

		ArcNetworkSet arcNetworkSet = new ArcNetworkSet(arcroleTypes);
		
		Instance inst = (doc instanceof Instance)? (Instance)doc : null;
		TaxonomySetImpl taxoSet = XBRLUtils.getRelatedTaxonomySet(doc);
		// The target is the document itself when it is an Instance, otherwise the taxonomy set
		// related to it.
		Object refineryTarget = ((inst != null) ? inst : taxoSet);
		
		
		LinkList links = getRootRelationLinks(doc);
		int linkCount = links.size();
		for (int i=0; i<linkCount; i++) {
			RelationLink link = (RelationLink)links.get(i);
			
			// Each root walk starts with an empty visited set, so links shared between roots are
			// walked again under each root.
			Set vis = new HashSet();
			embedLinkInformation(refineryTarget, doc, link, 
					map, linfoMap, anchLoc, defId, parLoc0, vis);
			
			if (m_checkCycles) {
				try {
					((RelationLinkInt)link).checkArcLoop(stoppableLinks, arcNetworkSet);
				} catch (XBRLDataException e) {
					// A loop error is passed to the error handler rather than thrown, so the
					// remaining root links are still walked.
					dataModelCreationError(e, null, doc.getSystemId());
				}
			}
		}
	}



	/**
	 * Recursive depth-first step. The link is marked visited before its children are expanded, so
	 * a cycle of links ends the recursion instead of looping.
	 */
	private void embedLinkInformation(Object refineryTarget,
			XBRLDocument doc, 
			RelationLink parentLink, 
			Map/*<XLinkDecl, LinkInformationListImpl>*/ arcInfoMap, /*output variable*/
			Map linkMap, 
			Map elementMap, 
			Set declIds, 
			Set curParentLocs, 
			Set vis) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {

		if (vis.contains(parentLink)) {
			return;
		}
		vis.add(parentLink);


		LinkList children = parentLink.getChildren();
		int childCount = children.size();
		for (int i=0; i<childCount; i++) {
			RelationLink childLink = (RelationLink)children.get(i);
			LinkInformationList lis = parentLink.getLinkInformationList(childLink);
			// The missing pairs are reported, but the child link is still walked by the recursive
			// call below.
			if (lis.size() == 0) {
				reportError_ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK(parentLink, childLink);
			}
			for (int j=0; j<lis.size(); j++) {
				LinkInformation pair = lis.get(j);
				Locator parentLocator = pair.getSrcLocator();
				Locator childLocator = pair.getDestLocator();

				// Skipped pairs are neither bound in linkMap nor added to the output lists. By
				// default nothing is skipped.
				if (isIgnorableArc(parentLocator, pair.getArc(), childLocator)) {
					continue;
				}
				
				XLinkDecl parOwner = parentLocator.getOwnerXLinkDecl();

				// Only pairs whose source locator belongs to an extended link of this document are
				// kept. Arcs coming from other documents are left out.
				if (parOwner.getOwnerDocument() != doc) {	//only arcs whose link is defined in the doc
					continue;
				}
				// The anchors are compared by reference. The put below then overwrites the
				// binding, so after a conflict the locator stays bound to the anchor seen last.
				if (linkMap.containsKey(parentLocator)
					&& linkMap.get(parentLocator)
						!= parentLink.getAnchor()) {
					reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(doc, parentLocator);
				}
				
				if (linkMap.containsKey(childLocator)
					&& linkMap.get(childLocator)
						!= childLink.getAnchor()) {
					reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(doc, childLocator);
				}
				linkMap.put(parentLocator, parentLink.getAnchor());
				linkMap.put(childLocator, childLink.getAnchor());
				// Resource locators are embedded into elementMap only when getLinkType() returns
				// 0.
				if (getLinkType() == 0) {
					embedResourceLocator(parentLink.getAnchor(), parentLocator, elementMap);
					embedResourceLocator(childLink.getAnchor(), childLocator, elementMap);
				}

				// The list for a given XLinkDecl is created on its first pair and then extended.
				// Pairs are added in walk order, and the same pair can be added again if the same
				// links are walked from another root.
				LinkInformationListImpl infoList = (LinkInformationListImpl)arcInfoMap.get(parOwner);
				if (infoList == null) {
					//new
					infoList = new LinkInformationListImpl();
					arcInfoMap.put(parOwner, infoList);
				} // else already exists
				infoList.add(pair);
			}

			// The child is walked even when all of its pairs were skipped or none existed.
			embedLinkInformation(refineryTarget, doc, childLink, 
					arcInfoMap, linkMap, elementMap, declIds, curParentLocs, vis);
		}
	}

	
	
	protected abstract ArcroleType[] getArcroleTypes(XBRLDocument doc);
	
	
	protected abstract LinkList getRootRelationLinks(XBRLDocument doc);
	
	protected abstract void checkAnchors(RelationLink parentLink, 
							Set vis)
									throws XBRLProcessorException, 
										NumberFormatException, 
										NullPointerException, 
										IndexOutOfBoundsException,
										UnsupportedEncodingException;
	
	
	/**
	 * Default keeps every arc. Subclasses override this to drop pairs before any binding or
	 * recording.
	 */
	protected boolean isIgnorableArc(Locator parentLoc, Arc arc, Locator childLoc) {
		return false;
	}
	


	public final void setCheckCycles(boolean b) {
		m_checkCycles = b;
	}
	
	protected final String getNamespace(RelationLink parentLink) {
		return getNamespace(parentLink.getAnchor());
	}

	protected final String getName(RelationLink parentLink) {
		return getName(parentLink.getAnchor());
	}

	
	/**
	 * Passes the namespace and name of both anchors as message arguments and both links as
	 * embedded objects. Whether reporting stops processing depends on the error handler.
	 */
	private void reportError_ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK(
			RelationLink parentLink, 
			RelationLink childLink) throws XBRLProcessorException {
			
		String[] args = new String[] {
			getNamespace(parentLink),
			getName(parentLink),
			getNamespace(childLink),
			getName(childLink),
		};
		
		Object[] embeds = new Object[] {
				parentLink,
				childLink,
		};
		
		errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK,
				args, embeds));
	}

}
