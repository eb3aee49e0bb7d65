/*
 * Edit command that changes the strict attribute of a consistency assertion by delegating to
 * VariableSetUserAttrEditCommand.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;

/********************************************************
 * 一貫性アサーション編集コマンド(strict属性)
 ********************************************************/
public class ConsistencyAssertionStrictEditCommand extends VariableSetUserAttrEditCommand
{
	/********************************************************
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param consistencyAssertion 一貫性アサーションモデル
	 * @param strict strict属性値
	 ********************************************************/
	public ConsistencyAssertionStrictEditCommand(Object context, 
		FLConsistencyAssertion consistencyAssertion, String strict)
	{
		// The value is a string, not a boolean; whatever text is given goes to the superclass as
		// is.
		super(context, consistencyAssertion, null, "strict", strict);
	}
}
