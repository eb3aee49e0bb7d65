/*
 * Concrete language element holding simple text content, fixing its local name and node kind.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.Language;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackConstants;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

public class LanguageImpl extends SimConElemImpl implements Language {

   public LanguageImpl(TaxPack root, TaxPackElem parent) {
      super(root, parent);
   }

   public String getLocalName() {
      return TaxPackConstants.W_LANGUAGE;
   }

   /**
    * Name of the grouping element that holds language elements, as EntryPointImpl does for entry
    * points.
    */
   public String getParentLocalName() {
   	return TaxPackConstants.W_LANGUAGES;
   }

   public TaxPackNodeType getNodeType() {
      return TaxPackNode.NODE_TYPE_LANGUAGE;
   }
}
