/*
 * Supplies the message templates that SRCDMessages looks up, as a ListResourceBundle whose
 * contents are key and text pairs. Each key is the hexadecimal text of a message id. Each text may
 * carry $0, $1 and further placeholders, which SRCDMessages fills by position from its values
 * array. The texts show a grouping by leading digit: 1xxx report progress or minor notes, 2xxx are
 * notices, and 3xxx describe skipping, falling back to defaults or stopping the process.
 */
package com.belnonex.xml.xbrl.gl.srcd.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle about SRCD Processor messages
 */
public class SRCDMessagesResourceBundle extends ListResourceBundle {
	/**
	 * The ResourceBundle machinery calls this and builds its key lookup from the returned array,
	 * where each row is a String key followed by its text. A caller's int id reaches a row only
	 * through Integer.toString(id, 16), so key "3000" is found with id 0x3000 (12288); passing
	 * plain 3000 would look up "bb8" and fail. Keys must stay unique, because ListResourceBundle
	 * loads the rows into a map and a repeated key would leave only one of its texts. Row order,
	 * including the 1xxx block placed after most of the 3xxx block, has no effect on lookup.
	 */
	protected Object[][] getContents() {
		// Each placeholder number must match the position of a value in the array that callers
		// pass to SRCDMessages.createMessage. For example, for 3016, values
		// {"summaryScenarioContents", "<x/>", "bad"} give "Error occurred when parsing
		// summaryScenarioContents value as XML. Skip adding the contents. Contents=(<x/>),
		// error=bad". Braces and quotes around placeholders, as in {$0}$1 or '$0', are literal
		// text that stays around the substituted value. A placeholder with no matching value is
		// left in the output unchanged, so changing a template's numbering means updating every
		// caller's value order as well.
		return new Object[][] {
			{"3000", "summaryReportingTaxonmySetID must be empty or not specified."},
			{"3001", "summaryReportingTaxonmySetID has a value which has already specified. Skip the later definiton. ID: $0"},
			{"3002", "Missed to load taxonomy or create instance. Skip registering this summaryReportingTaxonomies. ID: $0"},
			{"3003", "Missed to parse xbrlInfo element. Skip registering this xbrlInfo elmement information. ID: $0"},
			{"2000", "There is XBRLInclude element in a XBRLInfo. This element is not used for further process. $0"},
			{"3004", "No summaryReportingTaxonomies could not be found or specified and no default target taxonomy information is set. End the SRCD process."},
			{"3005", "There is no summaryReportingTaxonomyIDRef specified. There is single summaryReportingTaxonomies information. Assign the summaryReportingTaxonomies information."},
			{"3006", "There is no summaryReportingTaxonomyIDRef specified. Assign a summaryReportingTaxonomies from multiple summaryReportingTaxonomies information. Key=$0"},
			{"3007", "Could not resolve target DTS information using summaryReportingTaxonomyIDRef and summaryReportingTaxonomies. Use default DTS information in SRCDOption."},
			{"3008", "Missed to find specified ID's summaryReportingTaxonomies. Use default instead. ID: $0"},
			{"3009", "Incorrect Decimals/Precision setting. Set as decimals = INF."},
			{"3010", "Missing summaryPeriod child elements. Skip creating period from this summaryPeriod."},
			{"3011", "Missing summaryEndDate. Skip creating period from this summaryPeriod."},
			{"3012", "Period type of summaryReportingElement and summaryPeriod contents does not match. use default matching period. $0"},
			{"3013", "Error occurred when try to set segment information. Skip adding the segment. $0"},
			{"3014", "Error occurred when try to set scenario information. Skip adding the scenario. $0"},
			{"3015", "Error occurred when parsing summaryContent value as XML. Skip adding the contents. Contents=($0), error=$1"},
			{"3016", "Error occurred when parsing $0 value as XML. Skip adding the contents. Contents=($1), error=$2"},
			{"3017", "Invalid value is set for summaryUnitNumerator. Skip registering this summaryUnit. Numerator: [$0]"},
			{"3018", "Invalid value is set for summaryUnitDenominator. Skip registering this summaryUnit. Denominator: [$0]"},
			{"3019", "Missed to create Unit from summaryUnit definition. Skip registering this summaryUnit."},
			{"3020", "Data type of summaryReportingElement and summaryUnit contents does not match. use default matching unit. Element={$0}$1"},
			{"3021", "Could not assign appropriate instance for the xbrlInfo. Skip processging the xbrlInfo."},
			{"3022", "Could not find appropriate item specified in detailMatchingElement in source gl instance. Skip processging the xbrlInfo."},
			{"3023", "Missed to evaluate the XPath expression in detailedContentFilter is false. Treat as true. [$0]"},
			{"3024", "Could not set appropriate date for context period from SRCD info. Use default dates."},
			{"3025", "Could not get all dates required by reportingDateSelector."},
			{"3026", "Use default value [gl-cor:amount] for detailMatchingElement."},
			{"3027", "Value extracted from GL data does not match to new taxonomy element. source={$0}$1 target={$2}$3"},
			{"3028", "Generated item is not allowed to put in the tuple. Check tuple's content model. Put this under xbrl element. Parent={$0}$1 child={$2}$3"},
			{"3029", "Could not convert to date format from fact derived from reportingDateSelector. Element=[{$0}$1] value=[$2]"},
			{"3030", "Ordering of dates in reportingDateSelector is reverse. new to old. Try reverse order. ('$0','$1')"},
			{"3031", "Unknown error occurred during creating duration period from reportingDateSelector. ('$0','$1')"},
			{"3032", "Could not create element declaration. $0 must have valid values to be able to create element declaration. Skip adding the sub element. Namespace={$1}, name=($2)"},
			{"3033", "Illegal QName string found. Value=[$0]"},
			{"3034", "Unexpected error happened when copying context. Value=[$0]"},
			{"3035", "Unexpected error happened when copying instance without facts. Value=[$0]"},
			{"3036", "No appropriate element declration found in specified DTS. Value=[$0]"},
			{"3037", "Error occurred when parsing location path. LocationPath='$0'"},
			{"3038", "Root must be XBRL element. LocationPath='$0'"},
			{"3039", "There is no such element declaration. Element[{$0}$1] locationPath='$2'"},
			{"3040", "Specified Element Declaration is not a tuple declaration. Element[{$0}$1] locationPath='$2'"},
			{"3041", "Set predicate value as more than equal to 1. [$0]"},
			{"3042", "A tuple in the location path can not appear in the parent tuple. Check parent's content model. Use parent as tuplepath. Parent={$0}$1 child{$2}$3"},

			{"1000", "Start SRCD Processing."},
			{"1001", "End of SRCD Processing. ($0 msec)"},
			{"1002", "Analyzing Document Information."},
			{"1003", "Analyzing Entity Information."},
			{"1004", "Analyzing Entries."},
			{"1005", "Validating XBRL Dimensional validity."},
			{"3043", "Unexpected error on dimension validation. Detail = $0"},
			{"3044", "No XML Schema file that have fact-explanatory-fact arcroleType definition in the DTS. Skip adding this foonote."},
			{"3045", "The applied monetary amount field is not correct. [Target Instance] element={$0}$1. [GL Instance] gl-cor:amount=$2, gl-cor:signOfAmount=$3, gl-cor:debitCreditCode=$4"},
			{"3046", "The applied monetary amount field is not correct. Summing up the duplicated monetary items is stopped. [Target Instance] element={$0}$1. [GL Instance] gl-cor:amount=$2, gl-cor:signOfAmount=$3, gl-cor:debitCreditCode=$4"},
			{"2001", "The balance attribute of the monetary item of the target instance is not defined. [Target Instance] element={$0}$1"},
			{"1006", "The nil value of gl-cor:signOfAmount is detected. It is regarded as None. [gl-cor:signOfAmount] context=$0"},
			{"1007", "The nil value of gl-cor:debitCreditCode is detected. It is regarded as None. [gl-cor:debitCreditCode] context=$0"},
			{"3047", "The value of gl-cor:signOfAmount is invalid. Summing up the duplicated monetary items is stopped. [gl-cor:signOfAmount] context=$0"},
			{"3048", "The value of debitCreditCode is invalid. Summing up the duplicated monetary items is stopped. [gl-cor:debitCreditCode] context=$0"},
			{"", ""}
		};
	}
}
