package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class validates the instance by rules of "EDGAR Filer Manual, Volume II EDGAR Filing".
 *
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator{

	/**
	 *  ERXL
	 */
	private ERXL erxl;

	/**
	 * The schema and linkbases which are extensions
	 * (There is no schema in the schema which has included from a schema)
	 */
	private List extensionSchemaList = null;

	/**
	 * The validator for DOM representation
	 */
	private EDGARManualDOMValidator domValidator;

	/**
	 *  Utility class for standard taxonomy schema management
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	/*
	 *  Reports rule 6.6.9 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_9(Instance instance){
		// All of the 6.6.x checks in this group report a fixed note with null source objects and a
		// last argument of 3, unlike the value 1 used for the violations found below. They always
		// return true, so they never fail the rule set.
		reportError("6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.10 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_10(Instance instance){
		reportError("6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.11 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_11(Instance instance){
		reportError("6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.12 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_12(Instance instance){
		reportError("6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.13 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_13(Instance instance){
		reportError("6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.14 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_14(Instance instance){
		reportError("6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.15 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_15(Instance instance){
		reportError("6.6.15",
				"The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.16 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_16(Instance instance){
		reportError("6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.17 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_17(Instance instance){
		reportError("6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.18 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_18(Instance instance){
		reportError("6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.19 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_19(Instance instance){
		reportError("6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.20 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_20(Instance instance){
		reportError("6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.21 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_21(Instance instance){
		// The rule text is "Reserved."; the note is still reported with the same key as the other
		// manual checks.
		reportError("6.6.21",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.22 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_22(Instance instance){
		reportError("6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.23 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_23(Instance instance){
		reportError("6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.24 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_24(Instance instance){
		reportError("6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.25 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_25(Instance instance){
		reportError("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.26 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_26(Instance instance){
		reportError("6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.27 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_27(Instance instance){
		reportError("6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.28 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_28(Instance instance){
		reportError("6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.29 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_29(Instance instance){
		reportError("6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.30 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_30(Instance instance){
		reportError("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.31 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_31(Instance instance){
		reportError("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.32 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_32(Instance instance){
		reportError("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.33 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_33(Instance instance){
		reportError("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.34 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_34(Instance instance){
		reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.35 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_35(Instance instance){
		reportError("6.6.35",
				"Each unit must appear with only one implicit power-of-ten scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}


	/*
	 *  Reports rule 6.6.36 as covered by XBRL validation.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_36(Instance instance){
		// Rules 6.6.36 to 6.6.38 use a different message key from the other 6.6.x notes, because
		// the check is left to XBRL validation. This method still only reports and returns true.
		reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.37 as covered by XBRL validation.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_37(Instance instance){
		reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.38 as covered by XBRL validation.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_38(Instance instance){
		// The rule text is "Reserved."; it is still reported under the XBRL-validation message
		// key.
		reportError("6.6.38",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.39 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_39(Instance instance){
		reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Reports rule 6.6.40 as not testable by this validator.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_6_40(Instance instance){
		reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3
				);
		return true;
	}

	/*
	 *  Checks that no extension schema has an xsd:include element.
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_7_1(Instance instance){

		XMLSchema extensionSchema;
		int index;
		int size;
		boolean resultStatus = true;

		// check whether an xsd:schema has an xsd:include element
		size = extensionSchemaList.size();
		// extensionSchemaList must be set before any check runs, because the field starts as null.
		// Every extension with an include is reported, not only the first, and resultStatus stays
		// false once set.
		for(index=0; index<size; index++){
			extensionSchema = (XMLSchema)extensionSchemaList.get(index);

			// A true result here is the failure case: the schema has an xsd:include.
			if(domValidator.checkSchemaInclude(extensionSchema)){
				resultStatus = false;
				reportError("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",
								new String[]{extensionSchema.getTargetNamespace()}),
						new XMLSchema[]{extensionSchema},
						1
						);
			}
		}

		return resultStatus;
	}

	/**
	 *
	 *  This method checks whether the instance confirms to the rule: the EDGAR Filing
	 *  Manual Volume 2  rule 6.7.2, or not.  If the instance is OK, this returns true. If
	 *  one or more errors found, this method generates error message then reports them
	 *  to upper object. And this returns false. No erroes
	 *  will not cause Exception.
	 *
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */

	private boolean checkEM_6_7_2(Instance instance){

		// Check if standard taxonomy management data exists
		// If not, this check will be skipped.
		if(stdSchemaManager == null){
			// skip checking
			return true;
		}

		// Reached only with a standard schema manager present. ERXL, by contrast, may be null, and
		// that is tested per base schema below.
		XMLSchema extensionSchema;
		XBRLDocumentList baseSchemaList;
		XMLSchema baseSchema;
		int extensionSchemaIndex;
		int extensionSchemaListSize;
		int baseSchemaIndex;
		int baseSchemasListSize;
		boolean resultStatus = true;

		// for schemas in Entity Package(which have <import> elements with a namespace and a schemaLocation)
		extensionSchemaListSize = extensionSchemaList.size();
		// Each base schema of each extension is checked separately, with no deduplication, so a
		// standard schema imported by two extensions is checked twice and can be reported twice.
		for(extensionSchemaIndex=0; extensionSchemaIndex<extensionSchemaListSize; extensionSchemaIndex++){
			extensionSchema = (XMLSchema)extensionSchemaList.get(extensionSchemaIndex);
			baseSchemaList = extensionSchema.getBaseSchemas();
			baseSchemasListSize = baseSchemaList.size();
			for(baseSchemaIndex=0; baseSchemaIndex<baseSchemasListSize; baseSchemaIndex++){
				// validate the base schema
				baseSchema = (XMLSchema)baseSchemaList.get(baseSchemaIndex);

				// Both flags are reset for every base schema. When erxl is null, neither flag is
				// set, and the schema goes straight to the standard schema manager check.
				boolean isInvalid = false;
				boolean isFound = false;

				// 1. Validate based on ERXL
				// 1-1 check with systemID
				if( erxl != null ){
					// ERXL lookup by system id comes first. A hit means the location is
					// registered, so only the target namespace still has to match the entry's
					// namespace, and a null target namespace counts as a mismatch.
					ERXLItem version = erxl.getItemBySystemId(baseSchema.getSystemId());

					if( version != null ){
						isFound = true;

						String targetNS = baseSchema.getTargetNamespace();
						if( targetNS != null ){
							if( !targetNS.equals(version.getNamespace()) ){
								isInvalid = true;
							}
						}else{
							isInvalid = true;
						}
					}else{

						// 1-2 check with targetNamespace
						String baseSchemaNS  = baseSchema.getTargetNamespace();
						if( baseSchemaNS != null ){
							// Fallback lookup by target namespace. The namespace is registered, so
							// the system id must equal the entry's href by plain string equality,
							// and a null system id counts as a mismatch. If neither lookup hits,
							// isFound stays false and the schema falls through to the standard
							// schema manager check.
							version = erxl.getItemByTargetNamespace(baseSchemaNS);
							if( version != null ){

								isFound = true;
								String href = version.getHref();
								if( baseSchema.getSystemId() != null ){
									if( !baseSchema.getSystemId().equals(href) ){
										isInvalid =true;
									}
								}else{
									isInvalid = true;
								}
							}
						}
					}

					// Once ERXL knows the schema by either key, the continue below skips the
					// standard schema manager check for it, even when nothing was mismatched.
					if( isFound == true ){
						if( isInvalid ){
							reportError("6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",
											new String[]{baseSchema.getTargetNamespace(),
											URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
											new Object[]{baseSchema},
											1
											);
						}

						// if some info is found in ERXL, we don't need to do more checking
						continue;
					}
				}

				// 2. Validate with the standard schema manager when ERXL has no entry.
				if(stdSchemaManager.isStandardTaxonomyTargetNamespace(baseSchema.getTargetNamespace())){

					// If the namespace is an authority part of standard taxonomy,
					// his systemId for the namespace must be same with the standard taxonomy's systemId for it.
					if(!stdSchemaManager.isValidSystemIdForTargetNamespace(baseSchema.getTargetNamespace(),
							baseSchema.getSystemId())){

						// Reached only for base schemas that ERXL does not know. The standard
						// schema manager decides whether the system id fits the namespace.
						resultStatus = false;
						reportError("6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2",
										new String[]{baseSchema.getTargetNamespace(),
										URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
										new Object[]{baseSchema},
										1
										);
					}
				}
			}
		}
		return resultStatus;
	}

	/**
	 *
	 *  This method checks whether the instance confirms to the rule: the EDGAR Filing
	 *  Manual Volume 2 rule  6.7.3, or not.  If the instance is OK, this returns true. If
	 *  one or more errors found, this method generates error message then reports them
	 *  to upper object. And this returns false. No erroes
	 *  will not cause Exception.
	 *
	 * @param instance    The instance under the check
	 * @return A boolean value represents the result of this check. If it is true, the  result is OK.
	 */
	private boolean checkEM_6_7_3(Instance instance){

		// Check if standard taxonomy management data exists
		// If not, this check will be skipped.
		if(stdSchemaManager == null){
			// skip checking
			return true;
		}

		XMLSchema extensionSchema;
		int index;
		int size;
		boolean resultStatus = true;

		size = extensionSchemaList.size();
		// Only extension schemas are tested. Standard schemas imported by them are not, since they
		// would match their own namespace.
		for(index=0; index<size; index++){
			// check whether schemas in Taxonomy Package have a targetNamespace
			//    and whether it's equal to a standard taxonomy's targetNamespace
			extensionSchema = (XMLSchema)extensionSchemaList.get(index);
			// An extension schema must not use a standard taxonomy's targetNamespace.
			if(stdSchemaManager.isStandardTaxonomyTargetNamespace(extensionSchema.getTargetNamespace())){
				// The namespace test is delegated entirely to the standard schema manager; this
				// method does not split the URI itself. Every offending extension is reported
				// separately, and resultStatus stays false once set.
				resultStatus = false;
				reportError("6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3",
								new String[]{URIUtils.getUnescapedSystemId(extensionSchema.getSystemId()),
								extensionSchema.getTargetNamespace()}),
								new Object[]{extensionSchema},
								1
								);
			}
		}

		return resultStatus;
	}


	/*
	 *  Not implemented; always returns false.
	 * @param instance    The instance under the check
	 * @return false
	 */
	private boolean checkEM_6_7_5(Instance instance){
		return false;
	}


	/*
	 *  Not implemented; always returns false.
	 * @param instance    The instance under the check
	 * @return false
	 */
	private boolean checkEM_6_7_6(Instance instance){
		return false;
	}


	/**
	 *  This method tokenize namespace by "/".
	 * @param namespace     The string baseString.
	 * @return String[]
	 */
	private static String[] tokenizeNamespace(String namespace){

		StringTokenizer stringTokenizer;
		String[] tokens;
		int tokenIndex;

		stringTokenizer = new StringTokenizer(namespace, "/");

		// countTokens is read before any nextToken call, so the array length matches the number of
		// loop iterations exactly.
		tokens = new String[stringTokenizer.countTokens()];
		tokenIndex = 0;
		while(stringTokenizer.hasMoreTokens()){
			tokens[tokenIndex++] = stringTokenizer.nextToken();
		}

		return(tokens);
	}


	/**
	 * Checks rules 6.7.10 and 6.7.14 together in one pass over every schema of the DTS, not only
	 * the extensions. Each flag enables one rule. With both flags off, the method returns true
	 * without reading the instance. At most one error is reported per rule, and it lists every
	 * duplicated URI once.
	 */
	private boolean checkEM_6_7_10_14(Instance instance, boolean enableCheckEM_6_7_10ForLinkbaseDocument,boolean enableCheckEM_6_7_14ForLinkbaseDocument ){
		
		//link role 부분.
		if( enableCheckEM_6_7_10ForLinkbaseDocument == false && enableCheckEM_6_7_14ForLinkbaseDocument == false ){
			return true;
		}

		boolean resultStatus = true;
		
		// The first sighting of a URI goes into the set. Any later sighting, in the same schema or
		// another, marks the URI as conflicted.
		HashSet<String> roleTypeSet = new HashSet<String>();
		HashSet<String> arcroleTypeSet = new HashSet<String>();
		

		//중복되어 체크 된 roleURI의 List 생성(Message에 중복데이터 표시를 위함)
		List<String> conflictedRoleTypes = new ArrayList<String>();
		List<String> conflictedArcroleType = new ArrayList<String>();

		XMLSchema aSchema;
		int index;
		XBRLDocumentList allSchemasList;
		// getAllSchemas spans the whole DTS, so a roleURI or arcroleURI repeated between a
		// standard schema and an extension, or between two standard schemas, also counts as a
		// duplicate.
		allSchemasList = instance.getTaxonomySet().getAllSchemas();
		int allSchemaListSize = allSchemasList.size();

		for(index=0; index<allSchemaListSize; index++ ){

			aSchema = (XMLSchema)allSchemasList.get(index);

			if(enableCheckEM_6_7_10ForLinkbaseDocument){
				//현재 Schem의 RoleType을 가져온다.
				RoleTypeList rolrTypes = aSchema.getRoleTypes();
				int roleTypesSize = rolrTypes.size();
				for(int roleIndex=0; roleIndex<roleTypesSize; roleIndex++){
					String roleURI = rolrTypes.get(roleIndex).getRoleURI();
					// Null URIs are skipped, so they are never counted as duplicates of one
					// another.
					if(roleURI != null){
						if(roleTypeSet.contains(roleURI)){
							// This test keeps a URI that appears three or more times from being
							// listed more than once. The list is searched linearly, so the cost
							// grows with the number of distinct conflicts.
							if(!conflictedRoleTypes.contains(roleURI)){
								conflictedRoleTypes.add(roleURI);
							}
							resultStatus = false;
						}else{
							roleTypeSet.add(roleURI);
						}
					}
				}
			}
			
			if(enableCheckEM_6_7_14ForLinkbaseDocument){
				//현재 Schem의 ArlrolType을 가져온다.
				ArcroleTypeList arcroletypes = aSchema.getArcroleTypes();
				int arcroleTypesSize = arcroletypes.size();
				for(int arcroleIndex=0; arcroleIndex<arcroleTypesSize; arcroleIndex++){
					String arcroleURI = arcroletypes.get(arcroleIndex).getArcroleURI();
					// Same rules as for role types: nulls are skipped, the first sighting is
					// recorded, and later sightings are listed once.
					if(arcroleURI != null){
						if(arcroleTypeSet.contains(arcroleURI)){
							if(!conflictedArcroleType.contains(arcroleURI)){
								conflictedArcroleType.add(arcroleURI);
							}
							resultStatus = false;
						}else{
							arcroleTypeSet.add(arcroleURI);
						}
					}
				}
			}
		}
		


		//6.7.10의 처리를 한다.
		int conflictedRoleTypesSize = conflictedRoleTypes.size();
		if( conflictedRoleTypesSize > 0 )
		{
			// Example: roleURIs A, B, A, A across the DTS give the set {A, B} and the conflicts
			// [A]. The text becomes "Duplicated roles :  'A'", with two spaces, because every
			// entry adds its own leading space.
			String duplicateRoleType = "Duplicated roles : ";
			for(index=0; index<conflictedRoleTypesSize; index++ ){
				duplicateRoleType +=" '"+conflictedRoleTypes.get(index)+"'";
			}

			// The source objects passed here are the duplicated URI strings themselves, not schema
			// objects as in the other rules of this class.
			reportError("6.7.10",
					"A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_10_roleType",new String[]{duplicateRoleType}),
					conflictedRoleTypes.toArray(),
					1
					);
		}

		//6.7.14의 처리를 한다.
		int conflictedArcroleTypeSize = conflictedArcroleType.size();
		if( conflictedArcroleTypeSize > 0 )
		{
			// Built the same way as the role text, with each arcroleURI quoted and preceded by a
			// space.
			String duplicateArcroleType = "Duplicated arcroles : ";
			for(index=0; index<conflictedArcroleTypeSize; index++ ){
				duplicateArcroleType +=" '"+conflictedArcroleType.get(index)+"'";
			}
			reportError("6.7.14",
					"A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_14",new String[]{duplicateArcroleType}),
                    conflictedArcroleType.toArray(),
					1
					);
		}
		
		// False if either enabled rule found a duplicate. resultStatus is set in the scan loops,
		// not by the reporting above.
		return resultStatus;
	}
}
