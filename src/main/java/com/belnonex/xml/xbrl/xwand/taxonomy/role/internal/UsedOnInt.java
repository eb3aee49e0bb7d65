/*
 * Extends the usedOn element view with its expanded name and a setter that links it to the owning
 * role-type implementation.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.internal;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.AbstractRoleTypeImpl;

public interface UsedOnInt extends UsedOn{
	/**
	 * 拡張名（語彙別名：Mnemonic つきQName）を返す。
	 * 
	 * @return 拡張名（語彙別名：Mnemonic つきQName）
	 */
	String getExpandedName();

	void setAbstractRoleType(AbstractRoleTypeImpl abstractRoleTypeImpl);
}
