/*
 * Read-only, indexed list of link models, with a size and a membership test.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericLinkModelList {

    public GenericLinkModel get(int index);

    
    public int size();

    
    public boolean contains(GenericLinkModel linkModel);
    
}
