package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ArcAttrListImpl;

/**
 * The attribute list implementation class of the arc in the user-defined link.
 * 
 */
public final class UserArcAttrListImpl extends ArcAttrListImpl {

    private static final long serialVersionUID = 7506121277246875434L;

    /**
     * Constructor.
     * 
     * @param arc
     *            the arc to which this belongs.
     */
    public UserArcAttrListImpl(UserArcImpl arc) {
        // The arc is handed to ArcAttrListImpl, which owns the link back to it.
        super(arc);
    }

    /**
     * Tests whether the specified way is a valid arc's extended XML attribute
     * which doesn't conflict to the arc's properties directly supported.
     * 
     * @param namespaceURI
     *            namespace name of an XML attribute.
     * @param localName
     *            local name of an XML attribute.
     * @return <code>true</code> when the specified way is a valid arc's
     *         extended XML attribute, otherwise <code>false</code>.
     */
    public boolean isValidAttribute(String namespaceURI, String localName) {
        // This only makes the inherited internal check public. No arc-specific rule is added here.
        return isValidAttribute_int(namespaceURI, localName);
    }
}
