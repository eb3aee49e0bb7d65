/*
 * Shows a link model node as its destination link object would look. The manager is asked for the
 * destination's view, and both the icon and the text are taken from that view.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;

import javax.swing.Icon;

public class GNLLinkModelView extends FormulaObjectViewBase {
	public Icon getIcon(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		GNLLinkModel lm = (GNLLinkModel) obj;
		// If the manager maps no view to the destination, the icon is null; in the same case the
		// content is an empty string.
		FormulaObjectView fo = fov.getView(lm.getDestinationLinkObject());

		if (fo != null) {
			return fo.getIcon(lm.getDestinationLinkObject(), fov, flmodel, ee, fev);
		} else {
			return null;
		}
	}

	public ColoredString getContentString(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		GNLLinkModel lm = (GNLLinkModel) obj;
		FormulaColoredString fcs = new FormulaColoredString();
		
		FormulaObjectView fo = fov.getView(lm.getDestinationLinkObject());

		if (fo != null) {
			// Calls getViewString rather than getContentString, so the destination's resource
			// label rules apply just as they would for the object shown on its own.
			fcs.append(fo.getViewString(lm.getDestinationLinkObject(), fov, flmodel, ee, fev));
		}

		return fcs;
	}
}
