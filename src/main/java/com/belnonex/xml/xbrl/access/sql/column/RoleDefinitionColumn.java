/*
 * Column showing the definition text of a role type; it is null when the role type has no
 * definition or the definition has no value.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

public class RoleDefinitionColumn extends RoleTypeColumnBase {

	public static final String NAME = "RoleDefinition";
    
    public String convertRoleTypeToString(XBRLQueryContext context,
            RoleType roleType) {
        Definition definition = roleType.getDefinition();
        if (definition != null && definition.getValue() != null) {
            return definition.getValue();
        }
        return null;
    }
    
    /**
     * The object form is the Definition itself, not its string value, and is null when the role
     * type has none.
     */
    public Object convertToObject(XBRLQueryContext context, Object o) {
        RoleType roleType = getRoleType(o);
        if (roleType != null) {
            return roleType.getDefinition();
        }
        return null;
    }

    public String getName() {
        return NAME;
    } 

	public String getDescription() {
		return "Role Definition";
	}
}
