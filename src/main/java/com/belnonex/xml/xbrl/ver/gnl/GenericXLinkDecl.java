/*
 * An extended-link element in a linkbase, with role, titles and custom attributes. It holds the
 * arcs, locators and resources reached through its link models.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.XMLAttributeHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public interface GenericXLinkDecl extends GenericComponent, IDAttributeHolder, XMLAttributeHolder, TitleHolder, DocumentationHolder {
    
    String getRole();

    
    void setRole(String strValue);

    
    String getTitle();

    
    void setTitle(String strTitle);
    
    
    /**
     * The link models that GenericArcImpl and other components reach through getOwnerXLinkDecl.
     */
    GenericLinkModelList getLinkModels();
    
    
    UserAttrList getUserAttrs();
}
