/*
 * Builds the tree-row text for the node that groups a formula's aspect rules: a fixed, localised
 * aspects-setting label, followed by the group's source when one is set.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaAspectsNode;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Icon;

/**
 * 例外指定全体のTree表示クラス
 *
 *
 */
public class AspectsView extends FormulaObjectViewBase {

	@Override
	public Icon getIcon(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		// No icon is supplied for this row.
		return null;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		FormulaColoredString result = new FormulaColoredString();

		// The object must be a FormulaAspectsNode; the source is resolved against the node's
		// formula, and a group without a source shows only the label.
		FormulaAspectsNode node = (FormulaAspectsNode) object;
		result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelAspectsSetting"));

		FLAspects aspects = node.getAspects();
		if (aspects.getSource() != null) {
			result.appendPropertyName("Source");
			appendSourceString(node.getFormula(), aspects.getSource(), result);
		}

		return result;
	}

}
