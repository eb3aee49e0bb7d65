/*
 * Base for simple and complex content. It owns an ordered list of attribute declarations, an
 * ordered list of attribute group references, an optional any-attribute wildcard and an extension
 * flag. Both lists are created lazily on first access or insert. The insert methods either add a
 * new entry or move an existing one before a given entry, recording changes through setModified,
 * which ignores every call while the taxonomy set is loading. isModified walks the attribute parts
 * and raises this object's flag when any of them is modified, and setModified(false) clears them
 * all.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Set;

public abstract class ContentTypeImpl extends DerivedTypeImpl implements ContentType
{
  private static final long serialVersionUID = -6637050875981843015L;
  private boolean m_extension;
  private AttrDeclListImpl m_attrDeclList;
  private AttrGroupRefListImpl m_attrGroupRefList;
  private AnyAttr anyAttr;

  protected ContentTypeImpl(XMLSchema owner, boolean loadedFromInput)
  {
    super(owner, loadedFromInput);

    // m_extension already defaults to false, so this call does not mark the new object modified.
    setExtension(false);
  }

  /**
   * Never returns null, because an empty list is created on the first call.
   */
  public final synchronized AttrDeclList getAttrDecls()
  {
    if(m_attrDeclList == null) m_attrDeclList = new AttrDeclListImpl();
    return m_attrDeclList;
  }

  public final void addAttrDecl(AttrDecl decl)
  {
    // A null position appends the decl at the end.
    insertAttrDecl(decl, null);
  }

  public final void insertAttrDecl(AttrDecl decl, AttrDecl beforeDecl)
  {
    // Three inputs throw here: a null decl, a decl owned by another schema, or a beforeDecl that
    // is not in the list. In each case the entries are left as they were.
    if(decl == null) throw new NullPointerException();
    if(m_attrDeclList == null) m_attrDeclList = new AttrDeclListImpl();
    if(decl.getOwnerXMLSchema() != getOwnerXMLSchema())
    {
      throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL,null,null);
    }

    if((beforeDecl != null) && (m_attrDeclList.contains(beforeDecl) != true))
    {
      throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,null, null);
    }

    // Names must be unique within the list. The decl itself is skipped so that moving an existing
    // decl does not clash with itself, and a decl with a null name skips the check.
    String declName=decl.getName();
    if(declName!=null){
      int n=m_attrDeclList.size();
      for(int i = 0; i < n; i++)
        {
          AttrDecl attrDecl = m_attrDeclList.get(i);
          if(attrDecl != decl){
            if(declName.equals(attrDecl.getName()))
              {
                throw new XBRLDataException(XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_ATTR_DECL,new String[]{declName},new Object[]{attrDecl});
              }
          }
        }
    }

    // An existing decl is moved: it is removed here and reinserted below, and inserting it before
    // itself does nothing. Only a decl not yet in the list calls setModified.
    if(m_attrDeclList.contains(decl))
    {
      if(decl == beforeDecl) return;
      m_attrDeclList.remove(decl);
    }
    else
    {
      setModified(true);
    }

    // The index is taken after the removal, so it reflects the shifted positions. For [A, B, C],
    // insertAttrDecl(C, A) removes C to give [A, B], finds A at 0 and yields [C, A, B].
    int idx = 0;
    if(beforeDecl == null)
    {
      idx = m_attrDeclList.size();
    }
    else
    {
      idx = m_attrDeclList.indexOf(beforeDecl);
    }

    m_attrDeclList.add(idx, decl);
  }

  public final boolean removeAttrDecl(AttrDecl decl)
  {
    if(decl == null) return false;
    if(m_attrDeclList == null) return false;

    // setModified is called only when the decl was actually in the list.
    boolean result = m_attrDeclList.remove(decl);
    if(result == true) setModified(true);
    return result;
  }

  public final synchronized AttrGroupRefList getAttrGroupRefs()
  {
    if(m_attrGroupRefList == null) m_attrGroupRefList = new AttrGroupRefListImpl();
    return m_attrGroupRefList;
  }

  public final void addAttrGroupRef(AttrGroupRef ref)
  {
    insertAttrGroupRef(ref, null);
  }

  /**
   * Follows the same insert-or-move rules and index handling as insertAttrDecl, but without the
   * owner-schema and name checks.
   */
  public final void insertAttrGroupRef(AttrGroupRef ref, AttrGroupRef beforeRef)
  {
    if(ref == null) throw new NullPointerException();
    if(m_attrGroupRefList == null) m_attrGroupRefList = new AttrGroupRefListImpl();

    if((beforeRef != null) && (m_attrGroupRefList.contains(beforeRef) != true))
    {
      throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,null, null);
    }

    if(m_attrGroupRefList.contains(ref))
    {
      if(ref == beforeRef) return;
      m_attrGroupRefList.remove(ref);
    }
    else
    {
      setModified(true);
    }

    int idx = 0;
    if(beforeRef == null)
    {
      idx = m_attrGroupRefList.size();
    }
    else
    {
      idx = m_attrGroupRefList.indexOf(beforeRef);
    }

    m_attrGroupRefList.add(idx, ref);
  }

  public final boolean removeAttrGroupRef(AttrGroupRef ref)
  {
    if(ref == null) return false;
    if(m_attrGroupRefList == null) return false;

    boolean result = m_attrGroupRefList.remove(ref);
    if(result == true) setModified(true);
    return result;
  }

/**
    * Sets the "any attribute" specification for the element. If is
    * set to <code>null</code> it means this complex type's instances
    * are not allowed to have attributes NOT declared here
    * (assuming there is no named <code>anyType</code> as a base type.)
    *
    * @param anyAttr An any-attribute declaration
    */

  public final void setAnyAttr(AnyAttr anyAttr)
  {
    // Compared by identity; null clears the wildcard.
    if(this.anyAttr!=anyAttr)
      setModified(true);

    this.anyAttr=anyAttr;
  }

  /**
    * Returns the "any attribute" declaration.
    * @return The any-attribute declaration
    */

  public final AnyAttr getAnyAttr()
  {
    return anyAttr;
  }
  /**
   * Returns <code>true</code> if an element of the complex type
   * is to be treated as an extension by an application.
 */

  public final boolean isExtension()
  {
    return m_extension;
  }

  /**
    * Specifies whether an element of the complex type
    * is to be treated as an extension by an application.
    * @param isExtension
    * @see #isExtension()
    */

  public final void setExtension(boolean isExtension)
  {
    if(m_extension!=isExtension) setModified(true);
    m_extension=isExtension;
  }

  // Accepts simple types (257) and complex types (258).
  protected boolean acceptBaseType(int nodeIndex, SchemaCorpus schemaCorpus)
  {
    // Index -1 is rejected before the corpus is asked; subclasses narrow this test further.
    if((nodeIndex!=-1) &&
       ((schemaCorpus.getNodeType(nodeIndex)==257)
     || (schemaCorpus.getNodeType(nodeIndex)==258)))
      return true;
    return false;
  }

  protected final void checkName(String val)
  {
    // The name is checked against the schema only when this content type is already among the
    // schema's content types; unregistered ones are not checked.
    XMLSchemaInt schema = (XMLSchemaInt)getOwnerXMLSchema();
    if (schema.getContentTypes().contains(this))
      schema.checkContentType(this,val);
  }

  protected boolean isRegistered()
  {
    return getOwnerXMLSchema().getContentTypes().contains(this);
  }

  public boolean isModified()
  {
    return isModified(null);
  }

  public boolean isModified(Set set)
  {
    // A false answer from the owning taxonomy set ends the check before any part is looked at.
    if(!((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isModified(set)) return false;
    if(super.isModified(set)) return true;
    // getAttrDecls and getAttrGroupRefs create empty lists if none exist, so this check allocates
    // them as a side effect.
    AttrDeclList adl = getAttrDecls();
    int n1=adl.size();
    for(int i = 0; i < n1; i++)
    {
      // The first modified part sets this object's flag and ends the scan.
      if(XMLSchemaUtils.isModified(adl.get(i),set)){
        setModified(true);
        return true;
      }
    }
    AttrGroupRefList agdl = getAttrGroupRefs();
    int n2=agdl.size();
    for(int i = 0; i < n2; i++)
    {
      if(XMLSchemaUtils.isModified(agdl.get(i),set)){
        setModified(true);
        return true;
      }
    }
    if(XMLSchemaUtils.isModified(getAnyAttr(),set)){
      setModified(true);
      return true;
    }
    return false;
  }

  public void setModified(boolean val)
  {
    setModified(val, null);
  }

  public void setModified(boolean val, Set set)
  {
    // A repeated true call returns at once, and during loading nothing is recorded.
    if(val && val==m_modified) return;
    if(((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isLoading()) return;
    super.setModified(val, set);
    // Clearing is pushed down to every attribute decl, every group ref and the wildcard.
    if(!val){
      AttrDeclList adl = getAttrDecls();
      int n1=adl.size();
      for(int i = 0; i < n1; i++) XMLSchemaUtils.setModified(adl.get(i),false,set);
      AttrGroupRefList agdl = getAttrGroupRefs();
      int n2=agdl.size();
      for(int i = 0; i < n2; i++) XMLSchemaUtils.setModified(agdl.get(i),false,set);
      XMLSchemaUtils.setModified(getAnyAttr(),false,set);
    }
  }
}
