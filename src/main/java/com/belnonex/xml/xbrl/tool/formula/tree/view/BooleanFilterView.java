/*
 * Supplies the icon and text for boolean filter rows, choosing between and and or by the filter
 * type code. Both methods test only for the and type, so every other type code is rendered as an
 * or filter. The icon path is the same in either branch: the base icon, grayed when the resource
 * is not editable, then the isolated overlay.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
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

/**
 * Boolean Filter のTree表示クラス
 *
 *
 */
public class BooleanFilterView extends FormulaObjectViewBase {

	@Override
	public Icon getIcon(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		// The object must be an FLBooleanFilter; the same object is cast again to FLResource for
		// the editability and isolation checks.
		FLBooleanFilter filter = (FLBooleanFilter) object;
		// 0 is the "and" filter, anything else is "or"
		if (filter.getBooleanFilterType()
				== FLBooleanFilter.BOOLEAN_FILTER_TYPE_AND_FILTER) {

			FLResource resource = (FLResource) object;
			Icon result = FormulaIcons.AND_FILTER_ICON;
			// A null editability leaves the icon in color.
			if (editability != null
					&& !editability.isEditable(resource)) {
				result = FormulaIcons.getGrayIcon(result);
			}

			// Add union icon if isolated.
			if (FormulaResourceUtils.isIsolated(resource)) {
				result = Icons.getUnionIcon(result, FormulaIcons.ISOLATED_ICON);
			}

			return result;
		} else {

			// This branch differs from the and branch only in its base icon.
			FLResource resource = (FLResource) object;
			Icon result = FormulaIcons.OR_FILTER_ICON;

			if (editability != null
					&& !editability.isEditable(resource)) {
				result = FormulaIcons.getGrayIcon(result);
			}

			// Add union icon if isolated.
			if (FormulaResourceUtils.isIsolated(resource)) {
				result = Icons.getUnionIcon(result, FormulaIcons.ISOLATED_ICON);
			}

			return result;
		}
	}

	@Override
	public ColoredString getContentString(Object object,
			FormulaObjectViewManager context,
			FormulaLinkModel model,
			FormulaLinkbaseEditability editability,
			FormulaEditorView editorView) {
		FLBooleanFilter filter = (FLBooleanFilter) object;
		FormulaColoredString result = new FormulaColoredString();

		// The localised label and the fixed And or Or text are handed together to
		// appendResourceTypeName.
		if (filter.getBooleanFilterType()
				== FLBooleanFilter.BOOLEAN_FILTER_TYPE_AND_FILTER) {
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelAndFilter"), "And", editorView, result);
		} else {
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelOrFilter"), "Or", editorView, result);
		}

		return result;
	}

}
