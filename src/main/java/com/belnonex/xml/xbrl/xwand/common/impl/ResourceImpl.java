package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

/**
 * Class that implements common behaviours to the
 * <code>Resources</code> such as a language attribute.
 */
public abstract class ResourceImpl implements Resource, Serializable
{
  private static final long serialVersionUID = 37958173550185238L;

  private String       m_lang;


  /**
   * Returns the language attribute of this resource. This
   * method has been required in XML Schema (see xml:lang
   * attribute) for special use of indicating the natural
   * language of a document.
   *
   * @return the language attribute of this resource
   */
  public final String getLanguage()
  {
    return m_lang;
  }


  /**
   * Sets the language attribute of this resource. This method
   * has been required in XML Schema (see xml:lang attribute)
   * for special use of indicating the natural language of a
   * document.
   *
   * @param lang to set to this resource's language attribute.
   */
  public final void setLanguage (String lang)
  {
    // Without a validator the value is stored exactly as given.
    XBRLValidator v = getValidator ();
    XBRLDataProperties xdp = getDataProperties ();
    
    if (v != null) {
      // Use the normalized value when value normalization is enabled
      String l = v.validate (lang, "http://www.w3.org/2001/XMLSchema", "language");
      // The validated value replaces the input only when validation returns non-null and
      // normalization is enabled. Otherwise the raw input is stored, even when validation returned
      // null.
      if (l != null && xdp.isNormalizeValueEnabled ()) {
        // The normalized value is stored interned.
        lang = Utils.intern (l);
      }
    }
    m_lang = lang;
  }


  /**
   * Gets the XBRLValidator.
   *
   * @return <code>XBRLValidator</code>.
   */
  protected abstract XBRLValidator getValidator ();


  /**
   * Gets the XBRLDataProperties.
   *
   * @return <code>XBRLDataProperties</code>.
   */
  protected abstract XBRLDataProperties getDataProperties ();

}
