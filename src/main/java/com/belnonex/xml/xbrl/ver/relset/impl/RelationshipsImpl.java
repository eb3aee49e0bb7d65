/*
 * Represents a relationships element that names a from concept and an optional to concept, and
 * resolves those names against the relationship set that is its parent to find matching link
 * models. The fromName and toName attributes are looked up in init and never stored as text; their
 * values, namespace, local name and prefix come from the two element declaration fields, and they
 * cannot be edited. getAllRelationLinkModels first asks for child link models of the from concept,
 * falls back to parent link models when there are none, and then widens the result by the axis
 * attribute. Widening walks child links recursively with collectLinkModels, and every lookup uses
 * the parent set's link role, arc role, link and arc element names and this element's attributes
 * as filters.
 */
package com.belnonex.xml.xbrl.ver.relset.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.AttributeList;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSet;
import com.belnonex.xml.xbrl.ver.relset.Relationships;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RelationshipsImpl extends VersioningComponentAxisAttributeImpl implements Relationships {

    private static final long   serialVersionUID = 6491001117732078944L;

    /**
     * This is set only through setFromElementDecl, which accepts null or an item or tuple
     * declaration.
     */
    private ElementDecl         m_fromElemDecl;
    private ElementDecl         m_toElemDecl;

        // virtual
    private Attribute           m_fromNameAttr;
    /**
     * This is compared by identity in isEditable and the getValue methods, so it must be the same
     * Attribute object that init fetched.
     */
    private Attribute           m_toNameAttr;

    public RelationshipsImpl(
        Report          ownerReport, 
        String          namespaceURI, 
        String          localName, 
        int             schemaNodeID, 
        InnerInformation innerInfo,
        VersioningOption versioningOption
    ) {
        super( ownerReport, namespaceURI, localName, schemaNodeID, innerInfo, versioningOption );
    }

    public void init() {

        super.init();

        m_fromNameAttr = getAttribute( null, "fromName"  );
        m_toNameAttr   = getAttribute( null, "toName"    );
        // A missing attribute is only logged, and only when the component has a schema node other
        // than -1. The field then stays null and the overrides below fall through to the
        // superclass for every attribute.
        if( m_fromNameAttr == null && this.getSchemaNode() != -1 ) {
            VersioningUtils.debug( "m_fromNameAttrf\u304cnull", this );
        }
        if( m_toNameAttr == null && this.getSchemaNode() != -1 ) {
            VersioningUtils.debug( "m_toNameAttrf\u304cnull", this );
        }
    }

    protected String getComponentNamespaceURI_int() {
        return "http://xbrl.org/2010/versioning-relationship-sets";
    }
        
    protected String getComponentLocalName_int() {

        return "relationships";
    }

    public ElementDecl getFromElementDecl() {
        return m_fromElemDecl;
    }
    public void setFromElementDecl(ElementDecl fromElementDecl) {

        // Null is allowed and clears the concept. Any other declaration must be an item or a
        // tuple, or the error is thrown before the field changes.
        if( fromElementDecl != null && !fromElementDecl.isItemDecl() && !fromElementDecl.isTupleDecl() ) {
            throw createError_ERROR_NOT_CONCEPT( fromElementDecl );
        }
        this.m_fromElemDecl = fromElementDecl;
        this.addNamespaceDeclarationIfAccessible( fromElementDecl );
    }

    public ElementDecl getToElementDecl() {
        return m_toElemDecl;
    }
    public void setToElementDecl(ElementDecl toElementDecl) {

        if( toElementDecl != null && !toElementDecl.isItemDecl() && !toElementDecl.isTupleDecl() ) {
            throw createError_ERROR_NOT_CONCEPT( toElementDecl );
        }
        this.m_toElemDecl   = toElementDecl;
        this.addNamespaceDeclarationIfAccessible( toElementDecl );
    }

    public LinkModelList getParentRelationLinkModels() {

        // The result is EMPTY_LINK_MODEL_LIST whenever a to concept is set, because
        // findParentLinkModels only searches when toElemDecl is null.
        return findParentLinkModels( this.getFromElementDecl(), this.getToElementDecl(), null );
    }

    public LinkModelList getChildRelationLinkModels() {

        return findChildLinkModels( this.getFromElementDecl(), this.getToElementDecl(), null );
    }

    /**
     * Suppose from is A, to is null, and A has child models A-B and A-C. cList then holds both and
     * desc stays true. With a self axis both models are added. With a child axis, collection
     * starts from each model's parent link, and because desc2 is false it stops one level down.
     */
    public LinkModelList getAllRelationLinkModels() {

        LinkModelListImpl llist = new LinkModelListImpl();

        String            axis  = this.getAxis();
        ElementDecl     toElem  = this.getToElementDecl();
        LinkModelList     cList = getChildRelationLinkModels();

        boolean   desc  = true;
        // If the from concept has no matching children, the lookup goes upward instead. Clearing
        // desc then makes link the child side of each parent model.
        if( cList.size() == 0 ) {
            cList = getParentRelationLinkModels();
            desc = false;
        }
        // This set is shared by every iteration and every recursive call, so each link is expanded
        // at most once and cycles in the network end.
        HashSet visited = new HashSet();

        int         len = cList.size();
        for( int idx = 0; idx < len; idx++ ) {

            RelationLinkModel   lmodel = (RelationLinkModel)cList.get( idx );
            RelationLink         link  = desc ? lmodel.getParentRelationLink() : lmodel.getChildRelationLink();
            RelationLink     childLink = null;

            if( toElem != null ) {
                childLink = lmodel.getChildRelationLink();
            }
            // A null axis is treated like a self axis, so the matched models themselves are
            // included.
            if( axis == null || StringUtils.containsAxisSelf( axis ) ) {
                if( !llist.contains( lmodel ) ) {
                    llist.add( lmodel );
                }
            }
            if( StringUtils.containsAxisChild( axis ) || 
                StringUtils.containsAxisDescendant( axis ) ) {

                boolean desc2 = StringUtils.containsAxisDescendant( axis );
                // When a to concept is set, expansion continues below the to end of the matched
                // relationship rather than from link.
                if( childLink != null ) {

                    collectLinkModels( childLink, null, llist, desc2, visited );
                }
                else {
                    collectLinkModels( link, null, llist, desc2, visited );
                }
            }
        }

        return llist;
    }
    /**
     * Adds every child model of the link's anchor that passes the filters, skipping models already
     * in llist. When desc is true it recurses into each child link. Anchors that are not element
     * declarations add nothing.
     */
    private void collectLinkModels(RelationLink link, String targetRoleUri, 
                            LinkModelListImpl llist, boolean desc, Set visited ) {

        if( visited.contains( link ) ) {
            return;
        }
        visited.add( link );

        Object anchor = link.getAnchor();
        if( anchor instanceof ElementDecl ) {

            String axis = this.getAxis();
            LinkModelList cList = findChildLinkModels( (ElementDecl)anchor, null, targetRoleUri );

            int         len = cList.size();
            for( int idx = 0; idx < len; idx++ ) {
        
                RelationLinkModel   lmodel = (RelationLinkModel)cList.get( idx );
                RelationLink      childLink = lmodel.getChildRelationLink();

                if( !llist.contains( lmodel ) ) {
                    llist.add( lmodel );
                }
                if( desc ) {

                    String targetRoleUri2 = null;
                    // For a DRS axis a model's target role, when present, replaces the inherited
                    // role for the next level down. Otherwise the caller's targetRoleUri is passed
                    // on unchanged.
                    if( StringUtils.isAxisDRS( axis ) ) {
                        targetRoleUri2 = DimensionUtils.getTargetRole( lmodel );
                    }
                    if( !StringUtils.isNullOrEmpty( targetRoleUri2 ) ) {
                        collectLinkModels( childLink, targetRoleUri2, llist, desc, visited ); 
                    }
                    else {
                        collectLinkModels( childLink, targetRoleUri, llist, desc, visited ); 
                    }
                }
            }
        }
    }

    /**
     * This only searches when the parent set exists, a from concept is given and no to concept is
     * given. A non-empty targetRoleUri overrides the set's link role, and the three filters then
     * narrow the raw list in place.
     */
    private LinkModelList findParentLinkModels( ElementDecl fromElemDecl, ElementDecl toElemDecl, String targetRoleUri ) {

        RelationshipSet rels = (RelationshipSet)this.getParent();

        if( rels != null && fromElemDecl != null && toElemDecl == null ) {

            AttributeList aList             = this.getAttributes();

            String        linkRoleUri       = rels.getLinkrole();
            String        arcRoleUri        = rels.getArcrole();
            String        linkNamespaceUri  = rels.getLinkNamespaceURI();
            String        linkLocalName     = rels.getLinkLocalName();
            String        arcNamespaceUri   = rels.getArcNamespaceURI();
            String        arcLocalName      = rels.getArcLocalName();

            List          llist = null;

            if( !StringUtils.isNullOrEmpty( targetRoleUri ) ) {
                llist = getParentRelationLinkModels( fromElemDecl, (short) -1, targetRoleUri, arcRoleUri );
            }
            else {
                llist = getParentRelationLinkModels( fromElemDecl, (short) -1, linkRoleUri, arcRoleUri );
            }
            filterLinkModelsByXLinkDecl( llist, linkNamespaceUri, linkLocalName );
            filterLinkModelsByArc( llist, arcNamespaceUri, arcLocalName );
            filterLinkModels( llist, aList );

            LinkModelListImpl list = new LinkModelListImpl();
            for( Iterator itr = llist.iterator(); itr.hasNext(); ) {
                list.add( (RelationLinkModel)itr.next() );
            }
            // A result with no models returns the shared EMPTY_LINK_MODEL_LIST instead of a new
            // empty list.
            if( list.size() > 0 ) {
                return list;
            }
        }
        return EMPTY_LINK_MODEL_LIST;
    }

    /**
     * This works like findParentLinkModels, but it searches downward, also runs when a to concept
     * is given, and first narrows the list by toElemDecl.
     */
    private LinkModelList findChildLinkModels( ElementDecl fromElemDecl, ElementDecl toElemDecl, String targetRoleUri ) {

        RelationshipSet rels = (RelationshipSet)this.getParent();

        if( rels != null && fromElemDecl != null ) {

            AttributeList aList             = this.getAttributes();

            String        linkRoleUri       = rels.getLinkrole();
            String        arcRoleUri        = rels.getArcrole();
            String        linkNamespaceUri  = rels.getLinkNamespaceURI();
            String        linkLocalName     = rels.getLinkLocalName();
            String        arcNamespaceUri   = rels.getArcNamespaceURI();
            String        arcLocalName      = rels.getArcLocalName();

            List          llist = null;

            if( !StringUtils.isNullOrEmpty( targetRoleUri ) ) {
                llist = getChildRelationLinkModels( fromElemDecl, (short) -1, targetRoleUri, arcRoleUri );
            }
            else {
                llist = getChildRelationLinkModels( fromElemDecl, (short) -1, linkRoleUri, arcRoleUri );
            }
            filterLinkModels( llist, null, toElemDecl );

            filterLinkModelsByXLinkDecl( llist, linkNamespaceUri, linkLocalName );
            filterLinkModelsByArc( llist, arcNamespaceUri, arcLocalName );
            filterLinkModels( llist, aList );

            LinkModelListImpl list = new LinkModelListImpl();
            for( Iterator itr = llist.iterator(); itr.hasNext(); ) {
                list.add( (RelationLinkModel)itr.next() );
            }
            if( list.size() > 0 ) {
                return list;
            }
        }
        return EMPTY_LINK_MODEL_LIST;
    }

    public VersioningComponent cloneComponent( Report ownerReport, VersioningComponent source ) {

        // The element declarations live in fields, not in the attribute list, so they are copied
        // here through the setters. This re-runs the concept check and the namespace declaration
        // on the clone.
        Relationships rs = (Relationships)super.cloneComponent( ownerReport, source );
        rs.setFromElementDecl( getFromElementDecl() );
        rs.setToElementDecl( getToElementDecl() );

        return rs;
    }

    public VersioningComponent.VersioningComponentType getComponentType() {
        return COMPONENT_TYPE_RELATIONSHIPS;
    }

    public boolean isLocalElement() {
        return true;
    }

    /**
     * fromName and toName are read-only because their text comes from the element declarations,
     * not from stored attribute values.
     */
    public boolean isEditable( Attribute attr ) {

        if( attr == m_fromNameAttr ) {
            return false;
        }
        else if( attr == m_toNameAttr ) {
            return false;
        }
        return super.isEditable( attr );
    }

    public String getValue( Attribute attr, String roleUri ) {

        if( attr == m_fromNameAttr ) {
            // The QName is built from the declaration, so changing the element declaration changes
            // this attribute's value.
            return getQName( m_fromElemDecl );
        }
        else if( attr == m_toNameAttr ) {
            return getQName( m_toElemDecl );
        }
        return super.getValue( attr, roleUri );
    }

    public String getValueNamespaceURI( Attribute attr, String roleUri ) {

        if( attr == m_fromNameAttr ) {
            return m_fromElemDecl != null ? m_fromElemDecl.getNamespace() : null;
        }
        else if( attr == m_toNameAttr ) {
            return m_toElemDecl != null ? m_toElemDecl.getNamespace() : null;
        }
        return super.getValueNamespaceURI( attr, roleUri );
    }

    public String getValueLocalName( Attribute attr, String roleUri ) {

        if( attr == m_fromNameAttr ) {
            return m_fromElemDecl != null ? m_fromElemDecl.getName() : null;
        }
        else if( attr == m_toNameAttr ) {
            return m_toElemDecl != null ? m_toElemDecl.getName() : null;
        }
        return super.getValueLocalName( attr, roleUri );
    }

    public String getValuePrefix( Attribute attr, String roleUri ) {

        // The prefix stays null when the declaration or its namespace is missing. Otherwise it is
        // resolved from this element or its ancestors.
        String prefix = null;
        if( attr == m_fromNameAttr ) {
            if( m_fromElemDecl != null && m_fromElemDecl.getNamespace() != null ) {
                prefix = getPrefixByNamespaceURIFromAncestorOrSelf( m_fromElemDecl.getNamespace() );
            }
        }
        else if( attr == m_toNameAttr ) {
            if( m_toElemDecl != null && m_toElemDecl.getNamespace() != null ) {
                prefix = getPrefixByNamespaceURIFromAncestorOrSelf( m_toElemDecl.getNamespace() );
            }
        }
        else {
            return super.getValuePrefix( attr, roleUri );
        }
        return prefix;
    }

}
