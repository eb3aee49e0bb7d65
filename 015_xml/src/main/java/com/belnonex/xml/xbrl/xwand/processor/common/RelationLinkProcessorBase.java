/*
 * Builds a graph of RelationLink nodes, one per anchor, from the XLink extended links that the
 * XLinkProcessor found in loaded linkbases. It attaches a LinkInformation for each arc whose ends
 * both resolve to anchors, and an IsolatedLinkInformation for each locator that starts no arc.
 * processLinks walks declarations, starting locators, arcs and ending locators, and links each
 * left anchor to each right anchor. Afterwards it adds isolated links, repairs the root list of
 * the target object sg, and can check arc loops. Subclasses supply anchor lookup, link creation,
 * root-list storage and validation, while the anchor and link maps below carry state between these
 * steps until clear is called.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcNetworkSet;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Abstract base class for relation link processors.
 * Put common methods and variables for relation link processors.
 */
public abstract class RelationLinkProcessorBase extends LinkProcessorBase{
	/**
	 * Anchor to RelationLink for everything reachable in sg. initAnchorMap replaces it with the
	 * subclass's map, and getOrCreateLink extends it, so one anchor always resolves to the same
	 * node.
	 */
	private OrderedHashMap anchorToLinkMap = new OrderedHashMap();
	/**
	 * Links created by getOrCreateLink, keyed by anchor in insertion order; collectRootLinks and
	 * addUnvisitedRootLinks decide which of them become roots.
	 */
	private OrderedHashMap newLinks = new OrderedHashMap();
	/**
	 * Every link used as either end of a linked arc, new or pre-existing; checkArcLoops starts
	 * from these.
	 */
	private OrderedHashMap touchedLinks = new OrderedHashMap();
	private boolean checkCycles;
	/**
	 * Snapshot of the links already in the anchor map when processing began, taken by
	 * initAnchorMap.
	 */
	private Set existingLinks = new HashSet();
	/**
	 * Same links as newLinks, kept as a set for the membership test in isNewLink.
	 */
	private Set createdLinks = new HashSet();
	


	/**
	 * Creates a new instance of RelationLinkProcessorBase.
	 * @param builder a DocumentBuilder
	 * @param transformer a Transformer
	 * @param errHandler a custom error handler implementation of XBRLErrorHandler
	 * @param entResolver a custom entity resolver implementation of XBRLEntityResolver
	 */
	public RelationLinkProcessorBase(DocumentBuilder builder, Transformer transformer, XBRLErrorHandler errHandler,XBRLEntityResolver entResolver){
		super(builder, transformer, errHandler,entResolver);
		// Arc loop checking is on unless setCheckCycles(false) is called; clear does not reset
		// this flag.
		checkCycles = true;
	}
	

	
	/**
	 * Clears internal state.
	 */
	public final void clear(){
		super.clear();
		// Fresh maps are needed because iterators from earlier calls may still be held; the next
		// processLinks reseeds anchorToLinkMap through initAnchorMap.
		anchorToLinkMap = new OrderedHashMap();
		newLinks = new OrderedHashMap();
		touchedLinks = new OrderedHashMap();
		existingLinks = new HashSet();
		createdLinks = new HashSet();
	}

	/**
	 * Processes links and builds the relation links between their anchors.
	 * @param sg a Object
	 * @param xlinkProcessor a XLinkProcessor
	 * @param pi a ProcessInformation
	* @throws XBRLProcessorException
	* @throws XMLDocumentNotLoadedException
	* @throws IOException
	* @throws SAXException
	*/
	protected void processLinks(Object sg, XLinkProcessor xlinkProcessor, ProcessInformation pi)
		throws XBRLProcessorException, XMLDocumentNotLoadedException, IOException,SAXException
	{
		// Without a data set nothing is built and the root list of sg is left untouched.
		XLinkDataSet links = xlinkProcessor.getDataSet();
		if(links == null){
			return;
		}

		// Shared helpers come from ProcessInformation; any that is null is replaced by a fresh
		// instance below that lives only in this call.
		LinkInfoMaker lim = pi.linkInfoMaker;
		Set locChecker = pi.locChecker;
		Map isoLocMap = pi.isoLocMap;
		Map xlDeclToArcCheckerMap = pi.xlDeclToArcCheckerMap;
		RoleRefChecker roleRefChecker = pi.roleRefChecker;

		// isProcessed turns true at the first declaration with a known owner document and gates
		// both lazy setup and all post-processing; setPointerOfParents records that a link edge
		// was rolled back so empty roots are pruned at the end.
		boolean isProcessed = false;
		boolean setPointerOfParents = false;
		short linkType = getLinkType();

		// get XLink declarations
		XLinkDeclarationHashtable declaredLinks = links.getXLinkDeclarations();

		// get each of linkbase that is processing
		NodeList linkbases = xlinkProcessor.getDocuments();

		int linkbasesLength = linkbases.getLength();
		for(int i = 0; i < linkbasesLength; i++)
		{
			Node linkbase = linkbases.item(i);
			// Declarations are keyed by Document, so a linkbase element node is mapped to its
			// owner document first.
			XLinkDeclarationList declList = declaredLinks.get(linkbase.getNodeType() == Node.DOCUMENT_NODE ?
				(Document)linkbase : linkbase.getOwnerDocument());

			if(declList == null) // this linkbase doesn't declare any links. do nothing
				continue;

			int size = declList.getLength();
			for(int s = 0; s < size; s++)
			{
				XLinkDeclaration decl = (XLinkDeclaration)declList.item(s);

				XBRLDocumentInt linkbaseXBRLDocument = getOwnerDocument(decl,pi);
				if(linkbaseXBRLDocument == null)
				{
					continue;
				}

				// Setup runs at most once per call, so initAnchorMap snapshots the pre-existing
				// links before any new link is created.
				if(!isProcessed)
				{
					if(lim == null) lim = new LinkInfoMaker(this,getErrorHandler(),getQNameResolver());
					if(locChecker == null) locChecker = new HashSet();
					if(isoLocMap == null) isoLocMap = new LinkedHashMap();
					if(xlDeclToArcCheckerMap == null) xlDeclToArcCheckerMap = new HashMap();
					if(roleRefChecker == null) roleRefChecker = new RoleRefChecker();

					initAnchorMap(sg);
					isProcessed = true;
				}

				Set duplicatedPrefixSet = (Set)pi.xbrlDocToDupPrefixSetMap.get(linkbaseXBRLDocument);
				XLinkDecl xlinkDecl = lim.getXLinkDecl(decl,linkType,linkbaseXBRLDocument, roleRefChecker,duplicatedPrefixSet,m_custumName);

				// A declaration already held by the document is not added twice; the add is
				// synchronized on the document object, and a runtime failure is reported through
				// dataModelCreationError instead of aborting the run.
				if(!linkbaseXBRLDocument.getXLinkDecls().contains(xlinkDecl)) {//Ignore the same linkbase
					try{
						synchronized(linkbaseXBRLDocument){
							addXLinkDecl(linkbaseXBRLDocument,xlinkDecl);
						}
					}catch(RuntimeException runtimeException){
						dataModelCreationError(runtimeException, decl.getDefinition(), linkbaseXBRLDocument.getSystemId());
					}
				}

				LocatorList locatorList1 = decl.getLocators();
				int size1 = locatorList1.getLength();
				for(int l1 = 0; l1 < size1; l1++)
				{
					Locator locator1 = locatorList1.item(l1);
					Node locNode1 = locator1.getDefinition();
					// Locators that start no arc are kept with their declaration for
					// addIsolatedLinks, which skips any that were later reached as an arc end.
					if(!xlinkProcessor.isStartingResourceLocator(locator1)){
						isoLocMap.put(locator1,xlinkDecl);
						continue;
					}

					// locChecker holds locators already handled, so checkLocator runs once per
					// locator; entries are added only after their arcs are processed.
					if(!locChecker.contains(locator1)){
						checkLocator(linkbaseXBRLDocument,locator1);
					}
					
					com.belnonex.xml.xbrl.xwand.common.Locator xwandLocator1 = lim.getLocator(locator1,linkType,xlinkDecl, roleRefChecker,duplicatedPrefixSet,m_custumName);

					// get anchors of locator1
					NodeSet resourceSet1 = locator1.getResources();
					// When no anchor and no resource exist and the locator is outside the instance
					// or taxonomy set, a referenced document may still need loading.
					Anchor[] anchors1 = getAnchors(sg,locator1,pi);
					if(isDocumentReloadEnabled() && anchors1.length == 0 && resourceSet1.getLength() == 0 && !isContainedInInstanceOrTaxonomySet(linkbaseXBRLDocument,locator1,pi)){
						documentNotLoaded(linkbaseXBRLDocument,locator1,pi);
					}
					for(int a1 = 0; a1 < anchors1.length; a1++)
					{
						// Resources and anchors are paired by index; when there are fewer
						// resources than anchors, the resource is null.
						Node resource1 = resourceSet1.getLength() > a1 ? resourceSet1.item(a1) : null;

						Anchor leftAnchor = anchors1[a1];
						// A null anchor is either a missing document, an error reported by
						// noAnchorsFound, or an ignorable case that only sets m_retXlProc; the
						// arcs are still walked so right ends get checked, but no link is made.
						if(leftAnchor == null)
						{
							// at least one resource is not in the SG
							if(resource1 == null && !isContainedInInstanceOrTaxonomySet(linkbaseXBRLDocument,locator1,pi))
							{
								if(isDocumentReloadEnabled() && resourceSet1.getLength() == 0){
									documentNotLoaded(linkbaseXBRLDocument,locator1,pi);
								}
							}else if(!isIgnorableAnchor(locator1,null,null)){
								noAnchorsFound(linkbaseXBRLDocument,locator1,resource1);
							}else{
								 this.m_retXlProc = true;
							 }
							
						}

						ArcList arclist = xlinkProcessor.getArcsByStartingResourceLocator(locator1);
						int size2 = arclist.getLength();
						for(int s2 = 0; s2 < size2; s2++)
						{
							Arc arc = arclist.item(s2);

							Node arcNode = arc.getDefinition();
							// A link type of 0 disables the arc element name check.
							if(linkType != 0 && !LinkbaseUtils.isArc(linkbaseXBRLDocument,arcNode,linkType)){
								reportError_ERROR_INVALID_ARC_ELEMENT_NAME(linkbaseXBRLDocument,arc);
							}

							com.belnonex.xml.xbrl.xwand.common.Arc ar = lim.getArc(arc,linkType,xlinkDecl, roleRefChecker,duplicatedPrefixSet,m_custumName);

							// get the right end of the arc
							LocatorList locatorList2 = xlinkProcessor.getEndingResourceLocators(arc);
							int size3 = locatorList2.getLength();
							for(int l2 = 0; l2 < size3; l2++)
							{
								Locator locator2 = locatorList2.item(l2);
								Node locNode2 = locator2.getDefinition();
								if(!locChecker.contains(locator2)){
									checkLocator(linkbaseXBRLDocument,locator2);
								}
								
								com.belnonex.xml.xbrl.xwand.common.Locator xwandLocator2 = lim.getLocator(locator2,linkType,xlinkDecl, roleRefChecker,duplicatedPrefixSet,m_custumName);

								// get anchors of locator2
								NodeSet resourceSet2 = locator2.getResources();
								Anchor[] anchors2 = getAnchors(sg,locator2, pi);
								if(isDocumentReloadEnabled() && anchors2.length == 0 && resourceSet2.getLength() == 0 && !isContainedInInstanceOrTaxonomySet(linkbaseXBRLDocument,locator2,pi)){
									documentNotLoaded(linkbaseXBRLDocument,locator2,pi);
								}

								for(int a2 = 0; a2 < anchors2.length; a2++)
								{
									Node resource2 = resourceSet2.getLength() > a2 ? resourceSet2.item(a2) : null;

									Anchor rightAnchor = anchors2[a2];
									// For a missing right anchor with no resource outside the
									// loaded set, the pair is skipped; otherwise the error or
									// ignore path runs and the pair check below does nothing.
									if(rightAnchor == null)
									{
										// at least one resource is not in the SG
										if(resource2 == null && !isContainedInInstanceOrTaxonomySet(linkbaseXBRLDocument,locator2,pi))
										{
											if(isDocumentReloadEnabled() && resourceSet2.getLength() == 0){
												documentNotLoaded(linkbaseXBRLDocument,locator2,pi);
											}
											continue;
										}
										if(!isIgnorableAnchor(locator1, arc, locator2)){
											noAnchorsFound(linkbaseXBRLDocument,locator2,resource2);
										}else{
											this.m_retXlProc = true;
										}
									}

									if(leftAnchor != null && rightAnchor != null)
									{
										// isIgnorableArc gets a null destination, so only the
										// start locator and arc can decide it.
										if(isIgnorableArc(locator1, arc, null)) {
											this.m_retXlProc = true;
											continue;
										}
										String labelOfLeftNode = xwandLocator1.getLabel();
										String labelOfRightNode = xwandLocator2.getLabel();
										// Signatures are kept per declaration; a pair of labels
										// already met through a different arc object is a
										// duplicate error, while the same arc met again for
										// another anchor pair is not, since the test compares by
										// identity.
										String signature = Utils.getSignature(labelOfLeftNode, labelOfRightNode);
										Map arcSigToArcMap = (Map)xlDeclToArcCheckerMap.get(xlinkDecl);

										if(arcSigToArcMap == null){
											arcSigToArcMap = new HashMap();
											xlDeclToArcCheckerMap.put(xlinkDecl,arcSigToArcMap);
										}
										if(arcSigToArcMap.containsKey(signature) && arcSigToArcMap.get(signature) != ar){
											reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(linkbaseXBRLDocument,arc,labelOfLeftNode,labelOfRightNode);
										}
										arcSigToArcMap.put(signature,ar);

										checkLinkedAnchors(
											linkbaseXBRLDocument,
											leftAnchor,
											rightAnchor,
											xwandLocator1,
											xwandLocator2,
											ar,
											resource1,
											resource2,
											arcNode,
											locChecker);

										// A child edge is added only once per parent, but each
										// further arc between the same anchors still adds its own
										// LinkInformation.
										RelationLink leftLink = getOrCreateLink(sg,leftAnchor);
										RelationLink rightLink = getOrCreateLink(sg,rightAnchor);
										if(!rightLink.getParents().contains(leftLink)){
											addChild(leftLink,rightLink);
										}

										LinkInformation info = xlinkDecl.createLinkInformation(xwandLocator1,xwandLocator2,ar);

										// A definition locator is registered only when the paired
										// resource is the locator element itself.
										if(resource1 == locNode1) {
											registDefinitionLocator(leftAnchor,xwandLocator1);
										}

										if(resource2 == locNode2) {
											registDefinitionLocator(rightAnchor,xwandLocator2);
										}

										// If either add fails, the info is removed from both
										// holders, and the child edge too once no info remains
										// between the pair, so the graph never keeps a half-added
										// arc; the flag then triggers pruning of empty roots.
										try{
											addLinkInformation(xlinkDecl,info);
											addLinkInformation(leftLink,rightLink,info);
										}catch(RuntimeException runtimeException){
											if(!xlinkDecl.getLinkInformationList().contains(info) ||
											!leftLink.getLinkInformationList(rightLink).contains(info)){
												leftLink.removeLinkInformation(rightLink,info);
												xlinkDecl.removeLinkInformation(info);
												if(leftLink.getLinkInformationList(rightLink).size() == 0){
													leftLink.removeChild(rightLink);
												}
												setPointerOfParents = true;
											}
											dataModelCreationError(runtimeException, resource2,linkbaseXBRLDocument.getSystemId());
										}
									}

								} // anchor2

								// Both the wrapper and raw locators are marked after each ending
								// locator, so checkLocator is not repeated and addIsolatedLinks
								// skips locators that appeared in arcs.
								locChecker.add(xwandLocator1);
								locChecker.add(locator1);
								locChecker.add(xwandLocator2);
								locChecker.add(locator2);
							}
						}
					}
				}
			}
		}

		// With no usable declarations, roots and loops are left as they were.
		if(!isProcessed){
			return;
		}

		// Order matters: pre-existing roots that gained a new parent are dropped before new roots
		// are chosen, and loop checking sees the final graph.
		addIsolatedLinks(sg,pi,locChecker,isoLocMap,lim,roleRefChecker);
		removeNonExistentParents(sg);
		HashSet linksToAdd = new HashSet();
		collectRootLinks(sg,linksToAdd);
		addUnvisitedRootLinks(sg,linksToAdd);
		if(setPointerOfParents) {
			removeEmptyRootLinks(sg);
		}
		if(checkCycles) {
			checkArcLoops(sg);
		}
	}
	/**
	 * Sets whether arc loops are checked after the links are processed (on by default).
	 * @param b a boolean 
	 */
	public final void setCheckCycles(boolean b) {
		checkCycles = b;
	}
	
	/**
	 * Retrieves the anchors of the locator.
	 */
	abstract protected Anchor[] getAnchors(Object sg,Locator loc,ProcessInformation pi) throws XBRLProcessorException;
	/**
	 * Retrieves an anchor to RelationLink map.
	 */
	abstract protected OrderedHashMap createAnchorToRelationLinkMap(Object sg);
	/**
	 * Creates a RelationLink.
	 */
	abstract protected RelationLink createRelationLink(Object sg);
	/**
	 * Retrieves a root RelationLink list
	 */
	abstract protected LinkList getRootRelationLinks(Object sg);
	/**
	 * Adds a root RelationLink.
	 */
	abstract protected void addRootRelationLink(Object sg,RelationLink link);
	/**
	 * Removes a root RelationLink
	 */
	abstract protected void removeRootRelationLink(Object sg,RelationLink link);
	/**
	 * Retrieves the arcrole types used for arc loop checking.
	 */
	abstract protected ArcroleType[] getArcroleTypes(Object sg);
	/**
	 * Adds a child link to the parent link.
	 */
	protected void addChild(RelationLink parent,RelationLink child){
		// Kept as a hook so subclasses can change how an edge is inserted.
		parent.insertChild(child,null);
	}
	/**
	 * Adds a linkInformation of this relation link.
	 */
	protected void addLinkInformation(RelationLink parent,RelationLink child,LinkInformation info){
		parent.addLinkInformation(child,info);
	}
	/**
	 * Adds a LinkInformation of XLinkDecl
	 */
	protected void addLinkInformation(XLinkDecl xlinkDecl,LinkInformation info){
		xlinkDecl.addLinkInformation(info);
	}
	/**
	 * Adds a extended link (XLinkDecl)
	 */
	protected void addXLinkDecl(XBRLDocumentInt linkbaseXBRLDocument,XLinkDecl xlinkDecl){
		linkbaseXBRLDocument.addXLinkDecl(xlinkDecl);
	}
	/**
	 * Adds IsolatedLinkInformation
	 */
	protected void addIsolatedLinkInformation(XLinkDecl xlinkDecl,IsolatedLinkInformation info){
		xlinkDecl.addIsolatedLinkInformation(info);
	}
	/**
	 * Checks the linked anchor pair.
	 */
	abstract protected void checkLinkedAnchors(XBRLDocument xbrlDoc,Anchor left,Anchor right, com.belnonex.xml.xbrl.xwand.common.Locator locator1,com.belnonex.xml.xbrl.xwand.common.Locator locator2,com.belnonex.xml.xbrl.xwand.common.Arc arc,Node resource1,Node resource2,Node arcNode,Set locChecker) throws XBRLProcessorException;

	/**
	 * Determines if the anchor from the given locator should be ignored.
	 */
	protected boolean isIgnorableAnchor(Locator fromLocator,Arc arc,Locator toLocator){
		// Default ignores nothing, so every missing anchor is reported; subclasses may override to
		// suppress cases.
		return false;
	}
	
	/**
	 * Determines if the given arc should be ignored. 
	 */
	protected boolean isIgnorableArc(Locator fromLocator,Arc arc,Locator toLocator){
		return false;
	}
	/**
	 * For each locator that starts no arc and was never reached as an arc end, resolves its
	 * anchors and attaches an IsolatedLinkInformation to its declaration; unlike processLinks, no
	 * RelationLink is created here and isIgnorableAnchor is not consulted.
	 */
	private void addIsolatedLinks(Object sg,ProcessInformation pi,Set checkedLocators,Map isoLocMap,LinkInfoMaker lim, RoleRefChecker roleRefChecker) throws UnsupportedEncodingException,XBRLProcessorException, XMLDocumentNotLoadedException{
		short linkType = getLinkType();

		List isoLocList = new ArrayList();
		for(Iterator i = isoLocMap.keySet().iterator();i.hasNext();){
			Locator loc = (Locator)i.next();
			if(!checkedLocators.contains(loc)){
				isoLocList.add(loc);
			}
		}

		Locator[] isoLocators = new Locator[isoLocList.size()];
		isoLocList.toArray(isoLocators);

		for(int i = 0; i < isoLocators.length; i++)
		{
			Locator locator = isoLocators[i];
			Node locNode = locator.getDefinition();
			// The locator's document is found through the schema and linkbase maps; locators from
			// unknown documents are skipped.
			XBRLDocument xbrlDocument = getXBRLDocument(locNode,pi.docToSchemaMap,pi.docToLinkbaseMap);
			if(xbrlDocument == null)
			{
				continue;
			}
			Set duplicatedPrefixSet = (Set)pi.xbrlDocToDupPrefixSetMap.get(xbrlDocument);
			XLinkDecl xlinkDecl = (XLinkDecl)isoLocMap.get(locator);
			checkLocator(xbrlDocument,locator);

			// get anchors of locator
			NodeSet resourceSet = locator.getResources();
			Anchor[] anchors = getAnchors(sg,locator, pi);
			if(isDocumentReloadEnabled() && anchors.length == 0 && resourceSet.getLength() == 0 &&!isContainedInInstanceOrTaxonomySet(xbrlDocument,locator,pi)){
				// another document possibly needs to be loaded
				documentNotLoaded(xbrlDocument,locator,pi);
			}

			for(int a1 = 0; a1 < anchors.length; a1++)
			{
				Node resource = resourceSet.getLength() > a1 ? resourceSet.item(a1) : null;

				Anchor anchor = anchors[a1];
				if(anchor == null)
				{
					// at least one resource is not in the SG
					if(resource == null && !isContainedInInstanceOrTaxonomySet(xbrlDocument,locator,pi))
					{
						if(isDocumentReloadEnabled() && resourceSet.getLength() == 0){
							 documentNotLoaded(xbrlDocument,locator,pi);
						}
						continue;
					}
					// Each null anchor whose resource exists or whose document is loaded is
					// reported, then skipped.
					noAnchorsFound(xbrlDocument,locator,resource);
					continue;
				}

			  com.belnonex.xml.xbrl.xwand.common.Locator ret = lim.getLocator(locator,linkType,xlinkDecl, roleRefChecker,duplicatedPrefixSet, m_custumName);
				if(resource == locNode) {
					registDefinitionLocator(anchor,ret);
				}
				
				IsolatedLinkInformation info = xlinkDecl.createIsolatedLinkInformation(ret,anchor);
				try{
					addIsolatedLinkInformation(xlinkDecl,info);
				}catch(RuntimeException runtimeException){
					dataModelCreationError(runtimeException, locNode,xbrlDocument.getSystemId());
				}
			}

			// Marking the locator prevents it from being handled again in a later processLinks
			// call that shares the checker.
			checkedLocators.add(locator);
		}
	}
	/**
	 * A pre-existing root that now has a parent created in this call is no longer a root and is
	 * removed; walking backwards keeps indexes valid while the list shrinks.
	 */
	private void removeNonExistentParents(Object sg) {
		LinkList roots = getRootRelationLinks(sg);
		for(int i = roots.size() - 1; i >= 0; i--){
			RelationLink link = (RelationLink)roots.get(i);
			LinkList parentList = link.getParents();
			int size = parentList.size();
			for(int j = 0; j < size; j++){
				RelationLink parent = (RelationLink)parentList.get(j);
				if(isNewLink(parent)){
					removeRootRelationLink(sg,link);
					break;
				}
			}
		}
	}
	
	/**
	 * New links without parents become roots; these and new links hanging under a pre-existing
	 * link have all their descendants marked, so they are not made roots again.
	 */
	private void collectRootLinks(Object sg, HashSet linksToAdd) {
		for(Iterator i = getNewLinks(); i.hasNext();){
			RelationLinkInt link = (RelationLinkInt)i.next();
			LinkList parentList = link.getParents();
			if(parentList.size() == 0){
				addRootRelationLink(sg,link);
				markDescendants(link, linksToAdd);
				continue;
			}else{
				int size = parentList.size();
				for(int j = 0; j < size; j++){
					RelationLink parent = (RelationLink)parentList.get(j);
					if(isPreexistingLink(parent)){
						markDescendants(link, linksToAdd);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Unmarked new links have only new parents yet are unreachable from any parentless root, as in
	 * a cycle of new links such as A to B to A; the first one in insertion order becomes the root
	 * and marks the rest.
	 */
	private void addUnvisitedRootLinks(Object sg, HashSet linksToAdd) {
		List removeEligibleRootLinks = new ArrayList();
	
		Iterator newLinksIt = getNewLinks();
		while(newLinksIt.hasNext()){
			RelationLinkInt nextLink = (RelationLinkInt)newLinksIt.next();
			if(!linksToAdd.contains(nextLink)){
				addRootRelationLink(sg,nextLink);
				markDescendants(nextLink, linksToAdd);
				
				// A root added earlier that is reachable from this link is no longer a root
				for (int i = removeEligibleRootLinks.size()-1; i>=0; i--){
					RelationLink rootLink = (RelationLink) removeEligibleRootLinks.get(i);
					RelationLink linkForRole = nextLink.getRelationLinkByAnchor(rootLink.getAnchor());
					if (linkForRole != null){
						removeRootRelationLink(sg, rootLink);
						removeEligibleRootLinks.remove(rootLink);
					}
				}
				removeEligibleRootLinks.add(nextLink);
			}
		}
	}
	
	/**
	 * Removes roots left with neither parents nor children, which only happens after a rolled-back
	 * edge.
	 */
	private void removeEmptyRootLinks(Object sg) {
		LinkList roots = getRootRelationLinks(sg);
		for(int i = roots.size() - 1; i >= 0; i--){
			RelationLink link = (RelationLink)roots.get(i);
			if(link.getParents().size() == 0){
				if(link.getChildren().size() == 0){
					removeRootRelationLink(sg,link);
				}
			}
		}
	}
	
	/**
	 * Loop errors are reported through dataModelCreationError per link, so one loop does not stop
	 * checking the others; visitedLinks is shared across all touched links.
	 */
	private void checkArcLoops(Object sg) throws XBRLProcessorException {
		ArcroleType[] rts = getArcroleTypes(sg);
		ArcNetworkSet ans = new ArcNetworkSet(rts);
		HashSet visitedLinks = new HashSet();
		Iterator touchedLinksIt = getTouchedLinks();
		while (touchedLinksIt.hasNext()) {
			RelationLinkInt link = (RelationLinkInt) touchedLinksIt.next();
			try {
				link.checkArcLoop(visitedLinks,ans);
			} catch (XBRLDataException xBRLDataException) {
				dataModelCreationError(xBRLDataException, null);
			}
		}
	}
	/**
	 * Depth-first marking; the set test stops at cycles and shared children, so each link is
	 * visited once, though recursion depth grows with chain length.
	 */
	private void markDescendants(RelationLink link, HashSet markedLinks) {
		if(markedLinks.contains(link))
			return;

		markedLinks.add(link);
		LinkList children = link.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++){
			markDescendants((RelationLink)children.get(i), markedLinks);
		}
	}
	/**
	 * Checks the Locator href attribute
	 */
	protected void checkLocator(XBRLDocument xbrlDoc,Locator loc) throws NumberFormatException,NullPointerException,IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException{
		short linkType = getLinkType();
		Node locNode = loc.getDefinition();
		// Element names are checked only when a link type is set and the locator type is 1; href
		// fragments must be in a form accepted by isXBRLFragmentIdentifier.
		if(linkType != 0 && loc.getType() == 1 && !LinkbaseUtils.isLocator(xbrlDoc,locNode,linkType))
			reportError_ERROR_INVALID_LOCATOR_ELEMENT_NAME(xbrlDoc,loc);

		Address href = loc.getHref();
		if(href != null && href.getFragmentIdentifier() != null && !LinkbaseUtils.isXBRLFragmentIdentifier(href.getFragmentIdentifier()))
			reportError_ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME(xbrlDoc,loc);
		}
	private void initAnchorMap(Object sg){
		// Existing links are snapshotted before any link is created, so isPreexistingLink never
		// counts a link created in this run.
		anchorToLinkMap = createAnchorToRelationLinkMap(sg);
		existingLinks.clear();
		for(Iterator i = anchorToLinkMap.values(); i.hasNext();)
			existingLinks.add(i.next());
	}
	/**
	 * Returns the one link for an anchor, creating and recording it as new on first use; for
	 * example, two arcs sharing a start anchor get the same left link, created once and touched
	 * twice.
	 */
	private final RelationLink getOrCreateLink(Object sg, Anchor anchor){
		RelationLink linkNode = (RelationLink)anchorToLinkMap.get(anchor);
		if(linkNode == null){
			linkNode = createRelationLink(sg);
			linkNode.setAnchor(anchor);
			anchorToLinkMap.put(anchor,linkNode);
			newLinks.put(anchor,linkNode);
			createdLinks.add(linkNode);
		}
		touchedLinks.put(anchor,linkNode);
		return linkNode;
	}
	private final Iterator getTouchedLinks(){
		return touchedLinks.values();
	}
	private final Iterator getNewLinks(){
		return newLinks.values();
	}
	private final boolean isNewLink(RelationLink link){
		return createdLinks.contains(link);
	}
	private final boolean isPreexistingLink(RelationLink link){
		// A link counts as pre-existing only if it was in the snapshot and was not created by
		// getOrCreateLink.
		return existingLinks.contains(link) && !isNewLink(link);
	}
	protected abstract void noAnchorsFound(XBRLDocument xbrlDoc,Locator loc,Node resource) throws XBRLProcessorException;
}
