/*
 * Name is the subclass's name as is, with no old/new label.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

// 新旧の区別を持たない比較結果列の基底抽象クラス
public abstract class SingleDiffColumnBase extends DiffColumnBase
{

	public final String getName()
	{
		return getName_sub();
	}
	
}
