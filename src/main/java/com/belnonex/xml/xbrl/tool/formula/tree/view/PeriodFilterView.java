/*
 * Builds the tree-row display for a period filter. getIcon starts from the period-filter icon,
 * grays it when the editability object reports the resource as not editable, and then overlays the
 * isolated marker when the resource is isolated. getContentString switches on the period filter
 * type, casts to the matching subclass and writes the type label with a short subtype. It then
 * adds the fields that subtype carries: a test expression, a date and time, or a variable and
 * boundary.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodDateTimeFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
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

public class PeriodFilterView extends FormulaObjectViewBase {
	public Icon getIcon(
		Object value, 
		FormulaObjectViewManager manager, 
		FormulaLinkModel linkModel,
	    FormulaLinkbaseEditability editability, 
	    FormulaEditorView view
	) {
		FLResource fl = (FLResource)value;
		Icon icon = FormulaIcons.PERIOD_FILTER_ICON;		
		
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
		FLPeriodFilter pf = (FLPeriodFilter)value;
		FormulaColoredString str = new FormulaColoredString();
		
		// A type value matching none of the cases leaves the string empty, since nothing else is
		// appended after the switch.
		switch (pf.getPeriodFilterType()) {
			case FLPeriodFilter.PERIOD_FILTER_TYPE_FLEXIBLE_FILTER: 
				// Each cast in this switch depends on the type code matching the object's class; a
				// mismatch throws ClassCastException.
				FLPeriodFlexibleFilter pff = (FLPeriodFlexibleFilter)pf;
				appendResourceTypeName(pf, MessageCreator.createMessage("formulaEditor.labelPeriodFilter"), 
			                         "Period", view, str);

				// This message key string must stay identical to the resource key, spelling
				// included, for the lookup to find it.
				str.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTestExpresseion"));
				str.appendExpression(FormulaResourceUtils.getExpressionString(pff.getTest()));
				break;
			// The forever filter carries no fields of its own, so only the type label is written.
			case FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER:
				appendResourceTypeName(pf, MessageCreator.
				    createMessage("formulaEditor.labelPeriodForeverFilter"), 
		            "Forever", view, str);
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER:
				FLPeriodStartFilter psf = (FLPeriodStartFilter)pf;
				appendResourceTypeName(pf, MessageCreator.
				    createMessage("formulaEditor.labelPeriodStartDateFilter"), 
		            "Start", view, str);
				appendDateTime(psf, str);
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER:
				FLPeriodEndFilter pef = (FLPeriodEndFilter)pf;
				appendResourceTypeName(pf, MessageCreator.
				    createMessage("formulaEditor.labelPeriodEndDateFilter"), 
		            "End", view, str);
				appendDateTime(pef, str);
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER:
				FLPeriodInstantFilter pif = (FLPeriodInstantFilter)pf;
				appendResourceTypeName(pf, MessageCreator.
				    createMessage("formulaEditor.labelPeriodInstantFilter"), 
		            "Instant", view, str);
				appendDateTime(pif, str);
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER:
				FLPeriodInstantDurationFilter pidf = (FLPeriodInstantDurationFilter)pf;
				appendResourceTypeName(pf, MessageCreator.
				    createMessage("formulaEditor.labelPeriodInstantDurationFilter"), 
		            "Instant Duration", view, str);

				str.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelVariable"));
				str.appendVariableName(FormulaResourceUtils.getQNameString(pf, pidf.getVariable()));
				// The comma is written unconditionally, since this type always shows both the
				// variable and the boundary.
				str.append(", ");
				str.appendPropertyName("Boundary");
				str.append(pidf.getBoundary());
				break;
		}
		
		return str;
	}
		
	/**
	 * Appends the date and time expressions of a start, end or instant filter, each only when
	 * specified. With both set the text continues Date <expr>, Time <expr>. With only a time set,
	 * the comma still appears whenever earlier text such as the type label is present.
	 */
	private void appendDateTime(
		FLPeriodDateTimeFilter dtf, 
		FormulaColoredString str
	) {
		if (dtf.isDateSpecified()) {
			str.appendPropertyName("Date");
	
			str.appendExpression(FormulaResourceUtils.getExpressionString(dtf.getDate()));
		}
		
		if (dtf.isTimeSpecified()) {
			if (str.length() > 0) {
				str.append(", ");
			}
			
			str.appendPropertyName("Time");
			str.appendExpression(FormulaResourceUtils.getExpressionString(dtf.getTime()));
		}
	}
}
