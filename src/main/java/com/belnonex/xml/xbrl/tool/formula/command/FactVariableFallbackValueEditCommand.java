/*
 * Edit command that sets the fallbackValue attribute of a fact variable through
 * VariableSetUserAttrEditCommand.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLFactVariable;

/********************************************************
* 事実変数編集コマンド(fallbackValue属性)
********************************************************/
public class FactVariableFallbackValueEditCommand extends VariableSetUserAttrEditCommand
{
	/********************************************************
	* コンストラクタ
	********************************************************/
	public FactVariableFallbackValueEditCommand(Object context, FLFactVariable factVariable, String fallbackValue)
	{
		// Unlike FactVariableAddCommand, no empty-to-null folding happens here; the string goes to
		// the superclass unchanged.
		super(context, factVariable, null, "fallbackValue", fallbackValue);
	}
}
