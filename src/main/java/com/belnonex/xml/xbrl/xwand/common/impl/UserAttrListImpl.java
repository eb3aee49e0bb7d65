package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Attributes of an owner element, kept in insertion order. There is at most one entry per
 * namespace and local name, because setAttribute replaces a match. Subclasses supply the owner
 * name, document, validator and data properties.
 */
public abstract class UserAttrListImpl
  implements UserAttrList, XBRLWords, Serializable {
  
  /** UID for serialization */
  private static final long serialVersionUID = -3013759867274700061L;

  /**
   * Local names in the XML namespace that isSettableAttribute refuses.
   */
  private static final HashSet phLNSet = new HashSet();

  private ArrayList atts;
  
  static {
    phLNSet.add("base");
  }

  public UserAttrListImpl() {}
  
  /** 
   * Returns the number of elements of the list.
   * @return the length of the list
  */
  public final int getLength() 
  { 
    if (atts == null) {
      return 0;
    }
    
    return atts.size();  
  }
  
  /**
  * Returns the name space URI of the specified element.
  * @param i index ,usually start from 0 to (list length - 1)
  * @return the name space URI
  */
  public final String getNamespaceURI(int i) { 
    if (atts == null) {
      throw new IndexOutOfBoundsException();
    }
    
    return ((UserAttr) atts.get(i)).getNamespaceURI();  
  }

  /**
  * Returns the local name of the specified element.
  * @param i index ,usually start from 0 to (list length - 1)
  * @return the local name
  */
  public final String getLocalName(int i) 
  { 
    if (atts == null) {
      throw new IndexOutOfBoundsException();
    } 
    
    return ((UserAttr) atts.get(i)).getLocalName();  
  }

  /** 
   * Returns the attribute value of the specified element. 
   * @param i index ,usually start from 0 to (list length - 1)
   * @return the attribute value 
   */
  public final String getValue(int i) 
  { 
    if (atts == null) {
      throw new IndexOutOfBoundsException();
    }
    
    return ((UserAttr) atts.get(i)).getValue();
  }
  
  /** 
   * Returns the attribute value of the specified element. 
   * @param namespaceURI name space URI
   * @param localName local name
   * @return the attribute value 
   */
  public final String getValue(String namespaceURI, String localName) {
    int index = getIndex(namespaceURI, localName); 
    if (index >= 0) {
      return getValue(index);
    }

    return null; // no element
  }

  /**
  * Returns the index of the specified element.
  * @param namespaceURI name space URI
  * @param localName local name
  * @return the index of the specified element
  */
  public final int getIndex(String namespaceURI, String localName) {
    if (atts == null) {
      return -1;
    }
    
    // A null namespace and an empty one match each other. Local names are compared exactly, so a
    // null localName never matches.
    namespaceURI = Utils.getNonNullString(namespaceURI);
    UserAttr att;
    for (int i = 0, n = atts.size(); i < n; i++) {
      att = (UserAttr) atts.get(i);
      if (Utils.getNonNullString(att.getNamespaceURI()).equals(namespaceURI)
        && att.getLocalName().equals(localName)) {
        return i;
      }
    }
    
    return -1; // no element
  }

  /** 
   * Clears the list. 
   */
  public void clear() 
  {
    if (atts == null) {
      return;
    }
    
    atts.clear();
  }  
  
  /**
  * Adds the specified element to the list.
  * @param namespaceURI name space URI
  * @param localName local name
  * @param value the attribute value
  */
  public void setAttribute(String namespaceURI, String localName, String value) 
  {
    if (atts == null) {
      atts = new ArrayList(2);
    }
    
    // The local name is required. The namespace may be null.
    if (localName == null) {
      throw new NullPointerException();
    }
    
    String normalizedValue;
    XBRLValidator validator = getValidator();
    if (validator != null) {
      XBRLDataProperties dataProps = getDataProperties();
      // Names are normalized before the checks and before the lookup. Both therefore see the same
      // strings that get stored.
      normalizedValue = validator.validate(namespaceURI, 
                                      "http://www.w3.org/2001/XMLSchema", 
                                      "anyURI");
      if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
        namespaceURI = Utils.intern(normalizedValue);
      }
      normalizedValue = validator.validateNCName(localName);
      if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
        localName = Utils.intern(normalizedValue);
      }
    }

    // While the taxonomy set is changing, the settable and valid checks are skipped. validateValue
    // also skips value validation then.
    if (!isChanging() && (!isSettableAttribute(namespaceURI, localName)
      || !isValidAttribute(namespaceURI, localName))) {
      throw new XBRLIllegalArgumentException(4151, 
                                 new String[]{Utils.getNonNullString(namespaceURI), 
                                              Utils.getNonNullString(localName),
                                              getOwnerNamespaceURI(),
                                              getOwnerLocalName()});
    }
    
    if (validator != null) {
      XBRLDataProperties dataProps = getDataProperties();
      // validateValue is public and not final, so a subclass can change how values are checked.
      normalizedValue = validateValue(namespaceURI, localName, value);
      if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
        value = Utils.intern2(normalizedValue);
      }
    }
    
    int index = getIndex(namespaceURI, localName);
    UserAttr att;
    if (index < 0) { // add
      att = new UserAttr(namespaceURI, localName, value);
      atts.add(att);
    }
    else { // set 
      att = (UserAttr) atts.get(index);
      att.setNamespaceURI(namespaceURI);
      att.setLocalName(localName);
      att.setValue(value);
    }
  }
  
  /** 
   * Sets the value of the specified attribute.
   * @param i index ,usually start from 0 to (list length - 1)
   * @param value the new attribute value 
   */
  public void setValue(int i, String value) 
  { 
    if (atts == null) {
      throw new IndexOutOfBoundsException();
    }
    
    UserAttr att = (UserAttr) atts.get(i);
    // This routes through setAttribute, so the value is revalidated and the owner checks apply
    // again. An out-of-range index throws from ArrayList.get.
    setAttribute(att.getNamespaceURI(), att.getLocalName(), value);
  }
  
  /** 
   * Removes the specified element. 
   * @param index index of the element(must be an integer more than or equal to 0
   * and less than the list length)
   */
  public void removeAttribute(int index) {
    if (atts == null) {
      throw new IndexOutOfBoundsException();
    }
    
    atts.remove(index);
  }

  /** 
   * Removes the specified element.
   * @param namespaceURI name space URI 
   * @param localName local name
   * @return true if the element was removed
   */
  public final boolean removeAttribute(String namespaceURI, String localName)
  {
    int index = getIndex(namespaceURI, localName); 
    if (index >= 0) {
      removeAttribute(index);
      return true;
    }
    return false;
  }

  /** 
   * Checks if the specified element is settable ,and return the result.
   * @param namespaceURI name space URI 
   * @param localName local name
   * @return true if the element is settable
   */
  public boolean isSettableAttribute(String namespaceURI, String localName) {
    // Any attribute in the xmlns namespace is refused, as are XML-namespace attributes whose local
    // name is in phLNSet.
    if (XBRLStringManager.isXmlnsNsURI(namespaceURI)
        || (XBRLStringManager.isXmlNsURI(namespaceURI) && localName != null
        && phLNSet.contains(localName))) {
      return false;
    }
    
    return true;
  }

  /** 
   * Checks if the specified element is valid ,and return the result.
   * @param namespaceURI name space URI 
   * @param localName local name
   * @return true if the element is valid
   */
  public abstract boolean isValidAttribute(
          String namespaceURI, String localName);
  
  /** 
   * Checks if the specified element is valid ,and return the result.
   * @param namespaceURI name space URI 
   * @param localName local name
   * @return true if the element is valid
   */
  protected boolean isValidAttribute_int(String namespaceURI, String localName) {
    // This is permissive: it returns true when there is no taxonomy set or the owner name is
    // incomplete.
    TaxonomySet taxoSet = getTaxonomySet();
    if (taxoSet != null) {
      String ownerNSURI = getOwnerNamespaceURI();
      String ownerLName = getOwnerLocalName();
      if (ownerNSURI != null && ownerLName != null) {
        ElementDecl ed = taxoSet.getElementDecl(ownerNSURI, ownerLName); 
        return isValidAttribute_int(ed, namespaceURI, localName);
      }
    }
    
    return true;
  }
    
  /** 
   * Checks if the specified element is valid ,and return the result.
   * @param ed the available ElementDecl
   * @param namespaceURI name space URI 
   * @param localName local name
   * @return true if the element is valid
   */
  protected boolean isValidAttribute_int(
          ElementDecl ed, String namespaceURI, String localName) {
    // A missing declaration also counts as valid.
    if (ed != null) {
      return ed.canSetAttribute(namespaceURI, localName);
    }
    else {
      // Maybe ElementDecl is not available cause of something.
      // In this case, we can't do anything but return true...
      return true;
    }
  }
  
  /** 
   * Validates the specified value and returns it, normalized by the validator if validation applies.
   * @param namespaceURI name space URI 
   * @param localName local name
   * @param value the value of the specified attribute to check
   * @return the validated value
   */
  public String validateValue(String namespaceURI, 
                              String localName, 
                              String value) {
    // The value is returned unchanged unless validation is enabled, the taxonomy is not changing,
    // the attribute declaration is absent or unmodified, and an attribute node is found. The
    // prefix map is built from the owner document, or is null when there is none.
    ValidationInfo validationInfo = getElementNodeInfo();
    XBRLValidator validator = validationInfo.getValidator();
    AttrDecl ad = getAttrDeclByName(namespaceURI, localName);
    if (validator != null && validator.isValidationEnabled()
        && !isChanging()
        && (ad == null || !XMLSchemaUtils.isModified(ad, null))) {
      int attr = getAttributeNode(validationInfo, namespaceURI, localName);
      if (attr != -1) {
        XBRLDocument ownerDoc = getOwnerDocument();
        com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl nspm = (ownerDoc != null)
        ? new com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl(ownerDoc) : null;
          value = validator.validateAttribute(value, attr, null, nspm);
      }
    }
    
    return value;
  }
  
  /** 
   * Gets the node of the specified attribute.
   * @param validationInfo the validation info of the owner element
   * @param namespaceURI name space URI 
   * @param localName local name
   * @return node of the specified attribute
   */
  private int getAttributeNode(ValidationInfo validationInfo,
                               String namespaceURI, 
                               String localName) {
    // The attribute is looked up first on the owner element's declaration. The global lookup is
    // tried only when the namespace is non-empty. -1 means not found.
    int node = -1;
    boolean nsEmpty = isEmpty(namespaceURI);
    XBRLValidator validator = validationInfo.getValidator();
    int elemNode = validationInfo.getNode();
    if (elemNode != -1) {
      node = validator.getAttrUseOrAttrOfElem(elemNode, namespaceURI, localName);
    }
    if (node == -1 && !nsEmpty) {
      node = validator.getAttr(namespaceURI, localName);
    }
    return node;
  }
  
  /** 
   * Gets the primitive type of the specified node, and return the result.
   * @param namespaceURI name space URI 
   * @param localName local name
   * @return the primitive type of the specified node
   */
  public short getPrimitiveType(String namespaceURI, String localName) {
    // This returns -1 when there is no validator or no matching attribute node.
    ValidationInfo validationInfo = getElementNodeInfo();
    XBRLValidator validator = validationInfo.getValidator();
    if (validator != null) {
      int attr = getAttributeNode(validationInfo, namespaceURI, localName);
      if (attr != -1) {
        return validator.getPrimitiveTypeOfAttr(attr);
      }
    }
    return -1;
  }
  
  /**
   * This returns null when either name is null, there is no taxonomy set, or no schema exists for
   * the namespace.
   */
  private AttrDecl getAttrDeclByName(String namespaceURI, String localName) {
    AttrDecl ad = null;
    if (namespaceURI != null && localName != null) {
      TaxonomySet taxo = getTaxonomySet();
      if (taxo != null) { 
        XMLSchema sch = taxo.getXMLSchema(namespaceURI);
        ad = (sch != null) ? sch.getAttrDeclByName(localName) : null;
      }
    }
    return ad;
  }
  
  private boolean isChanging() {   
    // The cast means a TaxonomySet that is not a TaxonomySetImpl throws ClassCastException here.
    return (getTaxonomySet() != null)
           ? ((TaxonomySetImpl) getTaxonomySet()).isChanging() : false;
  }

  /** 
   * Checks if a target string is null or empty.
   * @param str the target string
   * @return true if a target string is null or empty 
   */
  protected final boolean isEmpty(String str) {
    return (str == null || str.length() == 0);
  }
  
  protected abstract String getOwnerNamespaceURI();
  
  protected abstract String getOwnerLocalName();
  
  protected int getElementNode() {
    return getElementNodeInfo().getNode();
  }
  
  /**
   * This always returns a ValidationInfo, with node -1 and a null corpus when there is no
   * validator. Callers use the result without a null check.
   */
  protected ValidationInfo getElementNodeInfo() {
    XBRLValidator validator = getValidator();
    SchemaCorpus sch = (validator != null) ? validator.getUsrSchemaCorpus() : null;
    int node = (validator != null) 
          ? validator.getElem(getOwnerNamespaceURI(), getOwnerLocalName()) 
          : -1;
    return new ValidationInfo(validator, sch, node);
  }
  
  protected abstract XBRLValidator getValidator();
  
  protected abstract XBRLDataProperties getDataProperties();
  
  protected abstract XBRLDocument getOwnerDocument();
  
  protected TaxonomySet getTaxonomySet() {
    XBRLDocument doc = getOwnerDocument();
    return (doc != null) ? XBRLUtils.getRelatedTaxonomySet(doc) : null;
  }

  /**
   * A mutable entry that setAttribute updates in place instead of replacing.
   */
  private static class UserAttr implements Serializable {

    /** UID for serialization */
    private static final long serialVersionUID = 2926766045683621037L;

    private String namespaceURI, localName, value;

    public UserAttr(String namespaceURI, String localName, String value) {
      this.namespaceURI = namespaceURI;
      this.localName = localName;
      this.value = value;
    }

    public void setNamespaceURI(String namespaceURI) {
      this.namespaceURI = namespaceURI;
    }
    
    public String getNamespaceURI() {
      return namespaceURI;
    }

    public void setLocalName(String localName) {
      this.localName = localName;
    }
    
    public String getLocalName() {
      return localName;
    }

    public void setValue(String value) {
      this.value = value;
    }
    
    public String getValue() {
      return value;
    }
  }
}
