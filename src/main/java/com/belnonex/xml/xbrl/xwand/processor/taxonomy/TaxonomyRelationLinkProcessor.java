/*
 * Adapts the generic relation-link processor to taxonomies. The base class passes the model as an
 * untyped Object, which is cast here to TaxonomySet, or to TaxonomySetImpl for the validator. The
 * result is forwarded to typed abstract hooks that each link-type subclass implements. Locators
 * resolve to element declarations, with a second lookup through the schema map when the first
 * finds none. Missing anchors are reported so as to tell a non-XBRL target apart from no target at
 * all.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;

import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Node;

public abstract class TaxonomyRelationLinkProcessor extends RelationLinkProcessorBase
{
    public TaxonomyRelationLinkProcessor(
        DocumentBuilder builder, Transformer transformer,
        XBRLErrorHandler handler, XBRLEntityResolver entityResolver)
    {
        super(builder, transformer, handler, entityResolver);
    }

    /**
     * Asks getElementDecls for the locator's declarations first. If that array is empty, the
     * result is a one-element array built from getElementDecl using procInfo.sysIdToSchemaMap. For
     * example, zero matches from the first lookup yields a length-1 array from the second.
     */
    protected final Anchor[] getAnchors(
        final Object any,
        final Locator l,
        final ProcessInformation procInfo)
        throws XBRLProcessorException
    {

        Anchor[] anchors = getElementDecls(l);
        if(anchors.length == 0)
        {
            anchors = new Anchor[]{getElementDecl(l, procInfo.sysIdToSchemaMap)};
        }

        return anchors;
    }

    /**
     * The map is built for the subclass's own link type code, so each relation link kind gets its
     * own anchor-to-link map.
     */
    protected final OrderedHashMap createAnchorToRelationLinkMap(final Object any)
    {
        return LinkbaseUtils.createAnchorToRelationLinkMap((TaxonomySet)any, getLinkType());
    }

    /**
     * The forwarding methods below require the Object to be a TaxonomySet, and the cast fails for
     * any other model.
     */
    protected final RelationLink createRelationLink(final Object any)
    {
        return createRelationLink((TaxonomySet)any);
    }

    protected final LinkList getRootRelationLinks (final Object any)
    {
        return getRootRelationLinks((TaxonomySet)any);
    }


    protected final void addRootRelationLink(final Object any, final RelationLink relationLink)
    {
        addRootRelationLink((TaxonomySet)any, relationLink);
    }

    protected final void removeRootRelationLink(final Object any,final RelationLink element)
    {
        removeRootRelationLink((TaxonomySet)any, element);

    }

    protected final ArcroleType[] getArcroleTypes(final Object any)
    {
        return getArcroleTypes((TaxonomySet)any);
    }

    /**
     * This method needs the concrete TaxonomySetImpl, because the validator is read from that
     * implementation. Any other TaxonomySet causes a ClassCastException.
     */
    protected final XBRLValidator getValidator(final Object any)
    {
        return ((TaxonomySetImpl)any).getValidator();
    }



    /**
     * Casts both anchors to ElementDecl and passes the nodes and the checkedNodes set through
     * unchanged to the subclass check.
     */
    protected final void checkLinkedAnchors(
        final XBRLDocument document,
        final Anchor fromAnchor,
        final Anchor toAnchor,
        final com.belnonex.xml.xbrl.xwand.common.Locator fromLocator,
        final com.belnonex.xml.xbrl.xwand.common.Locator toLocator,
        final Arc linkElement,
        final Node fromNode,
        final Node toNode,
        final Node linkNode,
        final Set checkedNodes)
        throws XBRLProcessorException
    {
        checkLinkedElements(
            document, (ElementDecl)fromAnchor, (ElementDecl)toAnchor,
            fromLocator, toLocator, linkElement,
            fromNode, toNode, linkNode, checkedNodes);
    }


    /**
     * Both flags are fixed to true for all taxonomy relation links, and final prevents subclasses
     * from changing them.
     */
    protected final boolean isXLinkDeclContainerCheckEnabled()
    {
        return true;
    }

    protected final boolean isDocumentReloadEnabled()
    {
        return true;
    }

    /**
     * A non-null linkedNode means the locator did reach a node, but not an XBRL element, so the
     * more specific error is reported. A null node means nothing was found at all.
     */
    protected final void noAnchorsFound(
        final XBRLDocument document,
        final Locator locator,
        final Node linkedNode)
        throws XBRLProcessorException
    {
        if(linkedNode != null)
        {
            reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR(
                document, locator, linkedNode);
        }
        else
        {
            reportError_ERROR_ANCHOR_NOT_FOUND(document, locator);
        }
    }


    /**
     * User resources and unresolved anchors are created by the taxonomy set's own factory methods,
     * so they belong to that set.
     */
    protected UserResource createUserResource(final Object any)
    {
        return ((TaxonomySet)any).createUserResource();
    }


    protected UnresolvedAnchor createUnresolvedAnchor(final Object any)
    {
        return ((TaxonomySet)any).createUnresolvedAnchor();
    }

    protected abstract RelationLink createRelationLink (TaxonomySet      taxonomySet);
    protected abstract LinkList getRootRelationLinks (TaxonomySet taxonomySet);
    protected abstract void addRootRelationLink(TaxonomySet taxonomySet, RelationLink relationLink);
    protected abstract void removeRootRelationLink( TaxonomySet taxonomySet, RelationLink element);

    protected abstract ArcroleType[] getArcroleTypes(final TaxonomySet any);

    protected abstract void checkLinkedElements(
        XBRLDocument currentDocument,
        final ElementDecl fromElement,
        final ElementDecl toElement,
        final com.belnonex.xml.xbrl.xwand.common.Locator fromLocator,
        final com.belnonex.xml.xbrl.xwand.common.Locator toLocator,
        final Arc linkElement,
        final Node                        fromNode,
        final Node                        toNode,
        final Node                        linkNode,
         final Set                     checkedNodes)
        throws XBRLProcessorException;

}
