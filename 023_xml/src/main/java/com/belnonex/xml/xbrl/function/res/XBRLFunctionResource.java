/*
 * Holds the English text for each XBRL function error key as a ListResourceBundle, so
 * ResourceBundle lookup by key returns the fixed string and an unknown key raises
 * MissingResourceException. XBRLFunctionMessageCreator loads this class by name in its static
 * initialiser and registers every key here in a shared map, so no key here may also appear in
 * another bundle it loads. Several keys share one text, such as XQTNotXBRLItem and
 * NodeIsNotXbrlItem.
 */
package com.belnonex.xml.xbrl.function.res;

import java.util.ListResourceBundle;

/**
 * XBRL関数用のメッセージの定義です。
 * Localに応じて値を変更します。
 * キーに対応する値がなければ例外を投げます。
 */
public class XBRLFunctionResource extends ListResourceBundle{

/**
 * メッセージ定義です。
 * キーに対応する値がなければ例外を投げます。
 */
static final Object[][] contents = {
	// LOCALIZE THIS
	//リソースキーを基にメッセージを作成するメッセージを定義します。
	{"XQTNotXBRLItem"						,"The node is not an xbrl item"},
	{"XQTNotXBRLTuple"						,"The node is not an xbrl tuple"},
	{"XQTNotXBRLContext"					,"The node is not an xbrl context"},
	{"XQTNotXBRLUnit"						,"The node is not an xbrl unit"},

	{"NodeIsNotXbrlItem"					,"The node is not an xbrl item"},

	{"PeriodIsForever"						,"The node is a forever period"},

	{"PeriodIsNotInstant"					,"The node is not an instant period"},

	{"ItemIsNotNumeric"						,"The node is not a numeric item"},

	{"invalidDimensionForFact"				,"The item cannot validly report a value in its segment or scenario for the specified dimension"},

	{"invalidExplicitDimensionQName"		,"The dimension does not specify an explicit dimension in the reference discoverable taxonomy set"},

	{"invalidTypedDimensionQName"			,"The dimension does not specify a typed dimension in the reference discoverable taxonomy set"},

	{"invalidConceptQName"					,"The concept name parameter is not the QName of a concept in the reference discoverable taxonomy set."},

	{"ElementIsNotXbrlConcept"				,"The node is not an xbrl concept."},

	{"invalidDimensionQName"				,"The dimension name parameter is not the QName of a dimension in the reference discoverable taxonomy set."},

	{"unrecognisedExplicitDimensionValueQName"	,"The member parameter is not the QName of the recognised domain for the specified dimension"},

	{"contextItemNotDimensionalInstance"	,"The context item is not dimensional instance. this function cannot be used"},

	{"ambiguousFilterMemberNetwork"			,"The filter-member network is not uniquely determined from the DTS by the filter-member linkrole and filter-member arcrole"},

	{"XQTNotDateUnion"						,"The item is neither xs:date nor xs:dateTime"},

	{"XQTNotXBRLEntity"						,"The node is not an xbrl entity"},

	{"XQTNotXBRLPeriod"						,"The node is not an xbrl period"},

	{"XQTNotXBRLIdentifier"					, "The node is not an xbrl identifier"},

	{"XQTNotXBRLRoot"						, "The node is not an xbrl root"},

	{"XQTNotXBRLFact"						, "The node is not an xbrl fact"},

	{"XQTNotXBRLMeasure"					, "The node is not an xbrl measure"},

	{"invalidPictureSyntax"					, "The picture is invalid"},

	{"invalidFunctionUse"					, "Invalid Function Use."},

	{"invalidRelationType"					,"relationship is not provided from xfi.concept-relationships."},

	{"invalidPrimaryItemConceptQName"		,"The concept name parameter is not the QName of a primary item concept in the reference discoverable taxonomy set."}

};

/**
 * メッセージ定義を返します。
 * キーに対応する値がなければ例外を投げます。
 */
protected Object[][] getContents() {
	// Returns the static array itself, so each key stays paired with the text beside it.
	// createMessage feeds these texts to MessageFormat as patterns, so braces and single quotes
	// would be read as format syntax; none of the current texts has a placeholder, so any
	// arguments passed are dropped and, for example, The picture is invalid comes back unchanged.
	return contents;
}

}
