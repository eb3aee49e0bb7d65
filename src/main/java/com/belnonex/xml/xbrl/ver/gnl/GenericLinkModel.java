/*
 * One link between a source and a destination locator through an arc, with its owning xlink
 * declaration and linkbase. prohibitLink returns a link model that prohibits this one inside a
 * given declaration or linkbase.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericLinkModel {

    GenericLocator getSrcLocator();
    
    
    GenericLocator getDestLocator();
    
    
    GenericArc getArc();
    
    
    GenericLinkbase getOwnerLinkbase();
    


    GenericXLinkDecl getOwnerXLinkDecl();

    
    GenericLinkModel prohibitLink(GenericXLinkDecl xlink);


    GenericLinkModel prohibitLink(GenericLinkbase target);
}
