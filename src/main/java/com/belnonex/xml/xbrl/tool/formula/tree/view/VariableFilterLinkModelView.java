/*
 * Labels a variable-filter arc in the tree by delegating to the view registered for its
 * destination object, then appending "uncovered" when cover is false and "complement" when
 * complement is true. Both flags are read with booleanValue, so this code expects them to be
 * non-null.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;

/**
 * The FormulaObjectView for FLVariableFilterLinkModel
 */
public class VariableFilterLinkModelView extends GNLLinkModelView {
	/**
	 * Constructor
	 */
	public VariableFilterLinkModelView() {
		super();
	}

	@Override
	public ColoredString getContentString(Object obj,
			FormulaObjectViewManager manager, FormulaLinkModel rootLinkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLVariableFilterLinkModel filterLinkModel = (FLVariableFilterLinkModel) obj;
		FormulaColoredString coloredStr;
		
		coloredStr = new FormulaColoredString();
		// When the manager has no view for the destination, the destination text is left out and
		// only the attributes remain.
		FormulaObjectView linkedObjectView = manager.getView(filterLinkModel.getDestinationLinkObject());
		if (linkedObjectView != null) {
			coloredStr.append(linkedObjectView.getViewString(filterLinkModel.getDestinationLinkObject(), manager, rootLinkModel, linkbaseEditability, view));
		}
		// Cover is flagged when it is false, which is the opposite of how complement is flagged
		// below.
		if (! filterLinkModel.getCover().booleanValue()) {
			coloredStr.appendAttribute("uncovered");
		}
		if (filterLinkModel.getComplement().booleanValue()) {
			coloredStr.appendAttribute("complement");
		}
		return coloredStr;
	}
}
