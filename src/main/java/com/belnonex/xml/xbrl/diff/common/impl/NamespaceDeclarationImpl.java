package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * This class represents a namespace declaration of an XBRL document.
 */
public final class NamespaceDeclarationImpl implements NamespaceDeclaration
{
  //prefix
  private String prefix;

  //namespace URI
  private String namespaceURI;

  //XBRL document having this namespace declaration
  private XBRLDocument ownerDocument;

  //hash code
  private int hash;

  /**
   * Creates NamespaceDeclarationImpl
   * @param document      the XBRL document having this NamespaceDeclaration
   * @param prefix        the prefix of this NamespaceDeclaration
   * @param namespaceURI  the namespace URI of this NamespaceDeclaration
   * @throws NullPointerException if the specified document, prefix or namespaceURI is null
   */
  public NamespaceDeclarationImpl(XBRLDocument document, String prefix, String namespaceURI)
  { 
    // All three values are required, so the setters can use ownerDocument without a null check.
    if(document==null || prefix==null || namespaceURI==null)
      throw new NullPointerException();
    this.ownerDocument = document;
    this.prefix = prefix;
    this.namespaceURI = namespaceURI;

    updateHashCode();
  }
  
  /**
   * The hash combines only the class, the owner document and the prefix, matching equals. The
   * namespace URI takes no part in either.
   */
  private void updateHashCode()
  {
    int retval = NamespaceDeclaration.class.hashCode();
    
    if(getOwnerDocument()!=null)
    {
      retval += getOwnerDocument().hashCode();
    }
    
    if(getPrefix()!=null)
    {
      retval += getPrefix().hashCode();
    }
    
    // The hash is cached. Any change to the prefix must call updateHashCode again, and a
    // declaration held in a hash-based collection must be taken out before setPrefix and put back
    // after it.
    hash = retval;
  }

  /**
   * Returns the prefix of this namespace declaration.
   * @return String the prefix
   */
  public String getPrefix()
  {
    return prefix;
  }

  /**
   * Sets the prefix of this namespace declaration
   * @param prefix the prefix of this namespace declaration
   * @throws NullPointerException if the specified prefix is null
   */
  public void setPrefix(String prefix)
  {
    if(prefix==null)
      throw new NullPointerException();
    this.prefix = prefix;

    updateHashCode();
    
    // Re-registers the new prefix in the owner document under the unchanged URI.
    ownerDocument.putNamespacePrefix(namespaceURI, this.prefix);
  }

  /**
   * Returns the namespace URI of this namespace declaration.
   * @return String the namespace URI
   */
  public String getNamespaceURI()
  {
    return namespaceURI;
  }

  /**
   * Sets the namespace URI of this namespace declaration
   * @param namespaceURI the namespace URI of this namespace declaration
   * @throws NullPointerException if the specified namespaceURI is null
   */
  public void setNamespaceURI(String namespaceURI)
  {
    if(namespaceURI==null)
      throw new NullPointerException();
    // The old URI must be removed before the field is overwritten, or the owner document keeps an
    // entry for the stale URI.
    ownerDocument.removeNamespacePrefix(this.namespaceURI);
    this.namespaceURI = namespaceURI;

    // The URI is not part of the hash, so this leaves the value unchanged.
    updateHashCode();

    ownerDocument.putNamespacePrefix(this.namespaceURI, prefix);

  }

  /**
   * Returns the XBRL document having this namespace declaration.
   * @return XBRLDocument the XBRL document having this namespace declaration
   */
  public XBRLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  /**
   * Determines the equality of this NamespaceDeclaration with the specified object.
   * Returns true if the XBRL document having this NamespaceDeclaration is the same instance
   * as specified XBRL document and the prefix is equal to specified prefix.
   * @param obj an object to be compared with this NamespaceDeclaration
   * @return boolean true if the object to be compared is an instance of the class or subclass of this NamespaceDeclaration
   *                  and is equal to this NamespaceDeclaration
   */
  public boolean equals(Object obj)
  {
    if(obj instanceof NamespaceDeclaration)
    {
      NamespaceDeclaration nsDecl = (NamespaceDeclaration) obj;
      // Owner documents are compared by identity, not by equals. Two declarations with the same
      // prefix in different document instances are unequal.
      return nsDecl.getOwnerDocument() == getOwnerDocument()&&
             DiffUtils.equals(nsDecl.getPrefix(), getPrefix());
    }
    else
    {
      // Any object that is not a NamespaceDeclaration falls back to identity comparison.
      return super.equals(obj);
    }
  }

  public int hashCode()
  {
    return hash;
  }

}
