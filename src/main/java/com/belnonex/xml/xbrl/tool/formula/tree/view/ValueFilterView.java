/*
 * Produces the icon and tree label for value filter resources. The icon is the value filter image,
 * grayed when an editability policy says the resource is not editable, and given the isolated
 * overlay when the resource is isolated. The label depends on the filter's value type: nil filters
 * show only their type name, and precision filters also show their minimum expression.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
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
 * The FormulaObjectView for FLValueFilter
 */
public class ValueFilterView extends FormulaObjectViewBase {
	/**
	 * Constructor
	 */
	public ValueFilterView() {
		super();
	}

	@Override
	public Icon getIcon(Object obj, FormulaObjectViewManager manager,
			FormulaLinkModel rootLinkModel, FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLResource resource = (FLResource) obj;
		Icon icon;
		
		icon = FormulaIcons.VALUE_FILTER_ICON;
		if (linkbaseEditability != null && !linkbaseEditability.isEditable(resource)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
		if (FormulaResourceUtils.isIsolated(resource)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		return icon;
	}

	@Override
	public ColoredString getContentString(Object obj,
			FormulaObjectViewManager manager, FormulaLinkModel rootLinkModel,
			FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLValueFilter filter = (FLValueFilter) obj;
		FormulaColoredString coloredStr = new FormulaColoredString();
		// Only the nil and precision types are handled. Any other type value yields an empty
		// coloured string.
		switch (filter.getValueFilterType()) {
		case FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER: // nil filter
			// A nil filter has no properties to show, so its label consists of the type name
			// alone.
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelValueNilFilter"), "Nil", view, coloredStr);
			break;
		case FLValueFilter.VALUE_FILTER_TYPE_PRECISION_FILTER: // precision filter
			FLValuePrecisionFilter precisionFilter = (FLValuePrecisionFilter) filter;
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelValuePrecisionFilter"), "Precision", view, coloredStr);
			coloredStr.appendPropertyName("Precision");
			// The shown value comes from getMinimum, so the label reads as Precision followed by
			// the minimum precision expression.
			coloredStr.appendExpression(FormulaResourceUtils.getExpressionString(precisionFilter.getMinimum()));
			break;
		}
		return coloredStr;
	}
}
