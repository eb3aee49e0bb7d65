package com.belnonex.xml.xbrl.lrr.impl.filter;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleFilter;

/**
 * 登録された xlink:roleType/xlink:arcroleType のフィルタ(要素フィルタ)。<br>
 * XBRL 2.1 を同定するフィルタ。
 */
public class RoleFilter21 implements RegisteredRoleFilter
{
	/**
	 * フィルタ条件を満たすかどうかを返します。
	 * @param rr 登録された xlink:roleType/xlink:arcroleType
	 * @return 受理する場合 true、受理しない場合 false
	 */
	public boolean accept( RegisteredRole rr )
	{
		// Literal first, so a null version is rejected, not thrown. Status is never checked.
		return "2.1".equals( rr.getVersionOfXBRL() );
	}

}
