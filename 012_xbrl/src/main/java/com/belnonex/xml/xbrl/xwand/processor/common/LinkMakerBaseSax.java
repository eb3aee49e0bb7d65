/*
 * Writes the XBRL extended links of one link type as SAX events: extended link elements with their
 * titles, locators, resources and arcs. embedLinks is the entry point. It returns at once when the
 * document has no links of the subclass's type, installs a node type resolver from the document's
 * validator and runs embedLinks_sub. embedLinks_sub first calls checkLinks, the subclass collector
 * and embedIsolatedLinkInformation, which fill shared maps of locator anchors and definition
 * locators. It then walks each XLink declaration, and subclass hooks for from, to and isolated
 * locators call back into embedLocator and embedResource. A non-null roles set stops locators and
 * resources from being written, a non-null roles or arcroles set stops extended link and arc
 * elements from being written, and role and arcrole URIs go into whichever set is given.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.EmptyIsolatedLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.helper.EmptyResourceListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtilsSax;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * Implementing the namespace and word constant interfaces lets the constants be used unqualified;
 * subclasses fix the link type, element names and locator handling through the abstract hooks near
 * the end.
 */
public abstract class LinkMakerBaseSax extends MakerBaseSax
        implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Shared empty lists used in place of a missing map entry, so the per-declaration loop in
     * embedLinks_sub can call size and get without null checks.
     */
    protected static final ResourceList EMPTY_RESOURCE_LIST
        = new EmptyResourceListImpl();
    protected static final LinkInformationList EMPTY_LINK_INFORMATION_LIST
        = new EmptyLinkInformationListImpl();
    protected static final IsolatedLinkInformationList
        EMPTY_ISO_LINK_INFORMATION_LIST
        = new EmptyIsolatedLinkInformationListImpl();
        
    /**
     * Resolver built from the current document's validator; in this class it is assigned only
     * inside embedLinks and reset to null when that call ends, and it is handed to the
     * XBRLUtilsSax helpers and returned by getNodeTypeResolver.
     */
    protected XMLUtils.NodeTypeResolver m_nodeTypeResolver;

    public LinkMakerBaseSax(DocumentBuilder ber,Transformer tf,XBRLErrorHandler errh,XBRLEntityResolver ent) {
        super(ber, tf, errh, ent);
    }

    /**
     * Passes a fresh empty map for the relation group to arcs map, so callers without one can
     * still use the full form.
     */
    public void embedLinks(XBRLDocument inst,ContentHandler contHdl,LexicalHandler lexHdl,Set roles,Set arcroles,Set relationGroups) throws XBRLProcessorException, IOException, SAXException {
        embedLinks(inst,contHdl,lexHdl,roles,arcroles,relationGroups,new HashMap());
    }

    /**
     * The roles and arcroles sets also act as the mode switch: both null writes link elements,
     * otherwise URIs are gathered into them. relationGroups1 records empty declarations already
     * written, so a caller that shares it across calls gets each empty link at most once.
     */
    public void embedLinks(XBRLDocument doc,ContentHandler contHdl,LexicalHandler lexHdl,Set roles,Set arcroles,Set relationGroups1,Map relGrps2ArcsMap) throws XBRLProcessorException, IOException, SAXException {

        // No resolver is installed and nothing is written when the document holds no links of this
        // subclass's link type.
        if(!LinkbaseUtils.containsLinks(doc,getLinkType())) {
            return;
        }
        // determine a validator for doc i.e. an underlying data model
        XBRLValidator validator = XBRLUtils.getValidator(doc);
        
        // Without a validator the resolver stays null, and every later helper receives that null
        // as it is.
        if(validator!=null) {
            m_nodeTypeResolver = new NodeTypeResolverImpl(validator);
        }
        // The finally block clears the resolver even when embedding fails, so a later call for a
        // document without a validator cannot reuse this document's resolver.
        try {
            embedLinks_sub(doc,contHdl,lexHdl,roles,arcroles,relationGroups1,relGrps2ArcsMap);
        } finally {
            m_nodeTypeResolver = null;
        }
 }

    /**
     * Builds per-document maps, then writes one extended link element per XLink declaration of the
     * document that has something to write. outputUriM lives for the whole document, so every
     * locator pointing into the same resource reuses one computed href prefix.
     */
    private void embedLinks_sub(XBRLDocument doc,ContentHandler contHdl,LexicalHandler lexHdl,Set roles,Set arcroles,Set visitedRlnsGrps,Map relGrps2ArcsMap) throws XBRLProcessorException, IOException, SAXException {
        // Absolute form of the document's system id, passed down as the base from which relative
        // output URIs are computed.
        String baseURI = Utils.toAbsoluteURLString(doc.getSystemId());
        // link information lists keyed by their link element (XLinkDecl)
        Map linkInformationM = new HashMap();
        // Isolated link information lists, keyed by their declaration like linkInformationM.
        Map isoLinkInformationM = new HashMap();
        // <Locator,Anchor>
        HashMap anchorM = new HashMap();
        // <Locator of sub resource,Locator of definition>
        HashMap defLocatorM = new HashMap();
        
        // Cache from resource URI, or from a base-and-resource signature when relative output is
        // on, to its escaped href prefix; filled by embedLocator and embedResource.
        HashMap outputUriM = new HashMap();
        
        // Checks links
        checkLinks(doc);
        // Gets all the LinkInformation
        embedLinkInformation(doc,linkInformationM,anchorM,defLocatorM,roles,arcroles);
        // Runs after the subclass collector so both fill the same anchorM and defLocatorM; a
        // locator the collector already bound to a different anchor is reported here.
        embedIsolatedLinkInformation(doc,isoLinkInformationM,anchorM,defLocatorM,roles,arcroles);
        
        XLinkDeclList linkDeclList = doc.getXLinkDecls();
        int linkDeclCnt = linkDeclList.size();
        for(int i=0;i<linkDeclCnt;i++) {
            // The cast to XLinkDeclInt exposes the declaration's own link information lists, used
            // in the skip test below.
            XLinkDeclInt extElm = (XLinkDeclInt)linkDeclList.get(i);
            LinkInformationList linkInformationList = 
                (LinkInformationList)linkInformationM.get(extElm);
            IsolatedLinkInformationList isoLinkInformationList =
                (IsolatedLinkInformationList)isoLinkInformationM.get(extElm);
            // Declarations with no map entry, such as those of another link type, fall back to the
            // shared empty lists.
            if(linkInformationList==null) 
                linkInformationList = EMPTY_LINK_INFORMATION_LIST;
            if(isoLinkInformationList==null) 
                isoLinkInformationList = EMPTY_ISO_LINK_INFORMATION_LIST;
            // With nothing collected, a declaration is still written as an empty extended link,
            // but only if it is of this link type, has no link information of its own, is not a
            // user declaration unless getLinkType returns 0, and is not yet in visitedRlnsGrps.
            if(linkInformationList.size()==0 &&
                    isoLinkInformationList.size()==0) {
                if(extElm.getLinkInformationList().size()>0 ||
                        extElm.getIsolatedLinkInformationList().size()>0 ||
                        extElm.getLinkType()!=getLinkType() ||
                        (extElm instanceof UserXLinkDecl &&
                        getLinkType()!=0)||
                        visitedRlnsGrps.contains(extElm))
                    continue;
                // Recording the declaration here means a later pass with the same set skips it.
                visitedRlnsGrps.add(extElm);
            }
            String  role = extElm.getRole();
            // Only a non-null roles set gathers the role, so in output mode, where roles is null,
            // this is skipped.
            if(role!=null&&roles!=null) roles.add(role);
            String  id = extElm.getId();
            String  lang = extElm.getLanguage();
            String  title = extElm.getTitle();
            // Only user declarations contribute an xml:base value.
            String  relGrpURI = extElm instanceof UserXLinkDecl?
                    ((UserXLinkDecl)extElm).getBaseURI():null;
            org.xml.sax.helpers.AttributesImpl attrs
                 = new org.xml.sax.helpers.AttributesImpl();
            // xlink:type and xlink:role are set unconditionally; id, xml:lang, xlink:title and
            // xml:base only when non-empty, with id in no namespace.
            setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","type","extended");
            setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","role",role);
            if(id!=null&&id.length()>0) setAttributeNS_SAX(doc,attrs,"","id",id);
            if(lang!=null&&lang.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/XML/1998/namespace","lang",lang);
            if(title!=null&&title.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","title",title);
            if(relGrpURI!=null&&relGrpURI.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/XML/1998/namespace","base",relGrpURI);
            // if extElm is a user extended link element, then add user attributes and namespace mapping
            if(extElm instanceof UserXLinkDecl) {
                // User attributes and the declaration's namespace prefixes join the same attribute
                // set before the start tag is written.
                XBRLUtilsSax.embedAttributes_SAX(doc,((UserXLinkDecl)extElm).getUserAttrs(),attrs,m_nodeTypeResolver,errHandler);
                NamespacePrefixMap prefixMap = ((UserXLinkDecl)extElm).getNamespacePrefixMap();
                if(prefixMap!=null) {
                    XBRLUtilsSax.embedNamespacePrefixMapForDuplication_SAX(doc,attrs,prefixMap,m_nodeTypeResolver,errHandler);
                }
            }

			// The start tag, titles and documentation are written only when neither collection set
			// is given; in collect mode the children below are still visited so they can gather
			// their roles.
			if(roles==null&&arcroles==null) {
            	createElementNS_SAX(doc,contHdl,getXLinkDeclNamespace(extElm),getXLinkDeclName(extElm),attrs,false);

            	// embeds titles
            	embedTitles(doc,extElm,contHdl,lexHdl);
            	// embeds xlink:documentationElement
            	XBRLUtilsSax.embedDocumentations_SAX(doc,extElm,contHdl,m_nodeTypeResolver,errHandler);
			}
            // Keeps locators and arcs which are already embedded
            HashSet locatorLabels = new HashSet();
            // Keeps embedded arcs by their pair of from/to labels
            HashMap arcByPeerLabels = new HashMap();
            // Order 2 writes all from locators, then all to locators, then isolated locators, then
            // all arcs. Any other order writes from, to and arc per link information and the
            // isolated locators last. In both layouts locatorLabels keeps each locator and arc
            // from being written twice within this link.
            if(getXLinkElementOrder()==2) {
                // from
                for(int j=0,size=linkInformationList.size();j<size;j++) {
                    // Embeds link:loc elements
                    embedFrom(contHdl,lexHdl,linkInformationList.get(j).getSrcLocator(),baseURI,anchorM,defLocatorM,roles,locatorLabels,outputUriM);
                }
                // to
                for(int j=0,size=linkInformationList.size();j<size;j++) {
                    // Embeds link:loc elements
                    embedTo(contHdl,lexHdl,linkInformationList.get(j).getDestLocator(),baseURI,anchorM,defLocatorM,roles,locatorLabels,outputUriM);
                }
                // isolated
                for(int j=0,size=isoLinkInformationList.size();j<size;j++) {
                    // Embeds link:loc elements
                    embedIsolated(contHdl,lexHdl,isoLinkInformationList.get(j).getLocator(),baseURI,anchorM,defLocatorM,roles,locatorLabels,outputUriM);
                }
                // link:arc elements
                for(int j=0,size=linkInformationList.size();j<size;j++) {
                    // Embeds link:(xxx)Arc elements
                    embedArc(contHdl,lexHdl,linkInformationList.get(j),baseURI,anchorM,roles,arcroles,arcByPeerLabels,locatorLabels);
                }
            } else {
                // from-locator, to-locator and arc are output per link information
                for(int j=0,size=linkInformationList.size();j<size;j++) {
                    // The source and destination of one link information entry; a locator shared
                    // by several entries is written only for the first.
                    LinkInformation link = linkInformationList.get(j);
                    Locator from = link.getSrcLocator();
                    Locator to = link.getDestLocator();
                    // from(from)
                    embedFrom(contHdl,lexHdl,from,baseURI,anchorM,defLocatorM,roles,locatorLabels,outputUriM);
                    // from(to)
                    embedTo(contHdl,lexHdl,to,baseURI,anchorM,defLocatorM,roles,locatorLabels,outputUriM);
                    // arc
                    embedArc(contHdl,lexHdl,link,baseURI,anchorM,roles,arcroles,arcByPeerLabels,locatorLabels);
                }
                // isolated
                for(int j=0,size=isoLinkInformationList.size();j<size;j++) {
                    embedIsolated(contHdl,lexHdl,isoLinkInformationList.get(j).getLocator(),baseURI,anchorM,defLocatorM,roles,locatorLabels,outputUriM);
                }
            }

            // Uses the same condition as the start tag, so the start and end tags stay paired.
            if(roles==null&&arcroles==null) createElementNS_SAX(doc,contHdl,getXLinkDeclNamespace(extElm),getXLinkDeclName(extElm),attrs,true);
        }
    }

    /**
     * Binds each isolated locator of every declaration of this link type to its anchor in anchorM
     * and records resource definition locators. It then stores the declaration's isolated list in
     * isoLinkInformation, even when that list is empty.
     */
    protected final void embedIsolatedLinkInformation(XBRLDocument doc,
            Map isoLinkInformation,Map anchorM,Map defLocatorM,Set roles,Set arcRoles)
            throws XBRLProcessorException, UnsupportedEncodingException {

        XLinkDeclList xlinkDecls = doc.getXLinkDecls();
        int xlinkDeclCnt = xlinkDecls.size();

        for(int i=0;i<xlinkDeclCnt;i++) {

            XLinkDeclInt xlinkDecl = (XLinkDeclInt)xlinkDecls.get(i);
            // Declarations of other link types get no entry and later fall back to the empty list.
            if(xlinkDecl.getLinkType()!=getLinkType()) 
                continue;
            // isolated link information list which is
            // associated with the xlink declaration
            IsolatedLinkInformationList lst 
                = xlinkDecl.getIsolatedLinkInformationList();

            for(int j=0,size=lst.size();j<size;j++) {

                IsolatedLinkInformation link = lst.get(j);

                Locator loc = link.getLocator();
                // Obtains anchors
                Anchor anchor = link.getAnchor();
                // Condition check: same locator must not point to
                // different resources
                if(anchorM.containsKey(loc)&&anchorM.get(loc)!=anchor) {
                    // Anchors are compared by identity, and after the report the new anchor still
                    // replaces the old binding below.
                    reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(doc,loc);
                }
                anchorM.put(loc,anchor);

                // Associates the definition locator with the
                // resource locator
                embedResourceLocator(anchor,loc,defLocatorM); 
            }
            // The declaration's own list object is stored, so the map entry and the declaration
            // report the same size.
            isoLinkInformation.put(xlinkDecl,lst);
        }
    }

    /**
     * For a resource anchor reached through a locator other than its own definition locator, maps
     * that locator to the definition locator. This is the shape embedResource expects in its
     * anchorM argument, where a hit is read as a definition locator. Other anchor types, and the
     * definition locator itself, add nothing.
     */
    protected void embedResourceLocator(Anchor anchor,Locator loc,Map defLocatorM)
    throws XBRLProcessorException {
        if(anchor instanceof ResourceAnchor) {
            ResourceAnchor resAnchor = (ResourceAnchor)anchor;
            Locator defLocator = resAnchor.getDefinitionLocator();
            if(defLocator!=loc) {
                // check whether the definition locator is registered
                if(!resAnchor.isDefinitionLocatorRegistered()) {
                    // The unregistered case is reported, and the mapping is still recorded
                    // afterwards.
                    reportError_ERROR_DEFINITION_LOCATOR_NOT_REGISTERED_TO_LINKS(resAnchor);
                }

                defLocatorM.put(loc,defLocator);
            }
        }
    }

    /**
     * Handles one locator at most once per extended link, using locatorLabels as the handled set.
     * The href comes from the anchor: one in the locator's own document with id a1 gives #a1, one
     * in another document gives the escaped URI plus #a1, and a missing id gives the URI alone.
     */
    protected final void embedLocator(ContentHandler contHdl,LexicalHandler lexHdl,Locator loc,
        String baseURI,Map anchorM,Set roles,Set locatorLabels,Map outputUriM)
        throws XBRLProcessorException, IOException, SAXException {
        
        // Errors are located in the document that owns the locator's extended link.
        XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();

        // Check if label attribute is missing at loc
        String label = loc.getLabel();
        // Isolated locators are exempt from the label requirement.
        if((label==null||label.length()==0) && !LinkbaseUtils.isIsolatedLocator(loc)) {
            // raise error
            reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(doc,loc);
        }
        // locatorLabels holds locator and arc objects, not label strings, so identity decides
        // whether this locator was already handled.
        if(!locatorLabels.contains(loc)) {
            String  role = loc.getRole();
            if(role!=null&&roles!=null) roles.add(role);
            // obtains anchor by using locator as an key
            Anchor anchor = (Anchor)anchorM.get(loc);
            // getId is a subclass hook, and the id found here becomes the fragment after # in the
            // href.
            String  hrefId = getId(anchor);
            // raise error when an id to refer to resource is
            // missing
            if(hrefId==null||hrefId.length()==0) {
                // A missing id is reported with its own message for element declarations (anchor
                // type 1, cast to ElementDecl) and user elements (type 2, cast to UserElement). It
                // is allowed for unresolved anchors and for user nodes wrapping a whole DOM
                // Document, and any other anchor is reported against the locator.
                if(anchor.getAnchorType()==1) {
                    reportError_ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED((ElementDecl)anchor);
                } else if(anchor.getAnchorType()==2) {
                    reportError_ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED((UserElement)anchor);
                } else if(anchor instanceof UnresolvedAnchor) {
                    // no id is required for an unresolved anchor
                } else if(anchor instanceof UserNode&&((UserNode)anchor).getNode() instanceof Document) {
                    // no id is required for a user node pointing to a whole document
                } else {
                    reportError_ERROR_ID_OF_LOCATOR_NOT_SPECIFIED(doc,loc);
                }
            }

            // Base for relative hrefs: baseURI passed through Utils.toShortDirectory, resolved
            // against the document's own base URI when one is set, then shortened again.
            String origBaseURI = doc.getBaseURI()!=null?
                    Utils.toShortDirectory(Utils.toAbsoluteURLString(Utils.toShortDirectory(baseURI),
                            doc.getBaseURI())):Utils.toShortDirectory(baseURI);

            // getSystemId is a subclass hook giving the document the anchor lives in.
            String  resourceUri = getSystemId(anchor);
            // checks whether the output URI of
            // the resource to refer to is already calculated
            String outputUri = m_outputRelativePath?(String)outputUriM.get(Utils.getSignature(origBaseURI,resourceUri)):(String)outputUriM.get(resourceUri);

            // In relative mode the cache key includes origBaseURI, because one resource yields
            // different relative paths from different bases; in absolute mode the resource URI
            // alone is enough.
            if(outputUri==null) {
            	// Since resource would be accessed via the output URI which is the
                // full qualified URI, it has to be escaped
                outputUri = m_outputRelativePath?Utils.toEscapedRelativeURLString(origBaseURI , resourceUri) : Utils.toEscapedAbsoluteURIString(resourceUri);
                outputUriM.put(m_outputRelativePath?Utils.getSignature(origBaseURI , resourceUri):resourceUri,
                        outputUri);
            }

            // common case when the href refers to the same document
            // in which link:loc resides
            if(getOwnerDocument(anchor)==doc && hrefId!=null && hrefId.length() >0) {
                // A same-document reference drops the URI part, but only when there is an id, so
                // the href never ends up empty.
                outputUri = "";
            }

            // if hrefId is null or absent, output only full
            // qualified URL (and escape it!)
            if(hrefId!=null && hrefId.length() >0) {
                // The id is URI-escaped on its own and appended after #.
                outputUri += ("#"+Utils.toEscapedURIString(hrefId));
            }

            // In collect mode nothing is written, but the locator is still marked so later calls
            // in this link skip it.
            if(roles==null) embedLocator(loc,outputUri,contHdl,lexHdl);
            locatorLabels.add(loc);
        }
    }

    /**
     * Writes the locator element: xlink:type and href always, label, role and title only when
     * non-empty, prefixes for user locators, and titles inside. A missing label on a non-isolated
     * locator is fatal here, with the same code that
     * reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED uses.
     */
    protected final void embedLocator(Locator loc,String uri,ContentHandler contHdl,LexicalHandler lexHdl)
    throws XBRLProcessorException, IOException, SAXException {
        XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();

        // construct attributes
        String  role = loc.getRole();
        String  title = loc.getTitle();
        String  label = loc.getLabel();

        if((label==null||label.length()==0) && !LinkbaseUtils.isIsolatedLocator(loc)) {
            // raise error
            fatalError(new XBRLProcessorException(12386, new String[0], new Object[] {loc},null,doc.getSystemId(),-1,-1));
        }

        org.xml.sax.helpers.AttributesImpl attrs = new org.xml.sax.helpers.AttributesImpl();
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","type","locator");
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","href",uri);
        if(label!=null&&label.length()>0) 
            setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","label",label);
        if(role!=null&&role.length()>0) 
            setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","role",role);
        if(title!=null&&title.length()>0) 
            setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","title",title);

        // For a user locator only the namespace prefix map is copied onto this element.
        if(loc instanceof UserLocator) {
            NamespacePrefixMap prefixMap = ((UserLocator)loc).getNamespacePrefixMap();
            if(prefixMap!=null) {
                XBRLUtilsSax.embedNamespacePrefixMapForDuplication_SAX(doc,attrs,prefixMap,m_nodeTypeResolver,errHandler);
            }
        }
        // Start tag, titles, then end tag with the same attributes, so titles are nested inside
        // the locator.
        createElementNS_SAX(doc,contHdl,getLocatorNamespace(loc),getLocatorName(loc),attrs,false);
        // embeds titles
        embedTitles(loc.getOwnerXLinkDecl().getOwnerDocument(),loc,contHdl,lexHdl);
        createElementNS_SAX(doc,contHdl,getLocatorNamespace(loc),getLocatorName(loc),attrs,true);
    }

    // Embeds a resource, or a locator to its definition locator
    protected final void embedResource(ContentHandler contHdl,LexicalHandler lexHdl,Locator loc,
        String baseURI,Map anchorObjectM,Map anchorM,Set roles,Set locatorLabels,Map outputUriM)
        throws XBRLProcessorException, IOException, SAXException {
        // With no anchorM entry for loc, the resource comes from anchorObjectM, directly or
        // through a ResourceAnchor, and is written in full. With an entry, that entry is the
        // definition locator and loc is written as a plain locator whose href points at the
        // definition's id. Both paths mark loc in locatorLabels.
        XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();

        // Check if label attribute is missing at loc
        String label = loc.getLabel();
        if((label==null||label.length()==0) && !LinkbaseUtils.isIsolatedLocator(loc)) {
            // raise error
            reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(doc,loc);
        }
        if(!locatorLabels.contains(loc)) {
            String  role = loc.getRole();
            if(role!=null&&roles!=null) roles.add(role);
            if(!anchorM.containsKey(loc)) {
                // An object of any other type, or none at all, leaves res null, so nothing is
                // written, though loc is still marked below.
                Object obj = anchorObjectM.get(loc);
                Resource res = null;
                if(obj instanceof Resource) {
                    res = (Resource)obj;
                } else if(obj instanceof ResourceAnchor) {
                    res = ((ResourceAnchor)obj).getResource();
                    // A resource anchor with no resource is reported, and no resource element
                    // follows for it.
                    if(res==null)
                        reportError_ERROR_RESOURCE_NOT_REGISTERED_TO_RESOURCE_ANCHOR((ResourceAnchor)obj);
                }
                // The full resource element is written only in output mode, when roles is null.
                if(res!=null&&roles==null) embedResource(loc,res,contHdl,lexHdl);
            } else {
                // The definition locator for a resource reached through another locator, as
                // recorded by embedResourceLocator.
                Locator defLoc = (Locator)anchorM.get(loc);
                XBRLDocument defDoc = defLoc.getOwnerXLinkDecl().getOwnerDocument();
                // The href is built from the definition's document and id, with the same relative
                // or absolute caching as embedLocator.
                String  uri = defDoc.getSystemId();
                String  id = defLoc.getId();
                // if resource does not have id attribute,
                // raise error
                if(id==null||id.length()==0) {
                    reportError_ERROR_ID_OF_LOCATOR_NOT_SPECIFIED(defDoc,defLoc);
                }

                String origBaseURI = doc.getBaseURI()!=null?
                        Utils.toShortDirectory(Utils.toAbsoluteURLString(Utils.toShortDirectory(baseURI),
                                doc.getBaseURI())):Utils.toShortDirectory(baseURI);

                String outputUri = m_outputRelativePath?(String)outputUriM.get(Utils.getSignature(origBaseURI,uri)):(String)outputUriM.get(uri);
                if(outputUri==null) {
                    outputUri = m_outputRelativePath?Utils.toEscapedRelativeURLString(origBaseURI,uri):Utils.toEscapedAbsoluteURIString(uri);
                    outputUriM.put(m_outputRelativePath?Utils.getSignature(origBaseURI,uri):uri,outputUri);
                }
                // if -relativePath option is not specified, it is always absolute path
                // common case when the href refers to the same document
                // in which link:loc resides
                if(defDoc==doc && id!=null && id.length() >0) {
                    // A definition in the same document keeps only the fragment, so id lab1 in the
                    // same file yields #lab1.
                    outputUri = "";
                }
                // if id is null or absent, output only the URL
                if(id!=null && id.length() >0) {
                    outputUri += ("#"+Utils.toEscapedURIString(id));
                }
                if(roles==null) embedLocator(loc,outputUri,contHdl,lexHdl);
            }
            // Marked in both branches, so a second locator object for the same resource is handled
            // separately, but this one never twice.
            locatorLabels.add(loc);
        }
    }

    // Embeds resource
    protected final void embedResource(Locator loc,Resource res,ContentHandler contHdl,LexicalHandler lexHdl) 
        throws XBRLProcessorException, IOException, SAXException {

        // Writes a resource element whose label, role, title and id come from the locator, while
        // language and xml:base come from the resource. isLanguageRequired makes a missing
        // language an error, and isLanguageProhibited drops xml:lang even when present.
        // addInfoToResource writes the subclass content after the titles and before the end tag.
        XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();

        // construct attributes
        String  role = loc.getRole();
        String  title = loc.getTitle();
        String  label = loc.getLabel();
        String  lang = res.getLanguage();
        String  base = res instanceof UserResource?((UserResource)res).getBaseURI():null;
        String  id = loc.getId();

        if((label==null||label.length()==0) && !LinkbaseUtils.isIsolatedLocator(loc)) {
            // raise error
            reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(doc,loc);
        }
        if(isLanguageRequired()&&(lang==null||lang.length()==0)) {
            reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(doc,res);
        }

        org.xml.sax.helpers.AttributesImpl attrs = new org.xml.sax.helpers.AttributesImpl();
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","type","resource");
        if(label!=null&&label.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","label",label);
        if(role!=null&&role.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","role",role);
        if(title!=null&&title.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","title",title);
        if(!isLanguageProhibited()&&lang!=null&&lang.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/XML/1998/namespace","lang",lang);
        if(base!=null&&base.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/XML/1998/namespace","base",base);
        // The id attribute is written in no namespace.
        if(id!=null&&id.length()>0) setAttributeNS_SAX(doc,attrs,"","id",id);

        // User locators add their extra attributes and then their namespace prefixes to the same
        // attribute set.
        if(loc instanceof UserLocator)
            XBRLUtilsSax.embedAttributes_SAX(doc,((UserLocator)loc).getUserAttrs(),attrs,m_nodeTypeResolver,errHandler);
        if(loc instanceof UserLocator) {
            NamespacePrefixMap prefixMap = ((UserLocator)loc).getNamespacePrefixMap();
            if(prefixMap!=null) {
                XBRLUtilsSax.embedNamespacePrefixMapForDuplication_SAX(doc,attrs,prefixMap,m_nodeTypeResolver,errHandler);
            }
        }

        createElementNS_SAX(doc,contHdl,getResourceNamespace(res),getResourceName(res),attrs,false);
        // embeds titles
        embedTitles(loc.getOwnerXLinkDecl().getOwnerDocument(),loc,contHdl,lexHdl);
        // add resource-specific information
        addInfoToResource(loc,res,contHdl,lexHdl);
        createElementNS_SAX(doc,contHdl,getResourceNamespace(res),getResourceName(res),attrs,true);
    }

    // Embeds arc
    protected final void embedArc(ContentHandler contHdl,LexicalHandler lexHdl,LinkInformation link,String baseURI,
            Map anchorM,Set roles,Set arcroles,Map arcByPeerLabels,Set locatorLabels)
            throws XBRLProcessorException, IOException, SAXException {
        // Validates and records one arc of a link information entry. The from and to labels,
        // joined by Utils.getSignature, key arcByPeerLabels. A pair already used by a different
        // arc is reported, while the same arc seen again for its pair returns early, before any
        // role collection or check.
        Arc arc = link.getArc();
        Locator from_loc = link.getSrcLocator();
        Locator to_loc = link.getDestLocator();
        XBRLDocument doc = arc.getOwnerXLinkDecl().getOwnerDocument();
        String  from_label = from_loc.getLabel();
        String  to_label = to_loc.getLabel();
        String  peerLabel = Utils.getSignature(from_label,to_label);
        
        // if the arc is already embedded for the same label pair,
        // it is just ignored
        if(locatorLabels.contains(arc)&&arcByPeerLabels.containsKey(peerLabel)) return;
        // The arcrole goes into arcroles, and for presentation arcs (arc type 1, cast to
        // PresentationArc) the preferred label role goes into roles.
        String arcrole = arc.getArcrole();
        if(arcrole!=null&&arcroles!=null) arcroles.add(arcrole);
        if(arc.getArcType()==1) {
            String  plabel = ((PresentationArc)arc).getPreferredLabel();
            if(plabel!=null&&roles!=null) roles.add(plabel);
        }
        // check if pair is already used by another arc
        if(arcByPeerLabels.containsKey(peerLabel)) {
            // Comparison is by identity, so only a distinct arc object sharing the label pair
            // counts as a duplicate.
            if(arcByPeerLabels.get(peerLabel)!=arc) {
                reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(doc,link,from_label,to_label);
            }
        }

        // Subclass check of the anchors bound to both locators; HashMap.get yields null for a
        // locator absent from anchorM.
        checkLinkedAnchors(doc,anchorM.get(from_loc),anchorM.get(to_loc),from_loc,to_loc,arc);

        // The arc element is written only when both collection sets are null, but it is recorded
        // either way, so duplicate pairs are also detected in collect passes.
        if(roles==null&&arcroles==null) embedArc(arc,from_loc,to_loc,contHdl,lexHdl);
        locatorLabels.add(arc);
        arcByPeerLabels.put(peerLabel,arc);
    }

    // Embeds arc
    protected final void embedArc(Arc arc,Locator from_loc,Locator to_loc,ContentHandler contHdl,LexicalHandler lexHdl) 
        throws XBRLProcessorException, IOException, SAXException {

        // Writes the arc element. Link type 1 casts the arc to PresentationArc for preferredLabel,
        // 2 casts it to CalculationArc for weight, and other types add neither. A null arcrole or
        // an empty from or to label is fatal before any attribute is built.
        XBRLDocument doc = arc.getOwnerXLinkDecl().getOwnerDocument();
        String  arcrole = arc.getArcrole();
        String  title = arc.getTitle();
        String  actuate = arc.getActuate();
        String  show = arc.getShow();
        String  use = arc.getUse();
        int     priority = arc.getPriority();
        String  from_label = from_loc.getLabel();
        String  to_label = to_loc.getLabel();
        double    order = arc.getOrder();
        BigDecimal weight = null;
        String preferredLabel = null;
        // The link type decides the cast, so a subclass must only see arcs of the matching class
        // for types 1 and 2.
        switch(getLinkType()) {
            case 1:
                PresentationArc pArc = (PresentationArc)arc;
                preferredLabel = pArc.getPreferredLabel();
                break;
            case 2:
                CalculationArc cArc = (CalculationArc)arc;
                weight = cArc.getWeight();
                break;
        }

        if(arcrole==null)
            fatalError(new XBRLProcessorException(12387,new String[0],new Object[] {arc},null,doc.getSystemId(),-1,-1));
        if(from_label==null||from_label.length()==0) {
            // raise error
            fatalError(new XBRLProcessorException(12386,new String[0],new Object[] {from_loc},null,doc.getSystemId(),-1,-1));
        }
        if(to_label==null||to_label.length()==0) {
            // raise error
            fatalError(new XBRLProcessorException(12386,new String[0],new Object[] {to_loc},null,doc.getSystemId(),-1,-1));
        }

        org.xml.sax.helpers.AttributesImpl attrs = new org.xml.sax.helpers.AttributesImpl();
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","type","arc");
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","arcrole",arcrole);
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","from",from_label);
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","to",to_label);
        if(actuate!=null) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","actuate",actuate);
        if(show!=null) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","show",show);
        if(title!=null&&title.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","title",title);
        // set use only if it deviates from the default or is specified
        if(!XBRLStringManager.isUseOptional(use)||(arc.isUseSpecified()&&!m_omitDefAttr)) setAttributeNS_SAX(doc,attrs,"","use",use);
        if(priority!=0||(arc.isPrioritySpecified()&&!m_omitDefAttr)) setAttributeNS_SAX(doc,attrs,"","priority",String.valueOf(priority));
        if(order!=1||(arc.isOrderSpecified()&&!m_omitDefAttr)) setAttributeNS_SAX(doc,attrs,"","order",Utils.toString(order));
        // Weight is set only on the calculation path above, and preferredLabel only on the
        // presentation path.
        if(weight!=null) setAttributeNS_SAX(doc,attrs,"","weight",Utils.toString(weight));
        if(preferredLabel!=null) setAttributeNS_SAX(doc,attrs,"","preferredLabel",preferredLabel);
        // User attributes are copied only when ArcInt reports that the arc has any.
        if(((ArcInt)arc).hasUserAttrs()) XBRLUtilsSax.embedAttributes_SAX(doc,arc.getUserAttrs(),attrs,m_nodeTypeResolver,errHandler);
        if(arc instanceof UserArc) {
            NamespacePrefixMap prefixMap = ((UserArc)arc).getNamespacePrefixMap();
            if(prefixMap!=null) {
                XBRLUtilsSax.embedNamespacePrefixMapForDuplication_SAX(doc,attrs,prefixMap,m_nodeTypeResolver,errHandler);
            }
        }

        // Start tag, titles, then end tag, so arc titles are nested inside the arc.
        createElementNS_SAX(doc,contHdl,getArcNamespace(arc),getArcName(arc),attrs,false);
        // embeds titles
        embedTitles(doc,arc,contHdl,lexHdl);
        createElementNS_SAX(doc,contHdl,getArcNamespace(arc),getArcName(arc),attrs,true);
    }

    // Embeds titles attached to TitleHolder
    protected final void embedTitles(XBRLDocument doc,TitleHolder holder,ContentHandler contHdl,LexicalHandler lexHdl)
        throws XBRLProcessorException, IOException, SAXException {

        // Holders reporting no titles are skipped without fetching the list; the others are
        // written in list order.
        if(holder.hasTitles()) {
            TitleList titles = holder.getTitles();
            for(int i=0,size=titles.size();i<size;i++)
                embedTitle(doc,titles.get(i),contHdl,lexHdl);
        }
    }

    // Embeds title in linkbase documents
    private void embedTitle(XBRLDocument doc,Title title,ContentHandler contHdl,LexicalHandler lexHdl)
        throws XBRLProcessorException, SAXException {

        // Writes one title element under its own namespace and local name; Utils.getNonNullString
        // turns a null namespace into a non-null string, and a missing local name is fatal.
        String nsURI = Utils.getNonNullString(title.getNamespaceURI());
        String eName = title.getLocalName();
        String lang = title.getLanguage();

        if(eName==null||eName.length()==0) {
            fatalError(new XBRLProcessorException(12388,new String[0],new Object[] {title},null,doc.getSystemId(),-1,-1));
        }

        org.xml.sax.helpers.AttributesImpl attrs = new org.xml.sax.helpers.AttributesImpl();
        setAttributeNS_SAX(doc,attrs,"http://www.w3.org/1999/xlink","type","title");
        if(lang!=null&&lang.length()>0) setAttributeNS_SAX(doc,attrs,"http://www.w3.org/XML/1998/namespace","lang",lang);

        // Element content wins: DOM elements are replayed node by node through processNode,
        // otherwise a plain string is written as character data, and a title with neither stays
        // empty.
        createElementNS_SAX(doc,contHdl,nsURI,eName,attrs,false);
        // construct child nodes
        if(((DocumentFragmentHolder)title).hasElements()) {
            DocumentFragment fragment = title.getTitleElements();
            // A null fragment leaves the title element empty.
            if(fragment!=null) {
                NodeList nl = fragment.getChildNodes();
                for(int i=0,len=nl.getLength();i<len;i++)
                    processNode(doc,nl.item(i),contHdl,lexHdl);
            }
        } else if(((DocumentFragmentHolder)title).hasString()) {
            setElementCharacters(contHdl,title.getTitleElementsAsString());
        }
        createElementNS_SAX(doc,contHdl,nsURI,eName,attrs,true);
    }
    
    /////////////////////////////////
    ///////// RELATION LINK /////////
    /////////////////////////////////
    // Collects link information per link element
    protected abstract void embedLinkInformation(XBRLDocument doc,
            Map linkInformation,Map anchorM,Map defHrefM,Set roles,Set arcRoles)
    throws XBRLProcessorException, UnsupportedEncodingException;
    ///////
    // Embeds locator (from)
    protected abstract void embedFrom(ContentHandler contHdl,LexicalHandler lexHdl,Locator loc,
        String baseURI,Map anchorM,Map defLocatorM,Set roles,HashSet locatorLabels,Map outputUriM)
        throws XBRLProcessorException, IOException, SAXException;
    // Embeds locator (to)
    protected abstract void embedTo(ContentHandler contHdl,LexicalHandler lexHdl,Locator loc,
        String baseURI,Map anchorM,Map defLocatorM,Set roles,HashSet locatorLabels,Map outputUriM)
        throws XBRLProcessorException, IOException, SAXException;
    // Embeds locator (isolated)
    protected abstract void embedIsolated(ContentHandler contHdl,LexicalHandler lexHdl,Locator loc,
        String baseURI,Map anchorM,Map defLocatorM,Set roles,HashSet locatorLabels,Map outputUriM)
        throws XBRLProcessorException, IOException, SAXException;
    // Checks link
    protected abstract void checkLinks(XBRLDocument doc)
    throws UnsupportedEncodingException, XBRLProcessorException;
    // Checks linked anchors associated with locators
    protected abstract void checkLinkedAnchors(XBRLDocument doc,
        Object fromAnchor,Object toAnchor,Locator from,Locator to,Arc arc)
        throws XBRLProcessorException;
    // Adds information to the resource. the information depends on
    // the link
    protected abstract void addInfoToResource(Locator loc,Resource resource,ContentHandler contHdl,LexicalHandler lexHdl) 
        throws XBRLProcessorException, IOException, SAXException;
    // query on locators
    protected abstract String getLocatorName(Locator locator);
    /**
     * Locator, resource, arc and extended link elements default to the XBRL linkbase namespace;
     * subclasses may override each of these separately.
     */
    protected String getLocatorNamespace(Locator locator) {
        return getXbrlLinkbaseNsURI();
    }
    // query on link resources
    protected abstract String getResourceName(Resource resource);
    protected String getResourceNamespace(Resource resource) {
        return getXbrlLinkbaseNsURI();
    }
    // query on links
    protected abstract String getArcName(Arc arc);
    protected String getArcNamespace(Arc arc) {
        return  getXbrlLinkbaseNsURI();
    }
    protected abstract String getXLinkDeclName(XLinkDecl decl);
    protected String getXLinkDeclNamespace(XLinkDecl decl) {
        return getXbrlLinkbaseNsURI();
    }
    // Obtains whether language is required
    protected abstract boolean isLanguageRequired();
    // Obtains whether language is prohibited
    protected abstract boolean isLanguageProhibited();
    // Obtains link type (relation)
    protected abstract short getLinkType();
    // obtain id
    protected abstract String getId(Anchor anchor);
    // obtain namespace
    protected abstract String getNamespace(Anchor anchor);
    // obtain name
    protected abstract String getName(Anchor anchor);
    // obtain system id of the document
    protected abstract String getSystemId(Anchor anchor);
    // obtains XBRL document
    protected abstract XBRLDocument getOwnerDocument(Anchor anchor);
    /**
     * Lets base class helpers reach the resolver of the current call; it is null outside
     * embedLinks.
     */
    @Override
    protected final XMLUtils.NodeTypeResolver getNodeTypeResolver() {
        return m_nodeTypeResolver;
    }
    
    /**
     * Located in the schema that owns the declaration, with its namespace and name as message
     * arguments.
     */
    protected final void reportError_ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED(ElementDecl elmDecl) throws XBRLProcessorException {
        String  uri = elmDecl.getOwnerXMLSchema().getSystemId();
        fatalError(new XBRLProcessorException(12433,new String[] {elmDecl.getNamespace(),elmDecl.getName()},new Object[] {elmDecl},null,uri,-1,-1));
    }
    
    /**
     * Located in the owning instance, with the element's namespace and name as message arguments.
     */
    protected final void reportError_ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED(UserElement elm) throws XBRLProcessorException {
        String  uri = elm.getOwnerInstance().getSystemId();
        fatalError(new XBRLProcessorException(12560,new String[] {elm.getNamespace(),elm.getName()},new Object[] {elm},null,uri,-1,-1));
    }
    
    /**
     * Located in the given document, with the locator's label as the message argument.
     */
    protected final void reportError_ERROR_ID_OF_LOCATOR_NOT_SPECIFIED(XBRLDocument doc,Locator loc) throws XBRLProcessorException {
        String  uri = doc.getSystemId();
        fatalError(new XBRLProcessorException(12561,new String[] {loc.getLabel()},new Object[] {loc},null,uri,-1,-1));
    }
    
    /**
     * Uses the same code that embedLocator and embedArc raise directly for a missing label.
     */
    protected final void reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(XBRLDocument doc,Locator loc) throws XBRLProcessorException {
        String  uri = doc.getSystemId();
        fatalError(new XBRLProcessorException(12386,new String[0],new Object[] {loc},null,uri,-1,-1));
    }
    
    /**
     * The message arguments are the two labels whose pair is duplicated.
     */
    protected final void reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(XBRLDocument doc,LinkInformation linkIfs,String src,String dst) throws XBRLProcessorException {
        String  uri = doc.getSystemId();
        fatalError(new XBRLProcessorException(12392,new String[] {src,dst},new Object[] {linkIfs},null,uri,-1,-1));
    }
    
    /**
     * Raised by embedIsolatedLinkInformation when one locator is bound to two different anchor
     * objects.
     */
    protected final void reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(XBRLDocument doc,Locator loc) throws XBRLProcessorException {
        String  uri = doc.getSystemId();
        fatalError(new XBRLProcessorException(12435,new String[] {loc.getLabel()},new Object[] {loc},null,uri,-1,-1));
    }
    
    protected void reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(XBRLDocument doc,Resource res) 
    throws XBRLProcessorException {
        // The message names the resource element by the linkbase namespace and the subclass's
        // element name.
        String  nsURI = getXbrlLinkbaseNsURI();
        String  eName = getResourceName(res);
        String  uri = doc.getSystemId();
        fatalError(new XBRLProcessorException(12563,new String[] {nsURI,eName},new Object[] {res},null,uri,-1,-1));
    }
    
    protected void reportError_ERROR_DEFINITION_LOCATOR_NOT_REGISTERED_TO_LINKS(ResourceAnchor resAnchor) 
    throws XBRLProcessorException {
        // Located in the resource anchor's owner document, with the definition locator's label as
        // the message argument.
        String  uri = resAnchor.getOwnerDocument().getSystemId();
        Locator defLocator = resAnchor.getDefinitionLocator();
        fatalError(new XBRLProcessorException(12567,new String[] {defLocator.getLabel()},new Object[] {resAnchor},null,uri,-1,-1));
    }
    
    protected void reportError_ERROR_RESOURCE_NOT_REGISTERED_TO_RESOURCE_ANCHOR(ResourceAnchor resAnchor) 
    throws XBRLProcessorException {
        // Same location and argument as the definition locator report, for a resource anchor
        // without a resource.
        String  uri = resAnchor.getOwnerDocument().getSystemId();
        Locator defLocator = resAnchor.getDefinitionLocator();
        fatalError(new XBRLProcessorException(12568,new String[] {defLocator.getLabel()},new Object[] {resAnchor},null,uri,-1,-1));
    }
    
    protected void reportError_ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK(RelationLink reltLink) 
    throws XBRLProcessorException {
        // Carries no document location and no message arguments, only the relation link object.
        fatalError(new XBRLProcessorException(12432,(String[])null,new Object[] {reltLink}));
    }
}
