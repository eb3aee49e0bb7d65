/*
 * Narrows a list of link models by arc role and xlink role, returning a new list.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericLinkFilter {

    GenericLinkModelList filter(GenericLinkModelList linkModels, String arcRole, String xlinkRole);

}
