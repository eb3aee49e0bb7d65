/*
 * Decides which user-defined attributes may be set on a generic link declaration. It refuses an
 * unprefixed id, xml:lang and any attribute in the XLink namespace, and passes every other name to
 * the superclass rule. Owner name, data properties, validator and document are all read from the
 * owning declaration on each call.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;

import java.util.HashSet;

/**
*
*  This class manages the list of User-defined 
* {@link com.belnonex.xml.xbrl.xwand.common.Attr Attrs}
* which is not defined in XLink specification.
*
*
*/
public final class UserXLinkDeclAttrListImpl extends UserAttrListImpl {

  private static final long serialVersionUID = 1160764347984824604L;


  private static final HashSet phLNSet;
  private static final HashSet phXmlLNSet;

  private static final HashSet okLNSet;

    static{
      phLNSet = new HashSet();
      phXmlLNSet = new HashSet();
      okLNSet = new HashSet();

      phLNSet.add("id");

      phXmlLNSet.add("lang");

      okLNSet.add("id");
    }

  // owner Element of this attributes
  private UserXLinkDeclImpl m_xlDecl;


  public UserXLinkDeclAttrListImpl(UserXLinkDeclImpl xlDecl){

    super();
    m_xlDecl = xlDecl;

  }



  public boolean isSettableAttribute(String nsURI, String localName){

    // For example, a name with no namespace (as isEmpty judges it) and local name "id" returns
    // false here, while "id" in some other namespace falls through to the superclass check.
    if((isEmpty(nsURI) && (localName != null && phLNSet.contains(localName)))
        ||
       (XBRLStringManager.isXmlNsURI(nsURI) &&
          (localName != null && phXmlLNSet.contains(localName)))
       ||
       XBRLStringManager.isXLinkNsURI(nsURI)){
      return false;
    }

    return super.isSettableAttribute(nsURI, localName);
  }

  public boolean isValidAttribute(String ns, String localName){

   // The answer comes entirely from the inherited isValidAttribute_int.
   if( isValidAttribute_int(ns, localName) == true){
    return true;
   }
   return false;
  }



  protected String getOwnerNamespaceURI(){
    // Read live from the owner, so renaming the declaration is reflected immediately.
    return m_xlDecl.getNamespaceURI();
  }

  protected String getOwnerLocalName(){
    return m_xlDecl.getLocalName();
  }

  protected XBRLDataProperties getDataProperties(){
   return m_xlDecl.getDataProperties();
  }

  protected XBRLValidator getValidator(){
   return m_xlDecl.getValidator();
  }



  protected XBRLDocument getOwnerDocument(){
   return m_xlDecl.getOwnerDocument();
  }



}
