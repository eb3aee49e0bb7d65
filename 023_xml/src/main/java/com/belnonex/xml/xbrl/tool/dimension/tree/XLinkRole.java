/*
 * Holds an xlink role string and a flag marking it as a target role, used as a tree-node user
 * object for grouping by role.
 */
package com.belnonex.xml.xbrl.tool.dimension.tree;

public class XLinkRole
{
    private String xlinkRole;
    private boolean isTargetRole;

    public XLinkRole( String role )
    {
        this( role, false );
    }
    
    public XLinkRole( String role, boolean flg )
    {
        xlinkRole = role;
        isTargetRole = flg;
    }

    public boolean isTargetRole(){ return isTargetRole; }
    public String getXlLnkRole(){ return xlinkRole; }
}
