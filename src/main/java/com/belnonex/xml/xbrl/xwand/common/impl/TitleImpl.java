/*
 * Represents a title with a qualified name, a language, and content held as a DOM
 * DocumentFragment. The content lives in a DocumentFragmentHolderImpl built for the owning
 * document, so getTitleElements and getElements read the same storage. The name and language
 * setters validate, and may normalize, through the document's validator. Setting the fragment runs
 * a title check against the current name first.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

import org.w3c.dom.DocumentFragment;

public final class TitleImpl 
  implements Title, DocumentFragmentHolder, Serializable {
  
  /** UID for serialization */
  private static final long serialVersionUID = 4550733973550831873L;

  private String namespaceURI;
  private String localName;
  private String lang;
  private final DocumentFragmentHolder m_docFragHolder;
  
  /** The XBRLDocument using this Title.*/
  private final XBRLDocument m_xbrlDoc;

  /**
   * The constructor.
   * @param xbrlDoc the XBRLDcument using this TitleImpl.
   */
  public TitleImpl(XBRLDocument xbrlDoc) {
    m_xbrlDoc = xbrlDoc;
    // An instance document gets a holder built on the InstanceImpl itself; any other document gets
    // one built on the taxonomy set that XBRLUtils relates to it.
    m_docFragHolder = (m_xbrlDoc instanceof InstanceImpl)
                       ? new DocumentFragmentHolderImpl(
                                      (InstanceImpl) m_xbrlDoc)
                       : new DocumentFragmentHolderImpl(
                                      XBRLUtils.getRelatedTaxonomySet(m_xbrlDoc));
  }

  /**
   * A namespace URI accepted by XBRLStringManager.isPhNsURI is refused with code 4118 before any
   * validation; null skips that check. With a validator present, the URI is checked as anyURI and
   * the local name as NCName. Each is replaced by its interned normalized form only when
   * validation returns one and normalization is enabled. Both fields are written together at the
   * end.
   */
  public void setName(String nsURI, String lname) {
    String normalizedValue;
    if (nsURI != null && XBRLStringManager.isPhNsURI(nsURI)) {
      throw new XBRLIllegalArgumentException(4118, 
                                new String[] {nsURI});
    }
    
    XBRLValidator validator = getValidator();
    XBRLDataProperties dataProps = getDataProperties();
    
    if (validator != null) {
      normalizedValue = validator.validate(nsURI,
                                  "http://www.w3.org/2001/XMLSchema",
                                  "anyURI");
      if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
        nsURI = Utils.intern(normalizedValue);
      }
      normalizedValue = validator.validateNCName(lname);
      if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
        lname = Utils.intern(normalizedValue);
      }
    }
    
    namespaceURI = nsURI;
    localName = lname;
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  public String getLocalName() {
    return localName;
  }
  
  public String getLanguage() {
    return lang;
  }

  /**
   * Uses the same XML Schema language check and normalization rule as the name parts; without a
   * validator the value is stored as given.
   */
  public void setLanguage(String language) {
    String normalizedValue;
    XBRLValidator validator = getValidator();
    XBRLDataProperties dataProps = getDataProperties();
    if (validator != null) {
      normalizedValue = validator.validate(language,
                                  "http://www.w3.org/2001/XMLSchema",
                                "language");
      if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
        language = Utils.intern(normalizedValue);
      }
    }
    lang = language;
  }

  public org.w3c.dom.DocumentFragment getTitleElements() {
    return getElements();
  }

  /**
   * A non-null fragment is checked before it replaces the content, while null goes straight to the
   * holder. The check uses whatever name is stored at that moment, so setName should come first
   * for the check to apply to the intended element.
   */
  public void setTitleElements(org.w3c.dom.DocumentFragment fragment) {
    if (fragment != null) {
      checkChildren(fragment);
    }
    
    setElements(fragment);
  }
  
  /**
   * Validation runs only when a validator exists, the document is non-null and the related
   * taxonomy set reports no modification. In every other case the fragment passes unchecked. If
   * ValidationUtils.validateTitle throws, setTitleElements stores nothing.
   */
  protected void checkChildren(DocumentFragment fragment) {
    TaxonomySetImpl taxoSet = getTaxonomySet();
    XBRLValidator validator = getValidator();
    if (validator != null)
    {
      if (m_xbrlDoc != null && !taxoSet.isModified()) {
        ValidationUtils.validateTitle(m_xbrlDoc, 
                                      fragment, 
                                      validator, 
                                      getNamespaceURI(), 
                                      getLocalName());
      }
    }
  }

  public String getTitleElementsAsString() {
    return getElementsAsString();
  }

  /**
   * Passes the string straight to the holder, without the checkChildren step that setTitleElements
   * applies.
   */
  public void setTitleElementsAsString(String str) {
    setElementsAsString(str);
  }

  /**
   * This accessor and the ones after it, up to hasString, forward to the holder made in the
   * constructor.
   */
  public DocumentFragment getElements() {
    return m_docFragHolder.getElements();
  }
  
  public void setElements(DocumentFragment fragment) {    
    m_docFragHolder.setElements(fragment);
  }
  
  public String getElementsAsString() {
    return m_docFragHolder.getElementsAsString();
  }
  
  public void setElementsAsString(String str) {
    m_docFragHolder.setElementsAsString(str);
  }
  
  public boolean hasElements() {
    return m_docFragHolder.hasElements();
  }
  
  public boolean hasString() {
    return m_docFragHolder.hasString();
  }
  
  /**
   * These helpers are resolved through XBRLUtils from the owning document on every call rather
   * than cached.
   */
  protected final TaxonomySetImpl getTaxonomySet() {
    return XBRLUtils.getRelatedTaxonomySet(m_xbrlDoc);
  }
  
  protected final XBRLValidator getValidator() {
    return XBRLUtils.getValidator(m_xbrlDoc);
  }
  
  protected final XBRLDataProperties getDataProperties() {
    return XBRLUtils.getDataProperties(m_xbrlDoc);
  }
}
