/*
 * Holds the attribute values of a simple link (language, title, role, arcrole, show, actuate and a
 * fragment identifier) for the wrapper object passed to the constructor. The setters for language,
 * role and arcrole run the value through the validator found for that wrapper, and keep its
 * normalized form when the data properties allow it. Show and actuate are checked against fixed
 * attribute sets, while title and fragment identifier are stored as given. Getters return the
 * stored value with no further checks.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

public class SimpleLinkPropsImpl 
  implements SimpleLinkProps, Serializable {
  
  /** UID for serialization */
  private static final long serialVersionUID = -1793348992171626529L;

  private String lang;
  private String title;
  private String m_role;
  private String m_arcrole;
  private String show;
  private String actuate;
  private String m_fid;
  
  // reference to the wrapper object using this class
  private final Object m_xbrlObj;
  
  /**
   * The wrapper is used only to look up the validator and data properties each time a setter runs.
   */
  public SimpleLinkPropsImpl(Object xbrlObj) {
    m_xbrlObj = xbrlObj;
  }
  
  public final String getLanguage() {
    return lang;
  }

  /**
   * Validation applies only when a validator is found for the wrapper; with none, the value is
   * stored unchanged. The validated form replaces the argument only if validate returns non-null
   * and normalization is enabled, and that form is interned through Utils.intern. Otherwise the
   * caller's string is kept.
   */
  public final void setLanguage(String newLang) {
    String normalizedValue;
    XBRLValidator validator = getValidator();
    XBRLDataProperties dataProps = getDataProperties();
    if (validator != null) {
        normalizedValue = validator.validate(newLang,
                                             "http://www.w3.org/2001/XMLSchema",
                                             "language");
        if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
            newLang = Utils.intern(normalizedValue);
        }
    }
    
    lang = newLang;
  }
  
  public final String getTitle() {
    return title;
  }  
  
  public final void setTitle(String newTitle) {
    title = newTitle;
  }
  
  public String getRole() {
    return m_role;
  }  

  /**
   * Checks the role as an XML Schema anyURI in the same way as setLanguage. It then rejects an
   * empty string, whether given or produced by normalization, with an XBRLDataException carrying
   * message 4097. That empty check sits inside the validator branch, so without a validator an
   * empty role is stored.
   */
  public void setRole(String newRole) {
    String normalizedValue;
    XBRLValidator validator = getValidator();
    XBRLDataProperties dataProps = getDataProperties();
    if (validator != null) {
        normalizedValue = validator.validate(newRole,
                                             "http://www.w3.org/2001/XMLSchema",
                                             "anyURI");
        if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
            newRole = Utils.intern(normalizedValue);
        }
        if (newRole != null && newRole.length() == 0) {
            throw new XBRLDataException(
                    XBRLDataException.ERROR_INVALID_STRING, 
                    new String[]{CommonResourceKeys.MESSAGE_CREATOR.createMessage(
                                    4097, new String[0])}, 
                    null);
        }
    }
      
    m_role = newRole;
  }
  
  public String getArcrole() {
    return m_arcrole;
  }  

  /**
   * Applies the same anyURI check and empty-string rejection as setRole, but to the arcrole.
   */
  public void setArcrole(String newArcrole) {
    String normalizedValue;
    XBRLValidator validator = getValidator();
    XBRLDataProperties dataProps = getDataProperties();
    if (validator != null) {
        normalizedValue = validator.validate(newArcrole,
                                             "http://www.w3.org/2001/XMLSchema",
                                             "anyURI");
        if (normalizedValue != null && dataProps.isNormalizeValueEnabled()) {
            newArcrole = Utils.intern(normalizedValue);
        }
        if (newArcrole != null && newArcrole.length() == 0) {
            throw new XBRLDataException(
                    XBRLDataException.ERROR_INVALID_STRING, 
                    new String[]{CommonResourceKeys.MESSAGE_CREATOR.createMessage(
                                    4097, new String[0])}, 
                    null);
        }
    }
    
    m_arcrole = newArcrole;
  }  
  
  public final String getActuate() {
    return actuate;
  }

  /**
   * Null clears the value without a check. Any other string must be accepted by
   * XBRLStringManager.isActuateAttr, or an XBRLIllegalArgumentException with code 4102 and the
   * rejected value is thrown before the field changes.
   */
  public final void setActuate(String newActuate) {
    if (newActuate != null && !XBRLStringManager.isActuateAttr(newActuate)) {
      throw new XBRLIllegalArgumentException(4102, 
                                new String[] {newActuate});
    }
    
    actuate = newActuate;
  }

  public final String getShow() {
    return show;
  }

  /**
   * Follows the same rule as setActuate, but uses XBRLStringManager.isShowAttr and code 4103.
   */
  public final void setShow(String newShow) 
  { 
    if (newShow != null && !XBRLStringManager.isShowAttr(newShow)) {
      throw new XBRLIllegalArgumentException(4103, 
                                new String[] {newShow});
    }
    
    show = newShow; 
  }

  public final String getFragmentIdentifier() {
    return m_fid;
  }  

  /**
   * Stored as given, with no validation.
   */
  public final void setFragmentIdentifier(String fid) {
    m_fid = fid;
  }
  
  /**
   * Not cached here: each setter asks XBRLUtils again for the wrapper's validator, and the same
   * holds for the data properties below.
   */
  protected final XBRLValidator getValidator() {
    return XBRLUtils.getValidator(m_xbrlObj);
  }
  
  protected final XBRLDataProperties getDataProperties() {
    return XBRLUtils.getDataProperties(m_xbrlObj);
  }
}
