/*
 * Supplies an instance's anchor as a command argument. It is looked up by QName in a formula link
 * each time getArgument is called.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class InstanceResourceAnchorCommandArgumentProvider implements CommandArgumentProvider {
	private QName instanceResourceQName;
	private FLFormulaLink formulaLink;
	public InstanceResourceAnchorCommandArgumentProvider(FLFormulaLink formulaLink, QName instanceResourceQName) {
		this.formulaLink = formulaLink;
		this.instanceResourceQName = instanceResourceQName;
	}
	public Object getArgument() {
		// The lookup runs on every call, not at construction, so the result reflects the instances
		// in the formula link at the time the argument is requested.
		return FormulaResourceUtils.getAnchor(
			FormulaResourceUtils.getInstanceByQName(this.formulaLink, this.instanceResourceQName));
	}
}
