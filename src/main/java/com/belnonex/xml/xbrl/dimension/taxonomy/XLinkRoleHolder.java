package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * A node of the dimensional model that belongs to an extended link role.
 */
public interface XLinkRoleHolder {

    /**
     * @return the xlink:role of the extended link the node was found in
     */
    public String getXLinkRole();
}
