/*
 * Renders a general filter node: an icon that marks filters that cannot be edited and isolated
 * filters, and a line with the filter type label followed by its test expression.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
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

import javax.swing.Icon;

public class GeneralFilterView extends FormulaObjectViewBase {
	public Icon getIcon(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		FLResource flr = (FLResource) obj;
		Icon icon = FormulaIcons.GENERAL_FILTER_ICON;

		// The gray icon replaces the base icon when the extension reports the filter as not
		// editable; the isolated mark is then merged on top, so both can show. A null extension
		// keeps the normal icon.
		if ((ee != null) && (!ee.isEditable(flr))) {
			icon = FormulaIcons.getGrayIcon(FormulaIcons.GENERAL_FILTER_ICON);
		}
		if ( FormulaResourceUtils.isIsolated(flr) ){
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}

		return icon;
	}

	public ColoredString getContentString(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		FLGeneralFilter gf = (FLGeneralFilter) obj;
		FormulaColoredString fcs = new FormulaColoredString();

		// The short label is empty, so resource type view mode 1 shows no type name; only mode 0
		// shows the general filter label, and the id follows it when the filter bit of the id view
		// mode is set.
		appendResourceTypeName(gf, MessageCreator.createMessage("formulaEditor.labelGeneralFilter"), "", fev, fcs);

		fcs.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTestExpresseion"));
		// The test expression always follows its property name, even when no type text comes
		// before it.
		fcs.appendExpression(FormulaResourceUtils.getExpressionString(gf.getTest()));

		return fcs;
	}
}
