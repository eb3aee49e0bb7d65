/*
 * Column showing a role type's id. Its object form is the RoleType itself, so the column's string
 * and object values differ in type.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

public class RoleTypeIdColumn extends RoleTypeColumnBase {

	public static final String NAME = "RoleTypeId";
    
    public String convertRoleTypeToString(XBRLQueryContext context,
            RoleType roleType) {
        return roleType.getId();
    }
    public Object convertToObject(XBRLQueryContext context, Object o) {
        // Any input that is not a RoleType gives null.
        RoleType roleType = getRoleType(o);
        if (roleType != null) {
            return roleType;
        }
        return null;
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Role Type ID";
    }
}
