/*
 * Supplies the key-to-message table for XBRL function errors as a ListResourceBundle, so the
 * standard ResourceBundle lookup can serve it. XBRLFunctionMessageCreator loads it by class name
 * in its static initializer with the default locale. It then records each key against this bundle
 * and later formats the text with MessageFormat when a message is asked for by key.
 */
package com.belnonex.xml.xbrl.function.res;

import java.util.ListResourceBundle;

/**
 * This class is for defining resource bundle files.
 * 
 */

public class XBRLFunctionResource
extends ListResourceBundle {

	/**
	 * Each row is a key and its message text. Keys must stay unique across every bundle added to
	 * XBRLFunctionMessageCreator, because its key registration throws a RuntimeException on a
	 * repeated key, so a new row here must not reuse a key of another bundle. None of these texts
	 * has a {n} placeholder, so arguments passed to createMessage for these keys are not inserted
	 * anywhere. XQTNotNominalValue and XQTNotErrorMargin share one text, and callers tell them
	 * apart only by key.
	 */
	static final Object [][] contents =
	{
		{"XQTNotXBRLItem", "The node is not an xbrl item"},
		{"XQTNotXBRLTuple", "The node is not an xbrl tuple"},
		{"XQTNotXBRLContext", "The node is not an xbrl context"},
		{"XQTNotXBRLUnit", "The node is not an xbrl unit"},
		{"NodeIsNotXbrlItem", "The node is not an xbrl item"},
		{"PeriodIsForever", "The node is a forever period"},
		{"PeriodIsNotInstant", "The node is not an instant period"},
		{"ItemIsNotNumeric", "The node is not a numeric item"},
		
		{"invalidDimensionForFact", "The item cannot validly report a value in its segment or scenario for the specified dimension"},
		{"invalidExplicitDimensionQName", "The dimension does not specify an explicit dimension in the reference discoverable taxonomy set" },
		{"invalidTypedDimensionQName", "The dimension does not specify a typed dimension in the reference discoverable taxonomy set" },
		
		{"invalidConceptQName", "The concept name parameter is not the QName of a concept in the reference discoverable taxonomy set."},
		{"ElementIsNotXbrlConcept", "The node is not an xbrl concept."},
		
		{"invalidDimensionQName", "The dimension name parameter is not the QName of a dimension in the reference discoverable taxonomy set."},
		{"unrecognisedExplicitDimensionValueQName", "The member parameter is not the QName of the recognised domain for the specified dimension"},
		
		{"contextItemNotDimensionalInstance", "The context item is not dimensional instance. this function cannot be used"},
		{"ambiguousFilterMemberNetwork", "The filter-member network is not uniquely determined from the DTS by the filter-member linkrole and filter-member arcrole" },
		
		{"XQTNotDateUnion", "The item is neither xs:date nor xs:dateTime"},
		
		{"XQTNotXBRLEntity", "The node is not an xbrl entity"},
		{"XQTNotXBRLPeriod", "The node is not an xbrl period"},
		
		{"XQTNotXBRLIdentifier", "The node is not an xbrl identifier"},
		{"XQTNotXBRLRoot", "The node is not an xbrl root"},
		{"XQTNotXBRLFact", "The node is not an xbrl fact"},
		{"XQTNotXBRLMeasure", "The node is not an xbrl measure"},
		
		{"invalidPictureSyntax", "The picture is invalid"},
		
		{"invalidFunctionUse", "Invalid Function Use."},
		{"invalidRelationType", "relationship is not provided from xfi.concept-relationships."},
		
		{"invalidPrimaryItemConceptQName", "The concept name parameter is not the QName of a primary item concept in the reference discoverable taxonomy set."},
		
		{"AttributesNotNameValuePairs", "The attributes argument isn't 0 or more pairs of name (string or QName) and value."},
		{"MixedContentError", "The value argument provides a value and the children argument provides child elements."},

		{"XQTNotNominalValue", "The item is not an xbrl numeric item, an numeric atomic type or an objects that represents the composition of a nominal value and an error margin."},
		{"XQTNotErrorMargin", "The item is not an xbrl numeric item, an numeric atomic type or an objects that represents the composition of a nominal value and an error margin."},
		{"XQTNotNumericValue", "The item is not a numeric value."},
		
		{"InvalidConceptRelationParameters", "An axis other than descendant, child, ancestor, parent, sibling or sibling-or-descendant is specified or a generations value of other than 1 is specified for a sibling, child, or parent axis."}
		

	};

	/**
	 * Gets contents.
	 */
	protected Object [][] getContents() {
		// Returns the same static array on each call rather than a copy, and ListResourceBundle
		// reads it to build its lookup table.
		return contents ;
	}

}
