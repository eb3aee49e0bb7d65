/*
 * Adds a reference counter to the shared role-type contract; its add and reduce calls return the
 * component itself. Also gives access to a registered-arcrole entry.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.internal;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

public interface ArcroleTypeInt extends AbstractRoleTypeInt, ArcroleType{

	boolean isReferenced();

	ArcroleTypeInt addReferenceCount();

	ArcroleTypeInt reduceReferenceCount();

	RegisteredArcrole getRegisteredArcrole();

	void setRegisteredArcrole(RegisteredArcrole registeredArcrole);
}
