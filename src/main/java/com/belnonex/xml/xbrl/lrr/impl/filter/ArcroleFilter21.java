package com.belnonex.xml.xbrl.lrr.impl.filter;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleFilter;

/**
 * 登録された xbrl:arcrole のフィルタ(要素フィルタ)。<br>
 * XBRL 2.1 を同定するフィルタ。
 */
public class ArcroleFilter21 implements RegisteredArcroleFilter
{
	/**
	 * フィルタ条件を満たすかどうかを返します。
	 * @param ra 登録された xbrl:arcrole
	 * @return 受理する場合 true、受理しない場合 false
	 */
	public boolean accept( RegisteredArcrole ra )
	{
		// Literal first, so a null version is rejected, not thrown. Status is never checked.
		return "2.1".equals( ra.getVersionOfXBRL() );
	}

}
