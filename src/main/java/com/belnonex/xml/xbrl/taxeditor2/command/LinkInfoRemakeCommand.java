/*
 * Builds, at construction time, a sequence of edit commands that bring locator titles, labels and
 * ids, and arc titles, into line with the values computed by a DefaultValueResolver and
 * LinkbaseUtils. One constructor walks the link informations that touch an element declaration: as
 * child and as parent in its relation links, and as anchor in the two resource link types. The
 * other walks only resource-link entries whose destination is one given locator. Each locator and
 * arc is checked once, tracked in per-key sets held in marker maps that every call in one
 * construction shares. Labels and ids handed out so far are kept there too, and a child command is
 * queued only where a computed value differs from the current one.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * All child commands are queued from the constructors through addCommand; the class adds no
 * execute logic of its own.
 */
public class LinkInfoRemakeCommand extends ExtendedSequenceCommand {

    static
    {
        // Registers the editor's resource bundle when the class is loaded, so the description key
        // used in the constructors can be resolved.
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }

    public LinkInfoRemakeCommand( Object owner, ElementDeclModel linkModel, TaxonomyEditability editability, DefaultValueResolver resolver )
    {
        // Defaults zeroBased to true, so the relation link type 0 is included.
        this( owner, linkModel, editability, resolver, true );
    }

    public LinkInfoRemakeCommand( Object owner, ElementDeclModel linkModel, TaxonomyEditability editability, DefaultValueResolver resolver, boolean zeroBased )
    {
        super( owner, MessageCreator.createMessage("taxeditor.command.remakeLinkInfo"));

        TaxonomySet taxonomySet = linkModel.getTaxonomySet();
        ElementDecl elementDecl = linkModel.getElementDecl();

        // Keyed by XLinkDecl: the locators already checked in each link, so a locator reached
        // through several link informations is edited only once.
        Map locatorCloneMarker = new HashMap();
        // Passed to processArc as the arc marker: per XLinkDecl, the arcs already checked.
        Map labelCloneMarker = new HashMap();
        // Passed as the label marker: per XLinkDecl, the locator labels already assigned by queued
        // commands.
        Map idCloneMarker = new HashMap();
        // Passed as the id marker for resource locators: per owning document, the ids already
        // assigned.
        Map resourceDocMarker = new HashMap();

        // relation link types 0..3, or 1..3 when the first type is skipped
        final short lower = zeroBased ? (short)0 : (short)1;

        for( short anchor = lower; anchor <= 3; anchor++ )
        {
            // Null when the element has no relation link of this anchor type; that type is then
            // skipped.
            RelationLink rLink = XWandUtils.getRelationLinkByAnchor( taxonomySet, anchor, elementDecl );
            if( rLink != null )
            {
                LinkList parents = rLink.getParents();
                int n = parents.size();
                int i, j, m;
                for( i = 0; i < n; i++ )
                {
                    Object parent = parents.get( i );
                    // Each parent holds the link informations running from it to this element, so
                    // the destination locator is the one that points at the element being remade.
                    LinkInformationList lis = ((RelationLink)parent).getLinkInformationList( rLink );
                    m = lis.size();
                    for( j = 0; j < m; j++ )
                    {
                        LinkInformation li = lis.get( j );
                        // A null editability lets every link information through; otherwise
                        // entries it rejects are left untouched.
                        if(( editability == null )||editability.isEditable( li ))
                        {
                            processLocator( owner, elementDecl, li, li.getDestLocator(), resolver, locatorCloneMarker, idCloneMarker );
                            // The arc title is resolved for the pair parent anchor (the source
                            // locator's anchor) to this element.
                            processArc( owner, (ElementDecl)li.getSrcLocator().getReferencedAnchor(), elementDecl, li, li.getArc(), resolver, labelCloneMarker );
                        }
                    }
                }

                LinkList children = rLink.getChildren();
                n = children.size();
                for( i = 0; i < n; i++ )
                {
                    Object child = children.get( i );
                    // Here this element is the source, so its source locator is remade and the arc
                    // title is resolved from it to the child's anchor.
                    LinkInformationList lis = rLink.getLinkInformationList(( RelationLink )child );
                    m = lis.size();
                    for( j = 0; j < m; j++ )
                    {
                        LinkInformation li = lis.get( j );
                        if(( editability == null )||editability.isEditable( li ))
                        {
                            processLocator( owner, elementDecl, li, li.getSrcLocator(), resolver, locatorCloneMarker, idCloneMarker );
                            processArc( owner, elementDecl, li.getDestLocator().getReferencedAnchor(), li, li.getArc(), resolver, labelCloneMarker );
                        }
                    }
                }
            }
        }

        // resource link types 4..5
        for( short linkType = 4; linkType <= 5; linkType++ )
        {
            // For each resource attached to the element in this resource link type, every editable
            // link information gets both locators and its arc checked.
            ResourceLink resLink = taxonomySet.getResourceLink( linkType );
            ResourceList resources = resLink.getResources( elementDecl );
            int n = resources.size();
            for( int i = 0; i < n; i++ )
            {
                Resource resource = resources.get( i );
                LinkInformationList lis = resLink.getLinkInformationList( elementDecl, resource );
                int m = lis.size();
                for( int j = 0; j < m; j++ )
                {
                    LinkInformation li = lis.get( j );
                    if(( editability == null )||editability.isEditable( li ))
                    {
                        processLocator( owner, elementDecl, li, li.getSrcLocator(), resolver, locatorCloneMarker, idCloneMarker );
                        // The destination locator goes through the resource variant, which also
                        // derives an id, using that locator's own role as the link role.
                        processLocator( owner, elementDecl, resource, li, li.getDestLocator(), resolver, locatorCloneMarker, idCloneMarker, resourceDocMarker );
                        processArc( owner, elementDecl, resource, li, li.getArc(), resolver, labelCloneMarker );
                    }
                }
            }
        }
    }

    /**
     * Remakes only entries of the locator's own link whose destination is that locator and whose
     * owner is a resource link model; sourceRole takes the place of the locator's role when
     * titles, labels and ids are resolved.
     */
    public LinkInfoRemakeCommand( Object owner, LocatorModel linkModel, String sourceRole, TaxonomyEditability editability, DefaultValueResolver resolver )
    {
        super( owner, MessageCreator.createMessage("taxeditor.command.remakeLinkInfo"));

        Locator locator = linkModel.getLocator();

        Map locatorCloneMarker = new HashMap();
        Map labelCloneMarker = new HashMap();
        Map idCloneMarker = new HashMap();
        Map resourceDocMarker = new HashMap();

        LinkInformationList lis = ( locator.getOwnerXLinkDecl()).getLinkInformationList();
        int n = lis.size();
        for( int i = 0; i < n; i++ )
        {
            LinkInformation li = lis.get( i );
            // Identity comparison: only entries pointing at this very locator object qualify.
            if(( li.getDestLocator() == locator ) && ( li.getOwnerLinkModel() instanceof ResourceLinkModel )
                    && (( editability == null )||editability.isEditable( li )))
            {
                ResourceLinkModel lm = ( ResourceLinkModel )li.getOwnerLinkModel();
                Anchor anchor = lm.getAnchor();
                Resource resource = lm.getResource();
                processLocator( owner, anchor, resource, sourceRole, li, li.getDestLocator(), resolver, locatorCloneMarker, idCloneMarker, resourceDocMarker );
                processArc( owner, anchor, resource, sourceRole, li, li.getArc(), resolver, labelCloneMarker );
            }
        }
    }

    /**
     * Checks one locator against element-based defaults: title from getLocTitle and label from
     * createLocatorLabel; ids are not touched on this path.
     */
    private void processLocator( Object owner, Anchor anchorModel, LinkInformation linkInfo, Locator locator, DefaultValueResolver resolver, Map locatorCloneMarker, Map labelCloneMarker )
    {
        LinkModel lm = linkInfo.getOwnerLinkModel();
        short linkType = locator.getLocatorType();
        XLinkDecl xld = locator.getOwnerXLinkDecl();

        Set lcmarker = getSet( xld, locatorCloneMarker );
        Set lbmarker = getSet( xld, labelCloneMarker );

        // A locator already checked in this link is skipped; it is marked at the end whether or
        // not anything changed.
        if( !lcmarker.contains( locator ))
        {
            String currentTitle = locator.getTitle();
            String properTitle = resolver.getLocTitle( linkType, anchorModel );
            if( !XWandUtils.s_equals2( properTitle, currentTitle ))
            {
                LocatorModel loc = new LocatorModel( com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel( lm ), linkInfo, locator );
                LocatorTitleEditCommand cmd = new LocatorTitleEditCommand( owner, loc, properTitle );
                addCommand( cmd );
            }

            String currentLabel = locator.getLabel();
            // The label generator receives the labels already assigned in this link.
            String properLabel = LinkbaseUtils.createLocatorLabel( linkType, xld, locator, anchorModel, resolver, lbmarker );
            if( !XWandUtils.s_equals2( properLabel, currentLabel ))
            {
                LocatorModel loc = new LocatorModel( com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel( lm ), linkInfo, locator );
                LocatorLabelEditCommand cmd = new LocatorLabelEditCommand( owner, loc, properLabel );
                addCommand( cmd );
                // Recorded after the change is queued, so the next locator checked in the same
                // link sees this label as taken.
                lbmarker.add( properLabel );
            }

            lcmarker.add( locator );
        }
    }

    private void processLocator( Object owner, Anchor anchorModel, Resource resourceModel, LinkInformation linkInfo, Locator locator, DefaultValueResolver resolver, Map locatorCloneMarker, Map labelCloneMarker, Map idCloneMarker )
    {
        // Uses the locator's own role as the link role.
        processLocator( owner, anchorModel, resourceModel, locator.getRole(), linkInfo, locator, resolver, locatorCloneMarker, labelCloneMarker, idCloneMarker );
    }

    /**
     * Like the element variant, but title and label are resolved with the resource and link role,
     * and an id is derived too; ids are collected per owning document, since an XML id must be
     * unique within a document.
     */
    private void processLocator( Object owner, Anchor anchorModel, Resource resourceModel, String linkRole, LinkInformation linkInfo, Locator locator, DefaultValueResolver resolver, Map locatorCloneMarker, Map labelCloneMarker, Map idCloneMarker )
    {
        LinkModel lm = linkInfo.getOwnerLinkModel();
        short linkType = locator.getLocatorType();
        XLinkDecl xld = locator.getOwnerXLinkDecl();

        Set lcmarker = getSet( xld, locatorCloneMarker );
        Set lbmarker = getSet( xld, labelCloneMarker );
        Set idmarker = getSet( xld.getOwnerDocument(), idCloneMarker );

        if( !lcmarker.contains( locator ))
        {
            String currentTitle = locator.getTitle();
            String properTitle = resolver.getLocTitleRes( linkType, anchorModel, resourceModel, linkRole );
            if( !XWandUtils.s_equals2( properTitle, currentTitle ))
            {
                LocatorModel loc = new LocatorModel( com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel( lm ), linkInfo, locator );
                LocatorTitleEditCommand cmd = new LocatorTitleEditCommand( owner, loc, properTitle );
                addCommand( cmd );
            }

            String currentLabel = locator.getLabel();
            String properLabel = LinkbaseUtils.createLocatorLabel( linkType, xld, locator, anchorModel, resourceModel, linkRole, resolver, lbmarker );
            if( !XWandUtils.s_equals2( properLabel, currentLabel ))
            {
                LocatorModel loc = new LocatorModel( com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel( lm ), linkInfo, locator );
                LocatorLabelEditCommand cmd = new LocatorLabelEditCommand( owner, loc, properLabel );
                addCommand( cmd );
                lbmarker.add( properLabel );
            }

            String currentId = locator.getId();
            String properId = LinkbaseUtils.createLocatorId( linkType, xld, locator, anchorModel, resourceModel, linkRole, resolver, idmarker );
            // The id is rewritten only for link informations that isResource accepts; for others a
            // differing id is left as it is.
            if( !XWandUtils.s_equals2( properId, currentId ) && isResource( linkInfo ))
            {
                LocatorModel loc = new LocatorModel( com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel( lm ), linkInfo, locator );
                LocatorIdEditCommand cmd = new LocatorIdEditCommand( owner, loc, properId );
                addCommand( cmd );
                idmarker.add( properId );
            }

            lcmarker.add( locator );
        }
    }

    private boolean isResource( LinkInformation linkInfo )
    {
        LinkModel lm = linkInfo.getOwnerLinkModel();
        // False for any owner link model that is not a ResourceLinkModel; otherwise LinkbaseUtils
        // decides.
        return lm instanceof ResourceLinkModel ? LinkbaseUtils.isResource(( ResourceLinkModel )lm ): false;
    }

    /**
     * Checks one arc's title against getArcTitle for the pair anchorModel to sibling, at most once
     * per arc per link.
     */
    private void processArc( Object owner, Anchor anchorModel, Anchor sibling, LinkInformation linkInfo, Arc arc, DefaultValueResolver resolver, Map arcCloneMarker )
    {
        LinkModel lm = linkInfo.getOwnerLinkModel();
        short arcType = arc.getArcType();
        Set acmarker = getSet( arc.getOwnerXLinkDecl(), arcCloneMarker );
        if( !acmarker.contains( arc ))
        {
            String currentTitle = arc.getTitle();
            String properTitle = resolver.getArcTitle( arcType, anchorModel, sibling );
            if( !XWandUtils.s_equals2( properTitle, currentTitle ))
            {
                ArcModel ar = new ArcModel( com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel( lm ), linkInfo, arc );
                ArcTitleEditCommand cmd = new ArcTitleEditCommand( owner, ar, properTitle );
                addCommand( cmd );
            }
            acmarker.add( arc );
        }
    }

    private void processArc( Object owner, Anchor anchorModel, Resource resource, LinkInformation linkInfo, Arc arc, DefaultValueResolver resolver, Map arcCloneMarker )
    {
        // Takes the link role from the destination locator's role.
        processArc( owner, anchorModel, resource, linkInfo.getDestLocator().getRole(), linkInfo, arc, resolver, arcCloneMarker );
    }

    /**
     * Resource variant of the arc check: the title comes from getArcTitleRes with the resource and
     * link role.
     */
    private void processArc( Object owner, Anchor anchorModel, Resource resource, String linkRole, LinkInformation linkInfo, Arc arc, DefaultValueResolver resolver, Map arcCloneMarker )
    {
        LinkModel lm = linkInfo.getOwnerLinkModel();
        short arcType = arc.getArcType();
        Set acmarker = getSet( arc.getOwnerXLinkDecl(), arcCloneMarker );
        if( !acmarker.contains( arc ))
        {
            String currentTitle = arc.getTitle();
            String properTitle = resolver.getArcTitleRes( arcType, anchorModel, resource, linkRole );
            if( !XWandUtils.s_equals2( properTitle, currentTitle ))
            {
                ArcModel ar = new ArcModel( com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel( lm ), linkInfo, arc );
                ArcTitleEditCommand cmd = new ArcTitleEditCommand( owner, ar, properTitle );
                addCommand( cmd );
            }
            acmarker.add( arc );
        }
    }

    /**
     * Returns the set stored under key, creating and storing an empty one on first use, so every
     * later call with the same key shares it.
     */
    private Set getSet( Object key, Map cloneMarker )
    {
        Set myset = ( Set )cloneMarker.get( key );
        if( myset == null )
        {
            myset = new HashSet();
            cloneMarker.put( key, myset );
        }
        return myset;
    }
}
