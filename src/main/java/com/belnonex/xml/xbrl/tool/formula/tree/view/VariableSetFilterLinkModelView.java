/*
 * Labels a variable-set filter arc by reusing the label that the destination object's own view
 * produces, and appends a "complement" attribute when the arc's complement flag is true. Unlike
 * the variable-filter arc, it has no cover flag to show.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;

/**
 * The FormulaObjectView for FLVariableSetFilterLinkModel
 */
public class VariableSetFilterLinkModelView extends GNLLinkModelView {
	/**
	 * Constructor
	 */
	public VariableSetFilterLinkModelView() {
		super();
	}

	@Override
	public ColoredString getContentString(Object obj,
			FormulaObjectViewManager manager, FormulaLinkModel rootLinkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLVariableSetFilterLinkModel filterLinkModel = (FLVariableSetFilterLinkModel) obj;
		FormulaColoredString coloredStr;
		
		coloredStr = new FormulaColoredString();
		// The manager resolves the destination's view. When that lookup returns null, the label
		// contains at most the complement attribute.
		FormulaObjectView linkedObjectView = manager.getView(filterLinkModel.getDestinationLinkObject());
		if (linkedObjectView != null) {
			coloredStr.append(linkedObjectView.getViewString(filterLinkModel.getDestinationLinkObject(), manager, rootLinkModel, linkbaseEditability, view));
		}
		if (filterLinkModel.getComplement().booleanValue()) {
			coloredStr.appendAttribute("complement");
		}
		return coloredStr;
	}
}
