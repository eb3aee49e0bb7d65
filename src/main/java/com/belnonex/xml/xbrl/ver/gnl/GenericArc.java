/*
 * Contract for an arc: its xlink attributes (arcrole, title, show, actuate), its order, use and
 * priority values, custom attributes, and the xlink declaration that holds it.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;


public interface GenericArc extends GenericComponent, IDAttributeHolder, TitleHolder {

    String getArcrole();

    void setArcrole(String strArcRole);
    
    

    String getTitle();
    
    
    void setTitle(String strTitle);

    
    String getShow();

    void setShow(String strShow);

    
    String getActuate();

    
    void setActuate(String strActuate);


    /**
     * Order is a double, so fractional values such as 1.5 can place an arc between others.
     */
    double getOrder();


    void setOrder(double dVal);


    String getUse();

    
    void setUse(String strVal);

    
    int getPriority();

    
    void setPriority(int nPriority);
    
    UserAttrList getUserAttrs();
    
    /**
     * The owning declaration is also the route to the owning linkbase in the implementation.
     */
    GenericXLinkDecl getOwnerXLinkDecl();
    
}
