package com.belnonex.xml.xbrl.lrr.impl.filter;

import com.belnonex.xml.xbrl.lrr.RegisteredData;
import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleFilter;

/**
 * 登録された xlink:roleType/xlink:arcroleType のフィルタ(要素フィルタ)。<br>
 * XBRL 2.1 REC, CR を同定するフィルタ。
 */
public class RoleFilter21RECCR implements RegisteredRoleFilter
{
	/**
	 * フィルタ条件を満たすかどうかを返します。
	 * @param rr 登録された xlink:roleType/xlink:arcroleType
	 * @return 受理する場合 true、受理しない場合 false
	 */
	public boolean accept( RegisteredRole rr )
	{
		// Accepts only version "2.1" with status 0 or 1. A null version is rejected, not thrown.
		if ( "2.1".equals( rr.getVersionOfXBRL() ) &&
			 ( RegisteredData.LRR_STATUS_REC == rr.getStatus() ||
			   RegisteredData.LRR_STATUS_CR == rr.getStatus() ) )
		{
			return true;
		}
		else return false;
	}

}
