package com.belnonex.xml.xbrl.lrr.impl.filter;

import com.belnonex.xml.xbrl.lrr.RegisteredData;
import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleFilter;

/**
 * 登録された xlink:roleType/xlink:arcroleType のフィルタ(要素フィルタ)。<br>
 * XBRL 2.1 REC を同定するフィルタ。
 */
public class RoleFilter21REC implements RegisteredRoleFilter
{
	/**
	 * フィルタ条件を満たすかどうかを返します。
	 * @param rr 登録された xlink:roleType/xlink:arcroleType
	 * @return 受理する場合 true、受理しない場合 false
	 */
	public boolean accept( RegisteredRole rr )
	{
		// Needs version "2.1" and status 0. The literal-first equals lets a null version simply
		// fail.
		if ( "2.1".equals( rr.getVersionOfXBRL() ) &&
			 RegisteredData.LRR_STATUS_REC == rr.getStatus() )
		{
			return true;
		}
		else return false;
	}

}
