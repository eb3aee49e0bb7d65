/*
 * Edit command that sets the absoluteAcceptanceRadius attribute of a consistency assertion model
 * to a new string value, handing all the work to VariableSetUserAttrEditCommand.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;

/********************************************************
* 一貫性アサーション編集コマンド(absoluteAcceptanceRadius属性)
********************************************************/
public class ConsistencyAssertionAbsoluteAcceptanceRadiusEditCommand extends VariableSetUserAttrEditCommand
{
	/********************************************************
	* コンストラクタ
	********************************************************/
	public ConsistencyAssertionAbsoluteAcceptanceRadiusEditCommand(Object context, FLConsistencyAssertion consistencyAssertion, String absoluteAcceptanceRadius)
	{
		// Passes null as the third argument and the literal attribute name; the value string goes
		// through as given, with no check of its form made here.
		super(context, consistencyAssertion, null, "absoluteAcceptanceRadius", absoluteAcceptanceRadius);
	}
}
