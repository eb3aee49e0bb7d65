package com.belnonex.xml.xbrl.lrr.impl.filter;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleFilter;
import com.belnonex.xml.xbrl.lrr.RegisteredData;

/**
 * 登録された xbrl:arcrole のフィルタ(要素フィルタ)。<br>
 * XBRL 2.1 REC, CR, PWD を同定するフィルタ。
 */
public class ArcroleFilter21RECCRPWD implements RegisteredArcroleFilter
{
	/**
	 * フィルタ条件を満たすかどうかを返します。
	 * @param ra 登録された xbrl:arcrole
	 * @return 受理する場合 true、受理しない場合 false
	 */
	public boolean accept( RegisteredArcrole ra )
	{
		// Accepts only version "2.1" with status 0, 1 or 2. Any other status, 3 included, is
		// refused.
		if ( "2.1".equals( ra.getVersionOfXBRL() ) &&
			 ( RegisteredData.LRR_STATUS_REC == ra.getStatus() ||
			   RegisteredData.LRR_STATUS_CR == ra.getStatus() ||
			   RegisteredData.LRR_STATUS_PWD == ra.getStatus() ) )
		{
			return true;
		}
		else return false;
	}

}
