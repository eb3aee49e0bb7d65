package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ResourceLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;

/**
 * <p>
 * This class is an abstract base class which assembles dependency structures
 * among resource anchors, from taxonomy extended links. Based upon the dependency
 * structures, resource embedding order is determined. ResourceLinkMaker works as follows.
 * <p>
 * <blockquote><pre>
 *   1. Create anchor lists from an instance and its taxonomies.
 *      [Step 1] is done by the super class.
 *   2. Create a resource-anchor relation map from every extended link.
 *      [Step 2] is done by the super class.
 *   3. Create a resource dependency structure map from the resource-anchor relation map.
 *      [Step 3] is done by the super class.
 *   4. Sort resources in topological order, and append them to a document in the order.
 *      [Step 4] is done by the super class.
 * </pre></blockquote>
 */
public abstract class TaxonomyResourceLinkMaker
    extends ResourceLinkMaker
    implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Constructs object.
     *
     * @param documentBuilder a document builder for creating a DOM tree
     * @param transformer a transformer for transforming XML
     * @param errorHandler an error handler for error notification
     * @param entityResolver an entity resolver for entity resolution
     */
    public TaxonomyResourceLinkMaker(
                     DocumentBuilder documentBuilder,
                     Transformer transformer,
                     XBRLErrorHandler errorHandler,
                     XBRLEntityResolver entityResolver) {

        super(documentBuilder,
              transformer,
              errorHandler,
              entityResolver);
    }

    // implements ResourceLinkMaker abstract methods

    /**
     * Embeds the from locator as a locator.
     *
     * @param from A from locator.
     */
    protected final void embedFrom(
                    Element parent,
                    com.belnonex.xml.xbrl.xwand.common.Locator from,
                    String lang,
                    Map anchorListMap,
                    Map resourceMap,
                    Set schemasEncountered,
                    HashSet renamedAttrs,
                    Map newPrfxMapOfParent)
        throws XBRLProcessorException,
               IOException {

        // The from side of a taxonomy resource arc is always embedded as a locator, whatever its
        // anchor is, so no resource lookup is done here.
        embedLocator(parent,
                     from,
                     lang,
                     anchorListMap,
                     schemasEncountered,
                     renamedAttrs,
                     newPrfxMapOfParent);
    }

    /**
     * @param to A to locator.
     */
    protected final void embedTo(
                    Element parent,
                    com.belnonex.xml.xbrl.xwand.common.Locator to,
                    String lang,
                    Map anchorListMap,
                    Map resourceMap,
                    Set schemasEncountered,
                    HashSet renamedAttrs,
                    Map newPrfxMapOfParent)
        throws XBRLProcessorException,
               IOException {

        // The to side is always embedded as a resource. This fixed split is what makes a taxonomy
        // resource link run from a concept to its resource.
        embedResource(parent,
                      to,
                      lang,
                      anchorListMap,
                      resourceMap,
                      schemasEncountered,
                      renamedAttrs,
                      newPrfxMapOfParent);
    }

    /**
     * Embeds an isolated locator as a locator or as a resource, depending on
     * the kind of anchor it points to.
     *
     * @param isolated An isolated locator.
     */
    protected final void embedIsolated(
                    Element parent,
                    com.belnonex.xml.xbrl.xwand.common.Locator isolated,
                    String lang,
                    Map anchorListMap,
                    Map resourceMap,
                    Set schemasEncountered,
                    HashSet renamedAttrs,
                    Map newPrfxMapOfParent)
        throws XBRLProcessorException,
               IOException {

        // A locator with no entry in anchorListMap gives null here. It can then be embedded only
        // through the resourceMap check below.
        Object anchor = anchorListMap.get(isolated);

        // Element declarations and instance elements are referenced in place. They get a locator,
        // never a copy of their content.
        if ((anchor instanceof ElementDecl) ||
            (anchor instanceof UserElement)) {
            embedLocator(parent,
                         isolated,
                         lang,
                         anchorListMap,
                         schemasEncountered,
                         renamedAttrs,
                         newPrfxMapOfParent);
        }
        else if (anchor instanceof ResourceAnchor) {
            // A resource anchor and a plain resource take the same path. They are split only so
            // that a locator missing from anchorListMap can still match on resourceMap.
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
            // If none of the branches match, the isolated locator is skipped without error and
            // nothing is appended to parent.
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
     * Reports an error for every element declaration anchor of the link
     * that has no ID.
     */
    protected final void checkAnchors(ResourceLink link)
        throws XBRLProcessorException,
               NumberFormatException,
               NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException {

        // Every anchor in this list must be an ElementDecl. Any other type fails the cast below
        // with a ClassCastException.
        AnchorList list = link.getAnchors();
        int nAnchors = list.size();

        for (int i = 0; i < nAnchors; i++) {

            ElementDecl anchor = (ElementDecl)list.get(i);

            // Both a null ID and an empty ID are reported. Checking continues with the rest of the
            // list instead of stopping at the first one.
            if (anchor.getId() == null || anchor.getId().length() == 0) {
                // id_of_element_decl_not_specified
                reportError_ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED(anchor);
            }
        }
    }

    /**
     * This method does nothing.
     */
    protected final void checkLinkedAnchors(XBRLDocument document,
                                            Object parentAnchor,
                                            Object childAnchor,
                                            com.belnonex.xml.xbrl.xwand.common.Locator from,
                                            com.belnonex.xml.xbrl.xwand.common.Locator to,
                                            Arc arc)
        throws XBRLProcessorException {
    }

    /**
     * Returns ID value of the anchor.
     */
    protected final String getId(Anchor anchor) {
        // Like the accessors below, this assumes taxonomy links only anchor on element
        // declarations. Any other Anchor fails the cast.
        return ((ElementDecl)anchor).getId();
    }

    /**
     * Returns namespace URI of the anchor.
     */
    protected final String getNamespace(Anchor anchor) {
        return ((ElementDecl)anchor).getNamespace();
    }

    /**
     * Returns local name of the anchor.
     */
    protected final String getName(Anchor anchor) {
        return ((ElementDecl)anchor).getName();
    }

    /**
     * Returns system ID of the anchor.
     */
    protected final String getSystemId(Anchor anchor) {
        // The system ID comes from the owning schema, so every declaration in one schema reports
        // the same value.
        return ((ElementDecl)anchor).getOwnerXMLSchema().getSystemId();
    }

    /**
     * Returns the document the anchor belongs to.
     */
    protected final XBRLDocument getOwnerDocument(Anchor anchor) {
        // For a taxonomy anchor, the owning document is its XML schema.
        return ((ElementDecl)anchor).getOwnerXMLSchema();
    }

    /**
     * Returns the ResourceLink of the document.
     */
    protected final ResourceLink getResourceLink(XBRLDocument document) {
        // Resolves the taxonomy set tied to the document, then defers to the subclass overload
        // that picks the kind of resource link.
        return getResourceLink(XBRLUtils.getRelatedTaxonomySet(document));
    }

    /**
     * Returns the ResourceLink of the taxonomy set.
     *
     * @param taxonomySet a taxonomy set this ResourceLinkMaker is working on
     */
    protected abstract ResourceLink getResourceLink(TaxonomySet taxonomySet);
}
