package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:item</code> element whose 
 * element declaration is non-numeric.
 * <p>
 * 
 *
 */
public interface NonNumericItem extends Item {
  
  /**
   * This method returns an xml:lang attribute which is used to indicate
   * that the value in the item is in a language-dependent string, for 
   * which an xml:lang attribute must appear.
   * 
   * @return an xml:lang attribute
   * @see #setLanguage
   */
  String getLanguage();
  /**
   * This method sets an xml:lang attribute. The attribute must be set when
   * the item content is a language-dependent string. If <code>lang</code>
   * argument is null, the xml:lang attribute will be removed.
   * 
   * @param lang an xml:lang attribute
   * @see #getLanguage
   */
  void setLanguage(String lang);
}
