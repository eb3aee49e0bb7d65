package com.belnonex.xml.xbrl.xwand.processor.user;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * This class assembles dependency structures
 * among anchors in user linkbases. Based upon the dependency structures,
 * relation link embedding order is determined. RelationLinkMaker works as follows.
 * <p>
 * <blockquote><pre>
 *   1. Create relation link and anchor list data model from an instance document
 *      and taxonomy set data model.
 *      [Step 1] is done by the super class.
 *   2. Create a anchor-anchor relation map from every relation link.
 *      [Step 2] is done by the super class.
 *   3. Create a relation link dependency structure map from
 *      the anchor-anchor relation map.
 *      [Step 3] is done by the super class.
 *   4. Sort relation links in topological order, and append them to an XML document
 *      in the order.
 *      [Step 4] is done by the super class.
 * </pre></blockquote>
 */
public class UserRelationLinkMaker extends RelationLinkMaker {

    /**
     * Constructs object.
     *
     * @param documentBuilder a document builder for creating a DOM tree
     * @param transformer a transformer for transforming XML
     * @param errorHandler an error handler for error notification
     * @param entityResolver an entity resolver for entity resolution
     */
    public UserRelationLinkMaker(
                     DocumentBuilder documentBuilder,
                     Transformer transformer,
                     XBRLErrorHandler errorHandler,
                     XBRLEntityResolver entityResolver) {

        super(documentBuilder,
              transformer,
              errorHandler,
              entityResolver);
    }

    // implements RelationLinkMaker abstract methods

    /**
     * Embeds the from locator in the same way as an isolated locator.
     *
     * @param from A from locator.
     */
    protected final void embedFrom(
                    Element parent,
                    Locator from,
                    String lang,
                    Map anchorListMap,
                    Map resourceMap,
                    Set schemasEncountered,
                    HashSet renamedAttrs,
                    Map newPrfxMapOfParent)
        throws XBRLProcessorException,
               IOException {

        // User links have no fixed from/to roles. Each end is embedded as a locator or a resource
        // according to its anchor, just as an isolated locator is.
        embedIsolated(parent,
                      from,
                      lang,
                      anchorListMap,
                      resourceMap,
                      schemasEncountered,
                      renamedAttrs,
                      newPrfxMapOfParent);
    }

    /**
     * Embeds the to locator in the same way as an isolated locator.
     *
     * @param to A to locator.
     */
    protected final void embedTo(
                    Element parent,
                    Locator to,
                    String lang,
                    Map anchorListMap,
                    Map resourceMap,
                    Set schemasEncountered,
                    HashSet renamedAttrs,
                    Map newPrfxMapOfParent)
        throws XBRLProcessorException,
               IOException {

        embedIsolated(parent,
                      to,
                      lang,
                      anchorListMap,
                      resourceMap,
                      schemasEncountered,
                      renamedAttrs,
                      newPrfxMapOfParent);
    }

    /**
     * @param isolated An isolated locator.
     */
    protected final void embedIsolated(
                    Element parent,
                    Locator isolated,
                    String lang,
                    Map anchorListMap,
                    Map resourceMap,
                    Set schemasEncountered,
                    HashSet renamedAttrs,
                    Map newPrfxMapOfParent)
        throws XBRLProcessorException,
               IOException {

        Object anchor = anchorListMap.get(isolated);

        // Besides element declarations and instance elements, user nodes and anchors that could
        // not be resolved are also kept as locators, not copied content.
        if ((anchor instanceof ElementDecl) ||
            (anchor instanceof UserElement) ||
            (anchor instanceof UserNode) ||
            (anchor instanceof UnresolvedAnchor)) {
            embedLocator(parent,
                         isolated,
                         lang,
                         anchorListMap,
                         schemasEncountered,
                         renamedAttrs,
                         newPrfxMapOfParent);
        }
        else if (anchor instanceof ResourceAnchor) {
            embedResource(parent,
                          isolated,
                          lang,
                          anchorListMap,
                          resourceMap,
                          schemasEncountered,
                          renamedAttrs,
                          newPrfxMapOfParent);
        }
        else if ((anchor instanceof Resource) || (resourceMap.containsKey(isolated))) {
            // A locator missing from anchorListMap can still be embedded as a resource if
            // resourceMap holds it. If neither map knows it, nothing is appended.
            embedResource(parent,
                          isolated,
                          lang,
                          anchorListMap,
                          resourceMap,
                          schemasEncountered,
                          renamedAttrs,
                          newPrfxMapOfParent);
        }
    }

    /**
     * Appends the child nodes of the UserResource to the given element.
     */
    protected void addInfoToResource(
                    Locator locator,
                    Resource resource,
                    Element descendant)
        throws XBRLProcessorException,
               IOException {

        // Errors are reported against the document that owns the locator's link, not the document
        // being built.
        XBRLDocument document = locator.getOwnerXLinkDecl().getOwnerDocument();
        UserResource resourceImpl = (UserResource)resource;
        Document ownerDocument = descendant.getOwnerDocument();

        DocumentFragment documentFragment = resourceImpl.getChildNodes();
        try {
            // Any RuntimeException while storing the fragment is handed to dataModelCreationError
            // along with the source system ID.
            resourceImpl.setChildNodes(documentFragment);
        }
        catch (RuntimeException e) {
            dataModelCreationError(e,
                                   documentFragment,
                                   document.getSystemId());
        }

        // A resource with no child content appends nothing.
        if (documentFragment != null) {

            NodeList nodeList = documentFragment.getChildNodes();
            // The length is read once. importNode makes copies, so appending never removes nodes
            // from the fragment and the cached length stays valid.
            int nLength = nodeList.getLength();

            for (int i = 0; i < nLength; i++) {

                // A deep import is needed because the fragment's nodes belong to another Document.
                // Appending them directly would raise a DOM WRONG_DOCUMENT_ERR.
                Node importedNode = ownerDocument.importNode(nodeList.item(i), true);
                descendant.appendChild(importedNode);

                // Checks the validity of the node.
                Element errorEl = XMLUtils.optimizeNamespace(importedNode,
                                                             m_nodeTypeResolver);
                // The namespace check runs after appendChild, so the node is already inside its
                // target tree. Each invalid child is reported, and the loop goes on to the rest.
                if (errorEl != null) {
                    // invalid_node
                    reportError_ERROR_INVALID_NODE(document, errorEl);
                }
            }
        }
    }

    /**
     * Checks the anchors of the relation link and of its descendants,
     * visiting each relation link only once.
     */
    protected void checkAnchors(RelationLink link, Set relationLinksEncountered)
        throws XBRLProcessorException,
               NumberFormatException,
               NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException {

        // The visited set stops repeat checks of links shared by several parents. It also ends the
        // recursion when child links form a cycle.
        if (relationLinksEncountered.contains(link)) {
            return;
        }
        else {
            relationLinksEncountered.add(link);
        }

        Anchor anchor = link.getAnchor();

        if (anchor == null) {
            // anchor_not_specified_to_relation_link
            reportError_ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK(link);
        }

        int anchorType = anchor.getAnchorType();
        ElementDecl anchorImpl = null;

        // anchor type 1 denotes an element declaration
        if (anchorType == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
            anchorImpl = (ElementDecl)anchor;
        }

        // Only element-declaration anchors must carry an ID. Other anchor types pass without this
        // check.
        if ((anchorImpl != null) &&
            ((anchorImpl.getId() == null) || (anchorImpl.getId().length() == 0))) {
            // id_of_element_decl_not_specified
            reportError_ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED(anchorImpl);
        }

        // Children are checked depth-first after their parent, and they share the same visited
        // set.
        LinkList linkList = link.getChildren();
        int nLinks = linkList.size();

        for (int i = 0; i < nLinks; i++) {
            checkAnchors((RelationLink)linkList.get(i), relationLinksEncountered);
        }
    }

    /**
     * Returns the root user relation links of the taxonomy set related to
     * the instance document.
     */
    protected LinkList getRootRelationLinks(XBRLDocument instanceDocument) {
        // Root user relation links are read from the taxonomy set related to the instance
        // document.
        return XBRLUtils.getRelatedTaxonomySet(instanceDocument)
                        .getRootUserRelationLinks();
    }

    /**
     * Returns empty array.
     */
    protected ArcroleType[] getArcroleTypes(XBRLDocument instanceDocument) {
        // User relation links offer no arcrole types. A new empty array is returned on each call.
        return new ArcroleType[0];
    }

    /**
     * This method does nothing.
     */
    protected void checkLinkedAnchors(XBRLDocument document,
                                      Object parentAnchor,
                                      Object childAnchor,
                                      Locator from,
                                      Locator to,
                                      Arc arc)
        throws XBRLProcessorException {
    }

    /**
     * Returns ID value of the anchor.
     */
    protected String getId(Anchor anchor) {

        // Unlike the taxonomy makers, these accessors go through XBRLUtils and do not cast to
        // ElementDecl, so the other user anchor kinds are handled as well.
        return XBRLUtils.getId(anchor);
    }

    /**
     * Returns namespace URI of the anchor.
     */
    protected String getNamespace(Anchor anchor) {

        return XBRLUtils.getNamespace(anchor);
    }

    /**
     * Returns local name of the anchor.
     */
    protected String getName(Anchor anchor) {

        return XBRLUtils.getName(anchor);
    }

    /**
     * Returns system ID of the anchor.
     */
    protected String getSystemId(Anchor anchor) {

        return XBRLUtils.getSystemId(anchor);
    }

    /**
     * Returns the document the anchor belongs to.
     */
    protected final XBRLDocument getOwnerDocument(Anchor anchor) {

        return XBRLUtils.getOwnerDocument(anchor);
    }

    /**
     * Returns local name of the locator.
     */
    protected String getLocatorName(Locator locator) {

        // Locators here must be UserLocator. The name comes from the wrapper, not from a fixed
        // XBRL element name.
        return ((UserLocator)locator).getLocalName();
    }

    /**
     * Returns namespace URI of the locator.
     */
    protected String getLocatorNamespace(Locator locator) {

        return ((UserLocator)locator).getNamespaceURI();
    }

    /**
     * This method is overrided to unwrap the UserResource wrapper.
     */
    protected String getResourceName(Resource resource) {

         // Any Resource that is not a UserResource fails this cast with a ClassCastException.
         return ((UserResource)resource).getLocalName();
    }

    /**
     * This method is overrided to unwrap the UserResource wrapper.
     */
    protected String getResourceNamespace(Resource resource) {

         return ((UserResource)resource).getNamespaceURI();
    }

    /**
     * This method is overrided to unwrap the UserArc wrapper.
     */
    protected String getArcName(Arc arc) {

         // Arcs must be UserArc. The arc element name and namespace come from user data.
         return ((UserArc)arc).getLocalName();
    }

    /**
     * This method is overrided to unwrap the UserArc wrapper.
     */
    protected String getArcNamespace(Arc arc) {

         return ((UserArc)arc).getNamespaceURI();
    }

    /**
     * This method is overrided to unwrap the UserXLinkDecl wrapper.
     */
    protected String getXLinkDeclName(XLinkDecl xlinkDecl) {

         // XLink declarations must be UserXLinkDecl.
         return ((UserXLinkDecl)xlinkDecl).getLocalName();
    }

    /**
     * This method is overrided to unwrap the UserXLinkDecl wrapper.
     */
    protected String getXLinkDeclNamespace(XLinkDecl xlinkDecl) {

         return ((UserXLinkDecl)xlinkDecl).getNamespaceURI();
    }

    /**
     * Returns false.
     */
    protected boolean isLanguageProhibited() {
        // For user links, a language attribute is neither forbidden nor required. See
        // isLanguageRequired below.
        return false;
    }

    /**
     * Returns false.
     */
    protected boolean isLanguageRequired() {
        return false;
    }

    /**
     * Returns 0.
     */
    protected short getLinkType() {
        return 0;
    }
}
