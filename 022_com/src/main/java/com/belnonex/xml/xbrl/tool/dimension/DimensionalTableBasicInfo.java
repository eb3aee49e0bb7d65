/*
 * Identifies a dimensional table by its extended link role and, optionally, its primary item, for
 * use as an equality and hash key.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;

public class DimensionalTableBasicInfo
{
    private String xLinkRole;

    private PrimaryItem primaryItem;

    /**
     * The role is taken from the primary item, so both fields are set.
     */
    public DimensionalTableBasicInfo(PrimaryItem primaryItem)
    {
        this.primaryItem = primaryItem;
        xLinkRole = primaryItem.getXLinkRole();
    }

    public DimensionalTableBasicInfo(String xLinkRole)
    {
        this.xLinkRole = xLinkRole;
    }

    public PrimaryItem getPrimaryItem()
    {
        return primaryItem;
    }

    public String getXLinkRole()
    {
        return xLinkRole;
    }

    /**
     * Roles are compared with equals and primary items by identity; xLinkRole must not be null.
     */
    public boolean equals(Object other)
    {
        if (! (other instanceof DimensionalTableBasicInfo))
        {
            return false;
        }
        DimensionalTableBasicInfo info = (DimensionalTableBasicInfo)other;
        if (! xLinkRole.equals(info.xLinkRole))
        {
            return false;
        }
        return primaryItem == info.primaryItem;
    }

    public int hashCode()
    {
        // Consistent with equals: equal objects share the role and either the same primary item or
        // none.
        if(primaryItem==null)
            return xLinkRole.hashCode();
        else{
            return xLinkRole.hashCode() + primaryItem.hashCode();
        }
    }
}
