/*
 * Writes the XLink extended links of one link type, chosen by the subclass through getLinkType,
 * from an XBRLDocument's XLink declarations into a DOM parent element. embedLinks returns early
 * when the document has no links of that type, installs a node type resolver when a validator is
 * available, and runs embedLinks_sub. That method lets the subclass check and collect link
 * information, gathers isolated locators itself, and then, for each declaration, creates or reuses
 * an extended link element and fills it with locators or resources, then arcs. Shared maps link
 * locators to anchors and to definition locators, and cache computed hrefs. Per-declaration sets
 * and maps stop the same locator or arc from being written twice. Subclasses supply element names,
 * ids, system ids and the hooks that decide how each locator is written.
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Concrete subclasses fix one link type; the embedding logic here is shared, and the element
 * names, anchor lookups and per-locator output choices are left to the abstract hooks below.
 */
public abstract class LinkMakerBase extends MakerBase implements XBRLNamespaceURIs, XBRLWords {
    protected static final ResourceList EMPTY_RESOURCE_LIST = new EmptyResourceListImpl();

    protected static final LinkInformationList EMPTY_LINK_INFORMATION_LIST = new EmptyLinkInformationListImpl();

    protected static final IsolatedLinkInformationList EMPTY_ISO_LINK_INFORMATION_LIST = new EmptyIsolatedLinkInformationListImpl();

    /**
     * Set only while embedLinks runs, and only when the document has a validator; it is null
     * before and after, and also during a run without a validator.
     */
    protected XMLUtils.NodeTypeResolver m_nodeTypeResolver;

    public LinkMakerBase(DocumentBuilder db, Transformer tf, XBRLErrorHandler eh, XBRLEntityResolver er) {
        super(db, tf, eh, er);
    }

    /**
     * Passes a fresh declaration map, so nothing is reused from earlier calls and every
     * declaration with output gets a new extended link element.
     */
    public void embedLinks(XBRLDocument doc, Element parent, Set linkRoles, Set arcRoles, Set xlDecls) throws XBRLProcessorException, IOException {
        this.embedLinks(doc, parent, linkRoles, arcRoles, xlDecls, new HashMap());
    }

    /**
     * xl_decl_info maps each declaration to its XLinkDeclInfo; passing the same map to several
     * calls makes later calls append to the elements made earlier. linkRoles and arcRoles are
     * filled with every role written, and xlDecls records empty declarations already emitted.
     */
    public void embedLinks(XBRLDocument doc, Element parent, Set linkRoles, Set arcRoles, Set xlDecls, Map xl_decl_info) throws XBRLProcessorException, IOException {
        // Nothing is added to parent, and no role is collected, when the document holds no links
        // of this maker's type.
        if (!LinkbaseUtils.containsLinks(doc, this.getLinkType()))
            return;
        XBRLValidator validator = XBRLUtils.getValidator(doc);
        if (validator != null) {
            this.m_nodeTypeResolver = new NodeTypeResolverImpl(validator);
        }
        // The finally block clears the resolver even when embedding throws, so a later run on a
        // document without a validator does not pick up the resolver from this one.
        try {
            this.embedLinks_sub(doc, parent, linkRoles, arcRoles, xlDecls, xl_decl_info);
        } finally {
            this.m_nodeTypeResolver = null;
        }
    }

    /**
     * Works in three phases: validate, collect link data into local tables, then emit one extended
     * link per declaration. anc_table maps each Locator to its Anchor; def_loc_table maps a
     * locator to the definition locator of the resource it reuses; source_prefix_table caches
     * computed hrefs across all declarations of this call.
     */
    private void embedLinks_sub(XBRLDocument doc, Element parent, Set linkRoles, Set arcRoles, Set xlDecls, Map xl_decl_info) throws XBRLProcessorException, IOException {
        String doc_systemId = Utils.toAbsoluteURLString(doc.getSystemId());
        Map xl_decl_linkinfo_table = new HashMap();
        Map xl_decl_isolinkinfo_table = new HashMap();
        Map anc_table = new HashMap();
        Map def_loc_table = new HashMap();
        Map source_prefix_table = new HashMap();
        // Subclass validation runs before any table is filled or any element is created.
        this.checkLinks(doc);
        // Both collectors share anc_table and def_loc_table, so a locator seen by both is checked
        // against the same anchor entry.
        this.embedLinkInformation(doc, xl_decl_linkinfo_table, anc_table, def_loc_table, linkRoles, arcRoles);
        this.embedIsolatedLinkInformation(doc, xl_decl_isolinkinfo_table, anc_table, def_loc_table, linkRoles, arcRoles);
        XLinkDeclList decl_list = doc.getXLinkDecls();
        int _decl_count = decl_list.size();
        for (int i = 0; i < _decl_count; ++i) {
            XLinkDeclInt xl_decl = (XLinkDeclInt) decl_list.get(i);
            LinkInformationList linkinfo_list = (LinkInformationList) xl_decl_linkinfo_table.get(xl_decl);
            IsolatedLinkInformationList isolinkinfo_list = (IsolatedLinkInformationList) xl_decl_isolinkinfo_table.get(xl_decl);
            // A missing table entry means the collectors gave this declaration nothing, which is
            // treated like an empty list.
            if (linkinfo_list == null)
                linkinfo_list = EMPTY_LINK_INFORMATION_LIST;
            if (isolinkinfo_list == null)
                isolinkinfo_list = EMPTY_ISO_LINK_INFORMATION_LIST;
            // A declaration with no links here is written only if all of these hold: it has no
            // link information of its own, its link type matches this maker, it is not a
            // UserXLinkDecl unless the link type is 0, and xlDecls does not hold it yet. It is
            // then added to xlDecls, so a later call sharing that set skips it, and the result is
            // an extended link with no children.
            if (linkinfo_list.size() == 0 && isolinkinfo_list.size() == 0) {
                if (xl_decl.getLinkInformationList().size() > 0 || xl_decl.getIsolatedLinkInformationList().size() > 0 || xl_decl.getLinkType() != this.getLinkType() || xl_decl instanceof UserXLinkDecl && this.getLinkType() != 0 || xlDecls.contains(xl_decl))
                    continue;
                xlDecls.add(xl_decl);
            }
            Element xl_decl_elem;
            HashSet decl_output_checker;
            Map decl_arc_checker;
            // A declaration already present in xl_decl_info from an earlier call reuses its
            // element and checkers, so locators and arcs written then are not written again.
            XLinkDeclInfo decl_info = (XLinkDeclInfo) xl_decl_info.get(xl_decl);
            if (decl_info == null) {
                String role = xl_decl.getRole();
                // Only non-null roles are collected.
                if (role != null) {
                    linkRoles.add(role);
                }
                String id = xl_decl.getId();
                String lang = xl_decl.getLanguage();
                String title = xl_decl.getTitle();
                String base = xl_decl instanceof UserXLinkDecl ? ((UserXLinkDecl) xl_decl).getBaseURI() : null;
                // The element belongs to parent's owner document, which may differ from the
                // XBRLDocument's own DOM. Its namespace and local name come from the overridable
                // hooks.
                xl_decl_elem = this.createElementNS(doc, parent.getOwnerDocument(), this.getXLinkDeclNamespace(xl_decl), this.getXLinkDeclName(xl_decl));
                parent.appendChild(xl_decl_elem);
                this.setAttributeNS(doc, xl_decl_elem, "http://www.w3.org/1999/xlink", "type", "extended");
                this.setAttributeNS(doc, xl_decl_elem, "http://www.w3.org/1999/xlink", "role", role);
                // id takes no namespace; id, xml:lang, xlink:title and xml:base are each written
                // only when non-empty.
                if (id != null && id.length() > 0) {
                    xl_decl_elem.setAttributeNS("", "id", id);
                }
                if (lang != null && lang.length() > 0) {
                    xl_decl_elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", lang);
                }
                if (title != null && title.length() > 0) {
                    this.setAttributeNS(doc, xl_decl_elem, "http://www.w3.org/1999/xlink", "title", title);
                }
                if (base != null && base.length() > 0) {
                    xl_decl_elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:base", base);
                }
                // Only user-built declarations carry extra attributes of their own to copy.
                if (xl_decl instanceof UserXLinkDecl) {
                    XBRLUtils.embedAttributes(doc, ((UserXLinkDecl) xl_decl).getUserAttrs(), xl_decl_elem, this.m_nodeTypeResolver, this.errHandler);
                }
                this.embedTitles(doc, xl_decl, xl_decl_elem);
                XBRLUtils.embedDocumentations(doc, xl_decl, xl_decl_elem, this.m_nodeTypeResolver, this.errHandler);
                // Fresh checkers are created together with the element and stored alongside it, so
                // later calls sharing xl_decl_info keep deduplicating against what this call
                // writes.
                decl_output_checker = new HashSet();
                decl_arc_checker = new HashMap();
                xl_decl_info.put(xl_decl, new XLinkDeclInfo(xl_decl_elem, decl_output_checker, decl_arc_checker));
            } else {
                xl_decl_elem = decl_info.xlDeclElem;
                decl_output_checker = decl_info.outputChecker;
                decl_arc_checker = decl_info.arcChecker;
            }
            int _info_count;
            int j;
            // In LOC_RES_ARC order, every from-locator is written, then every to-locator, then the
            // isolated ones, and only then the arcs, so all locators and resources come before any
            // arc. Otherwise each link's from, to and arc are written in turn, with the isolated
            // locators last. In both orders the output checker keeps a locator shared by several
            // links at its first position only.
            if (this.getXLinkElementOrder() == MakerBase.XLINK_ELEMENT_ORDER_LOC_RES_ARC) {
                _info_count = linkinfo_list.size();
                for (j = 0; j < _info_count; ++j) {
                    this.embedFrom(xl_decl_elem, linkinfo_list.get(j).getSrcLocator(), doc_systemId, anc_table, def_loc_table, linkRoles, decl_output_checker, source_prefix_table);
                }
                _info_count = linkinfo_list.size();
                for (j = 0; j < _info_count; ++j) {
                    this.embedTo(xl_decl_elem, linkinfo_list.get(j).getDestLocator(), doc_systemId, anc_table, def_loc_table, linkRoles, decl_output_checker, source_prefix_table);
                }
                _info_count = isolinkinfo_list.size();
                for (j = 0; j < _info_count; ++j) {
                    this.embedIsolated(xl_decl_elem, isolinkinfo_list.get(j).getLocator(), doc_systemId, anc_table, def_loc_table, linkRoles, decl_output_checker, source_prefix_table);
                }
                _info_count = linkinfo_list.size();
                for (j = 0; j < _info_count; ++j) {
                    this.embedArc(xl_decl_elem, linkinfo_list.get(j), doc_systemId, anc_table, linkRoles, arcRoles, decl_arc_checker, decl_output_checker);
                }
            } else {
                _info_count = linkinfo_list.size();
                for (j = 0; j < _info_count; ++j) {
                    LinkInformation info = linkinfo_list.get(j);
                    Locator src_loc = info.getSrcLocator();
                    Locator dest_loc = info.getDestLocator();
                    this.embedFrom(xl_decl_elem, src_loc, doc_systemId, anc_table, def_loc_table, linkRoles, decl_output_checker, source_prefix_table);
                    this.embedTo(xl_decl_elem, dest_loc, doc_systemId, anc_table, def_loc_table, linkRoles, decl_output_checker, source_prefix_table);
                    this.embedArc(xl_decl_elem, info, doc_systemId, anc_table, linkRoles, arcRoles, decl_arc_checker, decl_output_checker);
                }
                _info_count = isolinkinfo_list.size();
                for (j = 0; j < _info_count; ++j) {
                    this.embedIsolated(xl_decl_elem, isolinkinfo_list.get(j).getLocator(), doc_systemId, anc_table, def_loc_table, linkRoles, decl_output_checker, source_prefix_table);
                }
            }
        }
    }

    /**
     * For each declaration of this link type, records each isolated locator's anchor and registers
     * resource definition locators. It stores the declaration's isolated list in xl_decl_info even
     * when that list is empty. The declared exceptions come from the signature only; this body
     * throws nothing itself beyond what the called methods throw.
     */
    protected final void embedIsolatedLinkInformation(XBRLDocument doc, Map xl_decl_info, Map locators, Map def_loc_table, Set linkRoles, Set arcRoles) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        XLinkDeclList decl_list = doc.getXLinkDecls();
        int _decl_count = decl_list.size();
        for (int i = 0; i < _decl_count; ++i) {
            XLinkDeclInt xl_decl = (XLinkDeclInt) decl_list.get(i);
            if (xl_decl.getLinkType() == this.getLinkType()) {
                IsolatedLinkInformationList infos = xl_decl.getIsolatedLinkInformationList();
                int _info_count = infos.size();
                for (int j = 0; j < _info_count; ++j) {
                    IsolatedLinkInformation info = infos.get(j);
                    Locator loc = info.getLocator();
                    Anchor anc = info.getAnchor();
                    // The anchor test uses identity: a locator already mapped to a different
                    // anchor object is an error, while mapping it again to the same object is
                    // allowed.
                    if (locators.containsKey(loc) && locators.get(loc) != anc) {
                        this.reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(doc, loc);
                    }
                    locators.put(loc, anc);
                    this.embedResourceLocator(anc, loc, def_loc_table);
                }
                xl_decl_info.put(xl_decl, infos);
            }
        }
    }

    /**
     * A ResourceAnchor whose definition locator is not loc means loc reuses a resource defined by
     * another locator. The pair is recorded, and embedResource then writes a locator pointing at
     * the definition locator's id instead of a second copy of the resource. The entry is stored
     * even when the unregistered-definition error is reported.
     */
    protected void embedResourceLocator(Anchor anc, Locator loc, Map def_loc_table) throws XBRLProcessorException {
        if (anc instanceof ResourceAnchor) {
            ResourceAnchor res_anc = (ResourceAnchor) anc;
            Locator def_loc = res_anc.getDefinitionLocator();
            if (def_loc != loc) {
                if (!res_anc.isDefinitionLocatorRegistered()) {
                    this.reportError_ERROR_DEFINITION_LOCATOR_NOT_REGISTERED_TO_LINKS(res_anc);
                }
                def_loc_table.put(loc, def_loc);
            }
        }
    }

    /**
     * Writes an xlink:locator for a locator whose anchor lives in a document, deriving the href
     * from the anchor's system id and id. The label is checked on every call, even for locators
     * already written; the output checker then limits each locator to one element per extended
     * link.
     */
    protected final void embedLocator(Element parent, Locator locator, String doc_systemId, Map anchors, Set linkRoles, Set output_checker, Map prefix_table) throws XBRLProcessorException, IOException {
        XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
        String label = locator.getLabel();
        if (label == null || label.length() == 0) {
            this.reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(doc, locator);
        }
        if (!output_checker.contains(locator)) {
            String loc_role = locator.getRole();
            if (loc_role != null)
                linkRoles.add(loc_role);
            // anchors must already hold this locator, as filled by the collectors; the anchor's id
            // becomes the href fragment.
            Anchor anc = (Anchor) anchors.get(locator);
            String id = this.getId(anc);
            // A missing id is an error for element declarations, user elements and other anchors,
            // with two exceptions: unresolved anchors and user nodes that wrap a whole Document.
            // In those two cases the href is just the document URI.
            if (id == null || id.length() == 0) {
                if (anc.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                    this.reportError_ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED((ElementDecl) anc);
                } else if (anc.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
                    this.reportError_ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED((UserElement) anc);
                } else if (!(anc instanceof UnresolvedAnchor) && (!(anc instanceof UserNode) || !(((UserNode) anc).getNode() instanceof Document))) {
                    this.reportError_ERROR_ID_OF_LOCATOR_NOT_SPECIFIED(doc, locator);
                }
            }
            String anc_systemId = this.getSystemId(anc);
            // Base location for relative hrefs: the output document's system id passed through
            // Utils.toShortDirectory and, when the document has a base URI, resolved against it
            // first.
            String non_null_doc_systemId = Utils.toShortDirectory(doc_systemId);
            if (doc.getBaseURI() != null) {
                non_null_doc_systemId = Utils.toShortDirectory(Utils.toAbsoluteURLString(non_null_doc_systemId, doc.getBaseURI()));
            }
            String href = null;
            // In relative mode the cache key is the signature of the base and target pair, because
            // one target gives different relative paths from different bases. In absolute mode the
            // target system id alone is the key.
            if (this.m_outputRelativePath) {
                href = (String) prefix_table.get(Utils.getSignature(non_null_doc_systemId, anc_systemId));
            } else {
                href = (String) prefix_table.get(anc_systemId);
            }
            if (href == null) {
                href = this.m_outputRelativePath ? Utils.toEscapedRelativeURLString(non_null_doc_systemId, anc_systemId) : Utils.toEscapedAbsoluteURIString(anc_systemId);
                prefix_table.put(this.m_outputRelativePath ? Utils.getSignature(non_null_doc_systemId, anc_systemId) : anc_systemId, href);
            }

            // A target in the same document with an id needs only a fragment, so the href is
            // cleared. For example, id "a1" in the same document gives "#a1", while in another
            // document it gives the cached path followed by "#a1".
            if (this.getOwnerDocument(anc) == doc) {
                if (id != null && id.length() > 0) {
                    href = "";
                }
            }

            this.embedLocator(locator, (id != null && id.length() > 0) ? new StringBuffer().append(href).append("#").append(Utils.toEscapedURIString(id)).toString() :
                    href.toString(), parent);

            // Marked only after the element is written, so a locator whose label check failed and
            // did not throw can still be tried on a later link.
            output_checker.add(locator);
        }
    }

    /**
     * Creates the locator element with the given href. A missing label is reported as fatal here
     * as well. Role and title are written only when non-empty, and any titles are appended as
     * child elements last.
     */
    protected final void embedLocator(Locator locator, String href, Element parent) throws XBRLProcessorException, IOException {
        XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
        String role = locator.getRole();
        String title = locator.getTitle();
        String label = locator.getLabel();
        if (label == null || label.length() == 0) {
            String doc_systemId = doc.getSystemId();
            XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED, new String[]{}, new Object[]{
                    locator}, null, doc_systemId, -1, -1);

            this.fatalError(e);
        }
        Element loc_elem = this.createElementNS(doc, parent.getOwnerDocument(), this.getLocatorNamespace(locator), this.getLocatorName(locator));
        parent.appendChild(loc_elem);
        this.setAttributeNS(doc, loc_elem, "http://www.w3.org/1999/xlink", "type", "locator");
        this.setAttributeNS(doc, loc_elem, "http://www.w3.org/1999/xlink", "href", href);
        this.setAttributeNS(doc, loc_elem, "http://www.w3.org/1999/xlink", "label", label);
        if (role != null && role.length() > 0) {
            this.setAttributeNS(doc, loc_elem, "http://www.w3.org/1999/xlink", "role", role);
        }
        if (title != null && title.length() > 0) {
            this.setAttributeNS(doc, loc_elem, "http://www.w3.org/1999/xlink", "title", title);
        }

        // A user locator's own namespace prefix map is copied onto the element, then namespace
        // declarations are optimized. optimizeNamespace returns an element it could not handle,
        // and that element is reported.
        if (locator instanceof UserLocator) {
            NamespacePrefixMap map = ((UserLocator) locator).getNamespacePrefixMap();
            if (map != null) {
                XBRLUtils.embedNamespacePrefixMapForDuplication(loc_elem, map);

                Element invalid_node = XMLUtils.optimizeNamespace(loc_elem, m_nodeTypeResolver);
                if (invalid_node != null) {
                    this.reportError_ERROR_INVALID_NODE(doc, invalid_node);
                }
            }
        }

        this.embedTitles(locator.getOwnerXLinkDecl().getOwnerDocument(), locator, loc_elem);
    }

    /**
     * Writes a locator that stands for a resource. Without a definition-locator entry, the
     * resource itself is written inline. With one, an xlink:locator is written pointing at the
     * definition locator's id in its own document. Label checking and output deduplication work as
     * in embedLocator.
     */
    protected final void embedResource(Element parent, Locator locator, String doc_systemId, Map anchors, Map def_loc_table, Set linkRoles, Set output_checker, Map prefix_table) throws XBRLProcessorException, IOException {
        XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
        String label = locator.getLabel();
        if (label == null || label.length() == 0) {
            this.reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(doc, locator);
        }
        if (!output_checker.contains(locator)) {
            String loc_role = locator.getRole();
            if (loc_role != null)
                linkRoles.add(loc_role);
            if (!def_loc_table.containsKey(locator)) {
                // The anchor may be the Resource itself or a ResourceAnchor that holds one. Any
                // other anchor writes nothing, yet the locator is still marked as output below.
                Object anc = anchors.get(locator);
                Resource res = null;
                if (anc instanceof Resource) {
                    res = (Resource) anc;
                } else if (anc instanceof ResourceAnchor) {
                    res = ((ResourceAnchor) anc).getResource();
                    if (res == null) {
                        this.reportError_ERROR_RESOURCE_NOT_REGISTERED_TO_RESOURCE_ANCHOR((ResourceAnchor) anc);
                    }
                }
                if (res != null) {
                    this.embedResource(locator, res, parent);
                }
            } else {
                // The href is built the same way as in embedLocator, but from the definition
                // locator's document and id. For example, a definition locator with id "lab1" in
                // the same document gives "#lab1".
                Locator def_loc = (Locator) def_loc_table.get(locator);
                XBRLDocument def_doc = def_loc.getOwnerXLinkDecl().getOwnerDocument();
                String def_systemId = def_doc.getSystemId();
                String def_id = def_loc.getId();
                if (def_id == null || def_id.length() == 0) {
                    this.reportError_ERROR_ID_OF_LOCATOR_NOT_SPECIFIED(def_doc, def_loc);
                }
                String non_null_doc_systemId = Utils.toShortDirectory(doc_systemId);
                if (doc.getBaseURI() != null) {
                    non_null_doc_systemId = Utils.toShortDirectory(Utils.toAbsoluteURLString(non_null_doc_systemId, doc.getBaseURI()));
                }
                String href = null;
                if (this.m_outputRelativePath) {
                    href = (String) prefix_table.get(Utils.getSignature(non_null_doc_systemId, def_systemId));
                } else {
                    href = (String) prefix_table.get(def_systemId);
                }
                if (href == null) {
                    href = this.m_outputRelativePath ? Utils.toEscapedRelativeURLString(non_null_doc_systemId, def_systemId) : Utils.toEscapedAbsoluteURIString(def_systemId);
                    prefix_table.put(this.m_outputRelativePath ? Utils.getSignature(non_null_doc_systemId, def_systemId) : def_systemId, href);
                }

                if (def_doc == doc) {
                    if (def_id != null && def_id.length() > 0) {
                        href = "";
                    }
                }

                this.embedLocator(locator, (def_id != null && def_id.length() > 0) ? new StringBuffer().append(href).append("#").append(Utils.toEscapedURIString(def_id)).toString() :
                        href.toString(), parent);

            }
            // Reached in both branches, including when no element was written because no resource
            // could be found.
            output_checker.add(locator);
        }
    }

    /**
     * Builds the xlink:resource element. Its label, role, title and id come from the locator,
     * while language and xml:base come from the resource. The subclass language flags decide
     * whether a missing xml:lang is an error (isLanguageRequired) or whether xml:lang is dropped
     * even when set (isLanguageProhibited). addInfoToResource runs last, so subclass content
     * follows the title children.
     */
    protected final void embedResource(Locator locator, Resource resource, Element parent) throws XBRLProcessorException, IOException {
        XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
        String role = locator.getRole();
        String title = locator.getTitle();
        String label = locator.getLabel();
        String lang = resource.getLanguage();
        String base = resource instanceof UserResource ? ((UserResource) resource).getBaseURI() : null;
        String id = locator.getId();
        if (label == null || label.length() == 0) {
            this.reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(doc, locator);
        }
        if (this.isLanguageRequired() && (lang == null || lang.length() == 0)) {
            this.reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(doc, resource);
        }
        Element res_elem = this.createElementNS(doc, parent.getOwnerDocument(), this.getResourceNamespace(resource), this.getResourceName(resource));
        parent.appendChild(res_elem);
        this.setAttributeNS(doc, res_elem, "http://www.w3.org/1999/xlink", "type", "resource");
        this.setAttributeNS(doc, res_elem, "http://www.w3.org/1999/xlink", "label", label);
        if (role != null && role.length() > 0) {
            this.setAttributeNS(doc, res_elem, "http://www.w3.org/1999/xlink", "role", role);
        }
        if (title != null && title.length() > 0) {
            this.setAttributeNS(doc, res_elem, "http://www.w3.org/1999/xlink", "title", title);
        }
        if (!this.isLanguageProhibited()) {
            if (lang != null && lang.length() > 0) {
                res_elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", lang);
            }
        }
        if (base != null && base.length() > 0) {
            res_elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:base", base);
        }
        if (id != null && id.length() > 0) {
            this.setAttributeNS(doc, res_elem, "", "id", id);
        }
        // User attributes are copied before the namespace optimization below, so their prefixes
        // are covered by it.
        if (locator instanceof UserLocator) {
            XBRLUtils.embedAttributes(doc, ((UserLocator) locator).getUserAttrs(), res_elem, this.m_nodeTypeResolver, this.errHandler);
        }

        if (locator instanceof UserLocator) {
            NamespacePrefixMap map = ((UserLocator) locator).getNamespacePrefixMap();
            if (map != null) {
                XBRLUtils.embedNamespacePrefixMapForDuplication(res_elem, map);

                Element invalid_node = XMLUtils.optimizeNamespace(res_elem, m_nodeTypeResolver);
                if (invalid_node != null)
                    this.reportError_ERROR_INVALID_NODE(doc, invalid_node);
            }
        }

        this.embedTitles(locator.getOwnerXLinkDecl().getOwnerDocument(), locator, res_elem);
        this.addInfoToResource(locator, resource, res_elem);
    }

    /**
     * Writes an arc at most once per object and source/destination label pair. The signature joins
     * the two labels. An arc is skipped only when the object is already written and the pair is
     * already recorded; an arc reached with a new label pair is written again. A different arc
     * with an already-used pair is reported as a duplicate.
     */
    protected final void embedArc(Element parent, LinkInformation info, String doc_systemId, Map anchors, Set linkRoles, Set arcRoles, Map arc_checker, Set output_checker) throws XBRLProcessorException, IOException {
        Arc arc = info.getArc();
        Locator src_loc = info.getSrcLocator();
        Locator dest_loc = info.getDestLocator();
        XBRLDocument doc = arc.getOwnerXLinkDecl().getOwnerDocument();
        String src_label = src_loc.getLabel();
        String dest_label = dest_loc.getLabel();
        String signature = Utils.getSignature(src_label, dest_label);
        if (!output_checker.contains(arc) || !arc_checker.containsKey(signature)) {
            String role = arc.getArcrole();
            if (role != null)
                arcRoles.add(role);
            // Arc type 1 is treated as a presentation arc here; its preferred label role is
            // collected along with the link roles.
            if (arc.getArcType() == 1) {
                PresentationArc p_arc = (PresentationArc) arc;
                if (p_arc.getPreferredLabel() != null) {
                    linkRoles.add(p_arc.getPreferredLabel());
                }
            }
            if (arc_checker.containsKey(signature) && arc_checker.get(signature) != arc) {
                this.reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(doc, info, src_label, dest_label);
            }
            // The subclass sees both anchors, either of which may be null if a collector did not
            // register it, before the arc element is created.
            this.checkLinkedAnchors(doc, anchors.get(src_loc), anchors.get(dest_loc), src_loc, dest_loc, arc);
            this.embedArc(arc, src_loc, dest_loc, parent);
            output_checker.add(arc);
            arc_checker.put(signature, arc);
        }
    }

    /**
     * Creates the arc element. The link type selects extra attributes: type 1 casts the arc to
     * PresentationArc for preferredLabel, type 2 casts it to CalculationArc for weight. Any other
     * type adds neither. A missing arcrole or label is reported as fatal before the element is
     * created.
     */
    protected final void embedArc(Arc arc, Locator srcLocator, Locator destLocator, Element parent) throws XBRLProcessorException, IOException {
        XBRLDocument doc = arc.getOwnerXLinkDecl().getOwnerDocument();
        String role = arc.getArcrole();
        String title = arc.getTitle();
        String actuate = arc.getActuate();
        String show = arc.getShow();
        String use = arc.getUse();
        int priority = arc.getPriority();
        String src_label = srcLocator.getLabel();
        String dest_label = destLocator.getLabel();
        double order = arc.getOrder();
        BigDecimal weight = null;
        String preferredLabel = null;
        switch (this.getLinkType()) {
            case 1:
                preferredLabel = ((PresentationArc) arc).getPreferredLabel();
                break;
            case 2:
                weight = ((CalculationArc) arc).getWeight();
                break;
        }
        if (role == null) {
            String doc_systemId = doc.getSystemId();
            XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_ARCROLE_OF_ARC_NOT_SPECIFIED, new String[]{}, new Object[]{
                    arc}, null, doc_systemId, -1, -1);

            this.fatalError(e);
        }
        if (src_label == null || src_label.length() == 0) {
            String doc_systemId = doc.getSystemId();
            XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED, new String[]{}, new Object[]{
                    srcLocator}, null, doc_systemId, -1, -1);

            this.fatalError(e);
        }
        if (dest_label == null || dest_label.length() == 0) {
            String doc_systemId = doc.getSystemId();
            XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED, new String[]{}, new Object[]{
                    destLocator}, null, doc_systemId, -1, -1);

            this.fatalError(e);
        }
        Element arc_elem = this.createElementNS(doc, parent.getOwnerDocument(), this.getArcNamespace(arc), this.getArcName(arc));
        parent.appendChild(arc_elem);
        this.setAttributeNS(doc, arc_elem, "http://www.w3.org/1999/xlink", "type", "arc");
        this.setAttributeNS(doc, arc_elem, "http://www.w3.org/1999/xlink", "arcrole", role);
        this.setAttributeNS(doc, arc_elem, "http://www.w3.org/1999/xlink", "from", src_label);
        this.setAttributeNS(doc, arc_elem, "http://www.w3.org/1999/xlink", "to", dest_label);
        if (actuate != null) {
            this.setAttributeNS(doc, arc_elem, "http://www.w3.org/1999/xlink", "actuate", actuate);
        }
        if (show != null) {
            this.setAttributeNS(doc, arc_elem, "http://www.w3.org/1999/xlink", "show", show);
        }
        if (title != null && title.length() > 0) {
            this.setAttributeNS(doc, arc_elem, "http://www.w3.org/1999/xlink", "title", title);
        }
        // use, priority and order are written when they differ from their defaults, or when they
        // were set explicitly and m_omitDefAttr is false. For example, an order of 1.0 that was
        // never set is omitted, while 2.5 is written through Utils.toString. priority is tested
        // against 0, and use against XBRLStringManager.isUseOptional.
        if (!XBRLStringManager.isUseOptional(use) || arc.isUseSpecified() && !this.m_omitDefAttr) {
            this.setAttributeNS(doc, arc_elem, "", "use", use);
        }
        if (priority != 0 || arc.isPrioritySpecified() && !this.m_omitDefAttr) {
            this.setAttributeNS(doc, arc_elem, "", "priority", String.valueOf(priority));
        }
        if (order != 1.0 || arc.isOrderSpecified() && !this.m_omitDefAttr) {
            this.setAttributeNS(doc, arc_elem, "", "order", Utils.toString(order));
        }
        if (weight != null) {
            this.setAttributeNS(doc, arc_elem, "", "weight", Utils.toString(weight));
        }
        if (preferredLabel != null) {
            this.setAttributeNS(doc, arc_elem, "", "preferredLabel", preferredLabel);
        }
        // The cast assumes every arc implements ArcInt; hasUserAttrs avoids fetching the attribute
        // list when there is none.
        if (((ArcInt) arc).hasUserAttrs()) {
            XBRLUtils.embedAttributes(doc, arc.getUserAttrs(), arc_elem, this.m_nodeTypeResolver, this.errHandler);
        }

        if (arc instanceof UserArc) {
            NamespacePrefixMap map = ((UserArc) arc).getNamespacePrefixMap();
            if (map != null) {
                XBRLUtils.embedNamespacePrefixMapForDuplication(arc_elem, map);

                Element invalid_node = XMLUtils.optimizeNamespace(arc_elem, m_nodeTypeResolver);
                if (invalid_node != null) {
                    this.reportError_ERROR_INVALID_NODE(doc, invalid_node);
                }
            }
        }

        this.embedTitles(doc, arc, arc_elem);
    }

    /**
     * hasTitles is checked first, so holders without titles never have their title list fetched.
     */
    protected final void embedTitles(XBRLDocument doc, TitleHolder tholder, Element parent) throws XBRLProcessorException, IOException {
        if (tholder.hasTitles()) {
            TitleList titles = tholder.getTitles();
            int _title_size = titles.size();
            for (int i = 0; i < _title_size; ++i) {
                Title title = titles.get(i);
                this.embedTitle(doc, title, parent);
            }
        }
    }

    /**
     * Writes one xlink:title element in the title's own namespace; a null namespace is replaced by
     * Utils.getNonNullString. A missing local name is reported as fatal. Element content takes
     * precedence over string content; a title with neither gets an empty element.
     */
    private void embedTitle(XBRLDocument doc, Title title, Element parent) throws XBRLProcessorException {
        String namespaceURI = Utils.getNonNullString(title.getNamespaceURI());
        String localName = title.getLocalName();
        String lang = title.getLanguage();
        Document owner_doc = parent.getOwnerDocument();
        if (localName == null || localName.length() == 0) {
            String doc_systemId = doc.getSystemId();
            XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_LOCAL_NAME_OF_TITLE_NOT_SPECIFIED, new String[]{}, new Object[]{
                    title}, null, doc_systemId, -1, -1);

            this.fatalError(e);
        }
        Element title_elem = this.createElementNS(doc, owner_doc, namespaceURI, localName);
        parent.appendChild(title_elem);
        this.setAttributeNS(doc, title_elem, "http://www.w3.org/1999/xlink", "type", "title");
        if (lang != null && lang.length() > 0) {
            title_elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", lang);
        }
        if (((DocumentFragmentHolder) title).hasElements()) {
            DocumentFragment elements = title.getTitleElements();
            if (elements != null) {
                NodeList nodelist = elements.getChildNodes();
                int _node_size = nodelist.getLength();
                for (int j = 0; j < _node_size; ++j) {
                    // Deep imports copy each fragment child into the output document, leaving the
                    // title's own fragment untouched.
                    title_elem.appendChild(owner_doc.importNode(nodelist.item(j), true));
                }
            }

            // Runs only for element content, since imported nodes may carry namespace declarations
            // that a plain text node cannot.
            Element invalid_node = XMLUtils.optimizeNamespace(title_elem, m_nodeTypeResolver);
            if (invalid_node != null) {
                this.reportError_ERROR_INVALID_NODE(doc, invalid_node);
            }
        } else if (((DocumentFragmentHolder) title).hasString()) {
            title_elem.appendChild(owner_doc.createTextNode(title.getTitleElementsAsString()));
        }
    }

    /**
     * Its result becomes the href fragment in embedLocator; null or empty triggers the missing-id
     * checks there.
     */
    protected abstract String getId(Anchor anchor);

    protected abstract String getNamespace(Anchor anchor);

    protected abstract String getName(Anchor anchor);

    /**
     * System id of the document holding the anchor; embedLocator turns it into the href path and
     * also uses it as the href cache key.
     */
    protected abstract String getSystemId(Anchor anchor);

    /**
     * Compared by identity with the document being written, to decide whether an href shrinks to
     * "#id".
     */
    protected abstract XBRLDocument getOwnerDocument(Anchor anchor);

    /**
     * Called once per embedLinks run, before any link data is collected.
     */
    protected abstract void checkLinks(XBRLDocument doc) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException;

    /**
     * Called for each arc about to be written, after the duplicate-pair check. Either anchor may
     * be null.
     */
    protected abstract void checkLinkedAnchors(XBRLDocument doc, Object src_anc, Object dest_anc, Locator src_loc, Locator dest_loc, Arc arc) throws XBRLProcessorException;

    /**
     * Must leave in xl_decl_info a LinkInformationList for each declaration it handles, because
     * embedLinks_sub reads that map back with that type. It shares anchors and def_loc_table with
     * embedIsolatedLinkInformation, which runs next.
     */
    protected abstract void embedLinkInformation(XBRLDocument doc, Map xl_decl_info, Map anchors, Map def_loc_table, Set linkRoles, Set arcRoles) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException;

    /**
     * embedFrom, embedTo and embedIsolated decide, for each role a locator plays, whether
     * embedLocator or embedResource writes it. All three receive the per-element output checker
     * and the shared href cache.
     */
    protected abstract void embedFrom(Element parent, Locator locator, String doc_systemId, Map anchors, Map def_loc_table, Set linkRoles, HashSet output_checker, Map prefix_table) throws XBRLProcessorException, IOException;

    protected abstract void embedTo(Element parent, Locator locator, String doc_systemId, Map anchors, Map def_loc_table, Set linkRoles, HashSet output_checker, Map prefix_table) throws XBRLProcessorException, IOException;

    protected abstract void embedIsolated(Element parent, Locator locator, String doc_systemId, Map anchors, Map def_loc_table, Set linkRoles, HashSet output_checker, Map prefix_table) throws XBRLProcessorException, IOException;

    /**
     * Called last by embedResource, after attributes and titles, to add link-type-specific content
     * to the resource element.
     */
    protected abstract void addInfoToResource(Locator locator, Resource resource, Element res_elem) throws XBRLProcessorException, IOException;

    protected abstract String getLocatorName(Locator locator);

    /**
     * The namespace hooks for locators, resources, arcs and declarations all default to the
     * linkbase namespace, and subclasses may override any of them on its own.
     */
    protected String getLocatorNamespace(Locator locator) {
        return this.getXbrlLinkbaseNsURI();
    }

    protected abstract String getResourceName(Resource res);

    protected String getResourceNamespace(Resource res) {
        return this.getXbrlLinkbaseNsURI();
    }

    protected abstract String getArcName(Arc arc);

    protected String getArcNamespace(Arc arc) {
        return this.getXbrlLinkbaseNsURI();
    }

    protected abstract String getXLinkDeclName(XLinkDecl xl_decl);

    protected String getXLinkDeclNamespace(XLinkDecl xl_decl) {
        return this.getXbrlLinkbaseNsURI();
    }

    /**
     * isLanguageRequired and isLanguageProhibited are read only by embedResource.
     */
    protected abstract boolean isLanguageRequired();

    protected abstract boolean isLanguageProhibited();

    /**
     * Compared with each declaration's link type to pick what this maker writes. Values 1 and 2
     * enable the presentation and calculation attributes in embedArc, and 0 lets user declarations
     * be emitted empty.
     */
    protected abstract short getLinkType();

    /**
     * Returns null outside an embedLinks run, or when the document has no validator.
     */
    protected final XMLUtils.NodeTypeResolver getNodeTypeResolver() {
        return this.m_nodeTypeResolver;
    }

    /**
     * The reporters share one shape: they build an XBRLProcessorException with an error code,
     * message arguments, the offending object and the relevant system id, use -1 for line and
     * column, and pass it to fatalError. Whether processing stops depends on fatalError. This one
     * takes the system id from the owning schema, not from the linkbase.
     */
    protected final void reportError_ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED(ElementDecl decl) throws XBRLProcessorException {
        String doc_systemId = decl.getOwnerXMLSchema().getSystemId();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED, new String[]{decl.getNamespace(), decl.getName()}, new Object[]{
                decl}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    /**
     * Takes the system id from the owning instance, with the element's namespace and name as
     * message arguments.
     */
    protected final void reportError_ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED(UserElement decl) throws XBRLProcessorException {
        String doc_systemId = decl.getOwnerInstance().getSystemId();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED, new String[]{decl.getNamespace(), decl.getName()}, new Object[]{
                decl}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    protected final void reportError_ERROR_ID_OF_LOCATOR_NOT_SPECIFIED(XBRLDocument doc, Locator locator) throws XBRLProcessorException {
        String doc_systemId = doc.getSystemId();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_ID_OF_LOCATOR_NOT_SPECIFIED, new String[]{locator.getLabel()}, new Object[]{
                locator}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    protected final void reportError_ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED(XBRLDocument doc, Locator locator) throws XBRLProcessorException {
        String doc_systemId = doc.getSystemId();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED, new String[]{}, new Object[]{
                locator}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    /**
     * Both labels are passed as message arguments, and the LinkInformation is passed as the
     * offending object instead of the arc.
     */
    protected final void reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(XBRLDocument doc, LinkInformation info, String label1, String label2) throws XBRLProcessorException {
        String doc_systemId = doc.getSystemId();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED, new String[]{label1, label2}, new Object[]{
                info}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    protected final void reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(XBRLDocument doc, Locator loc) throws XBRLProcessorException {
        String doc_systemId = doc.getSystemId();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES, new String[]{loc.getLabel()}, new Object[]{
                loc}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    /**
     * The message names the linkbase namespace and the resource's local name. Unlike the final
     * reporters, subclasses may override this one.
     */
    protected void reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(XBRLDocument doc, Resource res) throws XBRLProcessorException {
        String namespace = this.getXbrlLinkbaseNsURI();
        String localname = this.getResourceName(res);
        String doc_systemId = doc.getSystemId();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED, new String[]{namespace, localname}, new Object[]{
                res}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    /**
     * Takes the system id from the resource anchor's document and the label from its definition
     * locator.
     */
    protected void reportError_ERROR_DEFINITION_LOCATOR_NOT_REGISTERED_TO_LINKS(ResourceAnchor res_anc) throws XBRLProcessorException {
        String doc_systemId = res_anc.getOwnerDocument().getSystemId();
        Locator def_loc = res_anc.getDefinitionLocator();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_DEFINITION_LOCATOR_NOT_REGISTERED_TO_LINKS, new String[]{def_loc.getLabel()}, new Object[]{
                res_anc}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    protected void reportError_ERROR_RESOURCE_NOT_REGISTERED_TO_RESOURCE_ANCHOR(ResourceAnchor res_anc) throws XBRLProcessorException {
        String doc_systemId = res_anc.getOwnerDocument().getSystemId();
        Locator loc = res_anc.getDefinitionLocator();
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_RESOURCE_NOT_REGISTERED_TO_RESOURCE_ANCHOR, new String[]{loc.getLabel()}, new Object[]{
                res_anc}, null, doc_systemId, -1, -1);

        this.fatalError(e);
    }

    /**
     * Has no message arguments, document or position, only the relation link itself.
     */
    protected void reportError_ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK(RelationLink rel) throws XBRLProcessorException {
        XBRLProcessorException e = new XBRLProcessorException(XBRLProcessorException.ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK, (String[]) null, new Object[]{
                rel});

        this.fatalError(e);
    }

    /**
     * Per-declaration state kept in the xl_decl_info map across embedLinks calls: the extended
     * link element, the locators and arcs already written into it, and the label-pair map used for
     * arc duplicate checks. Sharing it lets several makers or runs append to one element without
     * writing duplicates.
     */
    public static class XLinkDeclInfo {
        public Element xlDeclElem;

        public HashSet outputChecker;

        public Map arcChecker;

        public XLinkDeclInfo(Element elem, HashSet checker, Map checker2) {
            this.xlDeclElem = elem;
            this.outputChecker = checker;
            this.arcChecker = checker2;
        }
    }
}
