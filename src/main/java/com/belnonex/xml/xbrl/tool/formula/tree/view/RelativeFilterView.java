/*
 * Builds the tree-row display for a relative filter. The icon is the relative-filter icon, grayed
 * when an editability object is given and reports the resource as not editable, with the isolated
 * marker overlaid afterwards when the resource is isolated. The text is the type label, followed
 * by the Variable label and the referenced variable's QName.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Icon;

public class RelativeFilterView extends FormulaObjectViewBase {
	public Icon getIcon(
		Object value, 
		FormulaObjectViewManager manager,
		FormulaLinkModel linkModel, 
		FormulaLinkbaseEditability editability, 
		FormulaEditorView view
    ) {
		FLResource fl = (FLResource)value;
		Icon icon = FormulaIcons.RELATIVE_FILTER_ICON;
		
		if (editability != null && !editability.isEditable(fl)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
				
		if (FormulaResourceUtils.isIsolated(fl)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
        
		return icon;
	}

	public ColoredString getContentString(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
	    FormulaLinkbaseEditability editability, 
	    FormulaEditorView view
	){
		FormulaColoredString str = new FormulaColoredString();		
		FLRelativeFilter rf = (FLRelativeFilter)value;
		
		// The empty third argument supplies no short subtype.
		appendResourceTypeName(rf, MessageCreator.
		    createMessage("formulaEditor.labelRelativeFilter"), "", 
		                     view, str);
		
		str.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelVariable"));
		// Unlike MatchFilterView, the variable name is appended here without first checking
		// getVariable for null.
		str.appendVariableName(FormulaResourceUtils.getQNameString(rf, rf.getVariable()));

		return str;
	}
}
