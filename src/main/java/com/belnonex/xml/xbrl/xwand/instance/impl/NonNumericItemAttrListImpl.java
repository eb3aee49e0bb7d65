/*
 * Attribute list for non-numeric items: contextRef in no namespace and xml:lang cannot be set as
 * user attributes, contextRef in no namespace still counts as valid, and every other name is
 * decided by ItemAttrListImpl.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;

import java.util.HashSet;

public final class NonNumericItemAttrListImpl extends ItemAttrListImpl {
    private static final long serialVersionUID = 2245607679887355872L;
    static private final HashSet phLNSet    = new HashSet();
    static private final HashSet phXmlLNSet = new HashSet();
    static private final HashSet okLNSet    = new HashSet();
    static {
      phLNSet.add("contextRef");
      phXmlLNSet.add("lang");
      okLNSet.add("contextRef");
    }

    public NonNumericItemAttrListImpl(NonNumericItemImpl ownerItem) { super(ownerItem); }

    public boolean isSettableAttribute(String nsuri, String ln) {
        if(   (isEmpty(nsuri) && ln != null && phLNSet.contains(ln))
           || (XBRLStringManager.isXmlNsURI(nsuri) && ln != null && phXmlLNSet.contains(ln)) )
            return false;
        return super.isSettableAttribute(nsuri, ln);
    }

    /**
     * xml:lang is refused for setting but not listed here, so its validity is left to the
     * superclass.
     */
    public boolean isValidAttribute(String nsuri, String ln) {
        if(   isEmpty(nsuri) && ln != null && okLNSet.contains(ln) )
            return true;
        return super.isValidAttribute(nsuri, ln);
    }
}
