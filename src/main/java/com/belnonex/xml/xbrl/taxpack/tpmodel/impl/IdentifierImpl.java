/*
 * Concrete identifier element holding simple text content; it implements no model interface of its
 * own.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackConstants;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

public class IdentifierImpl extends SimConElemImpl {
   public IdentifierImpl(TaxPack root, TaxPackElem parent) {
      super(root, parent);
   }

   public String getLocalName() {
      return TaxPackConstants.W_IDENTIFIER;
   }

   /**
    * With no dedicated kind, it reports the generic element kind.
    */
   public TaxPackNodeType getNodeType() {
      return TaxPackNode.NODE_TYPE_ELEM;
   }
}
