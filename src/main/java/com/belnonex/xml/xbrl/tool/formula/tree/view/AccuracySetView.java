/*
 * Builds the colored tree label for an accuracy rule: a kind label appended as a filter subtype
 * segment, then the rule's value as expression text, while every view-manager, link-model,
 * editability and view argument is ignored.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;

import javax.swing.Icon;

/**
 * Shows an accuracy rule as its kind followed by its expression. No icon is drawn for it.
 */
public class AccuracySetView extends FormulaObjectViewBase {

	public AccuracySetView() {}

	public Icon getIcon(Object userObject, FormulaObjectViewManager viewManager,
			FormulaLinkModel formulaLinkModel, FormulaLinkbaseEditability editability, FormulaEditorView view) {
		return null;
	}

	public ColoredString getContentString(Object userObject, FormulaObjectViewManager viewManager,
			FormulaLinkModel formulaLinkModel, FormulaLinkbaseEditability editability, FormulaEditorView view) {
		// Segments are appended in call order, so the kind label comes before the expression in
		// both branches.
		FormulaColoredString colored = new FormulaColoredString();
		// The caller must pass an accuracy rule; any other user object throws ClassCastException
		// here.
		FLAccuracy accuracySet = (FLAccuracy) userObject;
		final int type = accuracySet.getAccuracyType();
		// type 0 denotes decimals
		if (type == FLAccuracy.ACCURACY_TYPE_DECIMALS) {
			colored.appendFilterSubType("Decimals");
		} else {
			// Every type other than the decimals constant, including an unrecognised one, falls
			// here and is labelled Precision.
			colored.appendFilterSubType("Precision");
		}
		// The value is rendered as its expression text, not evaluated.
		colored.appendExpression(FormulaResourceUtils.getExpressionString(accuracySet.getValue()));
		return colored;
	}

}
