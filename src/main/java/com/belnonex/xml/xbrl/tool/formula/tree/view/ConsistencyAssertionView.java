/*
 * Renders a consistency assertion in the formula editor tree: an icon grayed when not editable and
 * marked when isolated, and a label made of the type name followed by whichever of the strict
 * flag, absolute radius and proportional radius are set. Each optional property is null-checked
 * and skipped when absent, so an assertion with none of them shows only its type name and
 * separator.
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
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;

import javax.swing.Icon;

public class ConsistencyAssertionView extends FormulaObjectViewBase {

	public Icon getIcon(Object item, FormulaObjectViewManager viewManager,
			FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability,
			FormulaEditorView view) {
		FLResource assertion = (FLResource)item;
		Icon icon = FormulaIcons.CONSISTENCY_ASSERTION_ICON;
		// Graying needs a non-null editability object that denies editing; the isolated marker is
		// combined afterwards.
		if (linkbaseEditability != null && !linkbaseEditability.isEditable(assertion)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
		if (FormulaResourceUtils.isIsolated(assertion)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		return icon;
	}

	public ColoredString getContentString(Object item,
			FormulaObjectViewManager viewManager, FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FormulaColoredString string = new FormulaColoredString();
		FLConsistencyAssertion consistencyAssertion = (FLConsistencyAssertion)item;

        appendResourceTypeName(consistencyAssertion, MessageCreator.createMessage("formulaEditor.labelConsistencyAssertion"), "", view, string);
		
		// The separator is added only if something was written before it, so a label that begins
		// directly with properties never starts with " : ".
		if (string.length() > 0) {
			string.append(" : ");
		}

		if (consistencyAssertion.getStrict() != null) {
		    string.appendPropertyName("Strict");
		    // Strict is shown through the toString of whatever getStrict returns.
		    string.append(consistencyAssertion.getStrict().toString());
		}

		if (consistencyAssertion.getAbsoluteAcceptanceRadius() != null) {
		    string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelRadiusAbsolute"));
		    // Both radii are expression models converted to text by getExpressionString; when both
		    // are set they appear one after the other, absolute first.
		    string.appendExpression(FormulaResourceUtils.getExpressionString(consistencyAssertion.getAbsoluteAcceptanceRadius()));
		}

		if (consistencyAssertion.getProportionalAcceptanceRadius() != null) {
		    string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelRadiusProportional"));
		    string.appendExpression(FormulaResourceUtils.getExpressionString(consistencyAssertion.getProportionalAcceptanceRadius()));
		}
		
		return string;
	}
}
