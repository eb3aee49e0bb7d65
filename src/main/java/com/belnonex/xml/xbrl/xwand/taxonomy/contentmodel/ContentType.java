/*
 * The shared base for simple and complex content. It keeps ordered attribute declarations and
 * attribute group references, an attribute wildcard and an extension flag, and getContentType
 * reports which of the two kinds it is.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface ContentType extends DerivedType
{
    // Constants
    public static final short CONTENT_TYPE_SIMPLE = 1;
    /**
     * These are the codes for getContentType: 1 for simple content and 2 for complex content.
     */
    public static final short CONTENT_TYPE_COMPLEX = 2;
    
    // Methods
    public AttrDeclList getAttrDecls();
    public void addAttrDecl(AttrDecl attrDecl);
    /**
     * This places the new declaration relative to insertPoint, an item already in the list.
     */
    public void insertAttrDecl(AttrDecl attrDecl, AttrDecl insertPoint);
    /**
     * The boolean result reports whether the declaration was removed.
     */
    public boolean removeAttrDecl(AttrDecl attrDecl);
    public AttrGroupRefList getAttrGroupRefs();
    public void addAttrGroupRef(AttrGroupRef attrGroupRef);
    public void insertAttrGroupRef(AttrGroupRef attrGroupRef, AttrGroupRef insertPoint);
    public boolean removeAttrGroupRef(AttrGroupRef attrGroupRef);
    public AnyAttr getAnyAttr();
    public void setAnyAttr(AnyAttr anyAttr);
    /**
     * The flag is true for derivation by extension.
     */
    public boolean isExtension();
    public void setExtension(boolean extension);
    public short getContentType();
}
