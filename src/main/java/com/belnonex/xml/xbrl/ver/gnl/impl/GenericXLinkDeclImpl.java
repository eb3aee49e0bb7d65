/*
 * Wraps a UserXLinkDecl and presents it as a generic component owned by a given linkbase. Role,
 * title, id, language, base, titles and documentations are forwarded to the wrapped declaration,
 * and its exceptions are turned into invalid-attribute or wrapped errors by inherited helpers. It
 * also keeps its own list of link models, held apart from the wrapped declaration. getLocator and
 * getArc scan that list to map user-level locators and arcs back to their generic wrappers, so
 * models must first be added through addLinkModel.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericArcInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLocatorInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

public final class GenericXLinkDeclImpl extends GenericComponentImpl implements GenericXLinkDeclInt
{
    private static final long serialVersionUID = -7807402752510035572L;

    /**
     * Both arguments are required, and null for either throws NullPointerException before any
     * field is set. The link model list always starts empty.
     */
    public GenericXLinkDeclImpl( GenericLinkbase linkbase, UserXLinkDecl xlinkDecl )
    {
        if( linkbase == null || xlinkDecl == null )
          throw new NullPointerException();
        m_linkbase = linkbase;
        m_userXlDecl = xlinkDecl;
        m_modelList = new GenericLinkModelListImpl();
    }

    public String getRole()
    {
        return m_userXlDecl.getRole();
    }

    /**
     * A null role is replaced by the link role URI constant only when the wrapped declaration
     * reports itself generic; otherwise null is passed through as is. An IllegalArgumentException
     * from the wrapped setter becomes an invalid-attribute error that names xlink:role and the
     * rejected value.
     */
    public void setRole( String role )
    {
        if( role == null ) {
            if( m_userXlDecl.isGeneric() )
                role = "http://www.xbrl.org/2008/role/link";
        }
        try {
            m_userXlDecl.setRole( role );
        } catch( IllegalArgumentException e ) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE( createQName( "http://www.w3.org/1999/xlink", "role" ), role, e );
        }
    }

    public String getTitle()
    {
        return m_userXlDecl.getTitle();
    }

    public void setTitle( String title )
    {
        m_userXlDecl.setTitle( title );
    }

    public GenericLinkModelList getLinkModels()
    {
        return m_modelList;
    }

    public void addLinkModel( GenericLinkModel model )
    {
        m_modelList.add( model );
    }

    public boolean removeLinkModel( GenericLinkModel model )
    {
        return m_modelList.remove( model );
    }

    public UserAttrList getUserAttrs()
    {
        return m_userXlDecl.getUserAttrs();
    }

    public GenericLinkbase getOwnerLinkbase()
    {
        return m_linkbase;
    }

    public String getId()
    {
        return m_userXlDecl.getId();
    }

    /**
     * A rejected id comes back as an invalid-attribute error on the unqualified id attribute.
     * setLanguage and setBase below do the same for xml:lang and xml:base.
     */
    public void setId( String id )
    {
        try {
            m_userXlDecl.setId( id );
        } catch( XBRLDataException e ) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE( createQName( null, "id" ), id, e );
        }
    }

    public String getLanguage()
    {
        return m_userXlDecl.getLanguage();
    }

    public void setLanguage( String language )
    {
        try {
            m_userXlDecl.setLanguage( language );
        } catch( XBRLDataException e ) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE( createQName( "http://www.w3.org/XML/1998/namespace", "lang" ), language, e );
        }
    }

    public String getBase()
    {
        return m_userXlDecl.getBaseURI();
    }

    public void setBase( String base )
    {
        try {
            m_userXlDecl.setBaseURI( base );
        } catch( XBRLDataException e ) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE( createQName( "http://www.w3.org/XML/1998/namespace", "base" ), base, e );
        }
    }


    public TitleList getTitles()
    {
        return m_userXlDecl.getTitles();
    }

    public void addTitle( Title title )
    {
        m_userXlDecl.addTitle( title );
    }

    /**
     * A failed insert is wrapped as a general error rather than an attribute error, since no
     * single attribute value is at fault.
     */
    public void insertTitle( Title titleNew, Title titleRef )
    {
        try {
            m_userXlDecl.insertTitle( titleNew, titleRef );
        } catch( XBRLDataException e ) {
            throw createError_WRAPPED_ERROR( e );
        }
    }

    public boolean removeTitle( Title title )
    {
        return m_userXlDecl.removeTitle( title );
    }

    public boolean hasTitles()
    {
        return m_userXlDecl.hasTitles();
    }

    public DocumentationList getDocumentations()
    {
        return m_userXlDecl.getDocumentations();
    }

    public void addDocumentation( Documentation documentation )
    {
        m_userXlDecl.addDocumentation( documentation );
    }

    public void insertDocumentation( Documentation documentationNew, Documentation documentationRef )
    {
        try {
            m_userXlDecl.insertDocumentation( documentationNew, documentationRef );
        } catch( XBRLDataException e ) {
            throw createError_WRAPPED_ERROR( e );
        }
    }

    public boolean removeDocumentation( Documentation documentation )
    {
        return m_userXlDecl.removeDocumentation( documentation );
    }

    public String getNamespaceURI()
    {
        return m_userXlDecl.getNamespaceURI();
    }

    public String getLocalName()
    {
        return m_userXlDecl.getLocalName();
    }

    public GenericComponent.GenericComponentType getComponentType()
    {
        return COMPONENT_TYPE_XLINK_DECL;
    }

    public UserXLinkDecl getUserXLinkDecl()
    {
        return m_userXlDecl;
    }


    /**
     * Walks the link models in list order and compares each model's source locator before its
     * destination, so the first match wins. Comparison is by identity (==), not equals. It returns
     * null when nothing matches, including on an empty list. The casts require every model's
     * locators to implement GenericLocatorInt; otherwise ClassCastException is thrown.
     */
    public GenericLocator getLocator( UserLocator userLocator )
    {
        GenericLinkModelList linkModelList = this.getLinkModels();
        int linkModelNum = linkModelList.size();
        for( int i = 0; i < linkModelNum; i++) {
            GenericLinkModel linkModel = linkModelList.get(i);
            GenericLocatorInt srcLocator = (GenericLocatorInt)linkModel.getSrcLocator();
            GenericLocatorInt dstLocator = (GenericLocatorInt)linkModel.getDestLocator();
            if( srcLocator.getUserLocator() == userLocator )
                return srcLocator;
            if( dstLocator.getUserLocator() == userLocator )
                return dstLocator;
        }
        return null;
    }


    /**
     * Same identity scan as getLocator, over each model's arc. It returns the first arc whose user
     * arc is the given one, or null.
     */
    public GenericArc getArc( UserArc userArc )
    {
        GenericLinkModelList linkModelList = this.getLinkModels();
        int linkModelNum = linkModelList.size();
        for( int i = 0; i < linkModelNum; i++ ) {
            GenericLinkModel linkModel = linkModelList.get(i);
            GenericArcInt arc = (GenericArcInt)linkModel.getArc();
            if( arc.getUserArc() == userArc )
                return arc;
        }
        return null;
    }


    private final GenericLinkbase m_linkbase;
    private final UserXLinkDecl m_userXlDecl;
    /**
     * getLinkModels hands out this same object, so callers see, and can change, the live list that
     * getLocator and getArc search.
     */
    private final GenericLinkModelListImpl m_modelList;
}
