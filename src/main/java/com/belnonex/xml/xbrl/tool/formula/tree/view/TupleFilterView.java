/*
 * Builds the tree-node icon and coloured label for tuple filter resources. The icon starts from
 * the tuple filter image, is grayed when an editability policy is supplied and reports the
 * resource as not editable, and gets the isolated overlay when the resource is isolated. The label
 * branches on the filter's tuple type and casts to the matching subclass. Parent and ancestor
 * filters show a concept QName, while sibling and location filters show a variable QName. The
 * location filter also shows its location expression.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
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
 * The FormulaObjectView for FLTupleFilter
 */
public class TupleFilterView extends FormulaObjectViewBase {
	/**
	 * Constructor
	 */
	public TupleFilterView() {
		super();
	}

	/**
	 * The order of steps matters: the base icon is grayed first and the isolated overlay is merged
	 * in afterwards, so the overlay itself is never grayed. A null linkbaseEditability skips
	 * graying entirely.
	 */
	@Override
	public Icon getIcon(Object obj, FormulaObjectViewManager manager,
			FormulaLinkModel rootLinkModel, FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView view) {
		FLResource resource = (FLResource) obj;
		Icon icon;
		
		icon = FormulaIcons.TUPLE_FILTER_ICON;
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
    	FLTupleFilter filter = (FLTupleFilter) obj;
		FormulaColoredString coloredStr = new FormulaColoredString();
		// Each case passes a localized label plus a plain fallback name to appendResourceTypeName.
		// A type value that matches no case leaves the coloured string empty, and that empty
		// string is what gets returned.
		switch (filter.getTupleFilterType()) {
		case FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER: // parent filter
			FLTupleParentFilter parentFilter = (FLTupleParentFilter) filter;
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelTupleParentFilter"), "Parent", view, coloredStr);
			coloredStr.appendPropertyName("Parent");
			// Parent and ancestor names go through the concept-aware appender, which also receives
			// rootLinkModel. Sibling and location filters instead print their variable QName,
			// resolved against the filter by getQNameString.
			appendConceptQNameInfoString(filter, parentFilter.getParent().getQNameInfo(), rootLinkModel, view, coloredStr);
			break;
		case FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER: // ancestor filter
			FLTupleAncestorFilter ancestorFilter = (FLTupleAncestorFilter) filter;
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelTupleAncestorFilter"), "Ancestor", view, coloredStr);
			coloredStr.appendPropertyName("Ancestor");
			appendConceptQNameInfoString(filter, ancestorFilter.getAncestor().getQNameInfo(), rootLinkModel, view, coloredStr);
			break;
		case FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER: // sibling filter
			FLTupleSiblingFilter siblingFilter = (FLTupleSiblingFilter) filter;
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelTupleSiblingFilter"), "Sibling", view, coloredStr);
			coloredStr.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelVariable"));
			coloredStr.appendVariableName(FormulaResourceUtils.getQNameString(filter, siblingFilter.getVariable()));
			break;
		case FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER: // location filter
			FLTupleLocationFilter locationFilter = (FLTupleLocationFilter) filter;
			appendResourceTypeName(filter, MessageCreator.createMessage("formulaEditor.labelTupleLocationFilter"), "Location", view, coloredStr);
			coloredStr.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelVariable"));
			coloredStr.appendVariableName(FormulaResourceUtils.getQNameString(filter, locationFilter.getVariable()));
			coloredStr.appendPropertyName("Location");
			// The location is appended as returned by getLocation, without passing through
			// getExpressionString as the other expressions in these views do.
			coloredStr.appendExpression(locationFilter.getLocation());
			break;
		}
		return coloredStr;
	}
}
