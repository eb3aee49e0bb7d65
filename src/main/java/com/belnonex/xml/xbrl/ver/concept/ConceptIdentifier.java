/*
 * Identifier that binds a concept to its ElementDecl and also holds an ID attribute.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ConceptIdentifier 
    extends Identifier, IDAttributeHolder
{
    public ElementDecl getElementDecl();
    public void setElementDecl(ElementDecl elemDecl);
}
