/*
 * Abstract base for writing taxonomy relation links whose anchors are element declarations. The
 * three embed hooks all route to embedLocator and drop the locator-element map they receive.
 * checkAnchors walks the relation-link tree depth-first and reports a missing anchor or anchor id.
 * Anchor accessors cast to ElementDecl and read the id, namespace, name and owning schema.
 * Subclasses supply root relation links, arcrole types and the check on linked elements. By
 * default, resources get no extra content, have a null element name, and take language attributes
 * as neither required nor prohibited.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;

public abstract class TaxonomyRelationLinkMaker
extends RelationLinkMaker
implements XBRLNamespaceURIs,XBRLWords
{
    public TaxonomyRelationLinkMaker(
        final DocumentBuilder builder, final Transformer transformer,
        final XBRLErrorHandler errorHandler,
        final XBRLEntityResolver entityResolver)
    {
        super(builder, transformer, errorHandler, entityResolver);

    }

    /**
     * The from, to and isolated cases are embedded the same way. locElementToRelinkMap is accepted
     * for the base signature but is not passed on to embedLocator.
     */
    protected final void embedFrom(
        final Element arcElement, final Locator fromLocator,
        String           mode,
        final Map relationLinkToAcrElementsMap,
        final Map  locElementToRelinkMap,
        final Set     rootRelations,
        final HashSet notRootRelationsList,
        final Map locToAnchorMap)
        throws XBRLProcessorException, IOException
    {
        embedLocator(
            arcElement, fromLocator, mode,
            relationLinkToAcrElementsMap,
            rootRelations,
            notRootRelationsList,
            locToAnchorMap);
    }

    protected final void embedTo(
        final Element arcElement, final Locator toLocator,
        String           mode,
        final Map relationLinkToAcrElementsMap,
        final Map  locElementToRelinkMap,
        final Set     rootRelations,
        final HashSet notRootRelationsList,
        final Map locToAnchorMap)
        throws XBRLProcessorException, IOException
    {
        embedLocator(arcElement, toLocator, mode,
            relationLinkToAcrElementsMap,
            rootRelations,
            notRootRelationsList,
            locToAnchorMap);
    }

    protected final void embedIsolated(
        final Element arcElement, final Locator isolatedLocator,
        String           mode,
        final Map relationLinkToAcrElementsMap,
        final Map  locElementToRelinkMap,
        final Set     rootRelations,
        final HashSet notRootRelationsList,
        final Map locToAnchorMap)
        throws XBRLProcessorException, IOException
    {
        embedLocator(
            arcElement, isolatedLocator, mode,
            relationLinkToAcrElementsMap,
            rootRelations,
            notRootRelationsList,
            locToAnchorMap);
    }


    /**
     * Each relation link is checked once. A link already in processedRelationLinks returns at
     * once, which stops repeated work when a link is reached through more than one parent.
     */
    protected final void checkAnchors(RelationLink rootRelationLink, final Set processedRelationLinks)
        throws  XBRLProcessorException, NumberFormatException, NullPointerException,
        IndexOutOfBoundsException, UnsupportedEncodingException
    {
        if(processedRelationLinks.contains(rootRelationLink))
        {
            return;
        }

        // The link is marked before its children are visited, so a path that leads back to this
        // link returns at the check above instead of recursing again.
        processedRelationLinks.add(rootRelationLink);

        final ElementDecl anchor = (ElementDecl)rootRelationLink.getAnchor();

        if(anchor == null)
        {
            reportError_ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK(rootRelationLink);
        }

        // Both a null id and an empty id are reported, because the anchor's id is needed to refer
        // to the element declaration.
        if(anchor.getId() == null || anchor.getId().length() == 0)
        {
            reportError_ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED(anchor);
        }

        final LinkList children = rootRelationLink.getChildren();
        for(int i = 0, size = children.size(); i < size ; i++)
        {
            checkAnchors((RelationLink)children.get(i), processedRelationLinks);
        }

    }



    /**
     * Resolves the taxonomy set that belongs to finalDocument through XBRLUtils, then delegates to
     * the subclass's lookup for that set.
     */
    protected final LinkList getRootRelationLinks(XBRLDocument finalDocument)
    {
        return getRootRelationLinks(XBRLUtils.getRelatedTaxonomySet(finalDocument));
    }

    /**
     * Looks up the taxonomy set related to finalDocument in the same way and passes it to the
     * getArcroleTypes overload.
     */
    protected final ArcroleType[] getArcroleTypes(XBRLDocument finalDocument)
    {
        return getArcroleTypes(XBRLUtils.getRelatedTaxonomySet(finalDocument));
    }


    /**
     * Both anchors must be ElementDecl instances, because they are cast before being handed to the
     * subclass's checkLinkedElements.
     */
    protected final void checkLinkedAnchors(
        final XBRLDocument document,
        final Object fromAnchor,
        final Object toAnchor,
        final Locator fromLocator,
        final Locator toLocator,
        final Arc arc)
        throws XBRLProcessorException
    {
        checkLinkedElements(
            document,
            (ElementDecl)fromAnchor,
            (ElementDecl)toAnchor,
            fromLocator, toLocator, arc);
    }


    /**
     * Every Anchor accessor below casts to ElementDecl, so a different anchor type raises
     * ClassCastException.
     */
    protected final String getId(Anchor anchor)
    {
        return ((ElementDecl)anchor).getId();
    }


    protected final String getNamespace(Anchor anchor)
    {
        return  ((ElementDecl)anchor).getNamespace();
    }

    protected final String getName(Anchor anchor)
    {
        return  ((ElementDecl)anchor).getName();
    }

    /**
     * Errors are attributed to the XML schema that declares the element, not to the linkbase that
     * points at it.
     */
    protected final String getSystemId(Anchor anchor)
    {
        return ((ElementDecl)anchor).getOwnerXMLSchema().getSystemId();
    }

    protected final XBRLDocument getOwnerDocument(Anchor anchor)
    {
        return ((ElementDecl)anchor).getOwnerXMLSchema();
    }

    protected abstract LinkList getRootRelationLinks (TaxonomySet taxonomySet);
    protected abstract ArcroleType[] getArcroleTypes(final TaxonomySetImpl taxonomySet);

    /**
     * Relation links carry no resource content here, so nothing is added to the resource element.
     */
    protected void addInfoToResource(
        final Locator locator, final Resource resource,
        final Element resourceElement)
        throws XBRLProcessorException, IOException
    {
        // default: nop
    }

   /**
    * Returns null as the resource element name, since this maker writes no resources of its own.
    */
   protected String getResourceName(Resource resource)
    {
        // default: nop
        return null;
    }


    protected abstract void checkLinkedElements(
        XBRLDocument currentDocument,
        final ElementDecl fromElement,
        final ElementDecl toElement,
        final Locator                     fromLocator,
        final Locator                     toLocator,
        final Arc linkElement)
        throws XBRLProcessorException ;


    /**
     * Unlike the reference maker, which prohibits language, relation links neither require nor
     * forbid it.
     */
    protected boolean isLanguageRequired()
    {
        return false;
    }
    protected boolean isLanguageProhibited()
    {
        return false;
    }

}
