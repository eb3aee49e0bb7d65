/*
 * Base for columns that read a role type: getRoleType accepts only a RoleType after getObject. For
 * anything else, convertToString returns null without calling the subclass.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

public abstract class RoleTypeColumnBase
        extends StringColumnBase {

    public String convertToString(XBRLQueryContext context, Object o) {
        RoleType roleType = getRoleType(o);
        if (roleType != null) {
            return convertRoleTypeToString(context, roleType);
        }
        return null;
    }

    public abstract String convertRoleTypeToString(XBRLQueryContext context,
            RoleType roleType);

    protected RoleType getRoleType(Object o) {
        o = getObject(o);
        if (o instanceof RoleType) {
            return (RoleType) o;
        }
        return null;
    }

    /**
     * Subtypes of RoleType also count as supported, through isAssignableFrom.
     */
    public boolean isSupportedDataClass(Class c) {
        return RoleType.class.isAssignableFrom(c);
    }
}
