/*
 * Wraps an XWand Linkbase for the GNL model, passing system id, namespace and schema-location
 * calls straight to it. Link declarations are kept in step between the XWand linkbase and the
 * owning GNLGenericLinkImpl. Adding or removing a declaration updates the XWand linkbase first and
 * then the generic link's registry keyed by the XWand declaration. Listing declarations maps XWand
 * ones back through that registry.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.Enumeration;

/**
 * A GNLLinkbaseImpl object is the internal implementation for GNLLinkbase interface.
 */
public abstract class GNLLinkbaseImpl implements GNLLinkbase
{
    //Xwand Linkbase object this object holds
    private Linkbase xwandLinkbase;

    //GNLGenericLinkImpl object that has this GNLLinkbaseImpl object
    private GNLGenericLinkImpl gnlGenericLink;
    
    /**
     * Leaves both fields null; every delegating method dereferences xwandLinkbase, so working
     * instances come from the protected constructor.
     */
    public GNLLinkbaseImpl(){}
    
    //constructor
    protected GNLLinkbaseImpl(Linkbase xwandLinkbase, GNLGenericLinkImpl gnlGenericLink)
    {
        this.xwandLinkbase=xwandLinkbase;
        this.gnlGenericLink=gnlGenericLink;
    }

    //from interface GNLLinkbase
    public String getSystemId()
    {
        return this.xwandLinkbase.getSystemId();
    }

    //from interface GNLLinkbase
    public String getNamespacePrefix(String namespaceURI)
    {
        return this.xwandLinkbase.getNamespacePrefix(namespaceURI);
    }

    //from interface GNLLinkbase
    public Enumeration getNamespaceURIs()
    {
        return this.xwandLinkbase.getNamespaceURIs();
    }

    //from interface GNLLinkbase
    public GNLLinkDeclList getLinkDecls()
    {
        // Only UserXLinkDecl entries are returned, each looked up in the generic link's registry;
        // others are skipped, so the result can be shorter than len, which serves only as initial
        // capacity.
        XLinkDeclList linkDecl = this.xwandLinkbase.getXLinkDecls();
        int len = linkDecl.size();
        GNLLinkDeclListImpl retList=new GNLLinkDeclListImpl(len);
        XLinkDecl decl;
        for (int i = 0; i < len; i++) 
        {
            decl = linkDecl.get(i);
            if (decl instanceof UserXLinkDecl) {
                retList.add(this.gnlGenericLink.getGNLLinkDecl(decl));
            }
        }
        return retList;
    }

    //internal method
    public Linkbase getXWandLinkbase()
    {
        return this.xwandLinkbase;
    }
    
    //from interface GNLLinkbase
    public void addLinkDecl(GNLLinkDecl newel){

        // A null declaration fails with NullPointerException before either store is touched.
        if (newel == null)
            throw new NullPointerException();
        
        // The cast requires a GNLLinkDeclImpl; its XWand declaration is the key under which the
        // GNL declaration is registered.
        XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)newel).getXWandXLinkDecl();
        
        this.xwandLinkbase.addXLinkDecl(xwandLinkDecl);
        
        //register link decl to List
        this.gnlGenericLink.putGNLLinkDecl(xwandLinkDecl, newel);
    }
    

    //from interface GNLLinkbase
    public void setSystemId(String newel){
        this.xwandLinkbase.setSystemId(newel);
    }

    //from interface GNLLinkbase
    public void putNamespacePrefix(String newNamespaceURI, String prefix){
        this.xwandLinkbase.putNamespacePrefix(newNamespaceURI, prefix);
    }

    //from interface GNLLinkbase
    public void setSchemaLocation(String link){
        this.xwandLinkbase.setSchemaLocation(link);
    }

    //from interface GNLLinkbase
    public void removeLinkDecl(GNLLinkDecl decl){
        // Removal mirrors addLinkDecl: null fails fast, then the XWand linkbase is updated first
        // and the registry entry keyed by the same XWand declaration second.
        if (decl == null)
            throw new NullPointerException();

        XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
        
        this.xwandLinkbase.removeXLinkDecl(xwandLinkDecl);
        //remove gnl link decl
        this.gnlGenericLink.removeGNLLinkDecl(xwandLinkDecl);
    }


    //internal method
    public GNLGenericLinkImpl getGNLGenericLink()
    {
        return this.gnlGenericLink;
    }

    
}
