/*
 * Builds the tree-row display for a match filter: an icon and a coloured text label. getIcon
 * starts from the match-filter icon and grays it when an editability object is given and reports
 * the resource as not editable. It then overlays the isolated marker when the resource is
 * isolated. getContentString picks a type label from the filter's match type and adds the
 * dimension for dimension matching filters. It always ends with the Variable label, followed by
 * the variable's QName when one is set.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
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

public class MatchFilterView extends FormulaObjectViewBase {
	public Icon getIcon(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
		FormulaLinkbaseEditability editability, 
		FormulaEditorView view
	) {
		// The value must be an FLResource, or this cast throws ClassCastException; a null
		// editability skips graying entirely.
		FLResource fl = (FLResource)value;
		Icon icon = FormulaIcons.MATCH_FILTER_ICON;
		
		if (editability != null && !editability.isEditable(fl)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
				
		// The overlay is applied after graying, so a non-editable isolated filter combines the
		// gray base icon with the isolated marker.
		if (FormulaResourceUtils.isIsolated(fl)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		
		return icon;
	}
	
	public ColoredString getContentString(
		Object value, 
		FormulaObjectViewManager manager,
	    FormulaLinkModel linkModel,
		FormulaLinkbaseEditability editability, 
		FormulaEditorView view
	) {
		FLMatchFilter mf = (FLMatchFilter)value;		
		FormulaColoredString str = new FormulaColoredString();		

		// A type value matching none of the cases adds no type label, but the Variable label below
		// is still appended.
		switch (mf.getMatchFilterType()) {
			case FLMatchFilter.MATCH_FILTER_TYPE_CONCEPT_MATCHING_FILTER:
				appendFilterSubType(mf, "Concept", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER:
				appendFilterSubType(mf, "Location", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER:
				appendFilterSubType(mf, "Unit", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_ENTITY_IDENTIFIER_MATCHING_FILTER:
				appendFilterSubType(mf, "Entity Identifier", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER:
				appendFilterSubType(mf, "Period", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER:
				appendFilterSubType(mf, "Dimension", view, str);

				// This cast relies on the dimension type code being reported only by
				// FLMatchDimensionFilter instances; any other class would throw ClassCastException
				// here.
				FLMatchDimensionFilter mdf = (FLMatchDimensionFilter)mf;
				str.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelDimension"));
				str.append(getConceptString(mdf, mdf.getDimension(), linkModel, view));
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER:
				appendFilterSubType(mf, "Complete Segment", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER:
				appendFilterSubType(mf, "Non-XDT Segment", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SCENARIO_MATCHING_FILTER:
				appendFilterSubType(mf, "Complete Scenario", view, str);
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SCENARIO_MATCHING_FILTER:
				appendFilterSubType(mf, "Non-XDT Scenario", view, str);
				break;
		}

		// The Variable label is appended even when no variable is set, so such a filter shows the
		// label with nothing after it.
		str.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelVariable"));
		
		if (mf.getVariable() != null) {
			str.appendVariableName(FormulaResourceUtils.getQNameString(mf, mf.getVariable()));
		}

		return str;
	}

	/**
	 * Expands a short subtype into the full type name and passes both the full name and the short
	 * form to the inherited appendResourceTypeName; for example "Unit" becomes "Unit Matching
	 * Filter" with "Unit" as the short form.
	 */
	private void appendFilterSubType(
	    FLResource fl, 
	    String subType,
	    FormulaEditorView view,
	    FormulaColoredString str
	) {
		appendResourceTypeName(fl, subType + " Matching Filter",
                         subType, view, str);
	}
}
