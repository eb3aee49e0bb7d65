/*
 * Builds the tree-row display for a parameter. The icon is the parameter icon, grayed when
 * editability is given and reports the parameter as not editable. The text lists the parameter's
 * Name, As, Select and required settings, each only when present.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

import javax.swing.Icon;

public class ParameterView extends FormulaObjectViewBase {
	public Icon getIcon(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
		FormulaLinkbaseEditability editability, 
		FormulaEditorView view
	) {
		FLResource fl = (FLResource)value;
		Icon icon = FormulaIcons.PARAMETER_ICON;
		
		if (editability != null && !editability.isEditable(fl)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
		
		return icon;
	}

	public ColoredString getContentString(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
	    FormulaLinkbaseEditability editability, 
	    FormulaEditorView view
	) {
		FLParameter pm = (FLParameter)value;
		FormulaColoredString str = new FormulaColoredString();
		
		// The empty third argument passes no short subtype, unlike the filter views that pass one
		// such as "Period".
		appendResourceTypeName(pm, MessageCreator.
		    createMessage("formulaEditor.labelParameter"), "", view, str);

		if (pm.getName() != null) {
			str.appendPropertyName("Name");
			str.appendQName(FormulaResourceUtils.getQNameString(pm, pm.getName()));
		}

		if (pm.getAs() != null) {
			// A comma is added only when the string already holds text, so with Name and As both
			// set the text reads Name <qname>, As <qname>.
			if (str.length() > 0) {
				str.append(", ");
			}
			str.appendPropertyName("As");
			str.appendQName(FormulaResourceUtils.getQNameString(pm, pm.getAs()));
		}

		if (pm.getSelect() != null) {
			if (str.length() > 0) {
				str.append(", ");
			}
			
			str.appendPropertyName("Select");
			str.appendExpression(FormulaResourceUtils.getExpressionString(pm.getSelect()));
		}
		
		// Only an explicitly specified true value shows the required marker; an unspecified or
		// false attribute adds nothing.
		if (pm.isRequiredSpecified() && pm.getRequired().booleanValue()) {
		    str.appendAttribute("required");
		}
		
		return str;
	}
}
