package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.util.HashSet;

/**
 * This class represents the implementation of the attribute list of {@link com.belnonex.xml.xbrl.xwand.instance.UserElement}.<p>
 * 
 * @see com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl
 * @see com.belnonex.xml.xbrl.xwand.instance.UserElement
 */
public abstract class UserElemAttrListImpl extends UserAttrListImpl {
  
  // version ID
  private static final long serialVersionUID = -5552262990758563772L;
  
  // local name set
  private static final HashSet phLNSet  = new HashSet(); // no-namespace attributes that can't be set
  /**
   * The XML Schema instance names are kept apart from the no-namespace names, so "type" is blocked
   * only in that namespace, and "id" only when there is no namespace.
   */
  private static final HashSet phXsiLNSet  = new HashSet(); // XML Schema instance attributes that can't be set
  static {
    phLNSet.add("id");
    phXsiLNSet.add("nil");
    phXsiLNSet.add("type");
  }
  private static final HashSet okLNSet = new HashSet();
  static {
    okLNSet.add("id");
  }
  
  // the owner 'UserElement'
  private UserElementImpl m_userElem;
  
  /**
   * Constructs the 'UserElemAttrListImpl' with the owner.<p>
   * 
   * @param userElem   the owner 'UserElement'
   */
  public UserElemAttrListImpl(UserElementImpl userElem) {
    m_userElem = userElem;
  }
  
  /**
   * Gets the boolean value indicating whether the 'namespace'-'localName' is settable
   * to this attribute list.<p>
   * 
   * This method returns false for the no-namespace "id" attribute, for any attribute in
   * the XBRL instance namespace, and for the "nil" and "type" attributes in the
   * XML Schema instance namespace.
   * 
   * @param namespace   the namespace
   * @param localName   the localName
   * @return            true  if the set operation of the namespace-localName is allowed
   *                    false otherwise
   * 
   * @see com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager
   */
  public boolean isSettableAttribute(String namespace, String localName) {
    // Every attribute in the XBRL instance namespace is refused whatever its local name. A null
    // local name skips the set lookups, and the decision goes to the base class.
    if ((isEmpty(namespace) && localName != null && phLNSet.contains(localName)) ||
        XBRLStringManager.isXbrlInsNsURI(namespace) ||
        (XBRLStringManager.isXmlSchemaInsNsURI(namespace) && localName != null &&
         phXsiLNSet.contains(localName))) {
      return false;
    }

    return super.isSettableAttribute(namespace, localName);
  }
  
  /**
   * Gets the boolean indicating whether the 'namespace'-'localName' is valid as the attribute
   * of the host element.<p>
   * 
   * @param namespace   the namespace
   * @param localName   the localName
   * @return            true  if the namespace-localName is valid as the attribute
   *                    false otherwise
   */
  public boolean isValidAttribute(String namespace, String localName) {
    // Without an owner there is no declaration to check against, so the declaration-free rule of
    // the base class is used.
    if (m_userElem != null) {
      return isValidAttribute_int(m_userElem.getElementDecl(), namespace, localName);
    }
    return isValidAttribute_int(namespace, localName);
  }
  
  /**
   * Validates the value of the 'namespace'-'localName' attribute.<p>
   * 
   * @param namespace  the namespace
   * @param localName  the localName
   * @param value      the value of the namespace-localName attribute
   * @return           the same value as what is put in if the value is valid
   *                   other value (maybe null) if the value is changed
   */
  public String validateValue(String namespace, String localName, String value) {
    short defType = getAttrDefType(namespace, localName);
    // Type 3 returns the value at once, skipping the base class validation entirely.
    if (defType == 3) {
      // the value is kept as it is
      return value;
    } else if (defType == 5) {
      // rejects a namespaced attribute of this type that the validator knows
      XBRLValidator validator = getValidator();
      // Type 5 is refused only when the attribute has a namespace and the validator knows it, that
      // is getAttr returns anything other than -1; otherwise the base class validates as usual.
      if (validator != null && !isEmpty(namespace) &&
          validator.getAttr(namespace, localName) != -1) {
        String[] args = { namespace, localName };
        throw new XBRLDataException(XBRLDataException.ERROR_ATTRIBUTE_NOT_DEFINED_AS_GLOBAL, args, null);
      }
    }
    return super.validateValue(namespace, localName, value);
  }
  
  /**
   * Gets the defined attribute type from the elementDecl of this 'UserElement',
   * or 0 if there is no owner 'UserElement'.<p>
   * 
   * @param namespace  the namespace
   * @param localName  the localName
   * @return           the defined attribute type
   */
  private short getAttrDefType(String namespace, String localName) {
    if (m_userElem != null) {
      return XMLSchemaUtils.getAttrDefType(m_userElem.getElementDecl(),
                                           namespace, localName);
    }
    // Zero matches neither special case in validateValue, so without an owner every value goes to
    // the base class validation.
    return 0;
  }
  
  //------------------------------------
  // FOR UserAttrListImpl IMPLEMENTATIONS
  //------------------------------------
  
  /**
   * Gets the namespace of the host element.<p>
   * 
   * @return the namespace of the host element
   */
  protected final String getOwnerNamespaceURI() {
    // Unlike isValidAttribute and getAttrDefType, this and the following accessors need an owner
    // element.
    return m_userElem.getNamespace();
  }
  
  /**
   * Gets the local name of the host element.<p>
   * 
   * @return the local name of the host element
   */
  protected final String getOwnerLocalName() {
    return m_userElem.getName();
  }
  
  /**
   * Gets the 'ValidationInfo' object related to the element.<p>
   * 
   * This implementation returns the 'ValidationInfo' object of the declaration of
   * this 'UserElement'. If its node is -1, the 'ValidationInfo'
   * object of the parent implementation is used. 
   * 
   * @return the 'ValidationInfo' object related to the element
   */
  protected ValidationInfo getElementNodeInfo() {
    ValidationInfo parseInfo = ((ElementDeclInt) m_userElem.getElementDecl()).getElementNodeInfo();
    // A node of -1 in the declaration's info means the base class's info is used instead.
    if (parseInfo.getNode() != -1) {
      return parseInfo;
    }
    // uses parent property
    return super.getElementNodeInfo();
  }
  
  /**
   * Gets the object related to this document's 'XBRLDataProperties'.<p>
   * 
   * @return the object related to this document's 'XBRLDataProperties'
   */
  protected final XBRLDataProperties getDataProperties() {
    return m_userElem.getDataProperties();
  }
  
  /**
   * Gets the 'XBRLValidator' of the owner 'UserElement'.<p>
   * 
   * @return the 'XBRLValidator' of the owner 'UserElement'
   */
  protected final XBRLValidator getValidator() {
    return m_userElem.getValidator();
  }
  
  /**
   * Gets the document that this object belongs to.<p>
   * This method returns the owner {@link com.belnonex.xml.xbrl.xwand.instance.Instance}
   * instance.
   * 
   * @return the document that this object belongs to
   */
  protected XBRLDocument getOwnerDocument() {
    return m_userElem.getOwnerInstance();
  }
  
}
