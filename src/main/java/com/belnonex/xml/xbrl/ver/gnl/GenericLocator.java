/*
 * A locator in an xlink declaration: its label, role and title, its custom attributes, and the
 * declaration that holds it.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public interface GenericLocator extends GenericComponent, TitleHolder {

    String getLabel();

    void setLabel(String strLabel);
    
    

    String getRole();

    void setRole(String strRole);
    
    

    String getTitle();

    void setTitle(String strTitle);
    
    
    UserAttrList getUserAttrs();
    
    GenericXLinkDecl getOwnerXLinkDecl();
    
}
