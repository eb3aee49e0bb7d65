package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.MultiLingElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;

/**
 * This class is used to represent a multi-lingual element in a taxonomy package.
 */
public abstract class MultiLingElemImpl extends SimConElemImpl implements MultiLingElem {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public MultiLingElemImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public final String getLanguage() {
    // The namespaced xml:lang is preferred and a plain lang attribute is only a fallback, so both
    // spellings are read but setLanguage writes only xml:lang.
    String lang = getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang");
    if (lang == null) {
      lang = getAttributeValue(null, "lang");
    }
    return lang;
  }

  public void setLanguage(String lang) {
    setAttribute("http://www.w3.org/XML/1998/namespace", "lang", lang);
  }

}

// end of file
