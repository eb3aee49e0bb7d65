/*
 * Common contract for label and reference resources: xlink label, role and title, the locator that
 * defines the resource, the declaration that holds it, and a short type code.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;

public interface GenericResource extends GenericComponent, IDAttributeHolder {

    /**
     * Named codes that getResourceType results can be compared against to tell the two resource
     * kinds apart.
     */
    static final short RESOURCE_TYPE_GENERIC_LABEL = 4;
    
    static final short RESOURCE_TYPE_GENERIC_REFERENCE = 5;
    
    String getLabel();


    void setLabel(String strLabelValue);
    
    

    String getRole();


    void setRole(String strRoleValue);


    String getTitle();


    void setTitle(String strTitleValue);
    

    GenericLocator getDefinitionLocator();
    
    


    GenericXLinkDecl getOwnerXLinkDecl();

    
    short getResourceType();

}
