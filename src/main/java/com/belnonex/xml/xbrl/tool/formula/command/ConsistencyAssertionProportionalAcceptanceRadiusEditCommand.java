/*
 * Edit command that sets the proportionalAcceptanceRadius attribute of a consistency assertion,
 * relying wholly on VariableSetUserAttrEditCommand.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;

/********************************************************
 * 一貫性アサーション編集コマンド(proportionalAcceptanceRadius属性)
 ********************************************************/
public class ConsistencyAssertionProportionalAcceptanceRadiusEditCommand 
	extends VariableSetUserAttrEditCommand
{
	/********************************************************
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param consistencyAssertion 一貫性アサーションモデル
	 * @param proportionalAcceptanceRadius proportionalAcceptanceRadius属性値
	 ********************************************************/
	public ConsistencyAssertionProportionalAcceptanceRadiusEditCommand(Object context, 
		FLConsistencyAssertion consistencyAssertion, String proportionalAcceptanceRadius)
	{
		// Same call shape as the strict and absoluteAcceptanceRadius edit commands: null third
		// argument, literal attribute name, and the value passed through with no parsing or range
		// check here.
		super(context, consistencyAssertion, null, 
			  "proportionalAcceptanceRadius", proportionalAcceptanceRadius);
	}
}
