/*
 * Supplies the tree icon and coloured label for unit filter resources. getIcon takes the unit
 * filter image, grays it when an editability policy marks the resource read-only, and adds the
 * isolated overlay when the resource is isolated. getContentString branches on the unit filter
 * type and casts to the matching subclass. A single measure filter shows its measure QName; a
 * general measures filter shows its test expression.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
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
 * The FormulaObjectView for FLUnitFilter
 */
public class UnitFilterView extends FormulaObjectViewBase {
	/**
	 * Constructor
	 */
	public UnitFilterView() {
		super();
	}

	/**
	 * Same icon rule as the other resource views: graying happens only when linkbaseEditability is
	 * non-null and the resource is not editable, and it happens before the isolated overlay is
	 * added.
	 */
	@Override
	public Icon getIcon(Object obj, FormulaObjectViewManager manager,
			FormulaLinkModel rootLinkModel, FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLResource resource = (FLResource) obj;
		Icon icon;
		
		icon = FormulaIcons.UNIT_FILTER_ICON;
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
    	FLUnitFilter filter = (FLUnitFilter) obj;
		FormulaColoredString coloredStr = new FormulaColoredString();
		// Only two unit filter types are handled. Any other type value returns an empty coloured
		// string.
		switch (filter.getUnitFilterType()) {
		case FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER: // single measure filter
			FLSingleMeasureFilter singleMeasureFilter = (FLSingleMeasureFilter) filter;
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelUnitSingleMeasureFilter"), "Single Measure", view, coloredStr);
			coloredStr.appendPropertyName("Measure");
			// The measure goes through appendQNameInfoString, which is not given rootLinkModel,
			// unlike the concept-aware appender used for tuple parents.
			appendQNameInfoString(filter, singleMeasureFilter.getMeasure().getQNameInfo(), view, coloredStr);
			break;
		case FLUnitFilter.UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER: // general measures filter
			FLGeneralMeasuresFilter generalMeasuresFilter = (FLGeneralMeasuresFilter) filter;
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelUnitGeneralMeasureFilter"), "General Measure", view, coloredStr);
			coloredStr.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTestExpresseion"));
			coloredStr.appendExpression(FormulaResourceUtils.getExpressionString(generalMeasuresFilter.getTest()));
			break;
		}
		return coloredStr;
	}
}
