/*
 * Supplies the icon and text of an assertion set row. getIcon starts from the assertion-set icon,
 * grays it when the resource is not editable and then overlays the isolated marker when the
 * resource is isolated. getContentString hands the localised assertion-set label to
 * appendResourceTypeName.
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
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;

import javax.swing.Icon;

/**
 * AssertionSetのTree表示クラス
 *
 *
 */
public class AssertionSetView extends FormulaObjectViewBase {

	@Override
	public Icon getIcon(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		FLResource resource = (FLResource) object;
		Icon result = FormulaIcons.ASSERTION_SET_ICON;

		// A null editability skips the check, so the icon stays in color.
		if (editability != null
				&& !editability.isEditable(resource)) {
			result = FormulaIcons.getGrayIcon(result);
		}

		// Add union icon if isolated.
		if (FormulaResourceUtils.isIsolated(resource)) {
			// The overlay is applied after graying, so the isolated marker is combined with the
			// possibly grayed base icon.
			result = Icons.getUnionIcon(result, FormulaIcons.ISOLATED_ICON);
		}

		return result;
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		FLAssertionSet assertionSet = (FLAssertionSet) object;
		FormulaColoredString result = new FormulaColoredString();

		// An empty string is passed as the third argument, where the boolean filter view passes
		// And or Or.
		appendResourceTypeName(assertionSet, MessageCreator.createMessage("formulaEditor.labelAssertionSet"), "", editorView, result);

		return result;
	}

}
