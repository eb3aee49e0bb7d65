package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Checks an instance against EDGAR manual rules. Each rule method reports findings through
 * reportMessage and returns whether the rule held. Rules that software cannot test report a notice
 * and return true.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {
	private List schemas = null;
	private List labelLinkbases = null;
	private List balanceSheetItems = null;
	private String currentSection = "";
	
	private EDGARManualValidationHandler validationHandler = 
		new DefaultValidationHandler();
	private Context context = null;
	private FootnoteLinkChecker footnoteLinkChecker;
	private XBRLEntityResolver entityResolver;
	private ERXL erxl;
	private Set ignoredDocuments;
	private RelationLinkFilter linkFilter;
	private RelationLinkFilter arcFilter;
	private RelationLinkFilter arcFilter2;
	private SchemaLocationChecker activeFilter = defaultFilter;

	// 6.6.21
	private boolean checkReservedRule(Instance instance) {
		// This rule and the other manual-only rules up to 6.6.40 inspect nothing. They emit one
		// notice per call and always return true, so they never fail validation.
		reportMessage("6.6.21","Reserved.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}
	// 6.6.22
	private boolean checkFootnoteMonetaryFacts(Instance instance) {
		reportMessage("6.6.22","An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.23
	private boolean checkPeriodTypeAmounts(Instance instance) {
		reportMessage("6.6.23","An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.24
	private boolean checkDefinitionScope(Instance instance) {
		reportMessage("6.6.24","If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.25
	private boolean checkExcludedMaterialAmounts(Instance instance) {
		reportMessage("6.6.25","An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.26
	private boolean checkNarrowestDefinition(Instance instance) {
		reportMessage("6.6.26","When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.27
	private boolean checkMostSpecificType(Instance instance) {
		reportMessage("6.6.27","If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.28
	private boolean checkMostSpecificReference(Instance instance) {
		reportMessage("6.6.28","When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.29
	private boolean checkElementPrecedence(Instance instance) {
		reportMessage("6.6.29","When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.30
	private boolean checkBalanceSign(Instance instance) {
		reportMessage("6.6.30","Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.31
	private boolean checkNoScaleFactor(Instance instance) {
		reportMessage("6.6.31","The content of a numeric fact never has a scale factor.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.32
	private boolean checkDecimalsAccuracy(Instance instance) {
		reportMessage("6.6.32","The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.33
	private boolean checkNoInventedDigits(Instance instance) {
		reportMessage("6.6.33","Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.34
	private boolean checkCurrencyUnitScale(Instance instance) {
		reportMessage("6.6.34","Do not define or use units that imply a scale factor on a currency.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}

	// 6.6.35
	private boolean checkUnitScaleOncePerInstance(Instance instance) {
		reportMessage("6.6.35","Each unit must appear with only one implicit scale factor per instance.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}

	// 6.6.36
	private boolean checkDateStringIso8601(Instance instance) {
		// Rules 6.6.36 to 6.6.38 are only announced here as covered by XBRL validation. No fact
		// values are examined in this class.
		reportMessage("6.6.36","If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),null,3);
		return true;
	}

	// 6.6.37
	private boolean checkDurationIso8601(Instance instance) {
		reportMessage("6.6.37","If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),null,3);
		return true;
	}

	// 6.6.38
	private boolean checkPeriodIso8601(Instance instance) {
		reportMessage("6.6.38","If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),null,3);
		return true;
	}

	// 6.6.39
	private boolean checkFootnoteLinkText(Instance instance) {
		reportMessage("6.6.39","Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}

	// 6.6.40
	private boolean checkDistinctFootnotes(Instance instance) {
		reportMessage("6.6.40","Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}

	// 6.7.1
	private boolean checkSchemaNoInclude(Instance instance) {
		boolean valid = true;
		// Only the schemas in this.schemas are examined. Each schema with an include gets its own
		// message.
		int size = this.schemas.size();
		for(int i=0;i<size;i++){
			XMLSchema schema = (XMLSchema)this.schemas.get(i);
			if(this.footnoteLinkChecker.hasSchemaInclude(schema)){
				valid = false;
				reportMessage(
						"6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",new String[]{schema.getTargetNamespace()}),
						new XMLSchema[]{schema},
						1
					);				
			}
		}
		return valid;
	}

	// 6.7.2
	private boolean checkImportStandardLocations(Instance instance) {
		boolean valid = true;
		SchemaLocationChecker filter = this.activeFilter;
		// With no active filter the rule is treated as passed and nothing is reported.
		if (filter == null) return valid;
		
		int size = this.schemas.size();
		for(int i=0;i<size;i++){
			XMLSchema element = (XMLSchema)this.schemas.get(i);
			XBRLDocumentList list = element.getBaseSchemas();
			int size2 = list.size();
			for(int j=0;j<size2;j++){
				XMLSchema schema = (XMLSchema)list.get(j);
				
				// まずは ERXL のエントリを探す
				if (this.erxl != null) {
					boolean nsError = false;
					// The system id lookup wins. The namespace lookup below runs only when the
					// system id is unknown to ERXL.
					ERXLItem item = this.erxl.getItemBySystemId(schema.getSystemId());
					if (item != null) {
						// A null targetNamespace counts as a mismatch with the ERXL entry.
						if (schema.getTargetNamespace() == null || !schema.getTargetNamespace().equals(item.getNamespace())) {
							nsError = true;
						}
					}
					else {
						// Without a target namespace there is nothing to look up, so the schema
						// falls through to the filter.
						if (schema.getTargetNamespace() != null) {
							item = this.erxl.getItemByTargetNamespace(schema.getTargetNamespace());
							if (item != null) {
								// Matching is by exact string on the href. A location that differs
								// only in form still counts as a mismatch.
								if (schema.getSystemId() == null || !schema.getSystemId().equals(item.getHref())) {
									nsError = true;
								}
							}
						}
					}
					
					// ERXLから見つかった場合はそのまま処理しない
					
					if (item != null) {
						if (nsError) {
							reportMessage(
									"6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its"+
									" schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",new String[]{schema.getTargetNamespace(),URIUtils.getUnescapedSystemId(schema.getSystemId())}),
									new Object[]{schema},
									1
							);
						}
						// This skips the filter for any schema ERXL knows, whether or not a
						// mismatch was reported.
						continue;
					}
				}
				// A non-standard namespace passes. A standard namespace passes only with the
				// schema location the filter assigns to it. Anything else falls through to the
				// error below.
				if(filter.isStandardNamespace(schema.getTargetNamespace())){
					if(filter.isStandardSchema(schema.getTargetNamespace(),schema.getSystemId())) {
						continue;
					}
				}else{
					// namespace が標準スキーマでない場合は、このチェックで OK
					continue;
				}
				valid = false;
				reportMessage(
						"6.7.2",
						"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its"+
						" schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
						MessageCreator.createMessage("edgarManual.err6_7_2",new String[]{schema.getTargetNamespace(),URIUtils.getUnescapedSystemId(schema.getSystemId())}),
						new Object[]{schema},
						1
				);				
			}
		}
		return valid;
		
	}

	// 6.7.3
	private boolean checkTargetNamespaceAuthority(Instance instance) {
		boolean valid = true;
		SchemaLocationChecker filter = this.activeFilter;
		if (filter == null) return valid;

		int size = this.schemas.size();
		for(int i=0;i<size;i++){
			XMLSchema schema = (XMLSchema)this.schemas.get(i);
			// この namespace が標準スキーマの namespace と同じ権威を持つかを検証する。
			if(filter.isStandardNamespace(schema.getTargetNamespace())){		
				// Any extension schema whose namespace the filter recognises as standard is
				// flagged, one message per schema.
				valid = false;
				reportMessage(
						"6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace"+
						" attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3",new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId()),schema.getTargetNamespace()}),
						new Object[]{schema},
						1
				);
			}
		}
		return valid;
	}
	
	private boolean unsupportedCheck(Instance instance) {
		return false;
	}
	private boolean otherUnsupportedCheck(Instance instance) {
		return false;
	}

	private static String[] splitPath(String path) {
		StringTokenizer stk = new StringTokenizer(path,"/");
		// StringTokenizer drops empty tokens. For example, "/a//b/" gives {"a", "b"}, never empty
		// strings. An empty path gives a zero-length array.
		String[] result = new String[stk.countTokens()];
		int i = 0;
		while(stk.hasMoreTokens()) {
			result[i++] = stk.nextToken();
		}
		return result;
	}
	
	private boolean checkDuplicateRolesAndArcroles(Instance instance,boolean roles,boolean arcroles) {
		// When both flags are false, no schema is read and the result is true.
		if (!roles && !arcroles) return true;
		boolean result = true;
		Set roleSet = new HashSet();
		Set arcroleSet = new HashSet();
		List dupRoleList = new ArrayList();
		List dupArcroleList = new ArrayList();
		// All schemas of the DTS are scanned together. A duplicate URI is caught whether it
		// repeats within one file or across files.
		XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
		int size = list.size();
		for (int i=0;i<size;i++) {
			XMLSchema schema = (XMLSchema)list.get(i);
			if (roles) {
				RoleTypeList roleTypes = schema.getRoleTypes();
				int size2 = roleTypes.size();
				for (int j=0;j<size2;j++) {
					String uri = roleTypes.get(j).getRoleURI();
					// Role types without a URI are skipped and never count as duplicates.
					if (uri != null) {
						// The first occurrence goes into the set. Later occurrences put the URI
						// into the duplicate list once. For example, URIs A, B, A, A give
						// dupRoleList [A], and the result is false.
						if (roleSet.contains(uri)) {
							if (!dupRoleList.contains(uri)) {
								dupRoleList.add(uri);
							}
							result = false;
						}
						else {
							roleSet.add(uri);
						}
					}
				}
			}
			// Arcroles follow the same rules as roles, kept in separate collections. A role URI
			// and an arcrole URI that are equal are not a duplicate.
			if (arcroles) {
				ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
				int size2 = arcroleTypes.size();
				for (int j=0;j<size2;j++) {
					String uri = arcroleTypes.get(j).getArcroleURI();
					if (uri != null) {
						if (arcroleSet.contains(uri)) {
							if (!dupArcroleList.contains(uri)) {
								dupArcroleList.add(uri);
							}
							result = false;
						}
						else {
							arcroleSet.add(uri);
						}
					}
				}
			}
		}
		int size2 = dupRoleList.size();
		// One message lists every duplicate. For example, [A, B] gives "Duplicated roles :  'A'
		// 'B'" with two spaces after the colon. No message is sent when the list is empty.
		String placeholder = "Duplicated roles : ";
		if (size2 > 0) {
			for (int i=0;i<size2;i++) {
				placeholder += " '"+dupRoleList.get(i)+"'";
			}
			// Duplicate roles are reported under rule 6.7.10 and duplicate arcroles under 6.7.14.
			// The URI strings themselves are passed as the reported objects.
			this.reportMessage(
					"6.7.10",
					"A DTS must not contain more than one link:roleType element with"+
					" equal values of the roleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_10_roleType",new String[]{placeholder}),
					dupRoleList.toArray(),
					1
			);			
		}
		// The arcrole message is built independently of the role message, so one call can report
		// both.
		size2 = dupArcroleList.size();
		placeholder = "Duplicated arcroles : ";
		if (size2 > 0) {
			for (int i=0;i<size2;i++) {
				placeholder += " '"+dupArcroleList.get(i)+"'";
			}
			this.reportMessage(
					"6.7.14",
					"A DTS must not contain more than one link:arcroleType element with"+
					" equal values of the arcroleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_14",new String[]{placeholder}),
					dupArcroleList.toArray(),
					1
			);			

		}
		// The result is false if either kind had a duplicate, even when only one kind was checked.
		return result;
	}
}
