/*
 * Renders one message label of an assertion as a tree row: the label's type, role type and
 * language as attribute segments, then its text, shortened when long.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;

import javax.swing.Icon;

/**
 * ValueAssertionやExistenceAssertionが持つメッセージが保持する
 * ラベルを表すTree表示クラス
 *
 *
 */
public class AssertionMessageLabelView extends FormulaObjectViewBase {

	/**
	 * Label text longer than this is cut to its first 200 characters plus "...", so a
	 * 350-character label is shown as 203 characters.
	 */
	private static final int LABEL_MAX_LENGTH = 200;

	@Override
	public Icon getIcon(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		return null ;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		GenericLabelInfo label = (GenericLabelInfo) object ;
		FormulaColoredString result = new FormulaColoredString() ;

		String type = label.getType() ;
		String roleType = label.getRoleType() ;
		String lang = label.getLanguage() ;
		String text = label.getLabel() ;

		if (text.length() > LABEL_MAX_LENGTH) {
			text = new StringBuffer().append(text.substring(0, LABEL_MAX_LENGTH)).append("...").toString() ;
		}

		// The three attributes are appended in this fixed order before the text.
		result.appendAttribute(type) ;
		result.appendAttribute(roleType) ;
		result.appendAttribute(lang) ;
		result.append(text) ;

		return result ;

	}

}
