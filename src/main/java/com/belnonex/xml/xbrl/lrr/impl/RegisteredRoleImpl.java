/*
 * Marks a registered entry as a role and exposes its role URI through the RegisteredRole
 * interface.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;

/**
 * LRRロールを表すクラス
 */
public class RegisteredRoleImpl extends RegisteredDataImpl implements RegisteredRole {

    /**
     * コンストラクタ
     *
     */
    public RegisteredRoleImpl() {
        // Type 0 tells roles apart from arcrole entries, which set 1.
        setRoleType((short) 0);
    }

    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.lrr.RegisteredRole#getRegisterdRoleURI()
     */
    public String getRegisterdRoleURI() {
        return getRoleURI();
    }

}
