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
 * EDGAR Manual ver16 Validation Implementation
 * 
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {
	/**
	 * Must be set before the section 6.7 schema checks run; they iterate it without a null test.
	 */
	private List extensionSchemaList = null;
	private EDGARManualDOMValidator domValidator;

    /** standard taxonomy schema manager */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
	
	/** erxl information */
	private ERXL erxl;

//---------- Section 6.6 Instance Facts ----------

	/**
	 * Section 6.6 No.13 -- Check
	 * The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods.
	 */
	private boolean checkEM_6_6_13(Instance instance) {
		// Rules this validator cannot test still get a report under their rule number, so the
		// output lists every rule of section 6.6. The method then returns true, so the rule never
		// counts as failed. The message key tells whether the rule needs a manual check, whether a
		// query can help, or whether XBRL validation already covers it. The other section 6.6
		// methods follow the same pattern.
		reportError("6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.14 -- Check
	 * An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_14(Instance instance) {
		reportError("6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.15 -- Check
	 * The xsi:nil="true" attribute must be used only to convey a value that is different from both "zero" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.
	 */
	private boolean checkEM_6_6_15(Instance instance) {
		reportError("6.6.15",
				"The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.16 -- Check
	 * An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.
	 */
	private boolean checkEM_6_6_16(Instance instance) {
		reportError("6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.17 -- Check
	 * An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_17(Instance instance) {
		reportError("6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
	
	/**
	 * Section 6.6 No.18 -- Check
	 * Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.
	 */
	private boolean checkEM_6_6_18(Instance instance) {
		reportError("6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}
	
	/**
	 * Section 6.6 No.19 -- Check
	 * For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a "level 2" fact containing the policy as a block of text.
	 */
	private boolean checkEM_6_6_19(Instance instance) {
		reportError("6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.20 -- Check
	 * An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate "level 3" fact block of text.
	 */
	private boolean checkEM_6_6_20(Instance instance) {
		reportError("6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.21 (Reserved)
	 */
	private boolean checkEM_6_6_21(Instance instance) {
		// Reserved numbers are reported too, which keeps the list of section 6.6 rules without
		// gaps.
		reportError("6.6.21",
				"Reserved.",			
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.22 -- Check
	 * An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a "level 4" fact.
	 */
	private boolean checkEM_6_6_22(Instance instance) {
		reportError("6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.23 -- Check
	 * An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.
	 */
	private boolean checkEM_6_6_23(Instance instance) {
		reportError("6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.24 -- Check
	 * If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_24(Instance instance) {
		reportError("6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
	
	/**
	 * Section 6.6 No.25 -- Check
	 * An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_25(Instance instance) {
		reportError("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
	
	/**
	 * Section 6.6 No.26 -- Check
	 * When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.
	 */
	private boolean checkEM_6_6_26(Instance instance) {
		reportError("6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
		
	/**
	 * Section 6.6 No.27 -- Check
	 * If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.
	 */
	private boolean checkEM_6_6_27(Instance instance) {
		reportError("6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
		
	/**
	 * Section 6.6 No.28 -- Check
	 * When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.
	 */
	private boolean checkEM_6_6_28(Instance instance) {
		reportError("6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.29 -- Check
	 * When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.
	 */
	private boolean checkEM_6_6_29(Instance instance) {
		reportError("6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
		
	/**
	 * Section 6.6 No.30 -- Check
	 * Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.
	 */
	private boolean checkEM_6_6_30(Instance instance) {
		reportError("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
																		
	/**
	 * Section 6.6 No.31 -- Check
	 * The content of a numeric fact never has a scale factor.
	 */
	private boolean checkEM_6_6_31(Instance instance) {
		reportError("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
																		
	/**
	 * Section 6.6 No.32 -- Check
	 * The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_32(Instance instance) {
		reportError("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
																		
	/**
	 * Section 6.6 No.33 -- Check
	 * Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.
	 */
	private boolean checkEM_6_6_33(Instance instance) {
		reportError("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
																		
	/**
	 * Section 6.6 No.34 -- Check
	 * Do not define or use units that imply a scale factor on a currency.
	 */
	private boolean checkEM_6_6_34(Instance instance) {
		reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.35 -- Check
	 * Each unit must appear with only one implicit scale factor per instance.
	 */
	private boolean checkEM_6_6_35(Instance instance) {
		reportError("6.6.35",
				"Each unit must appear with only one implicit scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.36 -- Check
	 * If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.
	 */
	private boolean checkEM_6_6_36(Instance instance) {
		// This rule is left to XBRL validation: it only posts a notice and always passes, as do
		// 6.6.37 and 6.6.38.
		reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.37 -- Check
	 * If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.
	 */
	private boolean checkEM_6_6_37(Instance instance) {
		reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.38 -- Check
	 * If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.
	 */
	private boolean checkEM_6_6_38(Instance instance) {
		reportError("6.6.38",
				"If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.39 -- Check
	 * Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.
	 */
	private boolean checkEM_6_6_39(Instance instance) {
		reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	/**
	 * Section 6.6 No.40 -- Check
	 * Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.
	 */
	private boolean checkEM_6_6_40(Instance instance) {
		reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

//---------- Section 6.7 Extension Taxonomy ----------
	
	/**
	 * Section 6.7 No.1 -- Check
	 * The xsd:schema must not have an xsd:include element.
	 */
	private boolean checkEM_6_7_1(Instance instance) {
		// Every extension schema is checked rather than stopping at the first failure, so each
		// offending schema gets its own report.
		boolean result = true;
		for(int i=0,s=extensionSchemaList.size(); i<s; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			if (domValidator.checkSchemaInclude(schema)) {
				result = false;
				reportError("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{schema.getTargetNamespace()}),
						new XMLSchema[] {schema},
						1);
			}
		}
		return result;
	}

	/**
	 * Section 6.7 No.2 -- Check
	 * If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.
	 */
	private boolean checkEM_6_7_2(Instance instance) {
		// Without a standard schema manager the whole check passes, the ERXL lookup included,
		// since that lookup sits inside the loop below.
		if (stdSchemaManager == null) {
			return true;
		}
		
		boolean result = true;
		for(int i=0,s=extensionSchemaList.size(); i<s; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			// Each base schema is checked separately, so one extension importing several standard
			// schemas can produce several reports.
			XBRLDocumentList count = schema.getBaseSchemas();
			for(int j=0,s2=count.size(); j<s2; j++) {
				XMLSchema baseschema = (XMLSchema)count.get(j);
				
				/** check taxonomy defined in erxl file */
				if (erxl != null) {
					// This block runs only when ERXL information is loaded; otherwise every
					// imported schema goes straight to the configuration-file check.
					boolean isError = false;
					
					// The ERXL file is consulted first, by system ID. A hit means the import's
					// location is a schema ERXL lists, so the import's target namespace must equal
					// the namespace ERXL assigns to it; a null namespace counts as a mismatch.
					ERXLItem item = erxl.getItemBySystemId(baseschema.getSystemId());
					if(item != null) {
						if( (baseschema.getTargetNamespace() == null) || !baseschema.getTargetNamespace().equals(item.getNamespace()) ) {
							isError = true;
						}
					} else {
						// With no system-ID match, the namespace is looked up instead, so a
						// namespace ERXL lists that is imported from any other location, or from a
						// null system ID, is an error. A null namespace skips this lookup and
						// leaves item null.
						if( baseschema.getTargetNamespace() != null ) {
							item = erxl.getItemByTargetNamespace(baseschema.getTargetNamespace());
							if( (item != null) && ((baseschema.getSystemId() == null) || !baseschema.getSystemId().equals(item.getHref())) ) {
								isError = true;
							}
						}
					}
					// Whenever ERXL knows the schema, by either lookup, its verdict is final and
					// the continue skips the configuration-file check below. Only schemas ERXL
					// does not list fall through to it.
					if(item != null) {
						if(isError) {
							reportError("6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2", 
											new String[] {baseschema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseschema.getSystemId())}),
									new Object[] {baseschema},
									1);
						}
						continue;
					}
				}
				
				/** check standard taxonomy information on standard taxonomy configuration file */
				if( stdSchemaManager.isStandardTaxonomyTargetNamespace(baseschema.getTargetNamespace()) ) {
					if( !stdSchemaManager.isValidSystemIdForTargetNamespace(baseschema.getTargetNamespace(), baseschema.getSystemId()) ) {
						result = false;
						reportError("6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2", 
										new String[] {baseschema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseschema.getSystemId())}),
								new Object[] {baseschema},
								1);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Section 6.7 No.3 -- Check
	 * The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.
	 */
	private boolean checkEM_6_7_3(Instance instance) {
		if (stdSchemaManager == null) {
			return true;
		}
		
		boolean result = true;
		for(int i=0,s=extensionSchemaList.size(); i<s; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			// Whether the namespace is standard is decided by the manager. Each extension schema
			// whose target namespace it counts as standard fails and is reported with its
			// unescaped location.
			if( stdSchemaManager.isStandardTaxonomyTargetNamespace(schema.getTargetNamespace()) ) {
				result = false;
				reportError("6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3", new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()),schema.getTargetNamespace()}),
								new Object[] {schema},
								1);
			}
		}
		return result;
	}

	/** 
	 * Section 6.7 No.5 -- always reports failure without checking
	 */
	private boolean checkEM_6_7_5(Instance instance) {
		return false;
	}

	/**
	 * Section 6.7 No.6 -- always reports failure without checking
	 */
	private boolean checkEM_6_7_6(Instance instance) {
		return false;
	}
	
	/**
	 * Splits a namespace URI into its "/"-separated parts.
	 */
	private static String[] tokenizeNamespace(String namespace) {
		StringTokenizer tokens = new StringTokenizer(namespace, "/");
		// countTokens is read before any token is consumed, so the array has exactly one slot per
		// token the loop fills.
		String[] array = new String[tokens.countTokens()];
		int i = 0;
		while(tokens.hasMoreTokens()) {
			array[i++] = tokens.nextToken();
		}

		return array;
	}

/**
 * Checks rules 6.7.10 and 6.7.14 in one pass over every schema in the DTS, standard schemas
 * included, and reports each rule at most once with all its duplicated URIs listed. Role and
 * arcrole URIs are kept in separate sets, so a URI declared once as a role and once as an arcrole
 * is not a duplicate.
 */
private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoleURI, boolean checkArcroleURI) {
	// no check executed
	if((checkRoleURI == false) && (checkArcroleURI == false)) {
		return true;
	}
	
	boolean result = true;
	
	HashSet uriSet1 = new HashSet();
	HashSet uriSet2 = new HashSet();
	
	ArrayList rolesList = new ArrayList();
	ArrayList arcroleList = new ArrayList();

	// Duplicates are sought across the whole taxonomy set of the instance, not only the extension
	// schemas, so a role URI declared in an extension and again in a standard schema is reported.
	XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
	for(int k=0, size2=schemaList.size(); k<size2; k++) {
		XMLSchema schema = (XMLSchema)schemaList.get(k);

		if(checkRoleURI) {
			RoleTypeList roles = schema.getRoleTypes();
			for(int i=0,s=roles.size(); i<s; i++) {
				String uri = roles.get(i).getRoleURI();
				// Role types without a roleURI are skipped, so they never count as duplicates of
				// each other.
				if(uri == null) {
					continue;
				}
	
				// Only the first occurrence goes into the set; every later one marks the result as
				// failed. The contains test lists a URI once however often it repeats, in the
				// order its second occurrence is met. For role URIs A, B, A, A, rolesList is [A]
				// and the message reads "Duplicated roles :  'A'".
				if(uriSet1.contains(uri)) {
					if(!rolesList.contains(uri)) {
						rolesList.add(uri);
					}
					result = false;
				} else {
					uriSet1.add(uri);
				}
			}
		}
		 
		if(checkArcroleURI) {
			ArcroleTypeList arcroles = schema.getArcroleTypes();
			for(int j=0,s2=arcroles.size(); j<s2; j++) {
				String arcroleuri = arcroles.get(j).getArcroleURI();
				// Arcrole types without an arcroleURI are skipped in the same way.
				if(arcroleuri == null) {
					continue;
				}
	
				if(uriSet2.contains(arcroleuri)) {
					if(!arcroleList.contains(arcroleuri)) {
						arcroleList.add(arcroleuri);
					}
					result = false;
				} else {
					uriSet2.add(arcroleuri);
				}
			}
		}
	}
	
	int rSize = rolesList.size();
	String rStr = "Duplicated roles : ";
	if(rSize>0) {
		for(int i=0; i<rSize; i++) {
			rStr = rStr + " '" + rolesList.get(i) + "'";
		}
		reportError("6.7.10",
				"A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
				MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[]{rStr}),
				rolesList.toArray(),
				1);
	}

	int arcroleSize = arcroleList.size();
	// The string is reused for the arcrole message, so it is reset to the arcrole prefix before
	// the loop appends to it.
	rStr = "Duplicated arcroles : ";
	if(arcroleSize>0) {
		for(int i=0; i<arcroleSize; i++) {
			rStr = rStr + " '" + arcroleList.get(i) + "'";
		}
		reportError("6.7.14",
				"A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
				MessageCreator.createMessage("edgarManual.err6_7_14", new String[]{rStr}),
				arcroleList.toArray(),
				1);
	}
return result;

	}
}
