/*
 * Turns the XLink data set of a linkbase into resource-link model objects. processLinks walks
 * every document's extended-link declarations and registers each one on its owning XBRL document.
 * For each starting resource locator it pairs the anchors from getAnchors with the resources at
 * the ends of the locator's arcs, then records them in the ResourceLink and as link information on
 * both the declaration and the resource link. Locators that are not starting locators are set
 * aside in isoLocMap, and afterwards checkIsolatedLocators gives isolated link information to
 * those that no arc pass marked in locChecker. Subclasses supply the anchors, the resources, the
 * target ResourceLink, the language policy and the reports for missing anchors or resources.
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
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceAnchorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An abstraction of resource link processor.
 */
public abstract class ResourceLinkProcessorBase extends LinkProcessorBase {
    /**
     * When true, a resource locator with no id gets a child-sequence string computed from its
     * resource node by XMLUtils.getChildSequence, set only if none is set yet; it starts false.
     */
    private boolean m_childSequence;

    /**
     * Hands all collaborators to LinkProcessorBase unchanged; m_childSequence stays false until
     * setChildSequence is called.
     */
    public ResourceLinkProcessorBase(DocumentBuilder documentBuilder,
                                     Transformer idGenerator,
                                     XBRLErrorHandler errorHandler,
                                     XBRLEntityResolver sysIdResolver) {
        super(documentBuilder, idGenerator, errorHandler, sysIdResolver);
    }
    
    public boolean isChildSequence() {
        return m_childSequence;
    }

    public void setChildSequence(boolean childSequence) {
        m_childSequence = childSequence;
    }

    /**
     * Anchors for a starting locator are matched to loc.getResources() by position: anchor z pairs
     * with resource node z, and a null slot means no anchor was found for that position.
     */
    protected abstract Anchor[] getAnchors(
        Object source,
        Locator loc,
        ProcessInformation processInformation
    ) throws XBRLProcessorException;

    /**
     * Called only for a node that is not yet in the per-pass resource cache and that
     * LinkbaseUtils.isResource accepts for the current link type.
     */
    protected abstract Resource createResource(
        Object source,
        Node node,
        XBRLDocument xbrlDoc,
        RoleRefChecker roleRefChecker,
        Set duplicatedPrefixSet
    ) throws XBRLProcessorException, IOException;

    /**
     * Called once per processLinks pass, when the first declaration with a resolvable owning
     * document is met; every anchor-resource pair of that pass goes into the returned link.
     */
    protected abstract ResourceLink getResourceLink(Object source);

    /**
     * When true and a resource element has no xml:lang attribute, embedLanguage reports an error,
     * but only if the locator's definition node is itself a resource.
     */
    protected abstract boolean isLanguageRequired();

    /**
     * When true, embedLanguage returns at once, so xml:lang is neither copied nor demanded.
     */
    protected abstract boolean isLanguageProhibited();

    /**
     * Hook that lets a subclass silence a missing-anchor or missing-resource report; a true result
     * sets m_retXlProc instead. For starting locators it is called with null arc and end locator.
     * The default false means every miss is reported.
     */
    protected boolean isIgnorableAnchor(Locator startLoc, Arc arc,
					Locator endLoc) {
	return false;
    }

    /**
     * Hook that drops a found anchor-resource pair before it is recorded; a true result sets
     * m_retXlProc. It is always called with a null end locator.
     */
    protected boolean isIgnorableArc(Locator startLoc, Arc arc, Locator endLoc){
	return false;
    }
    
    /**
     * Called when an anchor slot is null but either a resource node exists at that position or the
     * locator's target lies in the instance or taxonomy set.
     */
    protected abstract void noAnchorsFound(
        XBRLDocument xbrlDoc,
        Locator locator,
        Node node
    ) throws XBRLProcessorException;

    /**
     * Called when no Resource could be obtained for an arc end, unless isIgnorableAnchor excuses
     * it.
     */
    protected abstract void noResourcesFound(
        XBRLDocument xbrlDoc,
        com.belnonex.xml.xbrl.xwand.common.Locator locator,
        Locator endLocator,
        Node node
    ) throws XBRLProcessorException;

    /**
     * Single pass over documents, then declarations, then starting locators, then arcs, then end
     * locators, then their resource nodes. The innermost step resolves a Resource, checks it and
     * records the pair. Isolated locators are handled only after every document has been walked,
     * because the pass fills locChecker and resmap.
     */
    protected void processLinks(
        Object source,
        XLinkProcessor linkProcessor,
        ProcessInformation processInformation
    ) throws XBRLProcessorException, IOException, SAXException, XMLDocumentNotLoadedException {
        // Without a data set there is nothing to link, and processInformation is left untouched.
        XLinkDataSet xlDataSet = linkProcessor.getDataSet();
        if (xlDataSet == null)
            return;
        
        // These are reused from processInformation when present; any that are null are created in
        // the lazy setup below and exist only for this call, since nothing here writes them back.
        LinkInfoMaker linkInfoMaker = processInformation.linkInfoMaker;
        Set             locChecker  = processInformation.locChecker;
        Map             isoLocMap   = processInformation.isoLocMap;
        Map             xlDeclMap   = processInformation.xlDeclToArcCheckerMap;
        RoleRefChecker  rrChecker   = processInformation.roleRefChecker;
        // started becomes true at the first declaration whose owning XBRL document resolves. It
        // gates the lazy setup and the isolated-locator pass, so if no declaration resolves, the
        // method returns before checkIsolatedLocators.
        boolean         started     = false;
        // linkEntries holds link information already accepted as the first entry for an
        // anchor-resource pair, so a later locator for the same pair is caught as a duplicate.
        Set             linkEntries = null;
        // resmap caches one Resource per DOM node, so several arcs ending at the same node share
        // one Resource object.
        Map             resmap      = null;
        ResourceLink    resLink     = null;

        short linkType = getLinkType();
        XLinkDeclarationHashtable xlDeclTable =
            xlDataSet.getXLinkDeclarations();

        NodeList docs = linkProcessor.getDocuments();
        for (int idx = 0, len = docs.getLength(); idx < len; ++idx) {
            Node node = docs.item(idx);
            // The list may hold element nodes as well as documents, and declarations are keyed by
            // the owning Document.
            Document doc = (node.getNodeType() == Node.DOCUMENT_NODE)
                ? (Document)node
                : node.getOwnerDocument();

            // A document with no extended-link declarations is skipped.
            XLinkDeclarationList xlDeclList = xlDeclTable.get(doc);
            if (xlDeclList == null) {
                continue;
            }
            
            for (int i = 0, n = xlDeclList.getLength(); i < n; ++i) {
                XLinkDeclaration xlDecl = xlDeclList.item(i);
                // A declaration whose owning XBRL document cannot be resolved is skipped with all
                // its locators and arcs.
                XBRLDocumentInt xbrlDoc
                    = getOwnerDocument(xlDecl, processInformation);
                if (xbrlDoc == null)
                    continue;
                
                // Setup runs once, on the first usable declaration, so a processor whose
                // declarations all fail to resolve never calls getResourceLink.
                if (! started) {
                    if (linkInfoMaker == null)
                        linkInfoMaker =
                            new LinkInfoMaker(this,
                                              getErrorHandler(),
                                              getQNameResolver());
                    if (locChecker == null)
                        locChecker = new HashSet();
                    if (isoLocMap == null)
                        isoLocMap = new LinkedHashMap();
                    if (xlDeclMap == null)
                        xlDeclMap = new HashMap();
                    if (rrChecker == null)
                        rrChecker = new RoleRefChecker();
                    linkEntries = new HashSet();
                    resmap = new HashMap();

                    resLink = getResourceLink(source);
                    started = true;
                }

                // The per-document prefix set is passed into every model object built for this
                // declaration.
                Set duplicatedPrefixSet =
                    processInformation.xbrlDocToDupPrefixSetMap
                        .get(xbrlDoc);
                // Builds the model declaration; linkType selects the checks that LinkInfoMaker
                // applies.
                XLinkDecl xlDecl2 =
                    linkInfoMaker.getXLinkDecl(xlDecl,
                                               linkType,
                                               xbrlDoc,
                                               rrChecker,
                                               duplicatedPrefixSet);

                // The declaration is added only when the document does not already contain it, and
                // the add holds the document's monitor. A runtime failure goes to
                // dataModelCreationError instead of ending the pass.
                if (! xbrlDoc.getXLinkDecls().contains(xlDecl2)) {
                    try {
                        synchronized(xbrlDoc) {
                            addXLinkDecl(xbrlDoc, xlDecl2);
                        }
                    }
                    catch (RuntimeException ex) {
                        dataModelCreationError(ex,
                                               xlDecl.getDefinition(),
                                               xbrlDoc.getSystemId());
                    }
                }

                // Locators that are not starting resource locators are set aside with their
                // declaration for the isolated pass; starting locators are paired with arc ends
                // here.
                LocatorList locList = xlDecl.getLocators();
                for (int j = 0, k = locList.getLength(); j < k; ++j) {
                    Locator loc = locList.item(j);
                    Node id = loc.getDefinition();

                    if (! linkProcessor.isStartingResourceLocator(loc)) {
                        isoLocMap.put(loc, xlDecl2);
                        continue;
                    }
                    
                    // locChecker marks locators that are already checked and linked, so each is
                    // name-checked and fragment-checked at most once across declarations.
                    if (! locChecker.contains(loc))
                        checkLocator(xbrlDoc, loc);

                    // The model locator for the start side, shared by every arc leaving this
                    // locator.
                    com.belnonex.xml.xbrl.xwand.common.Locator locator =
                        linkInfoMaker.getLocator(loc, linkType, xlDecl2,
                                                 rrChecker, duplicatedPrefixSet);
                    NodeSet resList = loc.getResources();

                    Anchor[] anchors = getAnchors(source, loc, processInformation);

                    // 0 結果のときファイルの再読み込みを行なう設定が付いているか、およびこれが再読込URIだったか
                    if (    isDocumentReloadEnabled()
                         && (anchors.length == 0)
                         && (resList.getLength() == 0)
                         && (! isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, processInformation)) ) {
                        // With document reload enabled, a locator that yields neither anchors nor
                        // resource nodes and whose target is outside the instance or taxonomy set
                        // is handed to documentNotLoaded.
                        documentNotLoaded(xbrlDoc, loc, processInformation);
                    }

                    // Anchors and resource nodes are paired by index. For example, with 3 anchors
                    // and 2 resource nodes, z=2 pairs anchor 2 with a null resource node.
                    for (int z = 0; z < anchors.length; ++z) {
                        Node resNode =
                            resList.getLength() > z ? resList.item(z) : null;

                        Anchor anchor = anchors[z];
                        // A null anchor is only reported here. The arc loop still runs, so arcs
                        // and end locators are still validated, but the check after resource
                        // lookup skips recording the pair.
                        if (anchor == null) {
                            // instance document itself or instance document
                            // in entry point set is ignorable
                            if ((resNode == null) && ( ! isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, processInformation))) {
                                // 0 結果のときファイルの再読み込みを行なう設定が付いているか、およびこれが再読込URIだったか
                                if ( isDocumentReloadEnabled() && (resList.getLength() == 0) ) {
                                    documentNotLoaded(xbrlDoc, loc, processInformation);
                                }
                            } else {
                                if ( ! isIgnorableAnchor(loc, null, null) ) {
                                    noAnchorsFound(xbrlDoc, loc, resNode);
                                } else {
                                    m_retXlProc = true;
                                }
                            }
                        }
                        
                        // Only arcs whose from side is this locator are visited.
                        ArcList arcList =
                            linkProcessor.getArcsByStartingResourceLocator(loc);
                        for (int m = 0, arcCount = arcList.getLength(); m < arcCount; ++m) {
                            Arc arc = arcList.item(m);
                            Node def = arc.getDefinition();

                            // A link type of 0 turns off arc element-name validation, as it does
                            // for locators in checkLocator.
                            if ( (linkType != 0) && ( ! LinkbaseUtils.isArc(xbrlDoc, def, linkType) ) ) {

                               reportError_ERROR_INVALID_ARC_ELEMENT_NAME(xbrlDoc,arc);

                            }

                            // One arcInfo is built per arc and shared by all its end resources.
                            // Its object identity is what the duplicate-arc check below compares.
                            com.belnonex.xml.xbrl.xwand.common.Arc arcInfo =
                                linkInfoMaker.getArc(arc, linkType, xlDecl2,
                                                     rrChecker,
                                                     duplicatedPrefixSet,m_custumName);

                            LocatorList destLocList =
                                linkProcessor.getEndingResourceLocators(arc);

                            for (int idx2 = 0, len2 = destLocList.getLength();
                                 idx2 < len2; ++idx2) {
                                Locator endResLoc = destLocList.item(idx2);
                                Node id2 = endResLoc.getDefinition();
                                
                                if (! locChecker.contains(endResLoc))
                                    checkLocator(xbrlDoc, endResLoc);

                                // The model locator for the end side; its label and the start
                                // label form the duplicate-arc key.
                                com.belnonex.xml.xbrl.xwand.common.Locator endResLocator =
                                    linkInfoMaker.getLocator(endResLoc,
                                                   linkType, xlDecl2, rrChecker,duplicatedPrefixSet,m_custumName);

                                NodeSet endNodes = endResLoc.getResources();
                                Node[] endNodeList;
                                // Resource nodes are copied to an array. When there are none, a
                                // single null slot makes the loop run once, so the getResource
                                // fallback and the missing-resource report still happen. For
                                // example, an end locator with zero nodes gives {null}, and res
                                // then comes from getResource(endResLoc, sysIdToLbMap).
                                if (endNodes.getLength() > 0) {
                                    endNodeList = new Node[endNodes.getLength()];
                                    for (int idx3 = 0, len3 = endNodes.getLength();
                                         idx3 < len3; ++idx3) {
                                        endNodeList[idx3] = endNodes.item(idx3);
                                    }
                                }
                                else {
                                    endNodeList = new Node[] {null};
                                }

                                for (int idx3 = 0; idx3 < endNodeList.length; ++idx3) {
                                    Node node2 = endNodeList[idx3];

                                    Resource res = null;

                                    XBRLDocument targetXBRLDocument;
                                    Set          targetDuplicatedPrefixSet;
                                    // A resource node in another document is resolved
                                    // through that document's own XBRL document.
                                    if ((node2 != null) && (node2.getOwnerDocument() != doc)) {
                                        // A resource node from another document is resolved
                                        // through that document's XBRL document. If the maps do
                                        // not know it, the current document is used, along with
                                        // the prefix set stored for whichever document was chosen.
                                        targetXBRLDocument =
                                            getXBRLDocument(node2, processInformation.docToSchemaMap, processInformation.docToLinkbaseMap);
                                        if (targetXBRLDocument == null) {
                                            targetXBRLDocument = xbrlDoc;
                                        }
                                        targetDuplicatedPrefixSet =
                                            processInformation.xbrlDocToDupPrefixSetMap
                                                .get(targetXBRLDocument);
                                    } else {
                                        targetXBRLDocument = xbrlDoc;
                                        targetDuplicatedPrefixSet = duplicatedPrefixSet;
                                    }

                                    // Lookup order is the resmap cache, then createResource if
                                    // LinkbaseUtils.isResource accepts the node. A node that is
                                    // rejected leaves res null. A null node falls back to the
                                    // locator's system id.
                                    if (node2 != null) {
                                        if (resmap.containsKey(node2)) {
                                            res = (Resource)resmap.get(node2);
                                        }
                                        else if (LinkbaseUtils.isResource(targetXBRLDocument, node2, getLinkType())) {
                                            res = createResource(source, node2, targetXBRLDocument, rrChecker, targetDuplicatedPrefixSet);
                                        }
                                    }
                                    else {
                                        res = getResource(endResLoc, processInformation.sysIdToLbMap);
                                    }

                                    // A missing resource is reported the same way as a missing
                                    // anchor: with no node and a target outside the set, only a
                                    // possible reload; otherwise noResourcesFound unless the hook
                                    // excuses it.
                                    if (res == null) {
                                        // instance document itself or instance document
                                        // in entry point set is ignorable
                                        if ((node2 == null) && ( ! isContainedInInstanceOrTaxonomySet(xbrlDoc, endResLoc, processInformation))) {
                                            // 0 結果のときファイルの再読み込みを行なう設定が付いているか、およびこれが再読込URIだったか
                                            if ( isDocumentReloadEnabled() && (endNodes.getLength() == 0) ) {
                                                documentNotLoaded(xbrlDoc, endResLoc, processInformation);
                                            }
                                        } else {
                                            if ( ! isIgnorableAnchor(loc, arc, endResLoc) ) {
                                                noResourcesFound(xbrlDoc,
                                                                 endResLocator,
                                                                 endResLoc,
                                                                 node2);
                                            }  else {
                                                m_retXlProc = true;
                                            }
                                        }
                                    }

                                    // Both halves are needed to record a link. Skipped pairs still
                                    // reach the locChecker updates after this loop.
                                    if (anchor == null || res == null) {
                                        continue;
                                    }


				    if ( isIgnorableArc(loc, arc, null) ) {
					m_retXlProc = true;
					continue;
				    }
                                    // xml:lang and xml:base are copied from the resource element
                                    // before caching, and again each time a cached Resource is
                                    // reached through another arc.
                                    embedLanguage(targetXBRLDocument, endResLoc, node2, res);
                                    embedBaseURI(targetXBRLDocument, endResLoc, node2, res);

                                    if (node2 != null)
                                        resmap.put(node2, res);
                                    
                                    String label1 = locator.getLabel();
                                    String label2 = endResLocator.getLabel();
                                    // The key is the signature of the from and to labels, kept per
                                    // declaration in xlDeclMap, so the same label pair in two
                                    // declarations does not clash.
                                    String arcCheckKey = Utils.getSignature(label1, label2);

                                    Map arcCheckMap = (Map)xlDeclMap.get(xlDecl2);
                                    if (arcCheckMap == null) {
                                        arcCheckMap = new HashMap();
                                        xlDeclMap.put(xlDecl2, arcCheckMap);
                                    }

                                    // Two end nodes of one arc reuse the same arcInfo and pass
                                    // this check. A second arc element with the same labels brings
                                    // a different arcInfo object and is reported.
                                    if ( arcCheckMap.containsKey(arcCheckKey) 
                                         && arcCheckMap.get(arcCheckKey) != arcInfo ){
                                    /* もしすでにキーが存在し、なおかつ、その値がこのxlinkで定義されたarc以外ならば、arc要素が２回出現する */
                                      reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(xbrlDoc,arc,label1,label2);
                                    }
                                    // The latest arcInfo replaces the stored one, so a third
                                    // duplicate is compared against the second.
                                    arcCheckMap.put(arcCheckKey, arcInfo);

                                    // The pair is registered in the resource link before its link
                                    // information, and it stays registered even if the
                                    // duplicate-locator branch later removes the information.
                                    addResource(resLink, anchor, res);                                        
                                    LinkInformation linkInfo =
                                        xlDecl2.createLinkInformation(locator, endResLocator,
                                                                      arcInfo);
                                    try {
                                        addLinkInformation(xlDecl2, linkInfo);
                                        addLinkInformation(resLink, anchor, res, linkInfo);

                                        LinkInformationList linkInfoList = 
                                            resLink.getLinkInformationList(anchor, res);
                                        // This holds when the starting locator's definition is
                                        // itself the resource node at this slot, or the end
                                        // locator's definition is the end node, as with local
                                        // resources. When neither is true, both sides point
                                        // elsewhere, and the arc must use prohibited.
                                        if (id == resNode || id2 == node2) {
                                            // If the first entry for this anchor-resource pair was
                                            // already accepted, the new information is removed
                                            // from both places and a locator-duplicated warning is
                                            // raised, carrying the start label as its text and the
                                            // start definition as its node.
                                            if (linkInfoList.size() > 0 && linkEntries.contains(linkInfoList.get(0))) {
                                                removeLinkInformation(resLink, anchor, res, linkInfo);
                                                removeLinkInformation(xlDecl2, linkInfo);
                                                String docName = xbrlDoc.getSystemId();
                                                String linkRole = label1;
                                                Object ids[] = {id};
                                                errHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_LOCATOR_DUPLICATED, new String[] {linkRole}, ids, null, docName, -1, -1));
                                            } else {
                                                // end is fixed before the loop, so entry 0 is added
                                                // again size-1 times. For example, a list of size 2
                                                // gets one extra add and a list of size 1 gets none.
                                                linkEntries.add(linkInfo);
                                                for (int k1 = 0, end = linkInfoList.size() - 1; k1 < end; ++k1) {
                                                    addLinkInformation(resLink, anchor, res, linkInfoList.get(0));
                                                }
                                            }
                                            // A child sequence is computed only for an end locator
                                            // with no id, a non-null node and no sequence yet, and
                                            // only when m_childSequence is on.
                                            if (m_childSequence && node2 != null && endResLocator.getId() == null) {
                                                if (((LocatorInt)endResLocator).getChildSequence() == null) {
                                                    String childSeq = XMLUtils.getChildSequence(node2);
                                                    ((LocatorInt)endResLocator).setChildSequence(childSeq);
                                                }
                                            }
                                        } else {
                                            // Reached when neither locator's definition is the
                                            // paired node; any arc whose use is not prohibited is
                                            // reported.
                                            if (! XBRLStringManager.isUseProhibited(arcInfo.getUse())) {
                                                reportError_ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK(xbrlDoc,arc,label1,label2);
                                            }
                                        }
                                    } catch (RuntimeException ex) {
                                        // Any runtime failure while editing the model is reported
                                        // against the end locator's definition, and the loop goes
                                        // on with the next node.
                                        dataModelCreationError(ex,
                                                               id2,
                                                               xbrlDoc.getSystemId());
                                    } // catch
                                }
                                // Both locators are marked after each end locator, so
                                // checkIsolatedLocators skips them even if no pair was recorded.
                                locChecker.add(loc);
                                locChecker.add(endResLoc);
                            }
                        }
                    }
                } // for.. loc
            } // for.. xlDecl
        } // for.. doc

        // Without setup, the maps and makers may still be null, so the isolated pass cannot run.
        if (! started) {
            return;
        }

        // From here on, handling isolated locators not connected by arcs.
        checkIsolatedLocators(source, processInformation, locChecker,
			      isoLocMap, resmap, linkInfoMaker, rrChecker);

        // These only clear local references; objects taken from processInformation stay there.
        linkInfoMaker = null;
        locChecker = null;
        isoLocMap = null;
        linkEntries = null;
        resmap = null;
    } // processLinks

    /**
     * Handles locators from isoLocMap that no arc pass marked. For each one, it resolves anchors
     * and resources much as processLinks does, may create a new ResourceAnchorImpl, and adds
     * isolated link information to the locator's declaration.
     */
    private void checkIsolatedLocators(
        Object source,
        ProcessInformation processInformation,
        Set locChecker,
        Map isoLocMap,
        Map resmap,
        LinkInfoMaker linkInfoMaker,
	RoleRefChecker rrChecker
    ) throws UnsupportedEncodingException, XBRLProcessorException, XMLDocumentNotLoadedException, IOException {

        short linkType = getLinkType();
        // Remembers the anchor chosen for each resource node, so a later isolated locator whose
        // getAnchors slot is null reuses it.
        Map nodeToAnchorMap = new HashMap();

        List isoLocList = new ArrayList();
        // The filtered snapshot is taken first, so locChecker can be updated during the loop. When
        // processLinks created isoLocMap, it is a LinkedHashMap and keeps insertion order.
        for (Iterator itr = isoLocMap.keySet().iterator(); itr.hasNext(); ) {
            Locator loc = (Locator)itr.next();
            if (! locChecker.contains(loc)) {
                isoLocList.add(loc);
            }
        }

        Locator[] isoLocArray = new Locator[isoLocList.size()];
        isoLocList.toArray(isoLocArray);

        for (int idx2 = 0; idx2 < isoLocArray.length; ++idx2) {
            Locator loc = isoLocArray[idx2];
            Node defLoc = loc.getDefinition();

            // Here the document comes from the locator's definition node through the schema and
            // linkbase maps; a locator whose document is unknown is skipped.
            XBRLDocument xbrlDoc =
                getXBRLDocument(defLoc,
                                processInformation.docToSchemaMap,
                                processInformation.docToLinkbaseMap);
            if (xbrlDoc == null) {
                continue;
            }

            Set duplicatedPrefixSet =
                processInformation.xbrlDocToDupPrefixSetMap.get(xbrlDoc);
            
            XLinkDecl xlDecl = (XLinkDecl)isoLocMap.get(loc);

            // Every locator in the snapshot is unmarked, so it is always checked here.
            checkLocator(xbrlDoc, loc);

            NodeSet resList = loc.getResources();
            Anchor[] isoAnchors = getAnchors(source, loc, processInformation);

            // 0 結果のときファイルの再読み込みを行なう設定が付いているか、およびこれが再読込URIだったか
            if (    isDocumentReloadEnabled()
                 && (isoAnchors.length == 0)
                 && (resList.getLength() == 0)
                 && (! isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, processInformation)) ) {
                // Same reload rule as for starting locators in processLinks.
                documentNotLoaded(xbrlDoc, loc, processInformation);
            }

            // Anchors and resource nodes are again paired by index, and a missing node is null.
            for (int idx4 = 0; idx4 < isoAnchors.length; ++idx4) {
                Node resNode = resList.getLength() > idx4
                    ? resList.item(idx4) : null;

                XBRLDocument isoResDoc = xbrlDoc;
                Set isoResDocDuplicatedPrefixSet = duplicatedPrefixSet;

                Anchor anch = isoAnchors[idx4];
                Resource res = null;
                // A resource node in another document is resolved
                // through that document's own XBRL document.
                if ((resNode != null) && (resNode.getOwnerDocument() != defLoc.getOwnerDocument())) {
                    // Same cross-document rule as in processLinks, with the current document as
                    // fallback.
                    isoResDoc = getXBRLDocument(resNode, processInformation.docToSchemaMap, processInformation.docToLinkbaseMap);

                    if (isoResDoc == null) {
                        isoResDoc = xbrlDoc;
                    }
                    isoResDocDuplicatedPrefixSet = processInformation.xbrlDocToDupPrefixSetMap.get(isoResDoc);
                }

                // A null anchor slot falls back to the anchor already chosen for the same node.
                if (anch == null) {
                    anch = (resNode != null) ? (Anchor)nodeToAnchorMap.get(resNode) : null;
                }

                // A resource is looked up only when no anchor is known. With an anchor from
                // getAnchors or the map, res stays null and the isolated information carries the
                // anchor alone.
                if (anch == null) {
                    if (resNode != null) {
                        if (resmap.containsKey(resNode)) {
                            res = (Resource)resmap.get(resNode);
                        }
                        else if (LinkbaseUtils.isResource(isoResDoc, resNode, getLinkType())) {
                            res = createResource(source, resNode, isoResDoc, rrChecker, isoResDocDuplicatedPrefixSet);
                        }
                    }
                    else {
                        res = getResource(loc, processInformation.sysIdToLbMap);
                    }
                }

                // Unlike processLinks, isIgnorableAnchor is not consulted here, so noAnchorsFound
                // is always called in this branch.
                if (anch == null && res == null) {

                    // instance document itself or instance document
                    // in entry point set is ignorable
                    if ((resNode == null) && ( ! isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, processInformation))) {
                        // 0 結果のときファイルの再読み込みを行なう設定が付いているか、およびこれが再読込URIだったか
                        if ( isDocumentReloadEnabled() && (resList.getLength() == 0) ) {
                            documentNotLoaded(xbrlDoc, loc, processInformation);
                        }
                    } else {
                        noAnchorsFound(xbrlDoc, loc, resNode);

                    }
                    continue;
                }

                // A non-null res implies anch was null, so an anchor must be found or built.
                if (res != null) {
                    embedLanguage(isoResDoc, loc, resNode, res);
                    embedBaseURI(isoResDoc, loc, resNode, res);

                    if (resNode != null) {
                        resmap.put(resNode, res);
                    }

                    Address addr = loc.getHref();

                    // anchorName is non-null only when both the address and its fragment
                    // identifier exist.
                    String anchorName = (addr != null) ? addr.getFragmentIdentifier() : null;
                    // （anchorName != null はif ((addr != null) && (addr.getFragmentIdentifier() != null))と同じ）

                    // Look up the anchor by fragment identifier first, then by resource.
                    if (anchorName != null) {
                        // The anchor is looked up first by fragment identifier, then by resource,
                        // and only then newly built.
                        anch = LinkbaseUtils.getResourceAnchorById(isoResDoc, anchorName);
                    }

                    if (anch == null) {
                        anch = LinkbaseUtils.getResourceAnchorByResource(isoResDoc, res);
                    }

                    // Taking this continue also skips marking loc in locChecker.
                    if (anch == null) {
                        // Without a resource node no anchor can be created.
                        if (resNode == null)
                            continue;
                        // A fresh anchor that wraps the resolved resource.
                        anch = new ResourceAnchorImpl();
                        ((ResourceAnchor)anch).setResource(res);
                    }
                }


                // Stores the anchor so later locators for the same node reuse it.
                if (resNode != null) {
                    nodeToAnchorMap.put(resNode, anch);
                }

                com.belnonex.xml.xbrl.xwand.common.Locator locator =
                    linkInfoMaker.getLocator(loc, linkType, xlDecl, rrChecker, duplicatedPrefixSet,m_custumName);

                // This holds when the locator element is itself the resource, as with a local
                // resource; it is registered as the definition locator and may get a child
                // sequence.
                if (resNode == defLoc) {
                    registDefinitionLocator(anch, locator);
                    if (m_childSequence && resNode != null && locator.getId() == null && res != null) {
                        if (((LocatorInt)locator).getChildSequence() == null) {
                            String childSeq = XMLUtils.getChildSequence(resNode);
                            ((LocatorInt)locator).setChildSequence(childSeq);
                        }
                    }
                }
                // A runtime failure is reported against the locator's definition node, and the
                // next anchor slot is processed.
                IsolatedLinkInformation linkInfo = xlDecl.createIsolatedLinkInformation(locator, anch);
                try {
                    addIsolatedLinkInformation(xlDecl, linkInfo);
                } catch (RuntimeException ex) {
                    dataModelCreationError(ex, defLoc, xbrlDoc.getSystemId());
                }
            }
            // Marked after all its slots, so a locator appearing again in a later call is not
            // redone.
            locChecker.add(loc);
        }
    }

    /**
     * xml:lang is read only from an element node and stored interned. If the attribute is absent,
     * the language-required error is raised when the end locator's definition, not node2, is a
     * resource. For example, a null or text node yields no language.
     */
    private void embedLanguage(
        XBRLDocument targetXBRLDocument,
        Locator endResLoc,
        Node node2,
        Resource res
    ) throws XBRLProcessorException {
        if (isLanguageProhibited())
            return;

        short linkType = getLinkType();

        Node id2 = endResLoc.getDefinition();
        Element el2 = (node2 != null && node2.getNodeType() == Node.ELEMENT_NODE)
            ? (Element)node2 : null;
        String lang = (el2 != null)
            ? XMLUtils.getAttributeNS(el2,"http://www.w3.org/XML/1998/namespace","lang")
            : null;
        if (lang != null) {
            try {
                res.setLanguage(Utils.intern(lang));
            }
            catch (RuntimeException ex) {
                dataModelCreationError(ex,
                                       id2,
                                       targetXBRLDocument.getSystemId());
            }
        }
        else if ((isLanguageRequired())
                 && (LinkbaseUtils.isResource(targetXBRLDocument, id2, linkType))) {
            reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(targetXBRLDocument,endResLoc);
        }
    }

    /**
     * Only UserResource carries a base URI. A missing xml:base is not an error, and other resource
     * types are left as they are.
     */
    private void embedBaseURI(
        XBRLDocument targetXBRLDocument,
        Locator endResLoc,
        Node node2,
        Resource res
    ) throws XBRLProcessorException {
        if (! (res instanceof UserResource))
            return;
        
        Node id2 = endResLoc.getDefinition();
        Element el2 = (node2 != null && node2.getNodeType() == Node.ELEMENT_NODE)
            ? (Element)node2 : null;
        String base = (el2 != null)
            ? XMLUtils.getAttributeNS(el2,"http://www.w3.org/XML/1998/namespace","base")
            : null;
        if (base != null) {
            try {
                ((UserResource)res).setBaseURI(Utils.intern(base));
            }
            catch (RuntimeException ex) {
                dataModelCreationError(ex,
                                       id2,
                                       targetXBRLDocument.getSystemId());
            }
        }
    }
    
    /**
     * The two checks are independent and both can report. A link type of 0 skips the element-name
     * check, and the fragment check runs only when the href has a fragment identifier.
     */
    protected void checkLocator(XBRLDocument xbrlDoc,Locator loc) throws
      NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {

        short linkType = getLinkType();

        Node id = loc.getDefinition();
        if (linkType != 0
            && ((loc.getType() == Locator.TYPE_RESOURCE &&
                 ! LinkbaseUtils.isResource(xbrlDoc, id, linkType))
                || (    loc.getType() == Locator.TYPE_LOCATOR
                    &&! LinkbaseUtils.isLocator(xbrlDoc, id, linkType)))){

		    reportError_ERROR_INVALID_LOCATOR_ELEMENT_NAME(xbrlDoc,loc);

	}

        Address hrefAddr = loc.getHref();
	if ((hrefAddr != null) && (hrefAddr.getFragmentIdentifier() != null) &&
	    (!LinkbaseUtils.isXBRLFragmentIdentifier(hrefAddr.getFragmentIdentifier()))) {
            reportError_ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME(xbrlDoc, loc);
	    		    
	} // if

    } // checkLocator

    /**
     * The final wrappers fix how processLinks edits the model; addIsolatedLinkInformation is not
     * final, so subclasses can override it.
     */
    protected final void removeLinkInformation(XLinkDecl xlDecl, LinkInformation linkInfo) {
        xlDecl.removeLinkInformation(linkInfo);
    }

    protected final void removeLinkInformation(ResourceLink resLink, Anchor anchor, Resource res, LinkInformation linkInfo) {
        resLink.removeLinkInformation(anchor, res, linkInfo);
    }

    protected final void addLinkInformation(ResourceLink resLink, Anchor anchor, Resource res, LinkInformation linkInfo) {
        resLink.addLinkInformation(anchor, res, linkInfo);
    }

    protected final void addLinkInformation(XLinkDecl xlDecl, LinkInformation linkInfo) {
        xlDecl.addLinkInformation(linkInfo);
    }

    /**
     * Called only from checkIsolatedLocators, once per isolated anchor slot that reaches this
     * point.
     */
    protected void addIsolatedLinkInformation(XLinkDecl xlDecl, IsolatedLinkInformation linkInfo) {
        xlDecl.addIsolatedLinkInformation(linkInfo);
    }

    protected final void addResource(ResourceLink resLink, Anchor anchor, Resource res) {
        resLink.addResource(anchor, res);
    }

    /**
     * Called under the document's monitor from processLinks.
     */
    protected final void addXLinkDecl(XBRLDocumentInt xbrlDoc, XLinkDecl xlDecl) {
        xbrlDoc.addXLinkDecl(xlDecl);
    }

}
