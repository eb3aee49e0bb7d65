/*
 * Adds a reference counter to the shared role-type contract, with self-returning add and reduce
 * calls, plus access to a registered-role entry.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.internal;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

public interface RoleTypeInt extends RoleType, AbstractRoleTypeInt{
	boolean isReferenced();
	
	RoleTypeInt addReferenceCount();
	RoleTypeInt reduceReferenceCount();
	
	RegisteredRole getRegisteredRole();

	void setRegisteredRole(RegisteredRole registeredRole);
}
