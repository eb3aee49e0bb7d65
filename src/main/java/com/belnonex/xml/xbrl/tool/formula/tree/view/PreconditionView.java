/*
 * Supplies the tree-row display for a precondition: no icon, and a text made of the precondition
 * label followed directly by its test expression, with no property name between them.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;

import javax.swing.Icon;

public class PreconditionView extends FormulaObjectViewBase {
	public Icon getIcon(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
	   FormulaLinkbaseEditability editability, 
	   FormulaEditorView view
	) {
		// Returns null, so precondition rows get no icon regardless of editability.
		return null;
	}

	public ColoredString getContentString(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
	    FormulaLinkbaseEditability editability, 
	    FormulaEditorView view
	){
		FormulaColoredString str = new FormulaColoredString();
		FLPrecondition pc = (FLPrecondition)value;
		
		// The label is written through appendFilterSubType of FormulaColoredString, not through
		// the inherited appendResourceTypeName that the filter views use.
		str.appendFilterSubType(MessageCreator.
			createMessage("formulaEditor.labelPrecondition"));

		str.appendExpression(FormulaResourceUtils.getExpressionString(pc.getTest()));

		return str;
	}
}
