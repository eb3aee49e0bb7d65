/*
 * Renders concept filters as rows in the formula editor tree. getIcon picks the concept filter
 * icon and decorates it by editability and isolation, while getContentString builds a colored
 * label whose body depends on which kind of concept filter the item is. Both methods cast item
 * without checking, so only matching resources may be routed to this view. Each case writes the
 * filter's type name through the inherited appendResourceTypeName first, then its own properties,
 * all into one FormulaColoredString that is returned.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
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

public class ConceptFilterView extends FormulaObjectViewBase {

	public Icon getIcon(Object item, FormulaObjectViewManager viewManager,
			FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability,
			FormulaEditorView view) {
		FLResource resource = (FLResource)item;
		Icon icon = FormulaIcons.CONCEPT_FILTER_ICON;

		// Graying happens only when an editability object is supplied and it reports that this
		// resource cannot be edited; a null editability leaves the icon unchanged.
		if (linkbaseEditability != null && !linkbaseEditability.isEditable(resource)) {
			icon = FormulaIcons.getGrayIcon(icon);
		}
		// The isolated marker is combined after graying, so a read-only isolated filter gets the
		// grayed base icon joined with the marker.
		if (FormulaResourceUtils.isIsolated(resource)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		return icon;
	}

	public ColoredString getContentString(Object item,
			FormulaObjectViewManager viewManager, FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability,
			FormulaEditorView view) {
		FLConceptFilter conceptFilter = (FLConceptFilter)item;
		FormulaColoredString string = new FormulaColoredString();

		// There is no default case: a filter type not listed here gets no text at all, not even
		// its type name, and the freshly created string is returned untouched.
		switch(conceptFilter.getConceptFilterType()) {
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER : {
			FLConceptNameFilter conceptNameFilter = (FLConceptNameFilter)conceptFilter;
			// Both a localized label and a short fixed label are passed; appendResourceTypeName
			// decides which ends up in the text, and every case below follows the same pattern.
			appendResourceTypeName(conceptFilter, MessageCreator.createMessage("formulaEditor.labelConceptNameFilter"), "Name", view, string);
			FLQNameModelList conceptList = conceptNameFilter.getConcepts();
			int num = conceptList.size();
			// Each concept is prefixed with the concept aspect label and separated from the
			// previous one by ", ", so two names read as "label A, label B"; an empty list leaves
			// only the type name.
			for (int i = 0; i < num; i++) {
				FLQNameModel conceptName = conceptList.get(i);
				if (i > 0) string.append(", ");
				string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelConceptAspect"));
				appendConceptQNameInfoString(conceptFilter, conceptName.getQNameInfo(), linkModel, view, string);
			}
			break;
		}
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER : {
			FLConceptPeriodTypeFilter periodTypeFilter = (FLConceptPeriodTypeFilter)conceptFilter;
			appendResourceTypeName(conceptFilter, MessageCreator.createMessage("formulaEditor.labelConceptPeriodTypeFilter"), "Period Type", view, string);
			string.appendPropertyName("Period Type");
			// Period type and balance are appended as plain text, unlike the QName-based
			// properties further down, which go through helpers that render the QName info.
			string.append(periodTypeFilter.getPeriodType());
			break;
		}
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER : {
			FLConceptBalanceFilter balanceFilter = (FLConceptBalanceFilter)conceptFilter;
			appendResourceTypeName(conceptFilter, MessageCreator.createMessage("formulaEditor.labelConceptBalanceFilter"), "Balance", view, string);
			string.appendPropertyName("Balance");
			string.append(balanceFilter.getBalance());
			break;
		}
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER : {
			FLConceptCustomAttributeFilter caFilter = (FLConceptCustomAttributeFilter)conceptFilter;
			appendResourceTypeName(conceptFilter, MessageCreator.createMessage("formulaEditor.labelConceptCustomAttributeFilter"), "Custom Attr", view, string);
			string.appendPropertyName("Attribute");
			// The attribute is a QName info, while the value is an expression model that
			// getExpressionString turns into text and that is styled as an expression.
			appendQNameInfoString(conceptFilter, caFilter.getAttribute().getQNameInfo(), view, string);
			string.append(", ");
			string.appendPropertyName("Value");
			string.appendExpression(FormulaResourceUtils.getExpressionString(caFilter.getValue()));
			break;
		}
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER : {
			FLConceptDataTypeFilter dataTypeFilter = (FLConceptDataTypeFilter)conceptFilter;
			appendResourceTypeName(conceptFilter, MessageCreator.createMessage("formulaEditor.labelConceptDataTypeFilter"), "Data Type", view, string);
			string.appendPropertyName("Data Type");
			appendQNameInfoString(conceptFilter, dataTypeFilter.getType().getQNameInfo(), view, string);
			// The strict flag is rendered after the type by appendStrictAttribute, in the same way
			// as in the substitution group case.
			string.appendStrictAttribute(dataTypeFilter.getStrict());
			break;
		}
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER : {
			FLConceptSubstitutionGroupFilter sgFilter = (FLConceptSubstitutionGroupFilter)conceptFilter;
			appendResourceTypeName(conceptFilter, MessageCreator.createMessage("formulaEditor.labelConceptSubstitutionGroupFilter"), "Substitution Group", view, string);
			string.appendPropertyName("Substitution Group");
			appendQNameInfoString(conceptFilter, sgFilter.getSubstitutionGroup().getQNameInfo(), view, string);
			string.appendStrictAttribute(sgFilter.getStrict());
			break;
		}
		}
		return string;
	}
}
