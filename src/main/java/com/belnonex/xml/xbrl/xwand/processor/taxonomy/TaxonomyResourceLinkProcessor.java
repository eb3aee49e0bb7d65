/*
 * Adapts the generic resource-link processing of the base class to taxonomy extended links, where
 * the untyped context object the base class passes around is a taxonomy set. Each Object-typed
 * hook casts that context to TaxonomySet, or to TaxonomySetImpl for the validator, and forwards to
 * a TaxonomySet-typed method, so a context of any other type fails with ClassCastException.
 * Locators are resolved to element declarations, with a fallback lookup through the
 * system-ID-to-schema map held in the process information. Locators or resources that cannot be
 * resolved are reported as errors whose kind depends on whether a DOM node was found.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ResourceLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.io.IOException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Node;

/**
 * <p>
 * This class is an abstract class for processing taxonomy extended links.
 */
public abstract class TaxonomyResourceLinkProcessor extends ResourceLinkProcessorBase {

    public TaxonomyResourceLinkProcessor(
                     DocumentBuilder documentBuilder,
                     Transformer transformer,
                     XBRLErrorHandler errorHandler,
                     XBRLEntityResolver entityResolver) {

        super(documentBuilder,
              transformer,
              errorHandler,
              entityResolver);
    }

    protected final Anchor[] getAnchors(Object object,
                                        Locator locator,
                                        ProcessInformation information)
        throws XBRLProcessorException {

        // A non-empty result from getElementDecls is returned unchanged, whatever its length.
        Anchor[] array = getElementDecls(locator);

        // Only an empty result triggers the fallback, which looks the declaration up by locator
        // and by the schema map of the current run; its result is wrapped in a one-element array,
        // so a normal return always carries at least one entry.
        if (array.length == 0) {
            // non_xbrl_element_pointed_by_locator
            // anchor_not_found

            ElementDecl anchor = getElementDecl(
                                     locator,
                                     information.sysIdToSchemaMap);

            array = new Anchor[] {anchor};

            // Exceptions thrown from getElementDecl must be handled
            // in the caller.
        }

        return array;
    }

    protected final Resource createResource(Object taxonomySet,
                                            Node resourceNode,
                                            XBRLDocument document,
                                            RoleRefChecker checker,
                                            Set schemasEncountered)
        throws XBRLProcessorException,
               IOException {

        // The cast selects the abstract TaxonomySet overload that subclasses implement, rather
        // than recursing into this Object overload.
        return createResource((TaxonomySet)taxonomySet,
                              resourceNode,
                              document,
                              checker,
                              schemasEncountered);
    }

    protected final ResourceLink getResourceLink(Object taxonomySet) {
        // The same cast-and-forward pattern: the Object hook becomes a call to the subclass's
        // TaxonomySet-typed getResourceLink.
        return getResourceLink((TaxonomySet)taxonomySet);
    }

    protected final XBRLValidator getValidator(Object taxonomySet) {
        // The validator is read from the implementation class, so the context must be a
        // TaxonomySetImpl, not merely a TaxonomySet.
        return ((TaxonomySetImpl)taxonomySet).getValidator();
    }

    protected final boolean isXLinkDeclContainerCheckEnabled() {
        // The container check is always enabled for taxonomy links, and the method is final, so
        // subclasses cannot switch it off.
        return true;
    }

    protected final boolean isDocumentReloadEnabled() {
        // Document reloading is likewise fixed to enabled for every taxonomy link processor.
        return true;
    }

    protected final void noAnchorsFound(XBRLDocument document,
                                        Locator locator,
                                        Node node)
        throws XBRLProcessorException {

        // A non-null node means the locator reached something in the document that is not an
        // acceptable element, so a more specific error than anchor-not-found is reported.
        if (node != null) {
            // non_xbrl_element_pointed_by_locator
            reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR(
                document,
                locator,
                node);
        }
        else {
            // anchor_not_found
            reportError_ERROR_ANCHOR_NOT_FOUND(document, locator);
        }
    }

    protected final void noResourcesFound(XBRLDocument document,
                            com.belnonex.xml.xbrl.xwand.common.Locator from,
                            Locator to,
                            Node node)
        throws XBRLProcessorException {

        // The same split as for anchors: with a node the error names both the from locator and the
        // to locator, while without one only the to locator is reported as not found.
        if (node != null) {
            // unexpected_resource_pointed_by_locator
            reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
                document, from, to, node);
        }
        else {
            // anchor_not_found
            reportError_ERROR_ANCHOR_NOT_FOUND(document, to);
        }
    }

    /**
     * Creates a UserResource.
     *
     * @param object a TaxonomySet.
     */
    protected UserResource createUserResource(Object object) {
        // Creation is delegated to the taxonomy set being processed; unlike most hooks here this
        // method is not final, so subclasses may replace it.
        return ((TaxonomySet)object).createUserResource();
    }

    /**
     * Creates an UnresolvedAnchor.
     *
     * @param object a TaxonomySet.
     */
    protected UnresolvedAnchor createUnresolvedAnchor(Object object) {
        // Unresolved anchors are likewise created by the taxonomy set in the context object, which
        // must be a TaxonomySet or the cast fails.
        return ((TaxonomySet)object).createUnresolvedAnchor();
    }

    /**
     * Returns the ResourceLink of the taxonomy set.
     *
     * @param taxonomySet a taxonomy set this ResourceLinkProcessor is working on
     */
    protected abstract ResourceLink getResourceLink(TaxonomySet taxonomySet);

    /**
     * Creates a resource.
     *
     * @param taxonomySet a taxonomy set this ResourceLinkProcessor is working on
     * @param resourceNode a resource node
     * @param document a document
     * @param checker a RoleRefChecker implementation specific to the document
     * @param schemasEncountered Stores Strings of system IDs of schemas the
     *                           document referred to thus far.
     */
    protected abstract Resource createResource(TaxonomySet taxonomySet,
                                               Node resourceNode,
                                               XBRLDocument document,
                                               RoleRefChecker checker,
                                               Set schemasEncountered)
        throws XBRLProcessorException,
               IOException;
}
