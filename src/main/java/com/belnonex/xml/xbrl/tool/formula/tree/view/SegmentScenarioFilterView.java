/*
 * Builds the tree-row display for a segment or scenario filter. getIcon takes the segment/scenario
 * icon, grays it when editability is given and reports the resource as not editable, then overlays
 * the isolated marker for isolated resources. getContentString writes a segment or scenario label
 * chosen by filter type, then the test expression.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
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

public class SegmentScenarioFilterView extends FormulaObjectViewBase {
	public Icon getIcon(
		Object value,
	    FormulaObjectViewManager manager, 
	    FormulaLinkModel linkModel,
		FormulaLinkbaseEditability editability, 
		FormulaEditorView view
	) {
		// The value must be an FLResource; otherwise the cast throws ClassCastException.
		FLResource fl = (FLResource)value;
		Icon icon =  FormulaIcons.SEGMENT_SCENARIO_FILTER_ICON;

		if (editability != null && !editability.isEditable(fl)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
		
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
		FLSSFilter ssf = (FLSSFilter)value;
		FormulaColoredString str = new FormulaColoredString();
		
		// Only the two known type codes write a label; any other value skips the header, while the
		// test expression below is still appended.
		switch (ssf.getSegmentScenarioFilterType()) {
			case FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SEGMENT_FILTER:
				appendResourceTypeName(ssf, MessageCreator.
				    createMessage("formulaEditor.labelSegmentFilter"), 
				    "Segment", view, str);
				break;
			case FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SCENARIO_FILTER:
				appendResourceTypeName(ssf, MessageCreator.
		            createMessage("formulaEditor.labelScenarioFilter"), 
		            "Scenario", view, str);
				break;
		}		
		// This runs after the switch for both types, so segment and scenario filters show their
		// test expression the same way.
		str.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTestExpresseion"));
		str.appendExpression(FormulaResourceUtils.getExpressionString(ssf.getTest()));

		return str;
	}
}
