/*
 * Renders value assertions in the formula tree. The icon follows the shared rule: gray when an
 * editability policy marks the resource read-only, plus an overlay when isolated. The label is
 * built as type name, separator, test expression, then optional attributes for the aspect model
 * and for disabled implicit filtering.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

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
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;

import javax.swing.Icon;

/**
 * The FormulaObjectView for FLValueAssertion
 */
public class ValueAssertionView extends FormulaObjectViewBase {
	/**
	 * Constructor
	 */
	public ValueAssertionView() {
		super();
	}

	@Override
	public Icon getIcon(Object obj, FormulaObjectViewManager manager,
			FormulaLinkModel rootLinkModel, FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLResource resource = (FLResource) obj;
		Icon icon;
		
		icon = FormulaIcons.VALUE_ASSERTION_ICON;
		if (linkbaseEditability != null && !linkbaseEditability.isEditable(resource)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
		if (FormulaResourceUtils.isIsolated(resource)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		return icon;
	}

	@Override
	public ColoredString getContentString(Object obj,
			FormulaObjectViewManager manager, FormulaLinkModel rootLinkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FormulaColoredString coloredStr = new FormulaColoredString();
		FLValueAssertion assertion = (FLValueAssertion) obj;
		appendResourceTypeName(assertion, MessageCreator.createMessage("formulaEditor.labelValueAssertion"), "", view, coloredStr);
		// The " : " separator is added only when appendResourceTypeName actually wrote something,
		// which avoids a leading colon when the type name is empty.
		if (coloredStr.length() > 0) coloredStr.append(" : ");
		// Variable names in the test are swapped for concept labels only when a root link model
		// and a view both exist and the view enables the option. In every other case the raw
		// expression string is shown.
		if (rootLinkModel != null && view != null && view.isReplaceVariableNamesWithConceptsInExpression()) {
			coloredStr.appendExpression(FormulaResourceUtils.getExpressionVariableLabelReplaced(assertion, rootLinkModel, view, assertion.getTest()));
		} else {
			coloredStr.appendExpression(FormulaResourceUtils.getExpressionString(assertion.getTest()));
		}
		if (assertion.getAspectModel() != null) {
			coloredStr.appendAttribute(assertion.getAspectModel());
		}
		// Implicit filtering is flagged only when it is explicitly false. A null value is treated
		// the same as on and adds nothing.
		if (assertion.getImplicitFiltering() != null && ! assertion.getImplicitFiltering().booleanValue()) {
			coloredStr.appendAttribute("implicit filtering off");
		}
		return coloredStr;
	}
}
