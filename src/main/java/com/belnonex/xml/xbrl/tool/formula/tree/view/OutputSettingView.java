/*
 * Supplies the tree-row display for a formula's output setting: no icon, and a text made of the
 * output-setting label plus, when the formula has a source, the Source property and its value.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaOutputSetting;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Icon;

public class OutputSettingView extends FormulaObjectViewBase {
	public Icon getIcon(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
	    FormulaLinkbaseEditability editability, 
	    FormulaEditorView view
	) {
		// Returns null, so output-setting rows get no icon whatever the editability.
		return null;
	}

	public ColoredString getContentString(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
	    FormulaLinkbaseEditability editability, 
	    FormulaEditorView view
	) {
		FormulaColoredString str = new FormulaColoredString();		
		FormulaOutputSetting os = (FormulaOutputSetting)value;
		
		str.appendFilterSubType(MessageCreator.
		    createMessage("formulaEditor.labelOutputSetting"));
	
		// The owning formula is read through os.getFormula() three times and must not be null, or
		// this line throws NullPointerException.
		if (os.getFormula().getSource() != null) {
			str.appendPropertyName("Source");
			appendSourceString(os.getFormula(), os.getFormula().getSource(), str);
		}

		return str;
	}
}
