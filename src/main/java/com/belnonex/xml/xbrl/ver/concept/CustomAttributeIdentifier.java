/*
 * Identifier of a custom attribute, named by namespace URI and local name and linked to an
 * AttrDecl. setName updates both name parts in one call.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

public interface CustomAttributeIdentifier
    extends Identifier, IDAttributeHolder
{
    public String getNameNamespaceURI();
    public String getNameLocalName();
    public void setName(String nameNamespaceURI, String nameLocalName);
    
    public AttrDecl getAttrDecl();
    public void setAttrDecl(AttrDecl attrDecl);
}
