/*
 * Shows a global parameter wrapper through the view of the parameter it holds, putting the
 * parameter's name in front of that view's text.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.GlobalParameter;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.Icon;

public class GlobalParameterView extends FormulaObjectViewBase {

	public Icon getIcon(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		GlobalParameter gp = (GlobalParameter) obj;
		// The icon is the wrapped parameter's own icon, or null when the manager has no view for
		// the parameter.
		FormulaObjectView fo = fov.getView(gp.getParameter());

		if (fo != null) {
			return fo.getIcon(gp.getParameter(), fov, flmodel, ee, fev);
		} else {
			return null;
		}
	}

	public ColoredString getContentString(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		GlobalParameter gp = (GlobalParameter) obj;
		FormulaColoredString fcs = new FormulaColoredString();
		QName qname;

		qname = gp.getParameter().getName();
		
		// Builds the name in variable styling, then a space, then the parameter's full view string
		// as its own view renders it. This path requires the manager to return a view for the
		// parameter; a null view would throw NullPointerException at the call below.
		fcs.appendVariableName(FormulaResourceUtils.getQNameString(gp.getParameter(),qname));
		fcs.append(" ");
		fcs.append(fov.getView(gp.getParameter()).getViewString(gp.getParameter(), fov, flmodel, ee, fev));

		return fcs;
	}
}
