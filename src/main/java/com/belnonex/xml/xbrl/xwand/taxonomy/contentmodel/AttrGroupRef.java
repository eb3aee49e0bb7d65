/*
 * Ties an attribute group reference to the AttrGroupDecl it points at.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;

public interface AttrGroupRef
{
    // Methods
    public AttrGroupDecl getAttrGroupDecl();
    public void setAttrGroupDecl(AttrGroupDecl attrGroupDecl);
}
