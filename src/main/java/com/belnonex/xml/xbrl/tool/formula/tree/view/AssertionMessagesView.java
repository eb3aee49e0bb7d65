/*
 * Renders the container node for an assertion's messages as a fixed, localised messages label with
 * no icon.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Icon;

/**
 * メッセージのノードのTree表示クラス
 *
 *
 */
public class AssertionMessagesView extends FormulaObjectViewBase {

	@Override
	public Icon getIcon(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		return null;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		FormulaColoredString result = new FormulaColoredString();

		// Neither the object nor any other argument is read, so every messages node shows the same
		// text.
		result.appendFilterSubType(MessageCreator.createMessage("formulaEditor.labelMessages"));

		return result;
	}

}
