/*
 * Renders a tree node that groups resources under an extended link role. It shows a fixed icon and
 * the role URI as uncoloured text, and only getContentString looks at the node object.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;

import javax.swing.Icon;

/**
 * リソースをまとめる拡張リンクロールのノードの表示。ロール URI を表示する。
 */
public class XLinkRoleView extends FormulaObjectViewBase {

	public Icon getIcon(Object object, FormulaObjectViewManager manager, FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView editor) {
		// The same icon is returned whatever the node, link model or editability state.
		return Icons.TOP_ICON;
	}

	public ColoredString getContentString(Object object, FormulaObjectViewManager manager, FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView editor) {
		// The object must be an XLinkRole or the cast fails; a null or empty URI gives an empty
		// string, because append drops it.
		return new ColoredString(((XLinkRole) object).getXLinkRole());
	}
}
