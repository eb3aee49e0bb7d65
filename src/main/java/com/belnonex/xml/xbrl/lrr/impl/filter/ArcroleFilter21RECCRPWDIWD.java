package com.belnonex.xml.xbrl.lrr.impl.filter;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleFilter;
import com.belnonex.xml.xbrl.lrr.RegisteredData;

/**
 * 登録された xbrl:arcrole のフィルタ(要素フィルタ)。<br>
 * XBRL 2.1 REC, CR, PWD, IWD を同定するフィルタ。
 */
public class ArcroleFilter21RECCRPWDIWD implements RegisteredArcroleFilter
{
	/**
	 * フィルタ条件を満たすかどうかを返します。
	 * @param ra 登録された xbrl:arcrole
	 * @return 受理する場合 true、受理しない場合 false
	 */
	public boolean accept( RegisteredArcrole ra )
	{
		// Excludes only status 4, so every other value passes with version "2.1", even one outside
		// 0 to 3.
		if ( "2.1".equals( ra.getVersionOfXBRL() ) &&
			 ( RegisteredData.LRR_STATUS_NIE != ra.getStatus() ) )
		{
			return true;
		}
		else return false;
	}

}
