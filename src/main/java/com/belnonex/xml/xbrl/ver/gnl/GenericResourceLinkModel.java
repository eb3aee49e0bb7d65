/*
 * A link model from an anchor to the resource attached to it.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericResourceLinkModel extends GenericLinkModel {


    GenericAnchor getAnchor();
    
    
    GenericResource getResource();
    

}
