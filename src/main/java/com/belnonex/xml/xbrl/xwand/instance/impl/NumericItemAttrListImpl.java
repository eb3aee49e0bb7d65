/*
 * Attribute list for numeric items: contextRef, unitRef, precision and decimals in no namespace
 * cannot be set as user attributes yet count as valid; other names are decided by
 * ItemAttrListImpl.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import java.util.HashSet;

public final class NumericItemAttrListImpl extends ItemAttrListImpl {
    private static final long serialVersionUID = 1820192805651379723L;
    static private final HashSet phLNSet = new HashSet();
    static private final HashSet okLNSet = new HashSet();
    static {
      phLNSet.add("contextRef");
      phLNSet.add("unitRef");
      phLNSet.add("precision");
      phLNSet.add("decimals");
      okLNSet.add("contextRef");
      okLNSet.add("unitRef");
      okLNSet.add("precision");
      okLNSet.add("decimals");
    }

    public NumericItemAttrListImpl(NumericItemImpl ownerItem) { super(ownerItem); }

    /**
     * Both sets hold the same four names, so each reserved attribute is refused here and accepted
     * by isValidAttribute.
     */
    public boolean isSettableAttribute(String nsuri, String ln) {
        if(   isEmpty(nsuri) && ln != null && phLNSet.contains(ln) ) {
            return false;
        }
        return super.isSettableAttribute(nsuri, ln);
    }

    public boolean isValidAttribute(String nsuri, String ln) {
        if(   isEmpty(nsuri) && ln != null && okLNSet.contains(ln) )
            return true;
        return super.isValidAttribute(nsuri, ln);
    }
}
