/*
 * Labels a variable-set arc as the arc's variable name, a space, and then the destination object's
 * own label, which comes from whatever view the manager returns for it. For example, an arc named
 * v1 pointing at a fact variable reads as v1 followed by the fact variable's label.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

/**
 * The FormulaObjectView for FLVariableSetLinkModel
 */
public class VariableSetLinkModelView extends GNLLinkModelView {
	/**
	 * Constructor
	 */
	public VariableSetLinkModelView() {
		super();
	}

	@Override
	public ColoredString getContentString(Object obj,
			FormulaObjectViewManager manager, FormulaLinkModel rootLinkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLVariableSetLinkModel setLinkModel = (FLVariableSetLinkModel) obj;
		FormulaColoredString coloredStr;
		
		coloredStr = new FormulaColoredString();
		coloredStr.appendVariableName(FormulaResourceUtils.getQNameString(setLinkModel, setLinkModel.getName()));
		// The space is appended unconditionally, so the label keeps a trailing space even when no
		// destination view is found.
		coloredStr.append(" ");
		FormulaObjectView linkedObjectView = manager.getView(setLinkModel.getDestinationLinkObject());
		if (linkedObjectView != null) {
			coloredStr.append(linkedObjectView.getViewString(setLinkModel.getDestinationLinkObject(), manager, rootLinkModel, linkbaseEditability, view));
		}
		return coloredStr;
	}
}
